package com.callemex.training.bm_ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the survey questions; pages are turned by the answer buttons through setCurrentItem.
 */
public class VoteSubmitViewPager extends ViewPager {

	public VoteSubmitViewPager(Context context) {
		super(context);
	}

	public VoteSubmitViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
