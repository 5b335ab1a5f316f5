/*
 * Edits payments per year (P/Y) and compounds per year (C/Y) on the shared CalcController.calc,
 * switching between the two with either arrow key. store accepts only positive numbers. Storing
 * P/Y also copies the value into C/Y, while storing C/Y leaves P/Y alone. Neither field is ever
 * computed, so only the entered triangle can appear.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;

import java.math.BigDecimal;

public class PerYearPage extends ScientificCalculator {

	private String mode = "P/Y";

	public PerYearPage(CFAFragment cfa) {
		super(cfa);
	}

	/**
	 * Here unlock runs after the indicators are drawn. The value is shown by string concatenation,
	 * with no default for null.
	 */
	private void setCompoundMode() {
		resetIndicators();
		mode = "C/Y";
		setResultLabel(mode);
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (InputMode.ENTER.name().equalsIgnoreCase(CalcController.calc.getCompoundsPerYearMode())) {
			showIndicator(CalcKey.TRIANGLE);
		}
		unlock();
		display = "" + CalcController.calc.getCompoundsPerYear();
		setDisplay(display);
		newInput = true;
	}

	private void setPaymentMode() {
		resetIndicators();
		mode = "P/Y";
		setResultLabel(mode);
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (InputMode.ENTER.name().equalsIgnoreCase(CalcController.calc.getPaymentsPerYearMode())) {
			showIndicator(CalcKey.TRIANGLE);
		}
		unlock();
		display = "" + CalcController.calc.getPaymentsPerYear();
		setDisplay(display);
		newInput = true;
	}

	/**
	 * With only two fields, previous and next both toggle between P/Y and C/Y.
	 */
	@Override
	public void previous() {
		super.previous();
		if ("P/Y".equals(mode)) {
			setCompoundMode();
		} else {
			setPaymentMode();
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
		if ("P/Y".equals(mode)) {
			setCompoundMode();
		} else {
			setPaymentMode();
		}
	}

	/**
	 * Resets through resetGrowth and returns to the P/Y field directly rather than through start.
	 */
	@Override
	public void reset() {
		CalcController.resetGrowth();
		setPaymentMode();
	}

	@Override
	protected void onStateChanged() {
		super.onStateChanged();
		if ("P/Y".equals(mode)) {
			setPaymentMode();
		} else {
			setCompoundMode();
		}
	}

	@Override
	public void store() {
		super.store();
		// fails early on an entry that is not a number
		new BigDecimal(display);
		// For example, storing 12 in P/Y sets both P/Y and C/Y to 12. Storing 0 or -3 shows error
		// 4 and changes nothing.
		if ("P/Y".equals(mode)) {
			if (new BigDecimal(display).doubleValue() > 0) {
				CalcController.calc.setPaymentsPerYear(new BigDecimal(display));
				CalcController.calc.setPaymentsPerYearMode(InputMode.ENTER.name());
				CalcController.calc.setCompoundsPerYear(new BigDecimal(display));
				CalcController.calc.setCompoundsPerYearMode(InputMode.ENTER.name());
				CalcController.saveState();
				setPaymentMode();
			} else {
				// P/Y must be greater than 0
				showError("4");
				return;
			}
		} else {
			if (new BigDecimal(display).doubleValue() > 0) {
				CalcController.calc.setCompoundsPerYear(new BigDecimal(display));
				CalcController.calc.setCompoundsPerYearMode(InputMode.ENTER.name());
				CalcController.saveState();
				setCompoundMode();
			} else {
				// C/Y must be greater than 0
				showError("4");
			}
		}
	}

	@Override
	public void start() {
		super.start();
		setPaymentMode();
	}
}
