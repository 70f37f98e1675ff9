/*
 * Displays one learner's landing plan, with its comment and summary, and lets the viewer post a
 * plan comment. The learner model from the "person" extra supplies the user id, and the Intent
 * also supplies the distribution id and title. A single ReviewDialog is created in initViews and
 * wired once in setListeners, and its submit always posts commentPlan as request type 2. The plan
 * info reply (type 1) fills the views and toggles the review button. The type 2 reply closes the
 * dialog and toasts, leaving the screen open.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.dialog.ReviewDialog;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.model.PlanMessageModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ScoreUtils;
import com.callemex.training.bm_ui.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

public class LuoDiZongJieMsgActivity extends BaseActivity implements
		OnClickListener {
	private TextView titleView, nameView, purposeView, stageView, timeView,
			scoreView, commentView, summaryView;
	RatingBar ratingBar;
	RelativeLayout titleBarContainer;
	private Button reviewButton;
	private ReviewDialog commentDialog;
	PlanMessageModel planMessage;
	/**
	 * requestPlanInfo reads the user id from this object, so the "person" extra must be present.
	 */
	private LuoJiJinDuModel learner;
	private String title;
	String score;
	TextView topBack;
	private String distributionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_dianping_zongjie_msg);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
		// initViews must run before loadData and setListeners, because the request reads learner
		// and distributionId and setListeners wires commentDialog.
		loadData();

		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			titleBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			// Without a logged-in user, the title bar falls back to a fixed color.
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {
		learner = (LuoJiJinDuModel) getIntent().getSerializableExtra("person");
		title = getIntent().getStringExtra("msg_title");
		distributionId=getIntent().getStringExtra("distribution_id");

		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		titleView = (TextView) findViewById(R.id.show_title);
		nameView = (TextView) findViewById(R.id.show_name);
		purposeView = (TextView) findViewById(R.id.show_mudi);
		stageView = (TextView) findViewById(R.id.show_feijie);
		timeView = (TextView) findViewById(R.id.show_time);
		scoreView = (TextView) findViewById(R.id.show_fenshu);
		commentView = (TextView) findViewById(R.id.show_py);
		summaryView = (TextView) findViewById(R.id.show_zjpy);
		// The dialog is built once here and reused on every button press. setListeners depends on
		// it existing already.
		commentDialog = new ReviewDialog(LuoDiZongJieMsgActivity.this);
		reviewButton = (Button) findViewById(R.id.review_ok);
		topBack= (TextView) findViewById(R.id.top_back);
		topBack.setText("落地计划");
		topBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back://返回
				finish();
				break;
			default:
				break;
		}
	}


	private void loadData() {
		requestPlanInfo(true);

	}

	private void setListeners() {
		reviewButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every press shows the same dialog instance.
				commentDialog.showDialog();
			}
		});
		commentDialog.getSubmitButton().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 提交评论
						submitComment(true);

					}
				});
		commentDialog.getNoButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commentDialog.dismissDialog();

			}
		});
		commentDialog.getRatingBar().setOnRatingBarChangeListener(
				new RatingListener());
	}

	private void requestPlanInfo(boolean isShowDialog) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("distribution_id", distributionId);
			// The user id comes from the learner model, not from a plain string extra.
			params.put("user_id", learner.getUser_id());
			httpPost("MobiMyAction/getPlanInfo", params, 1, isShowDialog);
		}
	}

	/**
	 * The content is sent as typed, even when empty. planMessage must already be set by a type 1
	 * reply.
	 */
	private void submitComment(boolean isShowDialog) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("plan_id", planMessage.getPlan_id());
			// score keeps the last value from RatingListener, for example "2.5". Otherwise the
			// dialog's float rating is used, so 0 stars is sent as "0.0".
			params.put("score", "" + (score != null ? score
					: commentDialog.getRatingBar().getRating()));
			params.put("content", commentDialog.getMsgEditText().getText()
					.toString());
			httpPost("MobiTrainMonitorAction/commentPlan", params, 2,
					isShowDialog);

		}
	}

	private class RatingListener implements OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// The float is stored as its text form, so 3 stars becomes "3.0".
			score = rating + "";
			System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser="
					+ fromUser);
		}

	}

	@Override
	public void onNetSuccess(RequestResult result, int requestType) {
		super.onNetSuccess(result, requestType);

		switch (requestType) {
		case 1:
			// A reply with this code only toasts the server message and fills nothing.
			if (result.getRepCode().equals("999999")) {
				showToast(result.getRepMsg(),100);
			}else{
				planMessage = JSON.parseObject(result.getData(),
						PlanMessageModel.class);

				titleView.setText(title + "");
				nameView.setText(planMessage.getPlan_name());
				purposeView.setText(planMessage.getPurpose());
				stageView.setText(planMessage.getDescription() + "");
				timeView.setText(planMessage.getComplete_time() + "");
				scoreView.setText(planMessage.getPlan_score() + "分");
				// The comment is written whether or not it exists, so a missing one shows as
				// "null".
				commentView.setText(planMessage.getPlan_comment() + "");
				summaryView.setText(planMessage.getSummary() + "");
				// The button is hidden only when both plan_comment and summarize_comment are
				// non-empty. In every other case it is shown.
				if (!TextUtils.isEmpty(planMessage.getPlan_comment())) {

					if (!TextUtils.isEmpty(planMessage.getSummarize_comment())) {
						reviewButton.setVisibility(View.GONE);
					} else {
						reviewButton.setVisibility(View.VISIBLE);
					}
				} else {
					reviewButton.setVisibility(View.VISIBLE);
				}

				// The header rating bar updates only when plan_score is non-empty, converted by
				// ScoreUtils.toRating.
				if (!TextUtils.isEmpty(planMessage.getPlan_score())) {
					ratingBar.setRating(ScoreUtils.toRating(planMessage.getPlan_score()));
				}
			}
			break;
		case 2:
			// This case does not check the reply code. It closes the dialog, toasts the server
			// message and stays on the screen, so the views are not refreshed.
			commentDialog.dismissDialog();
			Toast.makeText(this, result.getRepMsg(), Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onNetFailure(Throwable error, int requestType, String retMsg,int action) {
		super.onNetFailure(error, requestType, retMsg, action);
		// After base handling, the failure message is toasted.
		ToastUtil.show(LuoDiZongJieMsgActivity.this, retMsg);
	}
}
