// Stand-in for MPAndroidChart's PercentFormatter (no value label is drawn, so it formats nothing).
package com.github.mikephil.charting.formatter;

public class PercentFormatter implements ValueFormatter {
}
