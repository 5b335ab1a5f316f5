/*
 * Runs a calculator's statistics screens as a state machine keyed by a string: the operation field
 * names the current screen, and next(), previous() and onStateChanged() dispatch on it to a show
 * method that sets the label, indicators and display. Computed screens read the X and Y lists,
 * regression method and predicted values from the shared CalcController.calc, convert them to
 * double arrays and pass them with the operation key to JndiUtil.statistics. On the METHOD screen
 * redraw() cycles the regression method; on the X' and Y' screens store() and compute() write a
 * value back to the controller and save state. In 1-V mode, navigation skips the Y, regression and
 * prediction screens.
 */
package app.calc;

import static com.pelvelin.core.CalcController.CalcKey.COMPUTE;
import static com.pelvelin.core.CalcController.CalcKey.DOWN;
import static com.pelvelin.core.CalcController.CalcKey.ENTER;
import static com.pelvelin.core.CalcController.CalcKey.EQUAL;
import static com.pelvelin.core.CalcController.CalcKey.SET;
import static com.pelvelin.core.CalcController.CalcKey.STAR;
import static com.pelvelin.core.CalcController.CalcKey.TRIANGLE;
import static com.pelvelin.core.CalcController.CalcKey.UP;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * Overrides ScientificCalculator hooks: previous(), next(), clear(), start() and onStateChanged()
 * call the superclass first, redraw() calls it last, reset() never does, and store() and compute()
 * call it only on the X' and Y' screens, so those keys do nothing on other screens.
 */
public class StatisticsFragment extends ScientificCalculator {

	/**
	 * Key of the current screen, starting at METHOD. The same string is sent as the operation
	 * argument to JndiUtil.statistics, so a screen key also selects the statistic returned; a key
	 * not listed in the dispatch chains makes next(), previous() and onStateChanged() do nothing.
	 */
	private String operation = "METHOD";

	public StatisticsFragment(CFAFragment fragment) {
		super(fragment);
	}

