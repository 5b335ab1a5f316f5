/*
 * Runs a four-screen date calculator (first date, second date, days between, and day-count basis)
 * over state held in CalcController.calc. next and previous rotate through the screens, and each
 * init method rebuilds the screen's indicators, label and display from stored values. store saves
 * what the user typed and marks it ENTER, while compute asks JndiUtil.doCppDATECalculate for the
 * current screen's value from the other two and marks it COMPUTE. Every change is saved with
 * CalcController.saveState before the current screen is re-initialised, so the display reflects
 * the stored value.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.CalcController.CalcKey;
import com.pelvelin.core.CalcController.InputMode;
import com.pelvelin.core.fragment.CFAFragment;
import com.pelvelin.core.util.JndiUtil;

import java.math.BigDecimal;

public class DateCalcFragment extends ScientificCalculator {
   // Current screen: "DT1", "DT2", "DBD" or "METHOD"
   private String mode = "DT1";

   public DateCalcFragment(CFAFragment fragment) {
      super(fragment);
   }

   /**
    * Shows the stored basis as the label, or "ACT" when none is stored; the fallback is only
    * displayed and is not written back. Only SET, UP and DOWN are shown, because this screen is
    * changed through redraw rather than store or compute.
    */
   private void initMethodMode() {
      resetIndicators();
      mode = "METHOD";
      String label = "ACT";
      if (CalcController.calc.getBasis() != null) {
         label = CalcController.calc.getBasis();
      }

      setResultLabel(label);
      showIndicator(CalcKey.SET);
      showIndicator(CalcKey.UP);
      showIndicator(CalcKey.DOWN);
      setInputText("");
      display = "0";
   }

   private void initDbdMode() {
      resetIndicators();
      mode = "DBD";
      setResultLabel("DBD");
      showIndicator(CalcKey.EQUAL);
      showIndicator(CalcKey.COMPUTE);
      showIndicator(CalcKey.ENTER);
      showIndicator(CalcKey.UP);
      showIndicator(CalcKey.DOWN);
      // A triangle marks a value the user entered and a star marks a computed one; when the source
      // is null, neither is shown.
      if (InputMode.ENTER.name().equals(CalcController.calc.getDbdSource())) {
         showIndicator(CalcKey.TRIANGLE);
      } else if (InputMode.COMPUTE.name().equals(CalcController.calc.getDbdSource())) {
         showIndicator(CalcKey.STAR);
      }

      unlock();
      onReset();
      if (CalcController.calc.getPeriod() == null) {
         display = "0";
      } else {
         // toPlainString keeps the day count out of exponent notation, so a period of 1E+2 shows
         // as "100".
         display = CalcController.calc.getPeriod().toPlainString();
      }

      setDisplay(display);
      newInput = true;
   }

   /**
    * The COMPUTE indicator appears only under the "ACT" basis, which matches compute() returning
    * early for "360".
    */
   private void initDt1Mode() {
      resetIndicators();
      mode = "DT1";
      setResultLabel("DT1");
      showIndicator(CalcKey.EQUAL);
      if ("ACT".equals(CalcController.calc.getBasis())) {
         showIndicator(CalcKey.COMPUTE);
      }

      showIndicator(CalcKey.ENTER);
      showIndicator(CalcKey.UP);
      showIndicator(CalcKey.DOWN);
      if (InputMode.ENTER.name().equals(CalcController.calc.getDt1Source())) {
         showIndicator(CalcKey.TRIANGLE);
      } else if (InputMode.COMPUTE.name().equals(CalcController.calc.getDt1Source())) {
         showIndicator(CalcKey.STAR);
      }

      unlock();
      onReset();
      // The date format is compared case-insensitively, and a fixed default string is used when
      // the chosen field is unset.
      if ("US".equalsIgnoreCase(CalcController.calc.getDateFormat())) {
         display = CalcController.calc.getFirstDate() == null ? "12.3190" : CalcController.calc.getFirstDate();
      } else {
         display = CalcController.calc.getFirstDateEu() == null ? "31.1290" : CalcController.calc.getFirstDateEu();
      }

      // If formatDate throws, the input text is left as it was, while mode and display have
      // already been updated.
      try {
         setInputText(CalcController.formatDate(display));
      } catch (Exception e) {
      }

      newInput = true;
   }

   /**
    * Mirrors initDt1Mode, but reads the second-date fields and the DT2 source mark.
    */
   private void initDt2Mode() {
      resetIndicators();
      mode = "DT2";
      setResultLabel("DT2");
      showIndicator(CalcKey.EQUAL);
      if ("ACT".equals(CalcController.calc.getBasis())) {
         showIndicator(CalcKey.COMPUTE);
      }

      showIndicator(CalcKey.ENTER);
      showIndicator(CalcKey.UP);
      showIndicator(CalcKey.DOWN);
      if (InputMode.ENTER.name().equals(CalcController.calc.getDt2Source())) {
         showIndicator(CalcKey.TRIANGLE);
      } else if (InputMode.COMPUTE.name().equals(CalcController.calc.getDt2Source())) {
         showIndicator(CalcKey.STAR);
      }

      unlock();
      onReset();
      if ("US".equalsIgnoreCase(CalcController.calc.getDateFormat())) {
         display = CalcController.calc.getSecondDate() == null ? "12.3190" : CalcController.calc.getSecondDate();
      } else {
         display = CalcController.calc.getSecondDateEu() == null ? "31.1290" : CalcController.calc.getSecondDateEu();
      }

      try {
         setInputText(CalcController.formatDate(display));
      } catch (Exception e) {
      }

      newInput = true;
   }

   /**
    * Steps backwards DT1 → METHOD → DBD → DT2 → DT1, the reverse of next(), after the parent
    * handler runs.
    */
   @Override
   public void previous() {
      super.previous();
      if ("DT1".equals(mode)) {
         this.initMethodMode();
      } else if ("METHOD".equals(mode)) {
         this.initDbdMode();
      } else if ("DBD".equals(mode)) {
         this.initDt2Mode();
      } else if ("DT2".equals(mode)) {
         this.initDt1Mode();
      }

   }

   @Override
   public void clear() {
      super.clear();
      CalcController.startWorker();
   }

   /**
    * Acts only on the METHOD screen; on other screens neither the basis nor super.redraw is
    * touched. Any basis other than "ACT", including null, becomes "ACT".
    */
   @Override
   public void redraw() {
      if ("METHOD".equals(mode)) {
         // Toggles the day count basis between actual and 360-day
         if ("ACT".equals(CalcController.calc.getBasis())) {
            CalcController.calc.setBasis("360");
         } else {
            CalcController.calc.setBasis("ACT");
         }

         // The state is saved before initMethodMode so that the label reads the new basis.
         CalcController.saveState();
         this.initMethodMode();
         super.redraw();
      }

   }

   /**
    * Steps forwards DT1 → DT2 → DBD → METHOD → DT1.
    */
   @Override
   public void next() {
      super.next();
      if ("DT1".equals(mode)) {
         this.initDt2Mode();
      } else if ("DT2".equals(mode)) {
         this.initDbdMode();
      } else if ("DBD".equals(mode)) {
         this.initMethodMode();
      } else if ("METHOD".equals(mode)) {
         this.initDt1Mode();
      }

   }

   @Override
   public void reset() {
      // Marks are reset before start(), which reopens the DT1 screen.
      CalcController.resetMarks();
      this.start();
   }

   @Override
   protected void onStateChanged() {
      // Re-runs the current screen's init so it shows the changed state without moving to another
      // screen.
      super.onStateChanged();
      if ("DT1".equals(mode)) {
         this.initDt1Mode();
      } else if ("DT2".equals(mode)) {
         this.initDt2Mode();
      } else if ("DBD".equals(mode)) {
         this.initDbdMode();
      } else if ("METHOD".equals(mode)) {
         this.initMethodMode();
      }

   }

   /**
    * Only the DT1, DT2 and DBD screens store anything; on METHOD, not even super.store is called.
    */
   @Override
   public void store() {
      String formatted;
      if ("DT1".equals(mode)) {
         super.store();

         // formatDate acts as the validity check: an exception shows its message and stores
         // nothing, and a null result also stores nothing, without any message.
         try {
            formatted = CalcController.formatDate(display);
         } catch (Exception e) {
            this.showError(e.getMessage());
            return;
         }

         if (formatted != null) {
            // Clearing computed marks here means a derived value stops showing its star once one
            // of its inputs is retyped, while entered values keep their triangle.
            clearComputed();
            // Stores the entered date in both regional formats
            if ("US".equalsIgnoreCase(CalcController.calc.getDateFormat())) {
               // For US format the typed text goes into firstDate and its dotted conversion into
               // firstDateEu; otherwise the roles are swapped.
               CalcController.calc.setFirstDate(display);
               CalcController.calc.setFirstDateEu(formatDottedDate(display));
            } else {
               CalcController.calc.setFirstDate(formatDottedDate(display));
               CalcController.calc.setFirstDateEu(display);
            }

            CalcController.calc.setDt1Source(InputMode.ENTER.name());
            CalcController.saveState();
            this.initDt1Mode();
         }
      } else if ("DT2".equals(mode)) {
         super.store();

         try {
            formatted = CalcController.formatDate(display);
         } catch (Exception e) {
            this.showError(e.getMessage());
            return;
         }

         if (formatted != null) {
            clearComputed();
            if ("US".equalsIgnoreCase(CalcController.calc.getDateFormat())) {
               CalcController.calc.setSecondDate(display);
               CalcController.calc.setSecondDateEu(formatDottedDate(display));
            } else {
               CalcController.calc.setSecondDate(formatDottedDate(display));
               CalcController.calc.setSecondDateEu(display);
            }

            CalcController.calc.setDt2Source(InputMode.ENTER.name());
            CalcController.saveState();
            this.initDt2Mode();
         }
      } else if ("DBD".equals(mode)) {
         super.store();
         clearComputed();
         // Rounds the entered day count half-up to a whole number
         BigDecimal rounded = new BigDecimal(display).setScale(0, BigDecimal.ROUND_HALF_UP);
         // display must parse as a decimal; for example "30.5" rounds to 31, which is stored as a
         // whole-number period.
         CalcController.calc.setPeriod(new BigDecimal(rounded.intValue()));
         CalcController.calc.setDbdSource(InputMode.ENTER.name());
         CalcController.saveState();
         this.initDbdMode();
      }

   }

   @Override
   public void start() {
      super.start();
      this.initDt1Mode();
   }

   /**
    * Drops every source mark, so after compute only the newly computed field carries a mark.
    */
   protected void clearMarks() {
      CalcController.calc.setDt1Source((String)null);
      CalcController.calc.setDt2Source((String)null);
      CalcController.calc.setDbdSource((String)null);
   }

   /**
    * Removes only COMPUTE marks and leaves ENTER marks in place.
    */
   protected void clearComputed() {
      if (InputMode.COMPUTE.name().equals(CalcController.calc.getDt1Source())) {
         CalcController.calc.setDt1Source((String)null);
      }

      if (InputMode.COMPUTE.name().equals(CalcController.calc.getDt2Source())) {
         CalcController.calc.setDt2Source((String)null);
      }

      if (InputMode.COMPUTE.name().equals(CalcController.calc.getDbdSource())) {
         CalcController.calc.setDbdSource((String)null);
      }

   }

   /**
    * In DT1 and DT2, compute does nothing under the "360" basis. In DBD, it passes the current
    * basis through to the calculation.
    */
   @Override
   public void compute() {
      String calculatedDate;
      String dt1;
      String dt2;
      if ("DT1".equals(mode)) {
         if ("360".equals(CalcController.calc.getBasis())) {
            return;
         }

         clearMarks();
         dt1 = CalcController.calc.getFirstDate();
         dt2 = CalcController.calc.getSecondDate();
         // The period must be non-null here, and intValue drops any fraction, although values
         // saved by store are already whole.
         int value = CalcController.calc.getPeriod().intValue();

         try {
            calculatedDate = JndiUtil.doCppDATECalculate(dt1, dt2, value, "ACT", "DT1");
            // The engine's result goes through formatDashedDate and is stored in firstDate as it
            // is, with its dotted form in firstDateEu, whatever the date-format setting.
            calculatedDate = formatDashedDate(calculatedDate);
         } catch (Exception e) {
            this.showError(e.getMessage());
            return;
         }

         CalcController.calc.setFirstDate(calculatedDate);
         CalcController.calc.setFirstDateEu(formatDottedDate(calculatedDate));
         CalcController.calc.setDt1Source(InputMode.COMPUTE.name());
         CalcController.saveState();
         this.initDt1Mode();
         // The label is set after initDt1Mode, which replaces its "DT1" label with the weekday of
         // the date now shown.
         setResultLabel(CalcController.dayOfWeek(display));
      } else if ("DT2".equals(mode)) {
         if ("360".equals(CalcController.calc.getBasis())) {
            return;
         }

         clearMarks();
         dt1 = CalcController.calc.getFirstDate();
         dt2 = CalcController.calc.getSecondDate();
         int period = CalcController.calc.getPeriod().intValue();

         try {
            calculatedDate = JndiUtil.doCppDATECalculate(dt1, dt2, period, "ACT", "DT2");
            calculatedDate = formatDashedDate(calculatedDate);
         } catch (Exception e) {
            this.showError(e.getMessage());
            return;
         }

         CalcController.calc.setSecondDate(calculatedDate);
         CalcController.calc.setSecondDateEu(formatDottedDate(calculatedDate));
         CalcController.calc.setDt2Source(InputMode.COMPUTE.name());
         CalcController.saveState();
         this.initDt2Mode();
         setResultLabel(CalcController.dayOfWeek(display));
      } else if ("DBD".equals(mode)) {
         clearMarks();
         dt1 = CalcController.calc.getFirstDate();
         dt2 = CalcController.calc.getSecondDate();
         int days = CalcController.calc.getPeriod().intValue();

         try {
            // The result is a day count rather than a date, so it skips date formatting and is
            // parsed directly into the period.
            calculatedDate = JndiUtil.doCppDATECalculate(dt1, dt2, days, CalcController.calc.getBasis(), "DBD");
         } catch (Exception e) {
            this.showError(e.getMessage());
            return;
         }

         CalcController.calc.setPeriod(new BigDecimal(calculatedDate));
         CalcController.calc.setDbdSource(InputMode.COMPUTE.name());
         CalcController.saveState();
         this.initDbdMode();
      }

   }
}
