// Stand-in for the CC video demo's time helper: milliseconds as mm:ss (hh:mm:ss from an hour up).
package com.bokecc.sdk.mobile.demo.util;

public class TimeFormatter {

    public static String formatMillis(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    /** The number in the text, or 0 if there is none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
