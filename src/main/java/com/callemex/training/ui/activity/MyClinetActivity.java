/*
 * Shows the user's successful clients in a pull-to-refresh list, under a count header that shows a
 * querying text until the first reply. initViews wires the adapter and fires the first refresh.
 * Pull-down refreshes from the start and pull-up loads the next page, both through loadClients. A
 * plain "1" reply means no data: on refresh it empties the list and sets a no-data empty view, and
 * on load-more it toasts. Any other reply is parsed as ClientIndentBean, whose count fills the
 * header and whose clients replace or extend the list.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.ClientIndentBean;
import com.callemex.training.ui.fragment.adapter.ClientAdapter;
import com.callemex.training.util.JsonUtil;
import com.callemex.training.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClinetActivity extends BaseActivity2{

    private TextView succeedNumberText;

    private PullToRefreshListView listView;
    private ClientAdapter adapter;

    /**
     * The full class name from getClass() is used as the log tag for raw replies.
     */
    String TAG = getClass().getName();

    /**
     * The same instance is handed to ClientAdapter and is changed only in place, so
     * notifyDataSetChanged picks up the changes.
     */
    private List<ClientIndentBean.SucceedClientsBean> clients = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_clinet);
        initTopBar();
        initViews();
        bindListeners();
    }

    private void initViews() {
        succeedNumberText = (TextView) findViewById(R.id.succeed_number);
        backButton = (TextView) findViewById(R.id.top_back);
        listView = (PullToRefreshListView) findViewById(R.id.lv_clinet);
        succeedNumberText.setText("正在查询");
        adapter = new ClientAdapter(clients);
        listView.setAdapter(adapter);
        // Starts as a generic empty view; a refresh answered with "1" swaps in one with a no-data
        // message.
        listView.setEmptyView(createEmptyView());
        // The first page is requested before bindListeners attaches the pull listener, which is
        // needed only for later pulls.
        refresh();
    }

    private void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Computed once when the listener is created. Both last-updated labels therefore show
            // the time bindListeners ran, not the time of each pull.
            String lastUpdated = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The labels are written on each pull because the down and up handlers set
                // different texts through the same listView proxy.
                listView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                listView.getLoadingLayoutProxy().setPullLabel("刷新");
                listView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + lastUpdated);
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                listView.getLoadingLayoutProxy().setPullLabel("刷新");
                listView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + lastUpdated);
                loadMore();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public String getClientUrl() {
        return "https://api.training.example:8445/app/goods/OrderAction/myClient";
    }

    public void refresh() {
        loadClients(true);
    }

    public void loadMore() {
        loadClients(false);
    }

    /**
     * Shows progress and updates paging from the refresh flag before the request is built, because
     * getParams reads offset and pageSize when Volley sends it. Both the success path and the
     * error path end the pull animation and hide progress.
     */
    public void loadClients(final boolean refresh) {
        showProgress();
        updatePaging(refresh);

        SecureRequest request = new SecureRequest(Request.Method.POST, getClientUrl(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                LogUtil.logInfo(TAG,response);
                // The pull animation stops before the reply is inspected, so every success branch
                // ends it.
                listView.onRefreshComplete();
                // "1" means there is no (more) data
                if (response.equals("1")) {
                    hideProgress();
                    if(refresh) {
                        clients.clear();
                        adapter.notifyDataSetChanged();
                        listView.setEmptyView(createEmptyViewWithText("暂无数据~~"));
                    } else
                        ToastUtil.show(getApplicationContext(),"没有更多订单");
                } else {
                    try {
                        // Any exception while parsing or applying the reply is only printed, and
                        // the finally block still hides progress. If the exception happens before
                        // the clear, the list keeps its old rows.
                        ClientIndentBean clientBean = JsonUtil.fromJson(response, ClientIndentBean.class);
                        List<ClientIndentBean.SucceedClientsBean> list = clientBean.getSucceedClients();
                        succeedNumberText.setText(clientBean.getSucceedNumber());
                        // On refresh the old rows are dropped, so the list holds only the first
                        // page; on load-more the page is appended after the existing rows.
                        if(refresh) {
                            clients.clear();
                        }
                        clients.addAll(list);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        hideProgress();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listView.onRefreshComplete();
                hideProgress();
            }
        },this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // offset and pageSize are sent as decimal text under "from" and "to".
                map.put("from",""+offset);
                map.put("to",""+pageSize);
                return map;
            }
        };
        RequestManager.getInstance().addRequest(request);
    }
}
