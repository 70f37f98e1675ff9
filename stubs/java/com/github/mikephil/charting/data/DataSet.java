// Stand-in for MPAndroidChart's DataSet: labelled entries; of their styling only whether
// values are drawn is kept (nothing is drawn).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    private boolean drawValues = true;

    public DataSet(List<T> yVals, String label) {
    }

    public void setColors(List<Integer> colors) {
    }

    public void setColor(int color) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }
}
