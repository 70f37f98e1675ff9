/*
 * Shows one notice. initTop binds the views, reads the id extra passed by the notice list and
 * posts getMyNoticeInfo under flag 1, sending that id and the user id. onNetSuccess parses the
 * reply into a TongZhiMsgModel and fills the title, content and creation time. A failed request
 * shows its description as a toast, and the title bar colour is reapplied on every resume.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TongZhiMsgModel;
import com.callemex.training.bm_ui.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我的通知详情
 * 
 */
public class CorMyTzDetailActivity extends BaseActivity implements
		OnClickListener {

	TextView topBack;
	TextView titleText;
	TextView scopeText;
	TextView contentText;
	TextView timeText;
	RelativeLayout titleBarContainer;

	String extraText = "";
	/**
	 * Holds the id extra, sent as notice_id; the list screen passes it as a string.
	 */
	String noticeId = "";

	@Override
	protected void onCreate(Bundle arg0) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.bm_activity_tz_detail);
		initTop();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		noticeId = getIntent().getStringExtra("id");
		titleText = (TextView) findViewById(R.id.show_title);
		scopeText = (TextView) findViewById(R.id.show_fanwei);
		// The scope row is always hidden; nothing in this class fills it.
		scopeText.setVisibility(View.GONE);
		contentText = (TextView) findViewById(R.id.show_content);
		timeText = (TextView) findViewById(R.id.show_time);
		topBack = (TextView) findViewById(R.id.top_back);
		topBack.setText("详情");
		topBack.setOnClickListener(this);
		// Runs last in initTop so the text views the reply writes to are already bound.
		loadNoticeInfo(true);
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

	private void loadNoticeInfo(boolean isShowLoading) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("notice_id", noticeId);
			params.put("user_id", RTApplication.getInstance().getCurrentUser()
					.getUserId());
			httpPost("MobiIndexAction/getMyNoticeInfo", params, 1,
					isShowLoading);
		}
	}

	@Override
	public void onNetSuccess(RequestResult res, int flag) {
		super.onNetSuccess(res, flag);
		switch (flag) {
		case 1:
			// On this failure code only the server message is shown and the fields keep their
			// layout defaults.
			if ("999999".equals(res.getRepCode())) {
				showToast(res.getRepMsg(), 0);

			} else {
				TongZhiMsgModel model = JSON.parseObject(
						res.getData(), TongZhiMsgModel.class);
				// Concatenating with an empty string turns each getter's result into text,
				// whatever its type.
				titleText.setText("" + model.getTitle());
				contentText.setText("" + model.getContent());
				timeText.setText("" + model.getCreate_time());
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onNetFailure(Throwable t, int flag, String des, int pastTime) {
		super.onNetFailure(t, flag, des, pastTime);
		// Besides the base handling, the failure description is shown as a toast.
		ToastUtil.show(this, des);
	}
}
