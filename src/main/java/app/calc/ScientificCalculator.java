/*
 * Runs a calculator screen from key callbacks. Digits and the decimal point build a plain numeric
 * string in display, and binary operator keys move values onto two stacks: operand strings, and
 * pending operations with marker entries. evaluate, parenthesis and percent then unwind those
 * stacks. calcMethod picks the mode: "Chn" applies each pending operator as soon as the next one
 * arrives, and any other value reduces by precedence. State shared across calls is display,
 * newInput, both stacks, and CalcController statics such as lastAnswer, the memory slots and the
 * remembered constant operation; while locked is true most entry points return at once.
 */
package app.calc;

import android.text.TextUtils;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Stack;

public class ScientificCalculator extends BaseScreen {

    /**
     * The current value as a plain numeric string. It is null after start and clearAll until a
     * digit, point, recall or result sets it.
     */
    protected String display = null;
    protected String formattedDisplay = null;
    /**
     * True after any result is shown. The next digit or point then replaces display instead of
     * appending to it, and backspace does nothing.
     */
    protected boolean newInput = true;
    /**
     * Holds pending binary operators together with LEFT_PARENTHESES, K and PERCENT entries. Each
     * binary operator pairs with a left operand on operandStack.
     */
    protected Stack<Operation> operatorStack = new Stack();
    protected Stack<String> operandStack = new Stack();
    /**
     * While true, most input methods return without effect. In this class only unlock sets it back
     * to false.
     */
    protected boolean locked = false;

    public ScientificCalculator(CFAFragment res) {
        super(res);
    }

    /**
     * Computes previous with operator applied to operand and makes the result the display value.
     * It marks the next digit as a new number and returns true.
     */
    private boolean applyOperator(String previous, String operand, Operation operator) {
        display = calculate(previous, operand, operator);
        setDisplay(display);
        newInput = true;
        return true;
    }

    /**
     * Reads the display field, not an argument, and converts degrees to radians through double
     * arithmetic. For example, 180 gives Math.PI.
     */
    private String toRadians() {
        return "" + (new BigDecimal(display)).doubleValue() * Math.PI / 180.0D;
    }

    private String toDegrees(String radians) {
        return "" + (new BigDecimal(radians)).doubleValue() * 180.0D / Math.PI;
    }

    /**
     * Addition, subtraction and multiplication are exact BigDecimal arithmetic. Division, power,
     * nCr and nPr are built as parenthesised expression text for JndiUtil.calculate, and its
     * string result is parsed back; ("7", "2", DIVIDE) sends "(7)/(2)". An operation not listed
     * leaves the initial zero, giving "0", and toPlainString keeps exponents out of the result.
     */
    public static String calculate(String left, String right, Operation operator) {
        BigDecimal result = new BigDecimal("0");

        switch (operator) {
            case ADD:
                result = (new BigDecimal(left)).add(new BigDecimal(right));
                break;
            case SUBTRACT:
                result = (new BigDecimal(left)).subtract(new BigDecimal(right));
                break;
            case MULTIPLY:
                result = (new BigDecimal(left)).multiply(new BigDecimal(right));
                break;
            case DIVIDE:
                result = new BigDecimal(JndiUtil.calculate("(" + left + ")/(" + right + ")"));
                break;
            case YX:
                result = new BigDecimal(JndiUtil.calculate("(" + left + ")^(" + right + ")"));
                break;
            case NCR:
                result = new BigDecimal(JndiUtil.calculate("(" + left + ")nCr(" + right + ")"));
                break;
            case NPR:
                result = new BigDecimal(JndiUtil.calculate("(" + left + ")nPr(" + right + ")"));
        }

        return result.toPlainString();
    }

