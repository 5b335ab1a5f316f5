/*
 * Holds one mutable set of settings and working values: FORMAT display preferences, a ten-slot
 * string array, the numbers and strings of each named group (TVM, STAT, CF, BOND, DEPR and the
 * rest), and two on/off flags. Fields are private behind public getters and setters. The only
 * logic is in the five FORMAT getters, which replace an unset value with a fallback. Most values
 * have a String partner ending in Method that starts null and is stored but never read here. Lists
 * and arrays pass through getters and setters by reference, so changing a returned collection
 * changes this object. No call order is needed.
 */
package com.pelvelin.tiemulator.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no explicit constructor, so the implicit no-argument one is used and the field
 * initialisers below are the whole starting state. Nothing in the class is synchronised, so
 * callers that share one instance across threads must coordinate access themselves.
 */
public class SettingsBean {

    // FORMAT
    private String FORMAT_angleUnit;
    /**
     * FORMAT_angleUnit above and the string settings here start as null rather than holding their
     * defaults. The matching getters substitute the fallback, so a null stored through a setter
     * reads back as that fallback, never as null.
     */
    private String FORMAT_calculationMethod;
    /**
     * -1 is the unset marker and the initial value, so the field can legitimately hold -1 at any
     * time. getFORMAT_numberOfDecimal is the only place that treats it specially; any other int,
     * including 0 or another negative, is neither bounded nor changed.
     */
    private int FORMAT_numberOfDecimal = -1;
    /**
     * Null until set; the getter reports "US" in that case, and any non-null string is returned
     * exactly as stored.
     */
    private String FORMAT_dateFormat;
    /**
     * Also falls back to "US", the same string the date format uses, but the two settings are
     * stored and changed independently of each other.
     */
    private String FORMAT_numberSeparator;

