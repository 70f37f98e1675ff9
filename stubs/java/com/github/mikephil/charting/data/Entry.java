// Stand-in for MPAndroidChart's Entry: a value at an x index (not kept: nothing is drawn).
package com.github.mikephil.charting.data;

public class Entry {

    public Entry(float val, int xIndex) {
    }
}
