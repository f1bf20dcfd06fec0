/*
 * Does double arithmetic through BigDecimal so decimal inputs add, subtract and multiply exactly
 * before the result goes back to double: add(0.1, 0.2) returns 0.3, where plain doubles give
 * 0.30000000000000004.
 */
package com.valvonor.bizhewan.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * BigDecimal.valueOf(double) uses the shortest decimal form of each argument; NaN or infinite input
 * throws NumberFormatException.
 */
public class Arith {
    public static double add(double d1, double d2) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.add(b2).doubleValue();
    }

    public static double sub(double d1, double d2) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.subtract(b2).doubleValue();
    }

    public static double mul(double d1, double d2) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * A negative scale throws IllegalAccessException, and a zero divisor throws
     * ArithmeticException from divide. The quotient is rounded half-up to scale places, so div(2,
     * 3, 2) gives 0.67.
     */
    public static double div(double d1, double d2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
