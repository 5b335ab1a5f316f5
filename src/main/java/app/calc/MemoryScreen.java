/*
 * Browses ten memory slots held by CalcController, numbered 0 to 9. The slot field is the only
 * state: next and previous move it with wraparound, and showSlot redraws the label, value and
 * indicators from CalcController.getMemory. store writes the current display text into the current
 * slot and redraws it.
 */
package app.calc;

import static com.pelvelin.core.CalcController.CalcKey.DOWN;
import static com.pelvelin.core.CalcController.CalcKey.ENTER;
import static com.pelvelin.core.CalcController.CalcKey.EQUAL;
import static com.pelvelin.core.CalcController.CalcKey.TRIANGLE;
import static com.pelvelin.core.CalcController.CalcKey.UP;

import android.text.TextUtils;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.fragment.CFAFragment;

public class MemoryScreen extends ScientificCalculator {
    /**
     * Current slot, kept within 0..9 by next and previous.
     */
    private int slot = 0;

    public MemoryScreen(CFAFragment calculatorCFA) {
        super(calculatorCFA);
    }

    /**
     * A null or empty entry shows as "0" with TRIANGLE hidden, so TRIANGLE marks a filled slot.
     * The label is "M" plus the slot number, for example "M3".
     */
    private void showSlot() {
        String storedEntry = CalcController.getMemory(this.slot);
        if (TextUtils.isEmpty(storedEntry)) {
            this.display = "0";
            hideIndicator(TRIANGLE);
        } else {
            this.display = storedEntry;
            showIndicator(TRIANGLE);
        }
        setDisplay(this.display);
        this.newInput = true;
        unlock();
        setResultLabel("M" + this.slot);
        showIndicator(EQUAL);
        showIndicator(ENTER);
        showIndicator(UP);
        showIndicator(DOWN);
    }

    @Override
    public void previous() {
        // wrap around the ten memory slots
        if (--this.slot == -1) {
            this.slot = 9;
        }
        showSlot();
    }

    @Override
    public void clear() {
        super.clear();
        CalcController.startWorker();
    }

    @Override
    public void next() {
        // Example: from slot 9, the increment gives 10, which wraps to 0.
        if (++this.slot == 10) {
            this.slot = 0;
        }
        showSlot();
    }

    /**
     * Clears every memory, then start returns to slot 0.
     */
    @Override
    public void reset() {
        CalcController.clearMemories();
        start();
    }

    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        showSlot();
    }

    @Override
    public void store() {
        super.store();
        // Redrawing right after saving makes TRIANGLE appear for the slot just filled.
        CalcController.setMemory(this.display, this.slot);
        showSlot();
    }

    @Override
    public void start() {
        super.start();
        this.slot = 0;
        showSlot();
    }
}
