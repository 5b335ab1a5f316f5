/*
 * Checks the info screens against what the keypad holds. The rows helper expands each group and
 * lays the list out on a large fixed area so that the list builds a view for every row, then reads
 * those views back as text. One test keys memory, TVM, data and cash-flow entries, follows the
 * intent that second and on/off start into InfoActivity, and looks for those entries in its rows.
 * The other sets a price and checks the about tab's rows and its pay button.
 */
package com.pelvelin.core.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelvelin.core.fragment.Keypad;
import com.pelvelin.tiemulator.LauncherApplication;
import com.pelvelin.tiemulator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    /** The rows a list shows with every group expanded, one a line: a group's title or a child's "label=value". */
    static String rows(ExpandableListView list) {
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        // Exact 480 by 20000 pixels: a list builds views only for rows that fit, so the tall area
        // lets rows far down the list appear among its children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView group = row.findViewById(R.id.info_group_title);
            // A child row reads as label=value, so a label N with value 360 gives "N=360".
            out.append(group != null ? group.getText() : ((TextView) row.findViewById(R.id.info_child_label)).getText()
                    + "=" + ((TextView) row.findViewById(R.id.info_child_value)).getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void secondOnOffListsWhatTheKeypadStored() {
        Keypad k = Keypad.startSignedIn().type("42").tap("sto_text", "three_text");
        // 1 ÷ 3 = stores 0.3333333333333333 into memory 1, which the rows show as "STO 1".
        k.type("1").tap("divide_text").type("3").tap("equal_text", "sto_text", "one_text");
        k.type("360").tap("n_text").type("6").tap("y_text").type("1000").tap("pv_text").type("7").tap("pmt_text").type("8").tap("fv_text");
        k.tap("second_text", "seven_text").type("5").tap("enter_text", "down_text").type("6").tap("enter_text", "second_text", "cpt_text");
        k.tap("cf_text").type("100").tap("enter_text", "down_text").type("50").tap("enter_text", "down_text").type("2").tap("enter_text", "second_text", "cpt_text");
        k.tap("second_text", "onoff_text");
        Intent next = shadowOf(k.activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent itself, so the info activity gets whatever the keypad put
        // into it.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
        String rows = rows((ExpandableListView) info.findViewById(R.id.expandable_list));
        assertTrue(rows, rows.contains("TVM\nPY=1\nCY=1\nN=360\nIY=6\nPV=1000\nPMT=7\nFV=8\nCF\nCF0=100\n1=C01=50,   F01=2\n"
                + "DATA\n1=X01=5,   Y01=6\nMEM\nSTO 0=0\n") && rows.contains("STO 1=0.3333333333333333\nSTO 2=0\nSTO 3=42\n"));
        // The share button shows only when the trial is switched off.
        assertEquals(View.GONE, info.findViewById(R.id.btn_recommend).getVisibility());
    }

    @Test
    public void aboutTabShowsVersionAndTheCurrentPrice() {
        Keypad k = Keypad.startSignedIn();
        LauncherApplication.setPrice(Keypad.app(), "19.9");
        k.tap("navigation_about");
        assertEquals(2, k.activity.viewPager.getCurrentItem());
        assertTrue(rows((ExpandableListView) k.view("about_list")).startsWith("Version:1.1.40\nbuild=40\n"));
        assertTrue(k.text("btn_pay"), k.text("btn_pay").contains("19.9"));
    }
}
