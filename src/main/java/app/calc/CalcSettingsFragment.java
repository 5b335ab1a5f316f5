/*
 * Shows and edits the calculator settings kept on the shared calc object, with one setting per
 * value of mode. Each setup method resets the indicators, writes mode and shows the current value
 * from calc. next and previous use mode to pick the following setup method. redraw flips the
 * two-valued setting on screen and saves it, and store acts only on the decimal-places screen.
 * onStateChanged rebuilds whichever screen mode names, so a mode outside the five names the setup
 * methods write leaves every branch doing nothing.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.fragment.CFAFragment;

import java.math.BigDecimal;

import static com.pelvelin.core.CalcController.calc;
import static com.pelvelin.core.CalcController.CalcKey.DOWN;
import static com.pelvelin.core.CalcController.CalcKey.ENTER;
import static com.pelvelin.core.CalcController.CalcKey.EQUAL;
import static com.pelvelin.core.CalcController.CalcKey.RAD;
import static com.pelvelin.core.CalcController.CalcKey.SET;
import static com.pelvelin.core.CalcController.CalcKey.UP;

/**
 * Settings screens. next cycles DEC, ANGLE_UNIT, DATE, SEPARATOR, METHOD and back to DEC, and
 * previous runs the other way. Here METHOD is the AOS or Chn calculation mode set up by
 * setupCalcMethod.
 */
public class CalcSettingsFragment extends ScientificCalculator {

    private String mode = "DEC";

    public CalcSettingsFragment(CFAFragment fragment) {
        super(fragment);
    }

    private void setupAngleUnit() {
        resetIndicators();
        mode = "ANGLE_UNIT";
        // Any unit other than DEG, null included, is shown as RAD with the RAD indicator lit.
        if ("DEG".equals(calc.getAngleUnit())) {
            setResultLabel("DEG");
        } else {
            setResultLabel("RAD");
            showIndicator(RAD);
        }
        showIndicator(SET);
        showIndicator(UP);
        showIndicator(DOWN);
        display = "0";
    }

    private void setupCalcMethod() {
        resetIndicators();
        mode = "METHOD";
        if ("Chn".equals(calc.getCalcMethod())) {
            setResultLabel("Chn");
        } else {
            setResultLabel("AOS");
        }
        showIndicator(SET);
        showIndicator(UP);
        showIndicator(DOWN);
        display = "0";
    }

    private void setupDateFormat() {
        resetIndicators();
        mode = "DATE";
        // Any format other than US, null included, shows EUR. The input line gets a sample date in
        // that order, and display holds the same date in dotted form.
        if ("US".equals(calc.getDateFormat())) {
            setResultLabel("US");
            setInputText("12-31-1990");
            display = "12.3190";
        } else {
            setResultLabel("EUR");
            setInputText("31-12-1990");
            display = "31.1290";
        }
        showIndicator(SET);
        showIndicator(UP);
        showIndicator(DOWN);
    }

    private void setupDecimalPlaces() {
        resetIndicators();
        mode = "DEC";
        setResultLabel("DEC");
        // The stored count goes both into the static BaseScreen.digits and into display, e.g. 2
        // gives display "2".
        BaseScreen.digits = calc.getDecimalPlaces();
        display = "" + calc.getDecimalPlaces();
        setDisplay(display);
        // This is the only editable settings screen. unlock lets editing keys act, and ENTER and
        // EQUAL are lit because store applies only in DEC.
        newInput = true;
        unlock();
        showIndicator(EQUAL);
        showIndicator(ENTER);
        showIndicator(UP);
        showIndicator(DOWN);
    }

    private void setupSeparator() {
        resetIndicators();
        mode = "SEPARATOR";
        // region is an inherited field taken from the stored separator. Null shows as EUR, and
        // 1000 is the sample number on display.
        region = calc.getSeparator();
        if ("US".equals(region)) {
            setResultLabel("US");
        } else {
            setResultLabel("EUR");
        }
        display = "1000";
        setDisplay(display);
        showIndicator(SET);
        showIndicator(UP);
        showIndicator(DOWN);
    }

