/*
 * Runs the on-screen keypad of a financial calculator. Each key's click handler plays click
 * feedback, then calls into whatever object CalcController.worker currently holds, and some keys
 * replace that worker with a newly started worksheet object. The static flags
 * CalcController.paused, inverse and hyperbolic serve as the 2nd, INV and HYP states: handlers
 * read them to pick a key's alternate action and clear them once the key is handled. Most handlers
 * also record the press in a short history, which lets later keys recognise sequences such as RCL
 * or STO then a digit, CPT then a TVM key, or one operator after another. onResume gates the five
 * TVM keys on sign-in state and may open a sign-in or payment dialog.
 */
package com.pelvelin.core.fragment;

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

import app.calc.AmortizationPage;
import app.calc.BgnEndScreen;
import app.calc.BondCalcFragment;
import app.calc.CalcSettingsFragment;
import app.calc.KeyListener.TvmVariable;
import app.calc.CashFlowScreen;
import app.calc.ConversionScreen;
import app.calc.CostMarginPage;
import app.calc.DateCalcFragment;
import app.calc.DecimalListCalc;
import app.calc.FinanceCalcFragment;
import app.calc.FinanceFragment;
import app.calc.FinanceScreen;
import app.calc.IrrScreen;
import app.calc.MemoryScreen;
import app.calc.PairListCalc;
import app.calc.PerYearPage;
import app.calc.ResetPage;
import app.calc.StatisticsFragment;
import app.calc.KeyListener.Operation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.MainActivity;
import com.pelvelin.core.info.InfoActivity;
import com.pelvelin.tiemulator.LauncherApplication;
import com.pelvelin.tiemulator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment passes itself to CalcController.init and to every worksheet constructor it calls,
 * so those objects receive this instance and its public bound views.
 */
public class CFAFragment extends Fragment {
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
    @BindView(R.id.ind_triangle)
    public TextView ind_triangle;
    @BindView(R.id.ind_star)
    public TextView ind_star;
    @BindView(R.id.result_ind_left)
    public TextView result_ind_left;
    /**
     * input_number's text is read by onEnterClick and applyPendingOperation; when it is empty,
     * both skip their extra step.
     */
    @BindView(R.id.input_number)
    public TextView input_number;
    @BindView(R.id.result_ind_equal)
    public TextView result_ind_equal;

    // top row
    @BindView(R.id.cpt_text)
    public TextView cpt_text;
    @BindView(R.id.enter_text)
    public TextView enter_text;
    @BindView(R.id.up_text)
    public TextView up_text;
    @BindView(R.id.down_text)
    public TextView down_text;
    @BindView(R.id.onoff_text)
    public TextView onoff_text;
    // 2nd row
    @BindView(R.id.second_text)
    public TextView second_text;
    @BindView(R.id.cf_text)
    public TextView cf_text;
    @BindView(R.id.npv_text)
    public TextView npv_text;
    @BindView(R.id.irr_text)
    public TextView irr_text;
    @BindView(R.id.right_text)
    public TextView right_text;
    // 3rd row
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
    // 4th row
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
    // 5th row
    @BindView(R.id.inv_text)
    public TextView inv_text;
    @BindView(R.id.left_parenthesis_text)
    public TextView left_parenthesis_text;
    @BindView(R.id.right_parenthesis_text)
    public TextView right_parenthesis_text;
    @BindView(R.id.yx_text)
    public TextView yx_text;
    @BindView(R.id.multiply_text)
    public TextView multiply_text;
    // 6th row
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
    // 7th row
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
    // 8th row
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
    // 9th row
    @BindView(R.id.cec_text)
    public TextView cec_text;
    @BindView(R.id.zero_text)
    public TextView zero_text;
    @BindView(R.id.dot_text)
    public TextView dot_text;
    @BindView(R.id.sign_text)
    public TextView sign_text;

    /**
     * ex_text gets its superscript label in applyTypefaces, but setupClickListeners registers no
     * handler for it; EX is reached through 2nd plus the Ln key.
     */
    @BindView(R.id.ex_text)
    public TextView ex_text;

    // Vibrator, click sound
    private Vibrator vibrator = null;
    /**
     * One player is reused for every click: playFeedback resets it and loads the sound again on
     * each press, and onDestroy releases it; being final, it is never replaced afterwards.
     */
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Descriptor for the click.wav asset, opened in onCreateView and closed in onDestroyView. It
     * stays null if opening fails, and playFeedback's try block then catches the resulting
     * exception, so no sound plays.
     */
    private AssetFileDescriptor clickSound = null;

    /**
     * A key press kept in the history: the key id and whether 2nd was active.
     */
    private class HistoryEntry {
        /**
         * Holds CalcController.paused at the moment of recording; most handlers record before
         * calling resetSecondState, so this reflects whether 2nd was active for that press.
         */
        private boolean shifted;
        /**
         * A view id used as a tag, not always the pressed view: every digit and the decimal point
         * are stored as R.id.zero_text, and the arithmetic keys and y^x use their *_2 ids,
         * switching to their plain ids only right after a plain STO.
         */
        private int keyId;

        public HistoryEntry(boolean shifted, int keyId) {
            this.shifted = shifted;
            this.keyId = keyId;
        }

        public int getKeyId() {
            return keyId;
        }

        public boolean isShifted() {
            return shifted;
        }
    }

