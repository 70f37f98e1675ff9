/*
 * Shows a three-tab ranking screen in which the week, month and year buttons each show one of
 * three info layouts and hide the other two. The chosen button gets an "ok" drawable with white
 * text, and the other two get "no" drawables with #ef5b4f text. onCreate finds the title bar and
 * tab views, posts message 1 to the main-thread handler so the week tab starts selected, then
 * attaches the tab listeners. Each selection also builds a new page object over a freshly inflated
 * layout. onResume colors the title bar from the logged-in user's enterprise color, or uses a
 * fixed red otherwise.
 */
package com.callemex.training.bm_ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;

public class TeacherRankActivity extends Activity implements OnClickListener {

	RelativeLayout barContainer;
	TextView backButton;

	private LinearLayout weekInfoLayout;
	private LinearLayout monthInfoLayout;
	private LinearLayout yearInfoLayout;

	private Button weekButton;
	private Button monthButton;
	private Button yearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or Android throws
		// at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_tea_rank);
		// Both lookups must come before selectDefaultTab and bindTabListeners, because those
		// dereference the button and layout fields.
		initTitleBar();
		initViews();
		// The message is queued on the main thread, so the week tab is drawn only after onCreate
		// returns.
		selectDefaultTab();
		bindTabListeners();
	}

	/**
	 * These id pairings decide which button drives which info layout; the resource names are used
	 * as they stand.
	 */
	private void initViews() {
		weekButton = (Button) findViewById(R.id.wl_huoyuan);
		monthButton = (Button) findViewById(R.id.wl_cheyuan);
		yearButton = (Button) findViewById(R.id.wl_zhuanxian_show);

		weekInfoLayout = (LinearLayout) findViewById(R.id.show_messgae_buzhi);
		monthInfoLayout = (LinearLayout) findViewById(R.id.show_messgae_jiangjie);
		yearInfoLayout = (LinearLayout) findViewById(R.id.show_messgae_money);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the foreground, so a login or color change made elsewhere
		// shows up here; barContainer is already set because onCreate always runs before the first
		// onResume.
		if (RTApplication.getInstance().isLoggedIn()) {
			barContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}

	}

	public void initTitleBar() {
		barContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		backButton = (TextView) findViewById(R.id.top_back);
		// The back control also serves as the screen title, taken from a string resource.
		backButton.setText(getString(R.string.bm_tea_rank));
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only backButton is registered with this listener; the tab buttons have their own
		// anonymous listeners.
		switch (v.getId()) {
		case R.id.top_back:// 返回
			this.finish();
			break;
		}
	}

	/**
	 * Uses the same drawing as a click on the week tab, but routed through the handler.
	 */
	private void selectDefaultTab() {
		handler.sendEmptyMessage(1);
	}

	private void bindTabListeners() {

		weekButton.setOnClickListener(new OnClickListener() {
			// setBackground(Drawable) needs API 16, so these annotations tell lint the call is
			// accepted here.
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				// The page object is not stored, so any effect comes from its constructor; each
				// click inflates and builds a fresh one.
				new TeacherWeekRankPage(TeacherRankActivity.this,
						View.inflate(TeacherRankActivity.this,
								R.layout.bm_huoyuan_view, null));

				// GONE, unlike INVISIBLE, frees the layout space, so only the chosen panel takes
				// room.
				weekInfoLayout.setVisibility(View.VISIBLE);
				monthInfoLayout.setVisibility(View.GONE);
				yearInfoLayout.setVisibility(View.GONE);
				weekButton.setBackground(getResources().getDrawable(
						R.drawable.choice_left_ok));
				weekButton.setTextColor(Color.parseColor("#ffffff"));
				monthButton.setBackground(getResources().getDrawable(
						R.drawable.choice_mod_no));
				monthButton.setTextColor(Color.parseColor("#ef5b4f"));
				yearButton.setBackground(getResources().getDrawable(
						R.drawable.choice_rigth_no));
				yearButton.setTextColor(Color.parseColor("#ef5b4f"));
			}
		});
		monthButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The month tab uses the middle-segment drawables, choice_mod_ok for selected and
				// choice_mod_no otherwise.
				new TeacherRankPage(TeacherRankActivity.this, View.inflate(
						TeacherRankActivity.this, R.layout.bm_cheyuan_view,
						null));

				weekInfoLayout.setVisibility(View.GONE);
				monthInfoLayout.setVisibility(View.VISIBLE);
				yearInfoLayout.setVisibility(View.GONE);
				weekButton.setBackground(getResources().getDrawable(
						R.drawable.choice_left_no));
				weekButton.setTextColor(Color.parseColor("#ef5b4f"));
				monthButton.setBackground(getResources().getDrawable(
						R.drawable.choice_mod_ok));
				monthButton.setTextColor(Color.parseColor("#ffffff"));
				yearButton.setBackground(getResources().getDrawable(
						R.drawable.choice_rigth_no));
				yearButton.setTextColor(Color.parseColor("#ef5b4f"));
			}
		});
		yearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The year tab uses the right-segment drawables, choice_rigth_ok when chosen.
				new TeacherZhuanxianRankPage(TeacherRankActivity.this, View
						.inflate(TeacherRankActivity.this,
								R.layout.bm_zhuanxian_view, null));

				weekInfoLayout.setVisibility(View.GONE);
				monthInfoLayout.setVisibility(View.GONE);
				yearInfoLayout.setVisibility(View.VISIBLE);
				weekButton.setBackground(getResources().getDrawable(
						R.drawable.choice_left_no));
				weekButton.setTextColor(Color.parseColor("#ef5b4f"));
				monthButton.setBackground(getResources().getDrawable(
						R.drawable.choice_mod_no));
				monthButton.setTextColor(Color.parseColor("#ef5b4f"));
				yearButton.setBackground(getResources().getDrawable(
						R.drawable.choice_rigth_ok));
				yearButton.setTextColor(Color.parseColor("#ffffff"));
			}
		});
	}

	/**
	 * A Handler built with no Looper binds to the thread creating the activity, here the main
	 * thread, so its messages run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Only message 1 is handled; other codes are ignored. This branch must stay in step
			// with the week button listener.
			switch (msg.what) {
			case 1:
				new TeacherWeekRankPage(TeacherRankActivity.this,
						View.inflate(TeacherRankActivity.this,
								R.layout.bm_huoyuan_view, null));

				weekInfoLayout.setVisibility(View.VISIBLE);
				monthInfoLayout.setVisibility(View.GONE);
				yearInfoLayout.setVisibility(View.GONE);
				weekButton.setBackground(getResources().getDrawable(
						R.drawable.choice_left_ok));
				weekButton.setTextColor(Color.parseColor("#ffffff"));
				monthButton.setBackground(getResources().getDrawable(
						R.drawable.choice_mod_no));
				monthButton.setTextColor(Color.parseColor("#ef5b4f"));
				yearButton.setBackground(getResources().getDrawable(
						R.drawable.choice_rigth_no));
				yearButton.setTextColor(Color.parseColor("#ef5b4f"));
				break;
			}

		}
	};
}
