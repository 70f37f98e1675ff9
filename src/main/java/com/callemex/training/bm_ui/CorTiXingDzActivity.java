/*
 * Lets a logged-in user post a short message, tied to the "id" extra from the launching intent, to
 * the warn action on the server. The send button checks the trimmed text, submitWarning posts it
 * with request code 2, and onNetSuccess handles the reply.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.view.ContainsEmojiEditText;

import net.tsz.afinal.http.AjaxParams;

public class CorTiXingDzActivity extends BaseActivity implements OnClickListener{
	RelativeLayout topBar;
	TextView backView;
	/**
	 * Overwritten in onCreate by the "id" extra. It can become null if the launcher omits it, and
	 * it is sent unchanged as the id parameter.
	 */
	String id = "";
	
	ContainsEmojiEditText contentEdit;
	Button sendButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_tixing_dianzan);
		id = this.getIntent().getStringExtra("id");
		initTop();
		initViews();

	}
	
	private void initViews() {
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		contentEdit = (ContainsEmojiEditText) findViewById(R.id.edt_content);
	}

	@Override
	protected void onResume(){
		super.onResume();
		if(RTApplication.getInstance().isLoggedIn()){
			// Runs on every resume, so the bar picks up the current user's enterprise colour;
			// logged-out users get a fixed fallback colour.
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
		backView.setText("提醒点赞");
		backView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_send:
			// Whitespace-only input counts as empty; the same trimmed text is what submitWarning
			// sends.
			if(TextUtils.isEmpty(contentEdit.getText().toString().trim()))
				showToast("内容不能为空~", 100);
			else
				submitWarning();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交提醒信息
	 */
	private void submitWarning() {
		// Logged-out users are sent to login and nothing is posted, since the parameters below
		// need the current user.
		if(!RTApplication.getInstance().isLoggedIn()){
			jumpLogin();
			return;
		}
		
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("text", contentEdit.getText().toString().trim());
		httpPost("MobiTrainWarningAction/warn", params, 2, true);
	}
	
	@Override
	public void onNetSuccess(RequestResult result, int method) {
		super.onNetSuccess(result, method);
		switch (method) {
		case 2:
			// Both branches toast the server message, but only a code other than 999999 closes the
			// screen, so the text stays for another try.
			if("999999".equals(result.getRepCode())){
				showToast(result.getRepMsg(), 0);
			}
			else{
				showToast(result.getRepMsg(), 0);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
