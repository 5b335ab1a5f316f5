package loan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for schedule settings and results. Every setter stores its argument as given, with
 * no range check, null check or copy, and no method is synchronized.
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
     * Unlike most text fields here, this one starts non-null, so getTerminator returns "END" until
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
     * Separate from dayCountDefault, which starts with the same text. setDayCount does not change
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
     * setClosingDate.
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
     * Both flags start false. No setter in this class reads locked, so a locked schedule still
     * accepts every set call.
     */
    private boolean checked = false;
    private boolean locked = false;

    /** @return the adjustedCost */
    public BigDecimal getAdjustedCost() {
        return adjustedCost;
    }

    /** @return the footnote */
    public String getFootnote() {
        return footnote;
    }

    /** @return the checked */
    public boolean isChecked() {
        return checked;
    }

    /** @param scale the scale to set */
    public void setScale(BigDecimal scale) {
        this.scale = scale;
    }

    /** @param remark the remark to set */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** @return the rateNote */
    public String getRateNote() {
        return rateNote;
    }

    /** @return the balances */
    public List<BigDecimal> getBalances() {
        // Returns the stored list itself, not a copy. Changes made through the result show up
        // here, and this is null if setBalances(null) was called.
        return balances;
    }

    /** @param reserve the reserve to set */
    public void setReserve(BigDecimal reserve) {
        this.reserve = reserve;
    }

    /** @param timeline the timeline to set */
    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    /** @param clearing the clearing to set */
    public void setClearing(BigDecimal clearing) {
        this.clearing = clearing;
    }

    /** @return the runningTotal */
    public BigDecimal getRunningTotal() {
        return runningTotal;
    }

    /** @return the rowLabels */
    public String[] getRowLabels() {
        // Returns the stored array itself, so writing an element through the result changes this
        // schedule.
        return rowLabels;
    }

    /** @param sourceText the sourceText to set */
    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    /** @param altEnd the altEnd to set */
    public void setAltEnd(String altEnd) {
        this.altEnd = altEnd;
    }

    /** @param rateLabel the rateLabel to set */
    public void setRateLabel(String rateLabel) {
        this.rateLabel = rateLabel;
    }

    /** @return the periodLabel */
    public String getPeriodLabel() {
        return periodLabel;
    }

    /** @return the payments */
    public List<BigDecimal> getPayments() {
        // Returns the live list, so caller edits land here too.
        return payments;
    }

    /** @param ratio2 the ratio2 to set */
    public void setRatio2(BigDecimal ratio2) {
        this.ratio2 = ratio2;
    }

    /** @param sourceFile the sourceFile to set */
    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    /** @param interestAccrued the interestAccrued to set */
    public void setInterestAccrued(BigDecimal interestAccrued) {
        this.interestAccrued = interestAccrued;
    }

    /** @return the periodValues */
    public List<BigDecimal> getPeriodValues() {
        return periodValues;
    }

    /** @return the rowNotes */
    public String[] getRowNotes() {
        return rowNotes;
    }

    /** @param altNote the altNote to set */
    public void setAltNote(String altNote) {
        this.altNote = altNote;
    }

    /** @param startMark the startMark to set */
    public void setStartMark(String startMark) {
        this.startMark = startMark;
    }

    /** @param endMark the endMark to set */
    public void setEndMark(String endMark) {
        this.endMark = endMark;
    }

    /** @return the period */
    public BigDecimal getPeriod() {
        return period;
    }

    /** @return the angleUnit */
    public String getAngleUnit() {
        // A null field reads as "DEG". setAngleUnit(null) therefore restores the default rather
        // than producing a null result.
        return angleUnit == null ? "DEG" : angleUnit;
    }

    /** @param rate the rate to set */
    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    /** @param endMarkB the endMarkB to set */
    public void setEndMarkB(String endMarkB) {
        this.endMarkB = endMarkB;
    }

    /** @param carry the carry to set */
    public void setCarry(BigDecimal carry) {
        this.carry = carry;
    }

    /** @return the heading */
    public String getHeading() {
        return heading;
    }

    /** @return the locale */
    public String getLocale() {
        // A null field reads as "Chn". Passing null to setLocale brings this default back.
        return locale == null ? "Chn" : locale;
    }

    /** @param rateSource the rateSource to set */
    public void setRateSource(String rateSource) {
        this.rateSource = rateSource;
    }

    /** @param payDate the payDate to set */
    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    /** @param endCode the endCode to set */
    public void setEndCode(String endCode) {
        this.endCode = endCode;
    }

    /** @return the headers */
    public String[] getHeaders() {
        return headers;
    }

    /** @return the country */
    public String getCountry() {
        // A null field reads as "US". This default is separate from getRegion, and setting one
        // does not affect the other.
        return country == null ? "US" : country;
    }

    /** @param dayCount the dayCount to set */
    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    /** @param startMarkB the startMarkB to set */
    public void setStartMarkB(String startMarkB) {
        this.startMarkB = startMarkB;
    }

    /** @param method the method to set */
    public void setMethod(String method) {
        this.method = method;
    }

    /** @return the maximum */
    public BigDecimal getMaximum() {
        return maximum;
    }

    /** @return the decimalPlaces */
    public int getDecimalPlaces() {
        // Only -1 is mapped to 2. Other values pass through unchanged, so 0 gives 0, -1 gives 2
        // and -3 gives -3.
        return decimalPlaces == -1 ? 2 : decimalPlaces;
    }

    /** @param rateMode the rateMode to set */
    public void setRateMode(String rateMode) {
        this.rateMode = rateMode;
    }

    /** @param accrued the accrued to set */
    public void setAccrued(BigDecimal accrued) {
        this.accrued = accrued;
    }

    /** @param startValue the startValue to set */
    public void setStartValue(BigDecimal startValue) {
        this.startValue = startValue;
    }

    /** @return the prefix */
    public String getPrefix() {
        return prefix;
    }

    /** @return the region */
    public String getRegion() {
        // A null field reads as "US", the same default text as getCountry but an independent
        // field.
        return region == null ? "US" : region;
    }

    /** @param margin the margin to set */
    public void setMargin(BigDecimal margin) {
        this.margin = margin;
    }

    /** @param footnoteB the footnoteB to set */
    public void setFootnoteB(String footnoteB) {
        this.footnoteB = footnoteB;
    }

    /** @param startDate the startDate to set */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /** @return the indices */
    public List<Integer> getIndices() {
        return indices;
    }

    /** @return the equity */
    public BigDecimal getEquity() {
        return equity;
    }

    /** @param dueDate the dueDate to set */
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    /** @param closingDate the closingDate to set */
    public void setClosingDate(String closingDate) {
        this.closingDate = closingDate;
    }

    /** @param endValue the endValue to set */
    public void setEndValue(BigDecimal endValue) {
        this.endValue = endValue;
    }

    /** @return the footers */
    public String[] getFooters() {
        return footers;
    }

    /** @return the reportFormat */
    public String getReportFormat() {
        return reportFormat;
    }

    /** @param secondEnd the secondEnd to set */
    public void setSecondEnd(String secondEnd) {
        this.secondEnd = secondEnd;
    }

    /** @param closingNote the closingNote to set */
    public void setClosingNote(String closingNote) {
        this.closingNote = closingNote;
    }

    /** @param endDate the endDate to set */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /** @return the total */
    public BigDecimal getTotal() {
        return total;
    }

    /** @return the sumOfParts */
    public BigDecimal getSumOfParts() {
        return sumOfParts;
    }

    /** @param periodUnit the periodUnit to set */
    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    /** @param checkDigit the checkDigit to set */
    public void setCheckDigit(String checkDigit) {
        this.checkDigit = checkDigit;
    }

    /** @param slots the slots to set */
    public void setSlots(String[] slots) {
        // Keeps the caller's array, so later writes to it by the caller change this schedule. No
        // length check is made.
        this.slots = slots;
    }

    /** @return the title */
    public String getTitle() {
        return title;
    }

    /** @return the auditTrail */
    public String getAuditTrail() {
        return auditTrail;
    }

    /** @param secondStart the secondStart to set */
    public void setSecondStart(String secondStart) {
        this.secondStart = secondStart;
    }

    /** @param multiplier the multiplier to set */
    public void setMultiplier(BigDecimal multiplier) {
        this.multiplier = multiplier;
    }

    /** @param terminator the terminator to set */
    public void setTerminator(String terminator) {
        this.terminator = terminator;
    }

    /** @return the tax */
    public BigDecimal getTax() {
        return tax;
    }

    /** @return the netAmount */
    public BigDecimal getNetAmount() {
        return netAmount;
    }

    /** @param basis the basis to set */
    public void setBasis(BigDecimal basis) {
        this.basis = basis;
    }

    /** @param reference the reference to set */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /** @param auxRate the auxRate to set */
    public void setAuxRate(BigDecimal auxRate) {
        this.auxRate = auxRate;
    }

    /** @return the currency */
    public String getCurrency() {
        return currency;
    }

    /** @return the reportNote */
    public String getReportNote() {
        return reportNote;
    }

    /** @param yieldBasis the yieldBasis to set */
    public void setYieldBasis(String yieldBasis) {
        this.yieldBasis = yieldBasis;
    }

    /** @param divisor the divisor to set */
    public void setDivisor(BigDecimal divisor) {
        this.divisor = divisor;
    }

    /** @param tag the tag to set */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /** @return the average */
    public BigDecimal getAverage() {
        return average;
    }

    /** @return the grossAmount */
    public BigDecimal getGrossAmount() {
        return grossAmount;
    }

    /** @param firstEnd the firstEnd to set */
    public void setFirstEnd(String firstEnd) {
        this.firstEnd = firstEnd;
    }

    /** @param closingNote2 the closingNote2 to set */
    public void setClosingNote2(String closingNote2) {
        this.closingNote2 = closingNote2;
    }

    /** @param fee the fee to set */
    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    /** @return the caption */
    public String getCaption() {
        return caption;
    }

    /** @return the statusText */
    public String getStatusText() {
        return statusText;
    }

    /** @param compounding the compounding to set */
    public void setCompounding(String compounding) {
        this.compounding = compounding;
    }

    /** @param floor the floor to set */
    public void setFloor(BigDecimal floor) {
        this.floor = floor;
    }

    /** @param unit the unit to set */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** @return the subtotal */
    public BigDecimal getSubtotal() {
        return subtotal;
    }

    /** @return the accruedInterest */
    public BigDecimal getAccruedInterest() {
        return accruedInterest;
    }

    /** @param firstStart the firstStart to set */
    public void setFirstStart(String firstStart) {
        this.firstStart = firstStart;
    }

    /** @param countryAlt the countryAlt to set */
    public void setCountryAlt(String countryAlt) {
        this.countryAlt = countryAlt;
    }

    /** @param interest the interest to set */
    public void setInterest(BigDecimal interest) {
        this.interest = interest;
    }

    /** @return the subtitle */
    public String getSubtitle() {
        return subtitle;
    }

    /** @return the exportKey */
    public String getExportKey() {
        return exportKey;
    }

    /** @param spread the spread to set */
    public void setSpread(BigDecimal spread) {
        this.spread = spread;
    }

    /** @param limit the limit to set */
    public void setLimit(BigDecimal limit) {
        this.limit = limit;
    }

    /** @param format the format to set */
    public void setFormat(String format) {
        this.format = format;
    }

    /** @return the minimum */
    public BigDecimal getMinimum() {
        return minimum;
    }

    /** @return the unitCount */
    public BigDecimal getUnitCount() {
        return unitCount;
    }

    /** @param coupon the coupon to set */
    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    /** @param closingNote3 the closingNote3 to set */
    public void setClosingNote3(String closingNote3) {
        this.closingNote3 = closingNote3;
    }

    /** @param principal the principal to set */
    public void setPrincipal(BigDecimal principal) {
        this.principal = principal;
    }

    /** @return the suffix */
    public String getSuffix() {
        return suffix;
    }

    /** @return the printKey */
    public String getPrintKey() {
        return printKey;
    }

    /** @param extra the extra to set */
    public void setExtra(BigDecimal extra) {
        this.extra = extra;
    }

    /** @param cap the cap to set */
    public void setCap(BigDecimal cap) {
        this.cap = cap;
    }

    /** @param label the label to set */
    public void setLabel(String label) {
        this.label = label;
    }

    /** @return the discount */
    public BigDecimal getDiscount() {
        return discount;
    }

    /** @return the totalAmount */
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    /** @param memoAlt the memoAlt to set */
    public void setMemoAlt(String memoAlt) {
        this.memoAlt = memoAlt;
    }

    /** @param localeAlt the localeAlt to set */
    public void setLocaleAlt(String localeAlt) {
        this.localeAlt = localeAlt;
    }

    /** @param payment the payment to set */
    public void setPayment(BigDecimal payment) {
        this.payment = payment;
    }

    /** @return the symbol */
    public String getSymbol() {
        return symbol;
    }

    /** @return the remark */
    public String getRemark() {
        return remark;
    }

    /** @param discountAlt the discountAlt to set */
    public void setDiscountAlt(BigDecimal discountAlt) {
        this.discountAlt = discountAlt;
    }

    /** @param amortType the amortType to set */
    public void setAmortType(String amortType) {
        this.amortType = amortType;
    }

    /** @param memo the memo to set */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /** @return the dayCountDefault */
    public String getDayCountDefault() {
        return dayCountDefault;
    }

    /** @return the clearing */
    public BigDecimal getClearing() {
        return clearing;
    }

    /** @param altMemo the altMemo to set */
    public void setAltMemo(String altMemo) {
        this.altMemo = altMemo;
    }

    /** @param premium the premium to set */
    public void setPremium(BigDecimal premium) {
        this.premium = premium;
    }

    /** @param balance the balance to set */
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /** @return the scale */
    public BigDecimal getScale() {
        return scale;
    }

    /** @return the rateLabel */
    public String getRateLabel() {
        return rateLabel;
    }

    /** @param interestBase the interestBase to set */
    public void setInterestBase(BigDecimal interestBase) {
        this.interestBase = interestBase;
    }

    /** @param noteKey the noteKey to set */
    public void setNoteKey(String noteKey) {
        this.noteKey = noteKey;
    }

    /** @param code the code to set */
    public void setCode(String code) {
        this.code = code;
    }

    /** @return the reserve */
    public BigDecimal getReserve() {
        return reserve;
    }

    /** @return the timeline */
    public String getTimeline() {
        return timeline;
    }

    /** @return the interestAccrued */
    public BigDecimal getInterestAccrued() {
        return interestAccrued;
    }

    /** @param closingFlag the closingFlag to set */
    public void setClosingFlag(String closingFlag) {
        this.closingFlag = closingFlag;
    }

    /** @param factor the factor to set */
    public void setFactor(BigDecimal factor) {
        this.factor = factor;
    }

    /** @param growth the growth to set */
    public void setGrowth(BigDecimal growth) {
        this.growth = growth;
    }

    /** @return the sourceText */
    public String getSourceText() {
        return sourceText;
    }

    /** @return the altEnd */
    public String getAltEnd() {
        return altEnd;
    }

    /** @return the endMark */
    public String getEndMark() {
        return endMark;
    }

    /** @param adjustedCost the adjustedCost to set */
    public void setAdjustedCost(BigDecimal adjustedCost) {
        this.adjustedCost = adjustedCost;
    }

    /** @param footnote the footnote to set */
    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    /** @param notes the notes to set */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /** @return the ratio2 */
    public BigDecimal getRatio2() {
        return ratio2;
    }

    /** @return the sourceFile */
    public String getSourceFile() {
        return sourceFile;
    }

    /** @return the carry */
    public BigDecimal getCarry() {
        return carry;
    }

    /** @param rateNote the rateNote to set */
    public void setRateNote(String rateNote) {
        this.rateNote = rateNote;
    }

    /** @param balances the balances to set */
    public void setBalances(List<BigDecimal> balances) {
        // Keeps the given list object. null is accepted and is then what getBalances returns.
        this.balances = balances;
    }

    /** @return the altNote */
    public String getAltNote() {
        return altNote;
    }

    /** @return the startMark */
    public String getStartMark() {
        return startMark;
    }

    /** @return the endCode */
    public String getEndCode() {
        return endCode;
    }

    /** @param runningTotal the runningTotal to set */
    public void setRunningTotal(BigDecimal runningTotal) {
        this.runningTotal = runningTotal;
    }

    /** @param rowLabels the rowLabels to set */
    public void setRowLabels(String[] rowLabels) {
        this.rowLabels = rowLabels;
    }

    /** @return the rate */
    public BigDecimal getRate() {
        return rate;
    }

    /** @return the endMarkB */
    public String getEndMarkB() {
        return endMarkB;
    }

    /** @return the method */
    public String getMethod() {
        return method;
    }

    /** @param periodLabel the periodLabel to set */
    public void setPeriodLabel(String periodLabel) {
        this.periodLabel = periodLabel;
    }

    /** @param payments the payments to set */
    public void setPayments(List<BigDecimal> payments) {
        // Stores the reference as given, so the caller and this schedule share one list
        // afterwards.
        this.payments = payments;
    }

    /** @return the rateSource */
    public String getRateSource() {
        return rateSource;
    }

    /** @return the payDate */
    public String getPayDate() {
        return payDate;
    }

    /** @return the startValue */
    public BigDecimal getStartValue() {
        return startValue;
    }

    /** @param periodValues the periodValues to set */
    public void setPeriodValues(List<BigDecimal> periodValues) {
        this.periodValues = periodValues;
    }

    /** @param rowNotes the rowNotes to set */
    public void setRowNotes(String[] rowNotes) {
        this.rowNotes = rowNotes;
    }

    /** @return the dayCount */
    public String getDayCount() {
        return dayCount;
    }

    /** @return the startMarkB */
    public String getStartMarkB() {
        return startMarkB;
    }

    /** @return the startDate */
    public String getStartDate() {
        return startDate;
    }

    /** @param period the period to set */
    public void setPeriod(BigDecimal period) {
        this.period = period;
    }

    /** @param locked the locked to set */
    public void setLocked(boolean locked) {
        // Only records the flag. It does not block any other setter.
        this.locked = locked;
    }

    /** @return the rateMode */
    public String getRateMode() {
        return rateMode;
    }

    /** @return the accrued */
    public BigDecimal getAccrued() {
        return accrued;
    }

    /** @return the endValue */
    public BigDecimal getEndValue() {
        return endValue;
    }

    /** @param heading the heading to set */
    public void setHeading(String heading) {
        this.heading = heading;
    }

    /** @param checked the checked to set */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** @return the margin */
    public BigDecimal getMargin() {
        return margin;
    }

    /** @return the footnoteB */
    public String getFootnoteB() {
        return footnoteB;
    }

    /** @return the endDate */
    public String getEndDate() {
        return endDate;
    }

    /** @param headers the headers to set */
    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    /** @param angleUnit the angleUnit to set */
    public void setAngleUnit(String angleUnit) {
        // null is allowed and makes getAngleUnit fall back to "DEG".
        this.angleUnit = angleUnit;
    }

    /** @return the dueDate */
    public String getDueDate() {
        return dueDate;
    }

    /** @return the closingDate */
    public String getClosingDate() {
        return closingDate;
    }

    /** @return the slots */
    public String[] getSlots() {
        return slots;
    }

    /** @param maximum the maximum to set */
    public void setMaximum(BigDecimal maximum) {
        this.maximum = maximum;
    }

    /** @param locale the locale to set */
    public void setLocale(String locale) {
        // null is allowed and makes getLocale fall back to "Chn".
        this.locale = locale;
    }

    /** @return the secondEnd */
    public String getSecondEnd() {
        return secondEnd;
    }

    /** @return the closingNote */
    public String getClosingNote() {
        return closingNote;
    }

    /** @return the terminator */
    public String getTerminator() {
        return terminator;
    }

    /** @param prefix the prefix to set */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /** @param country the country to set */
    public void setCountry(String country) {
        // null is allowed and makes getCountry fall back to "US".
        this.country = country;
    }

    /** @return the periodUnit */
    public String getPeriodUnit() {
        return periodUnit;
    }

    /** @return the checkDigit */
    public String getCheckDigit() {
        return checkDigit;
    }

    /** @return the auxRate */
    public BigDecimal getAuxRate() {
        return auxRate;
    }

    /** @param indices the indices to set */
    public void setIndices(List<Integer> indices) {
        this.indices = indices;
    }

    /** @param decimalNum the decimalNum to set */
    public void setDecimalPlaces(int decimalNum) {
        // Stores any int. -1 makes getDecimalPlaces report 2 again, and other negative values are
        // returned as given.
        this.decimalPlaces = decimalNum;
    }

    /** @return the secondStart */
    public String getSecondStart() {
        return secondStart;
    }

    /** @return the multiplier */
    public BigDecimal getMultiplier() {
        return multiplier;
    }

    /** @return the tag */
    public String getTag() {
        return tag;
    }

    /** @param footers the footers to set */
    public void setFooters(String[] footers) {
        this.footers = footers;
    }

    /** @param region the region to set */
    public void setRegion(String region) {
        // null is allowed and makes getRegion fall back to "US".
        this.region = region;
    }

    /** @return the basis */
    public BigDecimal getBasis() {
        return basis;
    }

    /** @return the reference */
    public String getReference() {
        return reference;
    }

    /** @return the fee */
    public BigDecimal getFee() {
        return fee;
    }

    /** @param total the total to set */
    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    /** @param equity the equity to set */
    public void setEquity(BigDecimal equity) {
        this.equity = equity;
    }

    /** @return the yieldBasis */
    public String getYieldBasis() {
        return yieldBasis;
    }

    /** @return the divisor */
    public BigDecimal getDivisor() {
        return divisor;
    }

    /** @return the unit */
    public String getUnit() {
        return unit;
    }

    /** @param title the title to set */
    public void setTitle(String title) {
        this.title = title;
    }

    /** @param reportFormat the reportFormat to set */
    public void setReportFormat(String reportFormat) {
        this.reportFormat = reportFormat;
    }

    /** @return the firstEnd */
    public String getFirstEnd() {
        return firstEnd;
    }

    /** @return the closingNote2 */
    public String getClosingNote2() {
        return closingNote2;
    }

    /** @return the interest */
    public BigDecimal getInterest() {
        return interest;
    }

    /** @param tax the tax to set */
    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    /** @param sumOfParts the sumOfParts to set */
    public void setSumOfParts(BigDecimal sumOfParts) {
        this.sumOfParts = sumOfParts;
    }

    /** @return the compounding */
    public String getCompounding() {
        return compounding;
    }

    /** @return the floor */
    public BigDecimal getFloor() {
        return floor;
    }

    /** @return the format */
    public String getFormat() {
        return format;
    }

    /** @param currency the currency to set */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** @param auditTrail the auditTrail to set */
    public void setAuditTrail(String auditTrail) {
        this.auditTrail = auditTrail;
    }

    /** @return the firstStart */
    public String getFirstStart() {
        return firstStart;
    }

    /** @return the countryAlt */
    public String getCountryAlt() {
        return countryAlt;
    }

    /** @return the principal */
    public BigDecimal getPrincipal() {
        return principal;
    }

    /** @param average the average to set */
    public void setAverage(BigDecimal average) {
        this.average = average;
    }

    /** @param netAmount the netAmount to set */
    public void setNetAmount(BigDecimal netAmount) {
        this.netAmount = netAmount;
    }

    /** @return the spread */
    public BigDecimal getSpread() {
        return spread;
    }

    /** @return the limit */
    public BigDecimal getLimit() {
        return limit;
    }

    /** @return the label */
    public String getLabel() {
        return label;
    }

    /** @param caption the caption to set */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /** @param reportNote the reportNote to set */
    public void setReportNote(String reportNote) {
        this.reportNote = reportNote;
    }

    /** @return the coupon */
    public String getCoupon() {
        return coupon;
    }

    /** @return the closingNote3 */
    public String getClosingNote3() {
        return closingNote3;
    }

    /** @return the payment */
    public BigDecimal getPayment() {
        return payment;
    }

    /** @param subtotal the subtotal to set */
    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    /** @param grossAmount the grossAmount to set */
    public void setGrossAmount(BigDecimal grossAmount) {
        this.grossAmount = grossAmount;
    }

    /** @return the extra */
    public BigDecimal getExtra() {
        return extra;
    }

    /** @return the cap */
    public BigDecimal getCap() {
        return cap;
    }

    /** @return the memo */
    public String getMemo() {
        return memo;
    }

    /** @param subtitle the subtitle to set */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** @param statusText the statusText to set */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /** @return the memoAlt */
    public String getMemoAlt() {
        return memoAlt;
    }

    /** @return the localeAlt */
    public String getLocaleAlt() {
        return localeAlt;
    }

    /** @return the balance */
    public BigDecimal getBalance() {
        return balance;
    }

    /** @param minimum the minimum to set */
    public void setMinimum(BigDecimal minimum) {
        this.minimum = minimum;
    }

    /** @param accruedInterest the accruedInterest to set */
    public void setAccruedInterest(BigDecimal accruedInterest) {
        this.accruedInterest = accruedInterest;
    }

    /** @return the discountAlt */
    public BigDecimal getDiscountAlt() {
        return discountAlt;
    }

    /** @return the amortType */
    public String getAmortType() {
        return amortType;
    }

    /** @return the code */
    public String getCode() {
        return code;
    }

    /** @param suffix the suffix to set */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /** @param exportKey the exportKey to set */
    public void setExportKey(String exportKey) {
        this.exportKey = exportKey;
    }

    /** @return the altMemo */
    public String getAltMemo() {
        return altMemo;
    }

    /** @return the premium */
    public BigDecimal getPremium() {
        return premium;
    }

    /** @return the growth */
    public BigDecimal getGrowth() {
        return growth;
    }

    /** @param discount the discount to set */
    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    /** @param unitCount the unitCount to set */
    public void setUnitCount(BigDecimal unitCount) {
        this.unitCount = unitCount;
    }

    /** @return the interestBase */
    public BigDecimal getInterestBase() {
        return interestBase;
    }

    /** @return the noteKey */
    public String getNoteKey() {
        return noteKey;
    }

    /** @return the notes */
    public String getNotes() {
        return notes;
    }

    /** @param symbol the symbol to set */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /** @param printKey the printKey to set */
    public void setPrintKey(String printKey) {
        this.printKey = printKey;
    }

    /** @return the closingFlag */
    public String getClosingFlag() {
        return closingFlag;
    }

    /** @return the factor */
    public BigDecimal getFactor() {
        return factor;
    }

    /** @return the locked */
    public boolean isLocked() {
        return locked;
    }

    /** @param dayCountDefault the dayCountDefault to set */
    public void setDayCountDefault(String dayCountDefault) {
        this.dayCountDefault = dayCountDefault;
    }

    /** @param totalAmount the totalAmount to set */
    public void setTotalAmount(BigDecimal totalAmount) {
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
