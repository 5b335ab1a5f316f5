/*
 * Confirmation screen for a full reset: it shows "RST?" and waits for ENTER. Until then each key
 * runs the ordinary calculator behaviour, then sets the label to "RST". The store call runs
 * CalcController.resetAll and reloads decimal places, separator and calculation method. After
 * that, each overridden key starts the main worker and forwards the same call to
 * CalcController.worker. Nothing in this class sets computed back to false.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.fragment.CFAFragment;

public class ResetPage extends ScientificCalculator {

	// once the reset is done, further keys go to the main worker
	private boolean computed = false;

	public ResetPage(CFAFragment cfa) {
		super(cfa);
	}

	/**
	 * Draws the prompt and sets the display field to "0"; both start and onStateChanged call it.
	 */
	private void showResetPrompt() {
		setResultLabel("RST?");
		showIndicator(CalcKey.ENTER);
		display = "0";
	}

	/**
	 * Every key override here follows one pattern: forward to the worker once computed, otherwise
	 * run the base behaviour and then set the label to "RST".
	 */
	@Override
	public void constant() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.constant();
		} else {
			super.constant();
			setResultLabel("RST");
		}
	}

	@Override
	public void inputDigit(int digit) {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.inputDigit(digit);
		} else {
			super.inputDigit(digit);
			setResultLabel("RST");
		}
	}

	@Override
	public void setOperation(Operation operation, boolean register) {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.setOperation(operation, register);
		} else {
			super.setOperation(operation, register);
			setResultLabel("RST");
		}
	}

	/**
	 * clear hands over to the worker whether or not the reset has happened, and does not run the
	 * base clear.
	 */
	@Override
	public void clear() {
		CalcController.startWorker();
	}

	@Override
	public void showResult() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.showResult();
		} else {
			super.showResult();
			setResultLabel("RST");
		}
	}

	@Override
	public void recallMemory(int slot) {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.recallMemory(slot);
		} else {
			super.recallMemory(slot);
			setResultLabel("RST");
		}
	}

	@Override
	public void recallAnswer() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.recallAnswer();
		} else {
			super.recallAnswer();
			setResultLabel("RST");
		}
	}

	@Override
	public void parenthesis(boolean left, boolean equalPressed) {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.parenthesis(left, equalPressed);
		} else {
			super.parenthesis(left, equalPressed);
			setResultLabel("RST");
		}
	}

	@Override
	public void inputDecimalPoint() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.inputDecimalPoint();
		} else {
			super.inputDecimalPoint();
			setResultLabel("RST");
		}
	}

	@Override
	public void random() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.random();
		} else {
			super.random();
			setResultLabel("RST");
		}
	}

	@Override
	public void evaluate(boolean equalPressed) {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.evaluate(equalPressed);
		} else {
			super.evaluate(equalPressed);
			setResultLabel("RST");
		}
	}

	@Override
	public void toggleSign() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.toggleSign();
		} else {
			super.toggleSign();
			setResultLabel("RST");
		}
	}

	/**
	 * After the reset, store is forwarded like any other key and returns, so resetAll does not run
	 * a second time.
	 */
	@Override
	public void store() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.store();
			return;
		}
		super.store();
		// Hides the ENTER indicator the prompt showed, since the confirmation has been used.
		hideIndicator(CalcKey.ENTER);
		// Digits, region and calcMethod are read back after resetAll, so they pick up the reset
		// values.
		CalcController.resetAll();
		setResultLabel("RST");
		BaseScreen.digits = CalcController.calc.getDecimalPlaces();
		region = CalcController.calc.getSeparator();
		calcMethod = CalcController.calc.getCalcMethod();
		display = "0";
		setDisplay(display);
		newInput = true;
		// Set last, so every following key takes the forwarding branch.
		computed = true;
	}

	@Override
	protected void onStateChanged() {
		super.onStateChanged();
		showResetPrompt();
	}

	@Override
	public void start() {
		super.start();
		showResetPrompt();
	}

	@Override
	public void percent() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.percent();
		} else {
			super.percent();
			setResultLabel("RST");
		}
	}
}
