/*
 * Edits up to 50 value/weight pairs, one field at a time, moving between the value ("X") and
 * weight ("Y") of each slot with previous/next. Slots are numbered from 1, and the blank slot just
 * past the last pair accepts new input. start() loads both lists from CalcController.calc. Each
 * store, delete or insert writes both lists back, keeps the per-slot X and Y state arrays in step
 * and calls saveState().
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;

import java.math.BigDecimal;
import java.util.List;

public class PairListCalc extends ScientificCalculator {
	private String mode = "X";
	private List<BigDecimal> values;
	private List<BigDecimal> weights;
	/**
	 * 1-based slot and never 0; values.size() + 1 means the blank slot after the last pair.
	 */
	private int position = 1;
	public PairListCalc(CFAFragment fragment) {
		super(fragment);
	}

	/**
	 * An existing value is shown with EQUAL, plus TRIANGLE when its X state is ENTER; the blank
	 * slot shows "0". INS is hidden at 50 pairs and DEL when there are none.
	 */
	private void showValueEntry() {
		resetIndicators();
		mode = "X";
		setResultLabel(mode + CalcController.padTwoDigits(position));
		unlock();
		if (values.size() < position) {
			display = "0";
		} else {
			display = values.get(position - 1).toPlainString();
			showIndicator(CalcController.CalcKey.EQUAL);
			if (InputMode.ENTER.name().equals(CalcController.calc.getXValueStates()[position - 1])) {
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
		if (this.values.size() == 50) hideIndicator(CalcKey.INS);
		if (this.values.size() == 0) hideIndicator(CalcController.CalcKey.DEL);
	}

	/**
	 * Works like showValueEntry but reads the weight list and Y states. The INS and DEL limits
	 * still follow the value list, which this class grows and shrinks together with the weight
	 * list.
	 */
	private void showWeightEntry() {
		resetIndicators();
		mode = "Y";
		setResultLabel(mode + CalcController.padTwoDigits(position));
		unlock();
		if (weights.size() < position) {
			display = "0";
		} else {
			display = weights.get(position - 1).toPlainString();
			showIndicator(CalcController.CalcKey.EQUAL);
			if (InputMode.ENTER.name().equals(CalcController.calc.getYValueStates()[position - 1])) {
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
		if (this.values.size() == 50) hideIndicator(CalcKey.INS);
		if (this.values.size() == 0) hideIndicator(CalcController.CalcKey.DEL);
	}

	@Override
	public void previous() {
		super.previous();
		if ("X".equals(mode)) {
			if (position == 1) {
				position = (values.size() < 50)? values.size() + 1 : 50;

			} else {
				position--;
			}
			showWeightEntry();
		} else {
			showValueEntry();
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
		if ("X".equals(mode)) {
			showWeightEntry();
		} else {
			if (position == 50) {
				position = 1;
			} else if (weights.size() < position) {
				position = 1;
			} else {
				position++;
			}
			showValueEntry();
		}
	}

	@Override
	public void reset() {
		CalcController.resetBalances();
		start();
	}

	@Override
	protected void onStateChanged() {
		super.onStateChanged();
		if ("X".equals(mode)) {
			showValueEntry();
		} else {
			showWeightEntry();
		}
	}

	@Override
	public void store() {
		super.store();
		if ("X".equals(this.mode)) {
			// A value stored at the blank slot appends a pair with weight 1 and marks both states
			// ENTER.
			if (this.values.size() < position) {
				this.values.add(new BigDecimal(display));
				this.weights.add(new BigDecimal("1"));
				CalcController.calc.getXValueStates()[position - 1] = CalcController.InputMode.ENTER.name();
				CalcController.calc.getYValueStates()[position - 1] = CalcController.InputMode.ENTER.name();
			} else {
				this.values.set(position - 1, new BigDecimal(display));
				CalcController.calc.getXValueStates()[position - 1] = CalcController.InputMode.ENTER.name();
			}
		} else {
			// A weight stored at the blank slot creates the pair with value 0, and only its Y
			// state becomes ENTER.
			if (this.values.size() < this.position) {
				this.values.add(new BigDecimal("0"));
				this.weights.add(new BigDecimal(display));
			} else {
				this.weights.set(this.position - 1, new BigDecimal(display));
			}
			CalcController.calc.getYValueStates()[this.position - 1] = CalcController.InputMode.ENTER.name();
		}
		// Both lists are pushed back and saved after every store, and the same field is then
		// redrawn so that EQUAL and TRIANGLE reflect the new state.
		CalcController.calc.setXValues(this.values);
		CalcController.calc.setYValues(this.weights);
		CalcController.saveState();
		if ("X".equals(this.mode)) {
			showValueEntry();
		} else {
			showWeightEntry();
		}
	}

	@Override
	public void start() {
		super.start();
		this.values = CalcController.calc.getXValues();
		this.weights = CalcController.calc.getYValues();
		position = 1;
		showValueEntry();
	}

	@Override
	public void deleteEntry() {
		// Removes the pair at position only when it exists; the blank slot is left alone.
		if (values.size() != 0 && values.size() >= position) {
			values.remove(position - 1);
			weights.remove(position - 1);
			CalcController.calc.setXValues(values);
			CalcController.calc.setYValues(weights);
			// shift the entry states down over the removed slot
			for (int i = position - 1; i <= 48; i++) {
				CalcController.calc.getXValueStates()[i] = CalcController.calc.getXValueStates()[i + 1];
				CalcController.calc.getYValueStates()[i] = CalcController.calc.getYValueStates()[i + 1];
			}
			CalcController.calc.getXValueStates()[49] = InputMode.DEFAULT.name();
			CalcController.calc.getYValueStates()[49] = InputMode.DEFAULT.name();
			CalcController.saveState();
			if ("X".equals(mode)) {
				showValueEntry();
			} else {
				showWeightEntry();
			}
		}
	}

	@Override
	public void insertEntry() {
		// Inserts value 0 with weight 1 before the current pair, which moves to position + 1,
		// unless 50 pairs already exist.
		if (values.size() == 50) return;
		values.add(position - 1, new BigDecimal("0"));
		weights.add(position - 1, new BigDecimal("1"));
		CalcController.calc.setXValues(values);
		CalcController.calc.setYValues(weights);
		// shift the entry states up to make room for the inserted slot
		for (int i = 49; i >= position; i--) {
			CalcController.calc.getXValueStates()[i] = CalcController.calc.getXValueStates()[i - 1];
			CalcController.calc.getYValueStates()[i] = CalcController.calc.getYValueStates()[i - 1];
		}
		CalcController.calc.getXValueStates()[position - 1] = InputMode.ENTER.name();
		CalcController.calc.getYValueStates()[position - 1] = InputMode.ENTER.name();
		CalcController.saveState();
		if ("X".equals(mode)) {
			showValueEntry();
		} else {
			showWeightEntry();
		}
	}
}
