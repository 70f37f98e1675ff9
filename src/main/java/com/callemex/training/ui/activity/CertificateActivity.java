/*
 * Shows a certificate screen where tapping the image or its label opens CertificateImageActivity
 * with the pop animations, and the back icon closes the screen.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;

public class CertificateActivity extends BaseActivity2 implements
		View.OnClickListener {

	private ImageView certificateImage;
	private TextView certificateLabel;
	private ImageView backButton2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate);
		adjustStatusBar();
		initViews();
	}

	private void initViews() {
		certificateImage = (ImageView) findViewById(R.id.iv_image);
		certificateLabel = (TextView) findViewById(R.id.tv_image);
		backButton2 = (ImageView) findViewById(R.id.top_back);

		certificateImage.setOnClickListener(this);
		certificateLabel.setOnClickListener(this);

		// The back icon is made visible here and gets its own listener, so its taps never reach
		// onClick below.
		backButton2.setVisibility(View.VISIBLE);
		backButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		startActivity(new Intent(this, CertificateImageActivity.class));
		overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
	}
}
