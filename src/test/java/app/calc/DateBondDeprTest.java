/*
 * Robolectric tests that drive the DATE, BOND and DEPR worksheets key by key and check each label
 * with its display. They cover day counts on both bases, bond price, yield and accrued interest,
 * and yearly depreciation schedules including the switch to straight line. They also cover
 * European date entry, persistence across a restart, CLR WORK defaults, and the invalid-date
 * errors.
 */
package app.calc;

import static org.junit.Assert.assertEquals;

import com.pelvelin.core.fragment.Keypad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DATE (2nd 1), BOND (2nd 9) and DEPR (2nd 4) as a user drives them: ENTER stores, 2nd ENTER is SET. */
@RunWith(RobolectricTestRunner.class)
public class DateBondDeprTest {
    private static void shows(Keypad k, String label, String display) {
        // Joins label and display so a failure shows both in one message.
        assertEquals(label + " " + display, k.text("result_ind_left") + " " + k.display());
    }

    private static Keypad enter(Keypad k, String value) {
        return k.type(value).tap("enter_text");
    }

    @Test
    public void dateGivesDaysOnBothBasesAndADateFromDays() {
        Keypad k = Keypad.startSignedIn().tap("second_text", "one_text");
        // Dates are keyed as MM.DDYY, so 1.3120 is shown as 01-31-2020.
        shows(enter(k, "1.3120"), "DT1", "01-31-2020");
        enter(k.tap("down_text"), "3.0120").tap("down_text", "cpt_text");
        // Counting actual days, Jan 31 to Mar 1 2020 spans 30, because February 2020 has 29 days.
        shows(k, "DBD", "30.00");
        k.tap("down_text", "second_text", "enter_text", "up_text", "cpt_text");
        // On the 30/360 basis, Jan 31 counts as the 30th, so 60 - 29 = 31.
        shows(k, "DBD", "31.00");
        enter(k, "100").tap("down_text", "second_text", "enter_text", "down_text", "down_text", "cpt_text");
        // 100 actual days after Jan 31 2020 is May 10 2020, a Sunday; the label then shows the
        // weekday.
        shows(k, "SUN", "05-10-2020");
    }

    @Test
    public void workedBondPriceAndYieldRoundTripWithAccruedInterest() {
        Keypad k = Keypad.startSignedIn().tap("second_text", "nine_text");
        enter(k, "3.1520").tap("down_text");
        enter(k, "5").tap("down_text");
        // Four downs step past the lines after the redemption date to reach YLD.
        enter(k, "12.3129").tap("down_text", "down_text", "down_text", "down_text");
        enter(k, "6").tap("down_text", "cpt_text");
        // Enters a 5% coupon with a 6% yield, settling 03-15-2020 and redeeming 12-31-2029.
        shows(k, "PRI", "92.67");
        // The semiannual coupon of 2.5 accrues 75 of the 182 days since Dec 31: 2.5 × 75/182 ≈
        // 1.03.
        shows(k.tap("down_text"), "AI", "1.03");
        shows(k.tap("down_text"), "DUR", "7.47");
        // Three ups return to YLD; zeroing it and computing recovers 6.00 from the price just
        // found.
        enter(k.tap("up_text", "up_text", "up_text"), "0").tap("cpt_text");
        shows(k, "YLD", "6.00");
        k.tap("up_text", "up_text", "second_text", "enter_text", "down_text", "down_text", "down_text", "down_text");
        // After switching the day basis to 360, the same span is 75 of 180 days: 2.5 × 75/180 ≈
        // 1.04.
        shows(k, "AI", "1.04");
    }

