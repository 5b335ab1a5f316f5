/*
 * Runs a five-field break-even worksheet for fixed cost (FC), variable cost (VC), price (P),
 * profit (PFT) and quantity (Q) on top of the scientific calculator. The `mode` string picks the
 * active field, and next/previous move through the fields in a ring. Each select method redraws
 * the display and indicators from the shared `CalcController.calc` state. `store` writes the
 * display into the active field and marks it as entered, while `compute` passes all five values to
 * `JndiUtil.breakEven` and marks the returned value as computed. Every write is followed by
 * `CalcController.saveState()` and a redraw of the same field.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;

public class FinanceFragment extends ScientificCalculator {
    /**
     * Active field key, one of "FC", "VC", "P", "PFT" or "Q", and every if-chain below compares
     * against these exact strings. Any other value would make next, previous, store and compute do
     * nothing beyond their super calls.
     */
    private String mode = "FC";

    public FinanceFragment(CFAFragment fragment) {
        super(fragment);
    }

    /**
     * Makes quantity the active field: clears the indicators, shows the label and the fixed set of
     * key indicators, then adds TRIANGLE when the value was entered or STAR when it was computed.
     * A null source shows neither mark.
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
        if (InputMode.ENTER.name().equals(CalcController.calc.getBreakEvenQuantitySource())) {
            showIndicator(CalcKey.TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(CalcController.calc.getBreakEvenQuantitySource())) {
            showIndicator(CalcKey.STAR);
        }
        // A field that was never set shows as "0"; toPlainString avoids exponent notation, so a
        // stored BigDecimal("1E+3") shows as "1000".
        display = (CalcController.calc.getBreakEvenQuantity() == null ? new BigDecimal("0") : CalcController.calc.getBreakEvenQuantity()).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    /**
     * Same steps as selectQMode, applied to the variable cost field and its source mark.
     */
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
        if (InputMode.ENTER.name().equals(CalcController.calc.getBreakEvenVariableCostSource())) {
            showIndicator(CalcKey.TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(CalcController.calc.getBreakEvenVariableCostSource())) {
            showIndicator(CalcKey.STAR);
        }
        display = (CalcController.calc.getBreakEvenVariableCost() == null ? new BigDecimal("0") : CalcController.calc.getBreakEvenVariableCost()).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    /**
     * Same steps for fixed cost, which is also the field that start and reset open on.
     */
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
        if (InputMode.ENTER.name().equals(CalcController.calc.getBreakEvenFixedCostSource())) {
            showIndicator(CalcKey.TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(CalcController.calc.getBreakEvenFixedCostSource())) {
            showIndicator(CalcKey.STAR);
        }
        display = (CalcController.calc.getBreakEvenFixedCost() == null ? new BigDecimal("0") : CalcController.calc.getBreakEvenFixedCost()).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    /**
     * Same steps for the price field and its source mark.
     */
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
        if (InputMode.ENTER.name().equals(CalcController.calc.getBreakEvenPriceSource())) {
            showIndicator(CalcKey.TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(CalcController.calc.getBreakEvenPriceSource())) {
            showIndicator(CalcKey.STAR);
        }
        display = (CalcController.calc.getBreakEvenPrice() == null ? new BigDecimal("0") : CalcController.calc.getBreakEvenPrice()).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    /**
     * Same steps for the profit field and its source mark.
     */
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
        if (InputMode.ENTER.name().equals(CalcController.calc.getBreakEvenProfitSource())) {
            showIndicator(CalcKey.TRIANGLE);
        } else if (InputMode.COMPUTE.name().equals(CalcController.calc.getBreakEvenProfitSource())) {
            showIndicator(CalcKey.STAR);
        }
        display = (CalcController.calc.getBreakEvenProfit() == null ? new BigDecimal("0") : CalcController.calc.getBreakEvenProfit()).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    @Override
    public void previous() {
        // Walks the ring backwards after the superclass step: FC to Q, Q to PFT, PFT to P, P to
        // VC, VC to FC. It must stay the exact reverse of next.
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
        // After the superclass clear, `CalcController.startWorker()` is called.
        super.clear();
        CalcController.startWorker();
    }

    @Override
    public void next() {
        // Walks the ring forwards: FC, VC, P, PFT, Q, then back to FC.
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
        // Does not call super.reset; it resets the extras and then goes through start, which calls
        // super.start and returns the worksheet to FC.
        CalcController.resetExtras();
        start();
    }

    @Override
    protected void onStateChanged() {
        // Redraws the current field without changing mode, so the display and marks reflect the
        // shared state after the superclass update.
        super.onStateChanged();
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
        // Removes only COMPUTE marks before saving. A field entered earlier keeps its TRIANGLE,
        // but a result computed from the old inputs loses its STAR once any input changes.
        clearComputedMarks();
        if ("FC".equals(mode)) {
            // The superclass store runs before `display` is parsed. `new BigDecimal(display)`
            // throws NumberFormatException if the text is not a plain decimal.
            super.store();
            CalcController.calc.setBreakEvenFixedCost(new BigDecimal(display));
            CalcController.calc.setBreakEvenFixedCostSource(InputMode.ENTER.name());
            // State is saved before the redraw, so the select call reads back the value just
            // stored.
            CalcController.saveState();
            selectFcMode();
        } else if ("VC".equals(mode)) {
            super.store();
            CalcController.calc.setBreakEvenVariableCost(new BigDecimal(display));
            CalcController.calc.setBreakEvenVariableCostSource(InputMode.ENTER.name());
            CalcController.saveState();
            selectVcMode();
        } else if ("P".equals(mode)) {
            super.store();
            CalcController.calc.setBreakEvenPrice(new BigDecimal(display));
            CalcController.calc.setBreakEvenPriceSource(InputMode.ENTER.name());
            CalcController.saveState();
            selectPMode();
        } else if ("PFT".equals(mode)) {
            super.store();
            CalcController.calc.setBreakEvenProfit(new BigDecimal(display));
            CalcController.calc.setBreakEvenProfitSource(InputMode.ENTER.name());
            CalcController.saveState();
            selectPftMode();
        } else if ("Q".equals(mode)) {
            super.store();
            CalcController.calc.setBreakEvenQuantity(new BigDecimal(display));
            CalcController.calc.setBreakEvenQuantitySource(InputMode.ENTER.name());
            CalcController.saveState();
            selectQMode();
        }
    }

    @Override
    public void start() {
        super.start();
        selectFcMode();
    }

    /**
     * Sets all five source marks to null, both entered and computed, so no field shows TRIANGLE or
     * STAR until it is stored or computed again.
     */
    protected void clearMarks() {
        CalcController.calc.setBreakEvenFixedCostSource(null);
        CalcController.calc.setBreakEvenVariableCostSource(null);
        CalcController.calc.setBreakEvenPriceSource(null);
        CalcController.calc.setBreakEvenProfitSource(null);
        CalcController.calc.setBreakEvenQuantitySource(null);
    }

    /**
     * Nulls a source mark only when it equals COMPUTE; ENTER and null marks are left unchanged.
     */
    protected void clearComputedMarks() {
        if (InputMode.COMPUTE.name().equals(CalcController.calc.getBreakEvenFixedCostSource())) {
            CalcController.calc.setBreakEvenFixedCostSource(null);
        }
        if (InputMode.COMPUTE.name().equals(CalcController.calc.getBreakEvenVariableCostSource())) {
            CalcController.calc.setBreakEvenVariableCostSource(null);
        }
        if (InputMode.COMPUTE.name().equals(CalcController.calc.getBreakEvenPriceSource())) {
            CalcController.calc.setBreakEvenPriceSource(null);
        }
        if (InputMode.COMPUTE.name().equals(CalcController.calc.getBreakEvenProfitSource())) {
            CalcController.calc.setBreakEvenProfitSource(null);
        }
        if (InputMode.COMPUTE.name().equals(CalcController.calc.getBreakEvenQuantitySource())) {
            CalcController.calc.setBreakEvenQuantitySource(null);
        }
    }

    @Override
    public void compute() {
        // The marks are cleared before the computation is attempted, so if breakEven throws, every
        // field is left without a mark.
        clearMarks();
        // All five values are read as doubles, including the field being solved for, and `mode`
        // tells breakEven which one to return. A field that was never set is null here, and
        // calling doubleValue on it throws NullPointerException. The select methods only hide that
        // case by showing "0".
        double fixedCost = CalcController.calc.getBreakEvenFixedCost().doubleValue();
        double variableCostPerUnit = CalcController.calc.getBreakEvenVariableCost().doubleValue();
        double pricePerUnit = CalcController.calc.getBreakEvenPrice().doubleValue();
        double profit = CalcController.calc.getBreakEvenProfit().doubleValue();
        double quantity = CalcController.calc.getBreakEvenQuantity().doubleValue();
        String result;
        try {
            // Only exceptions thrown by breakEven are caught; the message is shown and nothing is
            // saved or redrawn.
            result = JndiUtil.breakEven(fixedCost, variableCostPerUnit, pricePerUnit, profit, quantity, mode);
        } catch(Exception e1) {
            showError(e1.getMessage());
            return;
        }
        if ("FC".equals(mode)) {
            // The returned string is parsed back into a BigDecimal and stored in the active field
            // only, marked COMPUTE, so the next redraw shows STAR. For example, with mode "Q" only
            // the quantity field and its source change.
            CalcController.calc.setBreakEvenFixedCost(new BigDecimal(result));
            CalcController.calc.setBreakEvenFixedCostSource(InputMode.COMPUTE.name());
            CalcController.saveState();
            selectFcMode();
        } else if ("VC".equals(mode)) {
            CalcController.calc.setBreakEvenVariableCost(new BigDecimal(result));
            CalcController.calc.setBreakEvenVariableCostSource(InputMode.COMPUTE.name());
            CalcController.saveState();
            selectVcMode();
        } else if ("P".equals(mode)) {
            CalcController.calc.setBreakEvenPrice(new BigDecimal(result));
            CalcController.calc.setBreakEvenPriceSource(InputMode.COMPUTE.name());
            CalcController.saveState();
            selectPMode();
        } else if ("PFT".equals(mode)) {
            CalcController.calc.setBreakEvenProfit(new BigDecimal(result));
            CalcController.calc.setBreakEvenProfitSource(InputMode.COMPUTE.name());
            CalcController.saveState();
            selectPftMode();
        } else if ("Q".equals(mode)) {
            CalcController.calc.setBreakEvenQuantity(new BigDecimal(result));
            CalcController.calc.setBreakEvenQuantitySource(InputMode.COMPUTE.name());
            CalcController.saveState();
            selectQMode();
        }
    }
    
}
