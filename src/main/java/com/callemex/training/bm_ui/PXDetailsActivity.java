/*
 * Displays one training warning's text and time, taken from intent extras, under a title that
 * closes the screen when tapped.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.bmbase.BaseActivity;

public class PXDetailsActivity extends BaseActivity {

	private TextView contentView;
	private TextView timeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pxdetails);
		
		// initTop runs first because initViews writes to top_title.
		initTop();
		initViews();
	}

	private void initViews() {
		contentView = (TextView) findViewById(R.id.tv_content);
		timeView = (TextView) findViewById(R.id.tv_time);
		Intent intent = getIntent();
		// Extras are read as CharSequence and cast, so they must be stored as String; content must
		// be present because replace is called on it.
		String content = (String) intent.getCharSequenceExtra("content");
		String create_time = (String) intent.getCharSequenceExtra("create_time");
		String id = (String) intent.getCharSequenceExtra("id");
		String status = (String) intent.getCharSequenceExtra("status");
		
		// Each literal "null" inside the text, such as an absent name, is replaced with the
		// unknown-name label, and the leading spaces indent the first line.
		contentView.setText("       "+content.replace("null", "未知姓名"));
		timeView.setText(create_time);
		top_title.setText("培训预警详情");
		top_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
	}

}