    // stored values
    private String[] storedValue = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};

    // TVM
    private BigDecimal tvm_py = new BigDecimal("1");
    /**
     * Starts at 1, as tvm_py above does, while the five values below start at 0. All of these have
     * scale 0, so equals() against a computed BigDecimal such as 1.00 is false, and compareTo() is
     * the reliable comparison.
     */
    private BigDecimal tvm_cy = new BigDecimal("1");
    /**
     * The TVM Method partners start null and stay null until their own setter is called. The bean
     * never derives them from the values or clears them when a value changes.
     */
    private String tvm_pyMethod = null;
    private String tvm_cyMethod = null;

    /**
     * Five independent values. Setting one neither recomputes nor resets the others, so any
     * consistency among them is the job of the code that calls the setters.
     */
    private BigDecimal tvm_n = new BigDecimal("0");
    private BigDecimal tvm_iy = new BigDecimal("0");
    private BigDecimal tvm_pv = new BigDecimal("0");
    private BigDecimal tvm_pmt = new BigDecimal("0");
    private BigDecimal tvm_fv = new BigDecimal("0");

    /**
     * One Method string for each of the five values above, matched only by name; the bean offers
     * no lookup that pairs a value with its partner.
     */
    private String tvm_nMethod = null;
    private String tvm_iyMethod = null;
    private String tvm_pvMethod = null;
    private String tvm_pmtMethod = null;
    private String tvm_fvMethod = null;

    // tvm bgn
    private String tvm_bgn = "END";

    // STAT
    private List<BigDecimal> data_x = new ArrayList<BigDecimal>();
    /**
     * data_x and data_y are separate growable lists that start empty. The bean does not keep their
     * sizes equal or check for null elements, so pairing entries by index depends on callers
     * adding to both.
     */
    private List<BigDecimal> data_y = new ArrayList<BigDecimal>();
    /**
     * Each array has exactly 50 slots, all null at first, so valid indexes are 0 to 49. The length
     * does not follow the size of data_x or data_y.
     */
    private String[] data_xMethod = new String[50];
    private String[] data_yMethod = new String[50];

    // stat_reg_method
    private String STAT_methodValue = "LIN";

    /**
     * Both predicted values start at 0 with null Method partners. Nothing here computes them from
     * data_x, data_y or STAT_methodValue, which starts as "LIN".
     */
    private BigDecimal STAT_predictedX = new BigDecimal("0");
    private BigDecimal STAT_predictedY = new BigDecimal("0");
    private String STAT_predictedXMethod = null;
    private String STAT_predictedYMethod = null;

    // CF
    private BigDecimal CF_CFoValue = new BigDecimal("0");
    /**
     * CF_C holds BigDecimal entries while CF_F holds Integer entries, so CF_F values are whole
     * numbers within the int range. Both lists start empty, and this class does not keep them the
     * same length.
     */
    private List<BigDecimal> CF_C = new ArrayList<BigDecimal>();
    private List<Integer> CF_F = new ArrayList<Integer>();
    /**
     * Partner of CF_CFoValue, the single BigDecimal that is kept apart from the CF_C list.
     */
    private String CF_CFoValueMethod = null;
    /**
     * Per-entry Method arrays for CF_C and CF_F, each with 50 null slots, created once here.
     * Because the setters replace the reference, a caller still holding the old array keeps
     * writing into an array the bean no longer uses.
     */
    private String[] CF_CMethod = new String[50];
    private String[] CF_FMethod = new String[50];

    /**
     * Five values starting at 0, each with a Method partner below. None is derived inside this
     * class from CF_C, CF_F or CF_CFoValue; they are only stored.
     */
    private BigDecimal CF_I = new BigDecimal("0");
    private BigDecimal CF_NPV = new BigDecimal("0");
    private BigDecimal CF_NFV = new BigDecimal("0");
    private BigDecimal CF_PB = new BigDecimal("0");
    private BigDecimal CF_DPB = new BigDecimal("0");
    private String CF_IMethod = null;
    private String CF_NPVMethod = null;
    private String CF_NFVMethod = null;
    private String CF_PBMethod = null;
    private String CF_DPBMethod = null;

    /**
     * CF_IRR and CF_RI follow the same pattern: they start at 0 and their partners start null.
     */
    private BigDecimal CF_IRR = new BigDecimal("0");
    private BigDecimal CF_RI = new BigDecimal("0");
    private String CF_IRRMethod = null;
    private String CF_RIMethod = null;

    // BOND
    private String BOND_sdtValueUS = "12.3190";
    /**
     * The sdt and rdt strings each exist in a US and an EUR variant with different starting text.
     * The bean keeps all four separately and does not update one variant when the other is set.
     */
    private String BOND_rdtValueUS = "12.3190";
    private String BOND_sdtValueEUR = "31.1290";
    private String BOND_rdtValueEUR = "31.1290";
    /**
     * Held as a BigDecimal rather than a String, unlike the sdt and rdt entries above, so a caller
     * reads it as a number directly.
     */
    private BigDecimal BOND_cpnValue = new BigDecimal("0");
    /**
     * The only BOND number that does not start at 0; it starts at 100 with scale 0.
     */
    private BigDecimal BOND_rvValue = new BigDecimal("100");
    private BigDecimal BOND_yldValue = new BigDecimal("0");
    private BigDecimal BOND_priValue = new BigDecimal("0");
    /**
     * Day count and frequency are plain strings with no Method partner and no check against a set
     * of allowed values. Any string, or null, is kept exactly as given.
     */
    private String BOND_dayCountValue = "ACT";
    private String BOND_frequencyValue = "2/Y";

    /**
     * The BOND Method partners include one for sdt and one for rdt, each shared by the US and EUR
     * variants. Day count and frequency have no partner.
     */
    private String BOND_sdtValueMethod = null;
    private String BOND_cpnValueMethod = null;
    private String BOND_rdtValueMethod = null;
    private String BOND_rvValueMethod = null;
    private String BOND_yldValueMethod = null;
    private String BOND_priValueMethod = null;

    // DEPR
    private String DEPR_methodValue = "SL";

    /**
     * DEPR_lifValue, DEPR_m01Value and DEPR_yrValue start at 1; DEPR_cstValue and DEPR_salValue
     * start at 0.
     */
    private BigDecimal DEPR_lifValue = new BigDecimal("1");
    private BigDecimal DEPR_m01Value = new BigDecimal("1");
    /**
     * Same US/EUR split as the BOND strings, with the single DEPR_dt1ValueMethod partner covering
     * both variants.
     */
    private String DEPR_dt1ValueUS = "12.3190";
    private String DEPR_dt1ValueEUR = "31.1290";
    private BigDecimal DEPR_cstValue = new BigDecimal("0");
    private BigDecimal DEPR_salValue = new BigDecimal("0");
    private BigDecimal DEPR_yrValue = new BigDecimal("1");
    /**
     * The three DB values each start at 200 and each has its own setter and Method partner, so
     * changing one leaves the other two at their current value.
     */
    private BigDecimal DEPR_methodDBValue = new BigDecimal("200");
    private BigDecimal DEPR_methodDBXValue = new BigDecimal("200");
    private BigDecimal DEPR_methodDBFValue = new BigDecimal("200");

    /**
     * Nine Method partners, one for each DEPR number or dt1 string above. DEPR_methodValue, which
     * starts as "SL", has no partner.
     */
    private String DEPR_lifValueMethod = null;
    private String DEPR_m01ValueMethod = null;
    private String DEPR_dt1ValueMethod = null;
    private String DEPR_cstValueMethod = null;
    private String DEPR_salValueMethod = null;
    private String DEPR_yrValueMethod = null;
    private String DEPR_methodDBValueMethod = null;
    private String DEPR_methodDBXValueMethod = null;
    private String DEPR_methodDBFValueMethod = null;

    // PERCENT
    private BigDecimal PERCENT_oldValue = new BigDecimal("0");
    /**
     * PERCENT values start at 0 except PERCENT_pdValue, which starts at 1. Each of the four has
     * its own Method partner below.
     */
    private BigDecimal PERCENT_newValue = new BigDecimal("0");
    private BigDecimal PERCENT_percentValue = new BigDecimal("0");
    private BigDecimal PERCENT_pdValue = new BigDecimal("1");

    private String PERCENT_oldValueMethod = null;
    private String PERCENT_newValueMethod = null;
    private String PERCENT_percentValueMethod = null;
    private String PERCENT_pdValueMethod = null;

    // ICONV
    private BigDecimal ICONV_nomValue = new BigDecimal("0");
    /**
     * Two ICONV numbers start at 0, and ICONV_cyValue starts at 1, the same starting value as
     * tvm_cy. The fields are separate, though, and setting one never touches the other.
     */
    private BigDecimal ICONV_effValue = new BigDecimal("0");
    private BigDecimal ICONV_cyValue = new BigDecimal("1");

    private String ICONV_nomValueMethod = null;
    private String ICONV_effValueMethod = null;
    private String ICONV_cyValueMethod = null;

    // PROFIT
    private BigDecimal PROFIT_cstValue = new BigDecimal("0");
    /**
     * PROFIT keeps three numbers, all starting at 0, each matched by a Method string below.
     */
    private BigDecimal PROFIT_selValue = new BigDecimal("0");
    private BigDecimal PROFIT_marValue = new BigDecimal("0");

    private String PROFIT_cstValueMethod = null;
    private String PROFIT_selValueMethod = null;
    private String PROFIT_marValueMethod = null;

    // BRKEVN
    private BigDecimal BRKEVN_fcValue = new BigDecimal("0");
    /**
     * BRKEVN starts with all five numbers at 0 and all five Method partners null. The setters
     * accept zero or null without complaint.
     */
    private BigDecimal BRKEVN_vcValue = new BigDecimal("0");
    private BigDecimal BRKEVN_pValue = new BigDecimal("0");
    private BigDecimal BRKEVN_pftValue = new BigDecimal("0");
    private BigDecimal BRKEVN_qValue = new BigDecimal("0");

    private String BRKEVN_fcValueMethod = null;
    private String BRKEVN_vcValueMethod = null;
    private String BRKEVN_pValueMethod = null;
    private String BRKEVN_pftValueMethod = null;
    private String BRKEVN_qValueMethod = null;

    // DATE
    private String DATE_dt1ValueUS = "12.3190";
    /**
     * DATE keeps two strings, dt1 and dt2, each in a US and an EUR variant with its own starting
     * text, so there are four such fields in all.
     */
    private String DATE_dt2ValueUS = "12.3190";
    private String DATE_dt1ValueEUR = "31.1290";
    private String DATE_dt2ValueEUR = "31.1290";
    /**
     * The only DATE field held as a BigDecimal; it starts at 0.
     */
    private BigDecimal DATE_dbdValue = new BigDecimal("0");
    /**
     * Named like a Method partner, but it is an ordinary setting that starts as "ACT" and has no
     * partner of its own.
     */
    private String DATE_dayCountMethodValue = "ACT";

    /**
     * The dt1 and dt2 partners each cover both the US and EUR strings, and DATE_dbdValueMethod
     * covers the number.
     */
    private String DATE_dt1ValueMethod = null;
    private String DATE_dt2ValueMethod = null;
    private String DATE_dbdValueMethod = null;

    // AMORT
    private BigDecimal AMORT_p1Value = new BigDecimal("1");
    /**
     * AMORT_p1Value and AMORT_p2Value both start at 1, and the bean enforces no order or relation
     * between them.
     */
    private BigDecimal AMORT_p2Value = new BigDecimal("1");

    private String AMORT_p1ValueMethod = null;
    private String AMORT_p2ValueMethod = null;


    // SETTINGS PART
    private boolean enableVibrating = false;
    /**
     * Both flags default to false and are primitives, so unlike most fields here they can never be
     * null.
     */
    private boolean enableSound = false;

    /**
     * Getters from here on return the field itself. BigDecimal and String are immutable, so
     * callers cannot change state through them, but the List and array getters hand out the live
     * object.
     */
    public BigDecimal getAMORT_p1Value() {
        return AMORT_p1Value;
    }

    public String getAMORT_p1ValueMethod() {
        return AMORT_p1ValueMethod;
    }

    public BigDecimal getAMORT_p2Value() {
        return AMORT_p2Value;
    }

    public String getAMORT_p2ValueMethod() {
        return AMORT_p2ValueMethod;
    }

    public BigDecimal getBOND_cpnValue() {
        return BOND_cpnValue;
    }

    public String getBOND_cpnValueMethod() {
        return BOND_cpnValueMethod;
    }

    public String getBOND_dayCountValue() {
        return BOND_dayCountValue;
    }

    public String getBOND_frequencyValue() {
        return BOND_frequencyValue;
    }

    public BigDecimal getBOND_priValue() {
        return BOND_priValue;
    }

    public String getBOND_priValueMethod() {
        return BOND_priValueMethod;
    }

    public String getBOND_rdtValueEUR() {
        return BOND_rdtValueEUR;
    }

    public String getBOND_rdtValueMethod() {
        return BOND_rdtValueMethod;
    }

    public String getBOND_rdtValueUS() {
        return BOND_rdtValueUS;
    }

    public BigDecimal getBOND_rvValue() {
        return BOND_rvValue;
    }

    public String getBOND_rvValueMethod() {
        return BOND_rvValueMethod;
    }

    public String getBOND_sdtValueEUR() {
        return BOND_sdtValueEUR;
    }

    public String getBOND_sdtValueMethod() {
        return BOND_sdtValueMethod;
    }

    public String getBOND_sdtValueUS() {
        return BOND_sdtValueUS;
    }

    public BigDecimal getBOND_yldValue() {
        return BOND_yldValue;
    }

    public String getBOND_yldValueMethod() {
        return BOND_yldValueMethod;
    }

    public BigDecimal getBRKEVN_fcValue() {
        return BRKEVN_fcValue;
    }

    public String getBRKEVN_fcValueMethod() {
        return BRKEVN_fcValueMethod;
    }

    public BigDecimal getBRKEVN_pValue() {
        return BRKEVN_pValue;
    }

    public String getBRKEVN_pValueMethod() {
        return BRKEVN_pValueMethod;
    }

    public BigDecimal getBRKEVN_pftValue() {
        return BRKEVN_pftValue;
    }

    public String getBRKEVN_pftValueMethod() {
        return BRKEVN_pftValueMethod;
    }

    public BigDecimal getBRKEVN_qValue() {
        return BRKEVN_qValue;
    }

    public String getBRKEVN_qValueMethod() {
        return BRKEVN_qValueMethod;
    }

    public BigDecimal getBRKEVN_vcValue() {
        return BRKEVN_vcValue;
    }

    public String getBRKEVN_vcValueMethod() {
        return BRKEVN_vcValueMethod;
    }

    /**
     * Returns the live list, not a copy. add, remove or set on it changes this bean at once, and
     * every other holder of the same reference sees the change.
     */
    public List<BigDecimal> getCF_C() {
        return CF_C;
    }

    public BigDecimal getCF_CFoValue() {
        return CF_CFoValue;
    }

    public String getCF_CFoValueMethod() {
        return CF_CFoValueMethod;
    }

    /**
     * Returns the array itself. Writing an element changes the bean, but pointing the caller's
     * variable at a new array does not; that requires setCF_CMethod.
     */
    public String[] getCF_CMethod() {
        return CF_CMethod;
    }

    public BigDecimal getCF_DPB() {
        return CF_DPB;
    }

    public String getCF_DPBMethod() {
        return CF_DPBMethod;
    }

    /**
     * Same live-list rule as getCF_C. Entries are Integer, so unboxing a null element into an int
     * throws NullPointerException.
     */
    public List<Integer> getCF_F() {
        return CF_F;
    }

    public String[] getCF_FMethod() {
        return CF_FMethod;
    }

    public BigDecimal getCF_I() {
        return CF_I;
    }

    public String getCF_IMethod() {
        return CF_IMethod;
    }

    public BigDecimal getCF_IRR() {
        return CF_IRR;
    }

    public String getCF_IRRMethod() {
        return CF_IRRMethod;
    }

    public BigDecimal getCF_NFV() {
        return CF_NFV;
    }

    public String getCF_NFVMethod() {
        return CF_NFVMethod;
    }

    public BigDecimal getCF_NPV() {
        return CF_NPV;
    }

    public String getCF_NPVMethod() {
        return CF_NPVMethod;
    }

    public BigDecimal getCF_PB() {
        return CF_PB;
    }

    public String getCF_PBMethod() {
        return CF_PBMethod;
    }

    public BigDecimal getCF_RI() {
        return CF_RI;
    }

    public String getCF_RIMethod() {
        return CF_RIMethod;
    }

    public String getDATE_dayCountMethodValue() {
        return DATE_dayCountMethodValue;
    }

    public BigDecimal getDATE_dbdValue() {
        return DATE_dbdValue;
    }

    public String getDATE_dbdValueMethod() {
        return DATE_dbdValueMethod;
    }

    public String getDATE_dt1ValueEUR() {
        return DATE_dt1ValueEUR;
    }

    public String getDATE_dt1ValueMethod() {
        return DATE_dt1ValueMethod;
    }

    public String getDATE_dt1ValueUS() {
        return DATE_dt1ValueUS;
    }

    public String getDATE_dt2ValueEUR() {
        return DATE_dt2ValueEUR;
    }

    public String getDATE_dt2ValueMethod() {
        return DATE_dt2ValueMethod;
    }

    public String getDATE_dt2ValueUS() {
        return DATE_dt2ValueUS;
    }

    public BigDecimal getDEPR_cstValue() {
        return DEPR_cstValue;
    }

    public String getDEPR_cstValueMethod() {
        return DEPR_cstValueMethod;
    }

    public String getDEPR_dt1ValueEUR() {
        return DEPR_dt1ValueEUR;
    }

    public String getDEPR_dt1ValueMethod() {
        return DEPR_dt1ValueMethod;
    }

    public String getDEPR_dt1ValueUS() {
        return DEPR_dt1ValueUS;
    }

    public BigDecimal getDEPR_lifValue() {
        return DEPR_lifValue;
    }

    public String getDEPR_lifValueMethod() {
        return DEPR_lifValueMethod;
    }

    public BigDecimal getDEPR_m01Value() {
        return DEPR_m01Value;
    }

    public String getDEPR_m01ValueMethod() {
        return DEPR_m01ValueMethod;
    }

    public BigDecimal getDEPR_methodDBFValue() {
        return DEPR_methodDBFValue;
    }

    public String getDEPR_methodDBFValueMethod() {
        return DEPR_methodDBFValueMethod;
    }

    public BigDecimal getDEPR_methodDBValue() {
        return DEPR_methodDBValue;
    }

    public String getDEPR_methodDBValueMethod() {
        return DEPR_methodDBValueMethod;
    }

    public BigDecimal getDEPR_methodDBXValue() {
        return DEPR_methodDBXValue;
    }

    public String getDEPR_methodDBXValueMethod() {
        return DEPR_methodDBXValueMethod;
    }

    public String getDEPR_methodValue() {
        return DEPR_methodValue;
    }

    public BigDecimal getDEPR_salValue() {
        return DEPR_salValue;
    }

    public String getDEPR_salValueMethod() {
        return DEPR_salValueMethod;
    }

    public BigDecimal getDEPR_yrValue() {
        return DEPR_yrValue;
    }

    public String getDEPR_yrValueMethod() {
        return DEPR_yrValueMethod;
    }

    /**
     * The list returned is the one stored: either the initial empty ArrayList or whatever
     * setData_x last received.
     */
    public List<BigDecimal> getData_x() {
        return data_x;
    }

    public String[] getData_xMethod() {
        return data_xMethod;
    }

    public List<BigDecimal> getData_y() {
        return data_y;
    }

    public String[] getData_yMethod() {
        return data_yMethod;
    }

    /**
     * Returns "DEG" whenever the field is null, both on a new bean and after
     * setFORMAT_angleUnit(null). The getter never writes the field, so the null stays in place.
     */
    public String getFORMAT_angleUnit() {
        return FORMAT_angleUnit == null ? "DEG" : FORMAT_angleUnit;
    }

    /**
     * Same null fallback, here "Chn". The fallback is applied on each call rather than stored.
     */
    public String getFORMAT_calculationMethod() {
        return FORMAT_calculationMethod == null ? "Chn" : FORMAT_calculationMethod;
    }

    public String getFORMAT_dateFormat() {
        return FORMAT_dateFormat == null ? "US" : FORMAT_dateFormat;
    }

    /**
     * Example: a new bean holds -1 and returns 2. After setFORMAT_numberOfDecimal(5) it returns 5,
     * and after setFORMAT_numberOfDecimal(-1) it returns 2 again.
     */
    public int getFORMAT_numberOfDecimal() {
        return FORMAT_numberOfDecimal == -1 ? 2 : FORMAT_numberOfDecimal;
    }

    public String getFORMAT_numberSeparator() {
        return FORMAT_numberSeparator == null ? "US" : FORMAT_numberSeparator;
    }

    public BigDecimal getICONV_cyValue() {
        return ICONV_cyValue;
    }

    public String getICONV_cyValueMethod() {
        return ICONV_cyValueMethod;
    }

    public BigDecimal getICONV_effValue() {
        return ICONV_effValue;
    }

    public String getICONV_effValueMethod() {
        return ICONV_effValueMethod;
    }

    public BigDecimal getICONV_nomValue() {
        return ICONV_nomValue;
    }

    public String getICONV_nomValueMethod() {
        return ICONV_nomValueMethod;
    }

    public BigDecimal getPERCENT_newValue() {
        return PERCENT_newValue;
    }

    public String getPERCENT_newValueMethod() {
        return PERCENT_newValueMethod;
    }

    public BigDecimal getPERCENT_oldValue() {
        return PERCENT_oldValue;
    }

    public String getPERCENT_oldValueMethod() {
        return PERCENT_oldValueMethod;
    }

    public BigDecimal getPERCENT_pdValue() {
        return PERCENT_pdValue;
    }

    public String getPERCENT_pdValueMethod() {
        return PERCENT_pdValueMethod;
    }

    public BigDecimal getPERCENT_percentValue() {
        return PERCENT_percentValue;
    }

    public String getPERCENT_percentValueMethod() {
        return PERCENT_percentValueMethod;
    }

    public BigDecimal getPROFIT_cstValue() {
        return PROFIT_cstValue;
    }

    public String getPROFIT_cstValueMethod() {
        return PROFIT_cstValueMethod;
    }

    public BigDecimal getPROFIT_marValue() {
        return PROFIT_marValue;
    }

    public String getPROFIT_marValueMethod() {
        return PROFIT_marValueMethod;
    }

    public BigDecimal getPROFIT_selValue() {
        return PROFIT_selValue;
    }

    public String getPROFIT_selValueMethod() {
        return PROFIT_selValueMethod;
    }

    /**
     * Returns whatever string was last set, starting with "LIN". Unlike the FORMAT getters there
     * is no fallback, so after setSTAT_methodValue(null) this returns null.
     */
    public String getSTAT_methodValue() {
        return STAT_methodValue;
    }

    public BigDecimal getSTAT_predictedX() {
        return STAT_predictedX;
    }

    public String getSTAT_predictedXMethod() {
        return STAT_predictedXMethod;
    }

    public BigDecimal getSTAT_predictedY() {
        return STAT_predictedY;
    }

    public String getSTAT_predictedYMethod() {
        return STAT_predictedYMethod;
    }

    /**
     * Returns the ten-slot array itself, each slot initially "0". Writing an element through the
     * result changes the bean. Valid indexes run 0 to 9 unless setStoredValue has replaced the
     * array with one of another length.
     */
    public String[] getStoredValue() {
        return storedValue;
    }

    /**
     * Starts as "END"; there is no fallback or validation, so whatever string was last set, null
     * included, comes back.
     */
    public String getTvm_bgn() {
        return tvm_bgn;
    }

    public BigDecimal getTvm_cy() {
        return tvm_cy;
    }

    public String getTvm_cyMethod() {
        return tvm_cyMethod;
    }

    public BigDecimal getTvm_fv() {
        return tvm_fv;
    }

    public String getTvm_fvMethod() {
        return tvm_fvMethod;
    }

    public BigDecimal getTvm_iy() {
        return tvm_iy;
    }

    public String getTvm_iyMethod() {
        return tvm_iyMethod;
    }

    public BigDecimal getTvm_n() {
        return tvm_n;
    }

    public String getTvm_nMethod() {
        return tvm_nMethod;
    }

    public BigDecimal getTvm_pmt() {
        return tvm_pmt;
    }

    public String getTvm_pmtMethod() {
        return tvm_pmtMethod;
    }

    public BigDecimal getTvm_pv() {
        return tvm_pv;
    }

    public String getTvm_pvMethod() {
        return tvm_pvMethod;
    }

    public BigDecimal getTvm_py() {
        return tvm_py;
    }

    public String getTvm_pyMethod() {
        return tvm_pyMethod;
    }

    /**
     * Boolean getters use the is prefix, the JavaBeans convention for boolean properties, rather
     * than get.
     */
    public boolean isEnableSound() {
        return enableSound;
    }

    public boolean isEnableVibrating() {
        return enableVibrating;
    }

    /**
     * Setters from here on assign the argument directly, with no null check, range check or copy.
     * None touches the paired Method field, so a value and its Method string change only through
     * their own setters.
     */
    public void setAMORT_p1Value(BigDecimal aMORT_p1Value) {
        AMORT_p1Value = aMORT_p1Value;
    }

    public void setAMORT_p1ValueMethod(String aMORT_p1ValueMethod) {
        AMORT_p1ValueMethod = aMORT_p1ValueMethod;
    }

    public void setAMORT_p2Value(BigDecimal aMORT_p2Value) {
        AMORT_p2Value = aMORT_p2Value;
    }

    public void setAMORT_p2ValueMethod(String aMORT_p2ValueMethod) {
        AMORT_p2ValueMethod = aMORT_p2ValueMethod;
    }

    public void setBOND_cpnValue(BigDecimal bOND_cpnValue) {
        BOND_cpnValue = bOND_cpnValue;
    }

    public void setBOND_cpnValueMethod(String bOND_cpnValueMethod) {
        BOND_cpnValueMethod = bOND_cpnValueMethod;
    }

    /**
     * Accepts any string, including null. getBOND_dayCountValue has no fallback, so a null set
     * here is exactly what callers read back.
     */
    public void setBOND_dayCountValue(String bOND_dayCountValue) {
        BOND_dayCountValue = bOND_dayCountValue;
    }

    public void setBOND_frequencyValue(String bOND_frequencyValue) {
        BOND_frequencyValue = bOND_frequencyValue;
    }

    public void setBOND_priValue(BigDecimal bOND_priValue) {
        BOND_priValue = bOND_priValue;
    }

    public void setBOND_priValueMethod(String bOND_priValueMethod) {
        BOND_priValueMethod = bOND_priValueMethod;
    }

    public void setBOND_rdtValueEUR(String bOND_rdtValueEUR) {
        BOND_rdtValueEUR = bOND_rdtValueEUR;
    }

    public void setBOND_rdtValueMethod(String bOND_rdtValueMethod) {
        BOND_rdtValueMethod = bOND_rdtValueMethod;
    }

    public void setBOND_rdtValueUS(String bOND_rdtValueUS) {
        BOND_rdtValueUS = bOND_rdtValueUS;
    }

    public void setBOND_rvValue(BigDecimal bOND_rvValue) {
        BOND_rvValue = bOND_rvValue;
    }

    public void setBOND_rvValueMethod(String bOND_rvValueMethod) {
        BOND_rvValueMethod = bOND_rvValueMethod;
    }

    public void setBOND_sdtValueEUR(String bOND_sdtValueEUR) {
        BOND_sdtValueEUR = bOND_sdtValueEUR;
    }

    public void setBOND_sdtValueMethod(String bOND_sdtValueMethod) {
        BOND_sdtValueMethod = bOND_sdtValueMethod;
    }

    public void setBOND_sdtValueUS(String bOND_sdtValueUS) {
        BOND_sdtValueUS = bOND_sdtValueUS;
    }

    public void setBOND_yldValue(BigDecimal bOND_yldValue) {
        BOND_yldValue = bOND_yldValue;
    }

    public void setBOND_yldValueMethod(String bOND_yldValueMethod) {
        BOND_yldValueMethod = bOND_yldValueMethod;
    }

    public void setBRKEVN_fcValue(BigDecimal bRKEVN_fcValue) {
        BRKEVN_fcValue = bRKEVN_fcValue;
    }

    public void setBRKEVN_fcValueMethod(String bRKEVN_fcValueMethod) {
        BRKEVN_fcValueMethod = bRKEVN_fcValueMethod;
    }

    public void setBRKEVN_pValue(BigDecimal bRKEVN_pValue) {
        BRKEVN_pValue = bRKEVN_pValue;
    }

    public void setBRKEVN_pValueMethod(String bRKEVN_pValueMethod) {
        BRKEVN_pValueMethod = bRKEVN_pValueMethod;
    }

    public void setBRKEVN_pftValue(BigDecimal bRKEVN_pftValue) {
        BRKEVN_pftValue = bRKEVN_pftValue;
    }

    public void setBRKEVN_pftValueMethod(String bRKEVN_pftValueMethod) {
        BRKEVN_pftValueMethod = bRKEVN_pftValueMethod;
    }

    public void setBRKEVN_qValue(BigDecimal bRKEVN_qValue) {
        BRKEVN_qValue = bRKEVN_qValue;
    }

    public void setBRKEVN_qValueMethod(String bRKEVN_qValueMethod) {
        BRKEVN_qValueMethod = bRKEVN_qValueMethod;
    }

    public void setBRKEVN_vcValue(BigDecimal bRKEVN_vcValue) {
        BRKEVN_vcValue = bRKEVN_vcValue;
    }

    public void setBRKEVN_vcValueMethod(String bRKEVN_vcValueMethod) {
        BRKEVN_vcValueMethod = bRKEVN_vcValueMethod;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up through
     * getCF_C. Passing null makes getCF_C return null.
     */
    public void setCF_C(List<BigDecimal> cF_C) {
        CF_C = cF_C;
    }

    public void setCF_CFoValue(BigDecimal cF_CFoValue) {
        CF_CFoValue = cF_CFoValue;
    }

    public void setCF_CFoValueMethod(String cF_CFoValueMethod) {
        CF_CFoValueMethod = cF_CFoValueMethod;
    }

    /**
     * Replaces the array reference. The new array need not have 50 slots, so the valid index range
     * becomes whatever the caller's array allows.
     */
    public void setCF_CMethod(String[] cF_CMethod) {
        CF_CMethod = cF_CMethod;
    }

    public void setCF_DPB(BigDecimal cF_DPB) {
        CF_DPB = cF_DPB;
    }

    public void setCF_DPBMethod(String cF_DPBMethod) {
        CF_DPBMethod = cF_DPBMethod;
    }

    /**
     * Stores the given Integer list as is, with no check that its size matches CF_C.
     */
    public void setCF_F(List<Integer> cF_F) {
        CF_F = cF_F;
    }

    public void setCF_FMethod(String[] cF_FMethod) {
        CF_FMethod = cF_FMethod;
    }

    public void setCF_I(BigDecimal cF_I) {
        CF_I = cF_I;
    }

    public void setCF_IMethod(String cF_IMethod) {
        CF_IMethod = cF_IMethod;
    }

    public void setCF_IRR(BigDecimal cF_IRR) {
        CF_IRR = cF_IRR;
    }

    public void setCF_IRRMethod(String cF_IRRMethod) {
        CF_IRRMethod = cF_IRRMethod;
    }

    public void setCF_NFV(BigDecimal cF_NFV) {
        CF_NFV = cF_NFV;
    }

    public void setCF_NFVMethod(String cF_NFVMethod) {
        CF_NFVMethod = cF_NFVMethod;
    }

    public void setCF_NPV(BigDecimal cF_NPV) {
        CF_NPV = cF_NPV;
    }

    public void setCF_NPVMethod(String cF_NPVMethod) {
        CF_NPVMethod = cF_NPVMethod;
    }

    public void setCF_PB(BigDecimal cF_PB) {
        CF_PB = cF_PB;
    }

    public void setCF_PBMethod(String cF_PBMethod) {
        CF_PBMethod = cF_PBMethod;
    }

    public void setCF_RI(BigDecimal cF_RI) {
        CF_RI = cF_RI;
    }

    public void setCF_RIMethod(String cF_RIMethod) {
        CF_RIMethod = cF_RIMethod;
    }

    public void setDATE_dayCountMethodValue(String dATE_dayCountMethodValue) {
        DATE_dayCountMethodValue = dATE_dayCountMethodValue;
    }

    public void setDATE_dbdValue(BigDecimal dATE_dbdValue) {
        DATE_dbdValue = dATE_dbdValue;
    }

    public void setDATE_dbdValueMethod(String dATE_dbdValueMethod) {
        DATE_dbdValueMethod = dATE_dbdValueMethod;
    }

    public void setDATE_dt1ValueEUR(String dATE_dt1ValueEUR) {
        DATE_dt1ValueEUR = dATE_dt1ValueEUR;
    }

    public void setDATE_dt1ValueMethod(String dATE_dt1ValueMethod) {
        DATE_dt1ValueMethod = dATE_dt1ValueMethod;
    }

    public void setDATE_dt1ValueUS(String dATE_dt1ValueUS) {
        DATE_dt1ValueUS = dATE_dt1ValueUS;
    }

    public void setDATE_dt2ValueEUR(String dATE_dt2ValueEUR) {
        DATE_dt2ValueEUR = dATE_dt2ValueEUR;
    }

    public void setDATE_dt2ValueMethod(String dATE_dt2ValueMethod) {
        DATE_dt2ValueMethod = dATE_dt2ValueMethod;
    }

    public void setDATE_dt2ValueUS(String dATE_dt2ValueUS) {
        DATE_dt2ValueUS = dATE_dt2ValueUS;
    }

    public void setDEPR_cstValue(BigDecimal dEPR_cstValue) {
        DEPR_cstValue = dEPR_cstValue;
    }

    public void setDEPR_cstValueMethod(String dEPR_cstValueMethod) {
        DEPR_cstValueMethod = dEPR_cstValueMethod;
    }

    public void setDEPR_dt1ValueEUR(String dEPR_dt1ValueEUR) {
        DEPR_dt1ValueEUR = dEPR_dt1ValueEUR;
    }

    public void setDEPR_dt1ValueMethod(String dEPR_dt1ValueMethod) {
        DEPR_dt1ValueMethod = dEPR_dt1ValueMethod;
    }

    public void setDEPR_dt1ValueUS(String dEPR_dt1ValueUS) {
        DEPR_dt1ValueUS = dEPR_dt1ValueUS;
    }

    public void setDEPR_lifValue(BigDecimal dEPR_lifValue) {
        DEPR_lifValue = dEPR_lifValue;
    }

    public void setDEPR_lifValueMethod(String dEPR_lifValueMethod) {
        DEPR_lifValueMethod = dEPR_lifValueMethod;
    }

    public void setDEPR_m01Value(BigDecimal dEPR_m01Value) {
        DEPR_m01Value = dEPR_m01Value;
    }

    public void setDEPR_m01ValueMethod(String dEPR_m01ValueMethod) {
        DEPR_m01ValueMethod = dEPR_m01ValueMethod;
    }

    public void setDEPR_methodDBFValue(BigDecimal dEPR_methodDBFValue) {
        DEPR_methodDBFValue = dEPR_methodDBFValue;
    }

    public void setDEPR_methodDBFValueMethod(String dEPR_methodDBFValueMethod) {
        DEPR_methodDBFValueMethod = dEPR_methodDBFValueMethod;
    }

    public void setDEPR_methodDBValue(BigDecimal dEPR_methodDBValue) {
        DEPR_methodDBValue = dEPR_methodDBValue;
    }

    public void setDEPR_methodDBValueMethod(String dEPR_methodDBValueMethod) {
        DEPR_methodDBValueMethod = dEPR_methodDBValueMethod;
    }

    public void setDEPR_methodDBXValue(BigDecimal dEPR_methodDBXValue) {
        DEPR_methodDBXValue = dEPR_methodDBXValue;
    }

    public void setDEPR_methodDBXValueMethod(String dEPR_methodDBXValueMethod) {
        DEPR_methodDBXValueMethod = dEPR_methodDBXValueMethod;
    }

    public void setDEPR_methodValue(String dEPR_methodValue) {
        DEPR_methodValue = dEPR_methodValue;
    }

    public void setDEPR_salValue(BigDecimal dEPR_salValue) {
        DEPR_salValue = dEPR_salValue;
    }

    public void setDEPR_salValueMethod(String dEPR_salValueMethod) {
        DEPR_salValueMethod = dEPR_salValueMethod;
    }

    public void setDEPR_yrValue(BigDecimal dEPR_yrValue) {
        DEPR_yrValue = dEPR_yrValue;
    }

    public void setDEPR_yrValueMethod(String dEPR_yrValueMethod) {
        DEPR_yrValueMethod = dEPR_yrValueMethod;
    }

    /**
     * Shares the caller's list as setCF_C does. The previous list is dropped from the bean but
     * stays valid for anyone still holding it.
     */
    public void setData_x(List<BigDecimal> data_x) {
        this.data_x = data_x;
    }

    public void setData_xMethod(String[] data_xMethod) {
        this.data_xMethod = data_xMethod;
    }

    public void setData_y(List<BigDecimal> data_y) {
        this.data_y = data_y;
    }

    public void setData_yMethod(String[] data_yMethod) {
        this.data_yMethod = data_yMethod;
    }

    /**
     * Takes a primitive boolean, so there is no null case, and the new value is visible to the
     * next isEnableSound call.
     */
    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

    public void setEnableVibrating(boolean enableVibrating) {
        this.enableVibrating = enableVibrating;
    }

    /**
     * Stores the value raw because the "DEG" fallback is applied only on read, so setting "DEG"
     * and setting null read back the same.
     */
    public void setFORMAT_angleUnit(String fORMAT_angleUnit) {
        FORMAT_angleUnit = fORMAT_angleUnit;
    }

    public void setFORMAT_calculationMethod(String fORMAT_calculationMethod) {
        FORMAT_calculationMethod = fORMAT_calculationMethod;
    }

    public void setFORMAT_dateFormat(String fORMAT_dateFormat) {
        FORMAT_dateFormat = fORMAT_dateFormat;
    }

    /**
     * Any int is stored, and only -1 reads back differently (as 2). Other values, including
     * negatives, come back unchanged.
     */
    public void setFORMAT_numberOfDecimal(int fORMAT_numberOfDecimal) {
        FORMAT_numberOfDecimal = fORMAT_numberOfDecimal;
    }

    public void setFORMAT_numberSeparator(String fORMAT_numberSeparator) {
        FORMAT_numberSeparator = fORMAT_numberSeparator;
    }

    public void setICONV_cyValue(BigDecimal iCONV_cyValue) {
        ICONV_cyValue = iCONV_cyValue;
    }

    public void setICONV_cyValueMethod(String iCONV_cyValueMethod) {
        ICONV_cyValueMethod = iCONV_cyValueMethod;
    }

    public void setICONV_effValue(BigDecimal iCONV_effValue) {
        ICONV_effValue = iCONV_effValue;
    }

    public void setICONV_effValueMethod(String iCONV_effValueMethod) {
        ICONV_effValueMethod = iCONV_effValueMethod;
    }

    public void setICONV_nomValue(BigDecimal iCONV_nomValue) {
        ICONV_nomValue = iCONV_nomValue;
    }

    public void setICONV_nomValueMethod(String iCONV_nomValueMethod) {
        ICONV_nomValueMethod = iCONV_nomValueMethod;
    }

    public void setPERCENT_newValue(BigDecimal pERCENT_newValue) {
        PERCENT_newValue = pERCENT_newValue;
    }

    public void setPERCENT_newValueMethod(String pERCENT_newValueMethod) {
        PERCENT_newValueMethod = pERCENT_newValueMethod;
    }

    public void setPERCENT_oldValue(BigDecimal pERCENT_oldValue) {
        PERCENT_oldValue = pERCENT_oldValue;
    }

    public void setPERCENT_oldValueMethod(String pERCENT_oldValueMethod) {
        PERCENT_oldValueMethod = pERCENT_oldValueMethod;
    }

    public void setPERCENT_pdValue(BigDecimal pERCENT_pdValue) {
        PERCENT_pdValue = pERCENT_pdValue;
    }

    public void setPERCENT_pdValueMethod(String pERCENT_pdValueMethod) {
        PERCENT_pdValueMethod = pERCENT_pdValueMethod;
    }

    public void setPERCENT_percentValue(BigDecimal pERCENT_percentValue) {
        PERCENT_percentValue = pERCENT_percentValue;
    }

    public void setPERCENT_percentValueMethod(String pERCENT_percentValueMethod) {
        PERCENT_percentValueMethod = pERCENT_percentValueMethod;
    }

    public void setPROFIT_cstValue(BigDecimal pROFIT_cstValue) {
        PROFIT_cstValue = pROFIT_cstValue;
    }

    public void setPROFIT_cstValueMethod(String pROFIT_cstValueMethod) {
        PROFIT_cstValueMethod = pROFIT_cstValueMethod;
    }

    public void setPROFIT_marValue(BigDecimal pROFIT_marValue) {
        PROFIT_marValue = pROFIT_marValue;
    }

    public void setPROFIT_marValueMethod(String pROFIT_marValueMethod) {
        PROFIT_marValueMethod = pROFIT_marValueMethod;
    }

    public void setPROFIT_selValue(BigDecimal pROFIT_selValue) {
        PROFIT_selValue = pROFIT_selValue;
    }

    public void setPROFIT_selValueMethod(String pROFIT_selValueMethod) {
        PROFIT_selValueMethod = pROFIT_selValueMethod;
    }

    public void setSTAT_methodValue(String sTAT_methodValue) {
        STAT_methodValue = sTAT_methodValue;
    }

    public void setSTAT_predictedX(BigDecimal sTAT_predictedX) {
        STAT_predictedX = sTAT_predictedX;
    }

    public void setSTAT_predictedXMethod(String sTAT_predictedXMethod) {
        STAT_predictedXMethod = sTAT_predictedXMethod;
    }

    public void setSTAT_predictedY(BigDecimal sTAT_predictedY) {
        STAT_predictedY = sTAT_predictedY;
    }

    public void setSTAT_predictedYMethod(String sTAT_predictedYMethod) {
        STAT_predictedYMethod = sTAT_predictedYMethod;
    }

    /**
     * Replaces the whole array with no length or content check. A shorter array shrinks the index
     * range later seen by getStoredValue callers, and null makes getStoredValue return null.
     */
    public void setStoredValue(String[] storedValue) {
        this.storedValue = storedValue;
    }

    public void setTvm_bgn(String tvm_bgn) {
        this.tvm_bgn = tvm_bgn;
    }

    /**
     * tvm_cy and tvm_py are set independently; setting one never copies its value into the other.
     */
    public void setTvm_cy(BigDecimal tvm_cy) {
        this.tvm_cy = tvm_cy;
    }

    public void setTvm_cyMethod(String tvm_cyMethod) {
        this.tvm_cyMethod = tvm_cyMethod;
    }

    public void setTvm_fv(BigDecimal tvm_fv) {
        this.tvm_fv = tvm_fv;
    }

    public void setTvm_fvMethod(String tvm_fvMethod) {
        this.tvm_fvMethod = tvm_fvMethod;
    }

    public void setTvm_iy(BigDecimal tvm_iy) {
        this.tvm_iy = tvm_iy;
    }

    public void setTvm_iyMethod(String tvm_iyMethod) {
        this.tvm_iyMethod = tvm_iyMethod;
    }

    /**
     * Because BigDecimal is immutable, references that callers took earlier keep the old number;
     * only later reads see the new value.
     */
    public void setTvm_n(BigDecimal tvm_n) {
        this.tvm_n = tvm_n;
    }

    public void setTvm_nMethod(String tvm_nMethod) {
        this.tvm_nMethod = tvm_nMethod;
    }

    public void setTvm_pmt(BigDecimal tvm_pmt) {
        this.tvm_pmt = tvm_pmt;
    }

    public void setTvm_pmtMethod(String tvm_pmtMethod) {
        this.tvm_pmtMethod = tvm_pmtMethod;
    }

    public void setTvm_pv(BigDecimal tvm_pv) {
        this.tvm_pv = tvm_pv;
    }

    public void setTvm_pvMethod(String tvm_pvMethod) {
        this.tvm_pvMethod = tvm_pvMethod;
    }

    public void setTvm_py(BigDecimal tvm_py) {
        this.tvm_py = tvm_py;
    }

    /**
     * Like every Method setter, this accepts null, which returns the partner to its initial state.
     */
    public void setTvm_pyMethod(String tvm_pyMethod) {
        this.tvm_pyMethod = tvm_pyMethod;
    }
}
