/*
 * Drives a five-page amortization worksheet. The P1 and P2 pages take the two payment numbers, and
 * the BAL, PRN and INT pages show results that JndiUtil.amortization computes from the TVM values
 * in CalcController.calc. currentMode names the page on screen: next walks P1, P2, BAL, PRN, INT
 * and back to P1, previous walks the same ring backwards, and onStateChanged redraws the current
 * page. store saves P1 or P2 only after a range check, and a successful result clears the reserve
 * text through clearMarks.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;

public class FinanceScreen extends ScientificCalculator {

	/**
	 * Holds one of P1, P2, BAL, PRN or INT. The navigation chains compare against exactly these
	 * strings, so any other value makes next, previous and onStateChanged do nothing beyond their
	 * super calls.
	 */
	private String currentMode;

	public FinanceScreen(CFAFragment fragment) {
		super(fragment);
		currentMode = "P1";
	}

	/**
	 * Shows the PRN page, then computes its value from the stored values. A null P1 or P2 defaults
	 * to 1, and intValue drops any fraction, so a stored 2.7 is passed as 2. A null TVM value
	 * fails only at doubleValue inside the try, so it also ends in showError.
	 */
	private void computePrincipal() {
		resetIndicators();
		currentMode = "PRN";
		setResultLabel("PRN");
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		showIndicator(CalcKey.STAR);
		BigDecimal cy = CalcController.calc.getCompoundsPerYear();
		BigDecimal n = CalcController.calc.getN();
		BigDecimal pv = CalcController.calc.getPv();
		BigDecimal py = CalcController.calc.getPaymentsPerYear();
		BigDecimal iy = CalcController.calc.getIy();
		BigDecimal fv = CalcController.calc.getFv();
		BigDecimal pmt = CalcController.calc.getPmt();
		int p1 = CalcController.calc.getP1() == null ? 1 : CalcController.calc.getP1().intValue();
		int p2 = CalcController.calc.getP2() == null ? 1 : CalcController.calc.getP2().intValue();
		try {
			display = JndiUtil.amortization(cy.doubleValue(),
					n.doubleValue(), CalcController.calc.getEntryMode(),
					pv.doubleValue(), py.doubleValue(), iy.doubleValue(),
					fv.doubleValue(), pmt.doubleValue(), p1, p2, "PRN");
		} catch (Exception e) {
			// Returning here skips setDisplay and clearMarks, so the P1/P2 marks are kept when
			// the computation fails.
			showError(e.getMessage());
			return;
		}
		setDisplay(display);
		onReset2();
		// The P1/P2 marks are cleared only after a successful result has been shown.
		clearMarks();
	}

	/**
	 * Follows the same steps as computePrincipal with the BAL tag; the three compute methods
	 * differ only in that tag and the label.
	 */
	private void computeBalance() {
		resetIndicators();
		currentMode = "BAL";
		setResultLabel("BAL");
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		showIndicator(CalcKey.STAR);
		BigDecimal cy = CalcController.calc.getCompoundsPerYear();
		BigDecimal n = CalcController.calc.getN();
		BigDecimal pv = CalcController.calc.getPv();
		BigDecimal py = CalcController.calc.getPaymentsPerYear();
		BigDecimal iy = CalcController.calc.getIy();
		BigDecimal fv = CalcController.calc.getFv();
		BigDecimal pmt = CalcController.calc.getPmt();
		int p1 = CalcController.calc.getP1() == null ? 1 : CalcController.calc.getP1().intValue();
		int p2 = CalcController.calc.getP2() == null ? 1 : CalcController.calc.getP2().intValue();
		try {
			display = JndiUtil.amortization(cy.doubleValue(),
					n.doubleValue(), CalcController.calc.getEntryMode(),
					pv.doubleValue(), py.doubleValue(), iy.doubleValue(),
					fv.doubleValue(), pmt.doubleValue(), p1, p2, "BAL");
		} catch (Exception e) {
			showError(e.getMessage());
			return;
		}
		setDisplay(display);
		onReset2();
		clearMarks();
	}

	private void computeInterest() {
		resetIndicators();
		currentMode = "INT";
		setResultLabel("INT");
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		showIndicator(CalcKey.STAR);
		BigDecimal cy = CalcController.calc.getCompoundsPerYear();
		BigDecimal n = CalcController.calc.getN();
		BigDecimal pv = CalcController.calc.getPv();
		BigDecimal py = CalcController.calc.getPaymentsPerYear();
		BigDecimal iy = CalcController.calc.getIy();
		BigDecimal fv = CalcController.calc.getFv();
		BigDecimal pmt = CalcController.calc.getPmt();
		int p1 = CalcController.calc.getP1() == null ? 1 : CalcController.calc.getP1().intValue();
		int p2 = CalcController.calc.getP2() == null ? 1 : CalcController.calc.getP2().intValue();
		try {
			display = JndiUtil.amortization(cy.doubleValue(),
					n.doubleValue(), CalcController.calc.getEntryMode(),
					pv.doubleValue(), py.doubleValue(), iy.doubleValue(),
					fv.doubleValue(), pmt.doubleValue(), p1, p2, "INT");
		} catch (Exception e) {
			showError(e.getMessage());
			return;
		}
		setDisplay(display);
		onReset2();
		clearMarks();
	}

	/**
	 * Shows the stored P1, or "1" when none is stored. The TRIANGLE indicator appears only when
	 * P1Mode equals the ENTER input-mode name, which store sets after a save.
	 */
	private void enterPaymentOne() {
		resetIndicators();
		currentMode = "P1";
		setResultLabel("P1");
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (CalcController.InputMode.ENTER.name().equals(CalcController.calc.getP1Mode())) {
			showIndicator(CalcKey.TRIANGLE);
		}
		display = CalcController.calc.getP1() == null ? "1" : CalcController.calc.getP1().toPlainString();
		setDisplay(display);
		newInput = true;
		unlock();
	}

	/**
	 * Works like enterPaymentOne but reads P2 and P2Mode.
	 */
	private void enterPaymentTwo() {
		resetIndicators();
		currentMode = "P2";
		setResultLabel("P2");
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (CalcController.InputMode.ENTER.name().equals(CalcController.calc.getP2Mode())) {
			showIndicator(CalcKey.TRIANGLE);
		}
		display = CalcController.calc.getP2() == null ? "1" : CalcController.calc.getP2().toPlainString();
		setDisplay(display);
		newInput = true;
		unlock();
	}

	@Override
	public void previous() {
		super.previous();
		// Steps backwards around the ring: P1 wraps to INT, and every other page goes to the one
		// before it.
		if ("P1".equals(currentMode)) {
			computeInterest();
		} else if ("P2".equals(currentMode)) {
			enterPaymentOne();
		} else if ("BAL".equals(currentMode)) {
			enterPaymentTwo();
		} else if ("PRN".equals(currentMode)) {
			computeBalance();
		} else if ("INT".equals(currentMode)) {
			computePrincipal();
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
		if ("P1".equals(currentMode)) {
			enterPaymentTwo();
		} else if ("P2".equals(currentMode)) {
			computeBalance();
		} else if ("BAL".equals(currentMode)) {
			computePrincipal();
		} else if ("PRN".equals(currentMode)) {
			computeInterest();
		} else if ("INT".equals(currentMode)) {
			enterPaymentOne();
		}
	}

	@Override
	public void reset() {
		// Clears the reserved values through CalcController, then start returns the worksheet to
		// the P1 page.
		CalcController.resetReserve();
		start();
	}

	@Override
	protected void onStateChanged() {
		super.onStateChanged();
		// Rebuilds the current page, so a state change on BAL, PRN or INT recomputes the result
		// from the stored values.
		if ("P1".equals(currentMode)) {
			enterPaymentOne();
		} else if ("P2".equals(currentMode)) {
			enterPaymentTwo();
		} else if ("BAL".equals(currentMode)) {
			computeBalance();
		} else if ("PRN".equals(currentMode)) {
			computePrincipal();
		} else if ("INT".equals(currentMode)) {
			computeInterest();
		}
	}

	@Override
	public void store() {
		// Only P1 and P2 accept a value; on other pages nothing happens, not even the idle reset
		// of super.store.
		if ("P1".equals(currentMode)) {
			double d = new BigDecimal(display).doubleValue();
			// Accepts 1 to 9999 inclusive; "0.5" or "10000" shows error "4" and returns before
			// anything is stored.
			if (d < 1 || d > 9999) {
				showError("4");
				return;
			}
			super.store();
			CalcController.calc.setP1(new BigDecimal(display));
			CalcController.calc.setP1Mode(CalcController.InputMode.ENTER.name());
			// The value and its ENTER mode are persisted before the page is redrawn, so the redraw
			// shows the new value with the TRIANGLE indicator.
			CalcController.saveState();
			enterPaymentOne();
		} else if ("P2".equals(currentMode)) {
			double d = new BigDecimal(display).doubleValue();
			if (d < 1 || d > 9999) {
				showError("4");
				return;
			}
			super.store();
			CalcController.calc.setP2(new BigDecimal(display));
			CalcController.calc.setP2Mode(CalcController.InputMode.ENTER.name());
			CalcController.saveState();
			enterPaymentTwo();
		}

	}

	/**
	 * Every start lands on the P1 page, whatever currentMode held before.
	 */
	@Override
	public void start() {
		super.start();
		enterPaymentOne();
	}

	protected void clearMarks() {
		CalcController.clearReserveText();
	}
}
