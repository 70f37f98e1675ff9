package com.callemex.training.bm_ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar of the enterprise screens: the rounded ImageView of ui.customview under the name
 * the bm_ui layouts and adapters use.
 */
public class RoundedCornerImageView extends com.callemex.training.ui.customview.RoundedCornerImageView {

	public RoundedCornerImageView(Context context) {
		super(context);
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
