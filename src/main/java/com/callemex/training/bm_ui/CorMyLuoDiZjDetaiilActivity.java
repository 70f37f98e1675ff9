/*
 * Shows the details of one plan summary. onCreate binds the views in initTop, which reads the
 * distribution_id extra and at once posts a getPlanInfo request tagged with flag 1. The base class
 * delivers the reply to onNetSuccess. It parses the data into a PlanMessageModel, fills the text
 * fields and then picks one of four score layouts from the has_plan_score and has_summary_score
 * flags. The title bar colour is reapplied on every resume.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.util.ScoreUtils;
import com.callemex.training.bm_ui.model.PlanMessageModel;
import com.callemex.training.bm_ui.model.RequestResult;

import net.tsz.afinal.http.AjaxParams;

/**
 * 落地总结详情
 * 
 */
public class CorMyLuoDiZjDetaiilActivity extends BaseActivity implements OnClickListener {

	/**
	 * Acts as the back button and carries the page title as its text; clicking it finishes the
	 * activity.
	 */
	TextView topBack;
	/**
	 * Wraps the whole score section; it is hidden when neither a plan score nor a summary score
	 * exists.
	 */
	LinearLayout allLayout;
	RatingBar ratingBar;
	TextView planScoreText;
	TextView resultScoreLabel;
	LinearLayout planCommentLayout;
	LinearLayout resultCommentLayout;
	LinearLayout resultCommentTextLayout;
	LinearLayout planCommentTextLayout;

	/**
	 * Receives the plan comment in the plan-only and both-scores layouts.
	 */
	TextView planCommentText;
	/**
	 * Shows the headline score with a trailing 分 suffix, taken from either the plan score or the
	 * summary score depending on the layout.
	 */
	TextView scoreText;
	RelativeLayout titleBarContainer;

	private TextView planName;
	private TextView planDescription;
	private TextView completeTime;
	private TextView planComment;
	private TextView purpose;
	private TextView summarizeComment;
	/**
	 * Sent as distribution_id with the info request; initTop replaces it with the intent extra,
	 * which is null if the extra is absent.
	 */
	String distributionId = "";

	@Override
	protected void onCreate(Bundle arg0) {
		// The no-title feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.bm_activity_my_luodi_zjdetail);
		// initTop both binds the views and starts the network load, so it must run after
		// setContentView.
		initTop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate, so titleBarContainer is already bound; a logged-in user gets the
		// enterprise colour, otherwise a fixed fallback colour is used.
		if (RTApplication.getInstance().isLoggedIn()) {
			titleBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	@Override
	public void initTop() {
		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		topBack = (TextView) findViewById(R.id.top_back);
		topBack.setText("总结详情");
		topBack.setOnClickListener(this);
		distributionId = getIntent().getStringExtra("distribution_id");

		planComment = (TextView) findViewById(R.id.plan_comment);
		planName = (TextView) findViewById(R.id.plan_name);
		purpose = (TextView) findViewById(R.id.purpose);
		planDescription = (TextView) findViewById(R.id.description);
		completeTime = (TextView) findViewById(R.id.complete_time);
		summarizeComment = (TextView) findViewById(R.id.summarize_comment);

		planCommentText = (TextView) findViewById(R.id.tv_jihua_pingyu);
		allLayout = (LinearLayout) findViewById(R.id.ll_all);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		planScoreText = (TextView) findViewById(R.id.tv_jihuan_fen);
		resultScoreLabel = (TextView) findViewById(R.id.tv_jieguodefen);
		planCommentLayout = (LinearLayout) findViewById(R.id.ll_jihua_ping);
		resultCommentLayout = (LinearLayout) findViewById(R.id.ll_jieguo_ping);
		resultCommentTextLayout = (LinearLayout) findViewById(R.id.ll_jieguo_pingyu);
		planCommentTextLayout = (LinearLayout) findViewById(R.id.ll_jihua_pingyu);
		scoreText = (TextView) findViewById(R.id.tv_ss_fenshu);
		// Issued last so that every view the reply handler writes to is already bound.
		loadPlanInfo(true);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}

	}

	private void loadPlanInfo(boolean isShowLoading) {
		// Without a login there is no user id to send, so the user is sent to the login flow
		// instead.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("distribution_id", distributionId);
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			// Flag 1 is how onNetSuccess recognises this reply.
			httpPost("MobiMyAction/getPlanInfo", params, 1, isShowLoading);

		}

	}

