/*
 * Opens the loan calculator page of the main activity and works its tabs, spinners and fields
 * through the fragment's view tree. Each input is followed by a looper idle so that listeners have
 * recomputed before the checks run. calculate clicks Calculate and builds the started result
 * activity from its intent, so the result screen, its labels and its schedule list are checked
 * from the same extras a user would get. Amounts are typed in units of 10,000 yuan.
 */
package app.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pelvelin.core.MainActivity;
import com.pelvelin.core.fragment.activity.Activity_Result;
import com.pelvelin.core.fragment.activity.Activity_Result_Combination;
import com.pelvelin.tiemulator.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorFragmentTest {
    private MainActivity main;
    private View root;

    @Before
    public void openLoanTab() {
        // setup() runs the activity lifecycle through resume. Moving the pager to item 1 and
        // idling lets the loan fragment create its view before it is looked up by type.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.viewPager.setCurrentItem(1);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoanCalculatorFragment) {
                root = f.getView();
            }
        }
    }

    private static void idle() {
        // Runs every main-looper task due within the next 200 ms, so posted or slightly delayed UI
        // updates have landed before a test reads a field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void type(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void select(int id, int position) {
        ((Spinner) root.findViewById(id)).setSelection(position);
        idle();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Clicks Calculate and returns the result screen it starts, or null when none is started. */
    private Activity calculate(Class<? extends Activity> screen) {
        click(R.id.btn_calculate);
        // No started intent means Calculate was refused, for example by the validation dialog. The
        // caller then gets null.
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The result activity is built from the started intent, so it reads exactly the extras the
        // fragment sent.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String shown(Activity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> row(Activity result, int month) {
        // Each schedule row is an adapter item of string keys such as interest, principal, balance
        // and date. The index is the zero-based month.
        return (Map<String, String>) ((ListView) result.findViewById(R.id.result_schedule)).getAdapter().getItem(month);
    }

    @Test
    public void equalInstallmentCommercialLoan() {
        // Moving the pager to page 1 must also move the bottom navigation selection.
        assertEquals(R.id.navigation_others, main.bottomNavigation.getSelectedItemId());   // the pager moved the tab
        type(R.id.com_amount, "100");
        Activity result = calculate(Activity_Result.class);
        // P = 1,000,000, i = 4.9% / 12, n = 240: M = P i (1+i)^n / ((1+i)^n - 1)
        assertEquals("每月月供：6,544.44 元", shown(result, R.id.result_monthly));
        // With the default 4.9% rate and 240 months on 1,000,000, month 1 interest is 1,000,000 ×
        // 0.049 / 12 = 4,083.33. Interest is the total repaid minus the principal, and the last
        // row's balance must reach 0.00.
        assertEquals("支付利息：570,665.72 元", shown(result, R.id.result_interest));
        assertEquals("还款总额：1,570,665.72 元", shown(result, R.id.result_total));
        assertEquals("贷款期限：20 年（240 期）", shown(result, R.id.result_term));
        assertEquals(240, ((ListView) result.findViewById(R.id.result_schedule)).getAdapter().getCount());
        assertEquals("4,083.33", row(result, 0).get("interest"));
        assertEquals("0.00", row(result, 239).get("balance"));
    }

    @Test
    public void equalPrincipalProvidentLoanOverTenYears() {
        click(R.id.tab_provident);
        // Spinner position 1 picks equal principal and term position 9 picks ten years. An amount
        // of 60 means 600,000.
        select(R.id.pf_method, 1);
        select(R.id.pf_term, 9);
        type(R.id.pf_amount, "60");
        Activity result = calculate(Activity_Result.class);
        // principal 600000 / 120 = 5000 a month; interest 600000 * 3.25% / 12 = 1625 first,
        // falling by 5000 * 0.0325 / 12 each month; total interest 1625 * 121 / 2
        assertEquals("公积金贷款计算结果", result.getTitle().toString());
        // The last payment is 5000 + 5000 × 0.0325 / 12 = 5,013.54, and the first is 5000 + 1625 =
        // 6,625.
        assertEquals("首月月供：6,625.00 元，末月月供：5,013.54 元", shown(result, R.id.result_monthly));
        assertEquals("支付利息：98,312.50 元", shown(result, R.id.result_interest));
        assertEquals("5,000.00", row(result, 119).get("principal"));
    }

    @Test
    public void combinedLoanAddsBothPartsMonthByMonth() {
        click(R.id.tab_combined);
        // 40 goes to the provident part and 60 to the commercial part, each at its own default
        // rate over the default term.
        type(R.id.mix_pf_amount, "40");
        type(R.id.mix_com_amount, "60");
        Activity result = calculate(Activity_Result_Combination.class);
        // 400000 at 3.25% gives 2268.78 a month, 600000 at 4.9% gives 3926.66
        assertEquals("贷款总额：100.00 万元（公积金 40.00 万元，商业 60.00 万元）", shown(result, R.id.result_amount));
        // The two rounded parts add to 6,195.44. The shown 6,195.45 comes from adding the parts
        // before rounding.
        assertEquals("每月月供：6,195.45 元", shown(result, R.id.result_monthly));
        assertEquals("支付利息：486,907.36 元", shown(result, R.id.result_interest));
    }

    @Test
    public void emptyAmountShowsDialogAndStartsNothing() {
        type(R.id.com_amount, "");
        // With an empty amount no result screen is started, and an alert says the loan amount must
        // be greater than 0.
        assertNull(calculate(Activity_Result.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("贷款金额必须大于0", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void areaModeComputesTotalAndPartsAndSendsTheLoan() {
        // Type position 1 switches to price-times-area mode and shows the area inputs.
        select(R.id.com_type, 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.com_area_group).getVisibility());
        type(R.id.com_price, "20000");
        type(R.id.com_area, "100");
        // 20,000 × 100 m² = 2,000,000, shown as 200.00. It splits into 40.00 and 160.00, and the
        // 160.00 figure is what the result screen reports as the loan total.
        assertEquals("200.00", text(R.id.com_total));
        assertEquals("40.00", text(R.id.com_loan));
        assertEquals("160.00", text(R.id.com_down));
        assertEquals("贷款总额：160.00 万元", shown(calculate(Activity_Result.class), R.id.result_amount));
    }

    @Test
    public void combinedAreaModeKeepsAGroupedOffset() {
        click(R.id.tab_combined);
        select(R.id.mix_type, 1);
        // Ratio position 2 takes 30%: 50,000 × 300 = 1,500.00, share 450.00, remainder 1,050.00.
        // The remainder less the 1,000 offset leaves 50.00 for the commercial part.
        select(R.id.mix_ratio, 2);
        type(R.id.mix_offset, "1000");
        type(R.id.mix_price, "50000");
        type(R.id.mix_area, "300");
        // the recomputation writes the offset back grouped; its 0..10000 filter must keep it
        assertEquals("1,000.00", text(R.id.mix_offset));
        assertEquals("1,500.00", text(R.id.mix_total));
        assertEquals("450.00", text(R.id.mix_share));
        assertEquals("1,050.00", text(R.id.mix_remainder));
        assertEquals("50.00", text(R.id.mix_difference));
        click(R.id.btn_calculate);
        Bundle sent = shadowOf(main).getNextStartedActivity().getExtras();
        // The extras carry plain two-decimal strings without grouping, unlike the grouped text in
        // the fields.
        assertEquals("1000.00", sent.getString("HAFMortgage"));
        assertEquals("50.00", sent.getString("commMortgage"));
    }

    @Test
    public void effectiveRateFollowsTypingAndRatesBelowOnePercentAreSent() {
        type(R.id.com_multiple, "1.1");
        // The effective rate is the base rate times the multiple: 4.9 × 1.1 = 5.390%, with three
        // decimals.
        assertEquals("5.390%", text(R.id.com_rate_text));
        type(R.id.com_rate, "0.4");
        type(R.id.com_amount, "100");
        click(R.id.btn_calculate);
        // A typed base rate of 0.4 still goes through: 0.4 × 1.1 is sent as 0.440.
        assertEquals("0.440", shadowOf(main).getNextStartedActivity().getStringExtra("rate"));
    }

    @Test
    public void tabsSwitchPagesAndColours() {
        click(R.id.tab_combined);
        // The chosen tab takes the selected colour and the others the unselected one. The combined
        // page shows its provident rate field and a nine-entry ratio spinner.
        assertEquals(ContextCompat.getColor(main, R.color.tab_selected), ((TextView) root.findViewById(R.id.tab_combined)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.tab_unselected), ((TextView) root.findViewById(R.id.tab_commercial)).getCurrentTextColor());
        assertTrue(root.findViewById(R.id.mix_pf_rate).isShown());
        assertEquals(9, ((Spinner) root.findViewById(R.id.mix_ratio)).getAdapter().getCount());
    }

    @Test
    public void datePickerSetsTheFirstMonthOfTheSchedule() {
        click(R.id.com_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 10 picks November. The label shows 11.
        picker.updateDate(2030, 10, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2030 年11 月  >", text(R.id.com_date));
        type(R.id.com_amount, "12");
        // Term position 0 gives a one-year schedule whose months start at the picked month: row 0
        // is 2030-11 and row 11 is 2031-10.
        select(R.id.com_term, 0);
        Activity result = calculate(Activity_Result.class);
        assertEquals("2030-11", row(result, 0).get("date"));
        assertEquals("2031-10", row(result, 11).get("date"));
    }

    @Test
    public void resetRestoresTheCurrentPageDefaults() {
        type(R.id.com_amount, "300");
        type(R.id.com_rate, "6");
        click(R.id.btn_reset);
        // Only the open commercial page is checked. The amount returns to 0.00, the rate to 4.9
        // with its 4.900% label, and the area group is hidden again.
        assertEquals("0.00", text(R.id.com_amount));
        assertEquals("4.9", text(R.id.com_rate));
        assertEquals("4.900%", text(R.id.com_rate_text));
        assertFalse(root.findViewById(R.id.com_area_group).isShown());
    }
}
