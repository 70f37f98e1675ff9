/*
 * A GridView whose measured height covers all of its rows instead of being limited by its parent.
 */
package com.callemex.training.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 修改了一个Gridview类，在onMeasure方法里面设置了参数MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
 * MeasureSpec.AT_MOST)) 解决了Gridview自定义item后，只显示一行的问题。
 * 
 * 
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec beside its two
		// mode bits, and AT_MOST lets the grid report the full height its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
