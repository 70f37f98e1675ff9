/*
 * Shows one teacher's profile and a grid of that teacher's courses, for the id passed in the extra
 * "tId". loadTeacher posts that id with the user id under request code 1. It runs once from
 * bindViews and again on each pull-down refresh. onNetSuccess fills the header views and replaces
 * the course list that the grid shows, and every branch of case 1 and any network failure end the
 * refresh animation. Tapping a course opens the lecture screen only when its iswatch flag is "1".
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.TeacherDetailAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TeacherDetailAllModel;
import com.callemex.training.bm_ui.model.TeacherDetailItemModel;
import com.callemex.training.bm_ui.model.TeacherInfoModel;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.customview.MyGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 教师风云榜详情页面
 */
public class TeaRankMessageActivity extends BaseActivity implements OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    RelativeLayout topBar;
    TextView topBackView;

    RoundedCornerImageView avatar;
    TextView nameView, titleView, praiseView, profileView, clicksView, courseCountView;
    private MyGridView courseGrid;
    private PullToRefreshScrollView scrollView = null;

    TeacherDetailAdapter adapter;
    /**
     * The adapter and the grid click listener both read this field. onNetSuccess replaces it with
     * each new non-empty reply list.
     */
    List<TeacherDetailItemModel> courses = new ArrayList<TeacherDetailItemModel>();
    /**
     * getStringExtra replaces this default in onCreate, and it returns null when the extra is
     * absent.
     */
    String teacherId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_tea_rank_msg);

        // teacherId must be read before bindViews, because bindViews calls loadTeacher, which
        // sends it.
        teacherId = getIntent().getStringExtra("tId");

        bindViews();
        setItemClickListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (RTApplication.getInstance().isLoggedIn()) {
            topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);

        avatar = (RoundedCornerImageView) findViewById(R.id.img_tx);

        nameView = (TextView) findViewById(R.id.tv_user_name);
        titleView = (TextView) findViewById(R.id.tv_zhiye);
        clicksView = (TextView) findViewById(R.id.tv_dianji);
        praiseView = (TextView) findViewById(R.id.tv_haop);
        profileView = (TextView) findViewById(R.id.tv_content);
        courseCountView = (TextView) findViewById(R.id.tv_zong);
        courseGrid = (MyGridView) findViewById(R.id.show_gridview);


        topBackView = (TextView) findViewById(R.id.top_back);
        topBackView.setText(getString(R.string.bm_tea_msg_rank));
        topBackView.setOnClickListener(this);

        // The request is sent here, before adapter and scrollView are assigned below. onNetSuccess
        // uses both of them.
        loadTeacher();

        adapter = new TeacherDetailAdapter(this, courses);
        courseGrid.setAdapter(adapter);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        scrollView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    private void setItemClickListener() {
        courseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A course opens only when iswatch is exactly "1". A null, empty or other value
                // shows the not-assigned toast.
                if (!TextUtils.isEmpty(courses.get(position).getIswatch()) && "1".equals(courses.get(position).getIswatch())) {
                    Intent intent = new Intent(TeaRankMessageActivity.this,
                            LectureDetailActivity.class);
                    // The lecture screen gets the distribution id, the course id and the fixed
                    // source value 2.
                    intent.putExtra("distribution_id", courses.get(position).getDistribution_id());
                    intent.putExtra("lectureId", courses.get(position).getId());
                    intent.putExtra("whereFrom", 2);

                    startActivity(intent);
                } else {
                    showToast("当前未给您分配此课程，如果需要观看请联系管理员。", 100);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down reloads the whole teacher, both the header and the course list.
        loadTeacher();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-up loads nothing more and only ends the refresh animation.
        scrollView.onRefreshComplete();
    }

    /**
     * 加载教师详情
     */
    private void loadTeacher() {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
            return;
        }

        AjaxParams params = new AjaxParams();
        params.put("id", teacherId);
        params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        httpPost("MobiIndexAction/getTeacherById", params, 1, true);
    }

    @Override
    public void onNetSuccess(RequestResult result, int requestCode) {
        super.onNetSuccess(result, requestCode);
        switch (requestCode) {
            case 1:
                // Reply code "999999" shows the server message and keeps the data already on
                // screen.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                    scrollView.onRefreshComplete();
                } else {
                    // Data given as "null", "[]" or "[null]" counts as empty. It only ends the
                    // refresh, so the views keep what they showed.
                    if (result.getData() != null && !"[null]".equals(result.getData()) && !"[]".equals(result.getData()) && !"null".equals(result.getData())) {

                        TeacherDetailAllModel detailModel = JSON.parseObject(result.getData(), TeacherDetailAllModel.class);
                        if (detailModel != null) {

                            TeacherInfoModel teacherInfoModel = detailModel.getTeacher();
                            if (teacherInfoModel != null) {

                                // An empty or null head image shows the default avatar. Otherwise
                                // Picasso loads the URL and shows the default while it loads.
                                if (!TextUtils.isEmpty(teacherInfoModel.getHeadimage()))
                                    Picasso.with(this).load(teacherInfoModel.getHeadimage()).placeholder(R.drawable.touxiang_default).into(avatar);
                                else
                                    avatar.setImageResource(R.drawable.touxiang_default);

                                nameView.setText(teacherInfoModel.getRealname());
                                titleView.setText(teacherInfoModel.getProfessionaltitles());
                                // The praise rate is shown as a percent. For example, a haop of
                                // "95" displays as "好评率：95%".
                                praiseView.setText("好评率：" + teacherInfoModel.getHaop() + "%");
                                profileView.setText(teacherInfoModel.getProfile());

                                clicksView.setText("点击量：" + teacherInfoModel.getAmount());
                            }


                            List<TeacherDetailItemModel> detailList = detailModel.getCoursenew();
                            if (detailList != null && detailList.size() > 0) {
                                // The field is replaced, not filled, so the click listener indexes
                                // the same list the adapter now holds. A null or empty list leaves
                                // the old courses and course count in place.
                                courses = detailList;
                                adapter.setDetailList(courses);
                                scrollView.onRefreshComplete();

                                // For example, three courses display as "课程列表(共3门课程)".
                                courseCountView.setText("课程列表(共" + detailList.size() + "门课程)");
                            } else {
                                scrollView.onRefreshComplete();
                            }

                        } else {
                            scrollView.onRefreshComplete();
                        }
                    } else {
                        scrollView.onRefreshComplete();
                    }
                }
                break;
        }
    }

    @Override
    protected void onNetFailure(Throwable error, int requestCode, String resultInfo, int errorNo) {
        super.onNetFailure(error, requestCode, resultInfo, errorNo);
        // A failure only ends the refresh animation, and the views keep their earlier data.
        scrollView.onRefreshComplete();
    }

}