    /**
     * Keeps at most five entries, newest last; for peekHistory and findHistoryEntry, position 1
     * means the newest entry.
     */
    private List<HistoryEntry> history = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        if (LauncherApplication.isAccountLinked(requireContext())) {
            enableFinanceInputs();
        } else {
            if (LauncherApplication.isLoggedIn(requireContext())) {
                enableFinanceInputs();
                if (LauncherApplication.isExpired(requireContext())) {
                    showPayDialog();
                }
            } else {
                disableFinanceInputs();
                showUpgradeDialog();
            }
        }
    }

    /**
     * Touches only the five TVM keys; setButtonsEnabled switches the whole pad and calls
     * disableFinanceInputs again when it re-enables without a sign-in.
     */
    private void enableFinanceInputs() {
        n_text.setEnabled(true);
        y_text.setEnabled(true);
        pv_text.setEnabled(true);
        pmt_text.setEnabled(true);
        fv_text.setEnabled(true);
    }

    private void disableFinanceInputs() {
        n_text.setEnabled(false);
        y_text.setEnabled(false);
        pv_text.setEnabled(false);
        pmt_text.setEnabled(false);
        fv_text.setEnabled(false);
    }

    /**
     * The left button dismisses the dialog, then starts LauncherApplication's login flow with the
     * host activity and the tag "CFAFragment"; the right button only dismisses. A touch outside
     * does not cancel it, so one of the two buttons must be pressed.
     */
    private void showUpgradeDialog() {
        final Context context = getActivity();
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(2131427383);
        Button btn1 = (Button) dialog.findViewById(R.id.finance_left_btn);
        Button btn2 = (Button) dialog.findViewById(R.id.finance_right_btn);

        // Sized from the whole display in integer arithmetic: four fifths of the width and one
        // third of the height, so a 1080 by 2340 pixel screen gives 864 by 780.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        lp.width = Math.round(screenWidth * 4 / 5);
        lp.height = Math.round(screenHeight * 1 / 3);
        dialog.getWindow().setAttributes(lp);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LauncherApplication.startWechatLogin(CFAFragment.this.getActivity(), "CFAFragment");
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shown when signed in but expired. The left button dismisses and switches the host to its
     * About tab, which requires the context to be a MainActivity or the cast throws. The right
     * button pops the fragment back stack and finishes the activity, removing its task.
     */
    private void showPayDialog() {
        final Context context = getActivity();
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(2131427385);
        dialog.setTitle("pay");
        Button btn1 = (Button) dialog.findViewById(R.id.pay_left_btn);
        Button btn2 = (Button) dialog.findViewById(R.id.pay_right_btn);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        lp.width = Math.round(screenWidth * 4 / 5);
        lp.height = Math.round(screenHeight * 1 / 3);
        dialog.getWindow().setAttributes(lp);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((MainActivity) context).selectAboutTab();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CFAFragment.this.getFragmentManager().popBackStack();
                ((FragmentActivity) (context)).finishAndRemoveTask();
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        // The message text is built around the price string that LauncherApplication.getPrice
        // returns for this activity.
        TextView desc = (TextView) dialog.findViewById(R.id.pay_left_desc);
        desc.setText("仅需" + LauncherApplication.getPrice(getActivity()) + "元，即可获得永久使用权。\n" +
                "感谢您的支持。\n" +
                "请到“关于”页面，进行支付");

        dialog.show();
    }

    /**
     * Span positions 1 to 2 cover only the second character, so in "x2", "yx" and "ex" the last
     * letter is drawn at 80 percent size and raised as a superscript; each label is then set bold.
     */
    private void applyTypefaces() {
        SpannableString spannableString = new SpannableString("x2");
        int start = 1;
        int end = 2;
        spannableString.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        x2_text.setText(spannableString);
        x2_text.setTypeface(null, Typeface.BOLD);
        SpannableString spannableString2 = new SpannableString("yx");
        spannableString2.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yx_text.setText(spannableString2);
        yx_text.setTypeface(null, Typeface.BOLD);
        SpannableString spannableString3 = new SpannableString("ex");
        spannableString3.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ex_text.setText(spannableString3);
        ex_text.setTypeface(null, Typeface.BOLD);

        // Indicators and key labels keep the default family and only switch to bold; ind_triangle
        // is left as the layout defines it.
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
     * click effect
     */
    private void playFeedback() {
        // Both switches are read from CalcController.calc on each press, so a change in the
        // settings dialog applies from the next key; vibrate(100) gives a 100-millisecond pulse.
        if (CalcController.calc.isVibrateEnabled()) {
            vibrator.vibrate(100);
        }
        if (CalcController.calc.isSoundEnabled()) {
            // Stopping first makes a quick second press cut off the earlier click instead of
            // waiting; reset then returns the player to its idle state, where setDataSource is
            // allowed again.
            if (player.isPlaying()) {
                player.stop();
            }
            try {
                player.reset();
                // Plays only the slice given by the descriptor's start offset and length, since
                // the file behind an asset descriptor can hold more than this one asset.
                player.setDataSource(clickSound.getFileDescriptor(), clickSound.getStartOffset(), clickSound.getLength());
                // prepare is synchronous, so start can follow at once; any failure here, including
                // a null clickSound, is printed and the key press carries on without sound.
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * when the on/off button is pressed.
     */
    private void onOnOffClick(View v) {
        // With 2nd active the key opens InfoActivity instead of toggling power. Both paths clear
        // 2nd, INV and HYP, and neither records history, so any pending RCL or STO still applies
        // to the next key.
        playFeedback();
        if (CalcController.paused) {
            resetSecondState();
            resetInvHyp();

            startActivity(new Intent(requireContext(), InfoActivity.class));
        } else {
            CalcController.worker.togglePower();
            resetSecondState();
            resetInvHyp();
        }
    }

    /**
     * Swaps the colors of the 2nd key background.
     *
     * @param isSecond whether 2nd is active
     */
    private void updateSecondColors(boolean isSecond) {
        // Depends on the drawable structure of second_text's background: a StateListDrawable whose
        // first child is a GradientDrawable and whose third is a LayerDrawable with a
        // GradientDrawable at layer 1. Any other structure makes these casts throw
        // ClassCastException.
        StateListDrawable stateList =
                (StateListDrawable) second_text.getBackground();
        DrawableContainer.DrawableContainerState containerState =
                (DrawableContainer.DrawableContainerState) stateList.getConstantState();
        Drawable[] drawableItems = containerState.getChildren();
        GradientDrawable normalDrawable = (GradientDrawable) drawableItems[0];
        LayerDrawable pressedDrawable = (LayerDrawable) drawableItems[2];
        GradientDrawable drawableItem = (GradientDrawable) pressedDrawable.getDrawable(1);

        // The same two color resources are swapped between the normal shape and the pressed layer,
        // so passing true gives the key inverted colors and passing false sets them back.
        if (isSecond) {
            normalDrawable.setColor(getResources().getColor(2131034325));
            drawableItem.setColor(getResources().getColor(2131034326));
        } else {
            normalDrawable.setColor(getResources().getColor(2131034326));
            drawableItem.setColor(getResources().getColor(2131034325));
        }
    }

    /**
     * reset 2nd, display
     */
    private void resetSecondState() {
        // Clearing CalcController.paused is what makes the next key act unshifted; the indicator
        // and key colors are changed to match.
        CalcController.paused = false;
        ind_2nd.setVisibility(View.INVISIBLE);

        updateSecondColors(false);
    }

    /**
     * reset inv and hyp
     */
    private void resetInvHyp() {
        // INV and HYP are cleared together.
        CalcController.inverse = false;
        CalcController.hyperbolic = false;
        ind_inv.setVisibility(View.INVISIBLE);
        ind_hyp.setVisibility(View.INVISIBLE);
    }

    /**
     * when 2nd pressed
     */
    private void onSecondClick(View v) {
        // A second 2nd press cancels it. The 2nd key itself is never recorded, so history checks
        // see straight through it.
        playFeedback();
        if (CalcController.paused) {
            resetSecondState();
        } else {
            CalcController.paused = true;
            ind_2nd.setVisibility(View.VISIBLE);
            updateSecondColors(true);
        }
    }

    /**
     * % button
     */
    private void onPercentClick(View v) {
        // With 2nd, % calls constant, but a 2nd % right after another one (checked on the raw
        // newest entry) returns early and leaves 2nd active. Without 2nd, % is ignored after an
        // operator, again returning before the history push and the resets. Example: 5 + % does
        // nothing, because + left add_text_2 as the newest counted entry.
        playFeedback();
        if (CalcController.paused) {
            if (isPercentEntry(peekHistory(1))) {
                return;
            }

            CalcController.worker.constant();
        } else {
            if (lastIsOperator())
                return;
            CalcController.worker.percent();
        }
        // Stored as shifted when constant ran; findHistoryEntry skips such entries, so a 2nd % is
        // invisible to lastIsOperator and the memory checks, while onEqualClick finds it through
        // peekHistory.
        pushHistory(new HistoryEntry(CalcController.paused, R.id.percent_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * √ button, sqrt
     */
    private void onSqrtClick(View v) {
        // Performs the same operation with or without 2nd and always records an unshifted entry,
        // so a pending 2nd is dropped; isOperatorEntry does not count this entry.
        playFeedback();
        CalcController.worker.setOperation(Operation.SQUAREROOT, false);
        pushHistory(new HistoryEntry(false, R.id.sq_root_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * xˆ2 button
     */
    private void onSquareClick(View v) {
        // Same pattern as onSqrtClick for X2: 2nd is ignored and the unshifted x2_text entry is
        // not counted as an operator.
        playFeedback();
        CalcController.worker.setOperation(Operation.X2, false);
        pushHistory(new HistoryEntry(false, R.id.x2_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 1/x button
     */
    private void onReciprocalClick(View v) {
        // Same pattern for RECIPROCAL, recorded under x_text.
        playFeedback();
        CalcController.worker.setOperation(Operation.RECIPROCAL, false);
        pushHistory(new HistoryEntry(false, R.id.x_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * ÷
     */
    private void onDivideClick(View v) {
        playFeedback();
        // 2nd + ÷ calls random. It is recorded as a shifted divide_text_2, which
        // isOperatorEntry does not count as an operator.
        if (CalcController.paused) {
            CalcController.worker.random();
        } else {
            // After a plain STO, ÷ only records the plain divide_text id and returns, and
            // applyPendingOperation applies it with the next digit. The resets are skipped, so INV
            // and HYP stay as they were.
            if (isStoEntry()) {
                pushHistory(new HistoryEntry(CalcController.paused, R.id.divide_text));
                return;
            } else if (lastIsOperator()) {
                CalcController.worker.setOperation(Operation.DIVIDE, true);
            } else {
                CalcController.worker.setOperation(Operation.DIVIDE, false);
            }
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.divide_text_2));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * Inv button
     */
    private void onInvClick(View v) {
        playFeedback();
        // In 2nd mode the key toggles HYP; otherwise it toggles INV. INV/HYP
        // are not reset at the end, since setting them is the purpose of this key; only 2nd is
        // cleared.
        if (CalcController.paused) {
            // Toggles by the indicator's visibility rather than the flag, so the two must stay in
            // step; resetInvHyp always updates both together.
            if (ind_hyp.getVisibility() == View.VISIBLE) {
                ind_hyp.setVisibility(View.INVISIBLE);
                CalcController.hyperbolic = false;
            } else {
                ind_hyp.setVisibility(View.VISIBLE);
                CalcController.hyperbolic = true;
            }
        } else {
            if (ind_inv.getVisibility() == View.VISIBLE) {
                ind_inv.setVisibility(View.INVISIBLE);
                CalcController.inverse = false;
            } else {
                ind_inv.setVisibility(View.VISIBLE);
                CalcController.inverse = true;
            }
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.inv_text));
        resetSecondState();
    }

    /**
     * ( button
     */
    private void onLeftParenthesisClick(View v) {
        playFeedback();
        // 2nd, INV or HYP each turn ( into SIN. The INV and HYP flags are still set during this
        // call, because resetInvHyp runs only afterwards. The history records only the 2nd flag,
        // so an INV-only SIN is stored unshifted.
        if (CalcController.paused || CalcController.inverse || CalcController.hyperbolic) {
            if (lastIsOperator()) {
                CalcController.worker.setOperation(Operation.SIN, true);
            } else {
                CalcController.worker.setOperation(Operation.SIN, false);
            }
        } else {
            CalcController.worker.parenthesis(true, false);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.left_parenthesis_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * ) button
     */
    private void onRightParenthesisClick(View v) {
        playFeedback();
        // Chooses COS under the same modifier rule. A plain ) also tells parenthesis whether it
        // directly follows an operator, as in 5 + ); the ( key always passes false.
        if (CalcController.paused || CalcController.inverse || CalcController.hyperbolic) {
            if (lastIsOperator()) {
                CalcController.worker.setOperation(Operation.COS, true);
            } else {
                CalcController.worker.setOperation(Operation.COS, false);
            }
        } else {
            if (lastIsOperator()) {
                CalcController.worker.parenthesis(false, true);
            } else {
                CalcController.worker.parenthesis(false, false);
            }
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.right_parenthesis_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * xˆy button, Tan
     */
    private void onYxClick(View v) {
        playFeedback();
        // TAN is chosen under the same modifier rule. Plain presses follow the arithmetic pattern:
        // after STO only the plain yx_text id is stored, and otherwise YX is set with the
        // operator-after-operator flag. A yx_text_2 entry stored with 2nd active is not counted as
        // an operator.
        if (CalcController.paused || CalcController.inverse || CalcController.hyperbolic) {
            if (lastIsOperator()) {
                CalcController.worker.setOperation(Operation.TAN, true);
            } else {
                CalcController.worker.setOperation(Operation.TAN, false);
            }
        } else {
            if (isStoEntry()) {
                pushHistory(new HistoryEntry(CalcController.paused, R.id.yx_text));
                return;
            } else if (lastIsOperator()) {
                CalcController.worker.setOperation(Operation.YX, true);
            } else {
                CalcController.worker.setOperation(Operation.YX, false);
            }
        }

        pushHistory(new HistoryEntry(CalcController.paused, R.id.yx_text_2));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * multiply or factorial
     */
    private void onMultiplyClick(View v) {
        // 2nd gives FACTORIAL, which is recorded shifted under multiply_text_2 and therefore does
        // not count as an operator for the next key.
        playFeedback();
        if (CalcController.paused) {
            CalcController.worker.setOperation(Operation.FACTORIAL, false);
        } else {
            if (isStoEntry()) {
                pushHistory(new HistoryEntry(CalcController.paused, R.id.multiply_text));
                return;
            } else if (lastIsOperator()) {
                CalcController.worker.setOperation(Operation.MULTIPLY, true);
            } else {
                CalcController.worker.setOperation(Operation.MULTIPLY, false);
            }
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.multiply_text_2));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * Ln button
     */
    private void onLnClick(View view) {
        // 2nd gives EX instead of LN. INV and HYP are not consulted here, but both are cleared
        // afterwards.
        playFeedback();
        if (CalcController.paused) {
            CalcController.worker.setOperation(Operation.EX, false);
        } else {
            CalcController.worker.setOperation(Operation.LN, false);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.ln_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 7 button
     */
    private void onSevenClick(View view) {
        playFeedback();
        // In 2nd mode a digit key opens a worksheet by replacing CalcController.worker. Otherwise
        // the digit first tries a pending RCL, STO or STO-operator sequence and falls back to
        // inputDigit.
        if (CalcController.paused) {
            (CalcController.worker = new PairListCalc(this)).start();
        } else if (!applyPendingOperation(7)) {
            CalcController.worker.inputDigit(7);
        }

        // Recorded as zero_text whatever the digit, so pushHistory merges a run such as 7 8 9 into
        // one unshifted entry; a 2nd press is stored shifted and always added.
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 8 button
     */
    private void onEightClick(View view) {
        // 2nd opens a StatisticsFragment worker. The assignment comes before start, so
        // CalcController.worker already refers to the new object when start runs; otherwise the
        // digit goes through applyPendingOperation as in onSevenClick.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new StatisticsFragment(this)).start();
        } else if (!applyPendingOperation(8)) {
            CalcController.worker.inputDigit(8);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 9 button
     */
    private void onNineClick(View view) {
        // 2nd opens a BondCalcFragment worker; otherwise the same digit path as onSevenClick.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new BondCalcFragment(this)).start();
        } else if (!applyPendingOperation(9)) {
            CalcController.worker.inputDigit(9);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * ‘-’ button
     */
    private void onSubtractClick(View view) {
        playFeedback();

        // 2nd gives NPR, stored shifted as subtract_text_2; isOperatorEntry still counts that
        // entry, so a plain + right after 2nd − passes true to setOperation.
        if (CalcController.paused) {
            if (lastIsOperator()) {
                CalcController.worker.setOperation(Operation.NPR, true);
            } else {
                CalcController.worker.setOperation(Operation.NPR, false);
            }
        } else {
            if (isStoEntry()) {
                pushHistory(new HistoryEntry(CalcController.paused, R.id.subtract_text));
                return;
            } else if (lastIsOperator()) {
                CalcController.worker.setOperation(Operation.SUBTRACT, true);
            } else {
                CalcController.worker.setOperation(Operation.SUBTRACT, false);
            }
        }

        pushHistory(new HistoryEntry(CalcController.paused, R.id.subtract_text_2));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * STO button
     */
    private void onStoClick(View view) {
        // A plain STO makes no call on the worker; it only leaves an unshifted sto_text entry for
        // the next digit or arithmetic key. With 2nd, store runs, and the shifted entry starts no
        // memory sequence, since isStoEntry requires it unshifted.
        playFeedback();
        if (CalcController.paused) {
            CalcController.worker.store();
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.sto_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 4 button
     */
    private void onFourClick(View view) {
        // 2nd opens a FinanceCalcFragment worker; otherwise the same digit path as onSevenClick.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new FinanceCalcFragment(this)).start();
        } else if (!applyPendingOperation(4)) {
            CalcController.worker.inputDigit(4);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 5 button
     */
    private void onFiveClick(View view) {
        // 2nd opens an AmortizationPage worker; otherwise the same digit path as onSevenClick.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new AmortizationPage(this)).start();
        } else if (!applyPendingOperation(5)) {
            CalcController.worker.inputDigit(5);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 6 button
     */
    private void onSixClick(View view) {
        // 2nd opens a FinanceFragment worker; otherwise the same digit path as onSevenClick.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new FinanceFragment(this)).start();
        } else if (!applyPendingOperation(6)) {
            CalcController.worker.inputDigit(6);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * + button
     */
    private void onAddClick(View view) {
        // 2nd gives NCR, whose shifted add_text_2 entry still counts as an operator. Example STO +
        // 3: + sees STO and stores the plain add_text. The 3 then makes applyPendingOperation call
        // applyOperation(3, ADD), provided the display and memory 3 are not empty.
        playFeedback();
        if (CalcController.paused) {
            if (lastIsOperator()) {
                CalcController.worker.setOperation(Operation.NCR, true);
            } else {
                CalcController.worker.setOperation(Operation.NCR, false);
            }
        } else {
            if (isStoEntry()) {
                pushHistory(new HistoryEntry(CalcController.paused, R.id.add_text));
                return;
            } else if (lastIsOperator()) {
                CalcController.worker.setOperation(Operation.ADD, true);
            } else {
                CalcController.worker.setOperation(Operation.ADD, false);
            }
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.add_text_2));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * RCL button
     */
    private void onRclClick(View view) {
        // Only records an unshifted rcl_text, even with 2nd active, and calls nothing on the
        // worker. The next digit then calls recallMemory, or the next TVM key calls setVariable.
        playFeedback();
        pushHistory(new HistoryEntry(false, R.id.rcl_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 1 button
     */
    private void onOneClick(View view) {
        // 2nd opens a DateCalcFragment worker; otherwise the same digit path as onSevenClick.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new DateCalcFragment(this)).start();
        } else if (!applyPendingOperation(1)) {
            CalcController.worker.inputDigit(1);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 2 button
     */
    private void onTwoClick(View view) {
        // 2nd opens a ConversionScreen worker; otherwise the same digit path as onSevenClick.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new ConversionScreen(this)).start();
        } else if (!applyPendingOperation(2)) {
            CalcController.worker.inputDigit(2);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 3 button
     */
    private void onThreeClick(View view) {
        // 2nd opens a CostMarginPage worker; otherwise the same digit path as onSevenClick.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new CostMarginPage(this)).start();
        } else if (!applyPendingOperation(3)) {
            CalcController.worker.inputDigit(3);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * Enter button
     */
    private void onEnterClick(View view) {
        // With 2nd, only redraw runs. Otherwise, when the enter indicator shows and the display is
        // not empty, performClick runs onEqualClick in full, with its own feedback and history
        // entry, before store. History then gains equal_text followed by enter_text.
        playFeedback();
        if (CalcController.paused) {
            CalcController.worker.redraw();
        } else {
            if (ind_enter.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(input_number.getText())) {
                equal_text.performClick();
            }
            CalcController.worker.store();
        }

        pushHistory(new HistoryEntry(CalcController.paused, R.id.enter_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * ‘=’ button
     */
    private void onEqualClick(View view) {
        playFeedback();
        // 2nd calls recallAnswer. Examples without 2nd: 5 + 3 = ends with a digit entry, so
        // evaluate(false) runs; 5 + = ends with add_text_2, so clearConstant and then
        // evaluate(true) run; 5 + 2nd% = sees the shifted % through peekHistory and calls
        // evaluate(false).
        if (CalcController.paused) {
            CalcController.worker.recallAnswer();
        } else {
            // When the latest entry, ignoring shifted %, is an operator, the raw latest entry
            // decides. A shifted % calls evaluate(false); anything else clears the pending state
            // and calls evaluate(true).
            if (lastIsOperator()) {
                HistoryEntry entry1 = peekHistory(1);
                if (isPercentEntry(entry1)) {
                    CalcController.worker.evaluate(false);
                } else {
                    CalcController.clearConstant();
                    CalcController.worker.evaluate(true);
                }
            } else {
                CalcController.worker.evaluate(false);
            }
        }

        pushHistory(new HistoryEntry(CalcController.paused, R.id.equal_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * CEC button
     */
    private void onClearClick(View view) {
        // 2nd calls reset, otherwise cancel; both record an entry, so CE/C ends any pending RCL,
        // STO or CPT sequence.
        playFeedback();
        if (CalcController.paused) {
            CalcController.worker.reset();
        } else {
            CalcController.worker.cancel();
        }

        pushHistory(new HistoryEntry(CalcController.paused, R.id.cec_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * 0 button
     */
    private void onZeroClick(View view) {
        // 2nd opens a MemoryScreen worker; otherwise the same digit path as onSevenClick.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new MemoryScreen(this)).start();
        } else if (!applyPendingOperation(0)) {
            CalcController.worker.inputDigit(0);
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * . button
     */
    private void onDotClick(View view) {
        // 2nd opens a CalcSettingsFragment worker. The decimal point is stored as zero_text, so 1
        // . 5 becomes a single entry. It bypasses applyPendingOperation: after RCL or STO it
        // enters a point, and its new entry ends that sequence.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new CalcSettingsFragment(this)).start();
        } else {
            CalcController.worker.inputDecimalPoint();
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.zero_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * +/- button
     */
    private void onSignClick(View view) {
        // Only the 2nd path, which opens ResetPage, adds to history; a plain +/- leaves history
        // alone, so RCL +/- 3 still recalls memory 3.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new ResetPage(this)).start();
            pushHistory(new HistoryEntry(CalcController.paused, R.id.sign_text));
        } else {
            CalcController.worker.toggleSign();
        }
        resetSecondState();
        resetInvHyp();
    }

    /**
     * CPT button
     */
    private void onCptClick(View view) {
        // 2nd calls clear. A plain CPT is stored unshifted, and isCptAt(1) looks for exactly that
        // when the next key is a TVM key.
        playFeedback();
        if (CalcController.paused) {
            CalcController.worker.clear();
        } else {
            CalcController.worker.compute();
        }

        pushHistory(new HistoryEntry(CalcController.paused, R.id.cpt_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * ↑ button
     */
    private void onUpClick(View view) {
        // 2nd calls deleteEntry, otherwise previous. resetSecondState runs before pushHistory
        // here, so the entry is always stored unshifted.
        playFeedback();
        if (CalcController.paused) {
            CalcController.worker.deleteEntry();
        } else {
            CalcController.worker.previous();
        }
        resetSecondState();
        pushHistory(new HistoryEntry(CalcController.paused, R.id.up_text));
        resetInvHyp();
    }

    /**
     * ↓ button
     */
    private void onDownClick(View view) {
        // 2nd calls insertEntry, otherwise next; unlike onUpClick, the entry keeps the 2nd state
        // of the press.
        playFeedback();
        if (CalcController.paused) {
            CalcController.worker.insertEntry();
        } else {
            CalcController.worker.next();
        }
        pushHistory(new HistoryEntry(CalcController.paused, R.id.down_text));
        resetSecondState();
        resetInvHyp();
    }

    /**
     * ←→ button
     */
    private void onRightClick(View view) {
        // 2nd calls showSettings and records nothing. A plain press calls backspace and records
        // right_text, which ends any RCL, STO or CPT sequence.
        playFeedback();
        if (CalcController.paused) {
            CalcController.worker.showSettings();
        } else {
            CalcController.worker.backspace();
            pushHistory(new HistoryEntry(false, R.id.right_text));
        }
        resetSecondState();
        resetInvHyp();
    }

    /**
     * CF button
     */
    private void onCashFlowClick(View view) {
        // Replaces the worker with a new DecimalListCalc whether or not 2nd is active, and records
        // nothing, so an earlier RCL or STO still applies to the next digit.
        playFeedback();
        (CalcController.worker = new DecimalListCalc(this)).start();
        resetSecondState();
        resetInvHyp();
    }

    /**
     * NPV button
     */
    private void onNpvClick(View view) {
        // Same pattern as onCashFlowClick, starting a CashFlowScreen worker.
        playFeedback();
        (CalcController.worker = new CashFlowScreen(this)).start();
        resetSecondState();
        resetInvHyp();
    }

    /**
     * IRR button
     */
    private void onIrrClick(View view) {
        // Same pattern as onCashFlowClick, starting an IrrScreen worker.
        playFeedback();
        (CalcController.worker = new IrrScreen(this)).start();
        resetSecondState();
        resetInvHyp();
    }

    /**
     * N button
     */
    private void onNClick(View view) {
        playFeedback();
        // In 2nd mode timesPaymentsPerYear runs. Otherwise: after RCL, setVariable; right after an unshifted
        // CPT, selectVariable; else enterN. Only unshifted presses are recorded, under the
        // view's own id.
        if (CalcController.paused) {
            CalcController.worker.timesPaymentsPerYear();
        } else {
            // isRclEntry and isCptAt(1) both test the newest counted entry, so at most one of them
            // can hold for a given press.
            if (isRclEntry()) {
                CalcController.worker.setVariable(TvmVariable.N);
            } else if (isCptAt(1)) {
                CalcController.worker.selectVariable(TvmVariable.N);
            } else {
                CalcController.worker.enterN();
            }
            // view.getId() is R.id.n_text, since only n_text gets this handler; the entry is not
            // an operator or memory key, so it ends RCL, STO and CPT sequences.
            pushHistory(new HistoryEntry(CalcController.paused, view.getId()));
        }
        resetSecondState();
        resetInvHyp();
    }

    /**
     * Y button
     */
    private void onYClick(View view) {
        // 2nd opens a PerYearPage worker; plain presses follow onNClick with TvmVariable.IY and
        // enterIy.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new PerYearPage(this)).start();
        } else {
            if (isRclEntry()) {
                CalcController.worker.setVariable(TvmVariable.IY);
            } else if (isCptAt(1)) {
                CalcController.worker.selectVariable(TvmVariable.IY);
            } else {
                CalcController.worker.enterIy();
            }
            pushHistory(new HistoryEntry(CalcController.paused, view.getId()));
        }
        resetSecondState();
        resetInvHyp();
    }

    /**
     * PV button
     */
    private void onPvClick(View view) {
        // 2nd opens a FinanceScreen worker; plain presses follow onNClick with TvmVariable.PV and
        // enterPv.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new FinanceScreen(this)).start();
        } else {
            if (isRclEntry()) {
                CalcController.worker.setVariable(TvmVariable.PV);
            } else if (isCptAt(1)) {
                CalcController.worker.selectVariable(TvmVariable.PV);
            } else {
                CalcController.worker.enterPv();
            }
            pushHistory(new HistoryEntry(CalcController.paused, view.getId()));
        }
        resetSecondState();
        resetInvHyp();
    }

    /**
     * PMT button
     */
    private void onPmtClick(View view) {
        // 2nd opens a BgnEndScreen worker; plain presses follow onNClick with TvmVariable.PMT and
        // enterPmt.
        playFeedback();
        if (CalcController.paused) {
            (CalcController.worker = new BgnEndScreen(this)).start();
        } else {
            if (isRclEntry()) {
                CalcController.worker.setVariable(TvmVariable.PMT);
            } else if (isCptAt(1)) {
                CalcController.worker.selectVariable(TvmVariable.PMT);
            } else {
                CalcController.worker.enterPmt();
            }
            pushHistory(new HistoryEntry(CalcController.paused, view.getId()));
        }
        resetSecondState();
        resetInvHyp();
    }

    /**
     * FV button
     */
    private void onFvClick(View view) {
        playFeedback();
        // Same RCL-then-CPT order as onNClick; 2nd calls clearTvm instead.
        if (CalcController.paused) {
            CalcController.worker.clearTvm();
        } else {
            if (isRclEntry()) {
                CalcController.worker.setVariable(TvmVariable.FV);
            } else if (isCptAt(1)) {
                CalcController.worker.selectVariable(TvmVariable.FV);
            } else {
                CalcController.worker.enterFv();
            }
            pushHistory(new HistoryEntry(CalcController.paused, view.getId()));
        }
        resetSecondState();
        resetInvHyp();
    }

    /**
     * Reads the raw list, including 2nd % entries; position 1 maps to index size minus 1. Any
     * out-of-range position, including every position on an empty list and position 0, throws
     * IndexOutOfBoundsException, which is swallowed so that null is returned.
     */
    private HistoryEntry peekHistory(int position) {
        try {
            return history.get(history.size() - position);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns the n-th latest entry, skipping 2nd + % presses.
     */
    private HistoryEntry findHistoryEntry(int position) {
        // Walks back from the newest entry, skipping shifted % entries, until the count reaches
        // position. Example: for [add_text_2, zero_text, shifted percent_text], position 1 gives
        // zero_text and position 2 gives add_text_2. Returns null when there are fewer counted
        // entries.
        HistoryEntry historyEntry = null;
        int count = 0;
        try {
            for (int i = history.size() - 1; i >= 0; --i) {

                HistoryEntry entry = history.get(i);
                if (entry.isShifted() && entry.getKeyId() == R.id.percent_text) {
                    continue;
                }
                ++count;
                if (count == position) {
                    historyEntry = entry;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return historyEntry;
    }

    /**
     * Uses the counted newest entry, so after 5 + 2nd % this is still true.
     */
    private boolean lastIsOperator() {
        return isOperatorEntry(findHistoryEntry(1));
    }

    /**
     * Appends newest last, except that an unshifted digit entry is dropped when the list already
     * ends with one. The cap is checked after each add: a sixth entry makes the size 6, and index
     * 0 is removed, leaving the five newest.
     */
    private void pushHistory(HistoryEntry entry) {
        // consecutive digit presses are recorded once
        if (!entry.isShifted() && entry.getKeyId() == R.id.zero_text) {
            if (!history.isEmpty()) {
                HistoryEntry last = history.get(history.size() - 1);
                if (!last.isShifted() && last.getKeyId() == R.id.zero_text) {
                    return;
                }
            }
        }
        history.add(entry);
        if (history.size() == 6) {
            history.remove(0);
        }
    }

    /**
     * Requires an unshifted CPT, so 2nd CPT (clear) followed by a TVM key does not select a
     * variable.
     */
    private boolean isCptAt(int position) {
        HistoryEntry historyEntry = findHistoryEntry(position);

        if (historyEntry == null) return false;

        return !historyEntry.isShifted() && historyEntry.getKeyId() == R.id.cpt_text;
    }

    /**
     * Matches any RCL entry regardless of the shifted flag; onRclClick always stores it unshifted.
     */
    private boolean isRclEntry() {
        HistoryEntry historyEntry = findHistoryEntry(1);
        if (historyEntry == null) return false;

        return historyEntry.getKeyId() == R.id.rcl_text;
    }

    /**
     * Matches the plain operator ids, which the handlers store only directly after an unshifted
     * STO; ordinary operator presses use the *_2 ids and never match here.
     */
    private boolean isArithmeticEntry() {
        HistoryEntry historyEntry = findHistoryEntry(1);
        if (historyEntry == null) return false;

        return historyEntry.getKeyId() == R.id.add_text ||
                historyEntry.getKeyId() == R.id.subtract_text ||
                historyEntry.getKeyId() == R.id.multiply_text ||
                historyEntry.getKeyId() == R.id.divide_text ||
                historyEntry.getKeyId() == R.id.yx_text;
    }

    /**
     * + and − count whether shifted or not, so NCR and NPR entries are operators. ×, ÷ and y^x
     * count only when unshifted, so FACTORIAL, random and 2nd TAN entries are not. null, as from
     * an empty history, is not an operator.
     */
    private boolean isOperatorEntry(HistoryEntry historyEntry) {
        if (historyEntry == null) return false;

        if (historyEntry.getKeyId() == R.id.add_text_2 || historyEntry.getKeyId() == R.id.subtract_text_2) {
            return true;
        }
        if (!historyEntry.isShifted() && (historyEntry.getKeyId() == R.id.multiply_text_2 ||
                historyEntry.getKeyId() == R.id.divide_text_2 ||
                historyEntry.getKeyId() == R.id.yx_text_2)) {
            return true;
        }

        return false;
    }

    /**
     * Only a 2nd % matches; a plain % is stored unshifted and returns false.
     */
    private boolean isPercentEntry(HistoryEntry historyEntry) {
        if (historyEntry == null) return false;

        return historyEntry.isShifted() && historyEntry.getKeyId() == R.id.percent_text;
    }

    /**
     * Plain STO only; the digit and operator handlers use this to route the next key into memory.
     */
    private boolean isStoEntry() {
        HistoryEntry historyEntry = findHistoryEntry(1);

        if (historyEntry == null) return false;

        return !historyEntry.isShifted() && historyEntry.getKeyId() == R.id.sto_text;
    }

    /**
     * Returns true when the newest entry consumes the digit. RCL + digit calls recallMemory, STO +
     * digit calls storeMemory, and STO + operator + digit calls applyOperation. Returns false, so
     * the caller falls back to inputDigit, when history is empty, there is no such sequence, the
     * display is empty, or getMemory is empty for that digit.
     */
    private boolean applyPendingOperation(int offset) {
        HistoryEntry historyEntry = findHistoryEntry(1);

        if (historyEntry == null) return false;

        if (isRclEntry()) {
            CalcController.worker.recallMemory(offset);
            return true;
        }

        if (isStoEntry()) {
            CalcController.worker.storeMemory(offset);
            return true;
        }

        if (isArithmeticEntry()) {

            // The display text is only tested for emptiness, and the variable is then reused for
            // the memory content; applyOperation receives only the digit and the operation.
            String operands = input_number.getText().toString();
            if (TextUtils.isEmpty(operands)) {
                return false;
            }

            operands = CalcController.getMemory(offset);
            if (TextUtils.isEmpty(operands)) {
                return false;
            }

            // isArithmeticEntry has already matched one of these five plain ids on this same
            // entry, so one of the branches returns true once both emptiness checks pass.
            if (historyEntry.getKeyId() == R.id.add_text) {
                CalcController.worker.applyOperation(offset, Operation.ADD);
                return true;
            }
            if (historyEntry.getKeyId() == R.id.subtract_text) {
                CalcController.worker.applyOperation(offset, Operation.SUBTRACT);
                return true;
            }
            if (historyEntry.getKeyId() == R.id.multiply_text) {
                CalcController.worker.applyOperation(offset, Operation.MULTIPLY);
                return true;
            }
            if (historyEntry.getKeyId() == R.id.divide_text) {
                CalcController.worker.applyOperation(offset, Operation.DIVIDE);
                return true;
            }
            if (historyEntry.getKeyId() == R.id.yx_text) {
                CalcController.worker.applyOperation(offset, Operation.YX);
                return true;
            }
        }

        return false;
    }

    /**
     * settings
     */
    public void showSettingsDialog() {
        // Checkboxes are set from CalcController.calc before their listeners are attached, so
        // filling them in saves nothing. Later toggles save at once, and closing only dismisses.
        // The window takes four fifths of the width and two fifths of the height: 864 by 936 on a
        // 1080 by 2340 screen.
        final Context context = getActivity();
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(2131427387);
        dialog.setTitle("Settings");
        CheckBox play_sound = (CheckBox) dialog.findViewById(R.id.play_sound);
        CheckBox vibrate = (CheckBox) dialog.findViewById(R.id.vibrate);

        if (CalcController.calc.isSoundEnabled()) {
            play_sound.setChecked(true);
        } else {
            play_sound.setChecked(false);
        }
        if (CalcController.calc.isVibrateEnabled()) {
            vibrate.setChecked(true);
        } else {
            vibrate.setChecked(false);
        }
        play_sound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            CFAFragment.onSoundCheckedChanged(buttonView, isChecked);
        });
        vibrate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            CFAFragment.onVibrateCheckedChanged(buttonView, isChecked);
        });

        Button close = (Button) dialog.findViewById(R.id.setting_close);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        lp.width = Math.round(screenWidth * 4 / 5);
        lp.height = Math.round(screenHeight * 2 / 5);
        dialog.getWindow().setAttributes(lp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Static because it only changes CalcController's static settings; saveState runs on every
     * toggle, so the choice persists without a separate save step.
     */
    private static void onSoundCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            CalcController.calc.setSoundEnabled(true);
        } else {
            CalcController.calc.setSoundEnabled(false);
        }
        CalcController.saveState();
    }

    /**
     * Same as onSoundCheckedChanged, for the vibration setting.
     */
    private static void onVibrateCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            CalcController.calc.setVibrateEnabled(true);
        } else {
            CalcController.calc.setVibrateEnabled(false);
        }
        CalcController.saveState();
    }

    /**
     * Wires every key view to its handler through a method reference; indicators, result views and
     * ex_text get no handler. Must run after ButterKnife.bind, when the fields are set.
     */
    private void setupClickListeners() {
        second_text.setOnClickListener(this::onSecondClick);
        cpt_text.setOnClickListener(this::onCptClick);
        enter_text.setOnClickListener(this::onEnterClick);
        up_text.setOnClickListener(this::onUpClick);
        down_text.setOnClickListener(this::onDownClick);
        onoff_text.setOnClickListener(this::onOnOffClick);
        cf_text.setOnClickListener(this::onCashFlowClick);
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
        x2_text.setOnClickListener(this::onSquareClick);
        x_text.setOnClickListener(this::onReciprocalClick);
        divide_text.setOnClickListener(this::onDivideClick);
        inv_text.setOnClickListener(this::onInvClick);
        left_parenthesis_text.setOnClickListener(this::onLeftParenthesisClick);
        right_parenthesis_text.setOnClickListener(this::onRightParenthesisClick);
        yx_text.setOnClickListener(this::onYxClick);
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
        cec_text.setOnClickListener(this::onClearClick);
        zero_text.setOnClickListener(this::onZeroClick);
        dot_text.setOnClickListener(this::onDotClick);
        sign_text.setOnClickListener(this::onSignClick);
    }

    /**
     * Switches the keypad as a whole but never touches onoff_text and cec_text, so the power and
     * CE/C keys keep working while the others are off.
     */
    public void setButtonsEnabled(boolean enabled) {
        cpt_text.setEnabled(enabled);
        enter_text.setEnabled(enabled);
        up_text.setEnabled(enabled);
        down_text.setEnabled(enabled);
        second_text.setEnabled(enabled);
        cf_text.setEnabled(enabled);
        npv_text.setEnabled(enabled);
        irr_text.setEnabled(enabled);
        right_text.setEnabled(enabled);
        n_text.setEnabled(enabled);
        y_text.setEnabled(enabled);
        pv_text.setEnabled(enabled);
        pmt_text.setEnabled(enabled);
        fv_text.setEnabled(enabled);
        percent_text.setEnabled(enabled);
        sq_root_text.setEnabled(enabled);
        x2_text.setEnabled(enabled);
        x_text.setEnabled(enabled);
        divide_text.setEnabled(enabled);
        inv_text.setEnabled(enabled);
        left_parenthesis_text.setEnabled(enabled);
        right_parenthesis_text.setEnabled(enabled);
        yx_text.setEnabled(enabled);
        multiply_text.setEnabled(enabled);
        ln_text.setEnabled(enabled);
        seven_text.setEnabled(enabled);
        eight_text.setEnabled(enabled);
        nine_text.setEnabled(enabled);
        subtract_text.setEnabled(enabled);
        sto_text.setEnabled(enabled);
        four_text.setEnabled(enabled);
        five_text.setEnabled(enabled);
        six_text.setEnabled(enabled);
        add_text.setEnabled(enabled);
        rcl_text.setEnabled(enabled);
        one_text.setEnabled(enabled);
        two_text.setEnabled(enabled);
        three_text.setEnabled(enabled);
        equal_text.setEnabled(enabled);
        zero_text.setEnabled(enabled);
        dot_text.setEnabled(enabled);
        sign_text.setEnabled(enabled);
        // Enabling again keeps the licence gate of onResume: without a sign-in the finance keys stay off.
        if (enabled && !LauncherApplication.isLoggedIn(requireContext())) {
            disableFinanceInputs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Binding comes first because applyTypefaces and setupClickListeners use the bound fields.
        // CalcController.init then gets the fragment with its keys already wired. Vibrator and
        // click sound are set up last, so a failed asset lookup costs only the sound.
        View cfaView = inflater.inflate(2131427389, container, false);
        ButterKnife.bind(this, cfaView);
        applyTypefaces();

        // Listeners for key pad
        setupClickListeners();

        CalcController.init(this);

        vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        try {
            // openFd works only for assets stored uncompressed; any failure is ignored and leaves
            // clickSound null, which playFeedback absorbs through its try block.
            clickSound = requireContext().getAssets().openFd("click.wav");
        } catch (Exception e) {
        }

        return cfaView;
    }

    // The click sound opened by onCreateView is closed with its view; the player goes with the fragment.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // A null clickSound from a failed openFd throws here and is ignored; onCreateView
            // opens a new descriptor if the view is created again.
            clickSound.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player created with the fragment; the field is final, so no player is
        // created again after this.
        player.release();
    }

}
