/*
 * Drives a calculator keypad screen. Each key handler plays optional click feedback, then picks an
 * action on the shared AppState.engine from the 2ND, INV and HYP flags in AppState and from a
 * short history of recent keys; it records the key and clears the flags. Several keys instead
 * replace AppState.engine with a new engine built around this fragment and start it. The history
 * keeps at most five entries and merges runs of plain digit presses. It is read through
 * findHistoryEntry, which skips shifted percent presses, so that STO, RCL, CPT and pending
 * operators change what the next key does. onCreateView must run first: it binds and wires the
 * keys, registers the fragment with AppState, shows the agreement dialog when needed and opens the
 * click sound, which onDestroyView closes.
 */
package com.pelvelin.tiemulator.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvelin.tiemulator.AppState;
import com.pelvelin.tiemulator.R;
import com.pelvelin.tiemulator.info.InfoActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import engine.CfEngine;
import engine.Engine;
import engine.IrrEngine;
import engine.NpvEngine;
import engine.SecondDotEngine;
import engine.SecondEightEngine;
import engine.SecondFiveEngine;
import engine.SecondFourEngine;
import engine.SecondIyEngine;
import engine.SecondNineEngine;
import engine.SecondOneEngine;
import engine.SecondPmtEngine;
import engine.SecondPvEngine;
import engine.SecondSevenEngine;
import engine.SecondSignEngine;
import engine.SecondSixEngine;
import engine.SecondThreeEngine;
import engine.SecondTwoEngine;
import engine.SecondZeroEngine;

/**
 * The calculator state lives in the static AppState fields (engine, shift, inv, hyp). The fragment
 * itself holds only the key history and the objects used for click feedback.
 */
public class CFAFragment extends Fragment {
    // History id recorded for any digit or the decimal point
    private static final int DIGIT_KEY_ID = 2131231299;
    // History ids recorded for an operator pressed right after STO
    private static final int STO_ADD_ID = 2131230829;
    private static final int STO_DIVIDE_ID = 2131230830;
    private static final int STO_MULTIPLY_ID = 2131230831;
    private static final int STO_SUBTRACT_ID = 2131230832;
    private static final int STO_YX_ID = 2131230833;

    /**
     * The most recent key is at the end of the list. A shifted entry and an unshifted entry with
     * the same id are different keys to the checks below.
     */
    private List<HistoryEntry> history = new ArrayList<>();
    /**
     * Set in onCreateView. playClickFeedback uses it whenever vibration is turned on in the
     * settings.
     */
    private Vibrator vibrator = null;
    /**
     * A single player serves every click. playClickFeedback resets and prepares it again for each
     * press, and onDestroy releases it.
     */
    private final MediaPlayer clickPlayer = new MediaPlayer();
    /**
     * Stays null if the asset fails to open in onCreateView. The playback attempt then throws
     * inside playClickFeedback's try block, so the key still works but makes no sound.
     */
    private AssetFileDescriptor clickSound = null;

    /**
     * ButterKnife.bind in onCreateView fills in the view fields below, so they are null until that
     * call. Every handler and helper depends on that binding having run.
     */
    @BindView(R.id.second_text)
    public TextView second_text;
    @BindView(R.id.cpt_text)
    public TextView cpt_text;
    @BindView(R.id.inv_text)
    public TextView inv_text;
    @BindView(R.id.enter_text)
    public TextView enter_text;
    @BindView(R.id.up_text)
    public TextView up_text;
    @BindView(R.id.down_text)
    public TextView down_text;
    @BindView(R.id.onoff_text)
    public TextView onoff_text;
    @BindView(R.id.cf_text)
    public TextView cf_text;
    @BindView(R.id.npv_text)
    public TextView npv_text;
    @BindView(R.id.irr_text)
    public TextView irr_text;
    @BindView(R.id.right_text)
    public TextView right_text;
    @BindView(R.id.n_text)
    public TextView n_text;
    @BindView(R.id.y_text)
    public TextView y_text;
    @BindView(R.id.pv_text)
    public TextView pv_text;
    @BindView(R.id.pmt_text)
    public TextView pmt_text;
    @BindView(R.id.fv_text)
    public TextView fv_text;
    @BindView(R.id.percent_text)
    public TextView percent_text;
    @BindView(R.id.sq_root_text)
    public TextView sq_root_text;
    @BindView(R.id.x2_text)
    public TextView x2_text;
    @BindView(R.id.x_text)
    public TextView x_text;
    @BindView(R.id.divide_text)
    public TextView divide_text;
    @BindView(R.id.left_parenthesis_text)
    public TextView left_parenthesis_text;
    @BindView(R.id.right_parenthesis_text)
    public TextView right_parenthesis_text;
    @BindView(R.id.yx_text)
    public TextView yx_text;
    @BindView(R.id.ex_text)
    public TextView ex_text;
    @BindView(R.id.multiply_text)
    public TextView multiply_text;
    @BindView(R.id.ln_text)
    public TextView ln_text;
    @BindView(R.id.seven_text)
    public TextView seven_text;
    @BindView(R.id.eight_text)
    public TextView eight_text;
    @BindView(R.id.nine_text)
    public TextView nine_text;
    @BindView(R.id.subtract_text)
    public TextView subtract_text;
    @BindView(R.id.sto_text)
    public TextView sto_text;
    @BindView(R.id.four_text)
    public TextView four_text;
    @BindView(R.id.five_text)
    public TextView five_text;
    @BindView(R.id.six_text)
    public TextView six_text;
    @BindView(R.id.add_text)
    public TextView add_text;
    @BindView(R.id.rcl_text)
    public TextView rcl_text;
    @BindView(R.id.one_text)
    public TextView one_text;
    @BindView(R.id.two_text)
    public TextView two_text;
    @BindView(R.id.three_text)
    public TextView three_text;
    @BindView(R.id.equal_text)
    public TextView equal_text;
    @BindView(R.id.cec_text)
    public TextView cec_text;
    @BindView(R.id.zero_text)
    public TextView zero_text;
    @BindView(R.id.dot_text)
    public TextView dot_text;
    @BindView(R.id.sign_text)
    public TextView sign_text;

    /**
     * The display text. tryPerformOperation takes an empty display to mean there is no value to
     * combine into a register.
     */
    @BindView(R.id.input_number)
    public TextView input_number;
    @BindView(R.id.result_ind_left)
    public TextView result_ind_left;
    @BindView(R.id.result_ind_equal)
    public TextView result_ind_equal;

