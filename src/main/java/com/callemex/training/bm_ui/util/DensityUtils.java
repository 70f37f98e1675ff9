/*
 * Converts dp and sp to whole pixels using the display density and the font scale.
 */
package com.callemex.training.bm_ui.util;

import android.content.Context;

/**
 * dp / sp 转像素
 */
public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
		// 0.5 gives 5 instead of a truncated 4.
		return (int) (dp * density + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}
}
