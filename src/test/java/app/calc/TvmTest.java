/*
 * Robolectric tests that key in a 30-year monthly loan and drive the TVM keys and worksheets. They
 * check solving each variable, recall and restart, BGN timing, amortization totals and separate
 * compounding. They also check the solver error and the licence gate that enables the keys, asks
 * for payment when the trial has expired and lifts for a linked account.
 */
package app.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvelin.core.fragment.Keypad;
import com.pelvelin.tiemulator.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The TVM keys, their worksheets (P/Y, BGN, AMORT) and the licence gate on them, driven through the keypad. */
@RunWith(RobolectricTestRunner.class)
public class TvmTest {

    /** 30 years monthly, 75000 at 8.5%: P/Y 12 through its worksheet, then the five keys. */
    private static Keypad loan() {
        Keypad k = Keypad.startSignedIn();
        // P/Y is set through its worksheet, which QUIT (2nd CPT) then leaves.
        k.tap("second_text", "y_text").type("12").tap("enter_text", "second_text", "cpt_text");
        k.type("360").tap("n_text").type("8.5").tap("y_text").type("75000").tap("pv_text").type("0").tap("fv_text");
        return k;
    }

    @Test
    public void solvesPmtIyAndNAndRecalls() {
        Keypad k = loan().tap("cpt_text", "pmt_text");
        // The payment comes out negative, opposite in sign to the positive PV.
        assertEquals("-576.69", k.display());
        assertEquals("PMT", k.text("result_ind_left"));
        assertTrue(k.shows("ind_star"));
        // Zeroing I/Y and then computing recovers 8.50 from the other four values; N is checked
        // the same way below.
        k.type("0").tap("y_text", "cpt_text", "y_text");
        assertEquals("8.50", k.display());
        k.type("0").tap("n_text", "cpt_text", "n_text");
        assertEquals("360.00", k.display());
        // RCL replaces the digit just typed with the stored PMT.
        k.type("5").tap("rcl_text", "pmt_text");
        assertEquals("-576.69", k.display());
        k = k.restart().tap("rcl_text", "pv_text");
        assertEquals("75,000.00", k.display());
        k.tap("rcl_text", "n_text");
        assertEquals("360.00", k.display());
        k.tap("second_text", "n_text");          // xP/Y
        // xP/Y multiplies the entry by P/Y: 360 × 12 = 4320.
        assertEquals("4,320.00", k.display());
        k.tap("second_text", "fv_text", "rcl_text", "pv_text");   // CLR TVM
        assertEquals("0.00", k.display());
    }

    @Test
    public void bgnPaysOnePeriodEarlier() {
        Keypad k = loan().tap("second_text", "pmt_text");
        assertEquals("END", k.text("result_ind_left"));
        k.tap("second_text", "enter_text");
        assertEquals("BGN", k.text("result_ind_left"));
        assertTrue(k.shows("ind_bgn"));
        k.tap("second_text", "cpt_text", "cpt_text", "pmt_text");
        // Paying at the start of each month divides the END payment by one period's growth:
        // 576.69/(1 + 0.085/12) ≈ 572.63.
        assertEquals("-572.63", k.display());
        assertTrue(k.shows("ind_bgn"));
        k.tap("second_text", "pmt_text", "second_text", "enter_text", "second_text", "cpt_text", "cpt_text", "pmt_text");
        assertEquals("-576.69", k.display());
        assertFalse(k.shows("ind_bgn"));
        k.tap("second_text", "pmt_text", "second_text", "enter_text");
        // The BGN setting is stored, so the indicator is back after a restart.
        assertTrue(k.restart().shows("ind_bgn"));
    }

    @Test
    public void amortizesARange() {
        Keypad k = loan().type("-576.69").tap("pmt_text", "second_text", "pv_text");
        assertEquals("P1", k.text("result_ind_left"));
        k.type("1").tap("enter_text", "down_text").type("12").tap("enter_text", "down_text");
        assertEquals("BAL", k.text("result_ind_left"));
        // Amortizing payments 1 through 12 leaves this balance.
        assertEquals("74,432.97", k.display());
        k.tap("down_text");
        // The principal repaid is 75,000 - 74,432.97 = 567.03, shown negative like the payment.
        assertEquals("-567.03", k.display());
        k.tap("down_text");
        assertEquals("INT", k.text("result_ind_left"));
        // The interest is the twelve payments less the principal: 12 × 576.69 - 567.03 = 6,353.25.
        assertEquals("-6,353.25", k.display());
        k.tap("down_text", "down_text").type("0").tap("enter_text");   // P2 of 0
        assertEquals("Error 4", k.display());
    }

    @Test
    public void compoundingDiffersFromPayments() {
        Keypad k = loan().tap("second_text", "y_text", "down_text");
        assertEquals("C/Y", k.text("result_ind_left"));
        // Setting P/Y also set C/Y to the same value.
        assertEquals("12.00", k.display());   // P/Y set C/Y too
        k.type("2").tap("enter_text", "up_text");
        // Changing C/Y leaves P/Y as it was.
        assertEquals("12.00", k.display());
        k.type("0").tap("enter_text");
        assertEquals("Error 4", k.display());
        k.tap("cec_text").tap("second_text", "cpt_text", "cpt_text", "pmt_text");
        // With semiannual compounding, the monthly rate is (1 + 0.085/2)^(1/6) - 1 ≈ 0.6961%,
        // which gives a payment of about 568.90.
        assertEquals("-568.90", k.display());
    }

    @Test
    public void unsolvableShowsError() {
        Keypad k = Keypad.startSignedIn();
        // PV and FV are both positive and PMT is 0, so no interest rate balances the flows.
        k.type("10").tap("n_text").type("7").tap("y_text").type("100").tap("pv_text").type("50").tap("fv_text");
        k.tap("cpt_text", "y_text");
        assertEquals("Error 5", k.display());
        k.tap("cec_text", "rcl_text", "y_text");
        assertEquals("7.00", k.display());   // a failed solve keeps the stored value
    }

    @Test
    public void gateNeedsSignIn() {
        // Started without signing in, the TVM keys are disabled.
        Keypad k = Keypad.start();
        assertFalse(k.view("n_text").isEnabled());
        assertFalse(k.view("fv_text").isEnabled());
        k.tap("onoff_text", "onoff_text");   // power off and on again keeps the gate
        assertFalse(k.view("n_text").isEnabled());
        k.tap("finance_left_btn");
        // The sign-in button records which screen asked for sign-in.
        assertEquals("CFAFragment", LauncherApplication.authSource);

        k = Keypad.startSignedIn();
        assertTrue(k.view("pmt_text").isEnabled());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // An expiry time in the past; the pause and resume make the app check it again.
        LauncherApplication.setExpiryTime(Keypad.app(), System.currentTimeMillis() - 1000);
        k.controller.pause().resume();
        Keypad.idle();
        k.tap("pay_left_btn");
        // The dialog's left button moves the pager to page 2.
        assertEquals(2, k.activity.viewPager.getCurrentItem());
        LauncherApplication.setStoredToken(Keypad.app(), "test-openid");   // a linked (bought) account
        k.controller.pause().resume();
        // With a linked account the expired trial no longer shows the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        LauncherApplication.setStoredToken(Keypad.app(), "");
        k.controller.pause().resume();
        Keypad.idle();
        k.tap("pay_right_btn");
        // The dialog's right button finishes the activity.
        assertTrue(k.activity.isFinishing());
    }
}
