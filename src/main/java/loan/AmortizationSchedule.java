package loan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for the calculator's saved state: format, memories, TVM and worksheet values. Every
 * setter stores its argument as given, with no range check, null check or copy, and no method is
 * synchronized.
 */
public class AmortizationSchedule {
    /**
     * -1 marks "not set", and getDecimalPlaces then reports 2 instead. Keep this sentinel in step
     * with the check in that getter.
     */
    private int decimalPlaces = -1;
    /**
     * Starts as ten entries, each the text "0". setSlots can swap in an array of any length, so
     * readers should not assume ten.
     */
    private String[] slots = { "0", "0", "0", "0", "0", "0", "0", "0", "0", "0" };
    /**
     * Starts at one, not zero. BigDecimal.equals also compares scale, so new BigDecimal("1") does
     * not equal 1.00; use compareTo to test a value.
     */
    private BigDecimal growth = new BigDecimal("1");
    private BigDecimal auxRate = new BigDecimal("1");
    private String notes = null;

    private String tag = null;
    /**
     * Amounts start at zero rather than null, so a getter gives a number before its setter is
     * called. Passing null to a setter makes that getter return null from then on.
     */
    private BigDecimal principal = new BigDecimal("0");
    private BigDecimal interest = new BigDecimal("0");
    private BigDecimal balance = new BigDecimal("0");
    private BigDecimal payment = new BigDecimal("0");
    private BigDecimal fee = new BigDecimal("0");

    private String label = null;
    private String format = null;
    private String code = null;
    private String memo = null;
    private String unit = null;
    /**
     * Unlike most text fields here, this one starts non-null, so getEntryMode returns "END" until
     * it is set.
     */
    private String terminator = "END";
    /**
     * Lists start empty, not null. The getters hand out these same list objects, so an add by a
     * caller changes this schedule.
     */
    private List<BigDecimal> balances = new ArrayList<BigDecimal>();
    private List<BigDecimal> payments = new ArrayList<BigDecimal>();
    /**
     * Fixed at 50 slots, each null until filled. The setters for these arrays accept any length,
     * including null.
     */
    private String[] rowLabels = new String[50];
    private String[] rowNotes = new String[50];
    private String method = "LIN";
    private BigDecimal startValue = new BigDecimal("0");
    private BigDecimal endValue = new BigDecimal("0");
    private String startDate = null;
    private String endDate = null;
    private BigDecimal period = new BigDecimal("0");

    private List<BigDecimal> periodValues = new ArrayList<BigDecimal>();
    private List<Integer> indices = new ArrayList<Integer>();
    private String heading = null;

    /**
     * Same layout as rowLabels: 50 slots, null elements, and replaceable by an array of any
     * length.
     */
    private String[] headers = new String[50];
    private String[] footers = new String[50];
    private BigDecimal total = new BigDecimal("0");
    private BigDecimal subtotal = new BigDecimal("0");
    private BigDecimal average = new BigDecimal("0");
    private BigDecimal minimum = new BigDecimal("0");
    private BigDecimal maximum = new BigDecimal("0");

    private String title = null;
    private String subtitle = null;
    private String caption = null;
    private String suffix = null;
    private String prefix = null;
    private BigDecimal tax = new BigDecimal("0");
    private BigDecimal discount = new BigDecimal("0");
    private String currency = null;
    private String symbol = null;
    /**
     * These four fields start with the same text but are separate. Setting one leaves the others
     * unchanged.
     */
    private String firstStart = "12.3190";
    private String secondStart = "12.3190";
    private String firstEnd = "31.1290";
    private String secondEnd = "31.1290";

    private BigDecimal rate = new BigDecimal("0");
    /**
     * Starts at 100 with scale 0, so its string form is "100" until a different value is set.
     */
    private BigDecimal basis = new BigDecimal("100");
    private BigDecimal spread = new BigDecimal("0");
    private BigDecimal margin = new BigDecimal("0");
    /**
     * Separate from dayCountDefault, which starts with the same text. setDayCountMethod does not change
     * that field.
     */
    private String dayCount = "ACT";
    private String rateMode = "2/Y";
    private String compounding = null;
    private String rateSource = null;
    private String periodUnit = null;
    private String yieldBasis = null;
    private String coupon = null;

    private String dueDate = null;
    private String amortType = "SL";
    private BigDecimal multiplier = new BigDecimal("1");
    private BigDecimal divisor = new BigDecimal("1");
    private String checkDigit = "12.3190";

    /**
     * Starts with the same text as firstEnd and secondEnd, but is updated only through
     * setStartDateEu.
     */
    private String closingDate = "31.1290";
    private BigDecimal accrued = new BigDecimal("0");
    private BigDecimal premium = new BigDecimal("0");
    private BigDecimal factor = new BigDecimal("1");
    /**
     * limit, cap and floor all start at 200 and are independent. Setting one does not move the
     * others.
     */
    private BigDecimal limit = new BigDecimal("200");
    private BigDecimal cap = new BigDecimal("200");
    private BigDecimal floor = new BigDecimal("200");

