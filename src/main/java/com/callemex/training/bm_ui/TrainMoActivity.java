/*
 * Hosts two tabbed fragments in the R.id.content container and switches between them from a
 * RadioGroup: rb0 shows CePingFragment under tag "tab0" and rb1 shows PlanFragment2 under tag
 * "tab1". Each fragment is created the first time its tab is shown and afterwards only hidden and
 * shown, so it keeps its state while the other tab is visible. onCreate has to look up the tagged
 * fragments before calling showTab, or a recreated activity would add new fragments on top of the
 * restored ones.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.fragment.CePingFragment;
import com.callemex.training.bm_ui.fragment.PlanFragment2;

/**
 * 训控-训控 主界面显示
 */
public class TrainMoActivity extends Activity implements
		View.OnClickListener {
	private RadioGroup rg;
	private CePingFragment couseFragment;
	private PlanFragment2 chartFragment;
	private FragmentManager manager;
	TextView titleTextView;
	RelativeLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_train_monitor);

		initViews();
		// 初始化Fragment
		manager = getFragmentManager();
		// After recreation, reuse the fragments restored by the manager instead of adding new ones.
		couseFragment = (CePingFragment) manager.findFragmentByTag("tab0");
		chartFragment = (PlanFragment2) manager.findFragmentByTag("tab1");
		// Shows tab 0 on every create, including after recreation. It runs before the listener is
		// bound, so this first display does not come from a check change.
		showTab(0);
		// 绑定监听器
		bindTabListener();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Same title bar coloring as the comparison screen: the enterprise color when logged in,
		// fixed red otherwise.
		if (RTApplication.getInstance().isLoggedIn()) {
			titleBar.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			titleBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.show_title);
		rg = (RadioGroup) findViewById(R.id.rg);
		titleTextView = (TextView) findViewById(R.id.top_back);
		titleTextView.setOnClickListener(this);

	}

	// 绑定底部tab按钮事件
	private void bindTabListener() {
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 接到的checkId表示当前点击的rb(RadioButton)
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb0:
					// showTab传过去的参数是个int型的，根据不同数值去显示对应Fragment
					showTab(0);
					break;
				case R.id.rb1:
					showTab(1);
					break;
				default:
					break;
				}
			}

		});
	}

	/**
	 * Every call first hides any fragments created so far and then shows the one for idx, adding it
	 * the first time. Any idx other than 0 or 1 only hides and commits.
	 */
	private void showTab(int idx) {
		// 该类用于改变Fragment的操作
		FragmentTransaction transaction = manager.beginTransaction();
		// 简单来说能隐藏所有的Fragment
		hideFragments(transaction);

		switch (idx) {
		case 0:

			if (couseFragment == null) {
				// 如果不存在这个Fragment,则实例化并且添加到布局里面显示
				couseFragment = new CePingFragment();
				transaction.add(R.id.content, couseFragment, "tab0");

			} else {
				// 否则直接显示
				transaction.show(couseFragment);
			}
			break;
		case 1:
			if (chartFragment == null) {
				// 如果不存在这个Fragment,则实例化并且添加到布局里面显示
				chartFragment = new PlanFragment2();
				transaction.add(R.id.content, chartFragment, "tab1");
			} else {
				// 否则直接显示
				transaction.show(chartFragment);
			}

			break;

		}
		// A single commit per switch applies the hides and the add or show together.
		transaction.commit();
	}

	// 用于隐藏所有的Fragment
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments created or restored so far are hidden; null ones are skipped.
		if (couseFragment != null) {
			// 隐藏
			transaction.hide(couseFragment);
		}
		if (chartFragment != null) {
			transaction.hide(chartFragment);
		}

	}

	@Override
	public void onClick(View v) {
		// 点击事件
		switch (v.getId()) {

		case R.id.top_back:
			// The title view acts as a back button and simply finishes this activity.
			finish();
			break;
		}
	}

}
