/*
 * Composes a notice: the user enters a title and content, picks recipients in PersonActivity, and
 * sends, which posts the notice through the base class's httpPost. The chosen recipient ids are
 * kept in receiverIds as a comma-separated string, passed from onActivityResult to submitNotice. A
 * successful post broadcasts an action and closes the screen.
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
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.person.PersonActivity;
import com.callemex.training.bm_ui.person.SelectResult;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.ContainsEmojiEditText;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class CorFaTzActivity extends BaseActivity implements View.OnClickListener {

	List<SelectResult> selectedResults;
	TextView topBackView;
	private ContainsEmojiEditText titleEdit, contentEdit;
	Button sendButton;
	RelativeLayout topBarContainer;
	RelativeLayout scopeLayout;
	TextView peopleView;
	/**
	 * Empty until a selection returns; submitNotice refuses to send while it is empty.
	 */
	String receiverIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_fa_tz);
		// initTop must run here because onResume uses topBarContainer, which it assigns.
		initTop();
		initViews();
	}

	private void initViews() {
		contentEdit = (ContainsEmojiEditText) findViewById(R.id.show_content);
		titleEdit = (ContainsEmojiEditText) findViewById(R.id.show_title);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		scopeLayout = (RelativeLayout) findViewById(R.id.re_fanwei);
		scopeLayout.setOnClickListener(this);
		peopleView = (TextView) findViewById(R.id.tv_people);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			topBarContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());

		} else {
			topBarContainer.setBackgroundColor(Color
					.parseColor(""));
		}
	}

	@Override
	public void initTop() {
		topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		topBackView = (TextView) findViewById(R.id.top_back);
		topBackView.setText("");
		topBackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_send:
			// The title is checked before the content, so only the first empty field is reported.
			if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
				ToastUtil.show(this, "标题不可为空");
			} else if (TextUtils.isEmpty(contentEdit.getText().toString()
					.trim())) {
				ToastUtil.show(this, "内容不可为空");
			} else {
				submitNotice(true);

			}

			break;
		case R.id.re_fanwei:
			Intent intent = new Intent(this, PersonActivity.class);
			intent.putExtra("tag", "notify");
			// onActivityResult reads the result only if PersonActivity also replies with result
			// code 20001.
			startActivityForResult(intent, 20001);
			break;
		default:
			break;
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Returns with any other code, such as backing out, keep the previous selection and
		// receiverIds.
		if (requestCode == 20001 && resultCode == 20001) {
			selectedResults = (List<SelectResult>) data
					.getSerializableExtra("result_msg");
			if (selectedResults != null && selectedResults.size() > 0) {
				peopleView.setVisibility(View.VISIBLE);
				String nameText = "";
				String idText = "";
				// Only the first three names go into the label, but every id is joined. For
				// example, ids 3, 7 and 9 give "3,7,9,", and the substring below drops the
				// trailing comma.
				for (int i = 0; i < selectedResults.size(); i++) {
					if (i < 3) {
						nameText += selectedResults.get(i).getName() + "";
					}
					idText += selectedResults.get(i).getId() + ",";
				}

				nameText = nameText.substring(0, nameText.length() - 1);
				idText = idText.substring(0, idText.length() - 1);

				// The count shown is the size of the whole selection, not just the names listed.
				peopleView.setText("" + nameText + "" + selectedResults.size()
						+ "");
				receiverIds = idText;
			}
		}

	}

	private void submitNotice(boolean isSubmit) {
		// Without a login the user is sent to log in and nothing is posted.
		if (!RTApplication.getInstance().isLoggedIn()) {
			this.jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			// 请求参数

			if (TextUtils.isEmpty(receiverIds)) {
				showToast("请选择发送范围", 100);
			} else {
				params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
				params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
				params.put("title", titleEdit.getText().toString());
				params.put("content", contentEdit.getText().toString());
				params.put("by_user_id", receiverIds);
				// Request code 1 routes the reply to case 1 of onNetSuccess, and isSubmit is
				// passed through to the base class.
				httpPost("MobiMessageNoticeAction/putMessageNotice", params, 1,
						isSubmit);
			}
		}

	}

	@Override
	public void onNetSuccess(RequestResult res, final int requestCode) {
		super.onNetSuccess(res, requestCode);
		switch (requestCode) {
		case 1:
			// "999999" shows the server's message and keeps the screen open. Any other code
			// broadcasts the action and finishes.
			if (res.getRepCode().equals("999999")) {
				showToast(res.getRepMsg(), 100);
			} else {
				Intent intent = new Intent();
				intent.setAction("android.intent.aciton.fatongzhi");
				sendBroadcast(intent);
				this.finish();
			}
			break;
		}
	}

}
