/*
 * Adds entry, recall and solving of five linked values (N, I/Y, PV, PMT, FV) on top of
 * ScientificCalculator, keeping them in the shared CalcController.calc state. An enter method
 * parses the display into one value, marks it ENTER, persists with saveState, and strips the
 * COMPUTE mark from values solved earlier. selectVariable reads all five, passes them as doubles
 * with the payments and compounds per year and the entry mode to JndiUtil.timeValueOfMoney, and
 * stores the returned string as the solved value marked COMPUTE. setVariable only recalls a stored
 * value, and the TRIANGLE and STAR indicators mirror the ENTER and COMPUTE marks.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;

public class TvmCalculator extends ScientificCalculator {

    /**
     * Holds the name of the value last entered, recalled or solved ("N", "I/Y", "PV", "PMT",
     * "FV"), or "DEFAULT" after a digit is typed or the values are cleared; selectVariable also
     * passes it to timeValueOfMoney to name the value to solve for.
     */
    private String modeLabel;

    public TvmCalculator(CFAFragment fragment) {
        super(fragment);
    }

    @Override
    public void storeMemory(int slot) {
        // Indicators from a recalled or stored value go away once the value is stored.
        resetIndicators();
        super.storeMemory(slot);
    }

    @Override
    public void inputDigit(int digit) {
        // Typing a digit ends the display of a named value, so the label goes back to DEFAULT and
        // the on-screen result label is emptied before the digit reaches the superclass.
        modeLabel = "DEFAULT";
        setResultLabel("");
        super.inputDigit(digit);
    }

    @Override
    public void clear() {
        super.clear();
        // The worker is started only after the superclass has finished clearing.
        CalcController.startWorker();
    }

    /**
     * Shows the stored value of one field without recomputing it; TRIANGLE marks a value the user
     * entered, STAR a solved one, and a field with no mark (null after clearComputedValues) gets
     * neither, while EQUAL is shown in every case.
     */
    @Override
    public void setVariable(TvmVariable field) {
        resetIndicators();

        String result = "";
        if (field.equals(TvmVariable.N)) {
            modeLabel = "N";
            // toPlainString keeps exponents off the display: a value held as 1E+3 is shown as
            // 1000, which new BigDecimal(display) in the enter methods can read back.
            result = CalcController.calc.getN().toPlainString();
            if (InputMode.ENTER.name().equals(CalcController.calc.getNMode()))
                showIndicator(CalcKey.TRIANGLE);
            else if (InputMode.COMPUTE.name().equals(CalcController.calc.getNMode()))
                showIndicator(CalcKey.STAR);
        } else if (field.equals(TvmVariable.IY)) {
            modeLabel = "I/Y";
            result = CalcController.calc.getIy().toPlainString();
            if (InputMode.ENTER.name().equals(CalcController.calc.getIyMode()))
                showIndicator(CalcKey.TRIANGLE);
            else if (InputMode.COMPUTE.name().equals(CalcController.calc.getIyMode()))
                showIndicator(CalcKey.STAR);
        } else if (field.equals(TvmVariable.PV)) {
            modeLabel = "PV";
            result = CalcController.calc.getPv().toPlainString();
            if (InputMode.ENTER.name().equals(CalcController.calc.getPvMode()))
                showIndicator(CalcKey.TRIANGLE);
            else if (InputMode.COMPUTE.name().equals(CalcController.calc.getPvMode()))
                showIndicator(CalcKey.STAR);
        } else if (field.equals(TvmVariable.PMT)) {
            modeLabel = "PMT";
            result = CalcController.calc.getPmt().toPlainString();
            if (InputMode.ENTER.name().equals(CalcController.calc.getPmtMode()))
                showIndicator(CalcKey.TRIANGLE);
            else if (InputMode.COMPUTE.name().equals(CalcController.calc.getPmtMode()))
                showIndicator(CalcKey.STAR);
        } else if (field.equals(TvmVariable.FV)) {
            modeLabel = "FV";
            result = CalcController.calc.getFv().toPlainString();
            if (InputMode.ENTER.name().equals(CalcController.calc.getFvMode()))
                showIndicator(CalcKey.TRIANGLE);
            else if (InputMode.COMPUTE.name().equals(CalcController.calc.getFvMode()))
                showIndicator(CalcKey.STAR);
        }
        // A field that matches none of the branches leaves result empty, so the display becomes an
        // empty string.
        display = result;
        setDisplay(result);
        newInput = true;

        setResultLabel(modeLabel);
        showIndicator(CalcKey.EQUAL);
    }

    /**
     * Takes the current display as FV. The mode is set to ENTER before clearComputedValues runs,
     * so the fresh entry keeps its mark while older COMPUTE marks are dropped.
     */
    @Override
    public void enterFv() {
        resetIndicators();
        modeLabel = "FV";
        // A display that BigDecimal cannot parse throws NumberFormatException here, after the
        // indicators were reset but before FV or its mode change.
        CalcController.setFv(new BigDecimal(display));
        CalcController.calc.setFvMode(InputMode.ENTER.name());
        // saveState runs here and again at the end of clearComputedValues, so the state is
        // persisted both before and after computed marks are dropped.
        CalcController.saveState();

        setResultLabel(modeLabel);
        showIndicator(CalcKey.EQUAL);
        showIndicator(CalcKey.TRIANGLE);
        setDisplay(display);
        newInput = true;
        clearComputedValues();
    }

    @Override
    public void enterN() {
        resetIndicators();
        modeLabel = "N";
        // Stores display as N, the same way enterFv stores FV.
        CalcController.setN(new BigDecimal(display));
        CalcController.calc.setNMode(InputMode.ENTER.name());
        CalcController.saveState();

        setResultLabel(modeLabel);
        showIndicator(CalcKey.EQUAL);
        showIndicator(CalcKey.TRIANGLE);
        setDisplay(display);
        newInput = true;
        // For example, after PMT was solved, entering a new N leaves PMT with no mark, so
        // recalling PMT then shows neither TRIANGLE nor STAR.
        clearComputedValues();
    }

    /**
     * Solves for the chosen field from the stored values. The branches differ only in the label
     * sent and the setter used for the result; the current value of the target field is still
     * passed along with the rest.
     */
    @Override
    public void selectVariable(TvmVariable field) {

        resetIndicators();
        // The entry marks of the five values and of P/Y, C/Y are cleared before every solve.
        prepareCalculation();

        // All five values are read once, before the branch is chosen, so the solve uses the state
        // as it stood after prepareCalculation.
        BigDecimal n = CalcController.calc.getN();
        BigDecimal iy = CalcController.calc.getIy();
        BigDecimal pv = CalcController.calc.getPv();
        BigDecimal pmt = CalcController.calc.getPmt();
        BigDecimal fv = CalcController.calc.getFv();

        String result = "";
        if (field.equals(TvmVariable.N)) {
            modeLabel = "N";
            try {
                // Payments and compounds per year and the five values go in as doubles, so
                // BigDecimal digits beyond double precision are lost; the answer comes back as a
                // string.
                result = JndiUtil.timeValueOfMoney(CalcController.calc.getPaymentsPerYear().doubleValue(),
                        CalcController.calc.getCompoundsPerYear().doubleValue(),
                        CalcController.calc.getEntryMode(),
                        n.doubleValue(),
                        iy.doubleValue(),
                        pv.doubleValue(),
                        pmt.doubleValue(),
                        fv.doubleValue(),
                        modeLabel);

                // The result string is parsed before anything is stored, so a string BigDecimal
                // cannot read lands in the catch below and leaves N and its mode unchanged.
                CalcController.setN(new BigDecimal(result));
                CalcController.calc.setNMode(InputMode.COMPUTE.name());
                CalcController.saveState();

            } catch (Exception e) {
                // On any failure the message is shown and the method returns, so the display,
                // newInput and indicators are not updated, though modeLabel already names the
                // field.
                showError(e.getMessage());
                return;
            }
        } else if (field.equals(TvmVariable.IY)) {
            modeLabel = "I/Y";
            try {
                result = JndiUtil.timeValueOfMoney(CalcController.calc.getPaymentsPerYear().doubleValue(),
                        CalcController.calc.getCompoundsPerYear().doubleValue(),
                        CalcController.calc.getEntryMode(),
                        n.doubleValue(),
                        iy.doubleValue(),
                        pv.doubleValue(),
                        pmt.doubleValue(),
                        fv.doubleValue(),
                        modeLabel);

                CalcController.setIy(new BigDecimal(result));
                CalcController.calc.setIyMode(InputMode.COMPUTE.name());
                CalcController.saveState();

            } catch (Exception e) {
                showError(e.getMessage());
                return;
            }
        } else if (field.equals(TvmVariable.PV)) {
            modeLabel = "PV";
            try {
                result = JndiUtil.timeValueOfMoney(CalcController.calc.getPaymentsPerYear().doubleValue(),
                        CalcController.calc.getCompoundsPerYear().doubleValue(),
                        CalcController.calc.getEntryMode(),
                        n.doubleValue(),
                        iy.doubleValue(),
                        pv.doubleValue(),
                        pmt.doubleValue(),
                        fv.doubleValue(),
                        modeLabel);

                CalcController.setPv(new BigDecimal(result));
                CalcController.calc.setPvMode(InputMode.COMPUTE.name());
                CalcController.saveState();

            } catch (Exception e) {
                showError(e.getMessage());
                return;
            }
        } else if (field.equals(TvmVariable.PMT)) {
            modeLabel = "PMT";
            try {
                result = JndiUtil.timeValueOfMoney(CalcController.calc.getPaymentsPerYear().doubleValue(),
                        CalcController.calc.getCompoundsPerYear().doubleValue(),
                        CalcController.calc.getEntryMode(),
                        n.doubleValue(),
                        iy.doubleValue(),
                        pv.doubleValue(),
                        pmt.doubleValue(),
                        fv.doubleValue(),
                        modeLabel);
                CalcController.setPmt(new BigDecimal(result));
                CalcController.calc.setPmtMode(InputMode.COMPUTE.name());
                CalcController.saveState();

            } catch (Exception e) {
                showError(e.getMessage());
                return;
            }
        } else if (field.equals(TvmVariable.FV)) {
            modeLabel = "FV";
            try {
                result = JndiUtil.timeValueOfMoney(CalcController.calc.getPaymentsPerYear().doubleValue(),
                        CalcController.calc.getCompoundsPerYear().doubleValue(),
                        CalcController.calc.getEntryMode(),
                        n.doubleValue(),
                        iy.doubleValue(),
                        pv.doubleValue(),
                        pmt.doubleValue(),
                        fv.doubleValue(),
                        modeLabel);

                CalcController.setFv(new BigDecimal(result));
                CalcController.calc.setFvMode(InputMode.COMPUTE.name());
                CalcController.saveState();

            } catch (Exception e) {
                showError(e.getMessage());
                return;
            }
        }

        display = result;
        setDisplay(result);
        newInput = true;

        setResultLabel(modeLabel);
        showIndicator(CalcKey.EQUAL);
        // STAR follows every successful solve, matching the COMPUTE mark just stored.
        showIndicator(CalcKey.STAR);

    }

    /**
     * Takes the display as I/Y with the same steps as enterFv, marking it ENTER before older
     * computed marks are cleared.
     */
    @Override
    public void enterIy() {
        resetIndicators();
        modeLabel = "I/Y";
        CalcController.setIy(new BigDecimal(display));
        CalcController.calc.setIyMode(InputMode.ENTER.name());
        CalcController.saveState();

        setResultLabel(modeLabel);
        showIndicator(CalcKey.EQUAL);
        showIndicator(CalcKey.TRIANGLE);
        setDisplay(display);
        newInput = true;
        clearComputedValues();
    }

    @Override
    public void clearTvm() {
        resetIndicators();
        // The five values are reset, but the result label is left as it was.
        CalcController.resetLoanValues();
        modeLabel = "DEFAULT";
        // The display string itself is not reset, so the last number stays on screen after the
        // values are cleared.
        setDisplay(display);
        newInput = true;
    }

    @Override
    public void start() {
        super.start();
        // After the superclass start, the display begins at 0.
        display = "0";
        setDisplay(display);
        newInput = true;
    }

    @Override
    public void next() {
    }

    @Override
    public void previous() {
    }

    /**
     * Takes the display as PV with the same steps and order as enterFv.
     */
    @Override
    public void enterPv() {
        resetIndicators();
        modeLabel = "PV";
        CalcController.setPv(new BigDecimal(display));
        CalcController.calc.setPvMode(InputMode.ENTER.name());
        CalcController.saveState();

        setResultLabel(modeLabel);
        showIndicator(CalcKey.EQUAL);
        showIndicator(CalcKey.TRIANGLE);
        setDisplay(display);
        newInput = true;
        clearComputedValues();
    }

    protected void prepareCalculation() {
        CalcController.clearLoanLabels();
        CalcController.clearGrowthNotes();
    }

    /**
     * Takes the display as PMT with the same steps and order as enterFv.
     */
    @Override
    public void enterPmt() {
        resetIndicators();
        modeLabel = "PMT";
        CalcController.setPmt(new BigDecimal(display));
        CalcController.calc.setPmtMode(InputMode.ENTER.name());
        CalcController.saveState();

        setResultLabel(modeLabel);
        showIndicator(CalcKey.EQUAL);
        showIndicator(CalcKey.TRIANGLE);
        setDisplay(display);
        newInput = true;
        clearComputedValues();
    }

    // After a value is entered, values that were computed earlier lose their COMPUTE mark.
    protected void clearComputedValues() {
        // Only COMPUTE marks are removed: with N marked COMPUTE and PV marked ENTER, entering FV
        // sets N's mode to null, keeps PV as ENTER, and keeps FV as ENTER because it was set just
        // before this call.
        String compute = InputMode.COMPUTE.name();
        if (compute.equals(CalcController.calc.getNMode()))
            CalcController.calc.setNMode(null);
        if (compute.equals(CalcController.calc.getIyMode()))
            CalcController.calc.setIyMode(null);
        if (compute.equals(CalcController.calc.getPvMode()))
            CalcController.calc.setPvMode(null);
        if (compute.equals(CalcController.calc.getPmtMode()))
            CalcController.calc.setPmtMode(null);
        if (compute.equals(CalcController.calc.getFvMode()))
            CalcController.calc.setFvMode(null);
        // The cleared marks are persisted.
        CalcController.saveState();
    }

    @Override
    public void cancel() {
        // While locked, cancel changes nothing.
        if (locked)
            return;
        // A press from any other state only returns to idle and resets the display; the pending
        // operators and operands survive until a press made while already idle.
        if (getState() == BaseScreen.stateIdle) {  // a second CE/C also clears the pending calculation
            operatorStack.clear();
            operandStack.clear();
        }
        // The state is set to idle only after the check, so the check sees the state from before
        // this press.
        setState(BaseScreen.stateIdle);
        setResultLabel("");
        resetIndicators();
        display = "0";
        setDisplay(display);
        newInput = true;
    }
}
