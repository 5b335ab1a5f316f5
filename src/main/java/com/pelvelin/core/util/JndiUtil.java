/*
 * Bridges the calculator's financial functions to native code. Each public static wrapper forwards
 * its arguments unchanged to a matching native method that returns a double, then converts that
 * double to a decimal string. Arguments named target or type pass through as strings, so Java does
 * no validation and any choice of which quantity to solve for is made natively. doCppDATECalculate
 * and doCppFormatNumber already return strings and have no wrapper here, so callers use them
 * directly. Every native needs its implementation bound through JNI before its first call, or the
 * JVM throws UnsatisfiedLinkError.
 */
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
    public static String amortization(double cy, double n, String timing, double pv, double py, double iy, double fv, double pmt, int p1, int p2, String target) {
        // Arguments go to the native in exactly the wrapper's parameter order. Reordering one
        // signature without the other would silently swap values of the same type, such as pv and
        // fv.
        return BigDecimal.valueOf(doCppAMORTCalculateReturnDouble(cy, n, timing, pv, py, iy, fv, pmt, p1, p2, target)).stripTrailingZeros().toPlainString();
    }

    public static String bond(String settlementDate, double couponRate, String redemptionDate, double redemptionValue, String dayCount, String couponFrequency, double yieldRate, double price, String target) {
        // Both dates travel as plain strings, so their format is whatever the native side expects;
        // nothing in Java parses or checks them.
        return BigDecimal.valueOf(doCppBONDCalculateReturnDouble(settlementDate, couponRate, redemptionDate, redemptionValue, dayCount, couponFrequency, yieldRate, price, target)).stripTrailingZeros().toPlainString();
    }

    public static String breakEven(double fixedCost, double variableCost, double price, double profit, double quantity, String target) {
        return BigDecimal.valueOf(doCppBRKEVNCalculateReturnDouble(fixedCost, variableCost, price, profit, quantity, target)).stripTrailingZeros().toPlainString();
    }

    /**
     * amounts and counts are parallel arrays, and count tells the native how many entries to read
     * from each. cf0 is passed on its own, outside the arrays.
     */
    public static String cashFlow(double cf0, double[] amounts, int[] counts, int count, double rate, double reinvestRate, String target) {
        return BigDecimal.valueOf(doCppCFCalculateReturnDouble(cf0, amounts, counts, count, rate, reinvestRate, target)).stripTrailingZeros().toPlainString();
    }

    public static String calculate(String exp) {
        // Java does not inspect the expression text; it reaches the native as is, so any parsing
        // error comes from the native side.
        return BigDecimal.valueOf(doCppCalculateReturnDouble(exp)).stripTrailingZeros().toPlainString();
    }

    /**
     * method selects the depreciation scheme as a string, and all three rate inputs are sent on
     * every call whichever scheme is chosen.
     */
    public static String depreciation(String method, double dbRate, double dbxRate, double dbfRate, double life, double startMonth, String startDate, double cost, double salvage, double year, String target) {
        return BigDecimal.valueOf(doCppDEPRCalculateReturnDouble(method, dbRate, dbxRate, dbfRate, life, startMonth, startDate, cost, salvage, year, target)).stripTrailingZeros().toPlainString();
    }

    public static String interestConversion(double nominalRate, double effectiveRate, double periodsPerYear, String type) {
        return BigDecimal.valueOf(doCppICONVCalculateReturnDouble(nominalRate, effectiveRate, periodsPerYear, type)).stripTrailingZeros().toPlainString();
    }

    public static String percent(double oldValue, double newValue, double percentChange, double periods, String target) {
        return BigDecimal.valueOf(doCppPercentCalculateReturnDouble(oldValue, newValue, percentChange, periods, target)).stripTrailingZeros().toPlainString();
    }

    public static String profit(double cost, double sellingPrice, double margin, String target) {
        return BigDecimal.valueOf(doCppProfitCalculateReturnDouble(cost, sellingPrice, margin, target)).stripTrailingZeros().toPlainString();
    }

    /**
     * x and y are sent as paired samples with count giving how many entries the native reads.
     */
    public static String statistics(double[] x, double[] y, int count, String mode, double xPredicted, double yPredicted, String target) {
        return BigDecimal.valueOf(doCppSTATCalculateReturnDouble(x, y, count, mode, xPredicted, yPredicted, target)).stripTrailingZeros().toPlainString();
    }

    public static String timeValueOfMoney(double py, double cy, String timing, double n, double iy, double pv, double pmt, double fv, String target) {
        return BigDecimal.valueOf(doCppTVMCalculateReturnDouble(py, cy, timing, n, iy, pv, pmt, fv, target)).stripTrailingZeros().toPlainString();
    }

    /**
     * The natives are public, so callers can also reach the raw double directly and skip the
     * string conversion the wrappers add.
     */
    public static native double doCppAMORTCalculateReturnDouble(double cy, double n, String timing, double pv, double py, double iy, double fv, double pmt, int p1, int p2, String target);

    public static native double doCppBONDCalculateReturnDouble(String settlementDate, double couponRate, String redemptionDate, double redemptionValue, String dayCount, String couponFrequency, double yieldRate, double price, String target);

    public static native double doCppBRKEVNCalculateReturnDouble(double fixedCost, double variableCost, double price, double profit, double quantity, String target);

    public static native double doCppCFCalculateReturnDouble(double cf0, double[] amounts, int[] counts, int count, double rate, double reinvestRate, String target);

    public static native double doCppCalculateReturnDouble(String expression);

    /**
     * Unlike the others, it returns a String straight from native code and takes days as an int.
     */
    public static native String doCppDATECalculate(String firstDate, String secondDate, int days, String dayCount, String target);

    public static native double doCppDEPRCalculateReturnDouble(String method, double dbRate, double dbxRate, double dbfRate, double life, double startMonth, String startDate, double cost, double salvage, double year, String target);

    /**
     * Formats a double using a precision and a method string on the native side. The wrappers
     * above do not call it and use BigDecimal instead.
     */
    public static native String doCppFormatNumber(double input, int precision, String method);

    public static native double doCppICONVCalculateReturnDouble(double nominalRate, double effectiveRate, double periodsPerYear, String type);

    public static native double doCppPercentCalculateReturnDouble(double oldValue, double newValue, double percentChange, double periods, String target);

    public static native double doCppProfitCalculateReturnDouble(double cost, double sellingPrice, double margin, String target);

    public static native double doCppSTATCalculateReturnDouble(double[] x, double[] y, int count, String mode, double xPredicted, double yPredicted, String target);

    public static native double doCppTVMCalculateReturnDouble(double py, double cy, String timing, double n, double iy, double pv, double pmt, double fv, String target);
}
