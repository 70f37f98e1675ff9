/*
 * Static helpers that route double arithmetic and rounding through BigDecimal. Each input goes
 * through its Double.toString form, and each result is converted back to double.
 */
package com.callemex.training.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 价格计算（BigDecimal，避免浮点误差）
 */
public class PriceUtils {

    /**
     * Multiplies the decimal forms: 0.1 × 3 gives 0.3, while plain double multiplication gives
     * 0.30000000000000004.
     */
    public static double multiply(double price, double count) {
        return new BigDecimal(Double.toString(price)).multiply(new BigDecimal(Double.toString(count))).doubleValue();
    }

    /**
     * Subtracts the decimal forms: 1.1 − 1.0 gives 0.1 instead of 0.10000000000000009.
     */
    public static double subtract(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /**
     * Rounds half up on the printed decimal: 2.675 becomes "2.675" and rounds to 2.68, not 2.67.
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
