/*
 * Shows a paged list of enterprise plan entries for the type id passed in the intent, with
 * pull-to-refresh, load-more and a keyword search. Requests go through httpPost with request code
 * 1 for pages or 2 for search. onNetSuccess parses each reply and posts it to messageHandler,
 * where the message's what value decides whether the batch replaces or extends items, and
 * refreshAdapter then updates the views. onRefresh and onLoadMore set loadType and pageIndex
 * before asking for a page, and tapping a row opens JianKongLuoDiActivity with that row's model.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.JiHuaAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PeiXunListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 企业计划列表
 */
public class MoJiHuaQiYeActivity extends BaseActivity implements View.OnClickListener,
        XListView.OnXListViewListener {

    /**
     * Shown when nothing is listed: refreshAdapter sets it after every update, and a search with
     * no hits also makes it visible.
     */
    private TextView emptyMsgView;//无结果
    XListView listView;

    /**
     * Backing list handed to the adapter; the handler changes it in place so the adapter built in
     * refreshAdapter keeps showing this same list.
     */
    private List<PeiXunListModel> items = new ArrayList<>();
    /**
     * Last parsed replies for the paged request (code 1) and the search (code 2); each reply
     * replaces the reference.
     */
    List<PeiXunListModel> planList, searchResultList;

    /**
     * Read from the intent extra "good_id" and sent as type_id by both requests.
     */
    private String goodId;

    TextView titleView;
    RelativeLayout titleBarContainer;

    private ImageView searchButton;
    private EditText searchInput;
    //adapter
    JiHuaAdapter adapter;
    private int searchMode = 0;
    private int defaultPage = 1;

    /**
     * Copied into message.what when a code-1 reply arrives, and kept between requests, so the
     * first load uses -1, which appends.
     */
    int loadType = -1;//(-1:首次加载,0:刷新,1:加载更多)
    /**
     * 1-based page number sent as pageNo; onRefresh resets it to 1 and the handler advances it.
     */
    private int pageIndex = 1;
    private int pendingType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_zhongyan_list2);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initViews must run before loadData because it reads goodId from the intent, which the
        // request sends as type_id.
        initViews();
        loadData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a login or logout made elsewhere changes the title bar color
        // on return.
        if (RTApplication.getInstance().isLoggedIn()) {
            titleBarContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    private void initViews() {
        titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        emptyMsgView = (TextView) findViewById(R.id.no_msg);
        emptyMsgView.setVisibility(View.GONE);

        goodId = this.getIntent().getStringExtra("good_id");
        searchInput = (EditText) findViewById(R.id.show_input);
        searchButton = (ImageView) findViewById(R.id.show_search);
        listView = (XListView) findViewById(R.id.zy_list_show);
        // With both pulls on, the listener set below routes gestures to onRefresh and onLoadMore.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        titleView = (TextView) findViewById(R.id.top_back);
        titleView.setText("零售课堂");
        titleView.setOnClickListener(this);

        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                this.finish();
                break;
            case R.id.show_search://搜索人名
                searchMode = 1;
                // Empty input only shows a toast and sends no request.
                if (com.callemex.training.bm_ui.util.StringUtils.isEmpty(searchInput.getText().toString())) {
                    ToastUtil.show(this, "搜索的人员姓名不可为空");
                } else {
                    requestSearchList(true);
                }

                break;
        }
    }

    private void loadData() {
        requestPlanList(true);
    }

    private void bindListeners() {
        //监听输入框内容 Enter 获取数据
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware Enter key-down; event is
                // tested for null first because the search action can arrive without a key event.
                // Returning true consumes the action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (com.callemex.training.bm_ui.util.StringUtils.isEmpty(searchInput.getText().toString())) {
                        ToastUtil.show(MoJiHuaQiYeActivity.this, "搜索的人员姓名不可为空");
                    } else {
                        requestSearchList(true);
                    }
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && s.toString().length() == 0) {
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(MoJiHuaQiYeActivity.this, JianKongLuoDiActivity.class);
                // position 0 是下拉刷新的头部
                intent.putExtra("distribution_id",items.get(position-1));
                startActivity(intent);
            }
        });

    }

    /**
     * 分页加载企业计划
     *
     * @param showBar 是否显示进度
     */
    private void requestPlanList(boolean showBar) {
        // Without a login the user is sent to login and no request is made, since the parameters
        // below read the current user.
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        params.put("type_id", goodId);
        params.put("course_name", "");
        // Page size is fixed at 10; pageNo is pageIndex as text, so the third page sends "3".
        params.put("pageRow", "10");//默认10
        params.put("pageNo", pageIndex + "");
        // Request code 1 routes the reply to the paged branch of onNetSuccess.
        httpPost("MobiTrainMonitorAction/getPlanQY", params, 1, showBar);

    }

    /**
     * 按输入内容搜索, 不分页
     *
     * @param showBar 是否显示进度
     */
    private void requestSearchList(boolean showBar) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        params.put("type_id", goodId);
        // The typed text goes out as course_name, and pageRow and pageNo are sent empty.
        params.put("course_name", searchInput.getText().toString());
        params.put("pageRow", "");
        params.put("pageNo", "");
        httpPost("MobiTrainMonitorAction/getPlanQY", params, 2, showBar);

    }


    @Override
    public void onNetSuccess(RequestResult result, int code) {
        super.onNetSuccess(result, code);
        // The reply's data is JSON holding a list field that is itself JSON text, so it is parsed
        // twice.
        ResultDataModel resultData = JSON.parseObject(result.getData(), ResultDataModel.class);
        // A reply with no data or no list counts as an empty list.
        List<PeiXunListModel> list = resultData == null ? null : JSON.parseArray(resultData.getList(), PeiXunListModel.class);
        if (list == null) {
            list = new ArrayList<PeiXunListModel>();
        }
        Message message;
        switch (code) {
            case 1:
                // On load-more loadType is 1 and the batch is appended; on the first load -1 also
                // appends.
                planList = list;
                message = new Message();
                message.obj = planList;
                // Plan pages carry the current loadType. Search results are sent as a refresh (0),
                // so they always replace what is shown.
                message.what = loadType;
                messageHandler.sendMessage(message);
                break;
            case 2:
                searchResultList = list;
                if (searchResultList.size() <= 0) {
                    emptyMsgView.setVisibility(View.VISIBLE);
                }
                message = new Message();
                message.obj = searchResultList;
                message.what = 0;
                // arg1 of 2 marks the message as a search so the handler does not advance
                // pageIndex.
                message.arg1 = 2;
                messageHandler.sendMessage(message);
                break;
        }
    }

    @Override
    protected void onNetFailure(Throwable error, int code, String msg, int flag) {
        super.onNetFailure(error, code, msg, flag);
        // Shows the failure message and stops both list indicators so they do not stay in the
        // loading state.
        ToastUtil.show(this, msg);
        stopRefreshAndLoad();
    }

    /**
     * Created without a Looper, the handler binds to the thread that builds the activity, the main
     * thread, so items and the adapter are changed on the UI thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List addedListItems = (List) msg.obj;
            // The page number moves on only when a non-empty batch arrives, so an empty page is
            // asked for again on the next load-more. For example, after two full pages pageIndex
            // is 3. Search results never advance it.
            if (addedListItems != null && addedListItems.size() != 0 && msg.arg1 != 2) {
                pageIndex++;
            }
            switch (msg.what) {
                // what 0 replaces the list; 1 and -1 append to it.
                case 0: // 刷新
                    if (items != null) {
                        items.clear();
                    }
                    items.addAll(addedListItems);
                    break;
                case 1:

                    items.addAll(addedListItems);
                    break;
                case -1:

                    items.addAll(addedListItems);
                    break;
                default:
                    break;
            }
            // Every delivered batch, even an empty one, updates the empty view and the adapter.
            refreshAdapter();
        }
    };

    @Override
    public void onRefresh() {
        // Set before the request so the reply carries 0 and replaces the list; with pageIndex back
        // at 1, a non-empty reply moves it to 2.
        loadType = 0;
        pageIndex = 1;
        requestPlanList(true);
        // Stops the pull header as soon as the request is sent, without waiting for the reply.
        stopRefreshAndLoad();
    }

    @Override
    public void onLoadMore() {
        // The page asked for is whatever pageIndex the handler left after the last non-empty
        // batch; the reply is appended.
        loadType = 1;
        requestPlanList(true);
    }

    /**
     * Also called from onNetFailure to stop both indicators.
     */
    public void stopRefreshAndLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void refreshAdapter() {
        if (items.size() == 0) {
            emptyMsgView.setVisibility(View.VISIBLE);
        } else {
            emptyMsgView.setVisibility(View.GONE);
        }

        // The adapter is created on the first batch with the items list; later batches only notify
        // it, since it already holds that list.
        if (adapter == null) {
            adapter = new JiHuaAdapter(this, items);
            adapter.setListView(listView);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Ends the load-more footer after each batch; the refresh header is stopped in onRefresh.
        listView.stopLoadMore();
    }
}