    @Override
    public void previous() {
        super.previous();
        if (mode.equals("DEC")) {
            setupCalcMethod();
        } else if (mode.equals("METHOD")) {
            setupSeparator();
        } else if (mode.equals("SEPARATOR")) {
            setupDateFormat();
        } else if (mode.equals("DATE")) {
            setupAngleUnit();
        } else if (mode.equals("ANGLE_UNIT")) {
            setupDecimalPlaces();
        }
    }

    @Override
    public void clear() {
        // Only restarts the worker; unlike the finance screen, super.clear() is not called.
        CalcController.startWorker();
    }

    @Override
    public void redraw() {
        // The input text is read before the toggle so it can be put back after setupAngleUnit or
        // setupCalcMethod. The DATE branch instead keeps the sample date its setup writes.
        String input = getInputText();
        if (mode.equals("ANGLE_UNIT")) {
            // Null counts as DEG here, so the first press on an unset unit stores RAD. The other
            // branches treat null as their first value in the same way, e.g. a null separator
            // becomes EUR.
            if (calc.getAngleUnit() == null || "DEG".equals(calc.getAngleUnit())) {
                calc.setAngleUnit("RAD");
            } else {
                calc.setAngleUnit("DEG");
            }
            setupAngleUnit();
            setInputText(input);
            super.redraw();
        } else if (mode.equals("DATE")) {
            if (calc.getDateFormat() == null || "US".equals(calc.getDateFormat())) {
                calc.setDateFormat("EUR");
            } else {
                calc.setDateFormat("US");
            }
            setupDateFormat();
            super.redraw();
        } else if (mode.equals("SEPARATOR")) {
            if (calc.getSeparator() == null || "US".equals(calc.getSeparator())) {
                calc.setSeparator("EUR");
            } else {
                calc.setSeparator("US");
            }
            setupSeparator();
            super.redraw();
        } else if (mode.equals("METHOD")) {
            if (calc.getCalcMethod() == null || "Chn".equals(calc.getCalcMethod())) {
                calc.setCalcMethod("AOS");
            } else {
                calc.setCalcMethod("Chn");
            }
            setupCalcMethod();
            setInputText(input);
            super.redraw();
        }
        // Runs in every mode, including DEC, where nothing is toggled.
        CalcController.saveState();
    }

    @Override
    public void next() {
        super.next();
        if (mode.equals("DEC")) {
            setupAngleUnit();
        } else if (mode.equals("ANGLE_UNIT")) {
            setupDateFormat();
        } else if (mode.equals("DATE")) {
            setupSeparator();
        } else if (mode.equals("SEPARATOR")) {
            setupCalcMethod();
        } else if (mode.equals("METHOD")) {
            setupDecimalPlaces();
        }
    }


    @Override
    public void reset() {
        CalcController.resetSettings();
        start();
    }

    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        if (mode.equals("DEC")) {
            setupDecimalPlaces();
        } else if (mode.equals("ANGLE_UNIT")) {
            setupAngleUnit();
        } else if (mode.equals("DATE")) {
            setupDateFormat();
        } else if (mode.equals("SEPARATOR")) {
            setupSeparator();
        } else if (mode.equals("METHOD")) {
            setupCalcMethod();
        }
    }

    @Override
    public void store() {
        if (mode.equals("DEC")) {
            super.store();
            BigDecimal entered = new BigDecimal(display);
            // Rounds half up to a whole count: "2.5" becomes 3 and is saved, "9.5" becomes 10 and
            // shows error 4, and "-0.4" becomes 0 and is accepted. A display that is not a number
            // makes the BigDecimal constructor throw NumberFormatException.
            int newValue = entered.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            if (newValue < 0 || newValue > 9) {
                showError("4");
            } else {
                calc.setDecimalPlaces(newValue);
                CalcController.saveState();
                setupDecimalPlaces();
            }
        }
    }

    @Override
    public void start() {
        super.start();
        setupDecimalPlaces();
    }
}
