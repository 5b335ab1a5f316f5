/*
 * Edits three linked values one at a time, cost price, selling price and profit margin, keyed by
 * the mode string and stored on the shared CalcController.calc. store puts the shown entry into
 * the current field marked ENTER. compute clears every mark, passes all three values and the mode
 * to JndiUtil.profit, and writes the answer into the current field marked COMPUTE. Each set*Mode
 * method redraws the value, or 0 when it is null, with a triangle for an entered value or a star
 * for a computed one.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;

public class CostMarginPage extends ScientificCalculator {

	/**
	 * Holds "CST", "SEL" or "MAR" and also serves as the result label; the branches in store,
	 * compute, next and previous all key on it.
	 */
	private String mode = "CST";

	public CostMarginPage(CFAFragment cfa) {
		super(cfa);
	}

	/**
	 * The three set*Mode methods share this shape; only the getter pair and the label differ.
	 */
	private void setCostMode() {
		resetIndicators();
		mode = "CST";
		setResultLabel(mode);
		unlock();
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.COMPUTE);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (InputMode.ENTER.name().equals(CalcController.calc.getCostPriceMode())) {
			showIndicator(CalcKey.TRIANGLE);
		} else if (InputMode.COMPUTE.name().equals(CalcController.calc.getCostPriceMode())) {
			showIndicator(CalcKey.STAR);
		}
		if (CalcController.calc.getCostPrice() == null) {
			display = "0";
		} else {
			display = CalcController.calc.getCostPrice().toPlainString();
		}
		setDisplay(display);
		newInput = true;
	}

	private void setMarginMode() {
		resetIndicators();
		mode = "MAR";
		setResultLabel(mode);
		unlock();
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.COMPUTE);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (InputMode.ENTER.name().equals(CalcController.calc.getProfitMarginMode())) {
			showIndicator(CalcKey.TRIANGLE);
		} else if (InputMode.COMPUTE.name().equals(CalcController.calc.getProfitMarginMode())) {
			showIndicator(CalcKey.STAR);
		}
		if (CalcController.calc.getProfitMargin() == null) {
			display = "0";
		} else {
			display = CalcController.calc.getProfitMargin().toPlainString();
		}
		setDisplay(display);
		newInput = true;
	}

	private void setSellMode() {
		resetIndicators();
		mode = "SEL";
		setResultLabel(mode);
		unlock();
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.COMPUTE);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		if (InputMode.ENTER.name().equals(CalcController.calc.getSellingPriceMode())) {
			showIndicator(CalcKey.TRIANGLE);
		} else if (InputMode.COMPUTE.name().equals(CalcController.calc.getSellingPriceMode())) {
			showIndicator(CalcKey.STAR);
		}
		if (CalcController.calc.getSellingPrice() == null) {
			display = "0";
		} else {
			display = CalcController.calc.getSellingPrice().toPlainString();
		}
		setDisplay(display);
		newInput = true;
	}

	/**
	 * Cycles CST, MAR, SEL, CST. next goes CST, SEL, MAR, CST, so each key undoes the other.
	 */
	@Override
	public void previous() {
		super.previous();
		if ("CST".equals(mode)) {
			setMarginMode();
		} else if ("MAR".equals(mode)) {
			setSellMode();
		} else if ("SEL".equals(mode)) {
			setCostMode();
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
		if ("CST".equals(mode)) {
			setSellMode();
		} else if ("SEL".equals(mode)) {
			setMarginMode();
		} else if ("MAR".equals(mode)) {
			setCostMode();
		}
	}

	/**
	 * Calls the controller's resetClearing, then start returns the page to the cost field.
	 */
	@Override
	public void reset() {
		CalcController.resetClearing();
		start();
	}

	@Override
	protected void onStateChanged() {
		super.onStateChanged();
		if ("CST".equals(mode)) {
			setCostMode();
		} else if ("SEL".equals(mode)) {
			setSellMode();
		} else if ("MAR".equals(mode)) {
			setMarginMode();
		}
	}

	/**
	 * clearResults drops the COMPUTE marks without saving. The entry is then parsed with new
	 * BigDecimal, which throws on non-numeric text. The save happens only in the branch that
	 * matches the mode.
	 */
	@Override
	public void store() {
		super.store();
		clearResults();
		if ("CST".equals(mode)) {
			CalcController.calc.setCostPrice(new BigDecimal(display));
			CalcController.calc.setCostPriceMode(InputMode.ENTER.name());
			CalcController.saveState();
			setCostMode();
		} else if ("SEL".equals(mode)) {
			CalcController.calc.setSellingPrice(new BigDecimal(display));
			CalcController.calc.setSellingPriceMode(InputMode.ENTER.name());
			CalcController.saveState();
			setSellMode();
		} else if ("MAR".equals(mode)) {
			CalcController.calc.setProfitMargin(new BigDecimal(display));
			CalcController.calc.setProfitMarginMode(InputMode.ENTER.name());
			CalcController.saveState();
			setMarginMode();
		}
	}

	@Override
	public void start() {
		super.start();
		setCostMode();
	}

	/**
	 * Nulls all three marks, entered ones too, so after a compute only the computed field carries
	 * a mark. Nothing is saved here; compute saves once the result is written.
	 */
	protected void clearMarks() {
		CalcController.calc.setCostPriceMode(null);
		CalcController.calc.setSellingPriceMode(null);
		CalcController.calc.setProfitMarginMode(null);
	}

	/**
	 * Drops only COMPUTE marks and does not save; store saves right after.
	 */
	protected void clearResults() {
		if (InputMode.COMPUTE.name().equals(CalcController.calc.getCostPriceMode())) {
			CalcController.calc.setCostPriceMode(null);
		}
		if (InputMode.COMPUTE.name().equals(CalcController.calc.getSellingPriceMode())) {
			CalcController.calc.setSellingPriceMode(null);
		}
		if (InputMode.COMPUTE.name().equals(CalcController.calc.getProfitMarginMode())) {
			CalcController.calc.setProfitMarginMode(null);
		}
	}

	/**
	 * Cost, selling price and margin must all be set, since doubleValue is called on each. If
	 * JndiUtil.profit throws, its message is shown and no value is written.
	 */
	@Override
	public void compute() {
		super.compute();
		clearMarks();
		double cost = CalcController.calc.getCostPrice().doubleValue();
		double sellingPrice = CalcController.calc.getSellingPrice().doubleValue();
		double margin = CalcController.calc.getProfitMargin().doubleValue();
		String result = null;
		try {
			result = JndiUtil.profit(cost, sellingPrice, margin, mode);
		} catch (Exception e) {
			showError(e.getMessage());
			return;
		}
		// For example, in mode SEL the selling price is replaced and shows a star, while cost and
		// margin stay unmarked.
		if ("CST".equals(mode)) {
			CalcController.calc.setCostPrice(new BigDecimal(result));
			CalcController.calc.setCostPriceMode(InputMode.COMPUTE.name());
			CalcController.saveState();
			setCostMode();
		} else if ("SEL".equals(mode)) {
			CalcController.calc.setSellingPrice(new BigDecimal(result));
			CalcController.calc.setSellingPriceMode(InputMode.COMPUTE.name());
			CalcController.saveState();
			setSellMode();
		} else if ("MAR".equals(mode)) {
			CalcController.calc.setProfitMargin(new BigDecimal(result));
			CalcController.calc.setProfitMarginMode(InputMode.COMPUTE.name());
			CalcController.saveState();
			setMarginMode();
		}
	}
}
