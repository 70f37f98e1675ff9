/*
 * Passes messages to android.util.Log at debug, info, warning or error level, writing a null
 * message as the text "null".
 */
package com.callemex.training.util;

import android.util.Log;

/**
 * 日志输出; msg 可以为 null
 */
public class Logger {

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    /**
     * log and print are the same as debug.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void print(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, text(msg));
    }
}
