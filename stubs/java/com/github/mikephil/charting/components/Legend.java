// Stand-in for MPAndroidChart's Legend: its place and look (taken, not kept: nothing is drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        LEFT_OF_CHART, BELOW_CHART_LEFT
    }

    public enum LegendForm {
        LINE
    }

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }
}
