// Stand-in for MPAndroidChart's AxisBase: axis line, grid and label settings (taken, not kept).
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setGridLineWidth(float width) {
    }
}
