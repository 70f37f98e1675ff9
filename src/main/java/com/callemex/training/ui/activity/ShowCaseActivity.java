/*
 * Lists the user's showcase entries from a paged POST endpoint in a pull-to-refresh list.
 * loadFirstPage and loadNextPage both go through requestShowCases, and its refresh flag decides
 * whether showCases is replaced or appended to. A plain "1" body is treated as no data: a refresh
 * empties the list and sets an empty view, and a pull-up shows a toast. showCases is the list
 * ShowCaseAdapter wraps, so every change to it is followed by notifyDataSetChanged.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.ClientBean;
import com.callemex.training.ui.activity.adapter.ShowCaseAdapter;
import com.callemex.training.util.JsonUtil;
import com.callemex.training.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的橱窗
 */
public class ShowCaseActivity extends BaseActivity2 implements View.OnClickListener {

    private ShowCaseAdapter showCaseAdapter;
    private List<ClientBean.MyShowCasesBean> showCases = new ArrayList<ClientBean.MyShowCasesBean>();
    private PullToRefreshListView refreshListView;

    /**
     * Used as the log tag when response bodies are logged.
     */
    String className = getClass().getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_case);
        initViews();
        setupListeners();
        loadInitialData();
    }

    private void initViews() {
        adjustStatusBar();
        backButton = (TextView) findViewById(R.id.top_back);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_showcase);
        // The adapter holds showCases itself, so later changes go into that list rather than into
        // a new one.
        showCaseAdapter = new ShowCaseAdapter(showCases);
        refreshListView.setAdapter(showCaseAdapter);
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // This is formatted once, when the listener is created in onCreate, so every later
            // pull shows that same time rather than the time of the pull.
            String updateTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> r) {
                // A pull-down relabels the loading header for refreshing and reloads from the
                // first page.
                refreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                refreshListView.getLoadingLayoutProxy().setPullLabel("刷新");
                refreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                r.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + updateTime);
                loadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> r) {
                // A pull-up relabels the header for loading and fetches the next page.
                refreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshListView.getLoadingLayoutProxy().setPullLabel("刷新");
                refreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                r.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + updateTime);
                loadNextPage();
            }
        });
    }

    private void loadInitialData() {
        loadFirstPage();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 取得我的橱窗的url
     */
    public String getShowCaseUrl() {
        return "https://training.example:8445/app/goods/OrderAction/myShowCase";
    }

    /**
     * 加载第一页
     */
    public void loadFirstPage() {
        requestShowCases(true);
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        requestShowCases(false);
    }

    /**
     * 请求我的橱窗
     */
    public void requestShowCases(final boolean refresh) {
        showProgress();
        // updatePaging(refresh) runs before queuing, and getParams reads offset and pageSize
        // later, when Volley builds the body.
        updatePaging(refresh);
        SecureRequest request = new SecureRequest(Method.POST, getShowCaseUrl(), new Response.Listener() {
            @Override
            public void onResponse(Object arg0) {
                parseResponse((String) arg0);
            }

            public void parseResponse(String response) {
                LogUtil.logInfo(className, response);
                // The pull indicator is stopped before the branch, so both the "1" case and the
                // JSON case end it.
                refreshListView.onRefreshComplete();
                // A "1" body means no entries: a refresh empties the list and shows the empty
                // text, while a pull-up only tells the user there are no more.
                if (response.equals("1")) {
                    hideProgress();
                    if (refresh) {
                        showCases.clear();
                        showCaseAdapter.notifyDataSetChanged();
                        refreshListView.setEmptyView(createEmptyViewWithText("暂无数据~~"));
                    } else {
                        ToastUtil.show(getApplicationContext(), "没有更多订单");
                    }
                } else {
                    try {
                        ClientBean mClientBean = JsonUtil.fromJson(response, ClientBean.class);
                        List<ClientBean.MyShowCasesBean> myShowCasesBean = mClientBean.getMyShowCases();
                        // A refresh replaces the entries; otherwise the new page is appended. Any
                        // exception here is caught and printed.
                        if (refresh) {
                            showCases.clear();
                        }
                        showCases.addAll(myShowCasesBean);
                        showCaseAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Hides the progress on the JSON branch.
                        hideProgress();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error stops the indicator and the progress but shows no message and keeps the
                // current entries.
                refreshListView.onRefreshComplete();
                hideProgress();
            }
        }, this
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Only the paging range is sent: from is the inherited offset and to is pageSize.
                Map<String, String> map = new HashMap<String, String>();
                map.put("from", offset + "");
                map.put("to", pageSize + "");
                return map;
            }

        };
        RequestManager.getInstance().addRequest(request);
    }
}
