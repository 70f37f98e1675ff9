/*
 * Lays out TextView children as wrapping rows of titles and colors the one at selectedIndex with
 * the top bar color, the rest black. onMeasure computes each child's rectangle, flowing left to
 * right with 8 pixel gaps and starting a new row when a child would pass the width. It stores the
 * rectangles in childBounds keyed by child, and onLayout places each child from that map, so
 * layout relies on a prior measure pass.
 */
package com.callemex.training.ui.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.training.device.ResourceHelper;
import com.callemex.training.R;
import com.callemex.training.util.Logger;

import java.util.Hashtable;

public class SortTitleLinearLayout extends LinearLayout {
	private static final String TAG=SortTitleLinearLayout.class.getSimpleName();
	int left, right, top, bottom;
	Hashtable childBounds = new Hashtable();

	// 内部类 保存childView的bounds
	private class ChildBounds {
		int left, top, right, bottom;
	};
	  
	private  Context context;  
	private int selectedIndex=0;
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		updateTextColors();
	}

	public SortTitleLinearLayout(Context context) {
		super(context);
		this.context=context;
	}

	public SortTitleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public SortTitleLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	  
	public void updateTextColors(){
		int count = getChildCount();  ColorStateList   state= ResourceHelper.getColorStateList(R.color.top_bar_bg);
		ColorStateList stateBlack=ResourceHelper.getColorStateList(android.R.color.black);
		for (int i = 0; i < count; i++) {
		    // Every child must be a TextView or this cast throws; an index outside 0 to count-1
		    // leaves all titles black.
		    TextView v = (TextView)getChildAt(i);
		    if(i==selectedIndex){
		    	 v.setTextColor(state);
		    	 Logger.debug(TAG, "selected:"+v.getText());
		    }else{
		    	v.setTextColor(stateBlack);
		    	Logger.debug(TAG, "normal:"+v.getText());
		    }
		}
	}
	// 重写onMeasure方法
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		left = 0;
		right = 0;
		top = 5;
		bottom = 0;
		// 用于计算每一行所有childView的宽度和
		int lineWidth = 0;
		int topMargin = 0;
		int topPre = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Specs of 0 mean UNSPECIFIED, so each child takes its natural size whatever the
			// parent's width.
			child.measure(0, 0);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			lineWidth += childWidth; // 将TextView的长度相加，最后用来计算  是否要分行 
			
			ChildBounds cb = new ChildBounds();

			// i - topMargin is the number of children already in the current row, whose widths
			// computeLeft adds after the left padding.
			left = computeLeft(i - topMargin, i);

			right = left + child.getMeasuredWidth();

			// Wraps when the child's right edge, padding and gaps included, would pass the width;
			// the wrapping child starts the new row's total.
			if (right <= width) { //TextView的长度没有超过控件宽度添，单行调整
			} else {                //TextView的长度超过控件宽度添，分成两行   

				left = 0;
				right = left + child.getMeasuredWidth();

				// The new row starts the wrapping child's height plus 5 pixels below the previous
				// row, and the wrapping child starts at x 0 rather than at the padding.
				top = topPre + childHeight+ 5 ;
				
				
				topMargin = i;

				lineWidth = childWidth;
				
			}

			bottom = top + child.getMeasuredHeight();
			
			topPre=top;
			
			cb.left = left;

			// Children sit 3 pixels below their computed top, while bottom is unshifted; the
			// measured height is the last child's bottom.
			cb.top = top+3;

			cb.right = right;

			cb.bottom = bottom;

			childBounds.put(child, cb);
		}

		setMeasuredDimension(width, bottom);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LinearLayout.LayoutParams(0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			ChildBounds cb = (ChildBounds) childBounds.get(child); // 取得每一个控件的位置信息
			if (cb != null) {
			child.layout(cb.left, cb.top, cb.right, cb.bottom); // 把每一个控件摆上
			} else {
			// 如果没有得到相关的宽，高等信息则记录状态
			Log.i("MyLayout", "error");
			}
		}
	}

	/**
	 * Recursive: computeLeft(k, i) returns the left padding plus the widths of the k children
	 * before i, each plus 8. For example, padding 10 and preceding widths 50 and 60 give 10 + 58 +
	 * 68 = 136.
	 */
	public int computeLeft(int left, int i) {
		if (left > 0) {
			left = computeLeft(left - 1, i - 1);

			View v = getChildAt(i - 1);

			left += v.getMeasuredWidth()+8;
		} else {
			left = getPaddingLeft();
		}
		return left;
	}
}
