/*
 * Shows a join-request screen for one enterprise, taking its id and name from the launching
 * intent. Pressing send posts the request to the server. The reply to request code 5 is shown as a
 * toast and the screen closes. The close icon also closes the screen, after a cancel toast.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;

import net.tsz.afinal.http.AjaxParams;

public class BmEnterpriseApplyActivity extends BaseActivity implements View.OnClickListener {

	Button sendButton;
	ImageView closeImage;

	private String enterpriseId = null;
	private String enterpriseName = null;
	
	private TextView enterpriseNameView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the layout is set so that initViews can show the name; a missing
		// name leaves the text view empty and the button label without a name.
		enterpriseId  = getIntent().getStringExtra("enterpriseId");
		enterpriseName = getIntent().getStringExtra("enterpriseName");
		
		setContentView(R.layout.bm_activity_enterprise_apply);
		initViews();
		// bindCloseView must run after initViews, because it attaches the listener to sendButton,
		// which initViews looks up.
		bindCloseView();
	}

	private void bindCloseView() {
		sendButton.setOnClickListener(this);
		closeImage = (ImageView) findViewById(R.id.img_close);
		closeImage.setOnClickListener(this);
	}
	
	private void initViews() {
		sendButton = (Button) findViewById(R.id.btn_send);

		enterpriseNameView = (TextView) findViewById(R.id.tx_enterprise_name);
		enterpriseNameView.setText(enterpriseName);
		sendButton.setText("申请加入" + (enterpriseName != null ? enterpriseName : ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.btn_send:
			submitJoinApply();
			break;

		case R.id.img_close:
			showToast("取消申请", 100);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Posts org_id and user_id under request code 5, which onNetSuccess matches; this needs a
	 * logged-in current user.
	 */
	public void submitJoinApply() {
		AjaxParams params = new AjaxParams();
		params.put("org_id", enterpriseId);
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());

		httpPost("MobiIndexAction/addJoinApply", params, 5, true);
	}

	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);
		switch (requestCode) {
		case 5:// 申请加入公司 

			// Both branches show the server message and finish, so the reply code does not change
			// what the user sees.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), 0);
				finish();
			} else {
				showToast(result.getRepMsg(), 0);
				finish();
			}

			break;

		default:
			break;
		}
	}
}
