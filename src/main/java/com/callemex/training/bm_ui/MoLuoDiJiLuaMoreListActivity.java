/*
 * Shows a paged, searchable list of training plans from
 * MobiTrainMonitorAction/getSpecialAttentionPlan. When the intent extra "flag" is 0 it acts as the
 * special-attention list, and otherwise as the latest-assignment list. Each request posts pageNo
 * and the search text with request code 1; onNetSuccess unwraps the nested JSON and hands a
 * non-empty page to messageHandler, which replaces or appends to dataList according to requestMode
 * and advances pageNo. In the flag-0 list an edit toggle lets rows be checked, and the delete
 * button posts their distribution ids with request code 3. Success leaves edit mode and clears the
 * search, which reloads page one. pageNo, requestMode, editMode and the check state are shared
 * fields that the search, refresh, load-more and response paths read or reset.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.JiHuaCheckAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PeiXunJianKongModel;
import com.callemex.training.bm_ui.model.PeiXunListModel;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as its own click handler for the back and search views and as the XListView pull listener,
 * so onRefresh and onLoadMore drive paging.
 */
public class MoLuoDiJiLuaMoreListActivity extends BaseActivity implements
        View.OnClickListener, XListView.OnXListViewListener {
    private XListView listView;

    private ImageView searchButton;

    private EditText searchInput;

    private JiHuaCheckAdapter adapter;

    TextView titleView;
    RelativeLayout titleBar;

    /**
     * The list the adapter shows; messageHandler may replace it with a freshly parsed list, so
     * every listener reads this field rather than keeping an older reference.
     */
    private List<PeiXunListModel> dataList = new ArrayList<PeiXunListModel>();

    public FinalHttp http = new FinalHttp();

    private int initialFlag = -1;

    private int requestCodeBase = 1001;

    // 0特别关注,1最新分配
    private int listFlag = 0;

    // 0非全选，1全选
    int allChecked = 0;
    // 0非编辑，1编辑
    boolean editMode = false;
    // 选中的ids
    String checkedIds = "";
    private int pageStart = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_mo_ceping_list);
        // Keeps the keyboard hidden when the screen opens even though a search field is present.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        initData();
        initListeners();
    }

    /**
     * Recolours the title bar on every resume so it follows the logged-in user's enterprise
     * colour, with a fixed fallback colour when nobody is logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(RTApplication.getInstance().isLoggedIn()){
            titleBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        }else{
            titleBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }

    }

    private void initViews() {
        // Read first because the title and the edit toggle's visibility below depend on it; a
        // missing extra gives 0, the special-attention list.
        listFlag = getIntent().getIntExtra("flag", 0);
        searchInput = (EditText) findViewById(R.id.show_input);
        searchButton = (ImageView) findViewById(R.id.show_search);
        searchButton.setOnClickListener(this);
        titleBar = (RelativeLayout)findViewById(R.id.re_tp_bar_container);
        deleteButton = (Button)findViewById(R.id.action_delete);

        choiceBar = (LinearLayout)findViewById(R.id.show_choice);
        choiceBar.setVisibility(View.GONE);

        checkAllImage = (ImageView)findViewById(R.id.img_quanxuan);

        editCheckBox = (CheckBox)findViewById(R.id.show_bianji);
        // The adapter is given dataList and the initial editMode; later changes reach it through
        // setData.
        adapter = new JiHuaCheckAdapter(this, dataList,editMode);
         listView = (XListView) findViewById(R.id.ceping_more_show);
        // Pull-to-refresh and load-more start enabled; the edit toggle turns both off while rows
        // are being checked.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setEmptyView(createEmptyView("暂无数据~~"));
        listView.setAdapter(adapter);

        titleView = (TextView)findViewById(R.id.top_back);
        titleView.setOnClickListener(this);
        // Only the flag-0 list shows the edit toggle, so check mode and cancellation can only be
        // reached there.
        if(listFlag == 0){
            titleView.setText("特别关注");
            editCheckBox.setVisibility(View.VISIBLE);
        }else{
            titleView.setText("最新分配");
            editCheckBox.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                this.finish();
                break;
            case R.id.show_search:
                // An empty query is rejected here; an emptied field reloads through the text
                // watcher instead.
                if (StringUtils.isEmpty(searchInput.getText().toString())) {
                    ToastUtil.show(MoLuoDiJiLuaMoreListActivity.this,
                            "搜索的内容不可为空");
                    break;
                }
                // A search restarts from page one in refresh mode, so the handler replaces
                // dataList instead of appending to it.
                requestMode = 0;
                //重新请求数据
                pageNo = 1;
                requestPlanList();
                break;

            default:
                break;
        }
    }

    /**
     * Loads the first page; requestMode is still -1 at this point, so the response replaces the
     * list.
     */
    private void initData() {
        //发送网络请求
        requestPlanList();
    }

    /**
     * Counts unchecked rows. Zero means every row is checked, so the select-all icon and
     * allChecked switch on; an empty list therefore also counts as fully checked.
     */
    protected void refreshCheckAllState() {
        int temp = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).isChecked()) {
                temp++;
            }
        }
        if (temp == 0) {
            checkAllImage.setImageResource(R.drawable.checkbox_selected);
            allChecked = 1;
        } else {
            checkAllImage.setImageResource(R.drawable.checkbox_normal);
            allChecked = 0;
        }
    }

    /**
     * 重置选中状态
     *
     */
    public void resetSelection() {

        // Clears only the stored ids and the select-all state; callers clear the row check flags
        // themselves where needed.
        checkedIds = "";
        checkAllImage.setImageResource(R.drawable.checkbox_normal);
        allChecked = 0;
    }

    private void initListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key-down; event
                // is null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard before validating, so it closes even when the query is
                    // rejected.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (StringUtils.isEmpty(searchInput.getText().toString())) {
                        ToastUtil.show(MoLuoDiJiLuaMoreListActivity.this,
                                "搜索的人员姓名不可为空");
                        // Returning true consumes the action in both the rejected and the accepted
                        // case.
                        return true;
                    }
                    requestMode = 0;
                    //重新请求数据
                    pageNo = 1;

                    requestPlanList();
                    return true;
                }
                return false;
            }
        });

        checkAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between checking and unchecking every row, then pushes the list to the
                // adapter so the row checkboxes redraw.
                if(allChecked == 0 ){
                    //全选
                    allChecked = 1;
                    for(int i = 0;i<dataList.size();i++){
                        dataList.get(i).setChecked(true);
                    }
                    adapter.setData(dataList, editMode);
                    checkAllImage.setImageResource(R.drawable.checkbox_selected);

                }else{
                    allChecked = 0;
                    for(int i = 0;i<dataList.size();i++){
                        dataList.get(i).setChecked(false);
                    }
                    adapter.setData(dataList, editMode);
                    checkAllImage.setImageResource(R.drawable.checkbox_normal);

                }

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
            public void afterTextChanged(Editable s) {
                // When the field becomes empty, whether the user cleared it or setText("") ran
                // after a cancellation, the unfiltered first page is requested in refresh mode.
                if (s.toString() == null || s.toString().length() == 0) {
                    requestMode = 0;
                    //重新请求数据
                    pageNo = 1;
                    requestPlanList();
                }
            }
        });
        //我的收藏列表取消关注
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the id string on every tap as "id," per checked row. For example, rows
                // with ids 5 and 8 give "5,8,"; an empty string means nothing is checked.
                checkedIds = "";
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isChecked()) {
                        checkedIds += dataList.get(i)
                                .getDistribution_id() + ",";
                    }
                }
                if (StringUtils.isEmpty(checkedIds)) {
                    ToastUtil.show(MoLuoDiJiLuaMoreListActivity.this, "请选择要取消关注的数据");
                } else {
                    cancelAttention();
                }
            }
        });
        //编辑
        editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Edit mode turns off pull refresh and load-more, so paging cannot swap dataList
                // while rows are being checked.
                if(isChecked){
                    editMode = true;
                    editCheckBox.setText("完成");
                    choiceBar.setVisibility(View.VISIBLE);
                    listView.setPullRefreshEnable(false);
                    listView.setPullLoadEnable(false);
                }else {
                    editMode = false;
                    editCheckBox.setText("编辑");
                    choiceBar.setVisibility(View.GONE);
                    listView.setPullRefreshEnable(true);
                    listView.setPullLoadEnable(true);
                }

                // Entering or leaving edit mode always starts with no rows checked.
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setChecked(false);
                }
                resetSelection();
                adapter.setData(dataList, editMode);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (listFlag == 0) {
                    // 特别关注
                    if (editMode) {
                        // Adapter positions are one higher than dataList indices, so position - 1
                        // picks the row. In edit mode a tap flips its check flag and resyncs the
                        // select-all icon.
                        if (dataList.get(position - 1).isChecked()) {
                            dataList.get(position - 1).setChecked(false);
                        } else {
                            dataList.get(position - 1).setChecked(true);
                        }
                        adapter.setData(dataList, editMode);
                        refreshCheckAllState();
                    } else {
                        // Outside edit mode the whole PeiXunListModel goes to
                        // JianKongLuoDiActivity as a Serializable under the key "distribution_id".
                        Intent intent = new Intent(
                                MoLuoDiJiLuaMoreListActivity.this,
                                JianKongLuoDiActivity.class);
                        intent.putExtra("distribution_id",
                                (Serializable) dataList.get(position - 1));
                        startActivity(intent);
                    }
                } else {
                    // 最新分配
                    Intent intent = new Intent(
                            MoLuoDiJiLuaMoreListActivity.this,
                            JianKongLuoDiActivity.class);
                    intent.putExtra("distribution_id",
                            (Serializable) dataList.get(position - 1));
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * 取消关注
     *
     */
    public void cancelAttention() {
        // Relies on checkedIds being non-empty, which the delete button guarantees: the substring
        // drops the trailing comma, so "5,8," is sent as "5,8".
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            String tempDos = "";
            tempDos += checkedIds.substring(0,
                    checkedIds.length() - 1);
            System.out.println("" + checkedIds.substring(0, checkedIds.length() - 1));
            AjaxParams params = new AjaxParams();
            params.put("ids", checkedIds.substring(0,
                    checkedIds.length() - 1));
            // Request code 3 routes the reply to the cancellation branch of onNetSuccess.
            httpPost("MobiTrainMonitorAction/cancelSpecialAttention", params,
                    3, true);
        }
    }

    private CheckBox editCheckBox;
    private LinearLayout choiceBar;
    private ImageView checkAllImage;
    private Button deleteButton;

    /**
     * Inflates the shared empty-state layout; a null or empty tip keeps the layout's own text.
     */
    public View createEmptyView(String emptyTip) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
        TextView emptyTipTv = (TextView) emptyView.findViewById(R.id.tv_empty_tips);
        if (!TextUtils.isEmpty(emptyTip)) {
            emptyTipTv.setText(emptyTip);
        }

        return emptyView;
    }

    private int pageNo = 1;
    private int lastPosition = -1;
    // -1 初始化 0 刷新 1增加更多
    int requestMode = -1;

    /**
     * Always asks for 10 rows of page pageNo, and a blank search sends course_name as an empty
     * string. Without a login it goes to jumpLogin and sends nothing.
     */
    private void requestPlanList() {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            params.put("pageRow", "10");
            params.put("pageNo", pageNo + "");
            if (StringUtils.isEmpty(searchInput.getText().toString())) {
                params.put("course_name", "");
            } else {
                params.put("course_name", searchInput.getText().toString());
            }
            // Request code 1 sends the reply to the list branch of onNetSuccess; requestMode is
            // left as the caller set it, so the handler later knows whether to replace or append.
            httpPost("MobiTrainMonitorAction/getSpecialAttentionPlan", params, 1, true);
        }
    }

    @Override
    public void onNetSuccess(RequestResult result, int requestCode) {
        super.onNetSuccess(result, requestCode);
        switch (requestCode) {
            case 1:
                stopLoading();
                // A repCode of "999999" is treated as a server error and only its message is
                // shown; dataList keeps its rows.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
                } else {
                    // null, "[null]", "[]" and "null" all mean no data. The list is cleared only
                    // for page one, so an empty later page keeps the loaded rows and leaves pageNo
                    // unchanged.
                    if (result.getData() == null || "[null]".equals(result.getData())
                            || "[]".equals(result.getData()) || "null".equals(result.getData())) {
                        if (pageNo == 1) {
                            dataList.clear();
                            adapter.setData(dataList, editMode);
                            resetSelection();
                        }
                    } else {
                        // The payload is nested: data parses to PeiXunJianKongModel, its
                        // specialAttention string parses to PlanListModel, and that model's list
                        // string parses to the PeiXunListModel rows.
                        PeiXunJianKongModel courseModel = com.alibaba.fastjson.JSON.parseObject(result.getData(),
                                PeiXunJianKongModel.class);
                        if (courseModel == null) {
                            if (pageNo == 1) {
                                dataList.clear();
                                adapter.setData(dataList, editMode);
                                resetSelection();
                            }
                        } else {
                            PlanListModel trainList = com.alibaba.fastjson.JSON.parseObject(courseModel.getSpecialAttention(),
                                    PlanListModel.class);
                            List<PeiXunListModel> list = com.alibaba.fastjson.JSON.parseArray(trainList.getList(),
                                    PeiXunListModel.class);
                            if (list != null && list.size() > 0) {
                                // The page goes through messageHandler with what set to
                                // requestMode, for example 0 after a refresh or search and 1 after
                                // load-more.
                                Message msg = new Message();
                                msg.obj = list;
                                msg.what = requestMode;
                                messageHandler.sendMessage(msg);
                            } else {
                                if (pageNo == 1) {
                                    dataList.clear();
                                    adapter.setData(dataList, editMode);
                                    resetSelection();
                                }

                            }
                        }
                    }
                }
                break;
            case 3:
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
                } else {
                    // Leaves edit mode after a cancellation. setChecked fires the toggle's
                    // listener only if it was checked, and that listener also unchecks the rows
                    // and re-enables pull refresh and load-more.
                    editMode = false;
                    editCheckBox.setText("编辑");
                    editCheckBox.setChecked(editMode);
                    choiceBar.setVisibility(View.GONE);
                    requestMode = 0;
                    pageNo = 1;
                    resetSelection();
                    // Clearing the search field fires the text watcher, which requests page one
                    // again with requestMode 0.
                    searchInput.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends both the pull-refresh and the load-more indicators; it is called for list replies, for
     * refreshes and for every failure.
     */
    public void stopLoading() {
        //刷新完成
        listView.stopRefresh();
        //加载完成
        listView.stopLoadMore();

    }

    @Override
    protected void onNetFailure(Throwable t, int requestCode, String strMsg,
                                int errorNo) {
        super.onNetFailure(t, requestCode, strMsg, errorNo);
        // Stops the indicators for any failed request, so the list does not stay in a loading
        // state.
        stopLoading();
    }

    @Override
    public void onRefresh() {
        requestMode = 0;
        pageNo = 1;
        requestPlanList();

        stopLoading();

    }

    @Override
    public void onLoadMore() {
        // Keeps pageNo, which the handler advanced after the last non-empty page, and switches to
        // append mode. For example, after a first page of 10 rows pageNo is 2, so page 2 is
        // requested and appended.
        requestMode = 1;
        requestPlanList();


    }

    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // pageNo advances only when a page has rows, so the next load-more asks for the
            // following page.
            List<PeiXunListModel> data = (List<PeiXunListModel>) msg.obj;
            if(data != null && data.size() != 0){
                pageNo++;
            }
            // -1 (first load) and 0 (refresh or search) replace dataList with the new page; 1
            // appends the page to it.
            switch (msg.what) {
                case -1:
                    dataList = data;
                    break;
                case 0:
                    dataList = data;
                    break;
                case 1:
                    dataList.addAll(data);
                    break;
                default:
                    break;
            }

            adapter.setData(dataList, editMode);
            listView.stopLoadMore();
        }

    };
}
