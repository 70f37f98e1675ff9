/*
 * Shows a list of client orders with pull-to-refresh and three tabs: all orders, orders whose
 * shopping state is "0", and orders whose state is "1". Every load goes through loadIndents, which
 * posts a paged request and merges the parsed orders into indents, the single list that holds
 * everything loaded so far. selectTab highlights the chosen tab and calls filterIndents, which
 * gives the adapter either indents itself or a filtered copy, so switching tabs never touches the
 * network. A refresh runs on each onResume and on pull-down, while pull-up appends the next page.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.ClientIndentEntity;
import com.callemex.training.ui.activity.adapter.ClientIndentAdapter;
import com.callemex.training.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses backButton, offset, pageSize, updatePaging, adjustStatusBar and createEmptyViewWithText
 * from BaseActivity2; none of them is declared in this class.
 */
public class IndentActivity extends BaseActivity2 implements View.OnClickListener {

    private FrameLayout fragmentContainer;
    private PullToRefreshScrollView scrollView;
    private RelativeLayout topBar;
    private RelativeLayout allTab;
    private View allIndicator;
    private TextView allText;
    private RelativeLayout waitForTab;
    private View waitForIndicator;
    private TextView waitForText;
    private RelativeLayout alreadyTab;
    private View alreadyIndicator;
    private TextView alreadyText;
    /**
     * Holds the selected tab, 1 to 3. Each load callback reapplies this tab's filter, so the rows
     * keep matching the highlighted tab after new data arrives.
     */
    private int currentTab = 1;
    private PullToRefreshListView listView;
    private ClientIndentAdapter adapter;
    String TAG = getClass().getName();
    /**
     * Holds every order loaded so far across pages, unfiltered. Tab 1 passes this list to the
     * adapter directly; tabs 2 and 3 pass filtered copies built from it.
     */
    private ArrayList<ClientIndentEntity> indents = new ArrayList<ClientIndentEntity>();

    /**
     * This endpoint receives the POST that loadIndents sends for both refreshes and next-page
     * loads.
     */
    public String getUrl() {
        return "http://training.example:80/secApi/api/myClientIndent";
    }

    /**
     * initAdapter runs last, so the selectTab(1) call inside initViews sees adapter still null.
     * The null checks in selectTab and filterIndents are what let that early call pass without
     * failing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent);
        adjustStatusBar();
        initViews();
        setListeners();
        initAdapter();
    }

    private void initViews() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_content);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pt_scroll);
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        backButton = (TextView) findViewById(R.id.top_back);

        allTab = (RelativeLayout) findViewById(R.id.rl_all);
        allIndicator = findViewById(R.id.v_all);
        allText = (TextView) findViewById(R.id.tv_all);

        waitForTab = (RelativeLayout) findViewById(R.id.rl_waitfor);
        waitForIndicator = findViewById(R.id.v_waitfor);
        waitForText = (TextView) findViewById(R.id.tv_waitfor);

        alreadyTab = (RelativeLayout) findViewById(R.id.rl_already);
        alreadyIndicator = findViewById(R.id.v_already);
        alreadyText = (TextView) findViewById(R.id.tv_already);

        listView = (PullToRefreshListView) findViewById(R.id.lv_indent);
        // BOTH turns on pull-down, which triggers a refresh, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        allIndicator.setVisibility(View.VISIBLE);
        selectTab(1);

        listView.setEmptyView(this.createEmptyViewWithText("暂无数据~~"));
    }

    private void setListeners() {
        allTab.setOnClickListener(this);
        waitForTab.setOnClickListener(this);
        alreadyTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The two callbacks differ only in their labels and in the refresh flag they pass to
        // loadIndents.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Formatted when the listener is created and again on each pull, so every pull shows
            // the time of the pull before it.
            String lastUpdateTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                listView.getLoadingLayoutProxy().setPullLabel("刷新");
                listView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + lastUpdateTime);
                lastUpdateTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                loadIndents(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                listView.getLoadingLayoutProxy().setPullLabel("刷新");
                listView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + lastUpdateTime);
                lastUpdateTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                loadIndents(false);
            }
        });
    }

    /**
     * The adapter starts out on the same indents list object; later calls to filterIndents may
     * replace its entities with filtered copies.
     */
    private void initAdapter() {
        adapter = new ClientIndentAdapter(this, indents);
        listView.setAdapter(adapter);
    }