	/**
	 * Shows X with a combining overline (X-bar); its indicators come from computeResult(). If
	 * computing fails, display keeps its old value and the array fields are not cleared.
	 */
	private void showMeanX() {
		operation = "MEAN_OF_X";
		setResultText(Html.fromHtml("X&#772;"));
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	/**
	 * Y-bar screen, same flow as showMeanX; the explicit indicators are shown again inside
	 * computeResult().
	 */
	private void showMeanY() {
		operation = "MEAN_OF_Y";
		setResultText(Html.fromHtml("Y&#772;"));
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	/**
	 * Entry screen showing the regression method name rather than a number, so input text is
	 * emptied and display is set to null.
	 */
	private void showMethod() {
		operation = "METHOD";
		setResultLabel(CalcController.calc.getRegressionMethod());
		setInputText("");
		display = null;
		showIndicator(SET);
		showIndicator(UP);
		showIndicator(DOWN);
	}

	/**
	 * n is worked out here, not by JndiUtil. In 1-V mode the Y list is summed as frequencies, each
	 * cut by intValue, e.g. Y values 2, 3 and 1.9 give 2+3+1 = 6; otherwise n is the number of X
	 * entries, e.g. 4 pairs give "4".
	 */
	private void showObservationCount() {
		operation = "NUMBER_OF_OBSERVATIONS";
		setResultLabel("n");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		if ("1-V".equals(CalcController.calc.getRegressionMethod())) {
			List<BigDecimal> freqs = CalcController.calc.getYValues();
			int sum = 0;
			for (BigDecimal freq : freqs) {
				sum += freq.intValue();
			}
			display = sum + "";
		} else {
			display = CalcController.calc.getXValues().size() + "";
		}
		setDisplay(display);
		CalcController.clearArrayFields();
	}

	/**
	 * Like every computed screen: set the key, label and indicators, then computeResult(); display
	 * and array fields change only when a result comes back.
	 */
	private void showPopulationStdDevX() {
		operation = "POPULATION_STANDARD_DEVIATION_OF_X";
		setResultLabel("σX");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	private void showPopulationStdDevY() {
		operation = "POPULATION_STANDARD_DEVIATION_OF_Y";
		setResultLabel("σY");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	/**
	 * Reads the stored X' instead of computing it. Both marks are hidden first, then TRIANGLE
	 * shows if the value was typed in via store() or STAR if it came from compute(); a null mode
	 * shows neither, and a null value displays "0".
	 */
	private void showPredictedX() {
		operation = "PREDICTED_X";
		setResultLabel("X'");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(COMPUTE);
		showIndicator(ENTER);
		hideIndicator(TRIANGLE);
		hideIndicator(STAR);
		if (InputMode.ENTER.name().equals(CalcController.calc.getPredictedXMode())) {
			showIndicator(TRIANGLE);
		} else if (InputMode.COMPUTE.name().equals(CalcController.calc.getPredictedXMode())) {
			showIndicator(STAR);
		}
		display = CalcController.calc.getPredictedX() == null ? "0" : CalcController.calc.getPredictedX().toPlainString();
		setDisplay(display);
		// Marks input as fresh and unlocks it so a value can be keyed in on this screen; store()
		// later parses display into the predicted X.
		newInput = true;
		unlock();
		CalcController.clearArrayFields();
	}

	/**
	 * Mirror of showPredictedX for Y', using the Y mode and value.
	 */
	private void showPredictedY() {
		operation = "PREDICTED_Y";
		setResultLabel("Y'");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(COMPUTE);
		showIndicator(ENTER);
		hideIndicator(TRIANGLE);
		hideIndicator(STAR);
		if (InputMode.ENTER.name().equals(CalcController.calc.getPredictedYMode())) {
			showIndicator(TRIANGLE);
		} else if (InputMode.COMPUTE.name().equals(CalcController.calc.getPredictedYMode())) {
			showIndicator(STAR);
		}
		display = CalcController.calc.getPredictedY() == null ? "0" : CalcController.calc.getPredictedY().toPlainString();
		setDisplay(display);
		newInput = true;
		unlock();
		CalcController.clearArrayFields();
	}

	/**
	 * Sample deviation of X; the label differs from the population screen (σX), but the flow is
	 * the same.
	 */
	private void showSampleStdDevX() {
		operation = "SAMPLE_STANDARD_DEVIATION_OF_X";
		setResultLabel("Sx");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	private void showSampleStdDevY() {
		operation = "SAMPLE_STANDARD_DEVIATION_OF_Y";
		setResultLabel("Sy");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	private void showSumX() {
		operation = "SUM_OF_X";
		setResultLabel("ΣX");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	private void showSumXY() {
		operation = "SUM_OF_XY";
		setResultLabel("ΣXY");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	/**
	 * Builds "ΣX2" and applies both spans to index 2 up to 3 (end exclusive), i.e. only the "2",
	 * shrinking it to 70% and raising it so it reads as ΣX².
	 */
	private void showSumXSquared() {
		operation = "SUM_OF_X_SQUARED";
		CharSequence text = "ΣX" + "2";
		SpannableString resultText = new SpannableString(text);
		resultText.setSpan(new RelativeSizeSpan((float) 0.7), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		resultText.setSpan(new android.text.style.SuperscriptSpan(), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setResultText(resultText);
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	private void showSumY() {
		operation = "SUM_OF_Y";
		setResultLabel("ΣY");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	/**
	 * Same span layout as showSumXSquared, with Y.
	 */
	private void showSumYSquared() {
		operation = "SUM_OF_Y_SQUARED";
		CharSequence text = "ΣY" + "2";
		SpannableString resultText = new SpannableString(text);
		resultText.setSpan(new RelativeSizeSpan((float) 0.7), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		resultText.setSpan(new android.text.style.SuperscriptSpan(), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setResultText(resultText);
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	/**
	 * Shared worker for every computed screen: re-shows EQUAL, UP, DOWN and STAR, copies both
	 * lists into double arrays, and calls JndiUtil.statistics with the current operation key and n
	 * equal to the number of X values.
	 */
	private String computeResult() {
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		List<BigDecimal> xList = CalcController.calc.getXValues();
		double[] xValues = new double[xList.size()];
		for (int i = 0; i < xList.size(); i++) {
			xValues[i] = xList.get(i).doubleValue();
		}
		List<BigDecimal> yList = CalcController.calc.getYValues();
		double[] yValues = new double[xList.size()];
		for (int i = 0; i < yList.size(); i++) {
			yValues[i] = yList.get(i).doubleValue();
		}
		String mode = CalcController.calc.getRegressionMethod();
		double predictedX = CalcController.calc.getPredictedX().doubleValue();
		double predictedY = CalcController.calc.getPredictedY().doubleValue();
		try {
			// The result is a formatted string; e.g. "1,234.5" becomes "1234.5" before callers
			// store it in display.
			String result = JndiUtil.statistics(xValues, yValues, xValues.length, mode, predictedX, predictedY, operation);
			// Remove comma separators from result
			return result.replaceAll(",", "");
		} catch (Exception e) {
			// The exception message is shown to the user, and null tells the calling show method
			// to leave display and the array fields untouched.
			showError(e.getMessage());
			return null;
		}
	}

	/**
	 * Correlation coefficient r; b and a below are the regression slope and intercept, all
	 * computed through computeResult() with the current regression method.
	 */
	private void showCorrelation() {
		operation = "CORRELATION_COEFFICIENT";
		setResultLabel("r");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	private void showSlope() {
		operation = "LINEAR_REGRESSION_SLOPE";
		setResultLabel("b");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	private void showYIntercept() {
		operation = "LINEAR_REGRESSION_Y_INTERCEPT";
		setResultLabel("a");
		showIndicator(EQUAL);
		showIndicator(UP);
		showIndicator(DOWN);
		showIndicator(STAR);
		String result = computeResult();
		if (result != null) {
			display = result;
			setDisplay(result);
			CalcController.clearArrayFields();
		}
	}

	/**
	 * Walks the next() order backwards. From METHOD it goes to ΣX² in 1-V mode, the last screen
	 * there, or to ΣXY otherwise; from ΣX it goes to σX in 1-V mode, skipping the Y, regression
	 * and prediction screens.
	 */
	@Override
	public void previous() {
		super.previous();
		if ("METHOD".equals(operation)) {
			if ("1-V".equals(CalcController.calc.getRegressionMethod())) {
				showSumXSquared();
			} else {
				showSumXY();
			}
		} else if ("SUM_OF_XY".equals(operation)) {
			showSumYSquared();
		} else if ("SUM_OF_Y_SQUARED".equals(operation)) {
			showSumY();
		} else if ("SUM_OF_Y".equals(operation)) {
			showSumXSquared();
		} else if ("SUM_OF_X_SQUARED".equals(operation)) {
			showSumX();
		} else if ("SUM_OF_X".equals(operation)) {
			if ("1-V".equals(CalcController.calc.getRegressionMethod())) {
				showPopulationStdDevX();
			} else {
				showPredictedY();
			}
		} else if ("PREDICTED_Y".equals(operation)) {
			showPredictedX();
		} else if ("PREDICTED_X".equals(operation)) {
			showCorrelation();
		} else if ("CORRELATION_COEFFICIENT".equals(operation)) {
			showSlope();
		} else if ("LINEAR_REGRESSION_SLOPE".equals(operation)) {
			showYIntercept();
		} else if ("LINEAR_REGRESSION_Y_INTERCEPT".equals(operation)) {
			showPopulationStdDevY();
		} else if ("POPULATION_STANDARD_DEVIATION_OF_Y".equals(operation)) {
			showSampleStdDevY();
		} else if ("SAMPLE_STANDARD_DEVIATION_OF_Y".equals(operation)) {
			showMeanY();
		} else if ("MEAN_OF_Y".equals(operation)) {
			showPopulationStdDevX();
		} else if ("POPULATION_STANDARD_DEVIATION_OF_X".equals(operation)) {
			showSampleStdDevX();
		} else if ("SAMPLE_STANDARD_DEVIATION_OF_X".equals(operation)) {
			showMeanX();
		} else if ("MEAN_OF_X".equals(operation)) {
			showObservationCount();
		} else if ("NUMBER_OF_OBSERVATIONS".equals(operation)) {
			showMethod();
		}
	}

	/**
	 * Clears through the superclass, then starts the controller's worker; operation is not
	 * changed, so the same screen stays selected.
	 */
	@Override
	public void clear() {
		super.clear();
		CalcController.startWorker();
	}

	/**
	 * Acts only on the METHOD screen; other screens return before super.redraw() is reached. Each
	 * call moves one step through LIN → Ln → EXP → PWR → 1-V → LIN and saves state; a method name
	 * outside this list is left unchanged, but the screen is still redrawn.
	 */
	@Override
	public void redraw() {
		if (!"METHOD".equals(operation)) {
			return;
		}
		if ("LIN".equals(CalcController.calc.getRegressionMethod())) {
			CalcController.calc.setRegressionMethod("Ln");
			CalcController.saveState();
		} else if ("Ln".equals(CalcController.calc.getRegressionMethod())) {
			CalcController.calc.setRegressionMethod("EXP");
			CalcController.saveState();
		} else if ("EXP".equals(CalcController.calc.getRegressionMethod())) {
			CalcController.calc.setRegressionMethod("PWR");
			CalcController.saveState();
		} else if ("PWR".equals(CalcController.calc.getRegressionMethod())) {
			CalcController.calc.setRegressionMethod("1-V");
			CalcController.saveState();
		} else if ("1-V".equals(CalcController.calc.getRegressionMethod())) {
			CalcController.calc.setRegressionMethod("LIN");
			CalcController.saveState();
		}
		showMethod();
		super.redraw();
	}

	/**
	 * Forward order: METHOD, n, X-bar, Sx, σX, Y-bar, Sy, σY, a, b, r, X', Y', ΣX, ΣX², ΣY, ΣY²,
	 * ΣXY, back to METHOD. In 1-V mode σX jumps to ΣX and ΣX² jumps to METHOD.
	 */
	@Override
	public void next() {
		super.next();
		if ("METHOD".equals(operation)) {
			showObservationCount();
		} else if ("NUMBER_OF_OBSERVATIONS".equals(operation)) {
			showMeanX();
		} else if ("MEAN_OF_X".equals(operation)) {
			showSampleStdDevX();
		} else if ("SAMPLE_STANDARD_DEVIATION_OF_X".equals(operation)) {
			showPopulationStdDevX();
		} else if ("POPULATION_STANDARD_DEVIATION_OF_X".equals(operation)) {
			if ("1-V".equals(CalcController.calc.getRegressionMethod())) {
				showSumX();
			} else {
				showMeanY();
			}
		} else if ("MEAN_OF_Y".equals(operation)) {
			showSampleStdDevY();
		} else if ("SAMPLE_STANDARD_DEVIATION_OF_Y".equals(operation)) {
			showPopulationStdDevY();
		} else if ("POPULATION_STANDARD_DEVIATION_OF_Y".equals(operation)) {
			showYIntercept();
		} else if ("LINEAR_REGRESSION_Y_INTERCEPT".equals(operation)) {
			showSlope();
		} else if ("LINEAR_REGRESSION_SLOPE".equals(operation)) {
			showCorrelation();
		} else if ("CORRELATION_COEFFICIENT".equals(operation)) {
			showPredictedX();
		} else if ("PREDICTED_X".equals(operation)) {
			showPredictedY();
		} else if ("PREDICTED_Y".equals(operation)) {
			showSumX();
		} else if ("SUM_OF_X".equals(operation)) {
			showSumXSquared();
		} else if ("SUM_OF_X_SQUARED".equals(operation)) {
			if ("1-V".equals(CalcController.calc.getRegressionMethod())) {
				showMethod();
			} else {
				showSumY();
			}
		} else if ("SUM_OF_Y".equals(operation)) {
			showSumYSquared();
		} else if ("SUM_OF_Y_SQUARED".equals(operation)) {
			showSumXY();
		} else if ("SUM_OF_XY".equals(operation)) {
			showMethod();
		}
	}

	/**
	 * Wipes the STAT state (method, X', Y'), then returns to the METHOD screen.
	 */
	@Override
	public void reset() {
		CalcController.resetMethod();
		// start() runs super.start() and then showMethod(), so operation is back at METHOD after
		// the reset.
		start();
	}

	/**
	 * Re-runs the current screen's show method so its label, indicators and value follow the
	 * changed controller state; computed screens call JndiUtil again.
	 */
	@Override
	protected void onStateChanged() {
		super.onStateChanged();
		if ("METHOD".equals(operation)) {
			showMethod();
		} else if ("NUMBER_OF_OBSERVATIONS".equals(operation)) {
			showObservationCount();
		} else if ("MEAN_OF_X".equals(operation)) {
			showMeanX();
		} else if ("SAMPLE_STANDARD_DEVIATION_OF_X".equals(operation)) {
			showSampleStdDevX();
		} else if ("POPULATION_STANDARD_DEVIATION_OF_X".equals(operation)) {
			showPopulationStdDevX();
		} else if ("MEAN_OF_Y".equals(operation)) {
			showMeanY();
		} else if ("SAMPLE_STANDARD_DEVIATION_OF_Y".equals(operation)) {
			showSampleStdDevY();
		} else if ("POPULATION_STANDARD_DEVIATION_OF_Y".equals(operation)) {
			showPopulationStdDevY();
		} else if ("LINEAR_REGRESSION_Y_INTERCEPT".equals(operation)) {
			showYIntercept();
		} else if ("LINEAR_REGRESSION_SLOPE".equals(operation)) {
			showSlope();
		} else if ("CORRELATION_COEFFICIENT".equals(operation)) {
			showCorrelation();
		} else if ("PREDICTED_X".equals(operation)) {
			showPredictedX();
		} else if ("PREDICTED_Y".equals(operation)) {
			showPredictedY();
		} else if ("SUM_OF_X".equals(operation)) {
			showSumX();
		} else if ("SUM_OF_X_SQUARED".equals(operation)) {
			showSumXSquared();
		} else if ("SUM_OF_Y".equals(operation)) {
			showSumY();
		} else if ("SUM_OF_Y_SQUARED".equals(operation)) {
			showSumYSquared();
		} else if ("SUM_OF_XY".equals(operation)) {
			showSumXY();
		}
	}

	/**
	 * Only X' and Y' accept a stored value. For example, display "2.5" on X' sets the predicted X
	 * to 2.5 with mode ENTER, saves, and redisplays with TRIANGLE shown; clearMarks() runs first,
	 * so Y' loses its mark.
	 */
	@Override
	public void store() {
		if ("PREDICTED_X".equals(operation)) {
			super.store();
			clearMarks();
			CalcController.calc.setPredictedX(new BigDecimal(display));
			CalcController.calc.setPredictedXMode(InputMode.ENTER.name());
			CalcController.saveState();
			showPredictedX();
		} else if ("PREDICTED_Y".equals(operation)) {
			super.store();
			clearMarks();
			CalcController.calc.setPredictedY(new BigDecimal(display));
			CalcController.calc.setPredictedYMode(InputMode.ENTER.name());
			CalcController.saveState();
			showPredictedY();
		}
	}

	@Override
	public void start() {
		super.start();
		showMethod();
	}

	/**
	 * Nulls both prediction modes and saves. Its callers then set only their own mode, so after a
	 * store or compute at most one of X' and Y' carries a mark.
	 */
	protected void clearMarks() {
		CalcController.calc.setPredictedXMode(null);
		CalcController.calc.setPredictedYMode(null);
		CalcController.saveState();
	}

	/**
	 * On X' or Y', sends both current predicted values with the PREDICTED_X or PREDICTED_Y key and
	 * stores the result with mode COMPUTE, so STAR shows. The marks are cleared before the call,
	 * so a failed compute leaves the value unchanged and both marks cleared.
	 */
	@Override
	public void compute() {
		if ("PREDICTED_X".equals(operation)) {
			super.compute();
			clearMarks();
			List<BigDecimal> xList = CalcController.calc.getXValues();
			double[] xValues = new double[xList.size()];
			for (int i = 0; i < xList.size(); i++) {
				xValues[i] = xList.get(i).doubleValue();
			}
			List<BigDecimal> yList = CalcController.calc.getYValues();
			double[] yValues = new double[xList.size()];
			for (int i = 0; i < yList.size(); i++) {
				yValues[i] = yList.get(i).doubleValue();
			}
			String mode = CalcController.calc.getRegressionMethod();
			double predictedX = CalcController.calc.getPredictedX().doubleValue();
			double predictedY = CalcController.calc.getPredictedY().doubleValue();
			try {
				String result = JndiUtil.statistics(xValues, yValues, xValues.length, mode, predictedX, predictedY, operation);
				CalcController.calc.setPredictedX(new BigDecimal(result));
				CalcController.calc.setPredictedXMode(InputMode.COMPUTE.name());
				// Saves before redisplaying, so showPredictedX reads the new value and mode back
				// from the controller.
				CalcController.saveState();
				showPredictedX();
			} catch (Exception e) {
				showError(e.getMessage());
			}
		} else if ("PREDICTED_Y".equals(operation)) {
			// Same flow as the X' branch, writing the result to the predicted Y and its mode.
			super.compute();
			clearMarks();
			List<BigDecimal> xList = CalcController.calc.getXValues();
			double[] xValues = new double[xList.size()];
			for (int i = 0; i < xList.size(); i++) {
				xValues[i] = xList.get(i).doubleValue();
			}
			List<BigDecimal> yList = CalcController.calc.getYValues();
			double[] yValues = new double[xList.size()];
			for (int i = 0; i < yList.size(); i++) {
				yValues[i] = yList.get(i).doubleValue();
			}
			String mode = CalcController.calc.getRegressionMethod();
			double predictedX = CalcController.calc.getPredictedX().doubleValue();
			double predictedY = CalcController.calc.getPredictedY().doubleValue();
			try {
				String result = JndiUtil.statistics(xValues, yValues, xValues.length, mode, predictedX, predictedY, operation);
				CalcController.calc.setPredictedY(new BigDecimal(result));
				CalcController.calc.setPredictedYMode(InputMode.COMPUTE.name());
				CalcController.saveState();
				showPredictedY();
			} catch (Exception e) {
				showError(e.getMessage());
			}
		}
	}
}
