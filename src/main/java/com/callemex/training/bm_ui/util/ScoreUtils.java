/*
 * Parses score text into the float star count a RatingBar takes.
 */
package com.callemex.training.bm_ui.util;

/**
 * 评分文字转 RatingBar 的星数
 */
public class ScoreUtils {

	/** 无法解析时为 0 */
	public static float toRating(String score) {
		if (score == null) {
			return 0f;
		}
		try {
			// Trims first, so " 4.5 " gives 4.5; the result is not clamped to any star range.
			return Float.parseFloat(score.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}
}
