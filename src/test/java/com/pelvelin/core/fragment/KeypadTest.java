/*
 * Drives the calculator keypad through the Keypad helper and compares the formatted display after
 * each key sequence. The tests cover entry and clearing, chain and AOS order, the second-function
 * keys, memories, errors, the power key and display format. Settings that persist are changed on
 * CalcController.calc, saved, and then read by a restarted activity. The last test calls the
 * native library directly through JndiUtil for expression evaluation, error codes and number
 * formatting.
 */
package com.pelvelin.core.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.info.InfoActivity;
import com.pelvelin.core.util.JndiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The standard keys of the keypad, run as a user taps them, with the math in the native library. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {

    /** From a cleared calculation (CE/C twice), taps the keys: numbers on the digit keys, else view names. */
    private static String run(Keypad k, String... keys) {
        // Two CE/C presses clear the whole pending calculation, not just the entry, so each
        // sequence starts from zero.
        k.tap("cec_text", "cec_text");
        for (String key : keys) {
            // Any key starting with a digit is typed digit by digit, so a memory number like "3"
            // after sto_text or rcl_text is typed as the digit key.
            if (Character.isDigit(key.charAt(0))) {
                k.type(key);
            } else {
                k.tap(key);
            }
        }
        return k.display();
    }

    private static Keypad restartWith(Keypad k, Runnable setting) {
        setting.run();
        // The setting only reaches the new activity through stored state, so it must be saved
        // before restart.
        CalcController.saveState();
        return k.restart();
    }

    @Test
    public void entryKeysAndClear() {
        Keypad k = Keypad.startSignedIn();
        // While entering, the display keeps the typed digits (1,234.50). right_text drops the last
        // digit, and +/- then negates 1234.5.
        assertEquals("1,234.50", run(k, "1234.50"));
        assertEquals("-1,234.5", k.tap("right_text", "sign_text").display());
        assertEquals("0.00", k.tap("cec_text").display());
        // One CE/C clears only the 3 entry, so 2 + 5 = 7. A second CE/C drops the whole sum,
        // leaving 5.
        assertEquals("7.00", run(k, "2", "add_text", "3", "cec_text", "5", "equal_text"));
        assertEquals("5.00", run(k, "2", "add_text", "3", "cec_text", "cec_text", "5", "equal_text"));
        // eˣ leaves 2.061153622438558E-9 in exponent form: +/- twice must give back the same value
        assertEquals("2.06", run(k, "20", "sign_text", "second_text", "ln_text", "sign_text", "sign_text",
                "multiply_text", "1000000000", "equal_text"));
    }

    @Test
    public void chainAndAlgebraicMethods() {
        Keypad k = Keypad.startSignedIn();
        // Chain order evaluates left to right: (2 + 3) × 4 = 20.
        assertEquals("20.00", run(k, "2", "add_text", "3", "multiply_text", "4", "equal_text"));
        assertEquals("14.00", run(k, "2", "multiply_text", "left_parenthesis_text", "3", "add_text", "4",
                "right_parenthesis_text", "equal_text"));
        // After + the % key takes a percentage of the first operand: 10% of 200 is 20, so 220 + 5
        // = 225.
        assertEquals("225.00", run(k, "200", "add_text", "10", "percent_text", "add_text", "5", "equal_text"));
        assertEquals("220.00", run(k, "left_parenthesis_text", "200", "add_text", "10", "percent_text",
                "right_parenthesis_text", "equal_text"));
        assertEquals("0.05", run(k, "5", "percent_text"));
        assertEquals("1,024.00", run(k, "2", "yx_text", "10", "equal_text"));
        // 2nd % (K) makes "× 4" a constant that = applies again
        assertEquals("20.00", run(k, "3", "multiply_text", "second_text", "percent_text", "4", "equal_text", "5",
                "equal_text"));
        // With K set, 3 × 4 = 12, then 5 = gives 5 × 4 = 20, and a further = gives 20 × 4 = 80.
        assertEquals("80.00", k.tap("equal_text").display());

        k = restartWith(k, () -> CalcController.calc.setCalcMethod("AOS"));
        // AOS uses precedence, so 2 + 3 × 4 = 14. y^x groups left to right: (2^3)^2 = 64.
        assertEquals("14.00", run(k, "2", "add_text", "3", "multiply_text", "4", "equal_text"));
        assertEquals("64.00", run(k, "2", "yx_text", "3", "yx_text", "2", "equal_text"));
        assertEquals("225.00", run(k, "200", "add_text", "10", "percent_text", "add_text", "5", "equal_text"));
        assertEquals("220.00", run(k, "left_parenthesis_text", "200", "add_text", "10", "percent_text",
                "right_parenthesis_text", "equal_text"));
    }

    @Test
    public void functionKeys() {
        Keypad k = Keypad.startSignedIn();
        // 2nd −, 2nd + and 2nd × give 5P2 = 20, 5C2 = 10 and 5! = 120. 2nd ÷ yields a random value
        // from 0 to 1.
        assertEquals("20.00", run(k, "5", "second_text", "subtract_text", "2", "equal_text"));
        assertEquals("10.00", run(k, "5", "second_text", "add_text", "2", "equal_text"));
        assertEquals("120.00", run(k, "5", "second_text", "multiply_text"));
        assertTrue(run(k, "second_text", "divide_text").matches("0\\.\\d\\d|1\\.00"));
        assertEquals("4.00", run(k, "16", "sq_root_text"));
        assertEquals("9.00", run(k, "3", "x2_text"));
        assertEquals("0.25", run(k, "4", "x_text"));
        assertEquals("0.00", run(k, "1", "ln_text"));
        assertEquals("2.72", run(k, "1", "second_text", "ln_text"));
        // In the default degree mode, sin 30 = cos 60 = 0.5 and tan 45 = 1. INV gives arcsin 0.5 =
        // 30 and arctan 1 = 45. 2nd INV ( gives sinh 1 ≈ 1.18.
        assertEquals("0.50", run(k, "30", "second_text", "left_parenthesis_text"));
        assertEquals("0.50", run(k, "60", "second_text", "right_parenthesis_text"));
        assertEquals("1.00", run(k, "45", "second_text", "yx_text"));
        assertEquals("30.00", run(k, "0.5", "inv_text", "left_parenthesis_text"));
        assertEquals("45.00", run(k, "1", "inv_text", "yx_text"));
        assertEquals("1.18", run(k, "1", "second_text", "inv_text", "left_parenthesis_text"));

        k = restartWith(k, () -> CalcController.calc.setAngleUnit("RAD"));
        assertTrue(k.shows("ind_rad"));
        // In radians, arctan 1 ≈ 0.785 and sin 1 ≈ 0.841.
        assertEquals("0.79", run(k, "1", "inv_text", "yx_text"));
        assertEquals("0.84", run(k, "1", "second_text", "left_parenthesis_text"));
    }

    @Test
    public void memories() {
        Keypad k = Keypad.startSignedIn();
        // 7 STO 3 stores 7, and 2 STO + 3 adds 2, so RCL 3 gives 9.
        assertEquals("9.00", run(k, "7", "sto_text", "3", "2", "sto_text", "add_text", "3", "rcl_text", "3"));
        // Dividing the slot by zero shows Error 2 and leaves M3 at 9.
        assertEquals("Error 2", run(k, "0", "sto_text", "divide_text", "3"));
        assertEquals("9.00", run(k, "rcl_text", "3"));
        // 2nd = recalls the last answer 9, even after CE/C.
        assertEquals("9.00", run(k, "4", "add_text", "5", "equal_text", "cec_text", "second_text", "equal_text"));
        // MEM, CLR Work, QUIT: the slots read 0 again, so STO + still adds to them
        run(k, "second_text", "zero_text", "second_text", "cec_text", "second_text", "cpt_text");
        assertEquals("2.00", run(k, "2", "sto_text", "add_text", "3", "rcl_text", "3"));
    }

    @Test
    public void settingsDialogIsSavedAndReadBack() {
        Keypad k = Keypad.startSignedIn();
        k.tap("second_text", "right_text");
        // play_sound starts unchecked. tap finds both checkboxes inside the open settings dialog.
        assertFalse(((CheckBox) k.view("play_sound")).isChecked());
        k.tap("play_sound", "vibrate", "setting_close");
        k = k.restart();
        k.tap("second_text", "right_text");
        assertTrue(((CheckBox) k.view("play_sound")).isChecked());
        assertTrue(((CheckBox) k.view("vibrate")).isChecked());
    }

    @Test
    public void powerKeyAndInfoScreen() {
        Keypad k = Keypad.startSignedIn();
        k.tap("onoff_text");
        assertEquals("", k.display());
        // Power off blanks the display and disables every key but the power key.
        assertFalse(k.view("one_text").isEnabled() || k.view("cec_text").isEnabled());
        assertTrue(k.view("onoff_text").isEnabled());
        assertEquals("0.00", k.tap("onoff_text").display());
        assertTrue(k.view("one_text").isEnabled() && k.view("cec_text").isEnabled());
        // 2nd with the power key opens the info screen instead of switching off.
        k.tap("second_text", "onoff_text");
        assertEquals(InfoActivity.class.getName(),
                shadowOf(k.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorsLeaveOnlyClearAndPowerEnabled() {
        Keypad k = Keypad.startSignedIn();
        // Error 2 marks an invalid operation: division by zero, the root of −1, ln 0, 5.5! and
        // arcsin 2. While an error shows, only CE/C and power stay enabled.
        assertEquals("Error 2", run(k, "1", "divide_text", "0", "equal_text"));
        assertFalse(k.view("one_text").isEnabled() || k.view("second_text").isEnabled());
        assertTrue(k.view("cec_text").isEnabled() && k.view("onoff_text").isEnabled());
        assertEquals("0.00", k.tap("cec_text").display());
        assertTrue(k.view("one_text").isEnabled());
        assertEquals("Error 2", run(k, "1", "sign_text", "sq_root_text"));
        assertEquals("Error 2", run(k, "0", "ln_text"));
        assertEquals("Error 2", run(k, "5.5", "second_text", "multiply_text"));
        assertEquals("Error 2", run(k, "2", "inv_text", "left_parenthesis_text"));
        // Error 1 marks results too large to show: 10^200 and 200!.
        assertEquals("Error 1", run(k, "10", "yx_text", "200", "equal_text"));
        assertEquals("Error 1", run(k, "200", "second_text", "multiply_text"));
    }

    @Test
    public void displayFollowsFormatSettings() {
        Keypad k = restartWith(Keypad.startSignedIn(), () -> {
            CalcController.calc.setDecimalPlaces(4);
            CalcController.calc.setSeparator("EUR");
        });
        // Entry shows the typed digits with EUR grouping. After + the value is padded to four
        // places.
        assertEquals("1.234,5", run(k, "1234.5"));
        assertEquals("1.234,5000", k.tap("add_text").display());
        assertEquals("0,6667", run(k, "2", "divide_text", "3", "equal_text"));
    }

    @Test
    public void nativeCalculateAndFormat() {
        System.loadLibrary("native-lib");
        // The cube root of −8 comes back as −2, and sin π comes back as exactly 0.
        assertEquals("-2", JndiUtil.calculate("(-8)^(0.3333333333333333)"));
        assertEquals("6", JndiUtil.calculate("(12.)/(2.)"));
        assertEquals("0.5", JndiUtil.calculate("(1.0E-5)/(2E-5)"));
        assertEquals("0", JndiUtil.calculate("sin(3.141592653589793)"));
        // An invalid expression raises a RuntimeException whose message is the error code: 2 for
        // nCr with r above n, arccosh below 1 and tan at π/2, 1 for overflow, and 4 for an
        // incomplete expression.
        for (String bad : new String[]{"(3)nCr(5)", "arccosh(0.5)", "tan(1.5707963267948966)"}) {
            assertError("2", bad);
        }
        assertError("1", "(1e308)*(10)");
        assertError("4", "(2)+");
        assertEquals("1,000.00", JndiUtil.doCppFormatNumber(1000, 2, "US"));
        assertEquals("-1.234,50", JndiUtil.doCppFormatNumber(-1234.5, 2, "EUR"));
        // 1.005 rounds up to 1.01 even though the double nearest 1.005 lies just below it.
        // 12345678901 is shown in exponent form.
        assertEquals("1.01", JndiUtil.doCppFormatNumber(1.005, 2, "US"));
        assertEquals("0.666666667", JndiUtil.doCppFormatNumber(2.0 / 3, 9, "US"));
        assertEquals("1.23E10", JndiUtil.doCppFormatNumber(12345678901.0, 2, "US"));
    }

    private static void assertError(String code, String expression) {
        try {
            JndiUtil.calculate(expression);
            throw new AssertionError(expression + " gave no error");
        } catch (RuntimeException e) {
            assertEquals(expression, code, e.getMessage());
        }
    }
}
