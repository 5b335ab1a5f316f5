/*
 * Each test starts a signed-in keypad and opens a worksheet with 2nd plus a digit, dot or sign
 * key. It enters values with ENTER, moves between fields with the up and down arrows, and solves
 * with CPT. The shows helper checks the field label and the display together. Several tests check
 * that QUIT (2nd CPT) or CE/C hands CalcController.worker back to TvmCalculator, and restart
 * checks which entered values survive a new activity.
 */
package app.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.fragment.Keypad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ICONV, PROFIT, Δ%, BRKEVN, MEM, RESET and FORMAT worksheets, driven through the keypad. */
@RunWith(RobolectricTestRunner.class)
public class WorksheetTest {
    /**
     * The label is read from result_ind_left and the number from input_number, so a test fails
     * when either the cursor is on the wrong field or the value is wrong.
     */
    private static void shows(Keypad k, String label, String display) {
        assertEquals(label, k.text("result_ind_left"));
        assertEquals(display, k.display());
    }

    @Test
    public void iconvConvertsKeepsItsValuesAndRejectsZeroCy() {
        Keypad k = Keypad.startSignedIn();
        k.tap("second_text", "two_text").type("12").tap("enter_text", "up_text");
        shows(k, "C/Y", "1.00");
        // With NOM 12 and C/Y 12, EFF = (1 + 0.12/12)^12 − 1 = 1.01^12 − 1 ≈ 12.68%. The star
        // indicator marks a computed value.
        k.type("12").tap("enter_text", "up_text", "cpt_text");
        shows(k, "EFF", "12.68");
        assertTrue(k.shows("ind_star"));
        // A C/Y of zero is refused with Error 4. After restart C/Y still reads 12.00, so the
        // rejected entry was never stored.
        k.tap("down_text").type("0").tap("enter_text");
        shows(k, "", "Error 4");
        k = k.restart();
        k.tap("second_text", "two_text");
        shows(k, "NOM", "12.00");
        k.tap("up_text");
        shows(k, "C/Y", "12.00");
        k.tap("second_text", "cpt_text");
        assertTrue(CalcController.worker instanceof TvmCalculator);
    }

    @Test
    public void profitSolvesMarginAndClearWorkResets() {
        Keypad k = Keypad.startSignedIn();
        // Enters cost 100 and selling price 125, then computes margin = (125 − 100) / 125 = 20%.
        k.tap("second_text", "three_text").type("100").tap("enter_text", "down_text");
        k.type("125").tap("enter_text", "down_text", "cpt_text");
        shows(k, "MAR", "20.00");
        assertTrue(k.shows("ind_star"));
        // CLR Work (2nd CE/C) zeroes the fields and moves back to CST. A plain CE/C afterwards
        // leaves the worksheet.
        k.tap("second_text", "cec_text");
        shows(k, "CST", "0.00");
        k.tap("cec_text");
        assertTrue(CalcController.worker instanceof TvmCalculator);
    }

    @Test
    public void percentChangeSolvesAndMarksPeriods() {
        Keypad k = Keypad.startSignedIn();
        // Enters old 100 and new 150. Two up presses wrap from the second field to #PD, whose
        // value starts at 1.
        k.tap("second_text", "five_text").type("100").tap("enter_text", "down_text");
        k.type("150").tap("enter_text", "up_text", "up_text");
        shows(k, "#PD", "1.00");
        k.type("5").tap("enter_text");
        // Setting #PD to 5 turns on the triangle indicator. %CH = (150/100)^(1/5) − 1 ≈ 8.45%.
        assertTrue(k.shows("ind_triangle"));
        k.tap("up_text", "cpt_text");
        shows(k, "%CH", "8.45");
        // Solving backwards with %CH 8 gives #PD = ln 1.5 / ln 1.08 ≈ 5.27.
        k.type("8").tap("enter_text", "down_text", "cpt_text");
        shows(k, "#PD", "5.27");
        assertTrue(k.shows("ind_star"));
    }

