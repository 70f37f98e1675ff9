/*
 * Displays one landing plan, fetched by the distribution and user ids in the launching Intent, and
 * lets the viewer comment on the plan or on its summary. onCreate binds the views, requests plan
 * info as request type 1, then wires the review button. The type 1 response fills the text views
 * and sets the button's label from whether plan_comment and summarize_comment are empty. A button
 * press opens a new ReviewDialog whose submit posts commentPlan (type 3) or commentSummary (type
 * 2), chosen by the shared mode field. The score field is set by RatingListener and read by both
 * submits. A successful type 2 or type 3 reply closes the screen, and type 2 also sends a
 * broadcast.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.callemex.training.bm_ui.model.PlanMessageModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ScoreUtils;
import com.callemex.training.bm_ui.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

public class LuoDiYoupyActivity extends BaseActivity implements
		OnClickListener {
	private TextView titleView, nameView, purposeView, stageView, timeView,
			scoreView, commentView, summaryView;
	private RatingBar ratingBar;
	RelativeLayout titleBarContainer;
	private Button reviewButton;// 点评与提交总结按钮
	private LinearLayout scoreLayout;// 学员评分显示的布局
	private RelativeLayout commentLayout;// 点评显示的界面
	RelativeLayout resultLayout;// 总结显示的界面
	private ReviewDialog commentDialog;
	PlanMessageModel planMessage;
	String planTitle = "";
	String userId = "";
	String distributionId = "";
	int mode = 0;
	String score;
	TextView topBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_dianping_zongjie_msg);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
		// initViews must come first, because the request reads distributionId and userId from the
		// Intent and the reply writes into the views bound there.
		loadData();

		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A logged-in user's enterprise color tints the title bar; otherwise the fixed fallback
		// color is used.
		if (RTApplication.getInstance().isLoggedIn()) {
			titleBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	private void initViews() {
		Intent intent = getIntent();
		// These extras go into the plan info request as they are, so a missing extra is sent as
		// null.
		planTitle = intent.getStringExtra("title");
		userId = intent.getStringExtra("uid");
		distributionId = intent.getStringExtra("distribute_id");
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
		reviewButton = (Button) findViewById(R.id.review_ok);
		// The button stays hidden until the plan info reply decides whether a comment can still be
		// made.
		reviewButton.setVisibility(View.GONE);
		topBack= (TextView) findViewById(R.id.top_back);
		topBack.setText("落地计划");
		topBack.setOnClickListener(this);
		commentLayout = (RelativeLayout) findViewById(R.id.rl_py);
		scoreLayout = (LinearLayout) findViewById(R.id.ll_defen);
		resultLayout = (RelativeLayout) findViewById(R.id.rl_chengguo);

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
				// The label is set in onNetSuccess, so it gives mode 0 for a plan comment and mode
				// 1 for a summary comment. Both branches differ only in mode. Each press replaces
				// commentDialog with a new dialog, and its submit reads mode when it is clicked.
				if ("点评计划".equals(reviewButton.getText().toString())) {
					mode = 0;
					commentDialog = new ReviewDialog(LuoDiYoupyActivity.this);
					commentDialog.getSubmitButton().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (mode == 0) {
										submitComment(true);
									} else {
										submitSummary(true);
									}

								}
							});
					commentDialog.getNoButton().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									commentDialog.dismissDialog();

								}
							});
					commentDialog.getRatingBar().setOnRatingBarChangeListener(
							new RatingListener());
					commentDialog.showDialog();
				} else {
					mode = 1;
					commentDialog = new ReviewDialog(LuoDiYoupyActivity.this);
					commentDialog.getSubmitButton().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (mode == 0) {
										submitComment(true);
									} else {
										submitSummary(true);
									}

								}
							});
					commentDialog.getNoButton().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									commentDialog.dismissDialog();

								}
							});
					commentDialog.getRatingBar().setOnRatingBarChangeListener(
							new RatingListener());
					commentDialog.showDialog();
				}
			}
		});
	}

	private void requestPlanInfo(boolean isShowDialog) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("distribution_id", distributionId);
			params.put("user_id", userId);
			httpPost("MobiMyAction/getPlanInfo", params, 1, isShowDialog);
		}
	}

	private void submitSummary(boolean isShowDialog) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			// With empty text, a toast is shown and no request is sent.
			if (TextUtils.isEmpty(commentDialog.getMsgEditText().getText()
					.toString())) {
				showToast("评论内容不能为空", 100);
			} else {
				AjaxParams params = new AjaxParams();
				// planMessage is set only by a successful type 1 reply.
				params.put("plan_id", planMessage.getPlan_id());
				// score keeps the last value the listener wrote, for example "3.5", and is never
				// cleared here. If no rating change has fired, the dialog's float rating is used
				// instead, so 0 stars is sent as "0.0".
				params.put("score", "" + (score != null ? score
						: commentDialog.getRatingBar().getRating()));
				params.put("content", commentDialog.getMsgEditText().getText()
						.toString());
				httpPost("MobiTrainMonitorAction/commentSummary", params, 2,
						isShowDialog);
			}

		}
	}

	private void submitComment(boolean isShowDialog) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			if (TextUtils.isEmpty(commentDialog.getMsgEditText().getText()
					.toString())) {
				showToast("评论内容不能为空", 100);
			} else {
				AjaxParams params = new AjaxParams();
				params.put("plan_id", planMessage.getPlan_id());
				params.put("score", "" + (score != null ? score
						: commentDialog.getRatingBar().getRating()));
				params.put("content", commentDialog.getMsgEditText().getText()
						.toString());
				httpPost("MobiTrainMonitorAction/commentPlan", params, 3,
						isShowDialog);
			}

		}
	}

	private class RatingListener implements OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// The float is stored as text, so a rating of 4 becomes "4.0".
			score = rating + "";
			System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser="
					+ fromUser);
		}

	}

	@Override
	public void onNetSuccess(RequestResult result, int requestType) {
		super.onNetSuccess(result, requestType);

		// Request types: 1 is plan info, 2 is the summary comment, 3 is the plan comment.
		switch (requestType) {
		case 1:
			// A reply with this code only toasts the server message and leaves the views
			// unchanged.
			if (result.getRepCode().equals("999999")) {
				showToast(result.getRepMsg(),100);
			}else{
				planMessage = JSON.parseObject(result.getData(),
						PlanMessageModel.class);

				titleView.setText(planTitle);
				nameView.setText(planMessage.getPlan_name());
				purposeView.setText(planMessage.getPurpose());
				// Concatenating with "" shows the text "null" for a missing value instead of
				// passing null to setText.
				stageView.setText(planMessage.getDescription() + "");
				timeView.setText(planMessage.getComplete_time() + "");
				scoreView.setText(planMessage.getPlan_score() + "分");
				summaryView.setText(planMessage.getSummary() + "");
				// The summary block is shown only when a summary exists.
				if (!TextUtils.isEmpty(planMessage.getSummary())) {
					resultLayout.setVisibility(View.VISIBLE);
				} else {
					resultLayout.setVisibility(View.GONE);
				}
				// There are three states. Without a plan comment, the button reads "点评计划" and the
				// comment and score blocks are hidden. With a plan comment but no summarize
				// comment, the button reads "点评总结" and both blocks are shown. With both comments,
				// the button is hidden.
				if (!TextUtils.isEmpty(planMessage.getPlan_comment())) {
					if (!TextUtils.isEmpty(planMessage.getSummarize_comment())) {
						commentView.setText("" + planMessage.getPlan_comment());
						reviewButton.setVisibility(View.GONE);
						commentLayout.setVisibility(View.VISIBLE);
						scoreLayout.setVisibility(View.VISIBLE);
					} else {
						commentView.setText("" + planMessage.getPlan_comment());
						reviewButton.setVisibility(View.VISIBLE);
						reviewButton.setText("点评总结");
						commentLayout.setVisibility(View.VISIBLE);
						scoreLayout.setVisibility(View.VISIBLE);
					}
				} else {
					reviewButton.setVisibility(View.VISIBLE);
					reviewButton.setText("点评计划");
					commentLayout.setVisibility(View.GONE);
					scoreLayout.setVisibility(View.GONE);
				}
				// The header rating bar changes only when plan_score is non-empty, converted by
				// ScoreUtils.toRating.
				if (!TextUtils.isEmpty(planMessage.getPlan_score())) {
					ratingBar.setRating(ScoreUtils.toRating(planMessage.getPlan_score()));
				}
			}
			break;
		case 2:
			if (result.getRepCode().equals("999999")) {
				showToast(result.getRepMsg(),100);
				break;
			}
			// On success the dialog closes and the reply message is toasted. An "update_action_zj"
			// broadcast carrying result_msg="update" reaches any registered receiver, and then the
			// screen finishes.
			commentDialog.dismissDialog();
			Toast.makeText(this, result.getRepMsg(), Toast.LENGTH_LONG).show();
			Intent intent=new Intent();
			intent.putExtra("result_msg","update");
			intent.setAction("update_action_zj");
			sendBroadcast(intent);
			finish();
			break;

		case 3:
			if (result.getRepCode().equals("999999")) {
				showToast(result.getRepMsg(),100);
				break;
			}
			// A successful plan comment closes the dialog and the screen without sending a
			// broadcast.
			commentDialog.dismissDialog();
			Toast.makeText(this, result.getRepMsg(), Toast.LENGTH_LONG).show();
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onNetFailure(Throwable error, int requestType, String retMsg,int action) {
		super.onNetFailure(error, requestType, retMsg, action);
		// After the base class handles the failure, the returned message is toasted.
		ToastUtil.show(LuoDiYoupyActivity.this, retMsg);
	}
}
