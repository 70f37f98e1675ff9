package com.callemex.training.util;

import java.math.BigDecimal;

/**
 * 价格计算（BigDecimal，避免浮点误差）
 */
public class PriceUtils {

    public static double multiply(double price, int count) {
        return new BigDecimal(Double.toString(price)).multiply(new BigDecimal(count)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
