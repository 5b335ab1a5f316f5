/*
 * Presents a bond worksheet as a ring of screens, with the `mode` string picking the current one.
 * Each setup or calc method sets `mode`, the result label, the key indicators and the display from
 * the shared static `CalcController.calc`, so every screen sees what the others stored.
 * `previous`, `next` and `onStateChanged` switch on `mode` to pick the neighbouring screen or
 * redraw the current one. `store` writes the shown value back to `calc`, marks it entered, saves
 * state and redraws. `compute` and the AI/DUR screens pass all eight stored inputs to
 * `JndiUtil.bond` with a selector string and use its string result.
 */
package app.calc;

import android.view.View;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;

/**
 * Bond worksheet driven by the mode string. next() walks SDT, CPN, RDT, RV, DAYCOUNT_METHOD,
 * FREQUENCY, YLD, PRI, AI and then DUR (only when CalcController.extendedFunctions) back to SDT.
 * previous() walks the same ring backwards and always passes through DUR.
 */
public class BondCalcFragment extends ScientificCalculator {
	/**
	 * Key of the current screen; every dispatch compares against these exact strings, so a value
	 * outside them makes previous, next and onStateChanged do nothing.
	 */
	private String mode = "SDT";

	public BondCalcFragment(CFAFragment fragment) {
		super(fragment);
	}

	// Calculate Duration
	private void calcDuration() {
		// Set first so the label and any later previous/next call treat this as the DUR screen.
		mode = "DUR";
		
		setResultLabel(mode);
		
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		showIndicator(CalcKey.STAR);
		
		// The US copies of the dates are read whatever the display format is; store writes both
		// the US and the EU copy together, so a stored date is present here either way.
		String settlementDate 	= CalcController.calc.getSettlementDateUs();
		String redemptionDate 	= CalcController.calc.getRedemptionDateUs();
		double coupon 			= CalcController.calc.getCoupon().doubleValue();
		double redemptionValue 	= CalcController.calc.getRedemptionValue().doubleValue();
		String dayCount 		= CalcController.calc.getDayCountMethod();
		String frequency 		= CalcController.calc.getFrequency();
		double ytm              = CalcController.calc.getYield().doubleValue();
		double price            = CalcController.calc.getPrice().doubleValue();
		
		try {
			// display is assigned only when bond returns, so on an exception the old display stays
			// and only the exception message is shown.
			display = JndiUtil.bond(settlementDate, coupon, redemptionDate, redemptionValue, dayCount, frequency, ytm, price, "DUR");
			
			setDisplay(display);
		}
		catch (Exception e) {
			showError(e.getMessage());
		}
	}
	
	// Setup payments per year
	private void setupFrequency() {
		resetIndicators();
		
		mode = "FREQUENCY";
		
		// Shown when no frequency is set; redraw treats null the same as 2/Y, so the first toggle
		// from an unset value gives 1/Y.
		String s = "2/Y";
		
		if (CalcController.calc.getFrequency() != null)
			s = CalcController.calc.getFrequency();
		
		setResultLabel(s);
		
		showIndicator(CalcKey.SET);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		
		// This screen takes no numeric input: the setting appears only in the result label, and
		// the input text and display are blanked to zero.
		setInputText("");
		display = "0";
	}
	
	// Setup Day Count
	private void setupDayCount() {
		resetIndicators();
		
		mode = "DAYCOUNT_METHOD";
		
		// Shown when no day count is set; redraw treats null like ACT, so the first toggle from an
		// unset value gives 360.
		String s = "ACT";
		
		if (CalcController.calc.getDayCountMethod() != null)
			s = CalcController.calc.getDayCountMethod();
		
		setResultLabel(s);
		
		showIndicator(CalcKey.SET);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		
		setInputText("");
		display = "0";
	}
	
