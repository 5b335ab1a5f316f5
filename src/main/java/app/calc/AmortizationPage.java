/*
 * Edits four linked values one at a time: old value, new value, percent change and number of
 * periods. The mode string picks the current one. Each set*Mode method redraws the screen from the
 * shared CalcController.calc state: the value, or a default when it is null, plus a triangle for
 * an entered value and a star for a computed one. store writes the shown entry into the current
 * field as ENTER. compute passes all four values and the mode to JndiUtil.percent and writes the
 * answer back into the current field as COMPUTE. Every change is saved through
 * CalcController.saveState before the redraw.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;

public class AmortizationPage extends ScientificCalculator {

	/**
	 * Holds "OLD", "NEW", "%CH" or "#PD". It is both the result label and the key that store,
	 * compute, next and previous branch on, so any other value skips their per-field work.
	 */
	private String mode = "OLD";

	public AmortizationPage(CFAFragment cfa) {
		super(cfa);
	}

	/**
	 * Unlike the other three fields, a null periods value displays as 1 rather than 0.
	 */
	private void setPeriodsMode() {
		resetIndicators();
		mode = "#PD";
		setResultLabel(mode);
		unlock();
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.COMPUTE);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		// At most one of triangle or star is shown, and neither when the stored mode is null.
		if (InputMode.ENTER.name().equals(CalcController.calc.getChangePeriodsMode())) {
			showIndicator(CalcKey.TRIANGLE);
		} else if (InputMode.COMPUTE.name().equals(CalcController.calc.getChangePeriodsMode())) {
			showIndicator(CalcKey.STAR);
		}
		if (CalcController.calc.getChangePeriods() == null) {
			display = "1";
		} else {
			display = CalcController.calc.getChangePeriods().toPlainString();
		}
		setDisplay(display);
		newInput = true;
	}

	private void setPercentChangeMode() {
		resetIndicators();
		mode = "%CH";
		setResultLabel(mode);
		unlock();
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.COMPUTE);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (InputMode.ENTER.name().equals(CalcController.calc.getPercentChangeMode())) {
			showIndicator(CalcKey.TRIANGLE);
		} else if (InputMode.COMPUTE.name().equals(CalcController.calc.getPercentChangeMode())) {
			showIndicator(CalcKey.STAR);
		}
		if (CalcController.calc.getPercentChange() == null) {
			display = "0";
		} else {
			display = CalcController.calc.getPercentChange().toPlainString();
		}
		setDisplay(display);
		newInput = true;
	}

	private void setNewValueMode() {
		resetIndicators();
		mode = "NEW";
		setResultLabel(mode);
		unlock();
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.COMPUTE);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (InputMode.ENTER.name().equals(CalcController.calc.getNewValueMode())) {
			showIndicator(CalcKey.TRIANGLE);
		} else if (InputMode.COMPUTE.name().equals(CalcController.calc.getNewValueMode())) {
			showIndicator(CalcKey.STAR);
		}
		if (CalcController.calc.getNewValue() == null) {
			display = "0";
		} else {
			display = CalcController.calc.getNewValue().toPlainString();
		}
		setDisplay(display);
		newInput = true;
	}

	private void setOldValueMode() {
		resetIndicators();
		mode = "OLD";
		setResultLabel(mode);
		unlock();
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.COMPUTE);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (InputMode.ENTER.name().equals(CalcController.calc.getOldValueMode())) {
			showIndicator(CalcKey.TRIANGLE);
		} else if (InputMode.COMPUTE.name().equals(CalcController.calc.getOldValueMode())) {
			showIndicator(CalcKey.STAR);
		}
		if (CalcController.calc.getOldValue() == null) {
			display = "0";
		} else {
			display = CalcController.calc.getOldValue().toPlainString();
		}
		setDisplay(display);
		newInput = true;
	}

	/**
	 * Steps backward through the ring OLD, #PD, %CH, NEW, OLD. next walks the same ring the other
	 * way, so from OLD, next gives NEW while previous gives #PD.
	 */
	@Override
	public void previous() {
		super.previous();
		if ("OLD".equals(mode)) {
			setPeriodsMode();
		} else if ("#PD".equals(mode)) {
			setPercentChangeMode();
		} else if ("%CH".equals(mode)) {
			setNewValueMode();
		} else if ("NEW".equals(mode)) {
			setOldValueMode();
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
		if ("OLD".equals(mode)) {
			setNewValueMode();
		} else if ("NEW".equals(mode)) {
			setPercentChangeMode();
		} else if ("%CH".equals(mode)) {
			setPeriodsMode();
		} else if ("#PD".equals(mode)) {
			setOldValueMode();
		}
	}

	/**
	 * start puts the page back on the OLD field after the shared amounts are reset.
	 */
	@Override
	public void reset() {
		CalcController.resetAmounts();
		start();
	}

	/**
	 * Redraws whichever field is current, so the screen follows the shared state without moving to
	 * another field.
	 */
	@Override
	protected void onStateChanged() {
		super.onStateChanged();
		if ("OLD".equals(mode)) {
			setOldValueMode();
		} else if ("NEW".equals(mode)) {
			setNewValueMode();
		} else if ("%CH".equals(mode)) {
			setPercentChangeMode();
		} else if ("#PD".equals(mode)) {
			setPeriodsMode();
		}
	}

	/**
	 * clearResults runs first so stars from an earlier compute are dropped. new BigDecimal then
	 * throws NumberFormatException on text that is not a number. For example, display "12.5" in
	 * mode NEW sets the new value to 12.5 and shows a triangle.
	 */
	@Override
	public void store() {
		super.store();
		clearResults();
		if ("OLD".equals(mode)) {
			CalcController.calc.setOldValue(new BigDecimal(display));
			CalcController.calc.setOldValueMode(InputMode.ENTER.name());
			CalcController.saveState();
			setOldValueMode();
		} else if ("NEW".equals(mode)) {
			CalcController.calc.setNewValue(new BigDecimal(display));
			CalcController.calc.setNewValueMode(InputMode.ENTER.name());
			CalcController.saveState();
			setNewValueMode();
		} else if ("%CH".equals(mode)) {
			CalcController.calc.setPercentChange(new BigDecimal(display));
			CalcController.calc.setPercentChangeMode(InputMode.ENTER.name());
			CalcController.saveState();
			setPercentChangeMode();
		} else if ("#PD".equals(mode)) {
			CalcController.calc.setChangePeriods(new BigDecimal(display));
			CalcController.calc.setChangePeriodsMode(InputMode.ENTER.name());
			CalcController.saveState();
			setPeriodsMode();
		}
	}

	@Override
	public void start() {
		super.start();
		setOldValueMode();
	}

	protected void clearMarks() {
		CalcController.clearAmountTexts();
		CalcController.saveState();
	}

	/**
	 * Nulls only COMPUTE marks and leaves ENTER marks, so entered values keep their triangles.
	 */
	protected void clearResults() {
		if (InputMode.COMPUTE.name().equals(CalcController.calc.getOldValueMode())) {
			CalcController.calc.setOldValueMode(null);
		}
		if (InputMode.COMPUTE.name().equals(CalcController.calc.getNewValueMode())) {
			CalcController.calc.setNewValueMode(null);
		}
		if (InputMode.COMPUTE.name().equals(CalcController.calc.getPercentChangeMode())) {
			CalcController.calc.setPercentChangeMode(null);
		}
		if (InputMode.COMPUTE.name().equals(CalcController.calc.getChangePeriodsMode())) {
			CalcController.calc.setChangePeriodsMode(null);
		}
		CalcController.saveState();
	}

	/**
	 * All four stored values must be non-null here, since doubleValue is called on each without a
	 * check. If JndiUtil.percent throws, its message is shown and nothing is stored.
	 */
	@Override
	public void compute() {
		super.compute();
		// clearMarks runs and saves before the four values are read, so the inputs are whatever
		// it leaves in place.
		clearMarks();
		double oldValue = CalcController.calc.getOldValue().doubleValue();
		double newValue = CalcController.calc.getNewValue().doubleValue();
		double percentChange = CalcController.calc.getPercentChange().doubleValue();
		double periods = CalcController.calc.getChangePeriods().doubleValue();
		String result = null;
		try {
			result = JndiUtil.percent(oldValue, newValue, percentChange, periods, mode);
		} catch (Exception e) {
			showError(e.getMessage());
			return;
		}
		// Only the field named by mode receives the parsed result. It is marked COMPUTE, so it
		// shows a star.
		if ("OLD".equals(mode)) {
			CalcController.calc.setOldValue(new BigDecimal(result));
			CalcController.calc.setOldValueMode(InputMode.COMPUTE.name());
			CalcController.saveState();
			setOldValueMode();
		} else if ("NEW".equals(mode)) {
			CalcController.calc.setNewValue(new BigDecimal(result));
			CalcController.calc.setNewValueMode(InputMode.COMPUTE.name());
			CalcController.saveState();
			setNewValueMode();
		} else if ("%CH".equals(mode)) {
			CalcController.calc.setPercentChange(new BigDecimal(result));
			CalcController.calc.setPercentChangeMode(InputMode.COMPUTE.name());
			CalcController.saveState();
			setPercentChangeMode();
		} else if ("#PD".equals(mode)) {
			CalcController.calc.setChangePeriods(new BigDecimal(result));
			CalcController.calc.setChangePeriodsMode(InputMode.COMPUTE.name());
			CalcController.saveState();
			setPeriodsMode();
		}
	}
}
