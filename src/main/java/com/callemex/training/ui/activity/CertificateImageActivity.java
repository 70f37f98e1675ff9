/*
 * Shows the certificate image on its own screen; tapping the image closes it.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;

public class CertificateImageActivity extends BaseActivity2 {

	private ImageView certificateImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate_image);
	
		initViews();
	}

	private void initViews() {
		certificateImage = (ImageView) findViewById(R.id.iv_image);
		certificateImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * finish is overridden so the tap close, and any other path through finish, plays the same pop
	 * animations CertificateActivity uses when opening this screen.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
	}
}
