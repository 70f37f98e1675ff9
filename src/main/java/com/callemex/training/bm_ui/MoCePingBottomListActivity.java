/*
 * Shows one classroom's assignments from a paged server list, ten rows a request, filtered on the
 * server by course name. Subclasses change the title, the row adapter and the screen a row opens
 * through title, createAdapter and rowTarget. Refresh and search reset to page 1 and replace the
 * rows, while load-more appends the next page. The appending flag set by onRefresh or onLoadMore
 * tells onNetSuccess whether to clear items, and pageNo moves on only after a page that had rows.
 * The adapter is built over the same items list, so notifyDataSetChanged is enough to show
 * changes.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.CePingAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PeiXunListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 专业课堂测评列表: the course assignments of one professional classroom (extra good_id), ten a
 * page, with a course-name search; a row opens its learners' progress.
 */
public class MoCePingBottomListActivity extends BaseActivity implements View.OnClickListener,
        XListView.OnXListViewListener {

    private TextView emptyMsgView;//无结果
    private XListView listView;
    private EditText searchInput;
    private RelativeLayout titleBarContainer;
    /**
     * Shared with the adapter and changed in place, never replaced, so the adapter always sees the
     * current rows.
     */
    private List<PeiXunListModel> items = new ArrayList<PeiXunListModel>();
    private BaseAdapter adapter;
    private String goodId;
    /**
     * Next page to request: starts at 1, reset by onRefresh, and raised only in onNetSuccess.
     */
    private int pageNo = 1;
    /** true while the next page is loading, so its rows are added after the shown ones */
    private boolean appending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_zhongyan_list2);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initViews must come first because loadList reads goodId and the search field.
        initViews();
        loadList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RTApplication.getInstance().isLoggedIn()) {
            titleBarContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    private void initViews() {
        // Null when the extra is absent; it is sent as type_id as it is.
        goodId = getIntent().getStringExtra("good_id");
        titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        emptyMsgView = (TextView) findViewById(R.id.no_msg);
        emptyMsgView.setVisibility(View.GONE);
        searchInput = (EditText) findViewById(R.id.show_input);
        ImageView searchButton = (ImageView) findViewById(R.id.show_search);
        searchButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.top_back);
        // A subclass hook, called while onCreate is still running.
        titleView.setText(title());
        titleView.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.zy_list_show);
        listView.setPullRefreshEnable(true);
        // Pulling up calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // The hook gets the live items list and the list view, so its adapter shows whatever is
        // added to items.
        adapter = createAdapter(items, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 是下拉刷新的头部
                int index = position - 1;
                // Ignores the header (index -1) and any footer position past the last row.
                if (index < 0 || index >= items.size()) {
                    return;
                }
                Intent intent = new Intent(MoCePingBottomListActivity.this, rowTarget());
                // The whole row object, not an id, is sent under the extra name distribution_id.
                intent.putExtra("distribution_id", (Serializable) items.get(index));
                startActivity(intent);
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Searching is a refresh: page 1 with the current text, replacing the rows.
                    onRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    protected String title() {
        return "专业课堂";
    }

    /** The rows' adapter; the other bottom lists show the same rows their own way. */
    protected BaseAdapter createAdapter(List<PeiXunListModel> items, ListView listView) {
        CePingAdapter adapter = new CePingAdapter(this, items, -1);
        adapter.setListView(listView);
        return adapter;
    }

    /** The screen a row opens, with the row as extra distribution_id. */
    protected Class<?> rowTarget() {
        return KeChangJinDuActivity.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.show_search://按课程名搜索，空内容显示全部
                onRefresh();
                break;
        }
    }

    /**
     * 分页加载课堂的分配列表
     */
    private void loadList(boolean showBar) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        params.put("type_id", goodId);
        // Trimmed search text; empty asks for every course.
        params.put("course_name", searchInput.getText().toString().trim());
        // Ten rows a page; the page number is sent as text.
        params.put("pageRow", "10");
        params.put("pageNo", pageNo + "");
        httpPost("MobiTrainMonitorAction/getPlanQY", params, 1, showBar);
    }

    @Override
    public void onNetSuccess(RequestResult result, int code) {
        super.onNetSuccess(result, code);
        // Both are stopped because either gesture may be running.
        listView.stopRefresh();
        listView.stopLoadMore();
        // An error reply only shows a toast; the rows and pageNo stay as they were.
        if ("999999".equals(result.getRepCode())) {
            showToast(result.getRepMsg(), 0);
            return;
        }
        // Stays null when the data or its list is missing; the list is a JSON string parsed a
        // second time.
        List<PeiXunListModel> page = null;
        ResultDataModel resultData = JSON.parseObject(result.getData(), ResultDataModel.class);
        if (resultData != null && resultData.getList() != null) {
            page = JSON.parseArray(resultData.getList(), PeiXunListModel.class);
        }
        if (!appending) {
            // A refresh or search starts over, so even an empty reply clears the old rows.
            items.clear();
        }
        // The page number moves on only after a non-empty page.
        if (page != null && page.size() > 0) {
            items.addAll(page);
            // After a refresh returns 10 rows, pageNo becomes 2; if load-more then gets an empty
            // page, pageNo stays 2 and the next load-more asks for page 2 again.
            pageNo++;
        }
        adapter.notifyDataSetChanged();
        // Shows the empty message only when no rows are left at all, not when just a later page
        // was empty.
        emptyMsgView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNetFailure(Throwable error, int code, String msg, int flag) {
        super.onNetFailure(error, code, msg, flag);
        // Both are stopped, and rows, pageNo and appending are left as they were.
        listView.stopRefresh();
        listView.stopLoadMore();
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRefresh() {
        // For example, after pages 1 to 3 have loaded, pageNo is 4; this sets it back to 1 and
        // clears appending so the reply replaces every row.
        pageNo = 1;
        appending = false;
        loadList(true);
    }

    @Override
    public void onLoadMore() {
        // pageNo is not changed here: it already points past the last non-empty page, and
        // appending stays true until the next refresh.
        appending = true;
        loadList(true);
    }
}
