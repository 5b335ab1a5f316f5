/*
 * Edits a list of up to 32 decimal entries, each paired with an integer count, plus one separate
 * initial value, one field at a time through previous/next, store, delete and insert keys. The
 * mode string chooses the field on screen: "CFo" is the initial value, "C" is the decimal at
 * position and "F" is the integer at position. start() must run first, because it loads both lists
 * from CalcController.calc. Every change writes the lists back to calc, updates the matching
 * per-slot state arrays and calls saveState().
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;

import java.math.BigDecimal;
import java.util.List;

public class DecimalListCalc extends ScientificCalculator {
	/**
	 * Decides both what the show methods display and which value store() writes; previous() and
	 * next() branch on it to find the neighbouring field.
	 */
	private String mode = "CFo";
	private List<BigDecimal> decimals;
	private List<Integer> exponents;
	/**
	 * 1-based slot in the lists, held at 0 only in "CFo" mode; a value of size + 1 stands for the
	 * blank slot just past the last entry.
	 */
	private int position = 0;
	public DecimalListCalc(CFAFragment fragment) {
		super(fragment);
	}

	/**
	 * For an existing entry this shows its decimal with EQUAL, plus TRIANGLE when its state is
	 * ENTER; the blank slot shows "0". INS is hidden at 32 entries and DEL when the list is empty.
	 */
	private void showDecimalEntry() {
		resetIndicators();
		mode = "C";
		setResultLabel(mode + CalcController.padTwoDigits(position));
		unlock();
		// With 3 entries and position 4, size 3 < 4, so the blank slot shows "0" and get(3) is
		// never called.
		if (decimals.size() < position) {
			display = "0";
		} else {
			display = decimals.get(position - 1).toPlainString();
			showIndicator(CalcController.CalcKey.EQUAL);
			if (InputMode.ENTER.name().equals(CalcController.calc.getCashFlowStates()[position - 1])) {
				showIndicator(CalcController.CalcKey.TRIANGLE);
			}
		}
		setDisplay(display);
		newInput = true;
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		showIndicator(CalcKey.DEL);
		showIndicator(CalcKey.INS);
		// These limits read the decimal list, which keeps the same size as the exponent list
		// because every add and remove in this class touches both lists together.
		if (this.decimals.size() == 32) hideIndicator(CalcKey.INS);
		if (this.decimals.size() == 0) hideIndicator(CalcController.CalcKey.DEL);
	}

	private void showDefaultResult() {
		resetIndicators();
		mode = "CFo";
		setResultLabel("CFo");
		showIndicator(CalcController.CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (InputMode.ENTER.name().equals(CalcController.calc.getInitialCashFlowState())) {
			showIndicator(CalcController.CalcKey.TRIANGLE);
		}
		// A null initial value from calc is shown as "0".
		display = (CalcController.calc.getInitialCashFlow() == null) ? "0" : CalcController.calc.getInitialCashFlow().toPlainString();
		setDisplay(display);
		newInput = true;
		unlock();
	}

	private void showExponentEntry() {
		resetIndicators();
		mode = "F";
		setResultLabel(mode + CalcController.padTwoDigits(position));
		unlock();
		if (exponents.size() < position) {
			display = "0";
		} else {
			display = exponents.get(position - 1) + "";
			showIndicator(CalcController.CalcKey.EQUAL);
			if (InputMode.ENTER.name().equals(CalcController.calc.getFrequencyStates()[position - 1])) {
				showIndicator(CalcController.CalcKey.TRIANGLE);
			}
		}
		setDisplay(display);
		newInput = true;
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		showIndicator(CalcKey.DEL);
		showIndicator(CalcKey.INS);
		if (this.decimals.size() == 32) hideIndicator(CalcKey.INS);
		if (this.decimals.size() == 0) hideIndicator(CalcController.CalcKey.DEL);
	}

	@Override
	public void previous() {
		super.previous();
		if ("CFo".equals(mode)) {
			// With 5 entries this lands on the blank slot 6; with 32 it stays on 32, since there
			// is no slot 33.
			position = (decimals.size() == 32) ? 32 : decimals.size() + 1;
			showExponentEntry();
		} else if ("F".equals(mode)) {
			showDecimalEntry();
		} else if ("C".equals(mode)) {
			if (position == 1) {
				position = 0;
				showDefaultResult();
			} else {
				position--;
				showExponentEntry();
			}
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
		if ("CFo".equals(mode)) {
			position++;
			showDecimalEntry();
		} else if ("C".equals(mode)) {
			showExponentEntry();
		} else if ("F".equals(mode)) {
			if (position == 32 || exponents.size() < position) {
				position = 0;
				showDefaultResult();
			} else {
				position++;
				showDecimalEntry();
			}
		}
	}

	@Override
	public void reset() {
		CalcController.resetPeriods();
		start();
	}

	@Override
	protected void onStateChanged() {
		super.onStateChanged();
		if ("CFo".equals(mode)) {
			showDefaultResult();
		} else if ("F".equals(mode)) {
			showExponentEntry();
		} else if ("C".equals(mode)) {
			showDecimalEntry();
		}
	}

	@Override
	public void store() {
		super.store();
		if ("CFo".equals(this.mode)) {
			CalcController.calc.setInitialCashFlow(new BigDecimal(display));
			CalcController.calc.setInitialCashFlowState(InputMode.ENTER.name());
			CalcController.saveState();
			showDefaultResult();
		} else if ("C".equals(mode)) {
			// At the blank slot, position equals size + 1, so add appends at index position - 1.
			// The new pair gets count 1, and both states are marked ENTER.
			if (this.decimals.size() < position) {
				this.decimals.add(new BigDecimal(display));
				this.exponents.add(1);
				CalcController.calc.getCashFlowStates()[position - 1] = CalcController.InputMode.ENTER.name();
				CalcController.calc.getFrequencyStates()[position - 1] = CalcController.InputMode.ENTER.name();
			} else {
				this.decimals.set(position - 1, new BigDecimal(display));
				CalcController.calc.getCashFlowStates()[position - 1] = CalcController.InputMode.ENTER.name();
			}
			CalcController.calc.setCashFlows(this.decimals);
			CalcController.calc.setFrequencies(this.exponents);
			CalcController.saveState();
			showDecimalEntry();
		} else if ("F".equals(mode)) {
			// Rounds half up before the range check, so 2.5 is stored as 3, and 0.4 becomes 0 and
			// fails with error "4" without changing any list.
			BigDecimal tmp = new BigDecimal(display).setScale(0, BigDecimal.ROUND_HALF_UP);
			// accepted range is 1..9999
			if (tmp.intValue() < 1 || 9999 < tmp.intValue()) {
				showError("4");
				return;
			}
			if (this.decimals.size() < position) {
				// A count stored at the blank slot creates the pair with decimal 0. Only the
				// frequency state is set to ENTER, so the "C" field shows no TRIANGLE for it.
				this.decimals.add(new BigDecimal("0"));
				this.exponents.add(tmp.intValue());
			} else {
				this.exponents.set(position - 1, tmp.intValue());
			}
			CalcController.calc.setFrequencies(this.exponents);
			CalcController.calc.getFrequencyStates()[position - 1] = CalcController.InputMode.ENTER.name();
			CalcController.saveState();
			showExponentEntry();
		}
	}

	@Override
	public void start() {
		super.start();
		this.decimals = CalcController.calc.getCashFlows();
		this.exponents = CalcController.calc.getFrequencies();
		position = 0;
		showDefaultResult();
	}

	@Override
	public void deleteEntry() {

		if ("C".equals(mode) || "F".equals(mode)) {
			// Acts only when position names an existing entry; on the blank slot nothing happens.
			if (decimals.size() != 0 && decimals.size() >= position) {
				decimals.remove(position - 1);
				exponents.remove(position - 1);
				CalcController.calc.setCashFlows(decimals);
				CalcController.calc.setFrequencies(exponents);
				// shift the entry states down over the removed slot
				for (int i = position - 1; i <= 30; i++) {
					CalcController.calc.getCashFlowStates()[i] = CalcController.calc.getCashFlowStates()[i + 1];
					CalcController.calc.getFrequencyStates()[i] = CalcController.calc.getFrequencyStates()[i + 1];
				}
				CalcController.calc.getCashFlowStates()[31] = InputMode.DEFAULT.name();
				CalcController.calc.getFrequencyStates()[31] = InputMode.DEFAULT.name();
				CalcController.saveState();
				showDecimalEntry();
			}
		}
	}

	@Override
	public void insertEntry() {
		if ("C".equals(mode) || "F".equals(mode)) {
			// At 32 entries this returns without a change. Otherwise a 0 with count 1 is inserted
			// before the current entry, which moves to position + 1, so the screen shows the new
			// 0.
			if (decimals.size() == 32) return;
			decimals.add(position - 1, new BigDecimal("0"));
			exponents.add(position - 1, 1);
			CalcController.calc.setCashFlows(decimals);
			CalcController.calc.setFrequencies(exponents);
			// shift the entry states up to make room for the inserted slot
			for (int i = 31; i >= position; i--) {
				CalcController.calc.getCashFlowStates()[i] = CalcController.calc.getCashFlowStates()[i - 1];
				CalcController.calc.getFrequencyStates()[i] = CalcController.calc.getFrequencyStates()[i - 1];
			}
			CalcController.calc.getCashFlowStates()[position - 1] = InputMode.ENTER.name();
			CalcController.calc.getFrequencyStates()[position - 1] = InputMode.ENTER.name();
			CalcController.saveState();
			showDecimalEntry();
		}
	}


}