    /**
     * Inverse forms (arc prefix) without h return an angle, which is converted to degrees unless
     * the unit is RAD. Hyperbolic forms get display unchanged in either unit. Plain sin, cos and
     * tan in degree mode first convert the argument, so 30 becomes sin(0.5235…).
     */
    private void applyTrigFunction(String ss) {
        boolean isRadians = "RAD".equalsIgnoreCase(CalcController.calc.getAngleUnit());
        String s = this.decorateFunction(ss);
        if (s.startsWith("arc") || s.endsWith("h")) {
            if (s.startsWith("arc") && !s.endsWith("h")) {
                String value = JndiUtil.calculate(s + "(" + display + ")");
                if (isRadians) {
                    display = value;
                } else {
                    display = toDegrees(value);
                }
            } else if (!s.startsWith("arc") && s.endsWith("h")) {
                display = JndiUtil.calculate(s + "(" + display + ")");
            } else if (s.startsWith("arc") && s.endsWith("h")) {
                display = JndiUtil.calculate(s + "(" + display + ")");
            }
        } else if (isRadians) {
            display = JndiUtil.calculate(s + "(" + display + ")");
        } else {
            display = JndiUtil.calculate(s + "(" + toRadians() + ")");
        }

        setDisplay(display);
        newInput = true;
    }

    /**
     * Precedence mode: display becomes the right operand and higher or equal pending operators are
     * reduced first. For example, with 2 + 3 × 4 entered, pressing − pushes 4 and computes 3×4=12.
     * Then, because + (2) ≥ − (2), it computes 2+12=14, pushes − and shows 14.
     */
    private void pushOperator(Operation operator, boolean equalPressed) {
        switch (operator) {
            case ADD:
            case SUBTRACT:
            case MULTIPLY:
            case DIVIDE:
            case YX:
            case NCR:
            case NPR:

                // Right after "=", a new operator only replaces the pending one, and display is
                // not pushed as an operand.
                if (equalPressed && !operatorStack.empty()) {
                    operatorStack.pop();
                    operatorStack.push(operator);
                } else {
                    operandStack.push(display);
                    // Using ≥ makes equal precedence left-associative, so 8 − 3 − 2 gives 3.
                    // LEFT_PARENTHESES and the markers rank 1, below every binary operator, so
                    // reduction stops at them.
                    while (!operatorStack.empty() && precedence(operatorStack.peek()) >= precedence(operator)) {
                        String operand = operandStack.pop();
                        String previous = operandStack.pop();
                        Operation pending = operatorStack.pop();
                        String result = calculate(previous, operand, pending);
                        operandStack.push(result);
                    }

                    operatorStack.push(operator);
                    // Shows the partial result now on top of operandStack. It stays there as the
                    // left operand of the operator just pushed.
                    display = operandStack.peek();
                    setDisplay(display);
                    newInput = true;
                }
            default:
        }
    }

    // Applies the pending operator right away, so operators are evaluated in entry order.
    private void pushChnOperator(Operation operator, boolean equalPressed) {
        switch (operator) {
        case ADD:
        case SUBTRACT:
        case MULTIPLY:
        case DIVIDE:
        case YX:
        case NCR:
        case NPR:
            // Unless "=" was just pressed with an operator pending, markers are cleared and the
            // pending operator is applied to its stored left operand and display. For example, 2 +
            // 3 × shows 5, and 2 + 3 × 4 = gives 20.
            if (!equalPressed || operatorStack.empty()) {
                removeMarkers();
                if (!operatorStack.empty() && !((Operation) operatorStack.peek()).equals(Operation.LEFT_PARENTHESES)
                        && display != null) {
                    boolean result = this.applyOperator(operandStack.pop(), display, operatorStack.pop());
                    if (!result) {
                        return;
                    }
                }

                operandStack.push(display);
                operatorStack.push(operator);
                setDisplay(display);
                newInput = true;
            } else {
                // Right after "=", pressing another operator swaps the pending one without
                // computing.
                operatorStack.pop();
                operatorStack.push(operator);
            }
        default:
        }
    }

    /**
     * Stores the value for recallAnswer and discards both stacks, including any unclosed
     * parentheses or markers, then returns to modeBegin.
     */
    private void finishResult() {
        setDisplay(display);
        newInput = true;
        CalcController.lastAnswer = display;
        operatorStack = new Stack();
        operandStack = new Stack();
        setState(modeBegin);
    }

