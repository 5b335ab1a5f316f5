/*
 * Saves an AmortizationSchedule bean through the UserInfoStore singleton and reads a new copy
 * back. Numbers, the entry mode, the list of x values and one slot must survive.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import loan.AmortizationSchedule;

@RunWith(RobolectricTestRunner.class)
public class UserInfoStoreTest {
    @Test
    public void stateBeanIsSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        AmortizationSchedule state = new AmortizationSchedule();
        state.setN(new BigDecimal("360"));
        state.setEntryMode("BGN");
        state.getXValues().add(new BigDecimal("2.5"));
        state.getSlots()[3] = "7";
        UserInfoStore.getInstance(context).saveUserInfo(state);

        AmortizationSchedule read = UserInfoStore.getInstance(context).getUserInfo();
        // BigDecimal values are compared with compareTo, so a stored 360 that reads back as 360.00
        // still passes.
        assertEquals(0, new BigDecimal("360").compareTo(read.getN()));
        assertEquals("BGN", read.getEntryMode());
        assertEquals(0, new BigDecimal("2.5").compareTo(read.getXValues().get(0)));
        assertEquals("7", read.getSlots()[3]);
        // Decimal places were never set, yet they read back as 2, which is the bean's default
        // after the round trip.
        assertEquals(2, read.getDecimalPlaces());
    }
}
