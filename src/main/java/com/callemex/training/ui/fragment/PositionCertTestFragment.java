/*
 * Shows the questions of a PositionTestEntity as pages of a ViewPager and keeps the visible page
 * in step with the static currentTestIndex, which every instance shares. The page can be moved
 * three ways: a broadcast carrying an "index" extra, setTestIndex called by the host activity, and
 * onViewStateRestored reapplying the stored index after the pager restores its own page. The
 * receiver is registered in onCreateView and unregistered in onDestroyView, so the two calls stay
 * paired for each view. A semi-transparent guide overlay covers the pager until tapped, and the
 * static guideDismissed keeps it hidden for later instances and on resume.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.callemex.training.R;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.entity.PositionTestEntity;
import com.callemex.training.ui.activity.PositionCertTestActivity;
import com.callemex.training.ui.fragment.adapter.PositionTestPagerAdapter;
import com.callemex.training.util.Logger;

/**
 * An instance the system recreates gets the empty constructor, so testEntity stays null for it.
 */
@SuppressLint("ValidFragment")
public class PositionCertTestFragment extends VTBaseFragment implements View.OnClickListener {

	private static final String TAG = PositionCertTestFragment.class.getSimpleName();

	private RelativeLayout guideBg = null;

	/**
	 * 是否关闭了引导条
	 */
	public static boolean guideDismissed = false;

	private PositionCertTestActivity activity;

	/**
	 * The receiver is registered before initViews assigns pager, hence the null check; a missing
	 * extra moves to page 0, and unlike setTestIndex it leaves currentTestIndex unchanged.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log(TAG, "receiver");
			int index = intent.getIntExtra("index", 0);
			if (null != pager) {
				pager.setCurrentItem(index);
			}
		}
	};

	private ViewPager pager = null;

	private PositionTestPagerAdapter pagerAdapter = null;

	/**
	 * 当前答题在第几题
	 */
	public static int currentTestIndex = 0;

	private PositionTestEntity testEntity = null;

	public PositionCertTestFragment() {

	}

	public PositionCertTestFragment(PositionTestEntity entity) {

		this.testEntity = entity;
	}

	@Override
	public void onAttach(Activity activity) {
		// 拿到该fragment所属activity的句柄
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity;
		// the adapter built in onCreateView needs this reference.
		this.activity = (PositionCertTestActivity) activity;
	}

	@Override
	public void onDestroyView() {
		// Undoes the registerReceiver call in onCreateView, so each view lifetime registers and
		// unregisters the receiver once.
		getActivity().unregisterReceiver(refreshReceiver);
		((ViewGroup) rootView3.getParent()).removeView(rootView3);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another instance may have dismissed the guide while this one was paused, so the static
		// flag is checked again here.
		if (PositionCertTestFragment.guideDismissed) {

			guideBg.setVisibility(View.GONE);
		}
	}

	private View rootView3;

	/**
	 * A reattached view gets back the pager's saved page after onCreateView, which would undo the
	 * question picked on the answer sheet; -1 (back from the sheet) keeps the saved page.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (PositionCertTestFragment.currentTestIndex >= 0) {
			pager.setCurrentItem(PositionCertTestFragment.currentTestIndex, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Logger.log(TAG, "onCreateView func ");
		IntentFilter intentFilter = new IntentFilter("com.callemex.training.action.fagment.pager.refresh");
		getActivity().registerReceiver(refreshReceiver, intentFilter);

		rootView3 = inflater.inflate(R.layout.fragment_positioncert_test, null);
		initViews(rootView3);
		setListeners(this);

		Logger.log(TAG, "onCreateView");

		// The adapter is rebuilt with each new view, so refreshAdapter and setTestIndex only work
		// once onCreateView has run.
		pagerAdapter = new PositionTestPagerAdapter(activity, testEntity);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				Logger.log(TAG, "pager current page:" + arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Scrolls with animation here; onViewStateRestored runs afterwards and jumps again without
		// animation.
		pager.setCurrentItem(PositionCertTestFragment.currentTestIndex, true);

		Logger.log(TAG, "oncreate setcurrent:" + PositionCertTestFragment.currentTestIndex);

		return rootView3;
	}

	private void initViews(View rootView) {

		pager = (ViewPager) rootView.findViewById(R.id.pager);

		guideBg = (RelativeLayout) rootView.findViewById(R.id.re_guide_bg);

		if (!guideDismissed) {
			// Alpha runs from 0 to 255, so 90 leaves the overlay background about 35% opaque while
			// the pager shows through.
			guideBg.getBackground().setAlpha(90);
		} else {
			guideBg.setVisibility(View.GONE);
		}
	}

	private void setListeners(PositionCertTestFragment context) {

		guideBg.setOnClickListener(this);
	}

	@Override
	public String getRequestTag() {
		return "http://training.example:80/trainingApi/api/positionTest";
	}

	@Override
	public void onClick(View v) {

		// Only the guide overlay is handled; the static flag makes initViews and onResume hide it
		// in every later instance.
		switch (v.getId()) {
		case R.id.re_guide_bg:

			guideBg.setVisibility(View.GONE);
			PositionCertTestFragment.guideDismissed = true;
			break;

		default:
			break;
		}
	}

	/**
	 * Setting the adapter again makes the pager rebuild its pages before jumping. For example,
	 * setTestIndex(4) shows the fifth question and stores 4, so a recreated view reopens there.
	 * Before onCreateView nothing happens, not even storing the index.
	 */
	public void setTestIndex(int currentIndex) {
		if (null != pager) {
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(currentIndex, true);
			PositionCertTestFragment.currentTestIndex = currentIndex;

			Logger.log(TAG, "setTestIndex:" + currentIndex + "___getCurrentItem:" + pager.getCurrentItem());
		}
	}

	/**
	 * Needs onCreateView to have run, since pagerAdapter is only assigned there.
	 */
	public void refreshAdapter() {
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the live pager, so it needs a created view, and it may differ from currentTestIndex
	 * after a broadcast or a swipe.
	 */
	public int getCurrentItem() {
		return pager.getCurrentItem();
	}
}
