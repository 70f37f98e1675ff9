/*
 * Shows a landing-plan screen whose OK button opens a ReviewDialog. The dialog's submit and cancel
 * buttons both just dismiss it, and no request is sent. onResume colors the top bar from the login
 * state.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.dialog.ReviewDialog;

public class LuoDiPlanMsgActivity extends Activity implements OnClickListener
{
	private ReviewDialog commentHelper;
	TextView titleView;
	private Button submitButton;
	private String msgTitle;
	RelativeLayout topBarContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must be called before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_luodi_plan_msg);

		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// initViews creates commentHelper and submitButton, which bindListeners needs, so it must
		// run first.
		initViews();
		loadData();
		bindListeners();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Repeated on each resume, so a login or logout made elsewhere changes the bar color on
		// return.
		if (RTApplication.getInstance().isLoggedIn())
		{
			topBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		}
		else
		{
			topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews()
	{
		msgTitle = getIntent().getStringExtra("msg_title");

		topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		commentHelper = new ReviewDialog(LuoDiPlanMsgActivity.this);
		submitButton = (Button) findViewById(R.id.review_ok);
		titleView = (TextView) findViewById(R.id.top_back);
		titleView.setText("落地计划");
		titleView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_back:
			LuoDiPlanMsgActivity.this.finish();
			break;

		default:
			break;
		}
	}

	private void loadData()
	{

	}

	private void bindListeners()
	{
		submitButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				commentHelper.showDialog();
			}
		});
		// Submitting only closes the dialog; its rating and text are not read or sent anywhere.
		commentHelper.getSubmitButton().setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						commentHelper.dismissDialog();

					}
				});
		commentHelper.getNoButton().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				commentHelper.dismissDialog();
			}
		});
	}
}
