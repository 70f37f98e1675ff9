/*
 * A form that posts free text as a requirement for the current user's enterprise, then broadcasts
 * a custom action and closes. The send button checks the text, submitRequirement posts it with
 * request code 1, and onNetSuccess shows the server message. dispatchTouchEvent and
 * isTouchOutsideEditText together hide the soft keyboard when a press lands outside the focused
 * text field.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

public class CorTixqActivity extends BaseActivity implements OnClickListener {
	RelativeLayout topBar;
	TextView backView;
	Button sendButton;
	
	private EditText inputEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_ti_xq);
		initTop();
		initViews();
	}
	
	private void initViews() {
		inputEdit = (EditText) findViewById(R.id.input_msg);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		if(RTApplication.getInstance().isLoggedIn()){
			topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}
		else{
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	
	@Override
	public void initTop() {
		topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		backView = (TextView) this.findViewById(R.id.top_back);
		backView.setText("提需求");
		backView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_send:
			// Only zero-length text is rejected; the text is not trimmed, so spaces alone pass
			// this check and are sent as typed.
			if(TextUtils.isEmpty(inputEdit.getText().toString()))
				ToastUtil.show(this, "需求的内容不可为空");
			else
				submitRequirement(true);
			break;
		default:
			break;
		}
	}
	
	private void submitRequirement(boolean isLoading){
		// Without a logged-in user, login opens instead and no request is made.
		if(!RTApplication.getInstance().isLoggedIn()){
			jumpLogin();
			return;
		}
		
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("text", inputEdit.getText().toString());
		
		httpPost("MobiResearchAction/addRequirement", params, 1, isLoading);
	}
	
	@Override
	public void onNetSuccess(RequestResult result, int method) {
		super.onNetSuccess(result, method);
		// Every reply reaches this check regardless of the request code, because this screen
		// issues only one request type.
		if(result.getRepCode().equals("999999"))
			showToast(result.getRepMsg(), 100);
		else{
			// Any code other than 999999 counts as success: the message is shown, the custom
			// action is broadcast, and the screen finishes.
			showToast(result.getRepMsg(), 100);
			final Intent intent = new Intent();
			intent.setAction("android.intent.aciton.tixuqiu");
			sendBroadcast(intent);
			finish();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Focus is checked only on ACTION_DOWN, and the event still goes through normal dispatch
		// afterwards, so the tapped view reacts as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = this.getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go straight to the window, falling back to onTouchEvent when no view
		// consumes them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the point lies strictly outside its rectangle. A
	 * null or non-EditText focus returns false, which leaves the keyboard alone.
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Example: a field at left 20 and top 100, sized 300 by 50, spans x 20 to 320. A press
			// at x 320 sits on the edge, and because the comparisons are strict it counts as
			// outside.
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			} else
				return true;
		}
		return false;
	}
}
