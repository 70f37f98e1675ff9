/*
 * Shows a pull-to-refresh list of learners for the distribution id passed in the launching intent,
 * with paging, a name search and two sort headers that each toggle between two orders. fetchList
 * posts page requests of 12 rows under flag 1. Their parsed rows go through the Handler, which
 * replaces or appends to dataList depending on msgType and then advances pageNumber.
 * searchLearners posts an unpaged request under flag 2 whose rows go into searchResultList.
 * showList points the adapter at one list or the other, and emptying the search box switches it
 * back to dataList; tapping a row opens KeChengCompleteMsgActivity with that row's model.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.KeChengWcUserAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class KeChengCompleteListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    TextView topBack;
    LinearLayout sortFenLayout;
    LinearLayout sortTimeLayout;
    TextView sortFenText;
    TextView sortTimeText;
    KeChengWcUserAdapter adapter;
    RelativeLayout titleBar;

    private PullToRefreshListView listView;
    private ImageView searchButton;
    private EditText searchInput;
    private TextView emptyMsgView;

    private String distributionId;

    /**
     * Rows gathered from paged requests; the Handler may replace this reference on refresh, so the
     * adapter is re-pointed with setList after every change.
     */
    List<KeChengJinDuUserModel> dataList = new ArrayList<KeChengJinDuUserModel>();
    /**
     * Rows of the last name search; kept apart from dataList so clearing the search box can
     * restore the paged list without a new request.
     */
    List<KeChengJinDuUserModel> searchResultList = new ArrayList<KeChengJinDuUserModel>();
    private int searchMode = 0;

    /**
     * Empty until a sort header is tapped; "1"/"2" come from the score header and "3"/"4" from the
     * time header, and the value is sent as "sort" by both request methods.
     */
    String sortOrder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_kc_list_wc_ting);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initViews must run before loadData, because fetchList reads distributionId and the first
        // response drives listView and adapter created there.
        initViews();
        loadData();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the title bar follows the current login: the enterprise colour
        // when logged in, otherwise a fixed red.
        if (RTApplication.getInstance().isLoggedIn()) {
            titleBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            titleBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        // If the extra is missing this stays null and is sent as-is in every request.
        distributionId = getIntent().getStringExtra("distribution_id");
        emptyMsgView = (TextView) findViewById(R.id.no_msg);
        emptyMsgView.setVisibility(View.GONE);
        searchInput = (EditText) findViewById(R.id.show_input);
        searchButton = (ImageView) findViewById(R.id.show_search);
        listView = (PullToRefreshListView) findViewById(R.id.wc_list_show);
        topBack = (TextView) findViewById(R.id.top_back);

        topBack.setText("完成听课");
        topBack.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        sortFenLayout = (LinearLayout) findViewById(R.id.ll_sort_fen);
        sortTimeLayout = (LinearLayout) findViewById(R.id.ll_sort_time);
        sortFenText = (TextView) findViewById(R.id.tv_sort_fen);
        sortTimeText = (TextView) findViewById(R.id.tv_sort_time);
        sortFenLayout.setOnClickListener(this);
        sortTimeLayout.setOnClickListener(this);

        // The adapter starts on dataList, which is still empty here, so the empty view below shows
        // until the first page arrives.
        adapter = new KeChengWcUserAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setEmptyView(createEmptyView("暂无数据"));

    }

    /**
     * Inflates the shared empty layout; a null or empty text keeps that layout's own tip text.
     */
    public View createEmptyView(String text) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
        TextView emptyViewText = (TextView) emptyView.findViewById(R.id.tv_empty_tips);
        if (!TextUtils.isEmpty(text)) {
            emptyViewText.setText(text);
        }
        return emptyView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                KeChengCompleteListActivity.this.finish();
                break;
            case R.id.show_search:
                // searchMode is set before the empty-input check, so it changes even when the
                // search is refused.
                searchMode = 1;
                // An empty name shows a toast and sends no request; the same check is repeated for
                // the keyboard search action.
                if (StringUtils.isEmpty(searchInput.getText().toString())) {
                    ToastUtil.show(KeChengCompleteListActivity.this, "搜索的人员姓名不可为空");
                    return;
                }
                searchLearners(true);
                break;
            // Score header cycle: empty goes to "1" (up arrow), "1" goes to "2" (down arrow), and
            // any other value, including a time order "3" or "4", goes back to "1".
            case R.id.ll_sort_fen:
                if (!StringUtils.isEmpty(sortOrder)) {
                    if (sortOrder.equals("1")) {
                        sortOrder = "2";
                        Drawable sortIcon = getResources().getDrawable(R.drawable.p_wc_jiantou);
                        // setCompoundDrawables draws a drawable using its own bounds, so without
                        // setBounds the arrow would have zero size and not appear.
                        sortIcon.setBounds(0, 0, sortIcon.getMinimumWidth(),
                                sortIcon.getMinimumHeight());
                        sortFenText.setCompoundDrawables(null, null, sortIcon, null);
                    } else {
                        sortOrder = "1";
                        Drawable sortIcon = getResources().getDrawable(R.drawable.p_wc_jiantou_up);
                        sortIcon.setBounds(0, 0, sortIcon.getMinimumWidth(),
                                sortIcon.getMinimumHeight());
                        sortFenText.setCompoundDrawables(null, null, sortIcon, null);
                    }
                } else {
                    sortOrder = "1";
                    Drawable sortIcon = getResources().getDrawable(R.drawable.p_wc_jiantou_up);
                    sortIcon.setBounds(0, 0, sortIcon.getMinimumWidth(),
                            sortIcon.getMinimumHeight());
                    sortFenText.setCompoundDrawables(null, null, sortIcon, null);
                }
                // Re-sorting restarts paging from page 1 of the full list through the refresh
                // path, not the search.
                onPullDownToRefresh(listView);
                break;
            // Time header cycle: "3" goes to "4" (down arrow), and empty or any other value, such
            // as "1" or "2" from the score header, goes to "3" (up arrow).
            case R.id.ll_sort_time:
                if (!StringUtils.isEmpty(sortOrder)) {
                    if (sortOrder.equals("3")) {
                        sortOrder = "4";
                        Drawable sortIcon = getResources().getDrawable(R.drawable.p_wc_jiantou);
                        sortIcon.setBounds(0, 0, sortIcon.getMinimumWidth(),
                                sortIcon.getMinimumHeight());
                        sortTimeText.setCompoundDrawables(null, null, sortIcon, null);
                    } else {
                        sortOrder = "3";
                        Drawable sortIcon = getResources().getDrawable(R.drawable.p_wc_jiantou_up);
                        sortIcon.setBounds(0, 0, sortIcon.getMinimumWidth(),
                                sortIcon.getMinimumHeight());
                        sortTimeText.setCompoundDrawables(null, null, sortIcon, null);
                    }
                } else {
                    sortOrder = "3";
                    Drawable sortIcon = getResources().getDrawable(R.drawable.p_wc_jiantou_up);
                    sortIcon.setBounds(0, 0, sortIcon.getMinimumWidth(),
                            sortIcon.getMinimumHeight());
                    sortTimeText.setCompoundDrawables(null, null, sortIcon, null);
                }
                onPullDownToRefresh(listView);
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // On the first load msgType is still -1, so the Handler replaces dataList rather than
        // appending.
        fetchList(true);
    }

    private void setListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key-down;
                // returning true consumes the event so the action is not handled again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(KeChengCompleteListActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if (StringUtils.isEmpty(searchInput.getText().toString())) {
                        ToastUtil.show(KeChengCompleteListActivity.this, "搜索的人员姓名不可为空");
                        return true;
                    }
                    searchLearners(true);
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(KeChengCompleteListActivity.this,
                        KeChengCompleteMsgActivity.class);
                // The row of the list shown (search results or the full list).
                intent.putExtra("list_result_finish", (KeChengJinDuUserModel) adapter.getItem(position));
                startActivity(intent);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied box acts; the list switches back to dataList while
                // searchResultList keeps its old rows.
                if (editable.toString() == null || editable.toString().length() == 0) {
                    showList(0);
                }
            }
        });
    }

    /**
     * When not logged in the user is sent to login and no request is made. Otherwise it requests
     * page pageNumber with 12 rows, an empty search_name and the current sortOrder; flag 1 selects
     * the paging branch in onNetSuccess.
     */
    private void fetchList(boolean showLoading) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams ajaxParam = new AjaxParams();
            ajaxParam.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            ajaxParam.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            ajaxParam.put("type", "2");
            ajaxParam.put("distribution_id", distributionId);
            ajaxParam.put("search_name", "");
            ajaxParam.put("sort", sortOrder);
            ajaxParam.put("pageRow", "12");
            ajaxParam.put("pageNo", pageNumber + "");
            httpPost("MobiTrainMonitorAction/getLearner", ajaxParam, 1, showLoading);
        }
    }

    /**
     * Same request as fetchList but with the typed name and empty paging values, under flag 2;
     * pageNumber and msgType are left untouched.
     */
    private void searchLearners(boolean showLoading) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams ajaxParam = new AjaxParams();
            ajaxParam.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            ajaxParam.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            ajaxParam.put("type", "2");
            ajaxParam.put("distribution_id", distributionId);
            ajaxParam.put("search_name", searchInput.getText().toString());
            ajaxParam.put("sort", sortOrder);
            ajaxParam.put("pageRow", "");
            ajaxParam.put("pageNo", "");
            httpPost("MobiTrainMonitorAction/getLearner", ajaxParam, 2, showLoading);
        }
    }

    @Override
    public void onNetSuccess(RequestResult result, int flag) {
        super.onNetSuccess(result, flag);
        switch (flag) {
            case 1:
                // A rep code of 999999 is handled as an error: its message is toasted and the
                // refresh indicator is stopped.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                    listView.onRefreshComplete();
                } else if (result.getData() != null && !"[null]".equals(result.getData()) && !"[]".equals(result.getData()) && !"null".equals(result.getData())) {
                    ResultDataModel resultModel = com.alibaba.fastjson.JSON.parseObject(result.getData(), ResultDataModel.class);
                    if (resultModel != null) {
                        List<KeChengJinDuUserModel> tempList = com.alibaba.fastjson.JSON.parseArray(resultModel.getList(), KeChengJinDuUserModel.class);
                        if (tempList != null && tempList.size() > 0) {
                            Message msg = new Message();
                            msg.obj = tempList;
                            msg.what = msgType;
                            // A non-empty page is tagged with the current msgType, so the Handler
                            // decides between replacing and appending and also calls
                            // onRefreshComplete.
                            handler.sendMessage(msg);
                        } else {
                            // An empty page 1 means the refresh found nothing, so the list is
                            // cleared; on later pages existing rows stay and pageNumber is not
                            // advanced.
                            if (pageNumber == 1) {
                                dataList.clear();
                                adapter.setList(dataList);
                            }
                            listView.onRefreshComplete();
                        }
                    } else {
                        if (pageNumber == 1) {
                            dataList.clear();
                            adapter.setList(dataList);
                        }
                        listView.onRefreshComplete();
                    }
                } else {
                    listView.onRefreshComplete();
                }

                break;
            case 2:
                ResultDataModel model1 = com.alibaba.fastjson.JSON.parseObject(result.getData(), ResultDataModel.class);
                // A null model or unparseable list becomes an empty list, so the size check below
                // never sees null.
                searchResultList = model1 != null ? com.alibaba.fastjson.JSON.parseArray(model1.getList(), KeChengJinDuUserModel.class) : null;
                if (searchResultList == null) {
                    searchResultList = new ArrayList<KeChengJinDuUserModel>();
                }
                if (searchResultList.size() > 0) {
                    showList(1);
                } else {
                    searchResultList.clear();
                    // No matches leaves the adapter on an empty list, so the empty view is shown.
                    adapter.setList(searchResultList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNetFailure(Throwable error, int flag, String msg, int count) {
        super.onNetFailure(error, flag, msg, count);
        // Stops the pull indicator for either flag, so a failed page or search does not leave it
        // spinning.
        listView.onRefreshComplete();
    }

    public void showList(int mode) {
        // Mode 0 shows the paged list; any other value shows the search results.
        if (mode == 0) {
            adapter.setList(dataList);
        } else {
            adapter.setList(searchResultList);
        }

    }

    /**
     * Values carried in msg.what to tell the Handler whether a page replaces or extends dataList;
     * -1 is the first load.
     */
    final int msgRefreshCode = 17;
    final int msgLoadMoreCode = 18;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        msgType = msgRefreshCode;
        // Resetting to 1 makes the next successful page replace dataList; sort headers call this
        // directly as well as the pull gesture.
        pageNumber = 1;
        fetchList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNumber was already advanced by the Handler after the last delivered page, so it
        // names the next page. Example: after the first load it is 2, so pageNo=2 is requested.
        msgType = msgLoadMoreCode;
        fetchList(true);
    }

    int msgType = -1;
    int pageNumber = 1;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<KeChengJinDuUserModel> dataList1 = (List<KeChengJinDuUserModel>) msg.obj;
            // Incremented for every delivered page, refresh included: a refresh sets it to 1 and a
            // successful response makes it 2.
            pageNumber++;
            System.out.println("pageNo=============:" + pageNumber);
            switch (msg.what) {
                case -1:
                    dataList = dataList1;
                    break;
                case msgRefreshCode:
                    dataList = dataList1;
                    break;
                case msgLoadMoreCode:
                    // Load-more appends to the current list in order; replace cases swap in the
                    // received list object itself.
                    for (int i = 0; i < dataList1.size(); i++) {
                        dataList.add(dataList1.get(i));
                    }
                    break;
                default:
                    break;
            }
            // setList is needed because the replace cases change the dataList reference the
            // adapter was holding.
            adapter.setList(dataList);
            listView.onRefreshComplete();
        }
    };

}
