package app.calc;

/**
 * Callbacks for calculator key actions; each implementer decides which ones do anything.
 */
public interface KeyListener {
    void applyOperation(int value, Operation operation);

    void backspace();

    void cancel();

    void clear();

    void clearEntry();

    void commit();

    void compute();

    void deleteLast();

    void disableEdit();

    void enableEdit();

    void enterDigit(int digit);

    void finish();

    void finishEntry();

    void memoryClear();

    void memoryRecall();

    void next();

    void notifyChange();

    void pause();

    void prepareInput();

    void previous();

    void redraw();

    void reset();

    void resume();

    void rollback();

    void selectMemory(int index);

    void selectVariable(TvmVariable tvmVariable);

    void setDigits(int digits);

    void setEnabled(boolean enabled);

    void setFlags(boolean first, boolean second);

    void setOperation(Operation operation, boolean flag);

    void setVariable(TvmVariable tvmVariable);

    void showResult();

    void start();

    void store();

    void toggleSign();

    void updateDisplay();

    void validate();

    /**
     * Operations passed to applyOperation and setOperation. Names such as YX, NCR, NPR and K are
     * used as they stand.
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
     * The five variables accepted by selectVariable and setVariable.
     */
    public enum TvmVariable {
        N,
        IY,
        PV,
        PMT,
        FV
    }
}
