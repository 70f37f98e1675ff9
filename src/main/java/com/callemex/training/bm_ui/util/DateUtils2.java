/*
 * Formats the current time and parses time text back into epoch milliseconds, both in the device's
 * default time zone.
 */
package com.callemex.training.bm_ui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：时间文字为 "yyyy-MM-dd HH:mm"（与 TimeSelector 相同）
 */
public class DateUtils2 {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	/** 当前时间，"yyyy-MM-dd HH:mm" */
	public static String getCurrentTime() {
		// Builds a new SimpleDateFormat on each call, because one shared instance is not
		// thread-safe.
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
	}

	/** "yyyy-MM-dd HH:mm"（或 "yyyy-MM-dd"）转毫秒，无法解析时为 0 */
	public static long toMillis(String time) {
		if (time == null) {
			return 0;
		}
		String[] formats = { FORMAT, "yyyy-MM-dd" };
		for (String f : formats) {
			try {
				// Tries the full pattern first, then the date only: a date-only text fails the
				// first and parses as that day's midnight. Text that fits neither falls through to
				// 0.
				return new SimpleDateFormat(f, Locale.CHINA).parse(time.trim()).getTime();
			} catch (ParseException e) {
			}
		}
		return 0;
	}
}
