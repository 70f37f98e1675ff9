/*
 * One static check for empty strings.
 */
package com.callemex.training.bm_ui.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null、空白或文字 "null" 都算空 */
	public static boolean isEmpty(String str) {
		// Only lowercase "null" with no spaces counts; " null " and "NULL" are not empty.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}
}
