package com.callemex.training.bm_ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar used by the person list rows; same drawing as RoundedCornerImageView.
 */
public class RoundedCornerUpdateImageView extends com.callemex.training.ui.customview.RoundedCornerImageView {

	public RoundedCornerUpdateImageView(Context context) {
		super(context);
	}

	public RoundedCornerUpdateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
