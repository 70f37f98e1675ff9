/*
 * Shows XuQiuDataModel rows in a pull-to-refresh list, fetched ten at a time for the current user
 * and enterprise, and offers a button that opens CorTixqActivity. Each load runs through three
 * steps. loadData builds the parameters, request posts them and parses the reply, and handleResult
 * extracts the row array and posts it to handler. handler then replaces or extends list and either
 * rebuilds or notifies the adapter. page and messageWhat are shared state: the pull callbacks
 * choose replace or append through messageWhat, and handler advances page only when rows arrive. A
 * broadcast with the tixuqiu action triggers the same path as a pull-down refresh.
 */
package com.callemex.training.bm_ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.CorTixqActivity;
import com.callemex.training.bm_ui.adapter.XuQiuAdapter;
import com.callemex.training.bm_ui.util.LoadingDialog;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.model.XuQiuDataModel;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的-需求
 */
@SuppressLint("ValidFragment")
public class MySurveyXuQiuFragment extends Fragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
    
    private View rootView;
    /**
     * Rows currently shown. handler's replace branches swap this field for a new list object,
     * which is why those branches build a new adapter.
     */
    List<XuQiuDataModel> list = new ArrayList<XuQiuDataModel>();
    XuQiuAdapter adapter;
    PullToRefreshListView listView;
    Context context;
    private Toast toast;
    protected LoadingDialog dialog;
    /**
     * The btn_txq button, whose clicks go to onClick.
     */
    Button button;
    
    @SuppressWarnings("unused")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bm_frag_mysurvey_xq, container, false);
        context = this.getActivity();
        initView();
        return rootView;
    }
    
    /**
     * Replaced on every initView, and unregistered in onDestroy.
     */
    TixuqiuReceiver receiver;
    /**
     * 初始化视图
     */
    private void initView() {
        
        // A receiver left from an earlier view is unregistered before a new one is registered, so
        // only one stays registered per fragment.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new TixuqiuReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.aciton.tixuqiu");
        getActivity().registerReceiver(receiver, filter);
        
        
        
        // The initial load uses what -1 and page 1. It runs before listView is looked up, so
        // listView can be null inside this call; the reply arrives later through the callback.
        messageWhat = -1;
        page = 1;
        loadData();
        listView = (PullToRefreshListView)rootView.findViewById(R.id.nListView);
        adapter = new XuQiuAdapter(context, list);
        listView.setAdapter(adapter);
        // The empty view shows the hint text whenever the adapter has no rows.
        listView.setEmptyView(createEmptyView("暂无数据~~"));
        //设置刷新事件
        listView.setOnRefreshListener(this);
        
        button = (Button)rootView.findViewById(R.id.btn_txq);
        button.setOnClickListener(this);
        
        
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }
    
    /**
     * 创建空白视图
     * 
     * @param text
     *            提示文字
     */
    public View createEmptyView(String text) {
        // Inflated with no parent; a null or empty text keeps the layout's default tip.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bm_common_empty, null);
        
        TextView emptyTips = (TextView)view.findViewById(R.id.tv_empty_tips);
        if (!TextUtils.isEmpty(text)) {
            emptyTips.setText(text);
        }
        
        return view;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only btn_txq is handled; it starts CorTixqActivity from the stored context. Other
            // view ids are ignored.
            case R.id.btn_txq:
                startActivity(new Intent(context, CorTixqActivity.class));
                break;
            
            default:
                break;
        }
    }
    
    
    /**
     * 广播改变数据
     */
    public class TixuqiuReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the registered action with a full pull-down refresh: page back to 1, rows
            // cleared and a new request.
            if(intent.getAction().equals("android.intent.aciton.tixuqiu")){
                onPullDownToRefresh(listView);
            }
        }
        
    }

    
    /**
     * 调登陆页面
     */
    public void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }
    
    /**
     * 网络加载
     */
    private void loadData() {
        // 判断用户是否登陆
        if (!RTApplication.getInstance().isLoggedIn()) {
            // 未登录
            gotoLogin();
            // listView can be null when loadData runs from initView, so the refresh indicator is
            // only stopped when the view exists.
            if (listView != null) {
                listView.onRefreshComplete();
            }
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        // pageNo carries page and the page size is fixed at 10. For example, a second pull-up
        // after the initial load sends pageNo 3.
        params.put("pageNo", page+"");
        params.put("pageRow", "10");
        // Mode 3 is the value handleResult acts on, and a loading dialog is shown for every load.
        request("MobiResearchAction/getRequirement", params, 3, true);
    }
    
    
    /**
     * 显示提示toast
     * @param message
     * @param length
     */
    public void showToast(String message, int length) {
        // One Toast is reused. Below ICE_CREAM_SANDWICH the old one is cancelled first; otherwise
        // it is shown again. Either way its text becomes message after show.
        if (toast != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                
            }
            else {
                toast.cancel();
            }
        }
        else {
            toast = Toast.makeText(getActivity(),
                                   message,
                                   length);
        }
        toast.show();
        toast.setText(message);
    }
    
    /**
     * 显示加载dialog
     * @param context
     * @param message
     */
    public void showLoading(Context context, String message) {
        dialog = new LoadingDialog(context, R.style.Dialog_image, message);
        dialog.show();
    }
    
    /**
     * 关闭加载dialog
     */
    public void dismissLoading() {
        // Does nothing if no dialog was ever shown; only the dialog stored last is closed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    /**
     * 发送网络请求
     * 
     * @param params
     */
    public void request(String url, final AjaxParams params, final int mode, boolean showLoading) {
        if (params != null) {
            // Logs the request as a URL with a query string, although the parameters are sent by
            // POST below.
            Log.i(url + "---->AjaxParams", "https://server.example:8445/EBM/mobi/" + url + "?" + params.getParamString());
        }
        // 判断网络
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast("当前网络不通，请检查网络", Toast.LENGTH_SHORT);
            if (listView != null) {
                listView.onRefreshComplete();
            }
            return;
        }
        
        // 是否显示dialog
        if (showLoading) {
            showLoading(getActivity(), "");
        }
        
        // One FinalHttp instance serves every request, with a 30000 ms timeout set before each
        // post.
        http.configTimeout(30000);
        http.post("https://server.example:8445/EBM/mobi/" + url, params, new AjaxCallBack<String>() {
            
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                System.out.println(t);
                dismissLoading();
                // The reply body is parsed into RequestResult, and the captured mode picks the
                // branch in handleResult.
                RequestResult result = JSON.parseObject(t, RequestResult.class);
                handleResult(result, mode);
                
            }
            
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                onProgress(count, current, mode);
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissLoading();
                // A detached fragment returns null from getActivity; the failure is then dropped
                // with no toast and no refresh-complete call.
                if (getActivity() == null) {
                    return;
                }
                showToast("网络访问失败", Toast.LENGTH_SHORT);
                onRequestFailed(t, errorNo, strMsg, mode);
            }
        });
    }
    
    protected void handleResult(RequestResult result, int mode) {
        // Only mode 3 is acted on; other modes are ignored.
        if (mode==3) {
            // A repCode of "999999" shows the server's repMsg and ends the refresh, leaving list
            // and page as they were.
            if("999999".equals(result.getRepCode())){
                showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
                listView.onRefreshComplete();
            }else {
                // data is treated as empty when it is null or the literal text "[null]", "[]" or
                // "null". The toast appears only on page 1. page is not advanced, so the next
                // pull-up repeats the same page.
                if (result.getData() == null || "[null]".equals(result.getData()) || "[]".equals(result.getData()) || "null".equals(result.getData())) {
                    if (page==1) {
                        showToast("暂无数据~~", Toast.LENGTH_SHORT);
                    }
                    listView.onRefreshComplete();
                }else{
                    
                    ResultDataModel result2 = JSON.parseObject(result.getData(), ResultDataModel.class);
                    // The list field inside data is itself a JSON array string, tested the same
                    // way before it is parsed into rows.
                    if (TextUtils.isEmpty(result2.getList()) || result2.getList()==null || "[null]".equals(result2.getList()) || "[]".equals(result2.getList()) || "null".equals(result2.getList())) {
                        if (page==1) {
                            showToast("暂无数据~~", Toast.LENGTH_SHORT);
                        }
                        listView.onRefreshComplete();
                    }else{
                        // 得到当前对象
                        final List<XuQiuDataModel> data = JSON.parseArray(result2.getList(), XuQiuDataModel.class);
                        // 声明消息对象
                        Message replaceMessage = new Message();
                        // 存值
                        replaceMessage.obj = data;
                        //判断上拉还是下拉。
                        replaceMessage.what = messageWhat;
                        // 发送消息
                        handler.sendMessage(replaceMessage);
                    }
                }
            }
        }
    }
    
    /**
     * Hook fed by onLoading with byte counts; it does nothing here.
     */
    protected void onProgress(long count, long current, int mode) {
    
    }
    
    protected void onRequestFailed(Throwable t, int errorNo, String strMsg, int mode) {
        // A failure only stops the refresh indicator, so a retry requests the same page.
        listView.onRefreshComplete();
    }
    
    //下拉刷新
    final int replaceWhat = 17;
    //上拉加载
    final int appendWhat  = 18;
    
    int messageWhat = -1;
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets to page 1 and empties the shown rows immediately, before the new reply
        // arrives.
        messageWhat = replaceWhat;
        page = 1;
        list.clear();
        adapter.setItems(list);
        loadData();
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is left alone because handler already advanced it after the last page of rows
        // arrived.
        messageWhat = appendWhat;
        loadData();
    }
    
    
    //下标
    int page = 1;
    
    
    /**
     * handler对象
     */
    Handler handler = new Handler(){
        
        // Created with the no-argument Handler constructor, so messages run on the looper of the
        // thread that constructed the fragment.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            final List<XuQiuDataModel> data = (List<XuQiuDataModel>)msg.obj;
            // Advanced once per delivered page, whatever its what. Example: at page 2 a pull-up
            // returns rows, page becomes 3 and the rows are appended.
            page++;
            switch (msg.what) {
                // Replace and the initial load both point list at the parsed rows, discarding
                // earlier rows.
                case replaceWhat:
                    //下拉刷新
                    list = data;
                    break;
                case appendWhat:
                    //上拉加载，追加操作
                    for (int i = 0; i < data.size(); i++) {
                        list.add(data.get(i));
                    }
                    break;
                case -1:
                    list = data;
                    break;
                default:
                    break;
            }
            // A new adapter is built over list unless rows were appended, since list may now be a
            // different object.
            if (msg.what == appendWhat) {
                // For appends the list object is unchanged, so the current adapter is only
                // notified.
                adapter.notifyDataSetChanged();
            } else {
                adapter = null;
                adapter = new XuQiuAdapter(context, list);
                listView.setAdapter(adapter);
            }
            listView.onRefreshComplete();
        }
    };
    
    /**
     * Shared by every request this fragment sends.
     */
    public FinalHttp http = new FinalHttp();
    public String       tag  = this.getClass().getSimpleName();
    
}
