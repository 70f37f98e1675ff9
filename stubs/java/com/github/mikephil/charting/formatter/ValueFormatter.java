// Stand-in for MPAndroidChart's ValueFormatter: what a chart's value labels are formatted with.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
}
