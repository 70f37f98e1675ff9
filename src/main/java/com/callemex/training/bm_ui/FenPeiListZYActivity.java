/*
 * Shows a paged, searchable list of a class's courses and lets the user check courses one by one
 * or all at once. It then collects training options and a date in a bottom panel, and opens
 * PersonActivity with the chosen course ids. loadCourses requests a page, onNetSuccess parses the
 * reply, and the handler either replaces courseList or appends to it according to loadMode.
 * pageNo, loadMode, selectAllFlag and selectedIds are shared by the handler, the list callbacks
 * and the click listeners, so each fresh query sets loadMode to 0 and pageNo to 1 before calling
 * loadCourses. The first load starts during onCreate, from initDateSelector.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.KeChengAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.util.DateUtils2;
import com.callemex.training.bm_ui.model.KeChengListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.person.PersonActivity;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.TimeSelector;
import com.callemex.training.bm_ui.view.XListView;
import com.callemex.training.bm_ui.view.AssignPanel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class FenPeiListZYActivity extends BaseActivity implements View.OnClickListener, XListView.OnXListViewListener {
    TextView titleView;
    RelativeLayout topBar;
    private Button addButton;
    private ImageView searchButton, selectAllIcon;
    private TextView emptyView;
    private XListView listView;
    private KeChengAdapter adapter;
    private EditText searchInput;
    private AssignPanel bottomBar;
    private TimeSelector timeSelector;
    private String classId;
    /**
     * The single list the adapter displays. The handler, select-all, item clicks and the add
     * button all read or change it, and each change is pushed to the adapter with setCourses.
     */
    private List<KeChengListModel> courseList = new ArrayList<>();
    //是集体还是个人        1是个人 2是集体
    private String peixunId = "1";
    /**
     * Job-type and qualification flags passed to PersonActivity. Their radio listeners set "1" for
     * the first button and "0" for the second.
     */
    private String gzId = "1";
    private String zgId = "1";
    private String extraText = "";
    private String typeId = "";
    /**
     * 1 while select-all is on and 0 otherwise. While it is 1, the handler checks items from
     * appended pages.
     */
    int selectAllFlag = 0;
    /**
     * Comma-terminated id list, e.g. checked ids 3 and 7 give "3,7,". It is rebuilt from the
     * checked items when the add button is pressed.
     */
    String selectedIds = "";
    /**
     * 0:普通查询
     * 1:搜索查询
     */
    private int searchMode = 0;
    private int pageStart = 1;
    /**
     * Tells the handler what to do with a fetched page. -1 is in effect only for the initial load,
     * 0 replaces the list and 1 appends to it.
     */
    int loadMode = -1;
    /**
     * Next page number to request. It starts at 1, is reset to 1 by each fresh query and is
     * advanced by the handler only when a page arrives with items.
     */
    private int pageNo = 1;
    private int lastIndex = -1;

    /**
     * Receives a parsed page from onNetSuccess, with loadMode carried as msg.what. Trace: pageNo
     * is 1 and a page of 10 arrives, so pageNo becomes 2 and the next onLoadMore asks for page 2.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<KeChengListModel> tempCourses = (List<KeChengListModel>) msg.obj;
            if (tempCourses != null && tempCourses.size() != 0) {
                pageNo++;
            }
            switch (msg.what) {
                // Both -1 and 0 replace the list and clear the selection state, so a new query
                // starts with the select-all icon off.
                case -1:
                    courseList = tempCourses;
                    resetSelection();
                    break;
                case 0:
                    courseList = tempCourses;
                    resetSelection();
                    break;
                // Appending keeps select-all consistent. With selectAllFlag 1, new items are
                // checked and their ids are added to selectedIds; otherwise they arrive unchecked.
                case 1:
                    for (int x = 0; x < tempCourses.size(); x++) {
                        if (selectAllFlag == 1) {
                            tempCourses.get(x).setChecked(true);
                            selectedIds += tempCourses.get(x).getId() + ",";
                        } else {
                            tempCourses.get(x).setChecked(false);
                        }
                        courseList.add(tempCourses.get(x));
                    }
                    break;
            }
            // Every case refreshes the adapter and ends the pull-to-refresh and load-more
            // indicators.
            adapter.setCourses(courseList);
            stopLoading();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because it
        // must be set before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bm_activity_fenpei_list);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            initViews();
            initDateSelector();

            initListeners();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The top bar takes the logged-in user's enterprise color; without a login it gets a fixed
        // default color.
        if (RTApplication.getInstance().isLoggedIn()) {
            topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        // Top
        emptyView = (TextView) findViewById(R.id.no_msg);
        emptyView.setVisibility(View.GONE);
        searchButton = (ImageView) findViewById(R.id.show_search);
        searchInput = (EditText) findViewById(R.id.show_input);
        topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        // class_id and type_id come from the starting intent. Both are used in the course request
        // and passed on to PersonActivity.
        classId = getIntent().getStringExtra("class_id");
        typeId = getIntent().getStringExtra("type_id");

        // Bottom
        bottomBar = new AssignPanel(this);
        // Content
        selectAllIcon = (ImageView) findViewById(R.id.img_quanxuan);
        addButton = (Button) findViewById(R.id.add_ok);
        // Course List
        listView = (XListView) findViewById(R.id.fenpei_lsit_show);
        adapter = new KeChengAdapter(this, courseList);
        listView.setAdapter(adapter);
        // Pull-down refresh and pull-up load are both enabled and route to onRefresh and
        // onLoadMore through the listener set below.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        this.searchButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.top_back);
        titleView.setText("选择课程");
        titleView.setOnClickListener(this);
        // The date text starts as today's date in yyyy-MM-dd form. Picking a time in the
        // TimeSelector overwrites it.
        bottomBar.getDateText().setText(getCurrentDate());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            // Empty or blank input only shows a prompt. Otherwise a fresh first-page search
            // starts, with the typed text sent as coursename.
            case R.id.show_search:
                searchMode = 1;
                if (StringUtils.isEmpty(searchInput.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入姓名后再查询");
                } else {
                    loadMode = 0;
                    pageNo = 1;
                    loadCourses(true);
                }
                break;
        }
    }

    /**
     * 时间选择初始化
     */
    private void initDateSelector() {
        long kd = 86400000L + DateUtils2.toMillis(DateUtils2.getCurrentTime());
        String kw = DateUtils2.getCurrentTime();
        // The selector's upper bound is the current time string with its leading four-character
        // year increased by one, so times up to a year ahead can be picked. The lower bound is the
        // current time.
        long nin = Long.valueOf(kw.substring(0, 4)) + 1;
        String nan = nin + kw.substring(4, kw.length());
        //初始化课程列表
        loadCourses(true);
        timeSelector = new TimeSelector(this, new TimeSelector.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                bottomBar.getDateText().setText("" + time);
            }
        }, DateUtils2.getCurrentTime(), nan);
        timeSelector.setScrollTypes(TimeSelector.SCROLLTYPE.YEAR, TimeSelector.SCROLLTYPE.MONTH, TimeSelector.SCROLLTYPE.DAY, TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);
    }

    private void initListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key-down.
                // Returning true consumes the event, and other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // 不能为空
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard from the focused view's window before the input is
                    // checked and the search runs.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (StringUtils.isEmpty(searchInput.getText().toString().trim())) {
                        ToastUtil.show(FenPeiListZYActivity.this, "请输入姓名后再查询");
                    } else {
                        loadMode = 0;
                        pageNo = 1;
                        loadCourses(true);
                    }

                    return true;
                }
                return false;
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
                // Clearing the field reloads the unfiltered first page, because loadCourses sends
                // an empty coursename when the input is empty.
                if (s.toString() == null || s.toString().length() == 0) {
                    loadMode = 0;
                    pageNo = 1;
                    loadCourses(true);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedIds is rebuilt from the current check states here, because item clicks
                // and the select-all toggle change only the items' checked flags.
                selectedIds = "";
                for (int x = 0; x < courseList.size(); x++) {
                    if (courseList.get(x).isChecked()) {
                        selectedIds += courseList.get(x).getId() + ",";
                    }
                }
                // If no course is checked, selectedIds stays empty and only a prompt appears, so
                // the panel never opens with an empty id list.
                if (TextUtils.isEmpty(selectedIds)) {
                    ToastUtil.show(FenPeiListZYActivity.this, "请选择课程之后再进行分配");
                } else {
                    bottomBar.show();
                }
            }
        });
        bottomBar.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBar.dismiss();
                Intent intent = new Intent(FenPeiListZYActivity.this,
                        PersonActivity.class);
                intent.putExtra("class_id", classId);

                // Drops the trailing comma, e.g. "3,7," is sent as "3,7". This relies on the add
                // button having opened the panel only with a non-empty selectedIds.
                intent.putExtra("course_id", selectedIds.substring(0, selectedIds.length() - 1));
                intent.putExtra("dept_id", "");
                intent.putExtra("peixun_id", peixunId);
                intent.putExtra("gz_id", gzId);
                intent.putExtra("zg_id", zgId);
                // time_id is whatever text the date field shows: either today's date or the last
                // TimeSelector choice.
                intent.putExtra("time_id", bottomBar.getDateText().getText().toString());
                intent.putExtra("type_id", typeId);
                intent.putExtra("tag", "kecheng");


                startActivity(intent);
            }
        });
        bottomBar.getTimeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector.show();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // The clicked position is one ahead of the courseList index, so position 1 toggles
                // entry 0.
                if (courseList.get(pos - 1).isChecked()) {
                    courseList.get(pos - 1).setChecked(false);
                } else {
                    courseList.get(pos - 1).setChecked(true);
                }
                adapter.setCourses(courseList);
                //update select
                updateSelectAllState();

            }
        });

        bottomBar.getTrainingTypeGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        // 个人
                        peixunId = "1";
                        System.out.println("个人");
                        break;
                    case R.id.radio2:
                        // 集体
                        peixunId = "2";
                        System.out.println("集体");
                        break;
                }
            }
        });
        bottomBar.getJobTypeGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // These radio ids match the ids in the other two groups, but each listener is
                // bound to its own group, so only gzId changes here.
                switch (checkedId) {
                    case R.id.radio1:
                        gzId = "1";
                        break;
                    case R.id.radio2:
                        gzId = "0";
                        break;
                }
            }
        });
        bottomBar.getQualificationGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        zgId = "1";
                        break;
                    case R.id.radio2:
                        zgId = "0";
                        break;
                }
            }
        });
        // Switches between all checked and all unchecked, flipping selectAllFlag and the icon.
        // selectedIds is not touched here; the add button recomputes it.
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAllFlag == 0) {
                    selectAllFlag = 1;
                    for (int x = 0; x < courseList.size(); x++) {
                        courseList.get(x).setChecked(true);
                    }
                    adapter.setCourses(courseList);
                    selectAllIcon.setImageResource(R.drawable.checkbox_selected);
                } else {
                    selectAllFlag = 0;
                    for (int x = 0; x < courseList.size(); x++) {
                        courseList.get(x).setChecked(false);
                    }
                    adapter.setCourses(courseList);
                    selectAllIcon.setImageResource(R.drawable.checkbox_normal);
                }
            }
        });

    }

    /**
     * Counts unchecked items. Zero unchecked turns the select-all icon and flag on, and any
     * unchecked item turns them off. Example: 3 items with 2 checked give a count of 1, so the
     * flag becomes 0.
     */
    protected void updateSelectAllState() {
        int mIsAllState = 0;
        for (int x = 0; x < courseList.size(); x++) {
            if (!courseList.get(x).isChecked()) {
                mIsAllState++;
            }
        }
        if (mIsAllState == 0) {
            selectAllIcon.setImageResource(R.drawable.checkbox_selected);
            selectAllFlag = 1;
        } else {
            selectAllIcon.setImageResource(R.drawable.checkbox_normal);
            selectAllFlag = 0;
        }
    }

    /**
     * Clears the id string and the select-all icon and flag. The items' own checked flags are left
     * as they are.
     */
    public void resetSelection() {
        selectedIds = "";
        selectAllIcon.setImageResource(R.drawable.checkbox_normal);
        selectAllFlag = 0;
    }

    /**
     * Without a login it redirects to login and sends nothing. Otherwise it posts a page request
     * with request code 1, which onNetSuccess matches.
     */
    private void loadCourses(boolean showLoadingDialog) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("class_id", classId);
            // A type_id of "2" sends type "0"; any other value sends type "1".
            if (typeId.equals("2")) {
                params.put("type", "0");
            } else {
                params.put("type", "1");
            }
            params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            if (StringUtils.isEmpty(searchInput.getText().toString())) {
                params.put("coursename", "");
            } else {
                params.put("coursename", searchInput.getText().toString());
            }
            // Pages hold 10 rows, and pageNo selects which page is returned.
            params.put("pageRow", "10");
            params.put("pageNo", pageNo + "");
            httpPost("MobiClassRoomAction/getCourseLists", params, 1, showLoadingDialog);
        }
    }

    @Override
    public void onNetSuccess(RequestResult data, int type) {
        super.onNetSuccess(data, type);
        switch (type) {
            case 1:
                stopLoading();
                // Response code "999999" only shows the server's repMsg; the list and pageNo stay
                // as they were.
                if ("999999".equals(data.getRepCode())) {
                    this.showToast(data.getRepMsg(), 0);
                } else {
                    // A data string that is null, or is the literal text "[null]", "[]" or "null",
                    // is handled as no results.
                    if (data.getData() != null && !"[null]".equals(data.getData())
                            && !"[]".equals(data.getData()) && !"null".equals(data.getData())) {
                        try {
                            JSONObject obj = new JSONObject(data.getData());
                            // Course items are read with fastjson from the "list" field of the
                            // data object.
                            List<KeChengListModel> list = com.alibaba.fastjson.JSON.parseArray(obj.optString("list"), KeChengListModel.class);
                            if (list != null && list.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                Message msg = new Message();
                                msg.obj = list;
                                msg.what = loadMode;
                                handler.sendMessage(msg);

                            } else {
                                // An empty result on page 1 empties the list, shows the empty view
                                // and resets the selection. On later pages the loaded list stays,
                                // so loading past the end keeps what is shown.
                                if (pageNo == 1) {
                                    courseList.clear();
                                    adapter.setCourses(courseList);
                                    emptyView.setVisibility(View.VISIBLE);
                                    resetSelection();
                                }
                            }
                        } catch (Exception e) {
                            // A parsing failure shows a toast and, on page 1, falls back to the
                            // same empty state.
                            this.showToast("数据加载失败", 0);
                            if (pageNo == 1) {
                                courseList.clear();
                                adapter.setCourses(courseList);
                                emptyView.setVisibility(View.VISIBLE);
                                resetSelection();
                            }
                        }
                    } else {
                        if (pageNo == 1) {
                            courseList.clear();
                            adapter.setCourses(courseList);
                            emptyView.setVisibility(View.VISIBLE);
                            resetSelection();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onNetFailure(Throwable arg0, int type, String strMsg, int isOldInterface) {
        // A failed request only stops the indicators; courseList, pageNo and loadMode keep their
        // values.
        stopLoading();
    }

    public String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    @Override
    public void onRefresh() {
        loadMode = 0;
        pageNo = 1;
        loadCourses(true);
        // stopLoading right after the request ends the refresh indicator at once, and the handler
        // calls it again when the data arrives.
        stopLoading();
    }

    @Override
    public void onLoadMore() {
        // pageNo is not reset here, so the request uses the value the handler advanced after the
        // last non-empty page.
        loadMode = 1;
        loadCourses(true);
    }

    public void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
