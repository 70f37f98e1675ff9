package com.callemex.training.bm_ui.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that always takes the same time, put into a ViewPager so every page turn runs at one
 * speed.
 */
public class FixedSpeedScroller extends Scroller {

	private int duration = 500;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
