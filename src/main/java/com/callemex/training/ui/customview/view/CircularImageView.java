package com.callemex.training.ui.customview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.callemex.training.ui.customview.RoundedCornerImageView;

/**
 * Circular avatar: a RoundedCornerImageView whose corner radius is half its size.
 */
public class CircularImageView extends RoundedCornerImageView {

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// setRoundness takes dp, so the half size in pixels is divided by the density.
		setRoundness(Math.min(w, h) / 2f / getResources().getDisplayMetrics().density);
	}
}
