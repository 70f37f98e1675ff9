/*
 * Shows one notification message, which the launching Intent passes in its "message" Parcelable
 * extra, in title, time and content text views. The top bar's back button is relabelled with the
 * message-center string and closes the screen, and the secondary button is hidden.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.entity.NotifyMessageEntity;

public class MessageDetailActivity extends BaseActivity2 implements android.view.View.OnClickListener {
	final static String TAG = MessageDetailActivity.class.getSimpleName();

	TextView titleText = null;
	TextView timeText = null;
	TextView contentText = null;

	NotifyMessageEntity message = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);

		Intent intent = getIntent();
		// Read before the views are filled at the end of onCreate. It is dereferenced without a
		// check, so launchers must supply this extra.
		message = intent.getParcelableExtra("message");

		initViews(this);

		bindListeners(this);

		titleText.setText(message.getTitle());
		timeText.setText(message.getTime());
		contentText.setText(message.getContext());
	}

	private void initViews(MessageDetailActivity context) {

		initTopBar();
		backButton.setText(context.getString(R.string.message_center));
		secondaryButton.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.tx_message_title);
		timeText = (TextView) findViewById(R.id.tx_message_time);
		contentText = (TextView) findViewById(R.id.tx_message_content);

	}

	private void bindListeners(MessageDetailActivity context) {
		backButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		// Only top_back is handled. A click from the hidden secondaryButton, or any other id,
		// falls through with no effect.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}
}
