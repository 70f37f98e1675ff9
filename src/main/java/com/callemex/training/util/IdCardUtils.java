/*
 * Checks mainland ID-card numbers and money amounts. An 18-digit number must have a real birth
 * date and the weighted check character; a 15-digit one is only checked for digits and a date read
 * as 19yy.
 */
package com.callemex.training.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验与金额校验
 */
public class IdCardUtils {

    /** ISO 7064 MOD 11-2 weights and check characters of the 18-digit number */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 15 位 (6位地区 + yyMMdd + 3位顺序码) 或 18 位 (6位地区 + yyyyMMdd + 3位顺序码 + 校验码)
     */
    public static boolean isValid(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase();
        if (id.length() == 15) {
            // 15-digit numbers have no check character; the date is read as 19 + yyMMdd.
            return id.matches("\\d{15}") && isValidDate("19" + id.substring(6, 12));
        }
        // toUpperCase above lets a lowercase x in the last place pass.
        if (id.length() != 18 || !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        if (!isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weighted sum of the first 17 digits picks the check character: for example, sum
            // % 11 == 2 requires 'X'.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /** yyyyMMdd, a real date, not before 1900 and not in the future */
    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** 大于0、最多两位小数的金额 */
    public static boolean isValidAmount(String amount) {
        // No leading zeros and at most two decimals: "01" and "1." fail, while "0.00" passes this
        // pattern and is then rejected by the > 0 check.
        if (amount == null || !amount.trim().matches("(0|[1-9]\\d*)(\\.\\d{1,2})?")) {
            return false;
        }
        return Double.parseDouble(amount.trim()) > 0;
    }
}
