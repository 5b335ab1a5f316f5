package com.pelvelin.core.util;

import java.math.BigDecimal;

/**
 * JNI-backed financial calculation and formatting helpers.
 */
public class JndiUtil {
    /**
     * Each wrapper turns the native double into a plain decimal string through BigDecimal.valueOf,
     * the shortest decimal that reads back as the same double, without trailing zeros or exponent
     * notation: a result of 0.1 prints as 0.1 and 5.0 as 5. The natives throw instead of returning
     * NaN or infinity.
     */
    public static String amortization(double p, double r, String frequency, double payments, double pv, double fv, double start, double end, int method, int year, String time) {
        return BigDecimal.valueOf(doCppAMORTCalculateReturnDouble(p, r, frequency, payments, pv, fv, start, end, method, year, time)).stripTrailingZeros().toPlainString();
    }

    public static String bond(String settlementDate, double couponRate, String redemptionDate, double redemptionValue, String dayCount, String couponFrequency, double yieldRate, double price, String target) {
        return BigDecimal.valueOf(doCppBONDCalculateReturnDouble(settlementDate, couponRate, redemptionDate, redemptionValue, dayCount, couponFrequency, yieldRate, price, target)).stripTrailingZeros().toPlainString();
    }

    public static String breakEven(double f, double p, double v, double t, double s, String c) {
        return BigDecimal.valueOf(doCppBRKEVNCalculateReturnDouble(f, p, v, t, s, c)).stripTrailingZeros().toPlainString();
    }

    public static String cashFlow(double r, double[] amounts, int[] counts, int dp, double pv, double fv, String method) {
        return BigDecimal.valueOf(doCppCFCalculateReturnDouble(r, amounts, counts, dp, pv, fv, method)).stripTrailingZeros().toPlainString();
    }

    public static String calculate(String exp) {
        return BigDecimal.valueOf(doCppCalculateReturnDouble(exp)).stripTrailingZeros().toPlainString();
    }

    public static String depreciation(String method, double co, double sa, double l, double p, double f, String option, double m, double y, double d, String target) {
        return BigDecimal.valueOf(doCppDEPRCalculateReturnDouble(method, co, sa, l, p, f, option, m, y, d, target)).stripTrailingZeros().toPlainString();
    }

    public static String interestConversion(double t, double ie, double co, String type) {
        return BigDecimal.valueOf(doCppICONVCalculateReturnDouble(t, ie, co, type)).stripTrailingZeros().toPlainString();
    }

    public static String percent(double n1, double n2, double n3, double n4, String operator) {
        return BigDecimal.valueOf(doCppPercentCalculateReturnDouble(n1, n2, n3, n4, operator)).stripTrailingZeros().toPlainString();
    }

    public static String profit(double i, double c, double p, String s) {
        return BigDecimal.valueOf(doCppProfitCalculateReturnDouble(i, c, p, s)).stripTrailingZeros().toPlainString();
    }

    public static String statistics(double[] x, double[] y, int n, String mode, double e2, double e3, String target) {
        return BigDecimal.valueOf(doCppSTATCalculateReturnDouble(x, y, n, mode, e2, e3, target)).stripTrailingZeros().toPlainString();
    }

    public static String timeValueOfMoney(double r, double nper, String frequency, double pv, double pmt, double fv, double dr, double da, String timing) {
        return BigDecimal.valueOf(doCppTVMCalculateReturnDouble(r, nper, frequency, pv, pmt, fv, dr, da, timing)).stripTrailingZeros().toPlainString();
    }

    /**
     * Calling any of these native methods throws UnsatisfiedLinkError unless the library that
     * implements them has already been loaded in this process.
     */
    public static native double doCppAMORTCalculateReturnDouble(double p, double r, String frequency, double payments, double pv, double fv, double startValue, double endValue, int method, int year, String time);

    public static native double doCppBONDCalculateReturnDouble(String settlementDate, double couponRate, String redemptionDate, double redemptionValue, String dayCount, String couponFrequency, double yieldRate, double price, String target);

    public static native double doCppBRKEVNCalculateReturnDouble(double f, double p, double v, double t, double s, String c);

    public static native double doCppCFCalculateReturnDouble(double r, double[] amounts, int[] counts, int dp, double pv, double fv, String method);

    public static native double doCppCalculateReturnDouble(String expression);

    /**
     * Returns a String straight from native code, so the BigDecimal conversion used by the
     * wrappers does not apply.
     */
    public static native String doCppDATECalculate(String firstDate, String secondDate, int days, String dayCount, String target);

    public static native double doCppDEPRCalculateReturnDouble(String method, double co, double sa, double l, double p, double f, String option, double m, double y, double d, String target);

    /**
     * Also returns native text directly, with no BigDecimal step.
     */
    public static native String doCppFormatNumber(double input, int precision, String method);

    public static native double doCppICONVCalculateReturnDouble(double t, double ie, double co, String type);

    public static native double doCppPercentCalculateReturnDouble(double n1, double n2, double n3, double n4, String operator);

    public static native double doCppProfitCalculateReturnDouble(double i, double c, double p, String s);

    public static native double doCppSTATCalculateReturnDouble(double[] x, double[] y, int n, String mode, double e2, double e3, String target);

    public static native double doCppTVMCalculateReturnDouble(double r, double nper, String frequency, double pv, double pmt, double fv, double dr, double da, String timing);
}
