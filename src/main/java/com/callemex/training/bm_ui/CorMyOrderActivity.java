/*
 * Hosts a two-tab order list: the left tab shows unpaid orders and the right tab paid ones, each
 * an instance of FragmentPayOrder built with a different boolean. onCreate binds the title bar,
 * wires the tab images and commits the unpaid fragment into R.id.content. Tab clicks swap the
 * title background image and replace the content fragment. The title bar colour is reapplied on
 * every resume.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseFragmentActivity;
import com.callemex.training.bm_ui.fragment.FragmentPayOrder;

public class CorMyOrderActivity extends BaseFragmentActivity implements
		OnClickListener {
	static final String TAG = CorMyOrderActivity.class.getSimpleName();

	public TextView backText = null;
	public ImageView secButton = null;
	public TextView titleText = null;
	RelativeLayout titleBarContainer;
	private LinearLayout titleBackground = null;
	private ImageView leftTabButton = null;
	private ImageView rightTabButton = null;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Both fragments are created once with the activity and reused across tab switches, so
	 * toggling back returns the same instance.
	 */
	private FragmentPayOrder unpayFragment = new FragmentPayOrder(false);
	private FragmentPayOrder payedFragment = new FragmentPayOrder(true);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// initViews must run first because the lines after it use backText, titleText and
		// secButton.
		initViews();
		backText.setOnClickListener(this);
		backText.setText(getString(R.string.my_order));
		titleText.setVisibility(View.GONE);
		secButton.setVisibility(View.GONE);
		titleBackground = (LinearLayout) findViewById(R.id.top_title_bg);
		leftTabButton = (ImageView) findViewById(R.id.top_title_left);
		rightTabButton = (ImageView) findViewById(R.id.top_title_right);
		leftTabButton.setOnClickListener(this);
		rightTabButton.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		// The unpaid tab is the initial content.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.content, unpayFragment);
		fragmentTransaction.commit();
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

	/**
	 * Binds the shared title bar views that onCreate configures next and that onResume colours.
	 */
	public void initViews() {
		titleBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		backText = (TextView) findViewById(R.id.top_back);
		secButton = (ImageView) findViewById(R.id.top_sec_btn);
		titleText = (TextView) findViewById(R.id.top_title);
		secButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_title_left:
			titleBackground.setBackgroundResource(R.drawable.myorder_unpay);
			// A committed transaction cannot be reused, so each tab switch begins a new one;
			// replace removes whichever fragment currently sits in R.id.content.
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content, unpayFragment);
			fragmentTransaction.commit();
			break;
		case R.id.top_title_right:
			titleBackground
					.setBackgroundResource(R.drawable.myorder_payalready);
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content, payedFragment);
			fragmentTransaction.commit();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
