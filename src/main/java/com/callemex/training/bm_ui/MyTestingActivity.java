/*
 * Hosts two MyTestingFragment pages, built with false and true, under a two-tab title bar, and
 * shows the first when created. Tapping a tab records selectedTab, swaps the title background
 * drawable and replaces the R.id.content container with that tab's fragment. onResume recolours
 * the top bar on each return to the screen.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseFragmentActivity;
import com.callemex.training.bm_ui.fragment.MyTestingFragment;

public class MyTestingActivity extends BaseFragmentActivity implements View.OnClickListener{
	static final String TAG = MyTestingActivity.class.getSimpleName();
	//top_back
	TextView backButton,titleView;
	//清空按钮
	ImageView clearButton;
	RelativeLayout topBar;

	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	/**
	 * Its background drawable marks which tab is selected.
	 */
	private LinearLayout titleBg = null;
	private ImageView leftTab = null;
	private ImageView rightTab = null;

	/**
	 * Both fragments are made once with the activity, and the same instances are shown again on
	 * every switch.
	 */
	private MyTestingFragment leftFragment = new MyTestingFragment(false);
	private MyTestingFragment rightFragment = new MyTestingFragment(true);
	/**
	 * 0 for the left tab, 1 for the right; updated on each tab tap.
	 */
	private int selectedTab = 0;
	private MyTestingFragment[] fragments = new MyTestingFragment[] {leftFragment, rightFragment};
	private boolean loaded = false;
	private int counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_my_testing);

		// Must run first, since the lines below use backButton, titleView and clearButton.
		initViews();
		titleBg = (LinearLayout) findViewById(R.id.top_title_bg);
		leftTab = (ImageView) findViewById(R.id.top_title_left);
		rightTab = (ImageView) findViewById(R.id.top_title_right);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		
		backButton.setText(getString(R.string.my_lecture_test));
		backButton.setOnClickListener(this);
		
		titleView.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
		
		// The left fragment fills the content area at start.
		fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content, leftFragment);
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged-in users get the getEnterpriseColorValue() colour, others a fixed colour.
		if(RTApplication.getInstance().isLoggedIn()){
			topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}else{
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	
	/**
	 * 初始化页面控件
	 */
	public void initViews() {
		topBar = (RelativeLayout) this.findViewById(R.id.re_tp_bar_container);
		backButton = (TextView) this.findViewById(R.id.top_back);
		clearButton = (ImageView) this.findViewById(R.id.top_sec_btn);
		titleView = (TextView) this.findViewById(R.id.top_title);
		
		clearButton.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_title_left:
			selectedTab = 0;
			// When leftFragment.isInLayout() is true, the tap only updates selectedTab and nothing
			// is replaced.
			if (leftFragment.isInLayout()) {
				break;
			}
			titleBg.setBackgroundResource(R.drawable.mytest_tab_0);
			// A new transaction is begun for each tap because a FragmentTransaction can be
			// committed only once.
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content, leftFragment);
			transaction.commit();
			break;
		case R.id.top_title_right:
			selectedTab = 1;
			// The same leftFragment.isInLayout() test decides here whether the switch to
			// rightFragment happens.
			if (leftFragment.isInLayout()) {
				break;
			}
			titleBg.setBackgroundResource(R.drawable.mytest_tab_1);
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content, rightFragment);
			transaction.commit();
			break;
		

		default:
			break;
		}
	}
	
	
}
