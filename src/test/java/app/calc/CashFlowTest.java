/*
 * Robolectric tests that key in cash flows the way a user would. They then step through the NPV
 * and IRR worksheets and check each label and rounded display, the list editing keys, and the
 * errors for flows that never pay back or never change sign.
 */
package app.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelvelin.core.fragment.Keypad;

/** The CF list, NPV (NFV, PB, DPB) and IRR (RI, MOD) worksheets, through the keys. */
@RunWith(RobolectricTestRunner.class)
public class CashFlowTest {
    /** Enters CFo and then each C with its F (F left at 1 when not given) on the CF list. */
    private static Keypad list(String cf0, String... pairs) {
        Keypad k = Keypad.startSignedIn();
        k.tap("cf_text").type(cf0).tap("enter_text");
        for (int j = 0; j < pairs.length; j += 2) {
            // After each C the cursor moves to its F; the trailing down moves on to the next C.
            k.tap("down_text").type(pairs[j]).tap("enter_text").tap("down_text");
            // A null leaves F at its default of 1.
            if (pairs[j + 1] != null) k.type(pairs[j + 1]).tap("enter_text");
        }
        return k;
    }

    private static void shows(Keypad k, String label, String display) {
        assertEquals(label, k.text("result_ind_left"));
        assertEquals(display, k.display());
    }

    @Test
    public void workedExampleGivesNpvPaybacksIrrAndMod() {
        Keypad k = list("-7000", "3000", null, "5000", "4", "4000", null);
        k.tap("npv_text").type("20").tap("enter_text");
        k.tap("down_text", "cpt_text");
        // At I = 20%: -7000 + 3000/1.2 + 5000 for periods 2 to 5 discounted + 4000/1.2^6 ≈
        // 7,625.99.
        shows(k, "NPV", "7,625.99");
        assertTrue(k.shows("ind_star"));
        k.tap("down_text", "cpt_text");
        // NFV is NPV carried to the end of the six periods: 7,625.99 × 1.2^6 ≈ 22,771.07.
        shows(k, "NFV", "22,771.07");
        k.tap("down_text", "cpt_text");
        // Undiscounted, -7000+3000 = -4000 after year 1, and 4000 of year 2's 5000 is needed, so
        // the payback is 1.80.
        shows(k, "PB", "1.80");
        k.tap("down_text", "cpt_text");
        // Discounted, -4500 after year 1 and -1027.78 after year 2; year 3 brings 2893.52, so 2 +
        // 1027.78/2893.52 ≈ 2.36.
        shows(k, "DPB", "2.36");
        assertTrue(k.shows("ind_star"));
        k.tap("irr_text", "cpt_text");
        shows(k, "IRR", "55.63");
        assertTrue(k.shows("ind_star"));
        // Enters a reinvestment rate RI of 10, from which MOD is computed.
        k.tap("down_text").type("10").tap("enter_text", "down_text");
        shows(k, "MOD", "30.36");
    }

    @Test
    public void listDeletesInsertsClearsAndSurvivesRestart() {
        Keypad k = list("-7000", "3000", null, "5000", "4").restart();
        k.tap("cf_text");
        shows(k, "CFo", "-7,000.00");
        // DEL removes the first C/F pair, so the 5000 × 4 pair shifts up into slot 1.
        k.tap("down_text", "second_text", "up_text");        // DEL C01/F01
        shows(k, "C01", "5,000.00");
        k.tap("down_text");
        shows(k, "F01", "4.00");
        // INS opens an empty slot whose C is 0 and F is 1, pushing the 5000 × 4 pair to slot 2.
        k.tap("second_text", "down_text");                   // INS before slot 1
        shows(k, "C01", "0.00");
        k.tap("down_text");
        shows(k, "F01", "1.00");
        k.tap("down_text", "down_text");
        shows(k, "F02", "4.00");
        k.tap("second_text", "cec_text");                    // CLR WORK
        shows(k, "CFo", "0.00");
        k.tap("down_text");
        shows(k, "C01", "0.00");
    }

    @Test
    public void neverPaysBackAndNoSignChangeShowErrors() {
        Keypad k = list("-1000", "300", null, "400", null, "500", null);
        k.tap("npv_text").type("10").tap("enter_text");
        k.tap("up_text", "cpt_text");
        assertEquals("Error 5", k.display());
        // With CFo now positive, every flow has the same sign, so no rate makes NPV zero.
        k.tap("cec_text", "cf_text").type("1000").tap("enter_text");
        k.tap("irr_text", "cpt_text");
        assertEquals("Error 5", k.display());
        k.tap("cec_text", "irr_text", "down_text", "down_text");     // MOD
        assertEquals("Error 5", k.display());
    }
}
