/*
 * Shows "Error " plus the message given at construction and disables the buttons. cancel is the
 * way out: it restarts the worker and enables the buttons again.
 */
package app.calc;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.fragment.CFAFragment;

public class ErrorFragment extends BaseScreen {

    private String errorMessage;

    public ErrorFragment(CFAFragment fragment, String errorMessage) {
        super(fragment);
        this.errorMessage = errorMessage;
    }

    @Override
    public void start() {
        super.start();
        setInputText("Error " + errorMessage);
        fragment.setButtonsEnabled(false);
    }

    @Override
    public void cancel() {
        CalcController.startWorker();
        fragment.setButtonsEnabled(true);
    }
}
