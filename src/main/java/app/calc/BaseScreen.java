/*
 * Serves as the base class for calculator screens. It implements the KeyListener callbacks shown
 * here, most with empty bodies and some (previous, next, redraw, compute, store) as a plain return
 * to the idle state, so subclasses override only the keys they handle. Every view it touches comes
 * from the fragment given to the constructor, and the indicator helpers map CalcKey values onto
 * those views. resetIndicators is the common reset path for start and clear, and togglePower flips
 * the shared CalcController.poweredOn flag. Two static helpers reorder the parts of dash- or
 * dot-separated strings.
 */
package app.calc;

import android.text.Spanned;
import android.view.View;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.fragment.CFAFragment;

public abstract class BaseScreen implements KeyListener {
	
	/**
	 * This is the state every screen starts in and the one that previous, next, redraw, compute
	 * and store return to. It is static and non-final, so changing it affects every screen.
	 */
	protected static int stateIdle = 2;
	protected String region;
	protected String calcMethod;
	protected CFAFragment fragment;
	private int state;
	protected static int modeBegin = 1;
	
	/**
	 * Static, so the decimal places read by the most recently built screen are shared by all
	 * screens.
	 */
	protected static int digits;
	protected static int roundingMode;

	/**
	 * The screen starts idle. The defaults given to region and calcMethod are replaced within the
	 * same call by the separator and calculation method read from CalcController.calc, which must
	 * already be set.
	 */
	public BaseScreen(CFAFragment fragment) {
		this.state = stateIdle;
		this.fragment = fragment;
		region = "US";
		calcMethod = "Chn";
		digits = CalcController.calc.getDecimalPlaces();
		region = CalcController.calc.getSeparator();
		calcMethod = CalcController.calc.getCalcMethod();
	}

	/**
	 * Joins the first two dash-separated parts with a dot and appends the third part minus its
	 * first two characters, so "11-22-3344" gives "11.2244". Fewer than three parts, a third part
	 * shorter than two characters, or null input raise an exception, and the method returns null
	 * instead.
	 */
	public static String formatDashedDate(String sDate) {
		String strDate = null;
		try {
			String[] splits = sDate.split("-");
			strDate = splits[0] +"." + splits[1] + splits[2].substring(2);
		} catch (Exception e) {
			return null;
		}

		return strDate;
	}
	
	/**
	 * Left-pads a first part of 1 to 9 with a zero. It then emits the first two characters of the
	 * second part, a dot, the padded first part and the rest of the second part, so "7.123456"
	 * becomes "12.073456". A non-numeric first part, no dot, a second part under two characters,
	 * or null input returns null.
	 */
	public static String formatDottedDate(String sDate) {
		String strDate = null;
		try {
			String[] splits = sDate.split("\\.");
			String month = splits[0];
			int i = Integer.parseInt(month);
			if (i >=1 && i <=9) 
				month = "0" + i;
			strDate = splits[1].substring(0, 2) + "." + month + splits[1].substring(2);
		} catch (Exception e) {
			return null;
		}

		return strDate;
	}

	@Override
	public void applyOperation(int scale, Operation mode) {
		
	}

	@Override
	public void previous() {
		setState(stateIdle);
	}

	@Override
	public void togglePower() {
		// Each call toggles poweredOn. Turning it off disables the buttons and cec_text, and
		// turning it on restarts the worker before enabling them again.
		if (CalcController.poweredOn) {
			fragment.setButtonsEnabled(false);
			fragment.cec_text.setEnabled(false);
			resetIndicators();
			CalcController.poweredOn = false;
		} else {
			CalcController.poweredOn = true;
			CalcController.startWorker();
			fragment.setButtonsEnabled(true);
			fragment.cec_text.setEnabled(true);
		}
	}

	@Override
	public void clear() {
		resetIndicators();
	}

	@Override
	public void showSettings() {
		
	}

	/**
	 * Returns the display to a neutral look. It hides the 2nd, INV and HYP markers and all the
	 * other indicators that hideIndicator handles, sets RAD and BGN from the angle unit and entry
	 * mode in CalcController.calc, and empties both the result label and the input text.
	 */
	protected void resetIndicators() {
		fragment.ind_2nd.setVisibility(View.INVISIBLE);
		fragment.ind_inv.setVisibility(View.INVISIBLE);
		fragment.ind_hyp.setVisibility(View.INVISIBLE);
		// The comparison ignores case, so "rad" also lights RAD; any other value, null included,
		// hides it.
		if ("RAD".equalsIgnoreCase(CalcController.calc.getAngleUnit()))
			showIndicator(CalcKey.RAD);
		else
			hideIndicator(CalcKey.RAD);

		if ("BGN".equalsIgnoreCase(CalcController.calc.getEntryMode()))
			showIndicator(CalcKey.BGN);
		else
			hideIndicator(CalcKey.BGN);
		hideIndicator(CalcKey.SET);
		hideIndicator(CalcKey.STAR);
		hideIndicator(CalcKey.TRIANGLE);
		hideIndicator(CalcKey.UP);
		hideIndicator(CalcKey.DOWN);
		hideIndicator(CalcKey.COMPUTE);
		hideIndicator(CalcKey.ENTER);
		hideIndicator(CalcKey.INS);
		hideIndicator(CalcKey.DEL);
		hideIndicator(CalcKey.EQUAL);
		setResultLabel("");
		setInputText("");
	}

