/*
 * Shows and toggles the BGN/END entry mode stored through CalcController. Redraw flips it, reset
 * forces END, and start and state changes redraw the mode label with the SET indicator.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.fragment.CFAFragment;

public class BgnEndScreen extends ScientificCalculator {

	public BgnEndScreen(CFAFragment fragment) {
		super(fragment);
	}
	
	private void showModeLabel() {
		resetIndicators();
		setResultLabel(CalcController.calc.getEntryMode());
		showIndicator(CalcKey.SET);
		display = "0";
	}

	@Override
	public void clear() {
		super.clear();
		CalcController.startWorker();
	}
	
	/**
	 * Any mode other than BGN, null included, switches to BGN, so repeated redraws alternate
	 * between the two.
	 */
	@Override
	public void redraw() {
		super.redraw();
		if ("BGN".equalsIgnoreCase(CalcController.calc.getEntryMode()))
			CalcController.setEntryMode("END");
		else
			CalcController.setEntryMode("BGN");
		showModeLabel();
	}
	
	@Override
	public void reset() {
		CalcController.setEntryMode("END");
		showModeLabel();
	}
	
	@Override
	protected void onStateChanged() {
		super.onStateChanged();
		showModeLabel();
	}
	
	@Override
	public void start() {
		super.start();
		showModeLabel();
	}
}
