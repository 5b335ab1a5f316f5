package app.calc;

import com.pelvelin.core.Calculator;
import com.pelvelin.core.Calculator.CalcKey;
import com.pelvelin.core.Calculator.InputMode;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;

/**
 * Break-even worksheet with five registers: FC, VC, P, PFT and Q. Each register holds a value and
 * a source of ENTER, COMPUTE or null.
 */
public class FinanceFragment extends ScientificCalculator {
    /**
     * Must be one of "FC", "VC", "P", "PFT" or "Q". Any other value makes navigation, store and
     * compute do nothing.
     */
    private String mode = "FC";

    public FinanceFragment(CFAFragment fragment) {
        super(fragment);
    }

    /**
     * Makes Q the current register and shows its value. The triangle marks an entered value, the
     * star a computed one, and a null source shows neither.
     */
    private void selectQMode() {
        resetIndicators();
        mode = "Q";
        setResultLabel("Q");
        unlock();
        showIndicator(CalcKey.EQUAL);
        showIndicator(CalcKey.COMPUTE);
        showIndicator(CalcKey.ENTER);
        showIndicator(CalcKey.UP);
        showIndicator(CalcKey.DOWN);
        if (InputMode.ENTER.name().equals(Calculator.calc.getBreakEvenQuantitySource())) {
            showIndicator(CalcKey.TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(Calculator.calc.getBreakEvenQuantitySource())) {
            showIndicator(CalcKey.STAR);
        }
        // An unset quantity is shown as 0 without being stored.
        display = (Calculator.calc.getBreakEvenQuantity() == null ? new BigDecimal("0") : Calculator.calc.getBreakEvenQuantity()).toPlainString();
        setDisplay(display);
        // The next digit typed starts a new number instead of appending to the shown value.
        newInput = true;
    }

    private void selectVcMode() {
        resetIndicators();
        mode = "VC";
        setResultLabel("VC");
        unlock();
        showIndicator(CalcKey.EQUAL);
        showIndicator(CalcKey.COMPUTE);
        showIndicator(CalcKey.ENTER);
        showIndicator(CalcKey.UP);
        showIndicator(CalcKey.DOWN);
        if (InputMode.ENTER.name().equals(Calculator.calc.getBreakEvenVariableCostSource())) {
            showIndicator(CalcKey.TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(Calculator.calc.getBreakEvenVariableCostSource())) {
            showIndicator(CalcKey.STAR);
        }
        display = (Calculator.calc.getBreakEvenVariableCost() == null ? new BigDecimal("0") : Calculator.calc.getBreakEvenVariableCost()).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    private void selectFcMode() {
        resetIndicators();
        mode = "FC";
        setResultLabel("FC");
        unlock();
        showIndicator(CalcKey.EQUAL);
        showIndicator(CalcKey.COMPUTE);
        showIndicator(CalcKey.ENTER);
        showIndicator(CalcKey.UP);
        showIndicator(CalcKey.DOWN);
        if (InputMode.ENTER.name().equals(Calculator.calc.getBreakEvenFixedCostSource())) {
            showIndicator(CalcKey.TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(Calculator.calc.getBreakEvenFixedCostSource())) {
            showIndicator(CalcKey.STAR);
        }
        display = (Calculator.calc.getBreakEvenFixedCost() == null ? new BigDecimal("0") : Calculator.calc.getBreakEvenFixedCost()).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    private void selectPMode() {
        resetIndicators();
        mode = "P";
        setResultLabel("P");
        unlock();
        showIndicator(CalcKey.EQUAL);
        showIndicator(CalcKey.COMPUTE);
        showIndicator(CalcKey.ENTER);
        showIndicator(CalcKey.UP);
        showIndicator(CalcKey.DOWN);
        if (InputMode.ENTER.name().equals(Calculator.calc.getBreakEvenPriceSource())) {
            showIndicator(CalcKey.TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(Calculator.calc.getBreakEvenPriceSource())) {
            showIndicator(CalcKey.STAR);
        }
        display = (Calculator.calc.getBreakEvenPrice() == null ? new BigDecimal("0") : Calculator.calc.getBreakEvenPrice()).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    private void selectPftMode() {
        resetIndicators();
        mode = "PFT";
        setResultLabel("PFT");
        unlock();
        showIndicator(CalcKey.EQUAL);
        showIndicator(CalcKey.COMPUTE);
        showIndicator(CalcKey.ENTER);
        showIndicator(CalcKey.UP);
        showIndicator(CalcKey.DOWN);
        if (InputMode.ENTER.name().equals(Calculator.calc.getBreakEvenProfitSource())) {
            showIndicator(CalcKey.TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(Calculator.calc.getBreakEvenProfitSource())) {
            showIndicator(CalcKey.STAR);
        }
        display = (Calculator.calc.getBreakEvenProfit() == null ? new BigDecimal("0") : Calculator.calc.getBreakEvenProfit()).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    @Override
    public void previous() {
        // Walks the registers in the reverse of next(): FC, Q, PFT, P, VC, FC. Keep both cycles as
        // mirrors of each other.
        super.previous();
        if ("FC".equals(mode)) {
            selectQMode();
        } else if ("Q".equals(mode)) {
            selectPftMode();
        } else if ("PFT".equals(mode)) {
            selectPMode();
        } else if ("P".equals(mode)) {
            selectVcMode();
        } else if ("VC".equals(mode)) {
            selectFcMode();
        }
    }

    @Override
    public void clear() {
        super.clear();
        Calculator.clearLoanExtra();
    }

    @Override
    public void next() {
        // Cycle order is FC, VC, P, PFT, Q, then back to FC.
        super.next();
        if ("FC".equals(mode)) {
            selectVcMode();
        } else if ("VC".equals(mode)) {
            selectPMode();
        } else if ("P".equals(mode)) {
            selectPftMode();
        } else if ("PFT".equals(mode)) {
            selectQMode();
        } else if ("Q".equals(mode)) {
            selectFcMode();
        }
    }

    @Override
    public void reset() {
        // Defaults are restored first so that start() displays them, and start() returns to FC.
        Calculator.resetBalanceDefaults();
        start();
    }

    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        // Redraws the current register so that its value and markers reflect the changed state.
        if ("FC".equals(mode)) {
            selectFcMode();
        } else if ("Q".equals(mode)) {
            selectQMode();
        } else if ("PFT".equals(mode)) {
            selectPftMode();
        } else if ("P".equals(mode)) {
            selectPMode();
        } else if ("VC".equals(mode)) {
            selectVcMode();
        }
    }

    @Override
    public void store() {
        // Computed markers are dropped before any entry, because a solved value may no longer
        // match its inputs once one of them changes. Entered markers are kept.
        clearComputedRegisters();
        if ("FC".equals(mode)) {
            super.store();
            // The display text is parsed as a BigDecimal, so a non-numeric display throws here.
            // super.store() runs first so its handling of the display comes before the value is
            // saved.
            Calculator.calc.setBreakEvenFixedCost(new BigDecimal(display));
            Calculator.calc.setBreakEvenFixedCostSource(InputMode.ENTER.name());
            Calculator.saveState();
            selectFcMode();
        } else if ("VC".equals(mode)) {
            super.store();
            Calculator.calc.setBreakEvenVariableCost(new BigDecimal(display));
            Calculator.calc.setBreakEvenVariableCostSource(InputMode.ENTER.name());
            Calculator.saveState();
            selectVcMode();
        } else if ("P".equals(mode)) {
            super.store();
            Calculator.calc.setBreakEvenPrice(new BigDecimal(display));
            Calculator.calc.setBreakEvenPriceSource(InputMode.ENTER.name());
            Calculator.saveState();
            selectPMode();
        } else if ("PFT".equals(mode)) {
            super.store();
            Calculator.calc.setBreakEvenProfit(new BigDecimal(display));
            Calculator.calc.setBreakEvenProfitSource(InputMode.ENTER.name());
            Calculator.saveState();
            selectPftMode();
        } else if ("Q".equals(mode)) {
            super.store();
            Calculator.calc.setBreakEvenQuantity(new BigDecimal(display));
            Calculator.calc.setBreakEvenQuantitySource(InputMode.ENTER.name());
            Calculator.saveState();
            selectQMode();
        }
    }

    @Override
    public void start() {
        super.start();
        selectFcMode();
    }

    /**
     * Clears only the source markers. The stored values stay.
     */
    protected void clearAllRegisters() {
        Calculator.calc.setBreakEvenFixedCostSource(null);
        Calculator.calc.setBreakEvenVariableCostSource(null);
        Calculator.calc.setBreakEvenPriceSource(null);
        Calculator.calc.setBreakEvenProfitSource(null);
        Calculator.calc.setBreakEvenQuantitySource(null);
    }

    /**
     * Entered values keep their ENTER marker. Only COMPUTE markers are cleared.
     */
    protected void clearComputedRegisters() {
        if (InputMode.COMPUTE.name().equals(Calculator.calc.getBreakEvenFixedCostSource())) {
            Calculator.calc.setBreakEvenFixedCostSource(null);
        }
        if (InputMode.COMPUTE.name().equals(Calculator.calc.getBreakEvenVariableCostSource())) {
            Calculator.calc.setBreakEvenVariableCostSource(null);
        }
        if (InputMode.COMPUTE.name().equals(Calculator.calc.getBreakEvenPriceSource())) {
            Calculator.calc.setBreakEvenPriceSource(null);
        }
        if (InputMode.COMPUTE.name().equals(Calculator.calc.getBreakEvenProfitSource())) {
            Calculator.calc.setBreakEvenProfitSource(null);
        }
        if (InputMode.COMPUTE.name().equals(Calculator.calc.getBreakEvenQuantitySource())) {
            Calculator.calc.setBreakEvenQuantitySource(null);
        }
    }

    @Override
    public void compute() {
        // All five source markers are cleared before solving, so after a successful compute only
        // the solved register carries the COMPUTE marker. On failure they stay cleared.
        clearAllRegisters();
        // Every register is read as a double, so digits a double cannot hold are lost before
        // solving. An unset register is not defaulted to zero here, unlike on display.
        double fixedCost = Calculator.calc.getBreakEvenFixedCost().doubleValue();
        double variableCostPerUnit = Calculator.calc.getBreakEvenVariableCost().doubleValue();
        double pricePerUnit = Calculator.calc.getBreakEvenPrice().doubleValue();
        double profit = Calculator.calc.getBreakEvenProfit().doubleValue();
        double quantity = Calculator.calc.getBreakEvenQuantity().doubleValue();
        String result;
        try {
            // The mode string tells breakEven which of the five variables to solve for. The others
            // are passed in as inputs.
            result = JndiUtil.breakEven(fixedCost, variableCostPerUnit, pricePerUnit, profit, quantity, mode);
        } catch(Exception e1) {
            // On failure the message is shown and no register value is changed.
            showError(e1.getMessage());
            return;
        }
        // The result string is parsed with new BigDecimal, so it must be a plain decimal number or
        // parsing throws.
        if ("FC".equals(mode)) {
            Calculator.calc.setBreakEvenFixedCost(new BigDecimal(result));
            Calculator.calc.setBreakEvenFixedCostSource(InputMode.COMPUTE.name());
            Calculator.saveState();
            selectFcMode();
        } else if ("VC".equals(mode)) {
            Calculator.calc.setBreakEvenVariableCost(new BigDecimal(result));
            Calculator.calc.setBreakEvenVariableCostSource(InputMode.COMPUTE.name());
            Calculator.saveState();
            selectVcMode();
        } else if ("P".equals(mode)) {
            Calculator.calc.setBreakEvenPrice(new BigDecimal(result));
            Calculator.calc.setBreakEvenPriceSource(InputMode.COMPUTE.name());
            Calculator.saveState();
            selectPMode();
        } else if ("PFT".equals(mode)) {
            Calculator.calc.setBreakEvenProfit(new BigDecimal(result));
            Calculator.calc.setBreakEvenProfitSource(InputMode.COMPUTE.name());
            Calculator.saveState();
            selectPftMode();
        } else if ("Q".equals(mode)) {
            Calculator.calc.setBreakEvenQuantity(new BigDecimal(result));
            Calculator.calc.setBreakEvenQuantitySource(InputMode.COMPUTE.name());
            Calculator.saveState();
            selectQMode();
        }
    }
    
}
