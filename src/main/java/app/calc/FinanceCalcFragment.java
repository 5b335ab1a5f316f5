/*
 * Runs a depreciation worksheet over the shared calc object, with mode naming the screen: METHOD,
 * LIF, then M01 or DT1, CST, SAL, YR, and the computed DEP, RBV and RDV. Input screens show the
 * stored value or a default. store validates the value, saves it with an ENTER marker and rebuilds
 * the screen. Result screens pass every input plus mode to JndiUtil.depreciation and clear the
 * markers on success. next and previous pick DT1 over M01 only when the method is SLF, and redraw
 * cycles the method only on the METHOD screen.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;

import static com.pelvelin.core.CalcController.calc;
import static com.pelvelin.core.CalcController.CalcKey.DOWN;
import static com.pelvelin.core.CalcController.CalcKey.ENTER;
import static com.pelvelin.core.CalcController.CalcKey.EQUAL;
import static com.pelvelin.core.CalcController.CalcKey.SET;
import static com.pelvelin.core.CalcController.CalcKey.STAR;
import static com.pelvelin.core.CalcController.CalcKey.TRIANGLE;
import static com.pelvelin.core.CalcController.CalcKey.UP;

public class FinanceCalcFragment extends ScientificCalculator {

    /**
     * Starts on METHOD. The result screens also hand this string to calculate, so it is part of
     * every depreciation request.
     */
    private String mode = "METHOD";

    public FinanceCalcFragment(CFAFragment fragment) {
        super(fragment);
    }

    private void setupLifMode() {
        mode = "LIF";
        setResultLabel("LIF");
        // A null life shows the default 1. This input screen does not reset indicators first, as
        // is true of all of them; only setupMethodMode calls resetIndicators.
        display = calc.getLife() == null ? "1" : calc.getLife().toPlainString();
        setDisplay(display);
        newInput = true;
        unlock();
        showIndicator(UP);
        showIndicator(DOWN);
        showIndicator(ENTER);
        showIndicator(EQUAL);
        // TRIANGLE marks a value the user stored with ENTER. clearMarks drops these markers after
        // a result is computed, so the indicator stays off until the value is stored again.
        if (InputMode.ENTER.name().equals(calc.getLifeInputMode())) {
            showIndicator(TRIANGLE);
        }
    }

    private void setupM01Mode() {
        mode = "M01";
        setResultLabel("M01");
        // A null start month shows 1; store accepts only values from 1 to 13.
        display = calc.getStartMonth() == null ? "1" : calc.getStartMonth().toPlainString();
        setDisplay(display);
        newInput = true;
        unlock();
        showIndicator(UP);
        showIndicator(DOWN);
        showIndicator(ENTER);
        showIndicator(EQUAL);
        if (InputMode.ENTER.name().equals(calc.getStartMonthInputMode())) {
            showIndicator(TRIANGLE);
        }
    }

    private void setupMethodMode() {
        resetIndicators();
        mode = "METHOD";
        // The method name itself becomes the label. A null or unknown method takes the locked path
        // that has no rate.
        String method = calc.getDepreciationMethod();
        setResultLabel(method);
        // Locked by default, because only DB, DBX and DBF have a rate to edit. SL, SYD and SLF
        // keep display at 0 and never reach setDisplay.
        lock();
        showIndicator(SET);
        showIndicator(UP);
        showIndicator(DOWN);
        display = "0";
        if ("DB".equals(method) || "DBX".equals(method) || "DBF".equals(method)) {
            if ("DB".equals(method)) {
                // Each method keeps its own rate and marker. An unset rate shows 200, e.g. a fresh
                // DBX screen displays 200 with no TRIANGLE.
                display = calc.getDbRate() != null ? calc.getDbRate().toPlainString() : "200";
                if (InputMode.ENTER.name().equals(calc.getDbRateInputMode())) {
                    showIndicator(TRIANGLE);
                }
            } else if ("DBX".equals(method)) {
                display = calc.getDbxRate() != null ? calc.getDbxRate().toPlainString() : "200";
                if (InputMode.ENTER.name().equals(calc.getDbxRateInputMode())) {
                    showIndicator(TRIANGLE);
                }
            } else {
                display = calc.getDbfRate() != null ? calc.getDbfRate().toPlainString() : "200";
                if (InputMode.ENTER.name().equals(calc.getDbfRateInputMode())) {
                    showIndicator(TRIANGLE);
                }
            }
            setDisplay(display);
            newInput = true;
            unlock();
            showIndicator(ENTER);
            showIndicator(EQUAL);
        }
    }

    private void setupRbvMode() {
        // Set before calculate, which passes mode as its last argument, so the RBV request differs
        // from DEP and RDV only by this string.
        mode = "RBV";
        setResultLabel("RBV");
        // calculate throws if any input is still null. The error is shown, and the return skips
        // clearMarks, so the ENTER markers survive a failed result.
        try {
            display = calculate();
            setDisplay(display);
            newInput = true;
        } catch (Exception e) {
            showError(e.getMessage());
            return;
        }
        showIndicator(UP);
        showIndicator(DOWN);
        showIndicator(STAR);
        showIndicator(EQUAL);
        clearMarks();
    }

    private void setupRdvMode() {
        // Same flow as setupRbvMode, with RDV as the string sent to calculate.
        mode = "RDV";
        setResultLabel("RDV");
        try {
            display = calculate();
            setDisplay(display);
            newInput = true;
        } catch (Exception e) {
            showError(e.getMessage());
            return;
        }
        showIndicator(UP);
        showIndicator(DOWN);
        showIndicator(STAR);
        showIndicator(EQUAL);
        clearMarks();
    }

    private void setupSalMode() {
        mode = "SAL";
        setResultLabel("SAL");
        display = calc.getSalvage() == null ? "0" : calc.getSalvage().toPlainString();
        setDisplay(display);
        newInput = true;
        unlock();
        showIndicator(UP);
        showIndicator(DOWN);
        showIndicator(ENTER);
        showIndicator(EQUAL);
        if (InputMode.ENTER.name().equals(calc.getSalvageInputMode())) {
            showIndicator(TRIANGLE);
        }
    }

    private void setupYrMode() {
        mode = "YR";
        setResultLabel("YR");
        display = calc.getYear() == null ? "1" : calc.getYear().toPlainString();
        setDisplay(display);
        newInput = true;
        unlock();
        showIndicator(UP);
        showIndicator(DOWN);
        showIndicator(ENTER);
        showIndicator(EQUAL);
        if (InputMode.ENTER.name().equals(calc.getYearInputMode())) {
            showIndicator(TRIANGLE);
        }
    }

    /**
     * Reads every input at once. A null life, start month, cost, salvage, year or any of the three
     * rates throws NullPointerException from doubleValue, even when the chosen method does not use
     * it, and the callers catch it and show its message. The start date is always sent in European
     * order, whatever the date format, which works because store saves both orders.
     */
    private String calculate() {
        return JndiUtil.depreciation(
                calc.getDepreciationMethod(),
                calc.getDbRate().doubleValue(),
                calc.getDbxRate().doubleValue(),
                calc.getDbfRate().doubleValue(),
                calc.getLife().doubleValue(),
                calc.getStartMonth().doubleValue(),
                calc.getStartDateEu(),
                calc.getCost().doubleValue(),
                calc.getSalvage().doubleValue(),
                calc.getYear().doubleValue(),
                mode);
    }

    private void setupCstMode() {
        mode = "CST";
        setResultLabel("CST");
        // A null cost shows 0; store accepts zero but rejects negative values.
        display = calc.getCost() == null ? "0" : calc.getCost().toPlainString();
        setDisplay(display);
        newInput = true;
        unlock();
        showIndicator(UP);
        showIndicator(DOWN);
        showIndicator(ENTER);
        showIndicator(EQUAL);
        if (InputMode.ENTER.name().equals(calc.getCostInputMode())) {
            showIndicator(TRIANGLE);
        }
    }

    private void setupDepMode() {
        mode = "DEP";
        setResultLabel("DEP");
        // Same flow as setupRbvMode, with DEP as the string sent to calculate.
        try {
            display = calculate();
            setDisplay(display);
            newInput = true;
        } catch (Exception e) {
            showError(e.getMessage());
            return;
        }
        showIndicator(UP);
        showIndicator(DOWN);
        showIndicator(STAR);
        showIndicator(EQUAL);
        clearMarks();
    }

    private void setupDt1Mode() {
        mode = "DT1";
        setResultLabel("DT1");
        display = calc.getStartDateUs() == null ? "" : calc.getStartDateUs();
        // The date format picks which stored order to show, with a sample date as the default.
        // display keeps the dotted value, and the input line shows it through formatDate.
        if ("US".equalsIgnoreCase(calc.getDateFormat())) {
            display = calc.getStartDateUs() == null ? "12.3190" : calc.getStartDateUs();
        } else {
            display = calc.getStartDateEu() == null ? "31.1290" : calc.getStartDateEu();
        }
        // A date that formatDate rejects is skipped silently, so the earlier input text stays on
        // screen.
        try {
            setInputText(CalcController.formatDate(display));
        } catch (Exception e) {
        }
        newInput = true;
        unlock();
        showIndicator(UP);
        showIndicator(DOWN);
        showIndicator(ENTER);
        showIndicator(EQUAL);
        if (InputMode.ENTER.name().equals(calc.getStartDateInputMode())) {
            showIndicator(TRIANGLE);
        }
    }

    @Override
    public void previous() {
        // Walks backward: METHOD wraps to RDV, both DT1 and M01 return to LIF, and CST chooses DT1
        // or M01 by the method, as next does.
        super.previous();
        if ("METHOD".equals(mode)) {
            setupRdvMode();
        } else if ("RDV".equals(mode)) {
            setupRbvMode();
        } else if ("RBV".equals(mode)) {
            setupDepMode();
        } else if ("DEP".equals(mode)) {
            setupYrMode();
        } else if ("YR".equals(mode)) {
            setupSalMode();
        } else if ("SAL".equals(mode)) {
            setupCstMode();
        } else if ("CST".equals(mode)) {
            if ("SLF".equals(calc.getDepreciationMethod())) {
                setupDt1Mode();
            } else {
                setupM01Mode();
            }
        } else if ("DT1".equals(mode)) {
            setupLifMode();
        } else if ("M01".equals(mode)) {
            setupLifMode();
        } else if ("LIF".equals(mode)) {
            setupMethodMode();
        }
    }

    @Override
    public void clear() {
        // Unlike the settings screen, the inherited clear runs before the worker restarts.
        super.clear();
        CalcController.startWorker();
    }

    @Override
    public void redraw() {
        // Only the METHOD screen cycles. On any other screen redraw does nothing, not even save.
        if (!"METHOD".equals(mode)) {
            return;
        }
        // Cycle: SL, SYD, DB, DBX, then SLF when the date format or separator is EUR, else back to
        // SL. SLF goes on to DBF only with extendedFunctions, and DBF returns to SL. With US
        // settings the loop is SL, SYD, DB, DBX, SL. A null or other method is left unchanged but
        // is still saved and redrawn.
        if ("SL".equals(calc.getDepreciationMethod())) {
            calc.setDepreciationMethod("SYD");
        } else if ("SYD".equals(calc.getDepreciationMethod())) {
            calc.setDepreciationMethod("DB");
        } else if ("DB".equals(calc.getDepreciationMethod())) {
            calc.setDepreciationMethod("DBX");
        } else if ("DBX".equals(calc.getDepreciationMethod())) {
            if ("EUR".equalsIgnoreCase(calc.getDateFormat()) || "EUR".equalsIgnoreCase(calc.getSeparator())) {
                calc.setDepreciationMethod("SLF");
            } else {
                calc.setDepreciationMethod("SL");
            }
        } else if ("SLF".equals(calc.getDepreciationMethod())) {
            if (CalcController.extendedFunctions) {
                calc.setDepreciationMethod("DBF");
            } else {
                calc.setDepreciationMethod("SL");
            }
        } else if ("DBF".equals(calc.getDepreciationMethod())) {
            calc.setDepreciationMethod("SL");
        }
        CalcController.saveState();
        super.redraw();
        // Rebuilding afterwards shows the new method and loads its rate, if it has one.
        setupMethodMode();
    }

    @Override
    public void next() {
        super.next();
        // Walks forward. After RDV it returns to YR, not METHOD, so repeated presses loop YR, DEP,
        // RBV, RDV.
        if ("METHOD".equals(mode)) {
            setupLifMode();
        } else if ("LIF".equals(mode)) {
            if ("SLF".equals(calc.getDepreciationMethod())) {
                setupDt1Mode();
            } else {
                setupM01Mode();
            }
        } else if ("M01".equals(mode)) {
            setupCstMode();
        } else if ("DT1".equals(mode)) {
            setupCstMode();
        } else if ("CST".equals(mode)) {
            setupSalMode();
        } else if ("SAL".equals(mode)) {
            setupYrMode();
        } else if ("YR".equals(mode)) {
            setupDepMode();
        } else if ("DEP".equals(mode)) {
            setupRbvMode();
        } else if ("RBV".equals(mode)) {
            setupRdvMode();
        } else if ("RDV".equals(mode)) {
            setupYrMode();
        }
    }

    @Override
    public void reset() {
        // Factors are reset with false, then start() returns to the METHOD screen.
        CalcController.resetFactors(false);
        start();
    }

    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        // Rebuilds the current screen. On DEP, RBV or RDV this recomputes and, on success, clears
        // the ENTER markers.
        if ("METHOD".equals(mode)) {
            setupMethodMode();
        } else if ("LIF".equals(mode)) {
            setupLifMode();
        } else if ("M01".equals(mode)) {
            setupM01Mode();
        } else if ("DT1".equals(mode)) {
            setupDt1Mode();
        } else if ("CST".equals(mode)) {
            setupCstMode();
        } else if ("SAL".equals(mode)) {
            setupSalMode();
        } else if ("YR".equals(mode)) {
            setupYrMode();
        } else if ("DEP".equals(mode)) {
            setupDepMode();
        } else if ("RBV".equals(mode)) {
            setupRbvMode();
        } else if ("RDV".equals(mode)) {
            setupRdvMode();
        }
    }

    @Override
    public void store() {
        if ("LIF".equals(mode)) {
            // Life must be positive: "0" or "-2" shows error 4, while "7.5" is saved. Each branch
            // checks the range before super.store(), except DT1.
            BigDecimal value = new BigDecimal(display);
            if (value.doubleValue() > 0d) {
                super.store();
                calc.setLife(new BigDecimal(display));
                calc.setLifeInputMode(InputMode.ENTER.name());
                CalcController.saveState();
                setupLifMode();
            } else {
                showError("4");
            }
        } else if ("M01".equals(mode)) {
            BigDecimal value = new BigDecimal(display);
            // Accepts 1 through 13 inclusive, e.g. 13 is saved while 0.5 or 14 shows error 4.
            if (value.doubleValue() < 1d || value.doubleValue() > 13) {
                showError("4");
            } else {
                super.store();
                calc.setStartMonth(new BigDecimal(display));
                calc.setStartMonthInputMode(InputMode.ENTER.name());
                CalcController.saveState();
                setupM01Mode();
            }
        } else if ("DT1".equals(mode)) {
            // super.store() runs before the date check here, so it has already run even when
            // formatDate throws and the error is shown.
            super.store();
            try {
                // formatDate is called only to validate the date. Its result is dropped, and its
                // exception message becomes the error text.
                CalcController.formatDate(display);
            } catch (Exception e) {
                showError(e.getMessage());
                return;
            }
            // keep the date in both US and European order
            if ("US".equalsIgnoreCase(calc.getDateFormat())) {
                calc.setStartDateUs(display);
                // formatDottedDate gives the other order of the entered date, so calculate can
                // always read the European form.
                calc.setStartDateEu(BaseScreen.formatDottedDate(display));
            } else {
                calc.setStartDateEu(display);
                calc.setStartDateUs(BaseScreen.formatDottedDate(display));
            }
            calc.setStartDateInputMode(InputMode.ENTER.name());
            CalcController.saveState();
            setupDt1Mode();
        } else if ("CST".equals(mode)) {
            BigDecimal value = new BigDecimal(display);
            // Cost and salvage accept zero but reject negatives, while the year below must be
            // strictly positive.
            if (value.doubleValue() < 0d) {
                showError("4");
            } else {
                super.store();
                calc.setCost(new BigDecimal(display));
                calc.setCostInputMode(InputMode.ENTER.name());
                CalcController.saveState();
                setupCstMode();
            }
        } else if ("SAL".equals(mode)) {
            BigDecimal value = new BigDecimal(display);
            if (value.doubleValue() < 0d) {
                showError("4");
            } else {
                super.store();
                calc.setSalvage(new BigDecimal(display));
                calc.setSalvageInputMode(InputMode.ENTER.name());
                CalcController.saveState();
                setupSalMode();
            }
        } else if ("YR".equals(mode)) {
            BigDecimal value = new BigDecimal(display);
            if (value.doubleValue() <= 0d) {
                showError("4");
            } else {
                super.store();
                calc.setYear(new BigDecimal(display));
                calc.setYearInputMode(InputMode.ENTER.name());
                CalcController.saveState();
                setupYrMode();
            }
        } else if ("METHOD".equals(mode)) {
            // Only DB, DBX and DBF hold a rate, so on SL, SYD or SLF store does nothing. Unlike
            // the other inputs, the rate is saved without a range check.
            if ("DB".equals(calc.getDepreciationMethod())) {
                super.store();
                calc.setDbRate(new BigDecimal(display));
                calc.setDbRateInputMode(InputMode.ENTER.name());
                CalcController.saveState();
                setupMethodMode();
            } else if ("DBX".equals(calc.getDepreciationMethod())) {
                super.store();
                calc.setDbxRate(new BigDecimal(display));
                calc.setDbxRateInputMode(InputMode.ENTER.name());
                CalcController.saveState();
                setupMethodMode();
            } else if ("DBF".equals(calc.getDepreciationMethod())) {
                super.store();
                calc.setDbfRate(new BigDecimal(display));
                calc.setDbfRateInputMode(InputMode.ENTER.name());
                CalcController.saveState();
                setupMethodMode();
            }
        }
    }

    @Override
    public void start() {
        super.start();
        // Every start opens on METHOD, whatever screen was active before.
        setupMethodMode();
    }

    // drops the entered markers of all inputs
    protected void clearMarks() {
        // Runs only after a result was computed without error, so a marker means the value was
        // entered since the last result.
        calc.setDbRateInputMode(null);
        calc.setDbxRateInputMode(null);
        calc.setDbfRateInputMode(null);
        calc.setLifeInputMode(null);
        calc.setStartMonthInputMode(null);
        calc.setStartDateInputMode(null);
        calc.setCostInputMode(null);
        calc.setSalvageInputMode(null);
        calc.setYearInputMode(null);
    }

    // the counterpart of unlock: keys that edit the display are ignored until unlock runs
    private void lock() {
        locked = true;
    }

    @Override
    public void compute() {
        // Only YR reacts, and other modes ignore compute. The year is raised by one, e.g. "3"
        // becomes "4" and "2.5" becomes "3.5". It is then saved with an ENTER marker and the
        // screen is rebuilt.
        if ("YR".equals(mode)) {
            display = new BigDecimal(display).add(new BigDecimal("1")).toPlainString();
            calc.setYear(new BigDecimal(display));
            calc.setYearInputMode(InputMode.ENTER.name());
            CalcController.saveState();
            setupYrMode();
        }
    }

}
