/*
 * Shows an IRR result screen, plus two further views, the reinvest rate RI and the MOD figure,
 * which are reachable only when CalcController.extendedFunctions is true. IRR is computed on
 * demand by computeCashFlow("IRR") and stored in calc with a COMPUTE mark. RI is typed in and
 * stored with an ENTER mark. MOD is never stored: it is recomputed by computeCashFlow each time
 * its view is drawn, including on every state change.
 */
package app.calc;

import static com.pelvelin.core.CalcController.CalcKey.COMPUTE;
import static com.pelvelin.core.CalcController.CalcKey.DOWN;
import static com.pelvelin.core.CalcController.CalcKey.ENTER;
import static com.pelvelin.core.CalcController.CalcKey.EQUAL;
import static com.pelvelin.core.CalcController.CalcKey.STAR;
import static com.pelvelin.core.CalcController.CalcKey.TRIANGLE;
import static com.pelvelin.core.CalcController.CalcKey.UP;
import static com.pelvelin.core.CalcController.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;

import java.math.BigDecimal;

public class IrrScreen extends ScientificCalculator {
    /**
     * One of "IRR", "RI" or "MOD"; start sets it back to IRR.
     */
    private String mode = "IRR";

    public IrrScreen(CFAFragment calculatorCFA) {
        super(calculatorCFA);
    }

    /**
     * STAR is always drawn here because this value is always computed. If computeCashFlow throws,
     * the error is shown and display keeps its previous text.
     */
    private void showModMode() {
        resetIndicators();
        this.mode = "MOD";
        setResultLabel("MOD");
        showIndicator(EQUAL);
        showIndicator(STAR);
        showIndicator(UP);
        showIndicator(DOWN);
        try {
            String result = CalcController.computeCashFlow("MOD");
            this.display = result;
            setDisplay(result);
        } catch (Exception e) {
            showError(e.getMessage());
        }
    }

    /**
     * A null reinvest rate shows as "0", and TRIANGLE appears only after a value has been stored.
     */
    private void showRateMode() {
        resetIndicators();
        this.mode = "RI";
        setResultLabel("RI");
        showIndicator(EQUAL);
        showIndicator(ENTER);
        showIndicator(UP);
        showIndicator(DOWN);
        if (InputMode.ENTER.name().equals(calc.getReinvestRateMode())) {
            showIndicator(TRIANGLE);
        }
        String value = calc.getReinvestRate() == null ? "0" : calc.getReinvestRate().toPlainString();
        this.display = value;
        setDisplay(value);
        this.newInput = true;
        unlock();
    }

    @Override
    public void previous() {
        // Navigation works only while CalcController.extendedFunctions is true; otherwise up and down
        // do nothing, matching showIrrResult hiding UP and DOWN. Going backwards runs IRR → MOD →
        // RI → IRR.
        if (CalcController.extendedFunctions) {
            super.previous();
            if ("MOD".equals(this.mode)) {
                showRateMode();
            } else if ("RI".equals(this.mode)) {
                showIrrResult();
            } else if ("IRR".equals(this.mode)) {
                showModMode();
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        CalcController.startWorker();
    }

    /**
     * Forward order is IRR → RI → MOD → IRR; without extendedFunctions the key does nothing.
     */
    @Override
    public void next() {
        if (CalcController.extendedFunctions) {
            super.next();
            if ("IRR".equals(this.mode)) {
                showRateMode();
            } else if ("RI".equals(this.mode)) {
                showModMode();
            } else if ("MOD".equals(this.mode)) {
                showIrrResult();
            }
        }
    }

    /**
     * Calls clearTax on the controller, then goes back to the IRR view through start.
     */
    @Override
    public void reset() {
        CalcController.clearTax();
        start();
    }

    /**
     * Redraws the current view; in MOD this reruns the computation.
     */
    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        if ("IRR".equals(this.mode)) {
            showIrrResult();
        } else if ("RI".equals(this.mode)) {
            showRateMode();
        } else if ("MOD".equals(this.mode)) {
            showModMode();
        }
    }

    /**
     * Only RI accepts a typed value, and it is saved without calling the inherited store. The
     * display text must parse as a BigDecimal.
     */
    @Override
    public void store() {
        if ("RI".equals(this.mode)) {
            calc.setReinvestRate(new BigDecimal(this.display));
            calc.setReinvestRateMode(InputMode.ENTER.name());
            CalcController.saveState();
            showRateMode();
        }
    }

    @Override
    public void start() {
        super.start();
        showIrrResult();
    }

    /**
     * UP and DOWN are drawn only when extendedFunctions is true, matching the guard in previous
     * and next.
     */
    public void showIrrResult() {
        resetIndicators();
        this.mode = "IRR";
        setResultLabel("IRR");
        showIndicator(EQUAL);
        showIndicator(COMPUTE);
        if (CalcController.extendedFunctions) {
            showIndicator(UP);
            showIndicator(DOWN);
        }
        if (InputMode.COMPUTE.name().equals(calc.getIrrMode())) {
            showIndicator(STAR);
        }
        String value = calc.getIrr() == null ? "0" : calc.getIrr().toPlainString();
        this.display = value;
        setDisplay(value);
    }

    @Override
    public void compute() {
        if ("IRR".equals(this.mode)) {
            super.compute();
            // Headings are cleared before the computation, so they stay cleared even when it
            // fails.
            CalcController.clearHeadings();
            try {
                String result = CalcController.computeCashFlow("IRR");
                // IRR and its COMPUTE mark are written only after computeCashFlow succeeds. On an
                // exception the previous IRR stays and the message is shown.
                calc.setIrr(new BigDecimal(result));
                calc.setIrrMode(InputMode.COMPUTE.name());
                CalcController.saveState();
                showIrrResult();
            } catch (Exception e) {
                showError(e.getMessage());
            }
        }
    }
}
