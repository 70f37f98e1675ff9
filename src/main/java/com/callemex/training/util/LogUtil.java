/*
 * Sends text to Logger at info or error level, and cuts long info text into pieces of 3000
 * characters.
 */
package com.callemex.training.util;

/**
 * 日志输出（长文本分段）
 */
public class LogUtil {

    private static final int CHUNK = 3000;

    public static void logInfo(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void logLongInfo(String tag, String msg) {
        if (msg == null || msg.length() <= CHUNK) {
            Logger.info(tag, msg);
            return;
        }
        // Example: 7000 characters are logged as three lines covering 0–3000, 3000–6000 and
        // 6000–7000.
        for (int i = 0; i < msg.length(); i += CHUNK) {
            Logger.info(tag, msg.substring(i, Math.min(msg.length(), i + CHUNK)));
        }
    }
}
