/*
 * Shows one learner's study details for the row model received under "list_result_finish", using a
 * single getUserInfo request keyed by that model's user_id and distribution_id. onNetSuccess fills
 * the name, department, times, status, score, test visibility, avatar and review button from the
 * parsed LearnInfoModel. Each of the three action buttons opens another screen and sets
 * needReload, so the next onResume refetches the details without a loading indicator.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.model.LearnInfoModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.http.AjaxParams;

public class KeChengCompleteMsgActivity extends BaseActivity implements View.OnClickListener {
    TextView topBack;
    TextView stateText;
    TextView nameText;
    TextView deptText;
    TextView startTimeText;
    TextView finishTimeText;
    TextView scoreText;
    TextView testText;
    RelativeLayout scoreLayout;

    private Button updateMsgButton;
    private Button archiveButton;
    private Button reviewButton;
    RelativeLayout titleBar;

    private RoundedCornerImageView userIcon;

    /**
     * Read once in initViews; fetchUserInfo and every action button dereference it, so the
     * launching intent must supply it.
     */
    private KeChengJinDuUserModel userModel;

    /**
     * Stays empty until a response carries a head photo; it is then passed to the archive screen
     * as "txUrl".
     */
    String headPhotoUrl = "";

    /**
     * Set by the action buttons and consumed once in onResume, so returning from those screens
     * refreshes the details a single time.
     */
    boolean needReload = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_kc_wc_msg);
        // initViews must come first because it reads userModel, which the request parameters use.
        initViews();
        fetchUserInfo(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RTApplication.getInstance().isLoggedIn()) {
            titleBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            titleBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
        // Cleared before fetching so later resumes without another button tap do not refetch.
        if(needReload){
            needReload=false;
            fetchUserInfo(false);
        }
    }

    private void initViews() {
        userModel = (KeChengJinDuUserModel) getIntent().getSerializableExtra("list_result_finish");
        titleBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        userIcon = (RoundedCornerImageView) findViewById(R.id.user_icon);
        reviewButton = (Button) findViewById(R.id.show_dianping);
        updateMsgButton = (Button) findViewById(R.id.check_update_msg);
        archiveButton = (Button) findViewById(R.id.btn_dangan);

        topBack = (TextView) findViewById(R.id.top_back);
        topBack.setText("学习情况");

        updateMsgButton.setOnClickListener(this);
        topBack.setOnClickListener(this);
        archiveButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);

        scoreLayout = (RelativeLayout) findViewById(R.id.rl_score);

        stateText = (TextView) findViewById(R.id.tv_state);

        nameText = (TextView) findViewById(R.id.tv_name);

        deptText = (TextView) findViewById(R.id.tv_bumen);

        startTimeText = (TextView) findViewById(R.id.tv_start_time);

        finishTimeText = (TextView) findViewById(R.id.tv_finish_time);

        scoreText = (TextView) findViewById(R.id.tv_score);

        testText = (TextView) findViewById(R.id.tv_test);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                KeChengCompleteMsgActivity.this.finish();
                break;
            case R.id.btn_dangan:
                // All three buttons pass the learner's user_id; the review screen also gets the
                // distribution id, and the archive screen also gets the avatar URL loaded so far.
                needReload=true;
                Intent intent2 = new Intent(KeChengCompleteMsgActivity.this, CorPxDangAnActivity.class);
                intent2.putExtra("user_id",userModel.getUser_id());
                intent2.putExtra("txUrl",headPhotoUrl);
                startActivity(intent2);
                break;
            case R.id.show_dianping:
                needReload=true;
                Intent intent4 = new Intent(KeChengCompleteMsgActivity.this, LuoDiReviewActivity.class);
                intent4.putExtra("user_id",userModel.getUser_id());
                intent4.putExtra("distribution_id", userModel.getDistribution_id());
                startActivity(intent4);
                break;
            case R.id.check_update_msg:
                needReload=true;
                Intent intent = new Intent(KeChengCompleteMsgActivity.this,UserUpdatePlanActivity.class);
                intent.putExtra("user_id",userModel.getUser_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * When not logged in the user is sent to login; otherwise the request uses flag 1, the only
     * flag onNetSuccess handles.
     */
    private void fetchUserInfo(boolean showLoading) {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams ajaxParam = new AjaxParams();
            ajaxParam.put("user_id", userModel.getUser_id());
            ajaxParam.put("distribution_id",userModel.getDistribution_id());
            httpPost("MobiTrainMonitorAction/getUserInfo", ajaxParam, 1, showLoading);
        }
    }
    @Override
    public void onNetSuccess(RequestResult result, int flag) {
        super.onNetSuccess(result, flag);
        switch (flag) {
            case 1:
                // A 999999 rep code only toasts its message; the views keep whatever they showed
                // before.
                if ("999999".equals(result.getRepCode())) {
                    showToast(result.getRepMsg(), 0);
                } else if (result.getData() != null && !"[null]".equals(result.getData()) && !"[]".equals(result.getData()) && !"null".equals(result.getData())) {
                    LearnInfoModel model = com.alibaba.fastjson.JSON.parseObject(result.getData(), LearnInfoModel.class);
                    if (model != null) {
                        nameText.setText(model.getRealname());
                        deptText.setText(model.getName());
                        startTimeText.setText("开始时间：" + model.getCreate_time());
                        // Process 100 marks completion, which shows the finish time. Process 0
                        // shows the not-started state and any other value the unfinished state,
                        // both with a dashed placeholder finish time.
                        if (model.getProcess() == 100) {
                            finishTimeText.setText("完成时间：" + model.getFinish_time());
                            stateText.setText("已完成");
                            reviewButton.setVisibility(View.VISIBLE);
                        } else {
                            if (model.getProcess() == 0) {
                                stateText.setText("未开始");
                            } else {
                                stateText.setText("未完成");
                            }
                            finishTimeText.setText("完成时间：————");
                            reviewButton.setVisibility(View.GONE);
                        }
                        scoreText.setText(model.getScore() + "分");

                        // A hastest value of "1" shows the score row and hides the test note; any
                        // other value, empty included, shows the note.
                        if (!TextUtils.isEmpty(model.getHastest()) && "1".equals(model.getHastest())) {
                            scoreLayout.setVisibility(View.VISIBLE);
                            testText.setVisibility(View.GONE);
                        } else {
                            testText.setVisibility(View.VISIBLE);
                        }
                        //获取头像
                        if(!TextUtils.isEmpty(model.getHeadphoto())) {
                            // The avatar is loaded only when a URL is present, and the URL is kept
                            // for the archive button.
                            Picasso.with(this).load(model.getHeadphoto()).into(userIcon);
                            headPhotoUrl=model.getHeadphoto();
                        }

                        // This runs last, so the comment decides the review button over the
                        // process check above. Example: process 40 with no comment still shows the
                        // button, and process 100 with a comment hides it.
                        if(!TextUtils.isEmpty(model.getComment())){
                            reviewButton.setVisibility(View.GONE);
                        }else {
                            reviewButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }
}