    private String reference = null;
    private String closingNote2 = null;
    private String closingNote = null;
    private String footnoteB = null;
    private String noteKey = null;
    private String footnote = null;
    private String closingNote3 = null;
    private String localeAlt = null;
    private String countryAlt = null;

    private BigDecimal accruedInterest = new BigDecimal("0");
    private BigDecimal grossAmount = new BigDecimal("0");
    private BigDecimal totalAmount = new BigDecimal("0");

    private BigDecimal unitCount = new BigDecimal("1");
    private String exportKey = null;
    private String statusText = null;
    private String remark = null;
    private String printKey = null;

    private BigDecimal netAmount = new BigDecimal("0");
    private BigDecimal sumOfParts = new BigDecimal("0");
    private BigDecimal equity = new BigDecimal("1");
    private String reportNote = null;
    private String auditTrail = null;
    private String reportFormat = null;

    private BigDecimal clearing = new BigDecimal("0");
    private BigDecimal carry = new BigDecimal("0");
    private BigDecimal interestAccrued = new BigDecimal("0");
    private String rateLabel = null;
    private String endCode = null;
    private String endMark = null;
    private BigDecimal extra = new BigDecimal("0");
    private BigDecimal runningTotal = new BigDecimal("0");
    private BigDecimal discountAlt = new BigDecimal("0");
    private BigDecimal interestBase = new BigDecimal("0");
    private BigDecimal adjustedCost = new BigDecimal("0");
    private String memoAlt = null;
    private String periodLabel = null;
    private String altMemo = null;
    private String closingFlag = null;
    private String rateNote = null;
    /**
     * Same starting texts as firstStart/firstEnd, held in separate fields with their own setters.
     */
    private String startMark = "12.3190";
    private String startMarkB = "12.3190";
    private String altEnd = "31.1290";
    private String endMarkB = "31.1290";
    private BigDecimal scale = new BigDecimal("0");
    private String dayCountDefault = "ACT";
    private String sourceFile = null;
    private String payDate = null;
    private String timeline = null;
    private BigDecimal reserve = new BigDecimal("1");
    private BigDecimal ratio2 = new BigDecimal("1");
    private String sourceText = null;
    private String altNote = null;
    /**
     * The settings dialog's vibrate (checked) and key-sound (locked) switches. Both start false.
     */
    private boolean checked = false;
    private boolean locked = false;

    /** @return the adjustedCost */
    public BigDecimal getBreakEvenQuantity() {
        return adjustedCost;
    }

    /** @return the footnote */
    public String getYearInputMode() {
        return footnote;
    }

    /** @return the checked */
    public boolean isVibrateEnabled() {
        return checked;
    }

    /** @param scale the scale to set */
    public void setPeriod(BigDecimal scale) {
        this.scale = scale;
    }

    /** @param remark the remark to set */
    public void setPercentChangeMode(String remark) {
        this.remark = remark;
    }

    /** @return the rateNote */
    public String getBreakEvenQuantitySource() {
        return rateNote;
    }

    /** @return the balances */
    public List<BigDecimal> getXValues() {
        // Returns the stored list itself, not a copy. Changes made through the result show up
        // here, and this is null if setXValues(null) was called.
        return balances;
    }

    /** @param reserve the reserve to set */
    public void setP1(BigDecimal reserve) {
        this.reserve = reserve;
    }

    /** @param timeline the timeline to set */
    public void setDbdSource(String timeline) {
        this.timeline = timeline;
    }

    /** @param clearing the clearing to set */
    public void setCostPrice(BigDecimal clearing) {
        this.clearing = clearing;
    }

    /** @return the runningTotal */
    public BigDecimal getBreakEvenVariableCost() {
        return runningTotal;
    }

    /** @return the rowLabels */
    public String[] getXValueStates() {
        // Returns the stored array itself, so writing an element through the result changes this
        // schedule.
        return rowLabels;
    }

    /** @param sourceText the sourceText to set */
    public void setP1Mode(String sourceText) {
        this.sourceText = sourceText;
    }

    /** @param altEnd the altEnd to set */
    public void setFirstDateEu(String altEnd) {
        this.altEnd = altEnd;
    }

    /** @param rateLabel the rateLabel to set */
    public void setCostPriceMode(String rateLabel) {
        this.rateLabel = rateLabel;
    }

    /** @return the periodLabel */
    public String getBreakEvenVariableCostSource() {
        return periodLabel;
    }

    /** @return the payments */
    public List<BigDecimal> getYValues() {
        // Returns the live list, so caller edits land here too.
        return payments;
    }

