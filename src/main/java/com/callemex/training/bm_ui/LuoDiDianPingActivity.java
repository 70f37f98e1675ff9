/*
 * Shows a plan evaluation screen with two tabs, each backed by a panel and a page object. onCreate
 * sets the title, finds the views, posts message 1 to handler and then wires the tab buttons. The
 * handler and the planTab listener both build a PlanListPage, show planPanel and mark planTab as
 * selected. The summaryTab listener builds a SummaryListPage and does the reverse.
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
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;

/**
 * A two-tab evaluation screen. planTab shows planPanel with a PlanListPage, and summaryTab
 * shows summaryPanel with a SummaryListPage.
 */
public class LuoDiDianPingActivity extends Activity implements View.OnClickListener {

	RelativeLayout topBarContainer;
	TextView backView;
	private Button planTab, summaryTab;
	private LinearLayout planPanel,summaryPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_luodi_dianping);
		initTitle();
		initViews();
		// The default tab is set up through the handler rather than directly, so it runs from the
		// message queue after onCreate returns. bindButtons therefore runs before it.
		showDefaultPanel();
		bindButtons();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes to the front, so the bar colour follows the current
		// login state: the enterprise colour when logged in, otherwise a fixed red.
		if (RTApplication.getInstance().isLoggedIn()) {
			int color = RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue();
			topBarContainer.setBackgroundColor(color);
		} else {
			topBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	private void initViews() {
		topBarContainer = (RelativeLayout)findViewById(R.id.re_tp_bar_container);
		planTab = (Button) findViewById(R.id.wl_huoyuan);
		summaryTab = (Button) findViewById(R.id.wl_zhuanxian_show);
		planPanel = (LinearLayout) findViewById(R.id.show_messgae_buzhi);
		 summaryPanel = (LinearLayout) findViewById(R.id.show_messgae_money);
	}
	/**
	 * 初始化顶部栏
	 */
	public void initTitle() {
		backView = (TextView) findViewById(R.id.top_back);
		backView.setText("落地计划评价");
		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:// 返回按钮
			finish();
			break;
		}
	}

	private void showDefaultPanel() {
		handler.sendEmptyMessage(1);
	}
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The page object gets a freshly inflated layout and is not stored by this
				// activity.
				new PlanListPage(LuoDiDianPingActivity.this, View.inflate(LuoDiDianPingActivity.this, R.layout.bm_luodijihua_view2, null));
				planPanel.setVisibility(View.VISIBLE);
				summaryPanel.setVisibility(View.GONE);
				// The selected tab gets the "ok" drawable with white text, and the other tab gets
				// "no" with red text. This block must stay in step with the planTab click
				// handler.
				planTab.setBackground(LuoDiDianPingActivity.this.getResources().getDrawable(R.drawable.choice_left_ok));
				planTab.setTextColor(Color.parseColor("#ffffff"));
				summaryTab.setBackground(LuoDiDianPingActivity.this.getResources().getDrawable(R.drawable.choice_rigth_no));
				summaryTab.setTextColor(Color.parseColor("#ef5b4f"));
				break;
			}
		}
	};
	private void bindButtons() {

		planTab.setOnClickListener(new View.OnClickListener() {
			// setBackground needs API 16 (Jelly Bean), which the two annotations acknowledge for
			// this listener.
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				// Each tap builds a new PlanListPage with a newly inflated layout, even when the
				// plan tab is already showing.
				new PlanListPage(LuoDiDianPingActivity.this, View.inflate(LuoDiDianPingActivity.this, R.layout.bm_luodijihua_view2, null));
				planPanel.setVisibility(View.VISIBLE);
				summaryPanel.setVisibility(View.GONE);
				planTab.setBackground(LuoDiDianPingActivity.this.getResources().getDrawable(R.drawable.choice_left_ok));
				planTab.setTextColor(Color.parseColor("#ffffff"));
				summaryTab.setBackground(LuoDiDianPingActivity.this.getResources().getDrawable(R.drawable.choice_rigth_no));
				summaryTab.setTextColor(Color.parseColor("#ef5b4f"));
			}
		});

		summaryTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This mirrors the planTab handler with the panels and drawables swapped.
				new SummaryListPage(LuoDiDianPingActivity.this, View.inflate(LuoDiDianPingActivity.this, R.layout.bm_luodizongjie_view, null));
				planPanel.setVisibility(View.GONE);
				summaryPanel.setVisibility(View.VISIBLE);
				planTab.setBackground(LuoDiDianPingActivity.this.getResources().getDrawable(R.drawable.choice_left_no));
				planTab.setTextColor(Color.parseColor("#ef5b4f"));
				summaryTab.setBackground(LuoDiDianPingActivity.this.getResources().getDrawable(R.drawable.choice_rigth_ok));
				summaryTab.setTextColor(Color.parseColor("#ffffff"));
			}
		});
	}

}