    /**
     * Tab clicks only re-filter the orders already held in memory; they send no request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.rl_all:
                selectTab(1);
                break;
            case R.id.rl_waitfor:
                selectTab(2);
                break;
            case R.id.rl_already:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * Clears every tab's background and indicator first and then highlights the chosen one, so
     * exactly one tab looks selected after a call with 1, 2 or 3. Any other index leaves all three
     * tabs cleared, keeps currentTab unchanged and reapplies the old tab's filter.
     */
    @SuppressWarnings("deprecation")
    private void selectTab(int index) {

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();

        allTab.setBackgroundColor(getResources().getColor(R.color.shopping_bg_no_color));
        waitForTab.setBackgroundColor(getResources().getColor(R.color.shopping_bg_no_color));
        alreadyTab.setBackgroundColor(getResources().getColor(R.color.shopping_bg_no_color));

        allIndicator.setVisibility(View.GONE);
        waitForIndicator.setVisibility(View.GONE);
        alreadyIndicator.setVisibility(View.GONE);

        switch (index) {
            case 1:
                allText.setTextColor(getResources().getColor(R.color.shopping_text_no_color));
                waitForText.setTextColor(getResources().getColor(R.color.shopping_text_sl_color));
                alreadyText.setTextColor(getResources().getColor(R.color.shopping_text_sl_color));
                allTab.setBackgroundColor(getResources().getColor(R.color.shopping_bg_sl_color));
                allIndicator.setVisibility(View.VISIBLE);
                currentTab = 1;

                break;
            case 2:
                allText.setTextColor(getResources().getColor(R.color.shopping_text_sl_color));
                waitForText.setTextColor(getResources().getColor(R.color.shopping_text_no_color));
                alreadyText.setTextColor(getResources().getColor(R.color.shopping_text_sl_color));
                waitForTab.setBackgroundColor(getResources().getColor(R.color.shopping_bg_sl_color));
                waitForIndicator.setVisibility(View.VISIBLE);
                currentTab = 2;
                break;
            case 3:
                allText.setTextColor(getResources().getColor(R.color.shopping_text_sl_color));
                waitForText.setTextColor(getResources().getColor(R.color.shopping_text_sl_color));
                alreadyText.setTextColor(getResources().getColor(R.color.shopping_text_no_color));
                alreadyTab.setBackgroundColor(getResources().getColor(R.color.shopping_bg_sl_color));
                alreadyIndicator.setVisibility(View.VISIBLE);
                currentTab = 3;
                break;
            default:
                break;
        }
        // Rebuilds the adapter rows from indents for the tab in currentTab. The load callbacks
        // call selectTab(currentTab) only to get this step.
        filterIndents(currentTab);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        transaction.commit();
    }

    /**
     * Every return to the screen reloads with refresh set, so indents is replaced rather than
     * appended to.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshIndents();
    }

    public void refreshIndents() {
        loadIndents(true);
    }

    /**
     * updatePaging(refresh) runs before the request is built. getParams reads offset and pageSize
     * only when Volley builds the request body, so both values are taken from the base class at
     * send time. For example, with offset 20 and pageSize 10 the form carries from=20 and to=10.
     */
    public void loadIndents(final boolean refresh) {
        this.updatePaging(refresh);
        SecureRequest req = new SecureRequest(Request.Method.POST, this.getUrl(),
                new DecodingResponseListener() {
                    @Override
                    public void onDecodedResponse(String response) {
                        LogUtil.logInfo(TAG, response);
                        // Stops the pull indicator before anything else, so it stops even when
                        // parsing below fails.
                        listView.onRefreshComplete();
                        // The body "1" means there are no more orders. Parsing still runs below:
                        // "1" is not a JSON array, so Gson throws and the catch leaves indents as
                        // the branch below left it.
                        if (response.equals("1")) {
                            if (refresh) {
                                indents.clear();
                                selectTab(currentTab);
                                // Installs a fresh empty view each time a refresh reports that
                                // there are no orders.
                                listView.setEmptyView(createEmptyViewWithText("暂无数据~~"));
                            } else {
                                ToastUtil.show(getApplicationContext(), "没有更多订单");
                            }
                        }
                        try {
                            // Gson returns null for an empty body. addAll then throws into the
                            // catch, after a refresh has already cleared indents but before
                            // selectTab updates the rows.
                            List<ClientIndentEntity> list = new Gson().fromJson(response,
                                    new TypeToken<List<ClientIndentEntity>>() {
                                    }.getType());
                            // A refresh replaces the loaded orders, while a pull-up appends the
                            // new page after them.
                            if (refresh) {
                                indents.clear();
                            }
                            indents.addAll(list);
                            selectTab(currentTab);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stops the indicator and shows a failure toast; indents and the visible
                        // rows keep what was loaded earlier.
                        listView.onRefreshComplete();
                        ToastUtil.show(getApplicationContext(), "加载失败");
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("from", "" + offset);
                params.put("to", "" + pageSize);
                return params;
            }
        };
        RequestManager.getInstance().addRequest(req);
    }

    /**
     * Tab 2 keeps orders whose shopping state equals "0" and tab 3 keeps those equal to "1".
     * Calling equals on the literal means a null state matches neither tab. With three orders in
     * states "0", "1" and "0", tab 1 shows three rows, tab 2 shows two and tab 3 shows one. The
     * method does nothing while adapter is null.
     */
    private void filterIndents(int tab) {
        if (adapter != null) {
            switch (tab) {
                case 1:
                    adapter.setEntities(indents);
                    break;
                case 2:
                    ArrayList<ClientIndentEntity> iis = new ArrayList<ClientIndentEntity>();
                    for (ClientIndentEntity i : indents) {
                        if ("0".equals(i.getShoppingState())) {
                            iis.add(i);
                        }
                    }
                    adapter.setEntities(iis);
                    break;
                case 3:
                    ArrayList<ClientIndentEntity> ii2 = new ArrayList<ClientIndentEntity>();
                    for (ClientIndentEntity i : indents) {
                        if ("1".equals(i.getShoppingState())) {
                            ii2.add(i);
                        }
                    }
                    adapter.setEntities(ii2);
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }

}