	@Override
	public void onNetSuccess(RequestResult res, int flag) {
		super.onNetSuccess(res, flag);
		switch (flag) {
		case 1:
			// This response code is treated as a failure: only the server message is shown and the
			// views stay untouched.
			if (res.getRepCode().equals("999999")) {
				showToast(res.getRepMsg(), 100);
			} else {
				// A missing body or one of these empty-looking literals leaves the page with only
				// its layout defaults.
				if (res.getData() == null || "[null]".equals(res.getData())
						|| "[]".equals(res.getData())
						|| "null".equals(res.getData())) {

				} else {
					PlanMessageModel planMessageModel = JSON
							.parseObject(res.getData(),
									PlanMessageModel.class);
					if (null != planMessageModel) {
						planName.setText(planMessageModel.getPlan_name());
						purpose.setText(planMessageModel.getPurpose());
						planDescription.setText(planMessageModel
								.getDescription());
						completeTime.setText(planMessageModel
								.getComplete_time());
						summarizeComment.setText(planMessageModel.getSummary());
						// The two flags choose the layout. 0/0 hides the score section, 1/0 shows
						// the plan score and 0/1 shows the summary score. Every other pair, such
						// as 1/1, falls to the last branch, which shows both.
						if (planMessageModel.getHas_plan_score().equals("0")
								&& planMessageModel.getHas_summary_score()
										.equals("0")) {
							allLayout.setVisibility(View.GONE);
						} else if (planMessageModel.getHas_plan_score().equals(
								"1")
								&& planMessageModel.getHas_summary_score()
										.equals("0")) {
							allLayout.setVisibility(View.VISIBLE);
							// Plan-only layout: the result-comment rows are hidden, and the rating
							// bar and headline both take the plan score, so a plan score of 80
							// shows as 80分.
							planCommentLayout.setVisibility(View.GONE);
							resultCommentTextLayout.setVisibility(View.GONE);
							resultScoreLabel.setText("你的计划得分：");
							ratingBar.setRating(ScoreUtils
									.toRating(planMessageModel
											.getPlan_score()));
							planCommentText.setText(planMessageModel
									.getPlan_comment());
							scoreText.setText(planMessageModel
									.getPlan_score()
									+ "分");
						} else if (planMessageModel.getHas_plan_score().equals(
								"0")
								&& planMessageModel.getHas_summary_score()
										.equals("1")) {
							allLayout.setVisibility(View.VISIBLE);
							// Summary-only layout: the plan comment rows are hidden and the
							// summary comment goes into the plan_comment view.
							planCommentLayout.setVisibility(View.GONE);
							planCommentTextLayout.setVisibility(View.GONE);
							resultScoreLabel.setText("你的执行结果得分：");
							ratingBar.setRating(ScoreUtils
									.toRating(planMessageModel
											.getSummarize_score()));
							planComment.setText(planMessageModel
									.getSummarize_comment());
							scoreText.setText(planMessageModel
									.getSummarize_score()
									+ "分");
						} else {
							// Both-scores layout: the rating bar and headline follow the summary
							// score, while the separate plan score field shows the plan score.
							allLayout.setVisibility(View.VISIBLE);
							resultScoreLabel.setText("你的执行结果得分：");
							ratingBar.setRating(ScoreUtils
									.toRating(planMessageModel
											.getSummarize_score()));
							planScoreText.setText(planMessageModel
									.getPlan_score()
									+ "分");
							planCommentText.setText(planMessageModel
									.getPlan_comment());
							planComment.setText(planMessageModel
									.getSummarize_comment());
							scoreText.setText(planMessageModel
									.getSummarize_score()
									+ "分");
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
