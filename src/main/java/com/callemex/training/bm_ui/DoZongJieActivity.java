/*
 * Shows a plan and lets the user submit a written summary for it, using the "distribution_id"
 * intent extra to identify the plan. onCreate binds the views and posts a plan-info request with
 * code 2. onNetSuccess then fills the name, purpose, description, time, score and comment views
 * from the parsed SumPlanMessageModel. The submit button posts the summary text with code 1, and
 * the screen closes once the server answers with any code other than "999999". A touch-down
 * outside a focused ContainsEmojiEditText hides the soft keyboard.
 */
package com.callemex.training.bm_ui;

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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.SumPlanMessageModel;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.ContainsEmojiEditText;

import net.tsz.afinal.http.AjaxParams;

/**
 * 总结方案
 * 
 */
public class DoZongJieActivity extends BaseActivity implements
		OnClickListener {

	TextView topBackView, scoreView, commentView, nameView, purposeView,descriptionView,timeView;

	Button submitButton;

	LinearLayout starLayout;

	RatingBar ratingBar;


	// 标题栏
	RelativeLayout titleBarContainer;
	String distributionId = "";
	private ContainsEmojiEditText summaryInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, or the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_zongjie_plan2);
		//强制隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Stays null when the extra is absent; both requests send this value as "distribution_id".
		distributionId = getIntent().getStringExtra("distribution_id");

		initViews();
		// Runs after initViews, so every view that onNetSuccess writes into is already bound.
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate has bound titleBarContainer; logged-in users get their enterprise
		// colour, everyone else the fixed red.
		if(RTApplication.getInstance().isLoggedIn()){
			titleBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		}else{
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {

		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		
		ratingBar = (RatingBar) findViewById(R.id.shou_xinyong);
		
		nameView = (TextView) findViewById(R.id.show_name);

		purposeView = (TextView) findViewById(R.id.show_mudi);
		descriptionView = (TextView) findViewById(R.id.show_fenjie);
		timeView = (TextView) findViewById(R.id.show_time);
		scoreView = (TextView) findViewById(R.id.show_defen);
		commentView = (TextView) findViewById(R.id.show_pingyu);
		starLayout = (LinearLayout) findViewById(R.id.ll_xingxing);
		summaryInput = (ContainsEmojiEditText) findViewById(R.id.add_msg);
		
		
		topBackView = (TextView) findViewById(R.id.top_back);
		topBackView.setText(getString(R.string.bm_luodi_zongjie));
		topBackView.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_submit:
			// Stops an empty summary before any request, so submitSummary never posts a blank
			// "summary".
			if(TextUtils.isEmpty(summaryInput.getText())){
				ToastUtil.show(this, "总结与成果不能为空");
				return;
			}
			submitSummary(true);			
			break;

		default:
			break;
		}
	}
	
	private void loadData() {
		requestPlanInfo(true);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Down events go through the keyboard check and then the default dispatch; other events go
		// straight to the window and fall back to onTouchEvent when nothing in the window consumes
		// them.
		boolean super_dispatchTouchEvent = false;
		// 点击输入框以外的区域时收起软键盘
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			// view is null when nothing has focus; isTouchOutsideEditText then returns false, so
			// getWindowToken is never called on null.
			if (isTouchOutsideEditText(view, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			super_dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else {
			super_dispatchTouchEvent = getWindow()
					.superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		}

		return super_dispatchTouchEvent;
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		// Returns true only when v is a ContainsEmojiEditText and the touch lies strictly outside
		// its window rectangle, so a touch exactly on an edge counts as outside. Example: a field
		// at left 20, top 300, 600 wide and 100 high spans x 20–620 and y 300–400; a touch at (50,
		// 450) is below the bottom and yields true.
		boolean isEditText = false;

		if (v != null && (v instanceof ContainsEmojiEditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				isEditText = false;
			} else {
				isEditText = true;
			}
		}

		return isEditText;
	}
	
	private void submitSummary(final boolean isShowDialog) {
		// A logged-out user is sent to login and nothing is posted.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}

		AjaxParams localAjaxParams = new AjaxParams();
		
		localAjaxParams.put("distribution_id", distributionId);
		localAjaxParams.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		localAjaxParams.put("summary", summaryInput.getText().toString());

		// Code 1 routes the response to the first case in onNetSuccess.
		httpPost("MobiMyAction/addSummary",
				localAjaxParams, 1,
				isShowDialog);
	}
	
	private void requestPlanInfo(final boolean isShowDialog) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}

		AjaxParams localAjaxParams = new AjaxParams();

		localAjaxParams.put("distribution_id", distributionId);
		localAjaxParams.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());

		// Code 2 routes the response to the second case in onNetSuccess.
		httpPost("MobiMyAction/getPlanInfo",
				localAjaxParams, 2,
				isShowDialog);
	}
	
	@Override
	public void onNetSuccess(RequestResult result, int what) {
		super.onNetSuccess(result, what);
		switch (what) {

		case 1:
		{
			// "999999" is treated as an error: only the message is shown, and the screen stays
			// open so the summary can be sent again.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), 0);
				return;
			}
			
			showToast(result.getRepMsg(), 0);	
			finish();
		}
			
			break;
		case 2:{
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), 0);
				return;
			}
			
			// Null, empty-array or literal null payloads leave the views at their layout defaults.
			if(result.getData()==null||"[null]".equals(result.getData())||"[]".equals(result.getData())||"null".equals(result.getData()))
			{
				return;
			}
			SumPlanMessageModel model = JSON.parseObject(result.getData(), SumPlanMessageModel.class);
			if(model!=null)
			{
				nameView.setText(model.getPlan_name()+"");
				purposeView.setText(model.getPurpose()+"");
				descriptionView.setText(model.getDescription()+"");
				timeView.setText(model.getComplete_time()+"");
				//分数
				scoreView.setText(model.getPlan_score());
				//评语
				if(!TextUtils.isEmpty(model.getPlan_comment())){
					// The star row and rating bar are used only when a comment exists, and the
					// rating takes the score converted to a float; without a comment, "暂无评语" is
					// shown and the star row is removed from layout.
					commentView.setText(model.getPlan_comment()+"");
					starLayout.setVisibility(View.VISIBLE);
					ratingBar.setRating(Float.valueOf(model.getPlan_score()));
				}else{
					commentView.setText("暂无评语");
					starLayout.setVisibility(View.GONE);
				}
			}		

		}
		
		break;
		default:
			break;
		}
	}

}
