/*
 * Holds the calculator's shared state in static fields and is the single path through which the UI
 * reads and changes the persisted record in calc. init must run first: it keeps the fragment,
 * loads calc from UserInfoStore and starts the key worker. Every later setter, reset and clear
 * writes calc back through saveState, which needs that fragment's context. The reset methods
 * return each group of values to fixed defaults and null its mode or source markers, and resetAll
 * chains them all. The date helpers parse the compact MM.DDYY or DD.MMYY entry format chosen by
 * calc's date format setting.
 */
package com.pelvelin.core;

import android.content.Context;

import app.calc.KeyListener;
import app.calc.TvmCalculator;

import app.core.PreferenceStore;
import app.core.UserInfoStore;

import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import loan.AmortizationSchedule;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalcController {
    public static String lastAnswer;
    public static String percentOperand;
    public static boolean hyperbolic;
    public static KeyListener.Operation constantOperation;
    public static String constantOperand;
    public static boolean paused;
    /**
     * Set by init. startWorker passes it to the worker and saveState takes its context from it, so
     * both fail with a null pointer before init runs.
     */
    private static CFAFragment fragment;

    /**
     * Replaced by each call to startWorker.
     */
    public static KeyListener worker;

    public static boolean poweredOn = true;
    public static boolean extendedFunctions = true;

    public static boolean inverse;

    /**
     * Preference key whose stored value is the text "true" once the policy has been read; any
     * other value, or no value, counts as unread.
     */
    private static String privacyPolicyKey = "privacyPolicyRead";
    /**
     * Loaded by init and persisted whole by saveState. Every getter, setter and reset below
     * dereferences it, so none of them may run before init.
     */
    public static AmortizationSchedule calc;


    public enum InputMode {
        DEFAULT, ENTER, COMPUTE
    }

    public enum CalcKey {
        EQUAL, ENTER, SET, COMPUTE, UP, DOWN, TRIANGLE, STAR, RAD, DEL, INS, BGN
    }

    /**
     * When true, isExpired returns false whatever the clock says.
     */
    public static boolean trialDisabled;


    /**
     * Wraps the current fragment in a new TvmCalculator and starts it. The fragment must already
     * be set, which is why init calls this only after storing it.
     */
    public static void startWorker() {
        worker = new TvmCalculator(fragment);
        worker.start();
    }

    /**
     * Copies the stored cash flows and their frequencies from BigDecimal lists into primitive
     * arrays, index for index, so entry i of flows pairs with entry i of freq. It then hands them,
     * with CF0, I, the reinvest rate and the target, to JndiUtil.cashFlow and returns that string
     * unchanged.
     */
    public static String computeCashFlow(String target) {
        BigDecimal cf0 = calc.getInitialCashFlow();
        double cf0Value = cf0 == null ? 0.0 : calc.getInitialCashFlow().doubleValue();
        List<BigDecimal> cashFlows = calc.getCashFlows();
        double[] flows = new double[cashFlows.size()];
        for (int i = 0; i < cashFlows.size(); i++)
            flows[i] = cashFlows.get(i).doubleValue();
        List<Integer> frequencies = calc.getFrequencies();
        int[] freq = new int[frequencies.size()];
        for (int i = 0; i < frequencies.size(); i++)
            freq[i] = frequencies.get(i).intValue();
        double reinvestRate = calc.getReinvestRate() == null ? 0 : calc.getReinvestRate().doubleValue();
        // A null CF0 or RI is treated as 0 above, but a null I throws here. The count
        // passed is the number of cash flows.
        String result = JndiUtil.cashFlow(cf0Value, flows, freq, cashFlows.size(), calc.getInterestRate().doubleValue(),
                reinvestRate, target);
        return result;
    }

    /**
     * Clears the operation and the operand together, so a pending constant never keeps one without
     * the other.
     */
    public static void clearConstant() {
        constantOperation = null;
        constantOperand = null;
    }

    /**
     * Overwrites all ten memory slots with "0" and persists at once.
     */
    public static void clearMemories() {
        String[] memories = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        calc.setSlots(memories);
        saveState();
    }

    /**
     * Turns compact input into a display string. For example, "12.3190" with the US format becomes
     * "12-31-1990", and "31.1290" with any other format becomes "31-12-1990". Any failure, whether
     * a malformed string, an impossible date or the range check, leaves as an Exception whose
     * message is "6".
     */
    public static String formatDate(String date) throws Exception {
        try {
            Calendar cal = parseDate(date);
            int year = cal.get(Calendar.YEAR);
            // A two-digit year always lands in 1950-2049. This check catches longer year parts,
            // such as "123" becoming 19123.
            if (year < 1950 || year > 2049) {
                throw new Exception("6");
            }
            return "US".equalsIgnoreCase(calc.getDateFormat()) ? padTwoDigits(cal.get(Calendar.MONTH) + 1) + "-" + padTwoDigits(cal.get(Calendar.DATE)) + "-" + cal.get(Calendar.YEAR)
                    : padTwoDigits(cal.get(Calendar.DATE)) + "-" + padTwoDigits(cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);
        } catch (Exception e) {
            // This catch also receives the range-check exception, so callers see the same message
            // for every failure.
            throw new Exception("6");
        }
    }


    /**
     * Returns the English three-letter weekday in upper case, such as "MON". It returns null when
     * the string cannot be parsed or names an impossible date.
     */
    public static String dayOfWeek(String date) {
        try {
            Calendar cal = parseDate(date);
            DateFormat format = new SimpleDateFormat("EE", Locale.ENGLISH);
            return format.format(cal.getTime()).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds a leading zero only to 0 through 9: 7 gives "07" and 12 gives "12". Negative numbers
     * pass through unpadded.
     */
    public static String padTwoDigits(int value) {
        return value >= 0 && value <= 9 ? "0" + value : "" + value;
    }

    // US input is MM.DDYY, otherwise DD.MMYY; years 50-99 map to the 1900s
    public static Calendar parseDate(String date) {
        // Both formats need a dot with at least two digits after it. Fewer raises an index
        // exception, and an empty year part fails parseInt. Example: US "12.3190" gives mm "12",
        // dd "31" and yy "90", which becomes "1990".
        String[] numStrings = date.split("\\.");
        String yy = null;
        String mm = null;
        String dd = null;
        // The date format setting decides which part holds the month: the part before the dot or
        // the first two digits after it.
        if ("US".equalsIgnoreCase(calc.getDateFormat())) {
            mm = numStrings[0];
            String second = numStrings[1];
            dd = second.substring(0, 2);
            yy = second.substring(2);
            yy = Integer.parseInt(yy) >= 50 ? "19" + yy : "20" + yy;
        } else {
            dd = numStrings[0];
            String second = numStrings[1];
            mm = second.substring(0, 2);
            yy = second.substring(2);
            yy = Integer.parseInt(yy) >= 50 ? "19" + yy : "20" + yy;
        }

        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one. The five-argument set leaves
        // seconds and milliseconds at the current time. The calendar is not lenient, so a month of 13
        // fails when read (formatDate turns that into error 6).
        c.setLenient(false);
        c.set(Integer.parseInt(yy), Integer.parseInt(mm) - 1, Integer.parseInt(dd), 0, 0);
        return c;
    }


    /**
     * Must run before any other method that touches calc or saves. It keeps the fragment, loads
     * the saved record from UserInfoStore, and only then starts the worker, which needs the
     * fragment.
     */
    public static void init(CFAFragment frag) {
        fragment = frag;
        calc = UserInfoStore.getInstance(fragment.requireContext()).getUserInfo();
        startWorker();
    }


    /**
     * Reads the preference with "false" as the default, so a missing key counts as unread. The
     * comparison ignores case.
     */
    public static boolean isPrivacyPolicyRead(Context context) {
        if ("true".equalsIgnoreCase(PreferenceStore.getString(context, privacyPolicyKey, "false"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the slot at the given index. After clearMemories or resetAll the array has ten
     * entries, so indexes 0 to 9 are valid and any other index throws.
     */
    public static String getMemory(int memoryChoice) {
        return calc.getSlots()[memoryChoice];
    }


    /**
     * Returns every group to its defaults, including the extended rate dates through
     * resetRates(true), and then refills the ten memory slots. Each helper persists on its own so
     * it can also be called alone; the final saveState stores the slot change.
     */
    public static void resetAll() {
        lastAnswer = null;
        resetSettings();
        resetLoanValues();
        resetTerminator();
        resetGrowth();
        resetReserve();
        resetBalances();
        resetMethod();
        resetAmounts();
        resetReport();
        resetMarks();
        resetClearing();
        resetExtras();
        resetAmortization();
        resetRates(true);
        resetPeriods();
        resetTotals();
        clearTax();

        calc.setSlots(new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0"});
        saveState();
    }

    /**
     * Restores both P values to 1 and clears their mode markers.
     */
    public static void resetReserve() {
        calc.setP1(new BigDecimal("1"));
        calc.setP2(new BigDecimal("1"));
        clearReserveText();
        saveState();
    }

    public static void clearReserveText() {
        calc.setP1Mode(null);
        calc.setP2Mode(null);
        saveState();
    }

    /**
     * Coupon goes to 0, redemption value to 100, day count to ACT, frequency to 2/Y, and yield and
     * price to 0. With includeExtended true, the settlement and redemption dates also go back to
     * their default entry strings and their modes are cleared. With false, the dates and their
     * modes are kept.
     */
    public static void resetRates(boolean includeExtended) {
        if (includeExtended) {
            calc.setSettlementDateUs("12.3190");
            calc.setSettlementDateEu("31.1290");
            calc.setRedemptionDateUs("12.3190");
            calc.setRedemptionDateEu("31.1290");
            calc.setSettlementDateMode(null);
            calc.setRedemptionDateMode(null);
        }
        calc.setCoupon(new BigDecimal("0"));
        calc.setRedemptionValue(new BigDecimal("100"));
        calc.setDayCountMethod("ACT");
        calc.setFrequency("2/Y");
        calc.setYield(new BigDecimal("0"));
        calc.setPrice(new BigDecimal("0"));

        clearRateResults(includeExtended);
        saveState();
    }

    /**
     * Nulls the mode markers of coupon, redemption value, yield and price. The two date modes are
     * cleared only when includeExtended is true.
     */
    public static void clearRateResults(boolean includeExtended) {
        calc.setCouponMode(null);
        calc.setRedemptionValueMode(null);
        calc.setYieldMode(null);
        calc.setPriceMode(null);
        if (includeExtended) {
            calc.setSettlementDateMode(null);
            calc.setRedemptionDateMode(null);
        }
        saveState();
    }

    /**
     * Unlike clearRateResults, this keeps the yield and price modes and always clears both date
     * modes.
     */
    public static void clearRateSources() {
        calc.setCouponMode(null);
        calc.setRedemptionValueMode(null);
        calc.setSettlementDateMode(null);
        calc.setRedemptionDateMode(null);
        saveState();
    }

    /**
     * Zeroes all five break-even values and nulls each one's source marker.
     */
    public static void resetExtras() {
        calc.setBreakEvenFixedCost(new BigDecimal("0"));
        calc.setBreakEvenVariableCost(new BigDecimal("0"));
        calc.setBreakEvenPrice(new BigDecimal("0"));
        calc.setBreakEvenProfit(new BigDecimal("0"));
        calc.setBreakEvenQuantity(new BigDecimal("0"));
        calc.setBreakEvenFixedCostSource(null);
        calc.setBreakEvenVariableCostSource(null);
        calc.setBreakEvenPriceSource(null);
        calc.setBreakEvenProfitSource(null);
        calc.setBreakEvenQuantitySource(null);
        saveState();
    }

    /**
     * Resets CF0 to 0 and empties both lists, so a later computeCashFlow gets empty arrays and a
     * count of zero.
     */
    public static void resetPeriods() {
        calc.setInitialCashFlow(new BigDecimal("0"));
        calc.setCashFlows(new ArrayList<BigDecimal>());
        calc.setFrequencies(new ArrayList<Integer>());
        clearHeadings();
        saveState();
    }

    /**
     * Uses fresh 50-entry arrays of nulls, sized independently of how many cash flows are stored.
     */
    public static void clearHeadings() {
        calc.setInitialCashFlowState(null);
        calc.setCashFlowStates(new String[50]);
        calc.setFrequencyStates(new String[50]);
        saveState();
    }

    /**
     * Empties the X and Y lists, then clears their 50-entry state arrays.
     */
    public static void resetBalances() {
        calc.setXValues(new ArrayList<BigDecimal>());
        calc.setYValues(new ArrayList<BigDecimal>());
        clearArrayFields();
        saveState();
    }

    public static void clearArrayFields() {
        calc.setXValueStates(new String[50]);
        calc.setYValueStates(new String[50]);
        saveState();
    }

    /**
     * Each date gets the same default in both entry formats, so switching the date format setting
     * still finds a date that parses.
     */
    public static void resetMarks() {
        calc.setFirstDate("12.3190");
        calc.setSecondDate("12.3190");
        calc.setFirstDateEu("31.1290");
        calc.setSecondDateEu("31.1290");
        calc.setPeriod(new BigDecimal("0"));
        calc.setBasis("ACT");
        calc.setDt1Source(null);
        calc.setDt2Source(null);
        calc.setDbdSource(null);
        saveState();
    }

    /**
     * Sets the method to SL with all three rates at 200, then hands the remaining values to
     * resetFactors(true), which also clears the start date's input mode.
     */
    public static void resetAmortization() {
        calc.setDepreciationMethod("SL");
        calc.setDbRate(new BigDecimal("200"));
        calc.setDbxRate(new BigDecimal("200"));
        calc.setDbfRate(new BigDecimal("200"));
        calc.setDbRateInputMode(null);
        calc.setDbxRateInputMode(null);
        calc.setDbfRateInputMode(null);
        calc.setStartDateUs("12.3190");
        calc.setStartDateEu("31.1290");

        resetFactors(true);
        saveState();
    }

    /**
     * Life, start month and year go to 1, and cost and salvage go to 0. The start date's input
     * mode is cleared only when includeStart is true.
     */
    public static void resetFactors(boolean includeStart) {
        calc.setLife(new BigDecimal("1"));
        calc.setStartMonth(new BigDecimal("1"));
        calc.setCost(new BigDecimal("0"));
        calc.setSalvage(new BigDecimal("0"));
        calc.setYear(new BigDecimal("1"));
        calc.setLifeInputMode(null);
        calc.setStartMonthInputMode(null);
        if (includeStart)
            calc.setStartDateInputMode(null);
        calc.setCostInputMode(null);
        calc.setSalvageInputMode(null);
        calc.setYearInputMode(null);
        saveState();
    }

    /**
     * The date format set here to US decides how parseDate and formatDate read and write dates
     * from then on.
     */
    public static void resetSettings() {
        calc.setDecimalPlaces(2);
        calc.setAngleUnit("DEG");
        calc.setDateFormat("US");
        calc.setSeparator("US");
        calc.setCalcMethod("Chn");
        saveState();
    }

    public static void resetReport() {
        calc.setNominalRate(new BigDecimal("0"));
        calc.setEffectiveRate(new BigDecimal("0"));
        calc.setPeriodsPerYear(new BigDecimal("1"));
        calc.setNominalRateMode(null);
        calc.setEffectiveRateMode(null);
        calc.setPeriodsPerYearMode(null);
        saveState();
    }

    /**
     * Sets IRR and the reinvest rate to null rather than zero; computeCashFlow reads a null
     * reinvest rate as 0.
     */
    public static void clearTax() {
        calc.setIrr(null);
        calc.setReinvestRate(null);
        calc.setIrrMode(null);
        calc.setReinvestRateMode(null);
        saveState();
    }

    public static void resetTotals() {
        calc.setInterestRate(new BigDecimal("0"));
        calc.setNpv(null);
        calc.setNfv(null);
        calc.setPaybackPeriod(null);
        calc.setDiscountedPayback(null);

        clearTitles();
        saveState();
    }

    public static void clearTitles() {
        calc.setInterestRateMode(null);
        calc.setNpvMode(null);
        calc.setNfvMode(null);
        calc.setPaybackPeriodMode(null);
        calc.setDiscountedPaybackMode(null);
        saveState();
    }

    /**
     * Old and new value and percent change go to 0 and the period count to 1, then their mode
     * markers are cleared.
     */
    public static void resetAmounts() {
        calc.setOldValue(new BigDecimal("0"));
        calc.setNewValue(new BigDecimal("0"));
        calc.setPercentChange(new BigDecimal("0"));
        calc.setChangePeriods(new BigDecimal("1"));

        clearAmountTexts();
        saveState();
    }

    public static void clearAmountTexts() {
        calc.setOldValueMode(null);
        calc.setNewValueMode(null);
        calc.setPercentChangeMode(null);
        calc.setChangePeriodsMode(null);
        saveState();
    }

    /**
     * Zeroes cost, selling price and margin and clears their modes.
     */
    public static void resetClearing() {
        calc.setCostPrice(new BigDecimal("0"));
        calc.setSellingPrice(new BigDecimal("0"));
        calc.setProfitMargin(new BigDecimal("0"));
        calc.setCostPriceMode(null);
        calc.setSellingPriceMode(null);
        calc.setProfitMarginMode(null);
        saveState();
    }

    /**
     * Both per-year counts go to 1, then their mode markers are cleared.
     */
    public static void resetGrowth() {
        calc.setPaymentsPerYear(new BigDecimal("1"));
        calc.setCompoundsPerYear(new BigDecimal("1"));

        clearGrowthNotes();
        saveState();
    }

    public static void clearGrowthNotes() {
        calc.setPaymentsPerYearMode(null);
        calc.setCompoundsPerYearMode(null);
        saveState();
    }

    /**
     * Sets the regression method to LIN, zeroes both predicted values and clears their modes.
     */
    public static void resetMethod() {
        calc.setRegressionMethod("LIN");
        calc.setPredictedX(new BigDecimal("0"));
        calc.setPredictedY(new BigDecimal("0"));
        calc.setPredictedXMode(null);
        calc.setPredictedYMode(null);
        saveState();
    }

    /**
     * Zeroes N, I/Y, PV, PMT and FV, then clears their mode markers through clearLoanLabels.
     */
    public static void resetLoanValues() {
        calc.setN(new BigDecimal("0"));
        calc.setIy(new BigDecimal("0"));
        calc.setPv(new BigDecimal("0"));
        calc.setPmt(new BigDecimal("0"));
        calc.setFv(new BigDecimal("0"));

        clearLoanLabels();
        saveState();
    }

    public static void clearLoanLabels() {
        calc.setNMode(null);
        calc.setIyMode(null);
        calc.setPvMode(null);
        calc.setPmtMode(null);
        calc.setFvMode(null);
        saveState();
    }

    /**
     * END is the default entry mode; setEntryMode changes it.
     */
    public static void resetTerminator() {
        calc.setEntryMode("END");
        saveState();
    }


    /**
     * Writes the whole record through UserInfoStore, fetching the store from the fragment's
     * context on each call, so init must have run.
     */
    public static void saveState() {
        UserInfoStore.getInstance(fragment.requireContext()).saveUserInfo(calc);
    }

    /**
     * Stores the mode string as given, without checking its value, and persists it.
     */
    public static void setEntryMode(String bgn) {
        calc.setEntryMode(bgn);
        saveState();
    }

    /**
     * Like the other four value setters below, this stores the value as given and persists
     * immediately.
     */
    public static void setFv(BigDecimal fv) {
        calc.setFv(fv);
        saveState();
    }

    public static void setIy(BigDecimal iy) {
        calc.setIy(iy);
        saveState();
    }

    public static void setN(BigDecimal n) {
        calc.setN(n);
        saveState();
    }

    public static void setPmt(BigDecimal pmt) {
        calc.setPmt(pmt);
        saveState();
    }

    public static void setPv(BigDecimal pv) {
        calc.setPv(pv);
        saveState();
    }

    /**
     * Stores "true" under the key, which isPrivacyPolicyRead then recognizes.
     */
    public static void markPrivacyPolicyRead(Context context) {
        PreferenceStore.putString(context, privacyPolicyKey, "true");
    }

    // True once the fixed cut-off date has passed, unless disabled
    public static boolean isExpired() {
        if(trialDisabled)
            return false;
        // A clock reading before the epoch is never treated as expired.
        long millis = System.currentTimeMillis();
        if (millis < 0)
            return false;
        Calendar cal1 = Calendar.getInstance();
        // The six-argument set keeps the current milliseconds, and the cut-off is computed in the
        // default time zone, so the moment it takes effect moves with the device's zone.
        cal1.set(2030, 0, 21, 0, 0, 0);
        return millis >= cal1.getTimeInMillis();
    }

    /**
     * Writes into the array from getSlots and passes it back through setSlots, so the change holds
     * whether or not the getter returns a copy. memoryId must be a valid index.
     */
    public static void setMemory(String item, int memoryId) {
        String[] numbers = calc.getSlots();
        numbers[memoryId] = item;
        calc.setSlots(numbers);
        saveState();
    }

}
