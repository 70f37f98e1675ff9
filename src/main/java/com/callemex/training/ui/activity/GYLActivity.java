/*
 * Shows a static screen from its layout; its only behaviour is a back button that closes it,
 * looked up after adjustStatusBar runs.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;

public class GYLActivity extends BaseActivity2 {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gyl);
		
		initViews();
	}
	
	private void initViews(){
		adjustStatusBar();
		backButton = (TextView) findViewById(R.id.top_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
