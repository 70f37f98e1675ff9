/*
 * Shows two tabs, a survey and submitted requirements, each backed by a lazily created platform
 * fragment stacked in R.id.content. showTab hides every existing fragment in one transaction, then
 * shows or adds the chosen one under tag tab0 or tab1. It also resets both tab labels to grey and
 * highlights the selected label and underline. onCreate recovers fragments by those tags before
 * showing tab 0, and the title bar colour is reapplied on every resume.
 */
package com.callemex.training.bm_ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.fragment.MySurveyDiaoYanFragment;
import com.callemex.training.bm_ui.fragment.MySurveyXuQiuFragment;

@SuppressLint("NewApi")
public class CorMySurveyActivity extends Activity implements OnClickListener {
	TextView topBack;
	RelativeLayout titleBarContainer;
	private View line1;
	private View line2;
	/**
	 * Stays null until its tab is first shown or the manager returns it by tag.
	 */
	private MySurveyXuQiuFragment demandFragment;
	private MySurveyDiaoYanFragment surveyFragment;
	private View messageLayout;
	private View contactsLayout;
	private TextView messageText;
	private TextView contactsText;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle arg0) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.bm_acticity_px_survey);
		initViews();
		fragmentManager = getFragmentManager();
		// After a recreation the manager may already hold fragments under these tags; reusing them
		// keeps showTab from adding a second copy.
		surveyFragment = (MySurveyDiaoYanFragment) fragmentManager.findFragmentByTag("tab0");
		demandFragment = (MySurveyXuQiuFragment) fragmentManager.findFragmentByTag("tab1");
		// 初始化时（第一次显示）
		showTab(0);
	}

	private void initViews() {
		line1 = findViewById(R.id.line_1);
		line2 = findViewById(R.id.line_2);
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);

		messageLayout = findViewById(R.id.message_layout);
		contactsLayout = findViewById(R.id.contacts_layout);
		messageText = (TextView) findViewById(R.id.message_text);
		contactsText = (TextView) findViewById(R.id.contacts_text);
		messageText.setText("调研");
		contactsText.setText("提出的需求");

		messageLayout.setOnClickListener(this);
		contactsLayout.setOnClickListener(this);

		// Called from here so titleBarContainer is bound before onResume uses it.
		initTop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			titleBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			titleBarContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	public void initTop() {
		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		topBack = (TextView) findViewById(R.id.top_back);
		topBack.setText("我的调研");
		topBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.message_layout:
			showTab(0);
			break;
		case R.id.contacts_layout:
			showTab(1);
			break;

		default:
			break;
		}
	}

	/**
	 * idx 0 selects the survey tab and idx 1 the requirements tab; any other value only hides both
	 * fragments and resets both labels.
	 */
	private void showTab(int idx) {
		resetTabColors();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Both fragments stay attached to the same container, so hiding first leaves at most one
		// visible after the commit.
		hideFragments(transaction);
		switch (idx) {
		// 第一个tab被单击
		case 0:
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			messageText.setTextColor(Color.parseColor("#EF5B4F"));
			// The fragment is created and added only on first selection; after that it is shown
			// again, so its state survives tab switches.
			if (surveyFragment == null) {
				surveyFragment = new MySurveyDiaoYanFragment();
				transaction.add(R.id.content, surveyFragment, "tab0");
			} else {
				transaction.show(surveyFragment);
			}
			break;
		case 1:
			line2.setVisibility(View.VISIBLE);
			line1.setVisibility(View.GONE);
			contactsText.setTextColor(Color.parseColor("#EF5B4F"));
			if (demandFragment == null) {
				demandFragment = new MySurveyXuQiuFragment();
				transaction.add(R.id.content, demandFragment, "tab1");
			} else {
				transaction.show(demandFragment);
			}
			break;
		}
		transaction.commit();
	}

	private void resetTabColors() {
		messageText.setTextColor(Color.parseColor("#333333"));
		contactsText.setTextColor(Color.parseColor("#333333"));
	}

	/**
	 * Either fragment may still be null if its tab has never been shown, hence the null checks.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (demandFragment != null) {
			transaction.hide(demandFragment);
		}
		if (surveyFragment != null) {
			transaction.hide(surveyFragment);
		}
	}

}