    /**
     * Indicator labels. The handlers show and hide ind_2nd, ind_inv and ind_hyp, and onEnterClick
     * reads the visibility of ind_enter to decide whether to press equals first.
     */
    @BindView(R.id.ind_2nd)
    public TextView ind_2nd;
    @BindView(R.id.ind_inv)
    public TextView ind_inv;
    @BindView(R.id.ind_hyp)
    public TextView ind_hyp;
    @BindView(R.id.ind_compute)
    public TextView ind_compute;
    @BindView(R.id.ind_enter)
    public TextView ind_enter;
    @BindView(R.id.ind_set)
    public TextView ind_set;
    @BindView(R.id.ind_up)
    public TextView ind_up;
    @BindView(R.id.ind_down)
    public TextView ind_down;
    @BindView(R.id.ind_del)
    public TextView ind_del;
    @BindView(R.id.ind_ins)
    public TextView ind_ins;
    @BindView(R.id.ind_bgn)
    public TextView ind_bgn;
    @BindView(R.id.ind_rad)
    public TextView ind_rad;
    @BindView(R.id.ind_star)
    public TextView ind_star;
    @BindView(R.id.ind_triangle)
    public TextView ind_triangle;

    /**
     * One recorded key press. enabled holds the shift value that the handler passed in (true means
     * the key came after 2ND). id is either a view id or one of the STO-operator and digit ids
     * above.
     */
    private class HistoryEntry {
        private boolean enabled;
        private int id;

