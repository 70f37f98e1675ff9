/*
 * Shows one classroom's courses as a paged, pull-to-refresh list filtered by completion state and
 * ranking, and opens LectureDetailActivity for a tapped course. Filter taps and pull-down reset
 * pageNo to 1, empty the list and request again; pull-up requests the next page. pendingAction
 * records how a reply is to be merged. onNetSuccess extracts the reply's "list" array and posts it
 * to messageHandler with that value as msg.what; the handler replaces or appends to courses,
 * advances pageNo and stops the pull indicator. classId and courseType come from the launching
 * Intent and are sent with every request.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.MyCourseSubAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.MyCourserSubModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.ui.activity.LectureDetailActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 我的课程, 分类显示 界面
 */
public class CorMyCourseSubListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    TextView backButton, allTab, goodRatingTab, hotTab;
    ImageView leftTabButton, rightTabButton;
    PullToRefreshListView listView;
    MyCourseSubAdapter courseAdapter;
    List<MyCourserSubModel> courses = new ArrayList<MyCourserSubModel>();
    RelativeLayout topBarContainer;
    LinearLayout tabBackground;

    /**
     * These are the merge modes for messageHandler: REFRESH_WHAT replaces the list and
     * LOAD_MORE_WHAT appends to it. pendingAction is -1 for the first load and for filter changes,
     * and -1 also replaces.
     */
    final int REFRESH_WHAT = 0x11;
    final int LOAD_MORE_WHAT = 0x12;

    int pendingAction = -1;

    /**
     * pageNo is the next page to request and starts at 1. Only messageHandler advances it, and
     * only after a non-empty page, so after a failed or empty reply the next pull-up asks for the
     * same page again.
     */
    int pageNo = 1;
    /**
     * rankId is the ranking filter: empty for all, with "0" and "1" set by the two ranking tabs in
     * onClick.
     */
    String rankId = "";
    String finishFlag = "0";   //0表示未完成
    String classId = "";
    String courseType = "";

    //回来刷新
    boolean resumeRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_my_course_sub);
        Intent intent = getIntent();
        // Read once here and reused for every page request; CorMyCourseActivity passes type "1" or
        // "0" depending on which grid was tapped.
        classId = intent.getStringExtra("classId");
        courseType = intent.getStringExtra("type");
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

        // resumeRefresh is set after a course is opened. The flag is cleared first, and the reload
        // goes through onPullDownToRefresh, which empties the list and fetches page 1 again.
        if (resumeRefresh) {
            resumeRefresh = false;
            onPullDownToRefresh(listView);

        }
    }

    @Override
    public void initTop() {
        topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        backButton = (TextView) findViewById(R.id.top_back);
        backButton.setText("课程");
        backButton.setOnClickListener(this);
        leftTabButton = (ImageView) findViewById(R.id.top_title_left);
        rightTabButton = (ImageView) findViewById(R.id.top_title_right);
        tabBackground = (LinearLayout) findViewById(R.id.top_title_bg);
        leftTabButton.setOnClickListener(this);
        rightTabButton.setOnClickListener(this);
    }

    private void initViews() {
        allTab = (TextView) findViewById(R.id.tv_quanbu);
        goodRatingTab = (TextView) findViewById(R.id.tv_haopingbang);
        hotTab = (TextView) findViewById(R.id.tv_rebobang);
        allTab.setOnClickListener(this);
        goodRatingTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.mListView);
        //初始化tab
        rankId = "";
        updateTabColors();
        allTab.setTextColor(Color.parseColor("#EF5B4F"));
        finishFlag = "0";
        tabBackground.setBackgroundResource(R.drawable.mycourse_sublist_tab_0);
        pendingAction = -1;
        pageNo = 1;
        requestCourseList();
        //初始化listView
        courseAdapter = new MyCourseSubAdapter(this, courses);
        listView.setAdapter(courseAdapter);
        // The empty view appears whenever the adapter has no rows, including while a filter change
        // waits for its reply after the list was cleared.
        listView.setEmptyView(createEmptyView("暂无数据~~"));
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Resets all three ranking tabs to grey; each caller then colours only the selected tab, so
     * exactly one stays highlighted.
     */
    public void updateTabColors() {
        allTab.setTextColor(Color.parseColor("#333333"));
        goodRatingTab.setTextColor(Color.parseColor("#333333"));
        hotTab.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Inflated without a parent. An empty or null tip keeps the text from the layout.
     */
    public View createEmptyView(String tip) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.bm_common_empty,
                null);
        TextView tipTextView = (TextView) emptyView.findViewById(R.id.tv_empty_tips);
        if (!TextUtils.isEmpty(tip)) {
            tipTextView.setText(tip);
        }
        return emptyView;
    }

    @Override
    public void onClick(View v) {
        // Every tab branch follows the same steps: set its filter, switch to replace mode, reset
        // to page 1, empty the list and adapter, then request. Because the list is cleared first,
        // rows from the old filter never mix with the new ones.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_title_left: {
                finishFlag = "0";
                tabBackground.setBackgroundResource(R.drawable.mycourse_sublist_tab_0);
                //获取课程列表
                pendingAction = -1;
                pageNo = 1;
                courses.clear();
                courseAdapter.setCourses(courses);
                requestCourseList();
            }
            break;
            case R.id.top_title_right: {
                // finish "1" selects the other completion state, and the background drawable
                // changes to show which side is active.
                finishFlag = "1";
                tabBackground.setBackgroundResource(R.drawable.mycourse_sublist_tab_1);
                //获取课程列表
                pendingAction = -1;
                pageNo = 1;
                courses.clear();
                courseAdapter.setCourses(courses);
                requestCourseList();

            }
            break;
            case R.id.tv_quanbu:
                rankId = "";
                updateTabColors();
                allTab.setTextColor(Color.parseColor("#EF5B4F"));
                //获取课程列表
                pendingAction = -1;
                pageNo = 1;
                courses.clear();
                courseAdapter.setCourses(courses);
                requestCourseList();
                break;
            case R.id.tv_rebobang: {
                rankId = "0";
                updateTabColors();
                hotTab.setTextColor(Color.parseColor("#EF5B4F"));
                //获取课程列表
                pendingAction = -1;
                pageNo = 1;
                courses.clear();
                courseAdapter.setCourses(courses);
                requestCourseList();

            }
            break;
            case R.id.tv_haopingbang: {
                rankId = "1";
                updateTabColors();
                goodRatingTab.setTextColor(Color.parseColor("#EF5B4F"));
                //获取课程列表
                pendingAction = -1;
                pageNo = 1;
                courses.clear();
                courseAdapter.setCourses(courses);
                requestCourseList();
            }
            break;
            default:
                break;
        }
    }

    private void requestCourseList() {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("class_id", classId);
            params.put("rank_id", rankId);    //1表示按评分排序
            params.put("type", courseType);//1表示企业课程，0表示资源课程
            params.put("finish", finishFlag);  //0表示未完成
            // Pages hold 10 rows. pageNo is sent as text; for example, it is "3" after two
            // successful pages.
            params.put("pageRow", "10");
            params.put("pageNo", pageNo + "");

            params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            // Request id 1 routes the reply to case 1 in onNetSuccess. The merge mode is not sent;
            // it is read from pendingAction when the reply is handled.
            httpPost("MobiClassRoomAction/getCourseList", params, 1, true);
        }
    }

    @Override
    public void onNetSuccess(RequestResult result, int requestId) {
        super.onNetSuccess(result, requestId);
        switch (requestId) {
            case 1:
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                    listView.onRefreshComplete();
                } else {
                    if (result.getData() == null || "[null]".equals(result.getData()) || "[]".equals(result.getData()) || "null".equals(result.getData())) {
                        listView.onRefreshComplete();
                    } else {
                        try {
                            // The data is an object whose "list" field holds the course array.
                            // org.json pulls that field out as text, then fastjson maps it to
                            // models. Malformed JSON lands in the catch, which only stops the pull
                            // indicator.
                            JSONObject obj = new JSONObject(result.getData());
                            String jsonString = obj.optString("list");
                            // optString returns an empty string when "list" is absent. An absent,
                            // null or empty array therefore leaves the list unchanged and pageNo
                            // not advanced.
                            if (TextUtils.isEmpty(jsonString) || jsonString == null || "[null]".equals(jsonString) || "[]".equals(jsonString) || "null".equals(jsonString)) {
                                listView.onRefreshComplete();
                            } else {
                                List<MyCourserSubModel> subModels = JSON.parseArray(jsonString, MyCourserSubModel.class);
                                if (subModels == null || subModels.size() <= 0) {
                                    listView.onRefreshComplete();
                                } else {
                                    // Posting to messageHandler moves the merge to a later turn of
                                    // the main thread's message queue. msg.what carries
                                    // pendingAction as it stands when this reply is handled.
                                    Message msg = new Message();
                                    msg.obj = subModels;
                                    msg.what = pendingAction;
                                    messageHandler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            listView.onRefreshComplete();
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNetFailure(Throwable t, int requestId, String jsonResult, int whichErr) {
        super.onNetFailure(t, requestId, jsonResult, whichErr);
        listView.onRefreshComplete();
    }

    /**
     * Created as a field, so the handler is bound to the looper of the thread that constructs the
     * activity, which is the main thread.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<MyCourserSubModel> subModels = (List<MyCourserSubModel>) msg.obj;
            // pageNo advances for every delivered page, whatever the mode. After the first load of
            // page 1 it becomes 2, so the next pull-up asks for page 2 and appends it.
            pageNo++;
            switch (msg.what) {
                case -1:
                    // The parsed list itself becomes courses, so later clear() and add() calls act
                    // on that list.
                    courses = subModels;
                    break;
                case REFRESH_WHAT:
                    courses = subModels;
                    break;
                case LOAD_MORE_WHAT:
                    // Appends to the same list object the adapter already holds, then setCourses
                    // below passes that list again.
                    for (int i = 0; i < subModels.size(); i++) {
                        courses.add(subModels.get(i));
                    }
                    break;
                default:
                    break;
            }
            courseAdapter.setCourses(courses);
            listView.onRefreshComplete();
        }

    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新    ------- pageNo 重置1 ---------
        pendingAction = REFRESH_WHAT;
        //获取课程列表
        pageNo = 1;
        // Emptied before the request, so if the request fails the list stays empty and the empty
        // view shows.
        courses.clear();
        courseAdapter.setCourses(courses);
        requestCourseList();
    }

    /**
     * Load-more does not clear the list or reset pageNo; it requests the page number that the last
     * successful page already advanced to.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 加载更多 ------- 进行网络请求 -------------
        pendingAction = LOAD_MORE_WHAT;
        //获取课程列表
        requestCourseList();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(CorMyCourseSubListActivity.this,
                LectureDetailActivity.class);
        // position indexes courses directly: lectureId takes the course's id and distribution_id
        // takes its course_id.
        intent.putExtra("lectureId", courses.get(position).getId());
        intent.putExtra("distribution_id", courses.get(position).getCourse_id());
        intent.putExtra("whereFrom", 2);
        startActivity(intent);
        // Set after startActivity, so the list reloads from page 1 when this screen resumes after
        // the detail screen closes.
        resumeRefresh = true;
    }
}