	// Setup Price
	private void setupPrice() {
		resetIndicators();
		
		mode = "PRI";
		
		setResultLabel(mode);
		
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.COMPUTE);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		
		// TRIANGLE marks an entered price and STAR a computed one; null or DEFAULT, which
		// clearComputeFlags sets, shows neither.
		if (InputMode.ENTER.name().equals(CalcController.calc.getPriceMode()))
			showIndicator(CalcKey.TRIANGLE);
		else if (InputMode.COMPUTE.name().equals(CalcController.calc.getPriceMode()))
			showIndicator(CalcKey.STAR);
		
		unlock();
		onReset();
		
		// A null price shows 0; toPlainString avoids exponent form, so a BigDecimal of 1E+2 is
		// shown as 100.
		display = CalcController.calc.getPrice() == null ? "0" : CalcController.calc.getPrice().toPlainString();
		setDisplay(display);
	}
	
	// Setup Redemption Date
	private void setupRedemptionDate() {
		resetIndicators();
		
		mode = "RDT";
		
		setResultLabel(mode);
		
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		
		if (InputMode.ENTER.name().equals(CalcController.calc.getRedemptionDateMode()))
			showIndicator(CalcKey.TRIANGLE);
		
		unlock();
		onReset();
		
		// The comparison ignores case, so "us" also picks the US copy; any other format, null
		// included, uses the EU copy. A fixed default string per format is shown when no date is
		// stored.
		if ("US".equalsIgnoreCase(CalcController.calc.getDateFormat()))
			display = CalcController.calc.getRedemptionDateUs() == null ? "12.3190" : CalcController.calc.getRedemptionDateUs();
		else
			display = CalcController.calc.getRedemptionDateEu() == null ? "31.1290" : CalcController.calc.getRedemptionDateEu();
		
		try {
			// If formatDate throws, the exception is dropped and setInputText is not called, so
			// the input text keeps its old content.
			setInputText(CalcController.formatDate(display));
		} catch (Exception e) {}
	}
	
	// Setup Redemption Value
	private void setupRedemptionValue() {
		resetIndicators();
		
		mode = "RV";
		
		setResultLabel(mode);
		
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		
		if (InputMode.ENTER.name().equals(CalcController.calc.getRedemptionValueMode()))
			showIndicator(CalcKey.TRIANGLE);
		
		unlock();
		onReset();
		
		// An unset redemption value shows 100 rather than 0.
		display = CalcController.calc.getRedemptionValue() == null ? "100" : CalcController.calc.getRedemptionValue().toPlainString();
		setDisplay(display);
	}
	
	// Setup Settlement Date
	private void setupSettlementDate() {
		resetIndicators();
		
		mode = "SDT";
		
		setResultLabel(mode);
		
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		
		if (InputMode.ENTER.name().equals(CalcController.calc.getSettlementDateMode()))
			showIndicator(CalcKey.TRIANGLE);
		
		unlock();
		onReset();
		
		if ("US".equalsIgnoreCase(CalcController.calc.getDateFormat()))
			display = CalcController.calc.getSettlementDateUs() == null ? "12.3190" : CalcController.calc.getSettlementDateUs();
		else
			display = CalcController.calc.getSettlementDateEu() == null ? "31.1290" : CalcController.calc.getSettlementDateEu();
		
		try {
			setInputText(CalcController.formatDate(display));
		} catch (Exception e) {}
	}
	
	// Setup YTM
	private void setupYield() {
		resetIndicators();
		
		mode = "YLD";
		
		setResultLabel(mode);
		
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.COMPUTE);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		
		if (InputMode.ENTER.name().equals(CalcController.calc.getYieldMode()))
			showIndicator(CalcKey.TRIANGLE);
		else if (InputMode.COMPUTE.name().equals(CalcController.calc.getYieldMode()))
			showIndicator(CalcKey.STAR);
		
		unlock();
		onReset();
		
		// Same pattern as setupPrice: null shows 0, and TRIANGLE or STAR above tells entered from
		// computed.
		display = CalcController.calc.getYield() == null ? "0" : CalcController.calc.getYield().toPlainString();
		setDisplay(display);
	}
	
	// Setup Coupon Rate
	private void setupCoupon() {
		resetIndicators();
		
		mode = "CPN";
		
		setResultLabel(mode);
		
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.ENTER);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		
		if (InputMode.ENTER.name().equals(CalcController.calc.getCouponMode()))
			showIndicator(CalcKey.TRIANGLE);
		
		unlock();
		onReset();
		
		// An unset coupon shows 0, but store rejects 0, so a coupon must be entered before it is
		// saved.
		display = CalcController.calc.getCoupon() == null ? "0" : CalcController.calc.getCoupon().toPlainString();
		setDisplay(display);
	}
	
	// Calculate Accrued Interest
	private void calcAccruedInterest() {
		// Same input reads and the same bond call as calcDuration, with the selector AI instead of
		// DUR.
		CalcController.clearRateSources();
		
		mode = "AI";
		
		setResultLabel(mode);
		
		showIndicator(CalcKey.EQUAL);
		showIndicator(CalcKey.UP);
		showIndicator(CalcKey.DOWN);
		showIndicator(CalcKey.STAR);
		
		String settlementDate 	= CalcController.calc.getSettlementDateUs();
		String redemptionDate 	= CalcController.calc.getRedemptionDateUs();
		double coupon 			= CalcController.calc.getCoupon().doubleValue();
		double redemptionValue 	= CalcController.calc.getRedemptionValue().doubleValue();
		String dayCount 		= CalcController.calc.getDayCountMethod();
		String frequency 		= CalcController.calc.getFrequency();
		double ytm              = CalcController.calc.getYield().doubleValue();
		double price            = CalcController.calc.getPrice().doubleValue();
		
		try {
			display = JndiUtil.bond(settlementDate, coupon, redemptionDate, redemptionValue, dayCount, frequency, ytm, price, "AI");
			
			setDisplay(display);
		}
		catch (Exception e) {
			showError(e.getMessage());
		}
	}
	
	// Previous
	@Override
	public void previous() {
		// The chain below tests the screen being left, and each target method then overwrites
		// mode; for example, leaving CPN goes to setupSettlementDate.
		super.previous();
		
		if ("SDT".equals(mode))
			calcDuration();
		else if ("DUR".equals(mode))
			calcAccruedInterest();
		else if ("AI".equals(mode))
			setupPrice();
		else if ("PRI".equals(mode))
			setupYield();
		else if ("YLD".equals(mode))
			setupFrequency();
		else if ("FREQUENCY".equals(mode))
			setupDayCount();
		else if ("DAYCOUNT_METHOD".equals(mode))
			setupRedemptionValue();
		else if ("RV".equals(mode))
			setupRedemptionDate();
		else if ("RDT".equals(mode))
			setupCoupon();
		else if ("CPN".equals(mode))
			setupSettlementDate();
	}
	
	// Clear
	@Override
	public void clear() {
		super.clear();
		
		// The worker is started again after the superclass clear has run.
		CalcController.startWorker();
	}
	
	// Toggle day count method or payment frequency
	@Override
	public void redraw() {
		// The two settings each flip between two values: null or ACT becomes 360 and anything else
		// becomes ACT, so from unset the cycle is 360, ACT, 360.
		if ("DAYCOUNT_METHOD".equals(mode)) {
			if (CalcController.calc.getDayCountMethod() == null || "ACT".equals(CalcController.calc.getDayCountMethod()))
				CalcController.calc.setDayCountMethod("360");
			else
	    		CalcController.calc.setDayCountMethod("ACT");
	    		
	    	// Saved before setupDayCount re-reads calc, so the label shows the new value and the
	    	// value is kept. In any mode other than these two, redraw does nothing, not even
	    	// super.redraw().
	    	CalcController.saveState();
	    	
	    	setupDayCount();
	    	super.redraw();
		}
		else if ("FREQUENCY".equals(mode)) {
			if (CalcController.calc.getFrequency() == null || "2/Y".equals(CalcController.calc.getFrequency()))
				CalcController.calc.setFrequency("1/Y");
			else
	    		CalcController.calc.setFrequency("2/Y");
	    		
	    	CalcController.saveState();
	    	
	    	setupFrequency();
	    	super.redraw();
		}
	}
	
	// Next
	@Override
	public void next() {
		super.next();
		
		// The up indicator is made visible before dispatch; the setup methods then show UP again
		// after resetIndicators.
		fragment.ind_up.setVisibility(View.VISIBLE);
		
		if ("SDT".equals(mode))
			setupCoupon();
		else if ("CPN".equals(mode))
        	setupRedemptionDate();
        else if ("RDT".equals(mode))
        	setupRedemptionValue();
        else if ("RV".equals(mode))
        	setupDayCount();
        else if ("DAYCOUNT_METHOD".equals(mode))
        	setupFrequency();
        else if ("FREQUENCY".equals(mode))
        	setupYield();
        else if ("YLD".equals(mode))
        	setupPrice();
        else if ("PRI".equals(mode))
        	calcAccruedInterest();
        else if ("AI".equals(mode))
			if (CalcController.extendedFunctions)
				calcDuration();
			else
				setupSettlementDate();
        else if ("DUR".equals(mode))
			setupSettlementDate();
	}
	
	// Reset Defaults
	@Override
	public void reset() {
		// After the rates are reset, start() returns the worksheet to the settlement date screen.
		CalcController.resetRates(false);
		
		start();
	}

	// On State Changed
	@Override
	protected void onStateChanged() {
		super.onStateChanged();
		
		// Re-enters the current screen so it reflects calc after a change; for AI and DUR this
		// runs the bond calculation again.
		if ("SDT".equals(mode))
			setupSettlementDate();
		else if ("CPN".equals(mode))
        	setupCoupon();
        else if ("RDT".equals(mode))
        	setupRedemptionDate();
        else if ("RV".equals(mode))
        	setupRedemptionValue();
        else if ("DAYCOUNT_METHOD".equals(mode))
        	setupDayCount();
        else if ("FREQUENCY".equals(mode))
        	setupFrequency();
        else if ("YLD".equals(mode))
        	setupYield();
        else if ("PRI".equals(mode))
        	setupPrice();
        else if ("AI".equals(mode))
        	calcAccruedInterest();
        else if ("DUR".equals(mode))
        	calcDuration();
	}

	// Store
	@Override
	public void store() {
		// Only SDT, RDT, CPN, RV, YLD and PRI store anything; in DAYCOUNT_METHOD, FREQUENCY, AI
		// and DUR, store has no effect.
		if ("SDT".equals(mode)) {
        	super.store();
        	
        	// super.store and clearComputeFlags run before the date is checked, so they still take
        	// effect when formatDate throws or returns null.
        	clearComputeFlags();
        	
        	String date;
        	
        	try {
        		// A date that formatDate rejects shows the exception message and returns before
        		// anything is saved.
        		date = CalcController.formatDate(display);
        	} catch (Exception e) {
        		showError(e.getMessage());
        		return;
        	}
        	
        	// A null result from formatDate saves nothing and shows no error.
        	if (date != null) {
            	if (!checkBounds(display, "US".equalsIgnoreCase(CalcController.calc.getDateFormat()) ? CalcController.calc.getRedemptionDateUs() : CalcController.calc.getRedemptionDateEu()))
            		showError("6");
            	else {
            		// The display text is stored as-is in the copy that matches the current
            		// format, and the other copy is set from formatDottedDate, so both stay
            		// filled.
            		if ("US".equalsIgnoreCase(CalcController.calc.getDateFormat())) {
            			CalcController.calc.setSettlementDateUs(display);
            			CalcController.calc.setSettlementDateEu(formatDottedDate(display));
            		}
            		else {
            			CalcController.calc.setSettlementDateUs(formatDottedDate(display));
            			CalcController.calc.setSettlementDateEu(display);
            		}
            		
            		// ENTER makes setupSettlementDate show TRIANGLE when it redraws below.
            		CalcController.calc.setSettlementDateMode(CalcController.InputMode.ENTER.name());
        		
        			CalcController.saveState();
        			
        			setupSettlementDate();
            	}
        	}
		}
        else if ("RDT".equals(mode)) {
        	super.store();
        	
        	clearComputeFlags();
        	
        	String date;
        	
        	try {
        		date = CalcController.formatDate(display);
        	} catch (Exception e) {
        		showError(e.getMessage());
        		return;
        	}
        	
        	if (date != null) {
            	// Here the stored settlement date is the start and the display is the end, the
            	// reverse of the SDT branch.
            	if (!checkBounds("US".equalsIgnoreCase(CalcController.calc.getDateFormat()) ? CalcController.calc.getSettlementDateUs() : CalcController.calc.getSettlementDateEu(), display))
            		showError("6");
            	else {
            		if ("US".equalsIgnoreCase(CalcController.calc.getDateFormat())) {
            			CalcController.calc.setRedemptionDateUs(display);
            			CalcController.calc.setRedemptionDateEu(formatDottedDate(display));
            		}
            		else {
            			CalcController.calc.setRedemptionDateUs(formatDottedDate(display));
            			CalcController.calc.setRedemptionDateEu(display);
            		}
            		
            		CalcController.calc.setRedemptionDateMode(CalcController.InputMode.ENTER.name());
        		
        			CalcController.saveState();
        			
        			setupRedemptionDate();
            	}
        	}
        }
        else if ("CPN".equals(mode)) {
        	// Only a value above zero is stored. For example "0" or "-2.5" shows error 4 and
        	// leaves calc and the superclass store untouched.
        	if (new BigDecimal(display).doubleValue() > 0.0) {
        		super.store();
        	
        		clearComputeFlags();
        	
        		CalcController.calc.setCoupon(new BigDecimal(display));
        		CalcController.calc.setCouponMode(CalcController.InputMode.ENTER.name());
        	
        		CalcController.saveState();
        		
        		setupCoupon();
        	}
        	else
        		showError("4");
        }
        else if ("RV".equals(mode)) {
        	if (new BigDecimal(display).doubleValue() > 0.0) {
        		super.store();
        	
        		clearComputeFlags();
        	
        		CalcController.calc.setRedemptionValue(new BigDecimal(display));
        		CalcController.calc.setRedemptionValueMode(CalcController.InputMode.ENTER.name());
        	
        		CalcController.saveState();
        		
        		setupRedemptionValue();
        	}
        	else
        		showError("4");
        }
        else if ("YLD".equals(mode)) {
    		// Unlike CPN, RV and PRI, the yield has no sign check, so zero or a negative yield is
    		// stored.
    		super.store();
        	
    		clearComputeFlags();
        	
        	CalcController.calc.setYield(new BigDecimal(display));
        	CalcController.calc.setYieldMode(CalcController.InputMode.ENTER.name());
        	
        	CalcController.saveState();
        	
        	setupYield();
        }
    	else if ("PRI".equals(mode)) {
        	if (new BigDecimal(display).doubleValue() > 0.0) {
        		super.store();
        	
        		clearComputeFlags();
        	
        		// Entering a price sets its mode to ENTER, replacing any COMPUTE mode left by an
        		// earlier compute.
        		CalcController.calc.setPrice(new BigDecimal(display));
        		CalcController.calc.setPriceMode(CalcController.InputMode.ENTER.name());
        	
        		CalcController.saveState();
        		
        		setupPrice();
        	}
        	else
        		showError("4");
        }
	}
	
	// Start
	@Override
	public void start() {
		super.start();
		
		// Every start, including the one from reset, opens on the settlement date screen.
		setupSettlementDate();
	}
	
	// Lock Inputs
	protected void clearMarks() {
		CalcController.clearRateResults(true);
	}
	
	// Clear Compute Flags
	protected void clearComputeFlags() {
		// A computed yield loses its mode (null), while a computed price falls back to DEFAULT;
		// either way setupYield and setupPrice then show no indicator for it. Since store calls
		// this before saving any input, a yield or price computed from earlier inputs stops
		// showing STAR once an input is entered.
		if (InputMode.COMPUTE.name().equals(CalcController.calc.getYieldMode()))
			CalcController.calc.setYieldMode(null);
		
		if (InputMode.COMPUTE.name().equals(CalcController.calc.getPriceMode()))
    		CalcController.calc.setPriceMode(InputMode.DEFAULT.name());
		
		CalcController.saveState();
	}
	
	// Compute
	@Override
	public void compute() {
		// Only YLD and PRI can be computed; in other modes compute does nothing.
		if ("YLD".equals(mode)) {
			// Runs before the values are read, so the reads see the fields after
			// clearRateResults(true).
			clearMarks();
			
			String settlementDate 	= CalcController.calc.getSettlementDateUs();
			String redemptionDate 	= CalcController.calc.getRedemptionDateUs();
			double coupon 			= CalcController.calc.getCoupon().doubleValue();
			double redemptionValue 	= CalcController.calc.getRedemptionValue().doubleValue();
			String dayCount 		= CalcController.calc.getDayCountMethod();
			String frequency 		= CalcController.calc.getFrequency();
			double ytm              = CalcController.calc.getYield().doubleValue();
			double price            = CalcController.calc.getPrice().doubleValue();
			
			try {
				// mode is passed as the selector, so here it is always YLD, and the current stored
				// yield goes in as an input next to the price.
				String result = JndiUtil.bond(settlementDate, coupon, redemptionDate, redemptionValue, dayCount, frequency, ytm, price, mode);
	        	
				// The result string is parsed before the mode is set, so an unparsable result
				// throws inside the try and leaves the stored yield unchanged.
				CalcController.calc.setYield(new BigDecimal(result));
				// COMPUTE makes setupYield show STAR; the next store of any input clears it again
				// through clearComputeFlags.
				CalcController.calc.setYieldMode(CalcController.InputMode.COMPUTE.name());
	        	
	        	CalcController.saveState();
	        	
	        	setupYield();
			}
			catch (Exception e) {
				showError(e.getMessage());
			}
		}
		else if ("PRI".equals(mode)) {
			// Mirrors the YLD branch, with the selector PRI, and the result is stored as the price
			// with COMPUTE mode.
			clearMarks();
			
			String settlementDate 	= CalcController.calc.getSettlementDateUs();
			String redemptionDate 	= CalcController.calc.getRedemptionDateUs();
			double coupon 			= CalcController.calc.getCoupon().doubleValue();
			double redemptionValue 	= CalcController.calc.getRedemptionValue().doubleValue();
			String dayCount 		= CalcController.calc.getDayCountMethod();
			String frequency 		= CalcController.calc.getFrequency();
			double ytm              = CalcController.calc.getYield().doubleValue();
			double price            = CalcController.calc.getPrice().doubleValue();
			
			try {
				String result = JndiUtil.bond(settlementDate, coupon, redemptionDate, redemptionValue, dayCount, frequency, ytm, price, mode);
	        	
				CalcController.calc.setPrice(new BigDecimal(result));
				CalcController.calc.setPriceMode(CalcController.InputMode.COMPUTE.name());
	        	
	        	CalcController.saveState();
	        	
	        	setupPrice();
			}
			catch (Exception e) {
				showError(e.getMessage());
			}
		}
	}

	// Date order is not checked; every pair is accepted
	private boolean checkBounds(String startDate, String endDate) {
		return true;
	}
}