        public HistoryEntry(boolean enabled, int id) {
            this.enabled = enabled;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Swaps the normal and pressed fill colours of the 2ND key so it looks inverted while shift is
     * active. The key background must be a StateListDrawable whose child 0 is a GradientDrawable
     * and whose child 2 is a LayerDrawable with a GradientDrawable at layer 1. Any other
     * background shape makes the casts or the array indexing throw.
     */
    private void setSecondStyle(boolean enable) {
        StateListDrawable background = (StateListDrawable) (second_text.getBackground());
        DrawableContainer.DrawableContainerState drawableContainer = (DrawableContainer.DrawableContainerState) background.getConstantState();
        Drawable[] drawableItems = drawableContainer.getChildren();
        GradientDrawable normal = (GradientDrawable) drawableItems[0];
        LayerDrawable lld = (LayerDrawable) drawableItems[2];
        GradientDrawable pressed = (GradientDrawable) (lld.getDrawable(1));

        if (enable) {
            normal.setColor(L().getColor(R.color.buttonPressed));
            pressed.setColor(L().getColor(R.color.buttonNormal));
        } else {
            normal.setColor(L().getColor(R.color.buttonNormal));
            pressed.setColor(L().getColor(R.color.buttonPressed));
        }
    }

    /**
     * Returns true only when the index-th counted entry (1 is the latest) is an unshifted CPT. The
     * TVM keys call isCptAt(1) so that CPT followed by N, I/Y, PV, PMT or FV computes that
     * variable instead of entering it.
     */
    private boolean isCptAt(int index) {
        HistoryEntry entry = findHistoryEntry(index);
        if (entry == null)
            return false;
        if (!entry.isEnabled() && entry.getId() == R.id.cpt_text)
            return true;
        return false;
    }

    /**
     * Reads the raw list from the end, so shifted percent entries count here even though
     * findHistoryEntry hides them. An index of 0, or one larger than the list size, throws
     * IndexOutOfBoundsException, which becomes null.
     */
    private HistoryEntry peekHistory(int index) {
        try {
            return history.get(history.size() - index);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Walks the list backwards and counts every entry except shifted percent presses, returning
     * the index-th one. Example: for the history [ADD, DIGIT, shifted PERCENT], index 1 skips the
     * percent and returns DIGIT, index 2 returns ADD and index 3 returns null.
     */
    private HistoryEntry findHistoryEntry(int index) {
        try {
            int i = 0;
            for (int j = history.size() - 1; j >= 0; j--) {
                HistoryEntry entry = history.get(j);
                // Skipped entries still take up one of the five history slots.
                if (entry.isEnabled() && entry.getId() == R.id.percent_text)
                    continue;
                i++;
                if (i == index) {
                    return entry;
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A plain digit or dot press that directly follows another plain one is dropped, so a whole
     * typed number takes a single entry. For example, typing 1, 2, 3 adds one DIGIT entry.
     */
    private void addHistory(HistoryEntry entry) {
        if (!entry.isEnabled() && entry.getId() == DIGIT_KEY_ID && !history.isEmpty()) {
            HistoryEntry old = history.get(history.size() - 1);
            // The new entry is the one discarded, so the earlier DIGIT entry keeps its position.
            if (!old.isEnabled() && old.getId() == DIGIT_KEY_ID)
                return;
        }
        history.add(entry);
        // The list is trimmed after the add, so the cap is five entries. A STO prefix or an
        // operator older than five entries is forgotten.
        if (history.size() == 6) {
            history.remove(0);
        }
    }

    /**
     * Used both to pass true to operate when an operator directly follows another, and to make
     * percent and equals act differently right after an operator.
     */
    private boolean isLastEntryFunction() {
        return isPendingOperator(findHistoryEntry(1));
    }

    /**
     * onRclClick always records RCL unshifted, so this matches after a plain RCL press. The next
     * digit or TVM key then recalls instead of entering.
     */
    private boolean isRclPending() {
        HistoryEntry entry = findHistoryEntry(1);
        if (entry == null)
            return false;
        return entry.getId() == R.id.rcl_text;
    }

    /**
     * A null-safe check for a percent press recorded with shift set. It is paired with
     * peekHistory, because findHistoryEntry never returns such entries.
     */
    private boolean isEnabledPercentEntry(HistoryEntry maybePercentEntry) {
        if (maybePercentEntry == null)
            return false;
        return maybePercentEntry.isEnabled() && maybePercentEntry.getId() == R.id.percent_text;
    }

    /**
     * Matches only an unshifted STO. A shifted STO runs secondStore and records a shifted entry,
     * which does not arm the store prefix.
     */
    private boolean isStoEntry() {
        HistoryEntry entry = findHistoryEntry(1);
        if (entry == null)
            return false;
        return !entry.isEnabled() && entry.getId() == R.id.sto_text;
    }

    /**
     * Add and subtract count as pending operators whether shifted or not. Multiply, divide and yx
     * count only when unshifted, because their shifted presses run factorial, secondDivide and TAN
     * instead.
     */
    private boolean isPendingOperator(HistoryEntry entry) {

        if (entry == null)
            return false;

        if (entry.getId() == R.id.add_text
                || entry.getId() == R.id.subtract_text)
            return true;

        if (!entry.isEnabled()) {
            if (entry.getId() == R.id.multiply_text
                    || entry.getId() == R.id.divide_text
                    || entry.getId() == R.id.yx_text)
                return true;
        }
        return false;
    }

    /**
     * Returns true when the latest counted entry is one of the STO-then-operator ids that the
     * operator handlers record. The next digit then names the register for storeWithOperation.
     */
    private boolean isOperatorEntry() {
        HistoryEntry entry = findHistoryEntry(1);
        if (entry == null) return false;
        return entry.getId() == STO_ADD_ID
                || entry.getId() == STO_SUBTRACT_ID
                || entry.getId() == STO_MULTIPLY_ID
                || entry.getId() == STO_DIVIDE_ID
                || entry.getId() == STO_YX_ID;
    }

    /**
     * Clears shift, hides its indicator and restores the 2ND key colours. The handlers call it
     * after dispatching, so 2ND affects only the one following key.
     */
    private void resetShiftState() {
        AppState.shift = false;
        ind_2nd.setVisibility(View.INVISIBLE);

        setSecondStyle(false);
    }

    /**
     * onInvClick and onSecondClick do not call this. As a result INV and HYP survive a 2ND press
     * and apply to the key that comes after it, for example 2ND, INV, then a trig key.
     */
    private void resetInvHypState() {
        AppState.inv = false;
        AppState.hyp = false;
        ind_inv.setVisibility(View.INVISIBLE);
        ind_hyp.setVisibility(View.INVISIBLE);
    }

    /**
     * Lets a digit key act as a register number when the latest counted entry is RCL, STO or STO
     * followed by an operator, and returns true so the caller skips inputDigit. Example: STO, +, 3
     * records STO and then STO_ADD_ID, and pressing 3 calls storeWithOperation(3, ADD). An empty
     * history returns false, and the digit is typed as usual.
     */
    private boolean tryPerformOperation(int operatorParam) {

        HistoryEntry entry = findHistoryEntry(1);
        if (entry == null) {
            return false;
        }
        // All three checks test the same latest entry, and their ids are disjoint, so at most one
        // branch runs.
        if (isRclPending()) {

            AppState.engine.recall(operatorParam);
            return true;
        } else if (isStoEntry()) {

            AppState.engine.store(operatorParam);
            return true;
        } else if (isOperatorEntry()) {

            // In the operator case the digit falls back to normal typing if the display is empty,
            // or if AppState.getDisplayValue returns an empty string for the pressed digit.
            if (TextUtils.isEmpty(input_number.getText().toString()))
                return false;
            String numberStr = AppState.getDisplayValue(operatorParam);
            if (TextUtils.isEmpty(numberStr))
                return false;
            if (entry.getId() == STO_ADD_ID) {
                AppState.engine.storeWithOperation(operatorParam, Engine.Operation.ADD);
                return true;
            } else if (entry.getId() == STO_SUBTRACT_ID) {
                AppState.engine.storeWithOperation(operatorParam, Engine.Operation.SUBTRACT);
                return true;
            } else if (entry.getId() == STO_MULTIPLY_ID) {
                AppState.engine.storeWithOperation(operatorParam, Engine.Operation.MULTIPLY);
                return true;
            } else if (entry.getId() == STO_DIVIDE_ID) {
                AppState.engine.storeWithOperation(operatorParam, Engine.Operation.DIVIDE);
                return true;
            } else if (entry.getId() == STO_YX_ID) {
                AppState.engine.storeWithOperation(operatorParam, Engine.Operation.YX);
                return true;
            }
        }
        return false;
    }

    /**
     * Vibrates for 100 ms and replays the click asset, each only when its setting is on. The
     * player is stopped if it is still playing, then reset, pointed at the asset's descriptor,
     * offset and length, and prepared synchronously before start, because a reset MediaPlayer has
     * to be configured again. Any playback failure is printed and swallowed, so the key handler
     * carries on.
     */
    private void playClickFeedback() {
        if (AppState.settings.isEnableVibrating())
            vibrator.vibrate(100);
        if (AppState.settings.isEnableSound()) {
            if (clickPlayer.isPlaying())
                clickPlayer.stop();
            try {
                clickPlayer.reset();
                clickPlayer.setDataSource(clickSound.getFileDescriptor(), clickSound.getStartOffset(), clickSound.getLength());
                clickPlayer.prepare();
                clickPlayer.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Connects each key view to its handler. Some handlers are named for their 2ND function:
     * left_parenthesis_text goes to onSinClick, right_parenthesis_text to onCosClick and yx_text
     * to onTanClick. ex_text has no listener, because e^x is reached through ln_text with 2ND.
     * ON/OFF and CE/C are wired here too.
     */
    private void bindClickListeners() {
        second_text.setOnClickListener(this::onSecondClick);
        cpt_text.setOnClickListener(this::onCptClick);
        enter_text.setOnClickListener(this::onEnterClick);
        up_text.setOnClickListener(this::onUpClick);
        down_text.setOnClickListener(this::onDownClick);
        onoff_text.setOnClickListener(this::onOnOffClick);
        cf_text.setOnClickListener(this::onCfClick);
        npv_text.setOnClickListener(this::onNpvClick);
        irr_text.setOnClickListener(this::onIrrClick);
        right_text.setOnClickListener(this::onRightClick);
        n_text.setOnClickListener(this::onNClick);
        y_text.setOnClickListener(this::onYClick);
        pv_text.setOnClickListener(this::onPvClick);
        pmt_text.setOnClickListener(this::onPmtClick);
        fv_text.setOnClickListener(this::onFvClick);
        percent_text.setOnClickListener(this::onPercentClick);
        sq_root_text.setOnClickListener(this::onSqrtClick);
        x2_text.setOnClickListener(this::onX2Click);
        x_text.setOnClickListener(this::onReciprocalClick);
        divide_text.setOnClickListener(this::onDivideClick);
        inv_text.setOnClickListener(this::onInvClick);
        left_parenthesis_text.setOnClickListener(this::onSinClick);
        right_parenthesis_text.setOnClickListener(this::onCosClick);
        yx_text.setOnClickListener(this::onTanClick);
        multiply_text.setOnClickListener(this::onMultiplyClick);
        ln_text.setOnClickListener(this::onLnClick);
        seven_text.setOnClickListener(this::onSevenClick);
        eight_text.setOnClickListener(this::onEightClick);
        nine_text.setOnClickListener(this::onNineClick);
        subtract_text.setOnClickListener(this::onSubtractClick);
        sto_text.setOnClickListener(this::onStoClick);
        four_text.setOnClickListener(this::onFourClick);
        five_text.setOnClickListener(this::onFiveClick);
        six_text.setOnClickListener(this::onSixClick);
        add_text.setOnClickListener(this::onAddClick);
        rcl_text.setOnClickListener(this::onRclClick);
        one_text.setOnClickListener(this::onOneClick);
        two_text.setOnClickListener(this::onTwoClick);
        three_text.setOnClickListener(this::onThreeClick);
        equal_text.setOnClickListener(this::onEqualClick);
        cec_text.setOnClickListener(this::onCecClick);
        zero_text.setOnClickListener(this::onZeroClick);
        dot_text.setOnClickListener(this::onDotClick);
        sign_text.setOnClickListener(this::onSignClick);
    }

    //2ND
    private void onSecondClick(View view) {
        // Toggles shift. Unlike the other keys, it records nothing in history and leaves INV and
        // HYP as they are.
        playClickFeedback();

        if (AppState.shift) {
            resetShiftState();
        } else {
            AppState.shift = true;
            ind_2nd.setVisibility(View.VISIBLE);
            setSecondStyle(true);
        }
    }

    //CPT
    private void onCptClick(View view) {
        playClickFeedback();

        if (AppState.shift) {
            // The shifted press is recorded as enabled, so isCptAt does not match it.
            AppState.engine.secondCompute();
        } else {
            AppState.engine.compute();
        }

        // This must run before resetShiftState so the entry keeps the shift value. An unshifted
        // CPT entry is what isCptAt(1) matches when a TVM key comes next.
        addHistory(new HistoryEntry(AppState.shift, R.id.cpt_text));
        resetShiftState();
        resetInvHypState();
    }

    //ENTER
    private void onEnterClick(View view) {
        playClickFeedback();

        if (AppState.shift) {
            AppState.engine.secondEnter();
        } else {

            // When the ENTER indicator is showing and the display has text, the equals key is
            // clicked first. That runs onEqualClick in full, including its EQUAL history entry and
            // the flag resets, before enter() runs and ENTER is recorded.
            if (ind_enter.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(input_number.getText())) {
                    equal_text.performClick();
                }
            }

            AppState.engine.enter();
        }

        addHistory(new HistoryEntry(AppState.shift, R.id.enter_text));
        resetShiftState();
        resetInvHypState();
    }

    //UP
    private void onUpClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine.secondUp();
        } else {
            AppState.engine.up();
        }
        // Here the shift reset happens before addHistory, so the UP entry is always recorded with
        // enabled false, even after 2ND.
        resetShiftState();
        addHistory(new HistoryEntry(AppState.shift, R.id.up_text));
        resetInvHypState();
    }

    //DOWN
    private void onDownClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine.secondDown();
        } else {
            AppState.engine.down();
        }

        addHistory(new HistoryEntry(AppState.shift, R.id.down_text));
        resetShiftState();
        resetInvHypState();
    }

    //ON/OFF
    private void onOnOffClick(View view) {
        playClickFeedback();
        // With 2ND, the key opens InfoActivity instead of calling the engine. Neither branch
        // records history.
        if (AppState.shift) {
            resetShiftState();
            resetInvHypState();

            startActivity(new Intent(q(), InfoActivity.class));
        } else {
            AppState.engine.onOff();
            resetShiftState();
            resetInvHypState();
        }
    }

    //CF
    private void onCfClick(View view) {
        playClickFeedback();
        // Replaces the shared AppState.engine with a new CfEngine bound to this fragment and
        // starts it, and records no history. NPV, IRR and the shifted digit, dot, sign, I/Y, PV
        // and PMT keys switch engines in the same way.
        AppState.engine = new CfEngine(this);
        AppState.engine.start();
        resetShiftState();
        resetInvHypState();
    }

    //NPV
    private void onNpvClick(View view) {
        playClickFeedback();
        AppState.engine = new NpvEngine(this);
        AppState.engine.start();
        resetShiftState();
        resetInvHypState();
    }

    //IRR
    private void onIrrClick(View view) {
        playClickFeedback();
        AppState.engine = new IrrEngine(this);
        AppState.engine.start();
        resetShiftState();
        resetInvHypState();
    }

    //->
    private void onRightClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine.secondRight();
        } else {

            AppState.engine.right();
            // Only the unshifted press is recorded. secondRight leaves no history entry.
            addHistory(new HistoryEntry(false, R.id.right_text));
        }
        resetShiftState();
        resetInvHypState();
    }

    //N
    private void onNClick(View view) {
        playClickFeedback();
        // The shifted press calls secondN and records nothing.
        if (AppState.shift) {
            AppState.engine.secondN();
        } else {
            // RCL is checked before CPT. After RCL the key recalls N, after an unshifted CPT it
            // computes N, and otherwise the display value is entered as N.
            if (isRclPending()) {
                AppState.engine.recallTvm(Engine.TvmVariable.N);
            } else if (isCptAt(1)) {
                AppState.engine.computeTvm(Engine.TvmVariable.N);
            } else {
                AppState.engine.inputN();
            }

            addHistory(new HistoryEntry(AppState.shift, R.id.n_text));
        }
        resetShiftState();
        resetInvHypState();
    }

    //Y
    private void onYClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            // 2ND switches to a SecondIyEngine and records nothing. Unshifted, the key follows the
            // same RCL, CPT, input order as onNClick, for I/Y.
            AppState.engine = new SecondIyEngine(this);
            AppState.engine.start();
        } else {
            if (isRclPending()) {
                AppState.engine.recallTvm(Engine.TvmVariable.IY);
            } else if (isCptAt(1)) {
                AppState.engine.computeTvm(Engine.TvmVariable.IY);
            } else {
                AppState.engine.inputIy();
            }

            addHistory(new HistoryEntry(AppState.shift, R.id.y_text));
        }
        resetShiftState();
        resetInvHypState();
    }

    //PV
    private void onPvClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            // The same pattern as onYClick: 2ND switches to SecondPvEngine, and otherwise the
            // order is RCL, CPT, then input for PV.
            AppState.engine = new SecondPvEngine(this);
            AppState.engine.start();
        } else {
            if (isRclPending()) {
                AppState.engine.recallTvm(Engine.TvmVariable.PV);
            } else if (isCptAt(1)) {
                AppState.engine.computeTvm(Engine.TvmVariable.PV);
            } else {
                AppState.engine.inputPv();
            }
            addHistory(new HistoryEntry(AppState.shift, R.id.pv_text));
        }
        resetShiftState();
        resetInvHypState();
    }

