/*
 * Converts between option letters and 1-based option numbers across the 26 letters A to Z.
 */
package com.callemex.training.util;

/**
 * 选项字母与序号互换; 序号从1开始 ("A" = 1)
 */
public class ChoiceUtil {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** "A" -> 1, "B" -> 2 ...; unknown -> 0 */
    public static int letterToIndex(String letter) {
        // Only one character after trimming counts; "", "AB" and null all give 0.
        if (letter == null || letter.trim().length() != 1) {
            return 0;
        }
        // A lowercase letter is uppercased first, so "c" gives 2 + 1 = 3; a non-letter gives -1 +
        // 1 = 0.
        return LETTERS.indexOf(letter.trim().toUpperCase()) + 1;
    }

    /** 1 -> "A", 2 -> "B" ...; out of range -> "" */
    public static String indexToLetter(int index) {
        // Only 1 to 26 map to a letter.
        if (index < 1 || index > LETTERS.length()) {
            return "";
        }
        return String.valueOf(LETTERS.charAt(index - 1));
    }
}
