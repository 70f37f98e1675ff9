/*
 * Holds one TextView per course type and styles exactly one of them as selected. setSelectedIndex
 * stores the index and then restyles every child: the selected child gets white text and the
 * selected background, and the others get black text and the normal background. Colours and
 * drawables are fetched again through ResourceHelper on each restyle.
 */
package com.callemex.training.ui.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.training.device.ResourceHelper;
import com.callemex.training.R;
import com.callemex.training.util.Logger;

/**
 * 包含所有课程类型的线性布局
 * 
 */
public class ComboTypesLinearLayout extends LinearLayout {
    private static final String TAG = ComboTypesLinearLayout.class.getSimpleName();
    /**
     * Starts at 0, so the first child is the selected one until a caller sets a different index.
     */
    private int selectedIndex = 0;
    private ColorStateList selectedTextColor, normalTextColor;
    private Drawable selectedBackground, normalBackground;
    private Context context;
    
    public ComboTypesLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ComboTypesLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ComboTypesLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        updateItemStyles();
    }

    /**
     * Every child is cast to TextView, so any other kind of child view would throw a
     * ClassCastException. If the index is negative or past the last child, every child is given
     * the normal style.
     */
    public void updateItemStyles() {
        selectedTextColor = ResourceHelper.getColorStateList(android.R.color.white);
        normalTextColor = ResourceHelper.getColorStateList(android.R.color.black);
        selectedBackground = ResourceHelper.getDrawable(R.drawable.shape_combo_type_tx_bg_selected);
        normalBackground = ResourceHelper.getDrawable(R.drawable.shape_combo_type_tx_bg_normal);
        // The child count is read on each call, so chips added since the last call are styled too.
        int child = getChildCount();
        for (int i = 0; i < child; i++) {
            TextView childView = (TextView) this.getChildAt(i);
            if (i == selectedIndex) {
                childView.setTextColor(selectedTextColor);
                childView.setBackgroundDrawable(selectedBackground);
            } else {
                childView.setTextColor(normalTextColor);
                childView.setBackgroundDrawable(normalBackground);
                Logger.log(TAG, "normal:"+childView.getText());
            }
        }
    }

}
