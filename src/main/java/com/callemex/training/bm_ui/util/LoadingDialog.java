/*
 * A dialog built in code that shows a spinner with an optional message below it, using the theme
 * the caller passes in.
 */
package com.callemex.training.bm_ui.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callemex.training.R;

/**
 * 网络请求时的转圈对话框（视图在代码里建立）
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme, String msg) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is given in raw pixels, not dp, so its size on screen varies with density.
		layout.setPadding(40, 40, 40, 40);
		ProgressBar progress = new ProgressBar(context);
		progress.setId(R.id.loading);
		layout.addView(progress);
		TextView text = new TextView(context);
		text.setText(msg);
		// A null or empty message hides the text view, so only the spinner shows.
		text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		layout.addView(text);
		setContentView(layout);
		// Touches outside do not close it; the back key still can, because cancelable is left at
		// its default.
		setCanceledOnTouchOutside(false);
	}
}