    //PMT
    private void onPmtClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            // The same pattern for PMT, with SecondPmtEngine under 2ND.
            AppState.engine = new SecondPmtEngine(this);
            AppState.engine.start();
        } else {
            if (isRclPending()) {
                AppState.engine.recallTvm(Engine.TvmVariable.PMT);
            } else if (isCptAt(1)) {
                AppState.engine.computeTvm(Engine.TvmVariable.PMT);
            } else {
                AppState.engine.inputPmt();
            }
            addHistory(new HistoryEntry(AppState.shift, R.id.pmt_text));
        }
        resetShiftState();
        resetInvHypState();
    }

    //FV
    private void onFvClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            // Unlike I/Y, PV and PMT, 2ND here stays on the current engine and calls secondFv,
            // recording nothing.
            AppState.engine.secondFv();
        } else {
            if (isRclPending()) {
                AppState.engine.recallTvm(Engine.TvmVariable.FV);
            } else if (isCptAt(1)) {
                AppState.engine.computeTvm(Engine.TvmVariable.FV);
            } else {
                AppState.engine.inputFv();
            }
            addHistory(new HistoryEntry(AppState.shift, R.id.fv_text));
        }
        resetShiftState();
        resetInvHypState();
    }

    //%
    private void onPercentClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            peekHistory(1);

            // A shifted percent that directly follows another shifted percent is ignored.
            // peekHistory is needed here because findHistoryEntry never returns shifted percent
            // entries.
            if (isEnabledPercentEntry(peekHistory(1))) {
                return;
            } else {
                AppState.engine.secondPercent();
            }

        } else {
            // An unshifted percent directly after a pending operator, as in 5, +, %, is ignored
            // and returns before history is recorded or the flags are reset.
            if (isLastEntryFunction()) {
                return;
            } else {
                AppState.engine.percent();
            }
        }
        // A shifted entry is recorded here, and findHistoryEntry skips it. It therefore stays
        // invisible to the operator, STO, RCL and CPT checks made by later keys.
        addHistory(new HistoryEntry(AppState.shift, R.id.percent_text));

        resetShiftState();
        resetInvHypState();
    }


    //sqrt
    private void onSqrtClick(View view) {
        playClickFeedback();
        // The unary keys (square root, x², 1/x) always pass false and record their entry
        // unshifted. 2ND only gets cleared on these keys.
        AppState.engine.operate(Engine.Operation.SQUAREROOT, false);
        addHistory(new HistoryEntry(false, R.id.sq_root_text));

        resetShiftState();
        resetInvHypState();
    }

    //x^2
    private void onX2Click(View view) {
        playClickFeedback();
        AppState.engine.operate(Engine.Operation.X2, false);

        addHistory(new HistoryEntry(false, R.id.x2_text));

        resetShiftState();
        resetInvHypState();
    }

    //1/x
    private void onReciprocalClick(View view) {
        playClickFeedback();
        AppState.engine.operate(Engine.Operation.RECIPROCAL, false);

        addHistory(new HistoryEntry(false, R.id.x_text));

        resetShiftState();
        resetInvHypState();
    }

    //÷
    private void onDivideClick(View view) {
        playClickFeedback();
        if (AppState.shift) {

            // 2ND divide goes to secondDivide, and its shifted entry is not treated as a pending
            // operator.
            AppState.engine.secondDivide();
        } else {
            // An unshifted divide right after STO only records STO_DIVIDE_ID and returns without
            // touching the engine. This arms the next digit as a register for storeWithOperation
            // with DIVIDE. Shift is already false on this branch, and INV and HYP are left
            // unchanged.
            if (isStoEntry()) {
                addHistory(new HistoryEntry(AppState.shift, STO_DIVIDE_ID));
                return;
            } else if (isLastEntryFunction()) {
                // Passes true when the latest counted entry is a pending operator, as in the key
                // sequence 5, +, ÷.
                AppState.engine.operate(Engine.Operation.DIVIDE, true);
            } else {
                AppState.engine.operate(Engine.Operation.DIVIDE, false);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, R.id.divide_text));

        resetShiftState();
        resetInvHypState();
    }

    //INV
    private void onInvClick(View view) {
        playClickFeedback();
        // 2ND toggles HYP, and otherwise the key toggles INV. The current state is read from the
        // indicator's visibility, so the indicator and the AppState flag have to change together.
        // Only shift is cleared afterwards, so INV or HYP carries to the next key.
        if (AppState.shift) {

            if (ind_hyp.getVisibility() == View.VISIBLE) {
                ind_hyp.setVisibility(View.INVISIBLE);
                AppState.hyp = false;
            } else {
                ind_hyp.setVisibility(View.VISIBLE);
                AppState.hyp = true;
            }
        } else {

            if (ind_inv.getVisibility() == View.VISIBLE) {
                ind_inv.setVisibility(View.INVISIBLE);
                AppState.inv = false;
            } else {
                ind_inv.setVisibility(View.VISIBLE);
                AppState.inv = true;
            }
        }

        addHistory(new HistoryEntry(AppState.shift, R.id.inv_text));
        resetShiftState();
    }

    //sin
    private void onSinClick(View view) {
        playClickFeedback();
        // For the left parenthesis key, any of 2ND, INV or HYP turns the press into SIN; otherwise
        // it calls parenthesis(true, false). The entry is recorded under left_parenthesis_text
        // either way.
        if (AppState.shift || AppState.inv || AppState.hyp) {
            if (isLastEntryFunction()) {
                AppState.engine.operate(Engine.Operation.SIN, true);
            } else {

                AppState.engine.operate(Engine.Operation.SIN, false);
            }
        } else {
            AppState.engine.parenthesis(true, false);
        }

        addHistory(new HistoryEntry(AppState.shift, R.id.left_parenthesis_text));

        resetShiftState();
        resetInvHypState();
    }

    //cos
    private void onCosClick(View view) {
        playClickFeedback();
        // For the right parenthesis key, any of 2ND, INV or HYP gives COS. Otherwise the
        // parenthesis is closed, and true is passed when a pending operator is the latest counted
        // entry.
        if (AppState.shift || AppState.inv || AppState.hyp) {
            if (isLastEntryFunction()) {
                AppState.engine.operate(Engine.Operation.COS, true);
            } else {

                AppState.engine.operate(Engine.Operation.COS, false);
            }
        } else {
            if (isLastEntryFunction()) {
                AppState.engine.parenthesis(false, true);
            } else {

                AppState.engine.parenthesis(false, false);
            }
        }

        addHistory(new HistoryEntry(AppState.shift, R.id.right_parenthesis_text));

        resetShiftState();
        resetInvHypState();
    }

    //tan
    private void onTanClick(View view) {
        playClickFeedback();
        // For the yx key, any of 2ND, INV or HYP gives TAN. Without them it is yx, including the
        // STO-prefix case, which records STO_YX_ID and returns before the engine or the resets.
        if (AppState.shift || AppState.inv || AppState.hyp) {
            if (isLastEntryFunction()) {
                AppState.engine.operate(Engine.Operation.TAN, true);
            } else {
                AppState.engine.operate(Engine.Operation.TAN, false);
            }
        } else {

            if (isStoEntry()) {
                addHistory(new HistoryEntry(AppState.shift, STO_YX_ID));
                return;
            } else if (isLastEntryFunction()) {
                AppState.engine.operate(Engine.Operation.YX, true);
            } else {
                AppState.engine.operate(Engine.Operation.YX, false);
            }
        }

        addHistory(new HistoryEntry(AppState.shift, R.id.yx_text));

        resetShiftState();
        resetInvHypState();
    }


    //ex
    private void onLnClick(View view) {
        playClickFeedback();
        // 2ND gives e^x and a plain press gives ln, both as unary operations. The entry keeps the
        // shift flag.
        if (AppState.shift) {
            AppState.engine.operate(Engine.Operation.EX, false);
        } else {
            AppState.engine.operate(Engine.Operation.LN, false);
        }
        addHistory(new HistoryEntry(AppState.shift, R.id.ln_text));

        resetShiftState();
        resetInvHypState();
    }

    //×
    private void onMultiplyClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            // 2ND gives factorial as a unary operation. An unshifted multiply follows the same
            // STO-prefix and pending-operator rules as divide.
            AppState.engine.operate(Engine.Operation.FACTORIAL, false);
        } else {
            if (isStoEntry()) {
                addHistory(new HistoryEntry(AppState.shift, STO_MULTIPLY_ID));
                return;
            } else if (isLastEntryFunction()) {
                AppState.engine.operate(Engine.Operation.MULTIPLY, true);
            } else {
                AppState.engine.operate(Engine.Operation.MULTIPLY, false);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, R.id.multiply_text));

        resetShiftState();
        resetInvHypState();
    }

    //7
    private void onSevenClick(View view) {
        playClickFeedback();
        // 2ND switches to SecondSevenEngine.
        if (AppState.shift) {
            AppState.engine = new SecondSevenEngine(this);
            AppState.engine.start();
        } else {
            // The digit is typed only when tryPerformOperation does not use it as a register
            // number. Example: after STO and 7, the history ends STO, DIGIT, so a following 8
            // finds DIGIT as the latest entry and is typed normally.
            if (!tryPerformOperation(7)) {
                AppState.engine.inputDigit(7);
            }
        }
        // A DIGIT entry is recorded in every case, and addHistory merges it with a directly
        // preceding plain DIGIT entry.
        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //8
    private void onEightClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine = new SecondEightEngine(this);
            AppState.engine.start();
        } else {
            // Same handling as the 7 key: the digit is used as a register number after RCL, STO or
            // STO plus an operator, and is typed otherwise.
            if (!tryPerformOperation(8)) {
                AppState.engine.inputDigit(8);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //9
    private void onNineClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine = new SecondNineEngine(this);
            AppState.engine.start();
        } else {
            if (!tryPerformOperation(9)) {
                AppState.engine.inputDigit(9);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //-
    private void onSubtractClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            // 2ND subtract gives nPr and passes the pending-operator flag. Its shifted entry still
            // counts as a pending operator, because isPendingOperator accepts the subtract id
            // whether shifted or not.
            if (isLastEntryFunction()) {
                AppState.engine.operate(Engine.Operation.NPR, true);
            } else {
                AppState.engine.operate(Engine.Operation.NPR, false);
            }
        } else {
            // Same STO-prefix handling as divide, recording STO_SUBTRACT_ID instead.
            if (isStoEntry()) {
                addHistory(new HistoryEntry(AppState.shift, STO_SUBTRACT_ID));
                return;
            } else if (isLastEntryFunction()) {
                AppState.engine.operate(Engine.Operation.SUBTRACT, true);
            } else {
                AppState.engine.operate(Engine.Operation.SUBTRACT, false);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, R.id.subtract_text));
        resetShiftState();
        resetInvHypState();
    }

    //STO
    private void onStoClick(View view) {
        playClickFeedback();
        // An unshifted STO calls no engine method. It only records the entry that isStoEntry,
        // tryPerformOperation and the operator handlers read as the store prefix. 2ND STO calls
        // secondStore and records a shifted entry that arms nothing.
        if (AppState.shift) {
            AppState.engine.secondStore();
        }
        addHistory(new HistoryEntry(AppState.shift, R.id.sto_text));

        resetShiftState();
        resetInvHypState();
    }

    //4
    private void onFourClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine = new SecondFourEngine(this);
            AppState.engine.start();
        } else {
            if (!tryPerformOperation(4)) {
                AppState.engine.inputDigit(4);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //5
    private void onFiveClick(View view) {
        playClickFeedback();

        if (AppState.shift) {
            AppState.engine = new SecondFiveEngine(this);
            AppState.engine.start();
        } else {
            // Same as the other digit keys, with SecondFiveEngine under 2ND.
            if (!tryPerformOperation(5)) {
                AppState.engine.inputDigit(5);
            }
        }

        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //6
    private void onSixClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine = new SecondSixEngine(this);
            AppState.engine.start();
        } else {
            if (!tryPerformOperation(6)) {
                AppState.engine.inputDigit(6);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //+
    private void onAddClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            // 2ND add gives nCr. Like nPr, the shifted entry still counts as a pending operator
            // for the next key.
            if (isLastEntryFunction()) {
                AppState.engine.operate(Engine.Operation.NCR, true);
            } else {
                AppState.engine.operate(Engine.Operation.NCR, false);
            }
        } else {
            // Same STO-prefix handling, recording STO_ADD_ID, which tryPerformOperation maps to
            // storeWithOperation with ADD.
            if (isStoEntry()) {
                addHistory(new HistoryEntry(AppState.shift, STO_ADD_ID));
                return;
            } else if (isLastEntryFunction()) {
                AppState.engine.operate(Engine.Operation.ADD, true);
            } else {
                AppState.engine.operate(Engine.Operation.ADD, false);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, R.id.add_text));
        resetShiftState();
        resetInvHypState();
    }

    //RCL
    private void onRclClick(View view) {
        playClickFeedback();
        // Records only an unshifted RCL entry, and the next digit or TVM key performs the recall.
        // A repeated RCL keeps RCL as the latest entry, so RCL, RCL, 5 still recalls 5.
        addHistory(new HistoryEntry(false, R.id.rcl_text));

        resetShiftState();
        resetInvHypState();
    }

    //1
    private void onOneClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine = new SecondOneEngine(this);
            AppState.engine.start();
        } else {
            if (!tryPerformOperation(1)) {
                AppState.engine.inputDigit(1);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //2
    private void onTwoClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine = new SecondTwoEngine(this);
            AppState.engine.start();
        } else {
            if (!tryPerformOperation(2)) {
                AppState.engine.inputDigit(2);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //3
    private void onThreeClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine = new SecondThreeEngine(this);
            AppState.engine.start();
        } else {
            if (!tryPerformOperation(3)) {
                AppState.engine.inputDigit(3);
            }
        }
        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //=
    private void onEqualClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            // 2ND equals calls secondEqual without looking at history.
            AppState.engine.secondEqual();

        } else if (isLastEntryFunction()) {
            // Directly after a pending operator, the raw latest entry decides. Example: 5, +, 2ND
            // %, = finds ADD through findHistoryEntry but a shifted percent through peekHistory,
            // so it calls equal(false). The sequence 5, +, = instead runs AppState.resetFlags()
            // and then equal(true).
            if (isEnabledPercentEntry(peekHistory(1))) {
                AppState.engine.equal(false);
            } else {

                AppState.resetFlags();
                AppState.engine.equal(true);
            }

        } else {

            AppState.engine.equal(false);
        }

        addHistory(new HistoryEntry(AppState.shift, R.id.equal_text));
        resetShiftState();
        resetInvHypState();
    }

    //CE/C
    private void onCecClick(View view) {
        playClickFeedback();
        if (AppState.shift) {

            // Both branches record a CE/C entry with the shift value, which none of the history
            // checks in this class look for.
            AppState.engine.secondClear();

        } else {

            AppState.engine.clear();
        }

        addHistory(new HistoryEntry(AppState.shift, R.id.cec_text));

        resetShiftState();
        resetInvHypState();
    }

    //0
    private void onZeroClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            // Same as the other digit keys, with SecondZeroEngine under 2ND. Zero can also name
            // register 0 after RCL or STO.
            AppState.engine = new SecondZeroEngine(this);
            AppState.engine.start();
        } else {
            if (!tryPerformOperation(0)) {
                AppState.engine.inputDigit(0);
            }
        }

        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //dot
    private void onDotClick(View view) {
        playClickFeedback();
        if (AppState.shift) {
            AppState.engine = new SecondDotEngine(this);
            AppState.engine.start();
        } else {
            // The dot never goes through tryPerformOperation, so it cannot name a register.
            AppState.engine.inputDot();
        }

        // The dot is recorded with the digit id, so it merges with neighbouring plain digits into
        // one number entry.
        addHistory(new HistoryEntry(AppState.shift, DIGIT_KEY_ID));

        resetShiftState();
        resetInvHypState();
    }

    //sign
    private void onSignClick(View view) {
        playClickFeedback();
        // An unshifted sign change records nothing. A preceding STO, RCL or operator entry
        // therefore stays the latest and still affects the next digit.
        if (!AppState.shift) {
            AppState.engine.toggleSign();
        } else {
            AppState.engine = new SecondSignEngine(this);
            AppState.engine.start();
            // 2ND sign switches to SecondSignEngine and records a shifted sign entry.
            addHistory(new HistoryEntry(AppState.shift, R.id.sign_text));
        }

        resetShiftState();
        resetInvHypState();
    }

    private void applyTypefaces() {
        // The span covers index 1 to 2, so only the second character is raised and drawn at 80
        // percent size. The same is done for yx and ex.
        SpannableString x2Spans = new SpannableString("x2");
        x2Spans.setSpan(new RelativeSizeSpan(0.8f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        x2Spans.setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        x2_text.setText(x2Spans);
        x2_text.setTypeface(null, Typeface.BOLD);

        SpannableString yxSpans = new SpannableString("yx");
        yxSpans.setSpan(new RelativeSizeSpan(0.8f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yxSpans.setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yx_text.setText(yxSpans);
        yx_text.setTypeface(null, Typeface.BOLD);

        SpannableString exSpans = new SpannableString("ex");
        exSpans.setSpan(new RelativeSizeSpan(0.8f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        exSpans.setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ex_text.setText(exSpans);
        ex_text.setTypeface(null, Typeface.BOLD);

        // Bolds the indicators, result_ind_left and the key labels. ind_triangle, result_ind_equal
        // and input_number keep the typeface from the layout.
        ind_2nd.setTypeface(null, Typeface.BOLD);
        ind_inv.setTypeface(null, Typeface.BOLD);
        ind_hyp.setTypeface(null, Typeface.BOLD);
        ind_compute.setTypeface(null, Typeface.BOLD);
        ind_enter.setTypeface(null, Typeface.BOLD);
        ind_set.setTypeface(null, Typeface.BOLD);
        ind_up.setTypeface(null, Typeface.BOLD);
        ind_down.setTypeface(null, Typeface.BOLD);
        ind_del.setTypeface(null, Typeface.BOLD);
        ind_ins.setTypeface(null, Typeface.BOLD);
        ind_bgn.setTypeface(null, Typeface.BOLD);
        ind_rad.setTypeface(null, Typeface.BOLD);
        ind_star.setTypeface(null, Typeface.BOLD);

        result_ind_left.setTypeface(null, Typeface.BOLD);

        cpt_text.setTypeface(null, Typeface.BOLD);
        enter_text.setTypeface(null, Typeface.BOLD);
        up_text.setTypeface(null, Typeface.BOLD);
        down_text.setTypeface(null, Typeface.BOLD);
        onoff_text.setTypeface(null, Typeface.BOLD);
        second_text.setTypeface(null, Typeface.BOLD);
        cf_text.setTypeface(null, Typeface.BOLD);
        npv_text.setTypeface(null, Typeface.BOLD);
        irr_text.setTypeface(null, Typeface.BOLD);
        right_text.setTypeface(null, Typeface.BOLD);
        n_text.setTypeface(null, Typeface.BOLD);
        y_text.setTypeface(null, Typeface.BOLD);
        pv_text.setTypeface(null, Typeface.BOLD);
        pmt_text.setTypeface(null, Typeface.BOLD);
        fv_text.setTypeface(null, Typeface.BOLD);
        percent_text.setTypeface(null, Typeface.BOLD);
        sq_root_text.setTypeface(null, Typeface.BOLD);
        x_text.setTypeface(null, Typeface.BOLD);
        divide_text.setTypeface(null, Typeface.BOLD);
        inv_text.setTypeface(null, Typeface.BOLD);
        left_parenthesis_text.setTypeface(null, Typeface.BOLD);
        right_parenthesis_text.setTypeface(null, Typeface.BOLD);
        multiply_text.setTypeface(null, Typeface.BOLD);
        ln_text.setTypeface(null, Typeface.BOLD);
        seven_text.setTypeface(null, Typeface.BOLD);
        eight_text.setTypeface(null, Typeface.BOLD);
        nine_text.setTypeface(null, Typeface.BOLD);
        subtract_text.setTypeface(null, Typeface.BOLD);
        sto_text.setTypeface(null, Typeface.BOLD);
        four_text.setTypeface(null, Typeface.BOLD);
        five_text.setTypeface(null, Typeface.BOLD);
        six_text.setTypeface(null, Typeface.BOLD);
        add_text.setTypeface(null, Typeface.BOLD);
        rcl_text.setTypeface(null, Typeface.BOLD);
        one_text.setTypeface(null, Typeface.BOLD);
        two_text.setTypeface(null, Typeface.BOLD);
        three_text.setTypeface(null, Typeface.BOLD);
        equal_text.setTypeface(null, Typeface.BOLD);
        cec_text.setTypeface(null, Typeface.BOLD);
        zero_text.setTypeface(null, Typeface.BOLD);
        dot_text.setTypeface(null, Typeface.BOLD);
        sign_text.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Overrides K0 only to call the inherited version.
     */
    @Override
    public void K0() {
        super.K0();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container and is returned at the end.
        final View view = inflater.inflate(R.layout.fragment_cfa, container, false);

        // Binding has to come first: applyTypefaces, bindClickListeners and every handler read the
        // bound view fields.
        ButterKnife.bind(this, view);
        applyTypefaces();
        bindClickListeners();
        AppState.registerListener(this);
        showAgreementDialog();

        vibrator = (Vibrator) q().getSystemService(Context.VIBRATOR_SERVICE);
        try {
            // Opened each time the view is created and closed in onDestroyView. A failed open is
            // ignored and leaves clickSound null.
            clickSound = q().getAssets().openFd("click.wav");
        } catch (Exception ex) {
        }
        return view;
    }

    // The click sound opened by onCreateView is closed with its view; the player goes with the fragment.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The catch also covers the case where clickSound is still null because the asset
            // never opened.
            clickSound.close();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is final and never recreated, so after this the fragment cannot play the
        // click again.
        clickPlayer.release();
    }

    /**
     * A static method used as a method reference for the settings checkbox. Each toggle writes the
     * new value and saves the settings at once.
     */
    private static void onVibrateToggled(CompoundButton checkbox, boolean isChecked) {
        if (isChecked)
            AppState.settings.setEnableVibrating(true);
        else
            AppState.settings.setEnableVibrating(false);

        AppState.saveSettings();
    }

    /**
     * Same as onVibrateToggled, for the sound setting.
     */
    private static void onSoundToggled(CompoundButton checkbox, boolean isChecked) {
        if (isChecked)
            AppState.settings.setEnableSound(true);
        else
            AppState.settings.setEnableSound(false);

        AppState.saveSettings();
    }

    /**
     * Loads the privacy.txt asset through AppState.readText. On IOException it prints the trace
     * and returns an empty string, so the agreement dialog still opens with no text.
     */
    private String readPrivacyText() {
        try {
            InputStream input = j().getAssets().open("privacy.txt");
            return AppState.readText(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns every key on or off together, except ON/OFF and CE/C, which this method does not
     * touch.
     */
    public void setControlsEnabled(boolean b) {
        cpt_text.setEnabled(b);
        enter_text.setEnabled(b);
        up_text.setEnabled(b);
        down_text.setEnabled(b);
        second_text.setEnabled(b);
        cf_text.setEnabled(b);
        npv_text.setEnabled(b);
        irr_text.setEnabled(b);
        right_text.setEnabled(b);
        n_text.setEnabled(b);
        y_text.setEnabled(b);
        pv_text.setEnabled(b);
        pmt_text.setEnabled(b);
        fv_text.setEnabled(b);
        percent_text.setEnabled(b);
        sq_root_text.setEnabled(b);
        x2_text.setEnabled(b);
        x_text.setEnabled(b);
        divide_text.setEnabled(b);
        inv_text.setEnabled(b);
        left_parenthesis_text.setEnabled(b);
        right_parenthesis_text.setEnabled(b);
        yx_text.setEnabled(b);
        multiply_text.setEnabled(b);
        ln_text.setEnabled(b);
        seven_text.setEnabled(b);
        eight_text.setEnabled(b);
        nine_text.setEnabled(b);
        subtract_text.setEnabled(b);
        sto_text.setEnabled(b);
        four_text.setEnabled(b);
        five_text.setEnabled(b);
        six_text.setEnabled(b);
        add_text.setEnabled(b);
        rcl_text.setEnabled(b);
        one_text.setEnabled(b);
        two_text.setEnabled(b);
        three_text.setEnabled(b);
        equal_text.setEnabled(b);
        zero_text.setEnabled(b);
        dot_text.setEnabled(b);
        sign_text.setEnabled(b);
    }

    /**
     * Opens a dialog with sound and vibration checkboxes that read from and write to
     * AppState.settings. A close button dismisses it.
     */
    public void showSettingsDialog() {
        final Context context = j();
        final Dialog settingsDialog = new Dialog(context);

        settingsDialog.setContentView(R.layout.settings_dialog);
        settingsDialog.setTitle("Settings");

        CheckBox cbSound = settingsDialog.findViewById(R.id.cb_sound);

        CheckBox cbVibrate = settingsDialog.findViewById(R.id.cb_vibrate);

        // The boxes are set before their listeners are attached below, so these initial setChecked
        // calls do not trigger a save.
        if (AppState.settings.isEnableSound())
            cbSound.setChecked(true);
        else
            cbSound.setChecked(false);

        if (AppState.settings.isEnableVibrating())
            cbVibrate.setChecked(true);
        else
            cbVibrate.setChecked(false);

        cbSound.setOnCheckedChangeListener(CFAFragment::onSoundToggled);
        cbVibrate.setOnCheckedChangeListener(CFAFragment::onVibrateToggled);

        Button btnClose = settingsDialog.findViewById(R.id.btn_close);
        WindowManager.LayoutParams layoutParams = settingsDialog.getWindow().getAttributes();
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // The size uses integer arithmetic. A 1080 by 1920 screen gives 1080*4/5 = 864 pixels wide
        // and 1920*2/5 = 768 pixels high.
        layoutParams.width = Math.round(width * 4 / 5);
        layoutParams.height = Math.round(height * 2 / 5);
        settingsDialog.getWindow().setAttributes(layoutParams);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsDialog.dismiss();
            }
        });

        // Touches outside the dialog do not dismiss it.
        settingsDialog.setCanceledOnTouchOutside(false);
        settingsDialog.show();
    }

    private void showAgreementDialog() {
        // Returns early if either AppState.agreed or AppState.isAgreed() reports acceptance, so
        // the dialog is only built when neither does.
        if (AppState.agreed)
            return;
        if (AppState.isAgreed())
            return;

        final Context context = j();
        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.agreement_dialog);
        dialog.setTitle("用户协议 和 隐私政策");

        TextView tvText = dialog.findViewById(R.id.textView);
        tvText.setText(readPrivacyText());
        // Makes the privacy text scrollable inside its TextView.
        tvText.setMovementMethod(new ScrollingMovementMethod());

        CheckBox box = dialog.findViewById(R.id.cb_agreed);

        Button agreeButton = dialog.findViewById(R.id.btn_agree);
        Button disagreeButton = dialog.findViewById(R.id.btn_disagree);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        layoutParams.width = Math.round(width * 4 / 5);
        // This dialog takes 80 percent of both the screen width and the screen height, using the
        // same integer arithmetic as the settings dialog.
        layoutParams.height = Math.round(height * 4 / 5);
        dialog.getWindow().setAttributes(layoutParams);

        // The agree button starts disabled, and only ticking the box enables it, through
        // AgreementCheckListener.
        agreeButton.setEnabled(false);

        // The fragment is passed in, but AgreementCheckListener keeps only the button, box and
        // dialog.
        box.setOnCheckedChangeListener(new AgreementCheckListener(this, agreeButton, box, dialog));
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disagreeing calls y().S0() and then finishes the task. The context from j() has
                // to be a FragmentActivity, or the cast throws.
                CFAFragment.this.y().S0();
                ((FragmentActivity) context).finishAndRemoveTask();
            }
        });
        // Outside touches do not dismiss the dialog, so the agree and disagree buttons are the
        // dialog's own ways to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
