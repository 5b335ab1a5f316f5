/*
 * Drives a cash-flow screen that cycles through an editable interest rate (mode "I") and four
 * computed results: NPV, NFV, payback period PB and discounted payback DPB. The private mode
 * string records which view is showing. Every key handler branches on it, and each show method
 * both sets it and redraws the label, indicators and display from the shared calc state. Results
 * come from CalcController.computeCashFlow called with the mode name. Each is written back to calc
 * with a COMPUTE mark and persisted by saveState before the view redraws, so onStateChanged can
 * rebuild the same view from calc alone.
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

public class CashFlowScreen extends ScientificCalculator {
    /**
     * Current view: "I", "NPV", "NFV", "PB" or "DPB". Only the show methods change it, and
     * handlers that test none of a mode's branches simply do nothing for it.
     */
    private String mode = "I";

    public CashFlowScreen(CFAFragment calculatorCFA) {
        super(calculatorCFA);
    }

    /**
     * Result views draw COMPUTE where the rate view draws ENTER, and add STAR only when the stored
     * NPV mode equals COMPUTE's name. A null NPV shows as "0". The text is copied into display as
     * well as onto the screen, so display always mirrors what is shown.
     */
    private void showNpv() {
        resetIndicators();
        this.mode = "NPV";
        setResultLabel("NPV");
        showIndicator(EQUAL);
        showIndicator(COMPUTE);
        showIndicator(UP);
        showIndicator(DOWN);
        if (InputMode.COMPUTE.name().equals(calc.getNpvMode())) {
            showIndicator(STAR);
        }
        String plainString = calc.getNpv() == null ? "0" : calc.getNpv().toPlainString();
        this.display = plainString;
        setDisplay(plainString);
    }

    /**
     * Same layout as showNpv, reading the payback period and its mode.
     */
    private void showPaybackPeriod() {
        resetIndicators();
        this.mode = "PB";
        setResultLabel("PB");
        showIndicator(EQUAL);
        showIndicator(COMPUTE);
        showIndicator(UP);
        showIndicator(DOWN);
        if (InputMode.COMPUTE.name().equals(calc.getPaybackPeriodMode())) {
            showIndicator(STAR);
        }
        String plainString = calc.getPaybackPeriod() == null ? "0" : calc.getPaybackPeriod().toPlainString();
        this.display = plainString;
        setDisplay(plainString);
    }

    /**
     * Same layout as showNpv, reading the discounted payback and its mode.
     */
    private void showDiscountedPayback() {
        resetIndicators();
        this.mode = "DPB";
        setResultLabel("DPB");
        showIndicator(EQUAL);
        showIndicator(COMPUTE);
        showIndicator(UP);
        showIndicator(DOWN);
        if (InputMode.COMPUTE.name().equals(calc.getDiscountedPaybackMode())) {
            showIndicator(STAR);
        }
        String plainString = calc.getDiscountedPayback() == null ? "0" : calc.getDiscountedPayback().toPlainString();
        this.display = plainString;
        setDisplay(plainString);
    }

    /**
     * Same layout as showNpv, reading NFV and its mode.
     */
    private void showNetFutureValue() {
        resetIndicators();
        this.mode = "NFV";
        setResultLabel("NFV");
        showIndicator(EQUAL);
        showIndicator(COMPUTE);
        showIndicator(UP);
        showIndicator(DOWN);
        if (InputMode.COMPUTE.name().equals(calc.getNfvMode())) {
            showIndicator(STAR);
        }
        String plainString = calc.getNfv() == null ? "0" : calc.getNfv().toPlainString();
        this.display = plainString;
        setDisplay(plainString);
    }

    @Override
    public void previous() {
        super.previous();
        if ("I".equals(this.mode)) {
            if (CalcController.extendedFunctions) {
                showDiscountedPayback();
            } else {
                showNpv();
            }
        } else if ("DPB".equals(this.mode)) {
            showPaybackPeriod();
        } else if ("PB".equals(this.mode)) {
            showNetFutureValue();
        } else if ("NFV".equals(this.mode)) {
            showNpv();
        } else if ("NPV".equals(this.mode)) {
            showInterestRate();
        }
    }

    @Override
    public void clear() {
        super.clear();
        CalcController.startWorker();
    }

    @Override
    public void next() {
        super.next();
        if ("I".equals(this.mode)) {
            showNpv();
        } else if ("NPV".equals(this.mode)) {
            if (CalcController.extendedFunctions) {
                showNetFutureValue();
            } else {
                showInterestRate();
            }
        } else if ("NFV".equals(this.mode)) {
            showPaybackPeriod();
        } else if ("PB".equals(this.mode)) {
            showDiscountedPayback();
        } else if ("DPB".equals(this.mode)) {
            showInterestRate();
        }
    }

    /**
     * Resets the controller's totals, then goes through start, which lands on the interest rate
     * view.
     */
    @Override
    public void reset() {
        CalcController.resetTotals();
        start();
    }

    /**
     * After the base class handles the change, the current view is rebuilt from calc, so values
     * changed elsewhere appear without a change of mode.
     */
    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        if ("I".equals(this.mode)) {
            showInterestRate();
        } else if ("NPV".equals(this.mode)) {
            showNpv();
        } else if ("NFV".equals(this.mode)) {
            showNetFutureValue();
        } else if ("PB".equals(this.mode)) {
            showPaybackPeriod();
        } else if ("DPB".equals(this.mode)) {
            showDiscountedPayback();
        }
    }

    /**
     * Only the interest rate can be entered; in result views store does nothing. The display text
     * must parse as a BigDecimal, or the constructor throws NumberFormatException after titles are
     * cleared but before the rate is set.
     */
    @Override
    public void store() {
        if ("I".equals(this.mode)) {
            super.store();
            clearMarks();
            calc.setInterestRate(new BigDecimal(this.display));
            // This ENTER mark is what makes showInterestRate draw TRIANGLE.
            calc.setInterestRateMode(InputMode.ENTER.name());
            CalcController.saveState();
            showInterestRate();
        }
    }

    @Override
    public void start() {
        super.start();
        showInterestRate();
    }

    /**
     * Clears the controller's titles; store calls it before writing a new rate.
     */
    protected void clearMarks() {
        CalcController.clearTitles();
    }

    protected void clearInputMarks() {
        CalcController.clearHeadings();
        calc.setInterestRateMode(null);
        CalcController.saveState();
    }

    @Override
    public void compute() {
        // compute() does nothing in I. In each result mode clearInputMarks runs before computeCashFlow,
        // so it has taken effect even when the computation throws.
        if ("NPV".equals(this.mode)) {
            super.compute();
            clearInputMarks();
            try {
                // The mode string doubles as the selector passed to computeCashFlow, so each
                // branch asks for the value its own view shows.
                String result = CalcController.computeCashFlow("NPV");
                // The result and its COMPUTE mark are written only after computeCashFlow succeeds.
                // On an exception the old value stays and the message is shown.
                calc.setNpv(new BigDecimal(result));
                calc.setNpvMode(InputMode.COMPUTE.name());
                CalcController.saveState();
                showNpv();
            } catch (Exception e) {
                showError(e.getMessage());
            }
        } else if ("NFV".equals(this.mode)) {
            // The NFV, PB and DPB branches repeat the NPV pattern, each with its own setter, mark
            // and view.
            super.compute();
            clearInputMarks();
            try {
                String result = CalcController.computeCashFlow("NFV");
                calc.setNfv(new BigDecimal(result));
                calc.setNfvMode(InputMode.COMPUTE.name());
                CalcController.saveState();
                showNetFutureValue();
            } catch (Exception e) {
                showError(e.getMessage());
            }
        } else if ("PB".equals(this.mode)) {
            super.compute();
            clearInputMarks();
            try {
                String result = CalcController.computeCashFlow("PB");
                calc.setPaybackPeriod(new BigDecimal(result));
                calc.setPaybackPeriodMode(InputMode.COMPUTE.name());
                CalcController.saveState();
                showPaybackPeriod();
            } catch (Exception e) {
                showError(e.getMessage());
            }
        } else if ("DPB".equals(this.mode)) {
            super.compute();
            clearInputMarks();
            try {
                String result = CalcController.computeCashFlow("DPB");
                calc.setDiscountedPayback(new BigDecimal(result));
                calc.setDiscountedPaybackMode(InputMode.COMPUTE.name());
                CalcController.saveState();
                showDiscountedPayback();
            } catch (Exception e) {
                showError(e.getMessage());
            }
        }
    }

    /**
     * Unlike the result views, this view draws ENTER rather than COMPUTE and marks an entered rate
     * with TRIANGLE. It is also the only view here that sets newInput and calls unlock. A null
     * rate shows as "0".
     */
    public void showInterestRate() {
        resetIndicators();
        this.mode = "I";
        setResultLabel("I");
        showIndicator(EQUAL);
        showIndicator(ENTER);
        showIndicator(UP);
        showIndicator(DOWN);
        if (InputMode.ENTER.name().equals(calc.getInterestRateMode())) {
            showIndicator(TRIANGLE);
        }
        String plainString = calc.getInterestRate() == null ? "0" : calc.getInterestRate().toPlainString();
        this.display = plainString;
        setDisplay(plainString);
        this.newInput = true;
        unlock();
    }
}
