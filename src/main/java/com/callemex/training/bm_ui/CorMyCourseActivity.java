/*
 * Lists the user's classrooms in two grids, one filled from the reply's ClassRoomQY array
 * (enterpriseCourses) and one from ClassRoomZL (zyCourses). Tapping a classroom opens
 * CorMyCourseSubListActivity with type "1" or "0" respectively. Every load uses request id 1 on
 * the same endpoint: the first load and pull-to-refresh send no filter, and a search adds the
 * trimmed search text as class_name. onNetSuccess parses both arrays, hands them to the adapters
 * and sets grid and tip visibility. Tapping a classroom sets needRefresh, so onResume reloads the
 * grids when the user comes back.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.MyCourseAdapter;
import com.callemex.training.bm_ui.adapter.MyCourseZyAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.MyCourseDataModel;
import com.callemex.training.bm_ui.model.MyCourseDataQiYeModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.ui.customview.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我的课程
 */
public class CorMyCourseActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

    EditText searchEdit;
    MyGridView courseGridView;
    MyCourseAdapter enterpriseAdapter;
    MyCourseZyAdapter zyAdapter;
    TextView backButton;
    RelativeLayout topBarContainer;
    ImageView searchButton;
    MyGridView zyGridView;
    List<HashMap<String, String>> courseRows = new ArrayList<HashMap<String, String>>();
    /**
     * Each parsed reply replaces these lists with new objects. The click listeners read the fields
     * at tap time, so a tap indexes the list most recently handed to its adapter.
     */
    List<MyCourseDataQiYeModel> enterpriseCourses = new ArrayList<MyCourseDataQiYeModel>();
    List<MyCourseDataQiYeModel> zyCourses = new ArrayList<MyCourseDataQiYeModel>();
    TextView qyTipsView, zyTipsView;
    private PullToRefreshScrollView refreshScrollView = null;
    //跳转后 回来刷新
    boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_my_course);
        initTop();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RTApplication.getInstance().isLoggedIn()) {
            topBarContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
        // needRefresh is set by a grid tap before leaving. The reload goes through onRefresh, so
        // it shows no dialog, and clearing the flag stops later resumes from reloading again.
        if (needRefresh) {
            //刷新
            onRefresh(refreshScrollView);
            needRefresh = false;
        }
    }

    @Override
    public void initTop() {
        topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        backButton = (TextView) findViewById(R.id.top_back);
        backButton.setText("我的课堂");
        backButton.setOnClickListener(this);
        // The pull-to-refresh view is wired here because both onNetSuccess and onNetFailure call
        // onRefreshComplete on it.
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        refreshScrollView.setOnRefreshListener(this);
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.edt_search);
        searchButton = (ImageView) findViewById(R.id.img_search);
        zyTipsView = (TextView) findViewById(R.id.tv_zy_tips);
        qyTipsView = (TextView) findViewById(R.id.tv_qy_tips);
        zyGridView = (MyGridView) findViewById(R.id.gridview_zy);
        courseGridView = (MyGridView) findViewById(R.id.gridview);
        searchButton.setOnClickListener(this);
        //获取数据
        requestCourseList(true);
        enterpriseAdapter = new MyCourseAdapter(this, enterpriseCourses);
        courseGridView.setAdapter(enterpriseAdapter);
        zyAdapter = new MyCourseZyAdapter(this, zyCourses);
        zyGridView.setAdapter(zyAdapter);
        courseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The flag is set before the sub-list screen starts so onResume reloads both grids
                // on return. This grid sends type "1", the other grid sends "0".
                needRefresh = true;
                Intent intent = new Intent(CorMyCourseActivity.this, CorMyCourseSubListActivity.class);
                intent.putExtra("classId", enterpriseCourses.get(position).getId());
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        zyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                needRefresh = true;
                Intent intent = new Intent(CorMyCourseActivity.this, CorMyCourseSubListActivity.class);
                intent.putExtra("classId", zyCourses.get(position).getId());
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Reacts to the keyboard's search action or to a hardware Enter key-down. The keyboard
            // is hidden first; then blank text after trimming reloads the full list, and any other
            // text runs the filtered search. Unlike the search icon, this path does not clear the
            // grids, so the old items stay until the reply replaces them.
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 点击搜索按钮时触发事件
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // 获取EditText的文字
                    if (TextUtils.isEmpty(searchEdit.getText().toString()
                            .trim())) {
                        requestCourseList(true);
                    } else {
                        searchCourseList();
                    }
                    // Returning true consumes the action; any other action returns false and keeps
                    // the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.img_search:
                // Both branches empty the two lists and adapters before requesting. The grids
                // therefore go blank while the request runs and stay blank if the reply carries no
                // data.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    enterpriseCourses.clear();
                    enterpriseAdapter.setModels(enterpriseCourses);
                    zyCourses.clear();
                    zyAdapter.setModels(zyCourses);
                    requestCourseList(true);
                } else {
                    enterpriseCourses.clear();
                    enterpriseAdapter.setModels(enterpriseCourses);
                    zyCourses.clear();
                    zyAdapter.setModels(zyCourses);
                    searchCourseList();
                }
                break;
            default:
                break;
        }
    }

    private void requestCourseList(boolean showDialog) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            // Uses the same request id as searchCourseList, so onNetSuccess treats a full list and
            // a filtered one alike.
            httpPost("MobiClassRoomAction/getClassRoomList", params, 1, showDialog);
        }
    }

    private void searchCourseList() {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            // Callers run searchCourseList only when this trimmed text is non-empty.
            params.put("class_name", searchEdit.getText().toString().trim());
            httpPost("MobiClassRoomAction/getClassRoomList", params, 1, true);
        }
    }

    @Override
    protected void onNetFailure(Throwable t, int requestId, String jsonResult, int whichErr) {
        super.onNetFailure(t, requestId, jsonResult, whichErr);
        // Stops the pull indicator for any failed request.
        refreshScrollView.onRefreshComplete();
    }

    @Override
    public void onNetSuccess(RequestResult result, int requestId) {
        super.onNetSuccess(result, requestId);
        switch (requestId) {
            case 1:
                // Called first, so every outcome of this reply stops the pull indicator, including
                // the error code and empty data.
                refreshScrollView.onRefreshComplete();

                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                } else {
                    // The empty markers leave both grids and the tip as they were.
                    if (result.getData() == null || "[null]".equals(result.getData()) || "[]".equals(result.getData()) || "null".equals(result.getData())) {

                    } else {
                        MyCourseDataModel dataModel = JSON.parseObject(result.getData(), MyCourseDataModel.class);
                        // parseArray can give null. Each null or empty result is replaced below
                        // with a new empty list, so the adapters and click listeners receive a
                        // non-null list.
                        enterpriseCourses = JSON.parseArray(dataModel.getClassRoomQY(), MyCourseDataQiYeModel.class);
                        zyCourses = JSON.parseArray(dataModel.getClassRoomZL(), MyCourseDataQiYeModel.class);
                        if (enterpriseCourses == null || enterpriseCourses.size() <= 0) {
                            enterpriseCourses = new ArrayList<MyCourseDataQiYeModel>();
                            enterpriseAdapter.setModels(enterpriseCourses);
                            courseGridView.setVisibility(View.GONE);
                            qyTipsView.setVisibility(View.VISIBLE);
                        } else {
                            enterpriseAdapter.setModels(enterpriseCourses);
                            courseGridView.setVisibility(View.VISIBLE);
                        }
                        if (zyCourses == null || zyCourses.size() <= 0) {
                            zyCourses = new ArrayList<MyCourseDataQiYeModel>();
                            zyAdapter.setModels(zyCourses);
                            zyGridView.setVisibility(View.GONE);
                        } else {
                            zyAdapter.setModels(zyCourses);
                            zyGridView.setVisibility(View.VISIBLE);
                        }
                        // In the end qyTipsView stays visible only when both lists are empty. For
                        // example, with 0 QY classrooms and 3 ZL ones, the block above shows the
                        // tip and this block hides it again, leaving only the ZL grid visible.
                        if ((enterpriseCourses == null || enterpriseCourses.size() <= 0) && (zyCourses == null || zyCourses.size() <= 0)) {
                            qyTipsView.setVisibility(View.VISIBLE);
                        } else {
                            qyTipsView.setVisibility(View.GONE);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-to-refresh reloads the unfiltered list even when search text is present, and shows
        // no dialog.
        requestCourseList(false);
    }
}