    /** @param ratio2 the ratio2 to set */
    public void setP2(BigDecimal ratio2) {
        this.ratio2 = ratio2;
    }

    /** @param sourceFile the sourceFile to set */
    public void setDt1Source(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    /** @param interestAccrued the interestAccrued to set */
    public void setProfitMargin(BigDecimal interestAccrued) {
        this.interestAccrued = interestAccrued;
    }

    /** @return the periodValues */
    public List<BigDecimal> getCashFlows() {
        return periodValues;
    }

    /** @return the rowNotes */
    public String[] getYValueStates() {
        return rowNotes;
    }

    /** @param altNote the altNote to set */
    public void setP2Mode(String altNote) {
        this.altNote = altNote;
    }

    /** @param startMark the startMark to set */
    public void setFirstDate(String startMark) {
        this.startMark = startMark;
    }

    /** @param endMark the endMark to set */
    public void setProfitMarginMode(String endMark) {
        this.endMark = endMark;
    }

    /** @return the period */
    public BigDecimal getInitialCashFlow() {
        return period;
    }

    /** @return the angleUnit */
    public String getAngleUnit() {
        // A null field reads as "DEG". setAngleUnit(null) therefore restores the default rather
        // than producing a null result.
        return angleUnit == null ? "DEG" : angleUnit;
    }

    /** @param rate the rate to set */
    public void setCoupon(BigDecimal rate) {
        this.rate = rate;
    }

    /** @param endMarkB the endMarkB to set */
    public void setSecondDateEu(String endMarkB) {
        this.endMarkB = endMarkB;
    }

    /** @param carry the carry to set */
    public void setSellingPrice(BigDecimal carry) {
        this.carry = carry;
    }

    /** @return the heading */
    public String getInitialCashFlowState() {
        return heading;
    }

    /** @return the locale */
    public String getCalcMethod() {
        // A null field reads as "Chn". Passing null to setCalcMethod brings this default back.
        return locale == null ? "Chn" : locale;
    }

    /** @param rateSource the rateSource to set */
    public void setCouponMode(String rateSource) {
        this.rateSource = rateSource;
    }

    /** @param payDate the payDate to set */
    public void setDt2Source(String payDate) {
        this.payDate = payDate;
    }

    /** @param endCode the endCode to set */
    public void setSellingPriceMode(String endCode) {
        this.endCode = endCode;
    }

    /** @return the headers */
    public String[] getCashFlowStates() {
        return headers;
    }

    /** @return the country */
    public String getDateFormat() {
        // A null field reads as "US". This default is separate from getSeparator, and setting one
        // does not affect the other.
        return country == null ? "US" : country;
    }

    /** @param dayCount the dayCount to set */
    public void setDayCountMethod(String dayCount) {
        this.dayCount = dayCount;
    }

    /** @param startMarkB the startMarkB to set */
    public void setSecondDate(String startMarkB) {
        this.startMarkB = startMarkB;
    }

    /** @param method the method to set */
    public void setRegressionMethod(String method) {
        this.method = method;
    }

    /** @return the maximum */
    public BigDecimal getDiscountedPayback() {
        return maximum;
    }

    /** @return the decimalPlaces */
    public int getDecimalPlaces() {
        // Only -1 is mapped to 2. Other values pass through unchanged, so 0 gives 0, -1 gives 2
        // and -3 gives -3.
        return decimalPlaces == -1 ? 2 : decimalPlaces;
    }

    /** @param rateMode the rateMode to set */
    public void setFrequency(String rateMode) {
        this.rateMode = rateMode;
    }

    /** @param accrued the accrued to set */
    public void setCost(BigDecimal accrued) {
        this.accrued = accrued;
    }

    /** @param startValue the startValue to set */
    public void setPredictedX(BigDecimal startValue) {
        this.startValue = startValue;
    }

    /** @return the prefix */
    public String getDiscountedPaybackMode() {
        return prefix;
    }

    /** @return the region */
    public String getSeparator() {
        // A null field reads as "US", the same default text as getDateFormat but an independent
        // field.
        return region == null ? "US" : region;
    }

    /** @param margin the margin to set */
    public void setPrice(BigDecimal margin) {
        this.margin = margin;
    }

    /** @param footnoteB the footnoteB to set */
    public void setCostInputMode(String footnoteB) {
        this.footnoteB = footnoteB;
    }

    /** @param startDate the startDate to set */
    public void setPredictedXMode(String startDate) {
        this.startDate = startDate;
    }

    /** @return the indices */
    public List<Integer> getFrequencies() {
        return indices;
    }

    /** @return the equity */
    public BigDecimal getPeriodsPerYear() {
        return equity;
    }

    /** @param dueDate the dueDate to set */
    public void setPriceMode(String dueDate) {
        this.dueDate = dueDate;
    }

    /** @param closingDate the closingDate to set */
    public void setStartDateEu(String closingDate) {
        this.closingDate = closingDate;
    }

    /** @param endValue the endValue to set */
    public void setPredictedY(BigDecimal endValue) {
        this.endValue = endValue;
    }

    /** @return the footers */
    public String[] getFrequencyStates() {
        return footers;
    }

    /** @return the reportFormat */
    public String getPeriodsPerYearMode() {
        return reportFormat;
    }

    /** @param secondEnd the secondEnd to set */
    public void setRedemptionDateEu(String secondEnd) {
        this.secondEnd = secondEnd;
    }

    /** @param closingNote the closingNote to set */
    public void setStartDateInputMode(String closingNote) {
        this.closingNote = closingNote;
    }

    /** @param endDate the endDate to set */
    public void setPredictedYMode(String endDate) {
        this.endDate = endDate;
    }

    /** @return the total */
    public BigDecimal getInterestRate() {
        return total;
    }

    /** @return the sumOfParts */
    public BigDecimal getEffectiveRate() {
        return sumOfParts;
    }

    /** @param periodUnit the periodUnit to set */
    public void setRedemptionDateMode(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    /** @param checkDigit the checkDigit to set */
    public void setStartDateUs(String checkDigit) {
        this.checkDigit = checkDigit;
    }

    /** @param slots the slots to set */
    public void setSlots(String[] slots) {
        // Keeps the caller's array, so later writes to it by the caller change this schedule. No
        // length check is made.
        this.slots = slots;
    }

    /** @return the title */
    public String getInterestRateMode() {
        return title;
    }

    /** @return the auditTrail */
    public String getEffectiveRateMode() {
        return auditTrail;
    }

    /** @param secondStart the secondStart to set */
    public void setRedemptionDateUs(String secondStart) {
        this.secondStart = secondStart;
    }

    /** @param multiplier the multiplier to set */
    public void setLife(BigDecimal multiplier) {
        this.multiplier = multiplier;
    }

    /** @param terminator the terminator to set */
    public void setEntryMode(String terminator) {
        this.terminator = terminator;
    }

    /** @return the tax */
    public BigDecimal getIrr() {
        return tax;
    }

    /** @return the netAmount */
    public BigDecimal getNominalRate() {
        return netAmount;
    }

    /** @param basis the basis to set */
    public void setRedemptionValue(BigDecimal basis) {
        this.basis = basis;
    }

    /** @param reference the reference to set */
    public void setLifeInputMode(String reference) {
        this.reference = reference;
    }

    /** @param auxRate the auxRate to set */
    public void setCompoundsPerYear(BigDecimal auxRate) {
        this.auxRate = auxRate;
    }

    /** @return the currency */
    public String getIrrMode() {
        return currency;
    }

    /** @return the reportNote */
    public String getNominalRateMode() {
        return reportNote;
    }

    /** @param yieldBasis the yieldBasis to set */
    public void setRedemptionValueMode(String yieldBasis) {
        this.yieldBasis = yieldBasis;
    }

    /** @param divisor the divisor to set */
    public void setStartMonth(BigDecimal divisor) {
        this.divisor = divisor;
    }

    /** @param tag the tag to set */
    public void setCompoundsPerYearMode(String tag) {
        this.tag = tag;
    }

    /** @return the average */
    public BigDecimal getNfv() {
        return average;
    }

    /** @return the grossAmount */
    public BigDecimal getNewValue() {
        return grossAmount;
    }

    /** @param firstEnd the firstEnd to set */
    public void setSettlementDateEu(String firstEnd) {
        this.firstEnd = firstEnd;
    }

    /** @param closingNote2 the closingNote2 to set */
    public void setStartMonthInputMode(String closingNote2) {
        this.closingNote2 = closingNote2;
    }

    /** @param fee the fee to set */
    public void setFv(BigDecimal fee) {
        this.fee = fee;
    }

    /** @return the caption */
    public String getNfvMode() {
        return caption;
    }

    /** @return the statusText */
    public String getNewValueMode() {
        return statusText;
    }

    /** @param compounding the compounding to set */
    public void setSettlementDateMode(String compounding) {
        this.compounding = compounding;
    }

    /** @param floor the floor to set */
    public void setDbfRate(BigDecimal floor) {
        this.floor = floor;
    }

    /** @param unit the unit to set */
    public void setFvMode(String unit) {
        this.unit = unit;
    }

    /** @return the subtotal */
    public BigDecimal getNpv() {
        return subtotal;
    }

    /** @return the accruedInterest */
    public BigDecimal getOldValue() {
        return accruedInterest;
    }

    /** @param firstStart the firstStart to set */
    public void setSettlementDateUs(String firstStart) {
        this.firstStart = firstStart;
    }

    /** @param countryAlt the countryAlt to set */
    public void setDbfRateInputMode(String countryAlt) {
        this.countryAlt = countryAlt;
    }

    /** @param interest the interest to set */
    public void setIy(BigDecimal interest) {
        this.interest = interest;
    }

    /** @return the subtitle */
    public String getNpvMode() {
        return subtitle;
    }

    /** @return the exportKey */
    public String getOldValueMode() {
        return exportKey;
    }

    /** @param spread the spread to set */
    public void setYield(BigDecimal spread) {
        this.spread = spread;
    }

    /** @param limit the limit to set */
    public void setDbRate(BigDecimal limit) {
        this.limit = limit;
    }

    /** @param format the format to set */
    public void setIyMode(String format) {
        this.format = format;
    }

    /** @return the minimum */
    public BigDecimal getPaybackPeriod() {
        return minimum;
    }

    /** @return the unitCount */
    public BigDecimal getChangePeriods() {
        return unitCount;
    }

    /** @param coupon the coupon to set */
    public void setYieldMode(String coupon) {
        this.coupon = coupon;
    }

    /** @param closingNote3 the closingNote3 to set */
    public void setDbRateInputMode(String closingNote3) {
        this.closingNote3 = closingNote3;
    }

    /** @param principal the principal to set */
    public void setN(BigDecimal principal) {
        this.principal = principal;
    }

    /** @return the suffix */
    public String getPaybackPeriodMode() {
        return suffix;
    }

    /** @return the printKey */
    public String getChangePeriodsMode() {
        return printKey;
    }

    /** @param extra the extra to set */
    public void setBreakEvenFixedCost(BigDecimal extra) {
        this.extra = extra;
    }

    /** @param cap the cap to set */
    public void setDbxRate(BigDecimal cap) {
        this.cap = cap;
    }

    /** @param label the label to set */
    public void setNMode(String label) {
        this.label = label;
    }

    /** @return the discount */
    public BigDecimal getReinvestRate() {
        return discount;
    }

    /** @return the totalAmount */
    public BigDecimal getPercentChange() {
        return totalAmount;
    }

    /** @param memoAlt the memoAlt to set */
    public void setBreakEvenFixedCostSource(String memoAlt) {
        this.memoAlt = memoAlt;
    }

    /** @param localeAlt the localeAlt to set */
    public void setDbxRateInputMode(String localeAlt) {
        this.localeAlt = localeAlt;
    }

    /** @param payment the payment to set */
    public void setPmt(BigDecimal payment) {
        this.payment = payment;
    }

    /** @return the symbol */
    public String getReinvestRateMode() {
        return symbol;
    }

    /** @return the remark */
    public String getPercentChangeMode() {
        return remark;
    }

    /** @param discountAlt the discountAlt to set */
    public void setBreakEvenPrice(BigDecimal discountAlt) {
        this.discountAlt = discountAlt;
    }

    /** @param amortType the amortType to set */
    public void setDepreciationMethod(String amortType) {
        this.amortType = amortType;
    }

    /** @param memo the memo to set */
    public void setPmtMode(String memo) {
        this.memo = memo;
    }

    /** @return the dayCountDefault */
    public String getBasis() {
        return dayCountDefault;
    }

    /** @return the clearing */
    public BigDecimal getCostPrice() {
        return clearing;
    }

    /** @param altMemo the altMemo to set */
    public void setBreakEvenPriceSource(String altMemo) {
        this.altMemo = altMemo;
    }

    /** @param premium the premium to set */
    public void setSalvage(BigDecimal premium) {
        this.premium = premium;
    }

    /** @param balance the balance to set */
    public void setPv(BigDecimal balance) {
        this.balance = balance;
    }

    /** @return the scale */
    public BigDecimal getPeriod() {
        return scale;
    }

    /** @return the rateLabel */
    public String getCostPriceMode() {
        return rateLabel;
    }

    /** @param interestBase the interestBase to set */
    public void setBreakEvenProfit(BigDecimal interestBase) {
        this.interestBase = interestBase;
    }

    /** @param noteKey the noteKey to set */
    public void setSalvageInputMode(String noteKey) {
        this.noteKey = noteKey;
    }

    /** @param code the code to set */
    public void setPvMode(String code) {
        this.code = code;
    }

    /** @return the reserve */
    public BigDecimal getP1() {
        return reserve;
    }

    /** @return the timeline */
    public String getDbdSource() {
        return timeline;
    }

    /** @return the interestAccrued */
    public BigDecimal getProfitMargin() {
        return interestAccrued;
    }

    /** @param closingFlag the closingFlag to set */
    public void setBreakEvenProfitSource(String closingFlag) {
        this.closingFlag = closingFlag;
    }

    /** @param factor the factor to set */
    public void setYear(BigDecimal factor) {
        this.factor = factor;
    }

    /** @param growth the growth to set */
    public void setPaymentsPerYear(BigDecimal growth) {
        this.growth = growth;
    }

    /** @return the sourceText */
    public String getP1Mode() {
        return sourceText;
    }

    /** @return the altEnd */
    public String getFirstDateEu() {
        return altEnd;
    }

    /** @return the endMark */
    public String getProfitMarginMode() {
        return endMark;
    }

    /** @param adjustedCost the adjustedCost to set */
    public void setBreakEvenQuantity(BigDecimal adjustedCost) {
        this.adjustedCost = adjustedCost;
    }

    /** @param footnote the footnote to set */
    public void setYearInputMode(String footnote) {
        this.footnote = footnote;
    }

    /** @param notes the notes to set */
    public void setPaymentsPerYearMode(String notes) {
        this.notes = notes;
    }

    /** @return the ratio2 */
    public BigDecimal getP2() {
        return ratio2;
    }

    /** @return the sourceFile */
    public String getDt1Source() {
        return sourceFile;
    }

    /** @return the carry */
    public BigDecimal getSellingPrice() {
        return carry;
    }

    /** @param rateNote the rateNote to set */
    public void setBreakEvenQuantitySource(String rateNote) {
        this.rateNote = rateNote;
    }

    /** @param balances the balances to set */
    public void setXValues(List<BigDecimal> balances) {
        // Keeps the given list object. null is accepted and is then what getXValues returns.
        this.balances = balances;
    }

    /** @return the altNote */
    public String getP2Mode() {
        return altNote;
    }

    /** @return the startMark */
    public String getFirstDate() {
        return startMark;
    }

    /** @return the endCode */
    public String getSellingPriceMode() {
        return endCode;
    }

    /** @param runningTotal the runningTotal to set */
    public void setBreakEvenVariableCost(BigDecimal runningTotal) {
        this.runningTotal = runningTotal;
    }

    /** @param rowLabels the rowLabels to set */
    public void setXValueStates(String[] rowLabels) {
        this.rowLabels = rowLabels;
    }

    /** @return the rate */
    public BigDecimal getCoupon() {
        return rate;
    }

    /** @return the endMarkB */
    public String getSecondDateEu() {
        return endMarkB;
    }

    /** @return the method */
    public String getRegressionMethod() {
        return method;
    }

    /** @param periodLabel the periodLabel to set */
    public void setBreakEvenVariableCostSource(String periodLabel) {
        this.periodLabel = periodLabel;
    }

    /** @param payments the payments to set */
    public void setYValues(List<BigDecimal> payments) {
        // Stores the reference as given, so the caller and this schedule share one list
        // afterwards.
        this.payments = payments;
    }

    /** @return the rateSource */
    public String getCouponMode() {
        return rateSource;
    }

    /** @return the payDate */
    public String getDt2Source() {
        return payDate;
    }

    /** @return the startValue */
    public BigDecimal getPredictedX() {
        return startValue;
    }

    /** @param periodValues the periodValues to set */
    public void setCashFlows(List<BigDecimal> periodValues) {
        this.periodValues = periodValues;
    }

    /** @param rowNotes the rowNotes to set */
    public void setYValueStates(String[] rowNotes) {
        this.rowNotes = rowNotes;
    }

    /** @return the dayCount */
    public String getDayCountMethod() {
        return dayCount;
    }

    /** @return the startMarkB */
    public String getSecondDate() {
        return startMarkB;
    }

    /** @return the startDate */
    public String getPredictedXMode() {
        return startDate;
    }

    /** @param period the period to set */
    public void setInitialCashFlow(BigDecimal period) {
        this.period = period;
    }

    /** @param locked the locked to set */
    public void setSoundEnabled(boolean locked) {
        this.locked = locked;
    }

    /** @return the rateMode */
    public String getFrequency() {
        return rateMode;
    }

    /** @return the accrued */
    public BigDecimal getCost() {
        return accrued;
    }

    /** @return the endValue */
    public BigDecimal getPredictedY() {
        return endValue;
    }

    /** @param heading the heading to set */
    public void setInitialCashFlowState(String heading) {
        this.heading = heading;
    }

    /** @param checked the checked to set */
    public void setVibrateEnabled(boolean checked) {
        this.checked = checked;
    }

    /** @return the margin */
    public BigDecimal getPrice() {
        return margin;
    }

    /** @return the footnoteB */
    public String getCostInputMode() {
        return footnoteB;
    }

    /** @return the endDate */
    public String getPredictedYMode() {
        return endDate;
    }

    /** @param headers the headers to set */
    public void setCashFlowStates(String[] headers) {
        this.headers = headers;
    }

    /** @param angleUnit the angleUnit to set */
    public void setAngleUnit(String angleUnit) {
        // null is allowed and makes getAngleUnit fall back to "DEG".
        this.angleUnit = angleUnit;
    }

    /** @return the dueDate */
    public String getPriceMode() {
        return dueDate;
    }

    /** @return the closingDate */
    public String getStartDateEu() {
        return closingDate;
    }

    /** @return the slots */
    public String[] getSlots() {
        return slots;
    }

    /** @param maximum the maximum to set */
    public void setDiscountedPayback(BigDecimal maximum) {
        this.maximum = maximum;
    }

    /** @param locale the locale to set */
    public void setCalcMethod(String locale) {
        // null is allowed and makes getCalcMethod fall back to "Chn".
        this.locale = locale;
    }

    /** @return the secondEnd */
    public String getRedemptionDateEu() {
        return secondEnd;
    }

    /** @return the closingNote */
    public String getStartDateInputMode() {
        return closingNote;
    }

    /** @return the terminator */
    public String getEntryMode() {
        return terminator;
    }

    /** @param prefix the prefix to set */
    public void setDiscountedPaybackMode(String prefix) {
        this.prefix = prefix;
    }

    /** @param country the country to set */
    public void setDateFormat(String country) {
        // null is allowed and makes getDateFormat fall back to "US".
        this.country = country;
    }

    /** @return the periodUnit */
    public String getRedemptionDateMode() {
        return periodUnit;
    }

    /** @return the checkDigit */
    public String getStartDateUs() {
        return checkDigit;
    }

    /** @return the auxRate */
    public BigDecimal getCompoundsPerYear() {
        return auxRate;
    }

    /** @param indices the indices to set */
    public void setFrequencies(List<Integer> indices) {
        this.indices = indices;
    }

    /** @param decimalNum the decimalNum to set */
    public void setDecimalPlaces(int decimalNum) {
        // Stores any int. -1 makes getDecimalPlaces report 2 again, and other negative values are
        // returned as given.
        this.decimalPlaces = decimalNum;
    }

    /** @return the secondStart */
    public String getRedemptionDateUs() {
        return secondStart;
    }

    /** @return the multiplier */
    public BigDecimal getLife() {
        return multiplier;
    }

    /** @return the tag */
    public String getCompoundsPerYearMode() {
        return tag;
    }

    /** @param footers the footers to set */
    public void setFrequencyStates(String[] footers) {
        this.footers = footers;
    }

    /** @param region the region to set */
    public void setSeparator(String region) {
        // null is allowed and makes getSeparator fall back to "US".
        this.region = region;
    }

    /** @return the basis */
    public BigDecimal getRedemptionValue() {
        return basis;
    }

    /** @return the reference */
    public String getLifeInputMode() {
        return reference;
    }

    /** @return the fee */
    public BigDecimal getFv() {
        return fee;
    }

    /** @param total the total to set */
    public void setInterestRate(BigDecimal total) {
        this.total = total;
    }

    /** @param equity the equity to set */
    public void setPeriodsPerYear(BigDecimal equity) {
        this.equity = equity;
    }

    /** @return the yieldBasis */
    public String getRedemptionValueMode() {
        return yieldBasis;
    }

    /** @return the divisor */
    public BigDecimal getStartMonth() {
        return divisor;
    }

    /** @return the unit */
    public String getFvMode() {
        return unit;
    }

    /** @param title the title to set */
    public void setInterestRateMode(String title) {
        this.title = title;
    }

    /** @param reportFormat the reportFormat to set */
    public void setPeriodsPerYearMode(String reportFormat) {
        this.reportFormat = reportFormat;
    }

    /** @return the firstEnd */
    public String getSettlementDateEu() {
        return firstEnd;
    }

    /** @return the closingNote2 */
    public String getStartMonthInputMode() {
        return closingNote2;
    }

    /** @return the interest */
    public BigDecimal getIy() {
        return interest;
    }

    /** @param tax the tax to set */
    public void setIrr(BigDecimal tax) {
        this.tax = tax;
    }

    /** @param sumOfParts the sumOfParts to set */
    public void setEffectiveRate(BigDecimal sumOfParts) {
        this.sumOfParts = sumOfParts;
    }

    /** @return the compounding */
    public String getSettlementDateMode() {
        return compounding;
    }

    /** @return the floor */
    public BigDecimal getDbfRate() {
        return floor;
    }

    /** @return the format */
    public String getIyMode() {
        return format;
    }

    /** @param currency the currency to set */
    public void setIrrMode(String currency) {
        this.currency = currency;
    }

    /** @param auditTrail the auditTrail to set */
    public void setEffectiveRateMode(String auditTrail) {
        this.auditTrail = auditTrail;
    }

    /** @return the firstStart */
    public String getSettlementDateUs() {
        return firstStart;
    }

    /** @return the countryAlt */
    public String getDbfRateInputMode() {
        return countryAlt;
    }

    /** @return the principal */
    public BigDecimal getN() {
        return principal;
    }

    /** @param average the average to set */
    public void setNfv(BigDecimal average) {
        this.average = average;
    }

    /** @param netAmount the netAmount to set */
    public void setNominalRate(BigDecimal netAmount) {
        this.netAmount = netAmount;
    }

    /** @return the spread */
    public BigDecimal getYield() {
        return spread;
    }

    /** @return the limit */
    public BigDecimal getDbRate() {
        return limit;
    }

    /** @return the label */
    public String getNMode() {
        return label;
    }

    /** @param caption the caption to set */
    public void setNfvMode(String caption) {
        this.caption = caption;
    }

    /** @param reportNote the reportNote to set */
    public void setNominalRateMode(String reportNote) {
        this.reportNote = reportNote;
    }

    /** @return the coupon */
    public String getYieldMode() {
        return coupon;
    }

    /** @return the closingNote3 */
    public String getDbRateInputMode() {
        return closingNote3;
    }

    /** @return the payment */
    public BigDecimal getPmt() {
        return payment;
    }

    /** @param subtotal the subtotal to set */
    public void setNpv(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    /** @param grossAmount the grossAmount to set */
    public void setNewValue(BigDecimal grossAmount) {
        this.grossAmount = grossAmount;
    }

    /** @return the extra */
    public BigDecimal getBreakEvenFixedCost() {
        return extra;
    }

    /** @return the cap */
    public BigDecimal getDbxRate() {
        return cap;
    }

    /** @return the memo */
    public String getPmtMode() {
        return memo;
    }

    /** @param subtitle the subtitle to set */
    public void setNpvMode(String subtitle) {
        this.subtitle = subtitle;
    }

    /** @param statusText the statusText to set */
    public void setNewValueMode(String statusText) {
        this.statusText = statusText;
    }

    /** @return the memoAlt */
    public String getBreakEvenFixedCostSource() {
        return memoAlt;
    }

    /** @return the localeAlt */
    public String getDbxRateInputMode() {
        return localeAlt;
    }

    /** @return the balance */
    public BigDecimal getPv() {
        return balance;
    }

    /** @param minimum the minimum to set */
    public void setPaybackPeriod(BigDecimal minimum) {
        this.minimum = minimum;
    }

    /** @param accruedInterest the accruedInterest to set */
    public void setOldValue(BigDecimal accruedInterest) {
        this.accruedInterest = accruedInterest;
    }

    /** @return the discountAlt */
    public BigDecimal getBreakEvenPrice() {
        return discountAlt;
    }

    /** @return the amortType */
    public String getDepreciationMethod() {
        return amortType;
    }

    /** @return the code */
    public String getPvMode() {
        return code;
    }

    /** @param suffix the suffix to set */
    public void setPaybackPeriodMode(String suffix) {
        this.suffix = suffix;
    }

    /** @param exportKey the exportKey to set */
    public void setOldValueMode(String exportKey) {
        this.exportKey = exportKey;
    }

    /** @return the altMemo */
    public String getBreakEvenPriceSource() {
        return altMemo;
    }

    /** @return the premium */
    public BigDecimal getSalvage() {
        return premium;
    }

    /** @return the growth */
    public BigDecimal getPaymentsPerYear() {
        return growth;
    }

    /** @param discount the discount to set */
    public void setReinvestRate(BigDecimal discount) {
        this.discount = discount;
    }

    /** @param unitCount the unitCount to set */
    public void setChangePeriods(BigDecimal unitCount) {
        this.unitCount = unitCount;
    }

    /** @return the interestBase */
    public BigDecimal getBreakEvenProfit() {
        return interestBase;
    }

    /** @return the noteKey */
    public String getSalvageInputMode() {
        return noteKey;
    }

    /** @return the notes */
    public String getPaymentsPerYearMode() {
        return notes;
    }

    /** @param symbol the symbol to set */
    public void setReinvestRateMode(String symbol) {
        this.symbol = symbol;
    }

    /** @param printKey the printKey to set */
    public void setChangePeriodsMode(String printKey) {
        this.printKey = printKey;
    }

    /** @return the closingFlag */
    public String getBreakEvenProfitSource() {
        return closingFlag;
    }

    /** @return the factor */
    public BigDecimal getYear() {
        return factor;
    }

    /** @return the locked */
    public boolean isSoundEnabled() {
        return locked;
    }

    /** @param dayCountDefault the dayCountDefault to set */
    public void setBasis(String dayCountDefault) {
        this.dayCountDefault = dayCountDefault;
    }

    /** @param totalAmount the totalAmount to set */
    public void setPercentChange(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Declared without an initializer, so these start null. That null is what triggers the
     * defaults in their getters. Methods may refer to fields declared later in the class.
     */
    private String angleUnit;
    private String country;
    private String region;
    private String locale;
}