    @Test
    public void deprSchedulesStepYearByYear() {
        Keypad k = Keypad.startSignedIn().tap("second_text", "four_text");
        enter(k.tap("down_text"), "3").tap("down_text", "down_text");
        enter(k, "1000").tap("down_text");
        enter(k, "100").tap("down_text", "down_text");
        // Straight line: (1000 - 100)/3 = 300 a year.
        shows(k, "DEP", "300.00");
        shows(k.tap("down_text"), "RBV", "700.00");
        // RDV is book value less salvage: 700 - 100 = 600.
        shows(k.tap("down_text"), "RDV", "600.00");
        // CPT on YR advances to year 2, after which the book value falls by another 300 to 400.
        shows(k.tap("down_text", "cpt_text", "down_text", "down_text"), "RBV", "400.00");

        k.tap("up_text", "up_text", "up_text", "up_text", "up_text", "up_text", "up_text");
        // Three SETs cycle the method SL → SYD → DB → DBX; DBX shows its rate of 200.
        k.tap("second_text", "enter_text", "second_text", "enter_text", "second_text", "enter_text");
        shows(k, "DBX", "200.00");
        enter(k.tap("down_text"), "5").tap("down_text", "down_text", "down_text");
        // Salvage 0 here, with the cost of 1000 kept from above, and YR starts at 1.
        enter(k, "0").tap("down_text");
        enter(k, "1");
        StringBuilder dep = new StringBuilder();
        for (int year = 1; year <= 6; year++) {
            dep.append(k.tap("down_text").display()).append(' ');
            k.tap("down_text", "down_text", "down_text", "cpt_text");
        }
        // DB at 200%/5 = 40% gives 400, 240 and 144. In year 4, 216 left over 2 years gives 108 by
        // straight line, more than 40% of it, so it switches. Year 6 is past the life and gives 0.
        assertEquals("400.00 240.00 144.00 108.00 108.00 0.00 ", dep.toString());
        k.tap("up_text", "up_text", "up_text", "up_text", "up_text", "second_text", "enter_text");
        shows(k, "SL", "");
    }

    @Test
    public void eurDatesAndFrenchMethods() {
        Keypad k = Keypad.startSignedIn().tap("second_text", "dot_text", "down_text", "down_text");
        // Sets the date format to EUR and quits. Four SETs then cycle DEPR from SL to SLF.
        k.tap("second_text", "enter_text", "second_text", "cpt_text", "second_text", "four_text");
        for (int i = 0; i < 4; i++) {
            k.tap("second_text", "enter_text");
        }
        shows(k, "SLF", "");
        enter(k.tap("down_text"), "5").tap("down_text");
        // In EUR format dates are keyed DD.MMYY.
        shows(enter(k, "15.0420"), "DT1", "15-04-2020");
        enter(k.tap("down_text"), "1000").tap("down_text");
        enter(k, "100").tap("down_text", "down_text");
        // SLF prorates the first year from the 15-04 start date, so it shows 128 rather than the
        // full (1000 - 100)/5 = 180.
        shows(k, "DEP", "128.00");
        k.tap("second_text", "cpt_text", "second_text", "one_text");
        shows(enter(k, "31.0120"), "DT1", "31-01-2020");
    }

    @Test
    public void valuesSurviveARestartUntilClearedAndQuitLeaves() {
        Keypad k = Keypad.startSignedIn().tap("second_text", "one_text");
        enter(k, "1.3120").tap("second_text", "cpt_text", "second_text", "nine_text");
        enter(k.tap("down_text"), "5").tap("second_text", "cpt_text", "second_text", "four_text");
        enter(k.tap("down_text"), "7").tap("second_text", "cpt_text");
        // QUIT leaves the worksheets, so the label is blank.
        shows(k, "", "0.00");

        k = k.restart().tap("second_text", "one_text");
        shows(k, "DT1", "01-31-2020");
        // CLR WORK returns DT1 to its default date.
        shows(k.tap("second_text", "cec_text"), "DT1", "12-31-1990");
        shows(k.tap("second_text", "cpt_text", "second_text", "nine_text", "down_text"), "CPN", "5.00");
        shows(k.tap("second_text", "cec_text", "down_text"), "CPN", "0.00");
        shows(k.tap("second_text", "cpt_text", "second_text", "four_text", "down_text"), "LIF", "7.00");
        shows(k.tap("second_text", "cec_text", "down_text"), "LIF", "1.00");
    }

    @Test
    public void badDatesShowError6() {
        Keypad k = Keypad.startSignedIn().tap("second_text", "one_text");
        // Month 13 is not a valid date.
        assertEquals("Error 6", enter(k, "13.3290").display());
        k.tap("cec_text", "second_text", "one_text", "down_text", "down_text");
        enter(k, "30000").tap("up_text", "cpt_text");
        // Computing DT2 from a 30000-day span gives Error 6.
        assertEquals("Error 6", k.display());
        k.tap("cec_text", "second_text", "nine_text");
        enter(k, "1.0140").tap("down_text", "down_text");
        enter(k, "1.0130").tap("down_text", "down_text", "down_text", "down_text", "down_text", "cpt_text");
        // A redemption date (2030) earlier than the settlement date (2040) makes the price
        // impossible, so PRI gives Error 6.
        assertEquals("Error 6", k.display());
    }
}
