package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.fragment.CFAFragment;

/**
 * Asks "RST?" and resets all settings on ENTER. After that it passes every key on to the main
 * worker.
 */
public class ResetPage extends ScientificCalculator {

	// once the reset is done, further keys go to the main worker
	private boolean computed = false;

	public ResetPage(CFAFragment cfa) {
		super(cfa);
	}

	private void showResetPrompt() {
		setResultLabel("RST?");
		showIndicator(CalcKey.ENTER);
		display = "0";
	}

	@Override
	public void prepareInput() {
		// Until the reset runs, keys act here and the label returns to "RST". After it, a fresh
		// worker is started and the call is forwarded to it.
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.prepareInput();
		} else {
			super.prepareInput();
			setResultLabel("RST");
		}
	}

	@Override
	public void selectMemory(int x) {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.selectMemory(x);
		} else {
			super.selectMemory(x);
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

	@Override
	public void clear() {
		// Clear always hands over to the main worker, whether or not a reset was done.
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
	public void setDigits(int digits) {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.setDigits(digits);
		} else {
			super.setDigits(digits);
			setResultLabel("RST");
		}
	}

	@Override
	public void updateDisplay() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.updateDisplay();
		} else {
			super.updateDisplay();
			setResultLabel("RST");
		}
	}

	@Override
	public void setFlags(boolean beep, boolean swap) {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.setFlags(beep, swap);
		} else {
			super.setFlags(beep, swap);
			setResultLabel("RST");
		}
	}

	@Override
	public void memoryRecall() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.memoryRecall();
		} else {
			super.memoryRecall();
			setResultLabel("RST");
		}
	}

	@Override
	public void memoryClear() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.memoryClear();
		} else {
			super.memoryClear();
			setResultLabel("RST");
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.setEnabled(enabled);
		} else {
			super.setEnabled(enabled);
			setResultLabel("RST");
		}
	}

	@Override
	public void resume() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.resume();
		} else {
			super.resume();
			setResultLabel("RST");
		}
	}

	@Override
	public void store() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.store();
			return;
		}
		super.store();
		hideIndicator(CalcKey.ENTER);
		// Digits, region and language are read back after resetAll, so they pick up the reset
		// values.
		CalcController.resetAll();
		setResultLabel("RST");
		BaseScreen.digits = CalcController.calc.getDecimalPlaces();
		region = CalcController.calc.getSeparator();
		language = CalcController.calc.getCalcMethod();
		display = "0";
		setDisplay(display);
		newInput = true;
		// computed is only set here; this class never sets it back to false.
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
	public void commit() {
		if (computed) {
			CalcController.startWorker();
			CalcController.worker.commit();
		} else {
			super.commit();
			setResultLabel("RST");
		}
	}
}