	public int getState() {
		return state;
	}

	protected String getInputText() {
		return fragment.input_number.getText().toString();
	}

	/**
	 * Each listed key maps to one fragment view; a key outside this chain leaves every view
	 * unchanged.
	 */
	protected void hideIndicator(CalcKey key) {
		if (key.equals(CalcKey.EQUAL)) {
			fragment.result_ind_equal.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.ENTER)) {
			fragment.ind_enter.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.SET)) {
			fragment.ind_set.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.COMPUTE)) {
			fragment.ind_compute.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.UP)) {
			fragment.ind_up.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.DOWN)) {
			fragment.ind_down.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.TRIANGLE)) {
			fragment.ind_triangle.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.STAR)) {
			fragment.ind_star.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.RAD)) {
			fragment.ind_rad.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.DEL)) {
			fragment.ind_del.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.INS)) {
			fragment.ind_ins.setVisibility(View.INVISIBLE);
		} else if (key.equals(CalcKey.BGN)) {
			fragment.ind_bgn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Replaces whatever CalcController.worker held with a new ErrorFragment for the given text and
	 * starts it; this screen's state is left as it is.
	 */
	public void showError(String display) {
		CalcController.worker = new ErrorFragment(fragment, display);
		CalcController.worker.start();
	}

	public void setState(int state) {
		this.state = state;
	}

	protected void setInputText(String text) {
		fragment.input_number.setText(text);
	}

	/**
	 * Writes to the same view as setResultLabel, so whichever of the two runs last decides the
	 * text.
	 */
	protected void setResultText(Spanned text) {
		fragment.result_ind_left.setText(text);// result_ind_left
	}

	protected void setResultLabel(String label) {
		fragment.result_ind_left.setText(label);
	}
	
	/**
	 * Uses the same key-to-view mapping as hideIndicator; keep the two chains in step when adding
	 * a key.
	 */
	protected void showIndicator(CalcKey key) {
		if (key.equals(CalcKey.EQUAL)) {
			fragment.result_ind_equal.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.ENTER)) {
			fragment.ind_enter.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.SET)) {
			fragment.ind_set.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.COMPUTE)) {
			fragment.ind_compute.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.UP)) {
			fragment.ind_up.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.DOWN)) {
			fragment.ind_down.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.TRIANGLE)) {
			fragment.ind_triangle.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.STAR)) {
			fragment.ind_star.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.RAD)) {
			fragment.ind_rad.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.DEL)) {
			fragment.ind_del.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.INS)) {
			fragment.ind_ins.setVisibility(View.VISIBLE);
		} else if (key.equals(CalcKey.BGN)) {
			fragment.ind_bgn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void redraw() {
		setState(stateIdle);
	}

	@Override
	public void storeMemory(int slot) {
		
	}

	@Override
	public void constant() {
		
	}

	@Override
	public void compute() {
		setState(stateIdle);
	}

	protected void onReset() {
		
	}

	@Override
	public void setVariable(TvmVariable variable) {
		
	}

	@Override
	public void showResult() {
		
	}

	@Override
	public void next() {
		setState(stateIdle);
	}

	@Override
	public void recallMemory(int slot) {
		
	}

	@Override
	public void setOperation(Operation operate, boolean plusMinus) {
		
	}

	@Override
	public void timesPaymentsPerYear() {
		
	}

	@Override
	public void enterFv() {
		
	}

	@Override
	public void enterN() {
		
	}

	@Override
	public void recallAnswer() {
		
	}

	@Override
	public void selectVariable(TvmVariable variable) {
		
	}

	@Override
	public void enterIy() {
		
	}

	@Override
	public void parenthesis(boolean left, boolean equalPressed) {
		
	}

	@Override
	public void store() {
		setState(stateIdle);
	}

	/**
	 * Each start clears the indicators and text, so the subclasses call super.start first and then
	 * draw their own page.
	 */
	@Override
	public void start() {
		resetIndicators();
	}

	@Override
	public void inputDigit(int digit) {

	}

	@Override
	public void inputDecimalPoint() {
	}

	@Override
	public void random() {
	}

	@Override
	public void evaluate(boolean equalPressed) {

	}

	@Override
	public void clearTvm() {
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void toggleSign() {
		
	}

	@Override
	public void percent() {
		
	}

	@Override
	public void deleteEntry() {
		
	}

	@Override
	public void enterPv() {
		
	}

	@Override
	public void enterPmt() {
		
	}

	@Override
	public void backspace() {
		
	}

	@Override
	public void insertEntry() {
		
	}
}
