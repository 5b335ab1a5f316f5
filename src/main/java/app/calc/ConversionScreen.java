/*
 * Runs an interest conversion screen over three values held in calc: nominal rate (NOM), effective
 * rate (EFF) and periods per year (C/Y). The mode string picks the view, and each setup method
 * sets it, draws the indicators and copies the stored value into display. NOM and EFF can be typed
 * in or computed from the other values through JndiUtil.interestConversion, while C/Y can only be
 * typed in. Every change is persisted with saveState. The ENTER or COMPUTE mark on each value
 * decides whether TRIANGLE or STAR is drawn.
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
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;

public class ConversionScreen extends ScientificCalculator {
    /**
     * One of "NOM", "EFF" or "C/Y"; the screen opens on NOM.
     */
    private String mode = "NOM";

    public ConversionScreen(CFAFragment calculatorCFA) {
        super(calculatorCFA);
    }

    /**
     * A null periods value shows as "1", whereas the rates show "0". No COMPUTE indicator is drawn
     * here, since compute has no C/Y branch.
     */
    private void setupPeriodsPerYear() {
        resetIndicators();
        this.mode = "C/Y";
        setResultLabel("C/Y");
        unlock();
        showIndicator(EQUAL);
        showIndicator(ENTER);
        showIndicator(UP);
        showIndicator(DOWN);
        if (InputMode.ENTER.name().equals(calc.getPeriodsPerYearMode())) {
            showIndicator(TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(calc.getPeriodsPerYearMode())) {
            showIndicator(STAR);
        }
        String value = calc.getPeriodsPerYear() == null ? "1" : calc.getPeriodsPerYear().toPlainString();
        this.display = value;
        setDisplay(value);
        this.newInput = true;
    }

    /**
     * An ENTER mark draws TRIANGLE and a COMPUTE mark draws STAR; with no mark neither is shown.
     */
    private void setupEffectiveRate() {
        resetIndicators();
        this.mode = "EFF";
        setResultLabel("EFF");
        unlock();
        showIndicator(EQUAL);
        showIndicator(COMPUTE);
        showIndicator(ENTER);
        showIndicator(UP);
        showIndicator(DOWN);
        if (InputMode.ENTER.name().equals(calc.getEffectiveRateMode())) {
            showIndicator(TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(calc.getEffectiveRateMode())) {
            showIndicator(STAR);
        }
        String value = calc.getEffectiveRate() == null ? "0" : calc.getEffectiveRate().toPlainString();
        this.display = value;
        setDisplay(value);
        this.newInput = true;
    }

    private void setupNominalRate() {
        resetIndicators();
        this.mode = "NOM";
        setResultLabel("NOM");
        unlock();
        showIndicator(EQUAL);
        showIndicator(COMPUTE);
        showIndicator(ENTER);
        showIndicator(UP);
        showIndicator(DOWN);
        if (InputMode.ENTER.name().equals(calc.getNominalRateMode())) {
            showIndicator(TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(calc.getNominalRateMode())) {
            showIndicator(STAR);
        }
        String value = calc.getNominalRate() == null ? "0" : calc.getNominalRate().toPlainString();
        this.display = value;
        setDisplay(value);
        this.newInput = true;
    }

    /**
     * Backwards the ring runs NOM → C/Y → EFF → NOM, the reverse of next.
     */
    @Override
    public void previous() {
        super.previous();
        if ("NOM".equals(this.mode)) {
            setupPeriodsPerYear();
        } else if ("C/Y".equals(this.mode)) {
            setupEffectiveRate();
        } else if ("EFF".equals(this.mode)) {
            setupNominalRate();
        }
    }

    @Override
    public void clear() {
        super.clear();
        CalcController.startWorker();
    }

    /**
     * Forward order is NOM → EFF → C/Y → NOM.
     */
    @Override
    public void next() {
        super.next();
        if ("NOM".equals(this.mode)) {
            setupEffectiveRate();
        } else if ("EFF".equals(this.mode)) {
            setupPeriodsPerYear();
        } else if ("C/Y".equals(this.mode)) {
            setupNominalRate();
        }
    }

    /**
     * Resets the controller's report, then start returns to the NOM view.
     */
    @Override
    public void reset() {
        CalcController.resetReport();
        start();
    }

    /**
     * Redraws the current view from calc after the base handling, so values changed elsewhere
     * appear on screen.
     */
    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        if ("NOM".equals(this.mode)) {
            setupNominalRate();
        } else if ("EFF".equals(this.mode)) {
            setupEffectiveRate();
        } else if ("C/Y".equals(this.mode)) {
            setupPeriodsPerYear();
        }
    }

    /**
     * Before anything is stored, any value marked as computed loses that mark while entered marks
     * stay, and the value typed then gets its own ENTER mark. In NOM or EFF the display must parse
     * as a BigDecimal, or a NumberFormatException ends the call after the computed marks are
     * already cleared.
     */
    @Override
    public void store() {
        clearComputed();
        if ("NOM".equals(this.mode)) {
            super.store();
            calc.setNominalRate(new BigDecimal(this.display));
            calc.setNominalRateMode(InputMode.ENTER.name());
            CalcController.saveState();
            setupNominalRate();
        } else if ("EFF".equals(this.mode)) {
            super.store();
            calc.setEffectiveRate(new BigDecimal(this.display));
            calc.setEffectiveRateMode(InputMode.ENTER.name());
            CalcController.saveState();
            setupEffectiveRate();
        } else if ("C/Y".equals(this.mode)) {
            // periods per year must be positive
            if (new BigDecimal(this.display).doubleValue() > 0.0d) {
                super.store();
                calc.setPeriodsPerYear(new BigDecimal(this.display));
                calc.setPeriodsPerYearMode(InputMode.ENTER.name());
                CalcController.saveState();
                setupPeriodsPerYear();
                return;
            }
            showError("4");
        }
    }

    @Override
    public void start() {
        super.start();
        setupNominalRate();
    }

    /**
     * Drops the marks on all three values, entered ones included, then saves. Because compute
     * calls it first, afterwards only the value just computed carries a mark.
     */
    protected void clearMarks() {
        calc.setNominalRateMode(null);
        calc.setEffectiveRateMode(null);
        calc.setPeriodsPerYearMode(null);
        CalcController.saveState();
    }

    /**
     * Removes COMPUTE marks only, checking each value separately, then saves once; ENTER marks are
     * left alone.
     */
    protected void clearComputed() {
        InputMode inputMode = InputMode.COMPUTE;
        if (inputMode.name().equals(calc.getNominalRateMode())) {
            calc.setNominalRateMode(null);
        }
        if (inputMode.name().equals(calc.getEffectiveRateMode())) {
            calc.setEffectiveRateMode(null);
        }
        if (inputMode.name().equals(calc.getPeriodsPerYearMode())) {
            calc.setPeriodsPerYearMode(null);
        }
        CalcController.saveState();
    }

    /**
     * All three values are read before the mode check, so they are read in C/Y too, where nothing
     * further happens. The current mode string is passed as the fourth argument, and the result is
     * stored as the value named by that mode.
     */
    @Override
    public void compute() {
        double nominalRate = calc.getNominalRate().doubleValue();
        double effectiveRate = calc.getEffectiveRate().doubleValue();
        double periodsPerYear = calc.getPeriodsPerYear().doubleValue();
        if ("NOM".equals(this.mode)) {
            // Marks are cleared before the conversion runs, so if it throws the old value stays
            // but none of the three values carries a mark any more.
            clearMarks();
            String result;
            try {
                result = JndiUtil.interestConversion(nominalRate, effectiveRate, periodsPerYear, this.mode);
            } catch (Exception e) {
                showError(e.getMessage());
                return;
            }
            calc.setNominalRate(new BigDecimal(result));
            calc.setNominalRateMode(InputMode.COMPUTE.name());
            CalcController.saveState();
            setupNominalRate();
        } else if ("EFF".equals(this.mode)) {
            clearMarks();
            String result;
            try {
                result = JndiUtil.interestConversion(nominalRate, effectiveRate, periodsPerYear, this.mode);
            } catch (Exception e) {
                showError(e.getMessage());
                return;
            }
            calc.setEffectiveRate(new BigDecimal(result));
            calc.setEffectiveRateMode(InputMode.COMPUTE.name());
            CalcController.saveState();
            setupEffectiveRate();
        }
    }
}
