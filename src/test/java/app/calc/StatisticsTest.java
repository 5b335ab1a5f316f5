/*
 * Robolectric tests for the statistics worksheets. The helpers key pairs into DATA, pick a
 * regression method in STAT by repeated SET, then step down the results. Each result is read from
 * the calculator's unrounded value rather than the two-decimal display. The tests also cover list
 * editing, a restart, predictions, the error cases and how leaving STAT affects the other
 * registers.
 */
package app.calc;

import static org.junit.Assert.assertEquals;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.fragment.Keypad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DATA (2nd 7) and STAT (2nd 8) worksheets, driven through the keypad. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * Set by each test before calling data or stat, which both act on it.
     */
    private Keypad k;

    /** Opens DATA, clears it and enters the X/Y pairs ("" keeps the default Y), then quits. */
    private void data(String... xy) {
        // Opening DATA and pressing CLR WORK first means only these pairs are present.
        k.tap("second_text", "seven_text", "second_text", "cec_text");
        for (int i = 0; i < xy.length; i += 2) {
            k.type(xy[i]).tap("enter_text", "down_text");
            if (!xy[i + 1].isEmpty()) k.type(xy[i + 1]).tap("enter_text");
            // This down moves from the Y just filled to the next X.
            k.tap("down_text");
        }
        // 2nd CPT is QUIT, so every call ends outside DATA.
        k.tap("second_text", "cpt_text");
    }

    /** Opens STAT, SETs the method from LIN the given number of times. */
    private void stat(int sets) {
        k.tap("second_text", "eight_text");
        // Each SET advances the method one step in the order LIN, Ln, EXP, PWR, 1-V, then back to
        // LIN.
        for (int i = 0; i < sets; i++) k.tap("second_text", "enter_text");
    }

    /** ↓ once, then the label and the unrounded value of the step. */
    private String down() {
        k.tap("down_text");
        // Reads the worker's display field so values are compared before rounding to the screen's
        // two decimals.
        return k.text("result_ind_left") + "=" + ((ScientificCalculator) CalcController.worker).display;
    }

    private void step(String label, double value) {
        String[] shown = down().split("=");
        assertEquals(label, shown[0]);
        // Within 1e-8, with the label used as the failure message.
        assertEquals(label, value, Double.parseDouble(shown[1]), 1e-8);
    }

    @Test
    public void dataPairsEditDeleteInsertAndRestart() {
        k = Keypad.startSignedIn();
        data("3", "", "5", "2", "7", "4");
        k.tap("second_text", "seven_text");
        assertEquals("X01 3.00", k.text("result_ind_left") + " " + k.display());
        k.tap("down_text");
        assertEquals("Y01 1.00", k.text("result_ind_left") + " " + k.display());
        k.tap("down_text", "second_text", "up_text");          // DEL X02/Y02
        assertEquals("X02 7.00", k.text("result_ind_left") + " " + k.display());
        // INS opens a 0/1 pair at slot 2, pushing 7/4 down to slot 3.
        k.tap("second_text", "down_text");                     // INS a 0/1 pair at 02
        assertEquals("X02 0.00", k.text("result_ind_left") + " " + k.display());
        k.tap("up_text", "up_text");
        assertEquals("X01 3.00", k.text("result_ind_left") + " " + k.display());
        k.tap("up_text");                                      // wraps to the first free slot
        assertEquals("Y04", k.text("result_ind_left"));
        k = k.restart();
        k.tap("second_text", "seven_text", "down_text", "down_text", "down_text");
        // After the restart, the inserted pair's default Y of 1 is still in slot 2.
        assertEquals("Y02 1.00", k.text("result_ind_left") + " " + k.display());
        k.tap("down_text", "down_text");
        assertEquals("Y03 4.00", k.text("result_ind_left") + " " + k.display());
        k.tap("second_text", "cec_text");                      // CLR WORK
        assertEquals("X01 0.00", k.text("result_ind_left") + " " + k.display());
        assertEquals(0, CalcController.calc.getXValues().size());
    }

    @Test
    public void linearRegressionAndPredictions() {
        k = Keypad.startSignedIn();
        data("1", "2", "2", "4", "3", "5", "4", "8");
        stat(0);
        // These keys are pressed with no number entered; the label staying LIN shows they changed
        // nothing.
        k.tap("left_parenthesis_text", "equal_text", "percent_text", "sign_text");   // no number on screen yet
        assertEquals("LIN", k.text("result_ind_left"));
        step("n", 4);
        step("X\u0304", 2.5);
        // Sx = √(Σ(x - 2.5)²/(n - 1)) = √(5/3) ≈ 1.29099445; σX divides by n instead: √1.25.
        step("Sx", 1.29099445);
        step("σX", 1.11803399);
        step("Y\u0304", 4.75);
        step("Sy", 2.5);
        step("σY", 2.16506351);
        step("a", 0);
        // b = (ΣXY - n·X̄·Ȳ)/(ΣX² - n·X̄²) = (57 - 47.5)/(30 - 25) = 1.9, and a = 4.75 - 1.9 × 2.5
        // = 0.
        step("b", 1.9);
        // r = 9.5/√(5 × 18.75) ≈ 0.98115578.
        step("r", 0.98115578);
        k.tap("down_text").type("5").tap("enter_text", "down_text", "cpt_text");    // Y' from X' = 5
        // Y' = 0 + 1.9 × 5 = 9.5.
        assertEquals(9.5, CalcController.calc.getPredictedY().doubleValue(), 1e-9);
        k.type("19").tap("enter_text", "up_text", "cpt_text");                     // X' from Y' = 19
        // X' = (19 - 0)/1.9 = 10.
        assertEquals(10, CalcController.calc.getPredictedX().doubleValue(), 1e-9);
        step("Y'", 19);
        step("ΣX", 10);
        step("ΣX2", 30);
        step("ΣY", 19);
        step("ΣY2", 109);
        step("ΣXY", 57);
        // One more down after ΣXY wraps back to the method line.
        assertEquals("LIN", down().split("=")[0]);
    }

    @Test
    public void exponentialModelAndErrors() {
        k = Keypad.startSignedIn();
        // These points lie exactly on y = 3·2^x, so a = 3, b = 2 and r = 1.
        data("1", "6", "2", "12", "3", "24");
        stat(2);                                               // LIN → Ln → EXP
        assertEquals("EXP", k.text("result_ind_left"));
        // Seven downs pass n through σY to reach a.
        for (int i = 0; i < 7; i++) k.tap("down_text");
        step("a", 3);
        step("b", 2);
        step("r", 1);
        k.tap("down_text").type("4").tap("enter_text", "down_text", "cpt_text");
        // 3 × 2^4 = 48.
        assertEquals(48, CalcController.calc.getPredictedY().doubleValue(), 1e-9);
        data("0", "6", "2", "12");                             // ln of x ≤ 0 in PWR
        stat(1);                                               // EXP → PWR
        k.tap("down_text", "down_text");
        // PWR takes ln of each x, and x = 0 has none, so the step after n shows Error 2.
        assertEquals("Error 2", k.display());
        k.tap("cec_text");
        data("2", "6");                                        // n < 2
        stat(2);                                               // PWR → 1-V → LIN
        k.tap("down_text", "down_text", "down_text");
        // With one pair, Sx divides by n - 1 = 0, so the third step gives Error 4.
        assertEquals("Error 4", k.display());
    }

    @Test
    public void oneVariableUsesFrequencies() {
        k = Keypad.startSignedIn();
        // In 1-V the Y values are frequencies: 2 counted 3 times and 5 once by default.
        data("2", "3", "5", "");
        stat(4);
        assertEquals("1-V", k.text("result_ind_left"));
        step("n", 4);
        // n = 4 and X̄ = (3×2 + 5)/4 = 2.75; ΣX² = 3×4 + 25 = 37.
        step("X\u0304", 2.75);
        // Sx = √((37 - 4 × 2.75²)/3) = √2.25 = 1.5.
        step("Sx", 1.5);
        step("σX", 1.29903811);
        step("ΣX", 11);
        step("ΣX2", 37);
        assertEquals("1-V", down().split("=")[0]);
    }

    @Test
    public void quitCancelAndClearWorkStayInStat() {
        k = Keypad.startSignedIn();
        // Stores 7 in N so the end of the test can show that the worksheets left it alone.
        k.type("7").tap("n_text");
        data("1", "2", "2", "4");
        stat(2);
        // Eleven downs pass n through r to reach X'.
        for (int i = 0; i < 11; i++) k.tap("down_text");
        k.type("5").tap("enter_text", "second_text", "cec_text");  // CLR WORK
        assertEquals("LIN", k.text("result_ind_left"));
        // CLR WORK zeroes the prediction X' and sets the method back to LIN, yet keeps both data
        // points.
        assertEquals(0, CalcController.calc.getPredictedX().signum());
        assertEquals(2, CalcController.calc.getXValues().size());
        k.tap("cec_text");                                         // CE/C leaves STAT
        assertEquals(TvmCalculator.class, CalcController.worker.getClass());
        stat(0);
        k.tap("second_text", "cpt_text");                          // QUIT leaves STAT
        assertEquals(TvmCalculator.class, CalcController.worker.getClass());
        k.tap("rcl_text", "n_text");
        // The trailing-zero strip lets the check pass whatever number of decimals the display
        // uses.
        assertEquals("7", k.display().replaceAll("\\.0+$", ""));
    }
}
