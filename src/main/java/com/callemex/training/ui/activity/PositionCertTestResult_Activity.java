/*
 * Shows the score and the pass or fail result that PositionCertTestActivity.sendResult passes in
 * as extras. onCreate reads the extras, then initViews fills the text, image and the passed and
 * unpassed sections. bindListeners runs after initViews and hides the secondary button again. The
 * bottom buttons and the back button only close the screen. The secondary button either reopens
 * the test in report mode or goes to MainActivity.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;

public class PositionCertTestResult_Activity extends BaseActivity2 implements
		OnClickListener {

	static final String TAG = PositionCertTestResult_Activity.class.getSimpleName();
	/**
	 * ispass 1 means passed, and any other value is shown as not passed.
	 */
	private int score,  ispass, leftCount;  
	private String title;
	private int isFinishAll;
	private TextView scoreView = null, tipView = null, passedTipView;
	private ImageView resultImageView = null;
	private LinearLayout passedLayout = null, unpassLayout = null;
	private String lectureId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same layout holds both the passed and the unpassed sections, and initViews shows one
		// of them.
		setContentView(R.layout.activity_positioncerttest_result_unpass);
		lectureId = getIntent().getStringExtra("lectureId");
		score = getIntent().getIntExtra("score", 0);
		ispass = getIntent().getIntExtra("ispass", 0);
		leftCount = getIntent().getIntExtra("leftCount", 0);
		title = getIntent().getStringExtra("title");
		isFinishAll = getIntent().getIntExtra("isFinishAll", 0);

		initViews(this);
		bindListeners(this);
	}

	private void initViews(PositionCertTestResult_Activity handler) {

		initTopBar();
		
		backButton.setText("评测");
		secondaryButton.setVisibility(View.VISIBLE);

		scoreView = (TextView) findViewById(R.id.tx_test_score);
		tipView = (TextView) findViewById(R.id.tx_test_tip);

		resultImageView = (ImageView) findViewById(R.id.img_test_result);
		
		passedLayout = (LinearLayout) findViewById(R.id.liner_passed);
		unpassLayout = (LinearLayout) findViewById(R.id.liner_unpass);
		passedTipView = (TextView) findViewById(R.id.tx_passedtip);

		tipView.setText(title);
		scoreView.setText(score + "分");
		// When passed, the passed section shows, and its tip stays only if isFinishAll is 1.
		if (ispass == 1) {
			passedLayout.setVisibility(View.VISIBLE);
			unpassLayout.setVisibility(View.GONE);
			resultImageView.setImageResource(R.drawable.postioncert_test_passed);
			secondaryButton.setImageResource(R.drawable.report_small_selected);
			
			// 未全部完成时隐藏通过提示
			if(isFinishAll != 1)
			{
				passedTipView.setVisibility(View.GONE);
			}

		} else {
			passedLayout.setVisibility(View.GONE);
			unpassLayout.setVisibility(View.VISIBLE);
			secondaryButton.setImageResource(R.drawable.report_small_normal);
		}
	}

	private void bindListeners(PositionCertTestResult_Activity handler) {
		backButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		// initViews made this button visible, but it runs first, so the button ends up hidden.
		secondaryButton.setVisibility(View.GONE);
		
		
		findViewById(R.id.btn_try_again).setOnClickListener(this);
		findViewById(R.id.btn_learn_again).setOnClickListener(this);
		findViewById(R.id.btn_backto_first_page).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_try_again:
		case R.id.btn_learn_again:
		// All three buttons only close the screen.
		case R.id.btn_backto_first_page: {
			finish();
		} break;

		case R.id.top_back: {
			finish();
		} break;
			
		case R.id.top_sec_btn: {
			// Passed reopens the test with isReport true, and there the server must answer canTest
			// -1. Otherwise the screen closes and MainActivity opens.
			if (ispass == 1) {
				Intent intent = new Intent(PositionCertTestResult_Activity.this,
						PositionCertTestActivity.class);
				intent.putExtra("lectureId", lectureId);
				intent.putExtra("isReport", true);
				startActivity(intent);

				finish();
			} else {
				finish();
				openActivity(MainActivity.class);
			}
		} break;
			
		}
	}

}
