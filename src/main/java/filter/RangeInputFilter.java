package filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a numeric field between min and max. The text the edit would leave is checked with
 * grouping commas removed, so "1,000.00" counts as 1000; empty text and partial input such as
 * "1." or "." pass, and an edit that leaves anything else is refused.
 */
public class RangeInputFilter implements InputFilter {
    private double min;
    private double max;

    public RangeInputFilter(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        String number = result.replace(",", "");
        if (number.length() == 0 || number.equals(".")) {
            return null;
        }
        try {
            double value = Double.parseDouble(number);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: refused below
        }
        return "";
    }
}