    /**
     * Formats a plain numeric string with grouping: "1234567" becomes "1,234,567", or "1.234.567"
     * when separator is true. It raises DecimalFormat's default fraction limit of three digits.
     */
    private String formatGrouped(String display, boolean separator) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        if (separator) {
            symbols.setGroupingSeparator('.');
            symbols.setDecimalSeparator(',');
        } else {
            symbols.setGroupingSeparator(',');
            symbols.setDecimalSeparator('.');
        }

        formatter.setDecimalFormatSymbols(symbols);
        formatter.setMaximumFractionDigits(Integer.MAX_VALUE);
        return formatter.format(new BigDecimal(display));
    }

    /**
     * Index is counted from the top, starting at 1. An index past either end makes get throw, and
     * null is returned; the equals checks in isAddSubPending treat that as no match.
     */
    private Operation operatorFromTop(int index) {
        try {
            return (Operation) operatorStack.get(operatorStack.size() - index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Ranks nCr/nPr 5, y^x 4, × and ÷ 3, + and − 2, and anything else 1. That last group covers
     * LEFT_PARENTHESES, K and PERCENT.
     */
    private int precedence(Operation operator) {
        if (Operation.NCR.equals(operator) || Operation.NPR.equals(operator)) {
            return 5;
        } else if (Operation.YX.equals(operator)) {
            return 4;
        } else if (!Operation.MULTIPLY.equals(operator) && !Operation.DIVIDE.equals(operator)) {
            return !Operation.ADD.equals(operator) && !Operation.SUBTRACT.equals(operator) ? 1 : 2;
        } else {
            return 3;
        }
    }

    /**
     * Reads the inverse and hyperbolic flags at call time. "sin" with both set becomes "arcsinh".
     */
    private String decorateFunction(String functionName) {

        if (CalcController.inverse) {
            functionName = "arc" + functionName;
        }

        if (CalcController.hyperbolic) {
            functionName = functionName + "h";
        }

        return functionName;
    }

    /**
     * && binds tighter than ||, so this is true when the top is + or −, or when the top is K with
     * + or − just below it. For example, [ADD, K] gives true.
     */
    private boolean isAddSubPending() {
        return Operation.ADD.equals(this.operatorFromTop(1)) || Operation.SUBTRACT.equals(this.operatorFromTop(1)) || Operation.K
                .equals(this.operatorFromTop(1))
                && (Operation.ADD.equals(this.operatorFromTop(2)) || Operation.SUBTRACT.equals(this.operatorFromTop(2)));
    }

    /**
     * Precedence-mode finish. When "=" is pressed with exactly one operator pending, that operator
     * is dropped and the method returns without finishResult. Otherwise every remaining operator
     * is applied from the top down. pushOperator leaves them in rising precedence, so 2 + 3 × 4 =
     * with operands [2,3,4] and operators [+,×] computes 12, then 14.
     */
    private void finishEvaluation(boolean equalPressed) {
        if (operandStack.empty()) {
            return;
        }
        if (equalPressed && operatorStack.size() == 1) {
            operatorStack.pop();
            return;
        }

        if (!equalPressed) {
            operandStack.push(display);
        }

        while (!operatorStack.isEmpty()) {
            Operation operator = (Operation) operatorStack.pop();
            // Open parentheses are skipped here, so an unclosed one does not block the final
            // result.
            if (!Operation.LEFT_PARENTHESES.equals(operator)) {
                String operand = operandStack.pop();
                String previous = operandStack.pop();
                String result = calculate(previous, operand, operator);
                operandStack.push(result);
            }
        }
        display = (String) operandStack.pop();
        finishResult();
    }

    /**
     * Chn-mode finish. Only the top pending operator is applied, with display as its right
     * operand. finishResult then discards whatever is left below it.
     */
    private void finishChnEvaluation(boolean equalPressed) {
        if (operandStack.empty()) {
            return;
        }
        if (equalPressed && operatorStack.size() == 1) {
            operatorStack.pop();
            return;
        }

        if (operandStack.isEmpty() || operatorStack.isEmpty()) {
            return;
        }

        String operand = operandStack.pop();
        Operation operator = operatorStack.pop();
        this.applyOperator(operand, display, operator);

        finishResult();
    }

    /** The K and % markers on the operator stack are not operators: drop them before one is applied. */
    private void removeMarkers() {
        // Stack.remove removes the first match only, so the loop repeats until neither a K nor a
        // PERCENT entry remains.
        while (operatorStack.remove(Operation.K) || operatorStack.remove(Operation.PERCENT)) {
        }
    }

    /**
     * With no operators pending, nothing happens. After "=", the last operator and operand are
     * dropped first. Then everything back to the nearest open parenthesis is reduced. For example,
     * 2 × ( 3 + 4 ) computes 7, removes the parenthesis and leaves [×] with [2]. Without an open
     * parenthesis, every pending operator is reduced, but the stacks are not cleared.
     */
    private void closeParenthesis(boolean equalPressed) {
        removeMarkers();
        if (operatorStack.size() == 0) {
            return;
        }
        if (equalPressed) {
            operatorStack.pop();
            operandStack.pop();
        }

        operandStack.push(display);

        while (!operatorStack.isEmpty() && !((Operation) operatorStack.peek()).equals(Operation.LEFT_PARENTHESES)) {
            String operand = operandStack.pop();
            String previous = operandStack.pop();
            Operation operator = operatorStack.pop();
            String result = calculate(previous, operand, operator);
            operandStack.push(result);
        }

        if (!operatorStack.isEmpty() && Operation.LEFT_PARENTHESES.equals(operatorStack.peek())) {
            operatorStack.pop();
        }

        display = (String) operandStack.pop();
        setDisplay(display);
        newInput = true;
    }

    private void closeChnParenthesis(boolean equalPressed) {
        removeMarkers();
        if (equalPressed) {
            operatorStack.pop();
            operandStack.pop();
        }

        // A parenthesis on top means no operator followed it, so it is just removed and display
        // stays as entered.
        if (!operatorStack.isEmpty() && operatorStack.peek().equals(Operation.LEFT_PARENTHESES)) {
            operatorStack.pop();
            return;
        }

        if (display == null || operandStack.isEmpty() || operatorStack.isEmpty()) {
            return;
        }

        String operand = operandStack.pop();
        Operation operator = operatorStack.pop();
        this.applyOperator(operand, display, operator);

        // Removes a parenthesis directly under the operator just applied, closing ( 3 + 4 ) to 7.
        if (!operatorStack.isEmpty() && operatorStack.peek().equals(Operation.LEFT_PARENTHESES)) {
            operatorStack.pop();
        }
    }

    /**
     * Clears the number and indicators and calls the onReset2 hook. It leaves both stacks and
     * locked unchanged.
     */
    private void clearAll() {
        resetIndicators();
        display = null;
        formattedDisplay = null;
        newInput = true;
        onReset2();
    }

    /**
     * Called after digit entry and after operator keys. The roundingMode state it sets is the one
     * cancel turns back into modeBegin with display reset to 0.
     */
    private void updateButtons() {
        hideIndicator(CalcController.CalcKey.EQUAL);
        hideIndicator(CalcController.CalcKey.TRIANGLE);
        hideIndicator(CalcController.CalcKey.STAR);
        setState(BaseScreen.roundingMode);
    }

    @Override
    public void previous() {
        super.previous();
        // Leaving the screen in either direction drops the current number.
        clearAll();
    }

    /**
     * Memory arithmetic: the slot value is the left operand and display the right. For example, a
     * slot holding 10 with display 4 and ADD stores 14. Display itself is unchanged. An empty slot
     * does nothing, and on error the message is shown and memory is left alone.
     */
    @Override
    public void applyOperation(int slot, Operation key) {
        String storedValue = CalcController.getMemory(slot);

        if (TextUtils.isEmpty(storedValue)) {
            return;
        }

        String result;
        try {
            result = calculate(storedValue, display, key);
        } catch (Exception e) {
            showError(e.getMessage());
            return;
        }
        CalcController.setMemory(result, slot);
        setDisplay(display);
        newInput = true;
    }

    @Override
    public void storeMemory(int slot) {
        CalcController.setMemory(display, slot);
        setDisplay(display);
        newInput = true;
        setState(BaseScreen.modeBegin);
    }

    @Override
    public void constant() {
        // K is pushed as a marker that evaluate and isAddSubPending look for, and it is removed
        // before evaluation.
        operatorStack.add(Operation.K);
        setDisplay(display);
        newInput = true;
        setState(BaseScreen.modeBegin);
    }

    @Override
    public void timesPaymentsPerYear() {
        if (locked) {
            return;
        }
        // Scales display by the payments-per-year setting, so 30 with 12 gives 360.
        display = (new BigDecimal(display)).multiply(CalcController.calc.getPaymentsPerYear()).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    @Override
    public void backspace() {
        if (locked) {
            return;
        }
        if (newInput) {
            return;
        }

        // A single remaining character becomes "0". A lone "-" or "-0" left after deleting, as
        // from "-5" or "-0.", also becomes "0".
        if (display.length() == 1) {
            display = "0";
        } else {
            display = display.substring(0, display.length() - 1);
        }

        if (display.equals("-") || display.equals("-0")) {
            display = "0";
        }

        formatDisplay(display);
        newInput = false;
    }

    @Override
    public void inputDigit(int digit) {
        if (locked) {
            return;
        }
        if (newInput) {
            display = "" + digit;
            newInput = false;
        } else {
            // Entry limits: nine fraction digits, no second leading zero, and ten characters apart
            // from the point. A leading minus sign counts toward the ten.
            if (display.contains(".") && display.length() - display.indexOf(".") - 1 == 9) {
                return;
            }
            if ("0".equalsIgnoreCase(display) && digit == 0) {
                return;
            }
            if (display.replaceAll("\\.", "").length() == 10) {
                return;
            }
            display = display + digit;
        }

        formatDisplay(display);
        updateButtons();
    }

    @Override
    public void setOperation(Operation operator1, boolean equalPressed) {
        if (locked) {
            return;
        } else {
            try {
                // Unary keys act at once on display. Square and reciprocal are sent as expressions
                // built from display, while e^x uses Math.exp on a double.
                if (Operation.X2.equals(operator1)) {
                    display = JndiUtil.calculate("(" + display + ")*(" + display + ")");
                    setDisplay(display);
                    newInput = true;
                } else if (Operation.FACTORIAL.equals(operator1)) {
                    display = JndiUtil.calculate("(" + display + ")!");
                    setDisplay(display);
                    newInput = true;
                } else if (Operation.RECIPROCAL.equals(operator1)) {
                    display = JndiUtil.calculate("1.0/(" + display + ")");
                    setDisplay(display);
                    newInput = true;
                } else if (Operation.SQUAREROOT.equals(operator1)) {
                    display = JndiUtil.calculate("(" + display + ")<");
                    setDisplay(display);
                    newInput = true;
                } else if (Operation.LN.equals(operator1)) {
                    display = JndiUtil.calculate("ln(" + display + ")");
                    setDisplay(display);
                    newInput = true;
                } else if (Operation.EX.equals(operator1)) {
                    try {
                        display = "" + Math.exp((new BigDecimal(display)).doubleValue());
                        setDisplay(display);
                        newInput = true;
                    } catch (Exception e) {
                        // A failure in e^x is re-thrown with message "1", which the outer catch
                        // passes to showError.
                        throw new RuntimeException("1");
                    }
                } else if (Operation.SIN.equals(operator1)) {
                    this.applyTrigFunction("sin");
                } else if (Operation.COS.equals(operator1)) {
                    this.applyTrigFunction("cos");
                } else if (Operation.TAN.equals(operator1)) {
                    this.applyTrigFunction("tan");
                } else {
                    // Every other key is treated as binary and routed by calcMethod. Non-binary
                    // values fall through both push methods without effect.
                    if ("Chn".equalsIgnoreCase(calcMethod)) {
                        pushChnOperator(operator1, equalPressed);
                    } else {
                        pushOperator(operator1, equalPressed);
                    }

                }
            } catch (Exception e) {
                // On any failure the message is shown, and the method returns before updateButtons
                // and the state change.
                showError(e.getMessage());
                return;
            }

            updateButtons();
            setState(BaseScreen.modeBegin);
        }
    }

    @Override
    protected void resetIndicators() {
        super.resetIndicators();
    }

    /**
     * Loads the chosen time-value-of-money figure into display as a new number. A key not listed
     * leaves variable null, which setDisplay shows as blank.
     */
    @Override
    public void setVariable(TvmVariable key) {
        updateButtons();
        String variable = null;
        if (key.equals(TvmVariable.N)) {
            variable = CalcController.calc.getN().toPlainString();
        } else if (key.equals(TvmVariable.IY)) {
            variable = CalcController.calc.getIy().toPlainString();
        } else if (key.equals(TvmVariable.PV)) {
            variable = CalcController.calc.getPv().toPlainString();
        } else if (key.equals(TvmVariable.PMT)) {
            variable = CalcController.calc.getPmt().toPlainString();
        } else if (key.equals(TvmVariable.FV)) {
            variable = CalcController.calc.getFv().toPlainString();
        }
        display = variable;
        setDisplay(variable);
        newInput = true;
        setState(modeBegin);
    }

    @Override
    public void showResult() {
        if (locked) {
            return;
        }
        // Half-up: with digits = 2, 1.005 becomes 1.01 and 1.004 becomes 1.00.
        display = new BigDecimal(display).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
        setDisplay(display);
        newInput = true;
        setState(BaseScreen.modeBegin);
    }

    @Override
    public void recallMemory(int slot) {
        if (locked) {
            return;
        }
        updateButtons();
        String storedValue = CalcController.getMemory(slot);
        // An empty memory slot recalls as 0.
        if (!TextUtils.isEmpty(storedValue)) {
            display = storedValue;
        } else {
            display = "0";
        }
        setDisplay(display);
        newInput = true;
        setState(BaseScreen.modeBegin);
    }

    @Override
    public void showSettings() {
        fragment.showSettingsDialog();
    }

    public void unlock() {
        locked = false;
    }

    @Override
    public void recallAnswer() {
        if (locked) {
            return;
        }
        // The last answer is loaded only when it is non-empty; otherwise the display stays as it
        // is.
        if (!TextUtils.isEmpty(CalcController.lastAnswer)) {
            display = CalcController.lastAnswer;
            setDisplay(display);
            newInput = true;
            setState(BaseScreen.modeBegin);
        }
    }

    @Override
    public void next() {
        super.next();
        clearAll();
    }

    @Override
    public void parenthesis(boolean left, boolean equalPressed) {
        if (locked) {
            return;
        }
        // Any digits being typed are reformatted as a finished value before the parenthesis takes
        // effect.
        setDisplay(display);
        newInput = true;

        if (left) {
            // An open parenthesis is only a marker. Reduction in pushOperator and closeParenthesis
            // stops at it.
            operatorStack.push(Operation.LEFT_PARENTHESES);
        } else {
            try {
                if ("Chn".equalsIgnoreCase(calcMethod)) {
                    closeChnParenthesis(equalPressed);
                } else {
                    closeParenthesis(equalPressed);
                }
            } catch (Exception e) {
                showError(e.getMessage());
                return;
            }
        }

        setState(BaseScreen.modeBegin);
    }

    /**
     * Empty hook that clearAll calls last.
     */
    public void onReset2() {
    }

    @Override
    public void inputDecimalPoint() {
        if (locked) {
            return;
        }
        if (newInput) {
            // A point typed as the first key starts the number at "0.". A second point in the same
            // number is ignored.
            display = "0.";
            newInput = false;
        } else {
            if (display.contains(".")) {
                return;
            }
            display = display + ".";
        }
        formatDisplay(display);
        updateButtons();
    }

    @Override
    public void random() {
        if (locked) {
            return;
        }
        // new BigDecimal(double) keeps the exact binary value of the random double, so the plain
        // string can have many digits. setDisplay then formats it with digits.
        display = (new BigDecimal(Math.random())).toPlainString();
        setDisplay(display);
        newInput = true;
    }

    @Override
    public void evaluate(boolean equalPressed) {
        if (locked) {
            return;
        }
        setDisplay(display);
        newInput = true;
        try {

            // Repeating "=" re-applies the remembered constant operation
            if (operandStack.empty() && CalcController.constantOperation != null) {

                // A percent constant is taken from the current value: with "10%" and ADD, display
                // 200 gives 200 + 20 = 220. Dividing by 100 always terminates, so divide needs no
                // MathContext.
                if (CalcController.constantOperand.endsWith("%")) {
                    BigDecimal value = new BigDecimal(display);
                    BigDecimal percent = new BigDecimal(CalcController.constantOperand.replaceAll("%", ""));
                    String percentString = value.multiply(percent).divide(new BigDecimal("100")).toPlainString();
                    display = calculate(display, percentString, CalcController.constantOperation);
                } else {
                    display = calculate(display, CalcController.constantOperand, CalcController.constantOperation);
                }

                finishResult();
                return;
            }

            // An operator followed by K, as in 5 × K 3 =, remembers MULTIPLY with operand "3". A
            // later "=" on empty stacks then multiplies display by 3.
            if (operatorStack.size() == 2 && Operation.K == operatorStack.get(1)) {
                CalcController.constantOperation = operatorStack.get(0);
                CalcController.constantOperand = display;
            } else if (operatorStack.size() == 3 && Operation.K == operatorStack.get(1) && Operation.PERCENT == operatorStack
                    .get(2)) {
                CalcController.constantOperation = operatorStack.get(0);
                CalcController.constantOperand = CalcController.percentOperand + "%";
            } else if (operatorStack.size() == 3 && Operation.PERCENT == operatorStack.get(1) && Operation.K == operatorStack
                    .get(2)) {
                CalcController.constantOperation = operatorStack.get(0);
                CalcController.constantOperand = CalcController.percentOperand + "%";
            } else {
                CalcController.clearConstant();
            }

            // Removes markers by index and advances only when nothing was removed, so adjacent
            // markers are all caught.
            for (int i = 0; i < operatorStack.size(); ) {
                if (Operation.K == operatorStack.get(i) || Operation.PERCENT == operatorStack.get(i)) {
                    operatorStack.remove(i);
                    continue;
                }
                i++;
            }

            if ("Chn".equalsIgnoreCase(calcMethod)) {
                finishChnEvaluation(equalPressed);
            } else {
                finishEvaluation(equalPressed);
            }
        } catch (Exception e) {
            showError(e.getMessage());
        }
    }

    @Override
    public void toggleSign() {
        // With no number on screen yet (display is null right after start) there is no sign to change.
        if (locked || display == null) {
            return;
        }
        // Only the sign of display changes here. The screen text is edited directly, so grouping
        // stays as shown: "1,234" becomes "-1,234".
        if (display.startsWith("-")) {
            display = display.substring(1);
        } else {
            display = "-" + display;
        }
        // For zero shown at modeBegin or idle, display flips sign but the screen text is left as
        // it is.
        if ((getState() == BaseScreen.modeBegin || getState() == BaseScreen.stateIdle) && (new BigDecimal(display)).equals(new BigDecimal
                ("0"))) {
            return;
        }
        String text = getInputText();
        if (display.startsWith("-")) {
            setInputText("-" + text);
        } else {
            setInputText(text.replaceFirst("^-", ""));
        }
    }

    @Override
    public void start() {
        super.start();
        display = null;
        formattedDisplay = null;
        newInput = true;
    }

    @Override
    public void percent() {
        if (locked || display == null) {
            return;
        }
        // With a pending + or -, the percentage is taken of the left operand: 200 + 10 % shows 200
        // × 10 / 100 = 20. The PERCENT marker and percentOperand let evaluate remember "10%" for
        // repeated "=".
        if (isAddSubPending()) {
            CalcController.percentOperand = display;
            operatorStack.add(Operation.PERCENT);
            // The base is the left operand that the push methods stored when + or − was pressed.
            BigDecimal base = new BigDecimal(operandStack.peek());
            BigDecimal percent = new BigDecimal(display);
            display = base.multiply(percent).divide(new BigDecimal("100")).toPlainString();
        } else {
            BigDecimal value = new BigDecimal(display);
            // Without a pending + or −, the value is divided by 100, so 50 becomes 0.5.
            display = value.divide(new BigDecimal("100")).toPlainString();
        }

        setDisplay(display);
        newInput = true;
        setState(BaseScreen.modeBegin);
    }

    /**
     * Blank input, or none (display is null right after start), clears the text. Values with a
     * BigDecimal.toString exponent beyond ±99, such as "1E+100", or more than 100 integer digits
     * show error "1" and leave the old text in place.
     */
    protected void setDisplay(String input) {
        if (input == null || input.trim().length() == 0) {
            formattedDisplay = "";
            setInputText(formattedDisplay);
            return;
        }

        // BigDecimal.toString switches to exponent form for very large or very small scales. That
        // is the only form in which the exponent check runs.
        BigDecimal value = new BigDecimal(input);
        String numberText = value.toString();
        if (numberText.contains("E")) {
            int exp = Integer.parseInt(numberText.split("E")[1]);
            if (Math.abs(exp) > 99) {
                showError("1");
                return;
            }
        } else {
            int integerLength = numberText.split("\\.")[0].length();
            if (integerLength > 100) {
                showError("1");
                return;
            }
        }

        // The final text comes from doubleValue, so digits beyond about 17 significant places are
        // not kept.
        formattedDisplay = JndiUtil.doCppFormatNumber(value.doubleValue(), digits, region);
        setInputText(formattedDisplay);
    }

    /**
     * Used while typing: the typed fraction digits stay exactly as entered, including a trailing
     * point. "1234.50" shows "1,234.50", or "1.234,50" when region is "EUR".
     */
    protected void formatDisplay(String input) {

        boolean isEuroDecimalStyle = region.equalsIgnoreCase("EUR");

        if (input.trim().length() == 0) {
            formattedDisplay = "";
        } else {
            String fraction;
            if (!input.contains(".")) {
                formattedDisplay = formatGrouped(input, isEuroDecimalStyle);
            } else {
                // Only the integer part goes through the formatter. The fraction is appended
                // unchanged so zeros just typed do not vanish.
                String integer = input.split("\\.")[0];
                fraction = input.endsWith(".") ? "" : input.split("\\.")[1];
                String decimalSeparator = isEuroDecimalStyle ? "," : ".";
                formattedDisplay = formatGrouped(integer, isEuroDecimalStyle) + decimalSeparator + fraction;
            }
        }

        // "-0.5" splits to an integer part "-0", which formats as "0". This restores the minus
        // sign.
        if (input.startsWith("-") && !formattedDisplay.startsWith("-")) {
            formattedDisplay = "-" + formattedDisplay;
        }

        setInputText(formattedDisplay);
    }

    @Override
    public void cancel() {
        // Cancel steps back through states: from roundingMode it resets to 0 at modeBegin, and
        // from modeBegin it goes idle. From idle it calls clear and then restores the number that
        // was shown.
        if (getState() == BaseScreen.roundingMode) {
            setState(BaseScreen.modeBegin);
            display = "0";
            setDisplay(display);
            newInput = true;
        } else if (getState() == BaseScreen.modeBegin) {
            setState(BaseScreen.stateIdle);
            onStateChanged();
        } else if (getState() == BaseScreen.stateIdle) {
            String savedDisplay = display != null ? display : "0";
            clear();
            display = savedDisplay;
            setDisplay(display);
            newInput = true;
            // The restored value is also written into the shared worker when that is a
            // ScientificCalculator.
            KeyListener worker = CalcController.worker;
            if (worker instanceof ScientificCalculator) {
                ((ScientificCalculator) worker).display = savedDisplay;
            }
        }
    }

    /**
     * Empty hook that cancel calls after switching to stateIdle.
     */
    protected void onStateChanged() {
    }
}
