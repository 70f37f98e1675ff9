/*
 * Shows a paged, pull-to-refresh list of notices for the logged-in user, or of latest activities
 * when the launching intent carries a type. loadNotices posts one request for the current pageNo.
 * onNetSuccess filters out error and empty responses, parses the rows and passes them through the
 * Handler, which applies them according to messageType and advances pageNo. The refresh callbacks
 * set messageType and pageNo before each request: pull-down resets to page 1 and replaces the
 * list, while pull-up appends. Tapping a row opens the notice detail and flags a reload for when
 * this screen resumes.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.NoticeAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.NoticeListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class NoticeActivity extends BaseActivity implements OnClickListener, OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    
    /**
     * View对象
     */
    private PullToRefreshListView listView;
    TextView topBack;
    RelativeLayout barContainer;
    
    /**
     * List对象
     */
    private List<NoticeListModel> notices = new ArrayList<NoticeListModel>();
    /**
     * Adapter对象
     */
    NoticeAdapter adapter;
    /**
     * 其他对象
     */
    final int MODE_REFRESH = 0x11;
    /**
     * MODE_REFRESH and MODE_LOAD_MORE are the values stored in messageType; the handler switches
     * on them, so they must stay distinct from each other and from -1.
     */
    final int MODE_LOAD_MORE = 0x12;
    // -1表示首次加载
    int messageType = -1;
    /**
     * Next page to request. It starts at 1 and the handler increments it after each parsed page,
     * so a page that returns no rows leaves it unchanged and the same page is requested again on
     * the next pull-up.
     */
    int pageNo = 1;
    /**
     * Set when a row is opened; onResume consumes it once and reloads from page 1, so the list is
     * fetched afresh on return.
     */
    boolean needRefresh = false;
    /**
     * Intent extra. When non-empty it is sent as the type filter and switches the title to the
     * latest-activity caption.
     */
    String type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, so it precedes the
        // layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        setContentView(R.layout.bm_activity_notice);
        // initViews also sends the first request, with messageType -1.
        initViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The bar takes the user's enterprise colour while logged in and a fixed colour otherwise;
        // this runs on every resume, so a login or logout made elsewhere is reflected.
        if(RTApplication.getInstance().isLoggedIn()) {
            // 已经登录状态
            barContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        }else {
            // 未登录状态
            barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
        if(needRefresh) {
            // Cleared before reloading so that one detail visit triggers a single refresh.
            needRefresh = false;
            onPullDownToRefresh(listView);
        }
    }

    /**
     * 通过ID获取控件
     */
    private void initViews() {
        barContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        listView = (PullToRefreshListView) findViewById(R.id.tListView);
        topBack = (TextView) findViewById(R.id.top_back);
        topBack.setText("通知公告");
        topBack.setOnClickListener(this);
        // -1 marks the first load, which the handler treats like a refresh by replacing the list.
        messageType = -1;
        pageNo = 1;
        loadNotices();
        adapter = new NoticeAdapter(this, notices);
        listView.setAdapter(adapter);
        // The list shows this view whenever the adapter has no rows, including before the first
        // page arrives.
        listView.setEmptyView(createEmptyView("暂无数据~~"));
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }
    
    
    /**
     * 创建空布局, 当Adapter的Count等于0时
     * @return View
     */
    public View createEmptyView(String tip) {
        // Inflated without a parent; the tip replaces the layout's default text only when it is
        // non-empty.
        View view = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
        TextView emptyTips = (TextView) view.findViewById(R.id.tv_empty_tips);
        if(!TextUtils.isEmpty(tip)) {
            emptyTips.setText(tip);
        }
        return view;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
    
            default:
                break;
        }
    }

    /**
     * 加载通知列表
     */
    private void loadNotices() {
        // Without a login the user is sent to the login screen and no request is made, so pageNo
        // and the list stay as they were.
        if(!RTApplication.getInstance().isLoggedIn()) {
            // 未登录状态
            jumpLogin();
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        // Ten rows per page; for example, pageNo 3 asks for the third page of ten.
        params.put("pageRow", "10");
        params.put("pageNo", "" + pageNo);
        if(!StringUtils.isEmpty(type)) {
            // 指定type时,查询最新活动
            params.put("type", type);
            topBack.setText("最新活动");
        }
        // Request code 1 routes the response to the case 1 branch of onNetSuccess.
        httpPost("MobiIndexAction/getNoticeList", params, 1, true);
    }
    
    @Override
    public void onNetSuccess(RequestResult result, int requestCode) {
        super.onNetSuccess(result, requestCode);
        switch (requestCode) {
            case 1:
                // 查询通知列表
                String code = result.getRepCode();
                // On the server's error code the message is shown and the pull indicator is
                // stopped, without touching the list or pageNo.
                if("999999".equals(code)) {
                    showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
                    listView.onRefreshComplete();
                    return;
                }
                // Empty payloads arrive in several textual forms. Each one ends the refresh, and
                // only on page 1 is the user told there is no data, so a pull-up past the last
                // page ends silently.
                if(result.getData() == null || "[null]".equals(result.getData()) || "[]".equals(result.getData()) || "null".equals(result.getData())) {
                    if(pageNo == 1) {
                        showToast("暂无数据~~", Toast.LENGTH_SHORT);
                    }
                    listView.onRefreshComplete();
                    return;
                }
                ResultDataModel dataModel = JSON.parseObject(result.getData(), ResultDataModel.class);
                // The nested list field is checked the same way before it is parsed.
                if(TextUtils.isEmpty(dataModel.getList()) || dataModel.getList() == null || "[null]".equals(dataModel.getList()) || "[]".equals(dataModel.getList()) || "null".equals(dataModel.getList())) {
                    if(pageNo == 1) {
                        showToast("暂无数据~~", Toast.LENGTH_SHORT);
                    }
                    listView.onRefreshComplete();
                    return;
                }
                List<NoticeListModel> list = JSON.parseArray(dataModel.getList(), NoticeListModel.class);
                // The parsed page is tagged with the current messageType so the handler knows
                // whether to replace or append.
                Message message = new Message();
                message.obj = list;
                message.what = messageType;
                handler.sendMessage(message);
                break;
                
    
            default:
                break;
        }
        
    }
    
    @Override
    protected void onNetFailure(Throwable t, int errorNo, String strMsg, int requestCode) {
        super.onNetFailure(t, errorNo, strMsg, requestCode);
        // Stops the pull indicator on any network failure; the list and pageNo stay as they were.
        listView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        messageType = MODE_REFRESH;
        // Pull-down restarts at page 1 and empties the list at once, so old rows are not shown
        // while the request is in flight.
        pageNo = 1;
        notices.clear();
        adapter.updateNotices(notices);
        loadNotices();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        messageType = MODE_LOAD_MORE;
        // Pull-up keeps pageNo, which already points one past the last loaded page.
        loadNotices();
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the activity, the main thread, and handleMessage updates views there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<NoticeListModel> list = (List<NoticeListModel>) msg.obj;
            // Advanced once per delivered page in every mode. After a refresh pageNo becomes 2,
            // and three pull-ups later it is 5.
            pageNo++;
            switch (msg.what) {
                case -1:
                    // First load and refresh swap in the parsed list object, so notices now refers
                    // to the new list, which is handed to the adapter below.
                    notices = list;
                    break;
                case MODE_REFRESH:
                    notices = list;
                    break;
                case MODE_LOAD_MORE:
                    // Load-more appends the new rows in server order after the existing rows.
                    for(int i=0; i < list.size(); i++) {
                        notices.add(list.get(i));
                    }
                    break;
            }
            adapter.updateNotices(notices);
            listView.onRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Request a reload for when this screen resumes.
        needRefresh = true;
        Intent intent = new Intent(this, NoticeMessageActivity.class);
        // position indexes notices directly, and the id is passed as a string extra that the
        // detail screen reads as the notice id.
        intent.putExtra("id", ""+notices.get(position).getId());
        startActivity(intent);
    }

}