    @Test
    public void breakEvenSolvesQuantityAndQuitLeaves() {
        Keypad k = Keypad.startSignedIn();
        k.tap("second_text", "six_text");
        // The four values fill the fields ahead of Q in turn. With fixed cost 3000, unit cost 15,
        // price 20 and profit 0, Q = 3000 / (20 − 15) = 600.
        for (String value : new String[] {"3000", "15", "20", "0"}) {
            k.type(value).tap("enter_text", "down_text");
        }
        k.tap("cpt_text");
        shows(k, "Q", "600.00");
        assertTrue(k.shows("ind_star"));
        k.tap("second_text", "cpt_text");
        assertTrue(CalcController.worker instanceof TvmCalculator);
        assertFalse(k.shows("ind_star"));
    }

    @Test
    public void memoryWorksheetUsesTheStoAndRclSlots() {
        Keypad k = Keypad.startSignedIn();
        // 7 STO 2 fills slot M2, then the MEM worksheet opens on M0. Two up presses wrap through
        // M9 to M8, and four down presses pass M9, M0 and M1 to reach M2.
        k.type("7").tap("sto_text", "two_text", "second_text", "zero_text", "up_text", "up_text");
        shows(k, "M8", "0.00");
        k.tap("down_text", "down_text", "down_text", "down_text");
        shows(k, "M2", "7.00");
        // A value typed into M3 in the worksheet is what RCL 3 returns after QUIT, so the
        // worksheet and the STO/RCL keys share the same slots.
        k.tap("down_text").type("42").tap("enter_text", "second_text", "cpt_text", "rcl_text", "three_text");
        assertEquals("42.00", k.display());
        // After CLR Work, two down presses land on M2, so the cursor is back on M0 and every slot
        // reads zero.
        k.tap("second_text", "zero_text", "second_text", "cec_text", "down_text", "down_text");
        shows(k, "M2", "0.00");
    }

    @Test
    public void formatChangesTheDisplayAndKeepsAcrossRestart() {
        Keypad k = Keypad.startSignedIn();
        // DEC is set to 4 places. 2nd ENTER on the angle field toggles it to RAD, which shows with
        // an empty display and lights ind_rad.
        k.tap("second_text", "dot_text").type("4").tap("enter_text", "down_text", "second_text", "enter_text");
        shows(k, "RAD", "");
        assertTrue(k.shows("ind_rad"));
        k.tap("down_text", "down_text", "second_text", "enter_text");
        shows(k, "EUR", "1.000,0000");
        // Typing 12 on the separator field is refused with Error 4, and CE/C clears the error.
        k.tap("down_text", "down_text").type("12").tap("enter_text");
        shows(k, "", "Error 4");
        // 1234.56789 is rounded to four places and shown with EUR grouping: 1.234,5679.
        k.tap("cec_text").type("1234.56789").tap("equal_text");
        assertEquals("1.234,5679", k.display());
        // After restart the four places, EUR separators and RAD are all still in effect.
        k = k.restart();
        k.type("2").tap("equal_text");
        assertEquals("2,0000", k.display());
        assertTrue(k.shows("ind_rad"));
    }

    @Test
    public void resetRestoresTheDefaults() {
        Keypad k = Keypad.startSignedIn();
        // Changes DEC and the break-even fixed cost first, so the reset has something to undo.
        k.tap("second_text", "dot_text").type("4").tap("enter_text", "second_text", "cpt_text");
        k.tap("second_text", "six_text").type("3000").tap("enter_text", "second_text", "cpt_text");
        k.tap("second_text", "sign_text");
        // 2nd +/- only asks (RST? with the ENTER indicator). The reset happens on ENTER.
        shows(k, "RST?", "");
        assertTrue(k.shows("ind_enter"));
        k.tap("enter_text");
        shows(k, "RST", "0.00");
        // Two places and US grouping are back, and the break-even FC is 0 again.
        k.type("1234.5678").tap("equal_text");
        shows(k, "", "1,234.57");
        k.tap("second_text", "six_text");
        shows(k, "FC", "0.00");
    }
}
