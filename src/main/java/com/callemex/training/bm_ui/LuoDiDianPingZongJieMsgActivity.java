/*
 * Shows a plan together with its score and its plan and summary comments for the distribution
 * passed in the intent, and lets the user rate and comment through a ReviewDialog. onCreate finds
 * the views and reads the extra, posts a MobiMyAction/getPlanInfo request tagged 1, then wires the
 * buttons and the rating bar. onNetSuccess fills plan and the views for tag 1, and for tag 2
 * closes the dialog and shows the server message. plan is shared state that the submit listener
 * checks, and RatingListener keeps the latest rating in score for submitComment.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.dialog.ReviewDialog;
import com.callemex.training.bm_ui.model.LuoDiDianPingModel;
import com.callemex.training.bm_ui.model.LuoDingPingJiHuaModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

public class LuoDiDianPingZongJieMsgActivity extends BaseActivity implements View.OnClickListener {
    TextView backView;
    RelativeLayout titleBar;
    private Button okButton;
    ReviewDialog commentPanel;
    /**
     * Latest rating as text from RatingListener; null until the bar changes, in which case
     * submitComment reads the bar directly.
     */
    String score;
    private TextView nameView;
    private TextView targetView;
    private TextView stageView;
    private TextView timeView;
    private TextView scoreView;
    private TextView planCommentView;
    private TextView summaryView;
    /*
       该控制器跳转过来时接受 该实体用于获取distribution_id的值
   */
    private LuoDingPingJiHuaModel distribution;

 /*
       展示课程标题
   */
    private TextView courseTitleView;
    /**
     * Null until a valid code 1 response is parsed; the submit listener refuses to send while it
     * is null.
     */
    LuoDiDianPingModel plan = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bm_activity_dianping_zongjie_msg);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initViews must run first: loadData reads distribution, and bindListeners needs okButton
        // and commentPanel.
        initViews();
        loadData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-run on every resume, so the title bar follows the current login state; the fixed
        // color is used without a logged-in user.
        if (RTApplication.getInstance().isLoggedIn()) {
            titleBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            titleBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }


    private void initViews() { //初始化
        courseTitleView = (TextView) this.findViewById(R.id.show_title);//课程标题;
        nameView = (TextView) this.findViewById(R.id.show_name);//落地定评计划名称
        targetView = (TextView) findViewById(R.id.show_mudi);//目的
        stageView = (TextView) this.findViewById(R.id.show_feijie);//阶段描述
        timeView = (TextView) this.findViewById(R.id.show_time);//完成时间
        scoreView = (TextView) this.findViewById(R.id.show_fenshu);//得分
        planCommentView = (TextView) this.findViewById(R.id.show_py);//计划评语
        summaryView = (TextView) this.findViewById(R.id.show_zjpy);//总结评语
        // The "distribution_id" extra carries a whole LuoDingPingJiHuaModel; requestPlanInfo and
        // onNetSuccess both read it, so the caller must supply it.
        distribution = (LuoDingPingJiHuaModel) getIntent().getSerializableExtra("distribution_id");
        titleBar = (RelativeLayout) this.findViewById(R.id.re_tp_bar_container);
        commentPanel = new ReviewDialog(this);//评论对话框
        okButton = (Button) this.findViewById(R.id.review_ok);
        backView = (TextView) this.findViewById(R.id.top_back);
        backView.setText("落地计划");
        backView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    /*
    获取数据
     */
    private void loadData() {
        requestPlanInfo(true);
    }


    /*
   绑定监听
    */
    private void bindListeners() {
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the dialog even before the plan has loaded; the null check happens
                // only at submit.
                commentPanel.showDialog();
            }
        });

        commentPanel.getSubmitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plan == null) {
                    ToastUtil.show(LuoDiDianPingZongJieMsgActivity.this, "获取数据出现错误");
                } else {
                    submitComment(true);
                }
            }
        });

        commentPanel.getNoButton().setOnClickListener(new View.OnClickListener() { //取消评论
            @Override
            public void onClick(View v) {
                commentPanel.dismissDialog();
                HideKeyboard(v);
            }
        });

        commentPanel.getRatingBar().setOnRatingBarChangeListener(new RatingListener());   //评分改变时
    }


    /*
     获取数据
      */
    private void requestPlanInfo(boolean show) {
        // Without a logged-in user no request is sent, so plan stays null and submission is
        // refused.
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams ajax = new AjaxParams();
            // Concatenating with "" sends the id as a string whatever type the getter returns.
            ajax.put("distribution_id", distribution.getDistribution_id() + "");
            // The user id comes from the logged-in user, which the check above has confirmed.
            ajax.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            httpPost("MobiMyAction/getPlanInfo", ajax, 1, show);
        }
    }

    /*
       提交
        */
    private void submitComment(boolean show) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams ajax = new AjaxParams();
            // Sends getPlan_id, not getId, to the same commentPlan endpoint used by the other plan
            // screen.
            ajax.put("plan_id", plan.getPlan_id());
            // Falls back to the bar's current value if the rating never changed, for example 0
            // becomes "0.0".
            ajax.put("score", score != null ? score : commentPanel.getRatingBar().getRating() + "");
            ajax.put("content", commentPanel.getMsgEditText().getText().toString());
            httpPost("MobiTrainMonitorAction/commentPlan", ajax, 2, show);
        }
    }

    @Override
    public void onNetSuccess(RequestResult result, int code) {
        super.onNetSuccess(result, code);
        switch (code) {
            case 1:
                // A "999999" reply shows the server message and stops, so plan keeps its earlier
                // value, which is null on first load.
                if(result.getRepCode().equals("999999")){
                    showToast(result.getRepMsg(),100);
                    return;
                }
                // Empty data leaves plan null, so nothing is shown and submission stays blocked.
                plan = JSON.parseObject(result.getData(), LuoDiDianPingModel.class);
                if (plan == null) {
                    ToastUtil.show(LuoDiDianPingZongJieMsgActivity.this, "获取数据出现错误");
                    return;
                }
                // The course title comes from the intent model, not from the response.
                courseTitleView.setText(distribution.getCoursename());//课程标题
                nameView.setText(plan.getPlan_name() + "");//名称
                targetView.setText("" + plan.getPurpose());
                stageView.setText("" + plan.getDescription());
                timeView.setText("" + plan.getComplete_time());
                // A score of 85 shows as "85分"; a null score shows as "null分".
                scoreView.setText(plan.getPlan_score() + "分");
                planCommentView.setText("" + plan.getPlan_comment());
                summaryView.setText("" + plan.getSummarize_comment());
                break;
            case 2:
                commentPanel.dismissDialog();
                // The server message is shown whatever result the server reports.
                Toast.makeText(LuoDiDianPingZongJieMsgActivity.this, result.getRepMsg(), Toast.LENGTH_LONG).show();

                break;
        }
    }

    @Override
    protected void onNetFailure(Throwable t, int errorNo, String strMsg, int code) {
        super.onNetFailure(t, errorNo, strMsg, code);
        // Any failed request closes the dialog before the per-code toast.
        commentPanel.dismissDialog();
        switch (code) {
            case 1:
                Toast.makeText(LuoDiDianPingZongJieMsgActivity.this, strMsg, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(LuoDiDianPingZongJieMsgActivity.this, strMsg, Toast.LENGTH_LONG).show();
                commentPanel.dismissDialog();
                break;
        }
    }

    /**
     * 关闭软键盘
     *
     * @param v : 用于获取窗口的View
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }

    }


    private class RatingListener implements RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {
            // Stores the rating as text such as "2.5"; this runs for user changes and for changes
            // made in code alike.
            LuoDiDianPingZongJieMsgActivity.this.score = rating + "";
            System.out.println("现在的等级为 rating=" + rating + "," + "是否是用户触发 fromUser=" + fromUser);
        }
    }
}
