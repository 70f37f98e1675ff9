// Stand-in for MPAndroidChart's PieChart: keeps its data; the hole, rotation and text settings
// are taken, not kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleColorTransparent(boolean enabled) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Ignored; MPAndroidChart would show values as percentages of the total.
     */
    public void setUsePercentValues(boolean enabled) {
    }

    public void setCenterText(String text) {
    }

    public void setDrawSliceText(boolean enabled) {
    }
}
