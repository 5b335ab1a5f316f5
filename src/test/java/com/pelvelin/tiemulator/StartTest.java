/*
 * Checks the first run. After the agreement, continue opens MainActivity with the display at 0.00.
 * Typed digits show on the display. Without a sign-in, the five finance keys are disabled and the
 * finance button shows.
 */
package com.pelvelin.tiemulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.pelvelin.core.MainActivity;
import com.pelvelin.core.fragment.Keypad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherContinuesToTheKeypad() {
        // Clears stored state so that the agreement dialog shows again on this launch.
        Keypad.resetProcess();
        PaidActivity launcher = Robolectric.buildActivity(PaidActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Agree is enabled only after the checkbox is ticked, so these clicks must come in this
        // order.
        agreement.findViewById(R.id.checkbox_agree).performClick();
        agreement.findViewById(R.id.btn_agree).performClick();
        launcher.findViewById(R.id.btn_continue).performClick();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets posted work run so that the display holds its first value.
        Keypad.idle();
        assertEquals("0.00", main.cfaFragment.input_number.getText().toString());
    }

    @Test
    public void typedDigitsShowOnTheDisplay() {
        assertEquals("12.5", Keypad.startSignedIn().type("12.5").display());
    }

    @Test
    public void financeKeysNeedASignIn() {
        Keypad keypad = Keypad.start();
        // N, I/Y, PV, PMT and FV each stay disabled until a sign-in.
        for (String key : new String[] {"n_text", "y_text", "pv_text", "pmt_text", "fv_text"}) {
            assertFalse(key, keypad.view(key).isEnabled());
        }
        assertTrue(keypad.view("finance_left_btn").isShown());
    }
}
