/*
 * Shows one person's landing plan and lets the user score and comment on it through a
 * ReviewDialog. onCreate sets up the views, posts the plan-info request (flag 1) and binds the
 * dialog buttons. onNetSuccess branches on the flag: flag 1 parses the JSON into plan and fills
 * the text views; flag 2 broadcasts "update_action", closes the dialog and finishes the screen.
 * The plan field is the state the buttons share, so no comment can be sent until the flag 1
 * response has been parsed. dispatchTouchEvent hides the soft keyboard when a press lands outside
 * the focused EditText.
 */
package com.callemex.training.bm_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.dialog.ReviewDialog;
import com.callemex.training.bm_ui.model.LuoDiMsgModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

public class LuoDiNopyMsgActivity extends BaseActivity implements
		OnClickListener {
	private String nameMsg;
	/**
	 * Holds the rating bar, message box and submit and cancel buttons. It is created in initViews
	 * and must exist before bindListeners attaches listeners to its buttons.
	 */
	ReviewDialog commentHelper;
	/**
	 * Stays null until a flag 1 response is parsed. Both the OK and the submit buttons check it,
	 * and its id becomes plan_id in submitComment.
	 */
	LuoDiMsgModel plan = null;
	/**
	 * Text form of the last rating reported by RatingListener, e.g. 3.5f becomes "3.5".
	 * submitComment reads the bar itself, not this field.
	 */
	String rating;
	TextView courseTitleView, nameView, purposeView, descriptionView, timeView;
	/**
	 * Taken from the "person" extra. It supplies user_id and distribution_id for the plan request
	 * and the course name shown on screen, so the extra must be present.
	 */
	private LuoDiMsgModel person;
	TextView titleView;
	private Button okButton;
	LinearLayout scoreLayout;
	RelativeLayout commentLayout;
	RelativeLayout topBarContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; Android rejects window features requested after content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bm_activity_dianping_msg);

		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// initViews must run first, because loadPlan reads person and bindListeners uses okButton
		// and commentHelper.
		initViews();
		loadPlan();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the bar follows the current login state: the user's enterprise
		// color when logged in, otherwise a fixed color.
		if (RTApplication.getInstance().isLoggedIn()) {
			topBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {
		person = (LuoDiMsgModel) getIntent().getSerializableExtra("person");
		topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);

		scoreLayout = (LinearLayout) findViewById(R.id.ll_defen);
		commentLayout = (RelativeLayout) findViewById(R.id.rl_py);
		// This screen never shows the score and comment sections of the shared layout.
		scoreLayout.setVisibility(View.GONE);
		commentLayout.setVisibility(View.GONE);

		courseTitleView = (TextView) findViewById(R.id.show_title);
		nameView = (TextView) findViewById(R.id.show_name);
		purposeView = (TextView) findViewById(R.id.show_mudi);
		descriptionView = (TextView) findViewById(R.id.show_fenjie);
		timeView = (TextView) findViewById(R.id.show_time);
		nameMsg = getIntent().getStringExtra("name_msg");

		commentHelper = new ReviewDialog(LuoDiNopyMsgActivity.this);
		okButton = (Button) findViewById(R.id.review_ok);
		titleView = (TextView) findViewById(R.id.top_back);
		titleView.setText("落地计划评价");

		titleView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			LuoDiNopyMsgActivity.this.finish();
			break;

		default:
			break;
		}
	}

	private void loadPlan() {
		requestPlanInfo(true);
	}

	private void bindListeners() {
		// The OK button opens the dialog only once plan has loaded; before that it shows an error
		// toast.
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点评
				if (plan == null) {
					ToastUtil.show(LuoDiNopyMsgActivity.this, "获取数据出现错误");
				} else {
					commentHelper.showDialog();
				}
			}
		});

		commentHelper.getSubmitButton().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (plan == null) {
							ToastUtil.show(LuoDiNopyMsgActivity.this, "获取数据出现错误");
						} else {
							// Validation and the login check happen inside submitComment; here
							// only a loaded plan is required.
							submitComment(true);
						}
					}
				});

		commentHelper.getNoButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commentHelper.dismissDialog();
				// Closing the dialog alone leaves the keyboard up, so it is hidden through the
				// cancel button's application window token.
				HideKeyboard(v);

			}
		});

		commentHelper.getRatingBar().setOnRatingBarChangeListener(
				new RatingListener());
	}

	/**
	 * Stores each rating change in the activity's rating field and logs whether the change came
	 * from the user.
	 */
	private class RatingListener implements OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			LuoDiNopyMsgActivity.this.rating = "" + rating;
			System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser="
					+ fromUser);
		}
	}

	// 获取计划信息
	private void requestPlanInfo(boolean isShowProgress) {
		// A logged-out user is sent to login and no request is made.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("user_id", person.getUser_id());
			params.put("distribution_id", person.getDistribution_id());
			// Flag 1 tags this request, so onNetSuccess and onNetFailure take the plan-info
			// branch.
			httpPost("MobiTrainMonitorAction/getPlanInfo", params, 1,
					isShowProgress);
		}
	}

	private void submitComment(boolean isShowProgress) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else if (TextUtils.isEmpty(commentHelper.getMsgEditText().getText()
				.toString())) {
			// An empty comment is refused here. A rating of 0 is still accepted and sent.
			showToast("评论内容不能为空", 100);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("plan_id", plan.getId());
			// The float is sent as text, e.g. 4.0f becomes "4.0".
			params.put("score", commentHelper.getRatingBar().getRating() + "");
			params.put("content", commentHelper.getMsgEditText().getText()
					.toString());
			httpPost("MobiTrainMonitorAction/commentPlan", params, 2,
					isShowProgress);
		}
	}

	@Override
	public void onNetSuccess(RequestResult result, int methodFlag) {
		super.onNetSuccess(result, methodFlag);
		switch (methodFlag) {
		case 1:
			// Empty or null data leaves plan null and the views unchanged, so the buttons keep
			// refusing.
			if (result.getData() != null && result.getData().length() > 0
					&& !TextUtils.isEmpty(result.getData())) {
				plan = com.alibaba.fastjson.JSON.parseObject(result.getData(),
						LuoDiMsgModel.class);
				// The course title comes from person, not from the response. Prefixing "" turns a
				// null field into the text "null".
				courseTitleView.setText("" + person.getCoursename());
				nameView.setText("" + plan.getPlan_name());
				purposeView.setText("" + plan.getPurpose());
				descriptionView.setText("" + plan.getDescription());
				timeView.setText("" + plan.getComplete_time());
			}
			break;
		case 2:
			// Screens listening for "update_action" receive result_msg "update" and can refresh
			// after the comment is saved.
			Intent intent = new Intent();
			intent.putExtra("result_msg", "update");
			intent.setAction("update_action");
			sendBroadcast(intent);
			commentHelper.dismissDialog();
			Toast.makeText(this, result.getRepMsg(), Toast.LENGTH_LONG).show();
			finish();
		default:
			break;
		}
	}

	@Override
	protected void onNetFailure(Throwable error, int errorNo, String strMsg,
			int methodFlag) {
		// The dialog is closed on every failure, whichever request failed; then the failure
		// message is shown as a toast.
		super.onNetFailure(error, errorNo, strMsg, methodFlag);
		commentHelper.dismissDialog();
		switch (methodFlag) {
		case 1:
			Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();
			commentHelper.dismissDialog();
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// Only a press-down can hide the keyboard. Normal dispatch then follows, so the touched
		// view still gets the event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (shouldHideKeyboard(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
			return ret;
		}
		// For other actions, this takes the same steps Activity's own dispatch takes: the window's
		// views first, then onTouchEvent.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its bounds
	 * in window coordinates. Example: a 300x100 field at (40,200) spans (40,200)-(340,300); a
	 * touch at (100,350) returns true. Edges count as outside because the comparisons are strict.
	 */
	public boolean shouldHideKeyboard(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if ((event.getX() > left) && (event.getX() < right)
					&& (event.getY() > top) && (event.getY() < bottom))
				return false;
			return true;
		}
		return false;
	}

	/**
	 * 隐藏软键盘
	 * 
	 */
	public static void HideKeyboard(View v) {
		// Static, so it uses the view's own context to get the input method service, and hides the
		// keyboard only when the service reports it is active.
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

		}
	}

}
