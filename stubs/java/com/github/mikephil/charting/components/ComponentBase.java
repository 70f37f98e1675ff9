// Stand-in for MPAndroidChart's ComponentBase: the settings shared by axes and legend
// (taken, not kept: nothing is drawn).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
