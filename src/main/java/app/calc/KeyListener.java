/*
 * Declares the actions a calculator screen answers to: digit and operator entry, navigation with
 * next and previous, memory, storing and resetting. It also holds the Operation and TvmVariable
 * enums that some of those actions take. It keeps no state; implementations decide what each
 * action does.
 */
package app.calc;

public interface KeyListener {
    void applyOperation(int value, Operation operation);

    void togglePower();

    void cancel();

    void clear();

    void timesPaymentsPerYear();

    void percent();

    void compute();

    void showSettings();

    void enterN();

    void enterFv();

    void storeMemory(int slot);

    void insertEntry();

    void enterIy();

    void random();

    void inputDecimalPoint();

    void next();

    void enterPmt();

    void clearTvm();

    void constant();

    void previous();

    void redraw();

    void reset();

    void toggleSign();

    void deleteEntry();

    void inputDigit(int digit);

    void selectVariable(TvmVariable tvmVariable);

    void recallMemory(int slot);

    void evaluate(boolean equalPressed);

    void parenthesis(boolean left, boolean equalPressed);

    void setOperation(Operation operation, boolean flag);

    void setVariable(TvmVariable tvmVariable);

    void showResult();

    void start();

    void store();

    void backspace();

    void recallAnswer();

    void enterPv();

    /**
     * Binary and unary operations share one enum with the two parentheses, K and PERCENT;
     * applyOperation and setOperation take these values.
     */
    public enum Operation {
        ADD,
        SUBTRACT,
        MULTIPLY,
        DIVIDE,
        YX,
        NCR,
        NPR,
        X2,
        SQUAREROOT,
        RECIPROCAL,
        FACTORIAL,
        LN,
        EX,
        ROUND,
        SIN,
        COS,
        TAN,
        INV_SIN,
        INV_COS,
        INV_TAN,
        HYP_SIN,
        HYP_COS,
        HYP_TAN,
        HYP_INV_SIN,
        HYP_INV_COS,
        HYP_INV_TAN,
        LEFT_PARENTHESES,
        RIGHT_PARENTHESES,
        K,
        PERCENT
    }

    /**
     * The five variables passed to selectVariable and setVariable.
     */
    public enum TvmVariable {
        N,
        IY,
        PV,
        PMT,
        FV
    }
}
