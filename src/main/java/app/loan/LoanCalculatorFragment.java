/*
 * Runs a loan calculator screen with three pages shown in a ViewPager under three tabs:
 * commercial, provident and combined. Each page is its own inflated layout. onCreateView must call
 * bindViews, initPageViews, setupListeners and setupSpinners in that order, because each step uses
 * views or fields that the step before it filled. The shared currentPage field is set only by the
 * pager listener, and it decides which page every watcher, validation, reset and calculation acts
 * on. Watchers and spinner listeners keep derived texts (effective rate, total, down payment,
 * loan, combined split) in per-page fields and output views. The calculate button checks the
 * amount and sends it in a Bundle to a result activity.
 */
package app.loan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.pelvelin.core.fragment.activity.Activity_Result;
import com.pelvelin.core.fragment.activity.Activity_Result_Combination;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import adapter.ViewPagerAdapter;
import filter.RangeInputFilter;
import androidx.core.content.ContextCompat;

/**
 * Keeps every view of all three pages as a field, so one shared listener can reach any page's
 * views directly. Lookups pass integer resource ids to findViewById and inflate.
 */
public class LoanCalculatorFragment extends Fragment {

    private TextView commercialTab;
    private TextView providentTab;
    private TextView combinedTab;
    private ViewPager contentPager;
    /**
     * The order of this list is the pager index: 0 commercial, 1 provident, 2 combined.
     * currentPage, the tab handlers and every switch in the class rely on that order.
     */
    private List<View> pageViews;
    private View commercialPage;
    private View providentPage;
    private View combinedPage;
    /**
     * Index of the page on screen. It starts at 0, and only onPageSelected changes it, after the
     * indicator animation has read the old value.
     */
    private int currentPage = 0;
    private TextView indicatorView;
    /**
     * One third of the screen width in pixels, set in initPageViews. Tab k's indicator offset is k
     * times this value.
     */
    private int indicatorWidth;
    private Matrix indicatorMatrix = new Matrix();
    /**
     * Rebuilt on each page change and started with fill-after, so the indicator stays at the end
     * offset.
     */
    private Animation indicatorAnimation;
    private Button resetButton;
    private Button calculateButton;

    // commercial loan page
    private Spinner commercialRepaymentSpinner;
    /**
     * The commercial fields below hold the page's views plus the texts and ints that the calculate
     * button sends. The provident and combined blocks use the same roles with their own prefixes.
     */
    private Spinner commercialLoanTypeSpinner;
    private Spinner commercialTermSpinner;
    private EditText commercialRateEdit;
    private EditText commercialRateMultiplierEdit;
    private TextView commercialRateView;
    private TextView commercialStartDateView;
    private Calendar commercialStartCalendar;
    private DatePickerDialog commercialDatePicker;
    /**
     * 0 when the loan amount is typed directly, 1 when it is derived from unit price and area. The
     * loan-type spinner sets it; the calculate button and inputDoneListener read it.
     */
    private int commercialLoanTypeIndex = 0;
    private LinearLayout commercialAmountLayout;
    private LinearLayout commercialAreaLayout;
    private EditText commercialLoanAmountEdit;
    private EditText commercialUnitPriceEdit;
    private EditText commercialAreaEdit;
    private EditText commercialTotalView;
    private Spinner commercialRatioSpinner;
    private EditText commercialDownPaymentView;
    private EditText commercialLoanView;
    /**
     * Loan term in whole years as text ("1" to "20", "25" or "30"), set by the term spinner and
     * sent as "time".
     */
    private String commercialTermText;
    private String commercialTotalText;
    /**
     * First holds the formatted loan written by refreshResults. When calculate is pressed it is
     * overwritten with the amount actually sent.
     */
    private String commercialLoanText;
    /**
     * Down-payment ratio as "1" to "9", the ratio spinner position plus one. It stays null until
     * that spinner first reports a selection.
     */
    private String commercialRatioText;
    private String commercialDownPaymentText;
    private String commercialRateText;
    /**
     * The year and month ints are what gets sent. The month is 1-based, converted from Calendar
     * and DatePicker values, which count from 0.
     */
    private int commercialStartYear;
    private int commercialStartMonth;
    /**
     * Position of the repayment spinner (0 or 1), sent as paybackMethod.
     */
    private int commercialRepaymentIndex;

    // provident fund loan page
    private Spinner providentRepaymentSpinner;
    /**
     * Provident page fields. They follow the same rules as the commercial ones and are routed by
     * currentPage == 1.
     */
    private Spinner providentLoanTypeSpinner;
    private Spinner providentTermSpinner;
    private EditText providentRateEdit;
    private EditText providentRateMultiplierEdit;
    private TextView providentRateView;
    private TextView providentStartDateView;
    private Calendar providentStartCalendar;
    private DatePickerDialog providentDatePicker;
    private int providentLoanTypeIndex = 0;
    private LinearLayout providentAmountLayout;
    private LinearLayout providentAreaLayout;
    private EditText providentLoanAmountEdit;
    private EditText providentUnitPriceEdit;
    private EditText providentAreaEdit;
    private EditText providentTotalView;
    private Spinner providentRatioSpinner;
    private EditText providentDownPaymentView;
    private EditText providentLoanView;
    private String providentTermText;
    private String providentTotalText;
    private String providentLoanText;
    private String providentRatioText;
    private String providentDownPaymentText;
    private String providentRateText;
    private int providentStartYear;
    private int providentStartMonth;
    private int providentRepaymentIndex;

    // combined loan page
    private Spinner combinedRepaymentSpinner;
    /**
     * Combined page fields. The page keeps a rate/multiplier pair for each loan kind, plus offset
     * and difference fields that split the derived loan into two parts.
     */
    private Spinner combinedTermSpinner;
    private Spinner combinedLoanTypeSpinner;
    private EditText combinedCommercialRateEdit;
    private EditText combinedCommercialMultiplierEdit;
    private TextView combinedCommercialRateView;
    private EditText combinedProvidentRateEdit;
    private EditText combinedProvidentMultiplierEdit;
    private TextView combinedProvidentRateView;
    private TextView combinedStartDateView;
    private Calendar combinedStartCalendar;
    private DatePickerDialog combinedDatePicker;
    private int combinedLoanTypeIndex = 0;
    private LinearLayout combinedAmountLayout;
    private LinearLayout combinedAreaLayout;
    private EditText combinedProvidentLoanAmountEdit;
    private EditText combinedCommercialLoanAmountEdit;
    private EditText combinedUnitPriceEdit;
    private EditText combinedAreaEdit;
    private EditText combinedTotalView;
    private Spinner combinedRatioSpinner;
    private EditText combinedDownPaymentView;
    private EditText combinedLoanView;
    /**
     * In area mode this holds the provident part of the loan, in the same 10,000 units as the
     * other outputs. refreshResults writes it formatted, and the user may retype it.
     */
    private EditText combinedOffsetEdit;
    /**
     * Remaining loan minus the offset amount, written by refreshResults. It goes negative when the
     * offset is larger than the remaining loan.
     */
    private EditText combinedDifferenceView;
    private String combinedTermText;
    private String combinedTotalText;
    private String combinedRatioText;
    private String combinedDownPaymentText;
    private String combinedLoanText;
    /**
     * In amount mode these two hold the typed amounts with commas removed. In area mode they hold
     * the offset and difference texts.
     */
    private String combinedCommercialLoanText;
    private String combinedProvidentLoanText;
    private String combinedProvidentRateText;
    private String combinedCommercialRateText;
    private int combinedStartYear;
    private int combinedStartMonth;
    private int combinedRepaymentIndex;

    /**
     * Inflates the three page layouts without a parent, finds their child views, attaches
     * RangeInputFilter instances to the numeric fields and hands the pages to the pager. It needs
     * contentPager and the start year and month fields that bindViews fills. It must run before
     * setupListeners and setupSpinners, which use the views found here.
     */
    public void initPageViews() {
        pageViews = new ArrayList<View>();
        LayoutInflater mLi = LayoutInflater.from(requireContext());
        commercialPage = mLi.inflate(2131427480, null);
        providentPage = mLi.inflate(2131427481, null);
        combinedPage = mLi.inflate(2131427479, null);
        // Each lookup goes through its own page's root, so views from different pages never mix
        // even where the layouts are alike.
        commercialRepaymentSpinner = (Spinner) commercialPage.findViewById(2131230776);
        commercialLoanTypeSpinner = (Spinner) commercialPage.findViewById(2131230762);
        commercialTermSpinner = (Spinner) commercialPage.findViewById(2131230783);
        commercialRateEdit = (EditText) commercialPage.findViewById(2131230778);
        // The bounds go to RangeInputFilter as strings. Rate and multiplier fields get 0 and 10,
        // amount and area fields 0 and 10000, and unit price 0 and 1000000.
        commercialRateEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10")});
        commercialRateMultiplierEdit = (EditText) commercialPage.findViewById(2131230763);
        commercialRateMultiplierEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10")});
        commercialRateView = (TextView) commercialPage.findViewById(2131230781);
        commercialStartDateView = (TextView) commercialPage.findViewById(2131230770);
        // The start-month label uses the year and month captured in bindViews, in the same text
        // pattern that onDateSet writes after a pick.
        commercialStartDateView.setText(commercialStartYear + " 年" + commercialStartMonth + " 月  >");
        commercialAmountLayout = (LinearLayout) commercialPage.findViewById(2131230766);
        commercialAreaLayout = (LinearLayout) commercialPage.findViewById(2131230764);
        commercialLoanAmountEdit = (EditText) commercialPage.findViewById(2131230772);
        commercialLoanAmountEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10000")});
        commercialUnitPriceEdit = (EditText) commercialPage.findViewById(2131230777);
        commercialUnitPriceEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "1000000")});
        commercialAreaEdit = (EditText) commercialPage.findViewById(2131230759);
        commercialAreaEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10000")});
        commercialTotalView = (EditText) commercialPage.findViewById(2131230760);
        commercialRatioSpinner = (Spinner) commercialPage.findViewById(2131230768);
        commercialDownPaymentView = (EditText) commercialPage.findViewById(2131230767);
        commercialLoanView = (EditText) commercialPage.findViewById(2131230774);
        providentRepaymentSpinner = (Spinner) providentPage.findViewById(2131230804);
        providentLoanTypeSpinner = (Spinner) providentPage.findViewById(2131230790);
        providentTermSpinner = (Spinner) providentPage.findViewById(2131230811);
        providentRateEdit = (EditText) providentPage.findViewById(2131230806);
        providentRateEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10")});
        providentRateMultiplierEdit = (EditText) providentPage.findViewById(2131230791);
        providentRateMultiplierEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10")});
        providentRateView = (TextView) providentPage.findViewById(2131230809);
        providentStartDateView = (TextView) providentPage.findViewById(2131230798);
        providentStartDateView.setText(providentStartYear + " 年" + providentStartMonth + " 月  >");
        providentAmountLayout = (LinearLayout) providentPage.findViewById(2131230794);
        providentAreaLayout = (LinearLayout) providentPage.findViewById(2131230792);
        providentLoanAmountEdit = (EditText) providentPage.findViewById(2131230800);
        providentLoanAmountEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10000")});
        providentUnitPriceEdit = (EditText) providentPage.findViewById(2131230805);
        providentUnitPriceEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "1000000")});
        providentAreaEdit = (EditText) providentPage.findViewById(2131230787);
        providentAreaEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10000")});
        providentTotalView = (EditText) providentPage.findViewById(2131230788);
        providentRatioSpinner = (Spinner) providentPage.findViewById(2131230796);
        providentDownPaymentView = (EditText) providentPage.findViewById(2131230795);
        providentLoanView = (EditText) providentPage.findViewById(2131230802);
        // The combined page has two rate/multiplier pairs, one per loan kind, and each pair has
        // its own result view.
        combinedRepaymentSpinner = (Spinner) combinedPage.findViewById(2131230754);
        combinedTermSpinner = (Spinner) combinedPage.findViewById(2131230757);
        combinedLoanTypeSpinner = (Spinner) combinedPage.findViewById(2131230736);
        combinedProvidentRateEdit = (EditText) combinedPage.findViewById(2131230743);
        combinedProvidentRateEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10")});
        combinedProvidentMultiplierEdit = (EditText) combinedPage.findViewById(2131230742);
        combinedProvidentMultiplierEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10")});
        combinedProvidentRateView = (TextView) combinedPage.findViewById(2131230745);
        combinedCommercialRateEdit = (EditText) combinedPage.findViewById(2131230751);
        combinedCommercialRateEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10")});
        combinedCommercialMultiplierEdit = (EditText) combinedPage.findViewById(2131230747);
        combinedCommercialMultiplierEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10")});
        combinedCommercialRateView = (TextView) combinedPage.findViewById(2131230753);
        combinedStartDateView = (TextView) combinedPage.findViewById(2131230740);
        combinedStartDateView.setText(combinedStartYear + " 年" + combinedStartMonth + " 月  >");
        combinedAmountLayout = (LinearLayout) combinedPage.findViewById(2131230738);
        combinedAreaLayout = (LinearLayout) combinedPage.findViewById(2131230737);
        combinedProvidentLoanAmountEdit = (EditText) combinedPage.findViewById(2131230748);
        combinedProvidentLoanAmountEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10000")});
        combinedCommercialLoanAmountEdit = (EditText) combinedPage.findViewById(2131230746);
        combinedCommercialLoanAmountEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10000")});
        combinedUnitPriceEdit = (EditText) combinedPage.findViewById(2131230733);
        combinedUnitPriceEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "1000000")});
        combinedAreaEdit = (EditText) combinedPage.findViewById(2131230727);
        combinedAreaEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10000")});
        combinedTotalView = (EditText) combinedPage.findViewById(2131230734);
        combinedRatioSpinner = (Spinner) combinedPage.findViewById(2131230730);
        combinedDownPaymentView = (EditText) combinedPage.findViewById(2131230729);
        combinedLoanView = (EditText) combinedPage.findViewById(2131230732);
        // The offset field is the only output-like field that the user can also type into, so it
        // gets a range filter like the inputs.
        combinedOffsetEdit = (EditText) combinedPage.findViewById(2131230731);
        combinedOffsetEdit.setFilters(new InputFilter[]{new RangeInputFilter("0", "10000")});
        combinedDifferenceView = (EditText) combinedPage.findViewById(2131230728);
        // The order of adding fixes each page's index, which must match currentPage and the tab
        // handlers.
        pageViews.add(commercialPage);
        pageViews.add(providentPage);
        pageViews.add(combinedPage);
        // The adapter receives the prepared list. The pager shows the pages in list order.
        ViewPagerAdapter mPagerViews = new ViewPagerAdapter(pageViews);
        contentPager.setAdapter(mPagerViews);
        // currentPage is 0 at creation, so the pager opens on the commercial page.
        contentPager.setCurrentItem(currentPage);
        // Without this listener, currentPage would never change and every handler would keep
        // acting on page 0.
        contentPager.addOnPageChangeListener(new PageChangeListener());
        // Example: a 1080-pixel-wide screen gives 360, so the indicator offsets are 0, 360 and
        // 720.
        indicatorWidth = getResources().getDisplayMetrics().widthPixels / 3;
        indicatorMatrix.setTranslate(0, 0);
    }

    /**
     * Finds the tabs, pager, indicator and the two buttons in the fragment's root view, then
     * records today's year and month as each page's start date. It must run before initPageViews,
     * which sets up the pager and prints these dates.
     */
    public void bindViews(View view) {
        commercialTab = (TextView) view.findViewById(2131230758);
        providentTab = (TextView) view.findViewById(2131230786);
        combinedTab = (TextView) view.findViewById(2131230726);
        contentPager = (ViewPager) view.findViewById(2131231564);
        indicatorView = (TextView) view.findViewById(2131231053);
        resetButton = (Button) view.findViewById(2131231324);
        calculateButton = (Button) view.findViewById(2131231010);
        // Each page gets its own Calendar. The date dialogs always open on the dates captured
        // here, because onDateSet changes only the year and month ints, not these Calendars.
        commercialStartCalendar = Calendar.getInstance();
        commercialStartYear = commercialStartCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the month as shown and sent, e.g. 0
        // becomes 1.
        commercialStartMonth = commercialStartCalendar.get(Calendar.MONTH) + 1;
        providentStartCalendar = Calendar.getInstance();
        providentStartYear = providentStartCalendar.get(Calendar.YEAR);
        providentStartMonth = providentStartCalendar.get(Calendar.MONTH) + 1;
        combinedStartCalendar = Calendar.getInstance();
        combinedStartYear = combinedStartCalendar.get(Calendar.YEAR);
        combinedStartMonth = combinedStartCalendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Shared by all eight rate and multiplier fields. It acts on the page chosen by currentPage,
     * not on the field that changed.
     */
    private TextWatcher rateTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including setText calls made by reset and validation, so the
            // rate view always follows the field contents.
            updateRateDisplays();
        }
    };

    /**
     * Attached to every page's unit price and area fields. Each edit reruns the full recompute for
     * the current page.
     */
    private TextWatcher calculationWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The outputs written here have no watchers, except the combined offset field. Writing
            // that field fires combinedOffsetWatcher once with keepOffsetText true, which does not
            // write it again, so the chain stops.
            calculateResults();
        }
    };

    /**
     * Watches only the combined offset field, so that its edits refresh the difference without the
     * field's own text being rewritten.
     */
    private TextWatcher combinedOffsetWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // true makes refreshResults skip writing the offset field. Writing it from here would
            // replace the text being typed and fire this watcher again.
            refreshResults(true);
        }
    };

    /**
     * Recomputes the effective-rate text for the page in currentPage. The combined page has two
     * rates, and both are refreshed. The results go into the page's rate text fields and views;
     * the calculate button later reads the views again.
     */
    public void updateRateDisplays() {
        if (currentPage == 0) {
            commercialRateText = computeRateText(commercialRateEdit, commercialRateMultiplierEdit, commercialRateView);
        } else if (currentPage == 1) {
            providentRateText = computeRateText(providentRateEdit, providentRateMultiplierEdit, providentRateView);
        } else if (currentPage == 2) {
            combinedProvidentRateText = computeRateText(combinedProvidentRateEdit, combinedProvidentMultiplierEdit, combinedProvidentRateView);
            combinedCommercialRateText = computeRateText(combinedCommercialRateEdit, combinedCommercialMultiplierEdit, combinedCommercialRateView);
        }
    }

    // effective rate = base rate * multiplier, shown as a percentage
    private String computeRateText(EditText rateEdit, EditText multiplierEdit, TextView resultView) {
        // Both inputs go through parseOrZero, so a cleared field counts as 0 instead of making the
        // parse throw.
        String rateInput = rateEdit.getText().toString();
        String multiplierInput = multiplierEdit.getText().toString();
        double rate = parseOrZero(rateInput);
        double multiplier = parseOrZero(multiplierInput);
        double result = rate * multiplier;
        // One integer digit is always written, so values below 1 keep the leading zero: 0.5
        // gives "0.500%". With rate 4.9 and multiplier 1.1 the product 5.390000000000001 rounds to
        // "5.390%". An empty field counts as 0 and gives "0.000%".
        DecimalFormat mDfPrice = new DecimalFormat("0.000");
        String text = mDfPrice.format(result) + "%";
        resultView.setText(text);
        return text;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either gives 0.0. Any other text goes to
     * Double.valueOf, which throws NumberFormatException for text that is not a number, such as
     * "1,234". Callers remove grouping commas before calling this.
     */
    private double parseOrZero(String input) {
        return TextUtils.isEmpty(input) ? 0.0 : Double.valueOf(input);
    }

    /**
     * Puts the message, a fixed title and one dismissing button on the builder the caller passes
     * in, then builds and shows a new dialog.
     */
    private void showErrorDialog(AlertDialog.Builder builder, String message) {
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // create() builds a fresh dialog every time, so a second call with the same builder opens
        // a second dialog instead of changing the first.
        builder.create().show();
    }

    /**
     * Wires tab clicks, clear-on-touch, keyboard-done handling, text watchers, date dialogs and
     * the two buttons. The same listener objects serve fields on all three pages and dispatch on
     * currentPage or on the view id. This needs the views from initPageViews.
     */
    public void setupListeners() {
        // The tab click moves the pager and recolors the tabs. When the page really changes,
        // onPageSelected recolors them again and slides the indicator.
        commercialTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contentPager.setCurrentItem(0);
                setUnselectedTabColors();
                commercialTab.setTextColor(ContextCompat.getColor(requireContext(), 2131034162));
            }
        });
        providentTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contentPager.setCurrentItem(1);
                setUnselectedTabColors();
                providentTab.setTextColor(ContextCompat.getColor(requireContext(), 2131034162));
            }
        });
        combinedTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contentPager.setCurrentItem(2);
                setUnselectedTabColors();
                combinedTab.setTextColor(ContextCompat.getColor(requireContext(), 2131034162));
            }
        });
        // Loan amount fields are cleared on touch and validated on done. They get no calculation
        // watcher, because the calculate button reads their text directly.
        commercialLoanAmountEdit.setOnTouchListener(clearOnTouchListener);
        providentLoanAmountEdit.setOnTouchListener(clearOnTouchListener);
        combinedCommercialLoanAmountEdit.setOnTouchListener(clearOnTouchListener);
        combinedProvidentLoanAmountEdit.setOnTouchListener(clearOnTouchListener);
        commercialLoanAmountEdit.setOnEditorActionListener(inputDoneListener);
        providentLoanAmountEdit.setOnEditorActionListener(inputDoneListener);
        combinedProvidentLoanAmountEdit.setOnEditorActionListener(inputDoneListener);
        combinedCommercialLoanAmountEdit.setOnEditorActionListener(inputDoneListener);
        commercialUnitPriceEdit.setOnTouchListener(clearOnTouchListener);
        providentUnitPriceEdit.setOnTouchListener(clearOnTouchListener);
        combinedUnitPriceEdit.setOnTouchListener(clearOnTouchListener);
        commercialUnitPriceEdit.setOnEditorActionListener(inputDoneListener);
        providentUnitPriceEdit.setOnEditorActionListener(inputDoneListener);
        combinedUnitPriceEdit.setOnEditorActionListener(inputDoneListener);
        // Only unit price and area feed the derived totals, so only they get calculationWatcher.
        commercialUnitPriceEdit.addTextChangedListener(calculationWatcher);
        providentUnitPriceEdit.addTextChangedListener(calculationWatcher);
        combinedUnitPriceEdit.addTextChangedListener(calculationWatcher);
        commercialAreaEdit.setOnTouchListener(clearOnTouchListener);
        providentAreaEdit.setOnTouchListener(clearOnTouchListener);
        combinedAreaEdit.setOnTouchListener(clearOnTouchListener);
        commercialAreaEdit.setOnEditorActionListener(inputDoneListener);
        providentAreaEdit.setOnEditorActionListener(inputDoneListener);
        combinedAreaEdit.setOnEditorActionListener(inputDoneListener);
        commercialAreaEdit.addTextChangedListener(calculationWatcher);
        providentAreaEdit.addTextChangedListener(calculationWatcher);
        combinedAreaEdit.addTextChangedListener(calculationWatcher);
        // The offset field uses its own watcher, not calculationWatcher, so recalculating while it
        // is typed into leaves its text alone.
        combinedOffsetEdit.setOnTouchListener(clearOnTouchListener);
        combinedOffsetEdit.setOnEditorActionListener(inputDoneListener);
        combinedOffsetEdit.addTextChangedListener(combinedOffsetWatcher);
        commercialRateEdit.setOnTouchListener(clearOnTouchListener);
        // Each rate and multiplier field gets clear-on-touch, the rate watcher and the done
        // handler. The done handler works out the validation type from the field's id.
        commercialRateEdit.addTextChangedListener(rateTextWatcher);
        commercialRateEdit.setOnEditorActionListener(inputDoneListener);
        providentRateEdit.setOnTouchListener(clearOnTouchListener);
        providentRateEdit.addTextChangedListener(rateTextWatcher);
        providentRateEdit.setOnEditorActionListener(inputDoneListener);
        combinedProvidentRateEdit.setOnTouchListener(clearOnTouchListener);
        combinedProvidentRateEdit.addTextChangedListener(rateTextWatcher);
        combinedProvidentRateEdit.setOnEditorActionListener(inputDoneListener);
        combinedCommercialRateEdit.setOnTouchListener(clearOnTouchListener);
        combinedCommercialRateEdit.addTextChangedListener(rateTextWatcher);
        combinedCommercialRateEdit.setOnEditorActionListener(inputDoneListener);
        commercialRateMultiplierEdit.setOnTouchListener(clearOnTouchListener);
        commercialRateMultiplierEdit.addTextChangedListener(rateTextWatcher);
        commercialRateMultiplierEdit.setOnEditorActionListener(inputDoneListener);
        providentRateMultiplierEdit.setOnTouchListener(clearOnTouchListener);
        providentRateMultiplierEdit.addTextChangedListener(rateTextWatcher);
        providentRateMultiplierEdit.setOnEditorActionListener(inputDoneListener);
        combinedProvidentMultiplierEdit.setOnTouchListener(clearOnTouchListener);
        combinedProvidentMultiplierEdit.addTextChangedListener(rateTextWatcher);
        combinedProvidentMultiplierEdit.setOnEditorActionListener(inputDoneListener);
        combinedCommercialMultiplierEdit.setOnTouchListener(clearOnTouchListener);
        combinedCommercialMultiplierEdit.addTextChangedListener(rateTextWatcher);
        combinedCommercialMultiplierEdit.setOnEditorActionListener(inputDoneListener);
        // A new dialog is built on every click. DatePicker months count from 0, so onDateSet adds
        // 1 before storing and printing. The chosen day is not kept.
        commercialStartDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commercialDatePicker = new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        commercialStartDateView.setText(year + " 年" + (monthOfYear + 1) + " 月  >");
                        commercialStartYear = year;
                        commercialStartMonth = monthOfYear + 1;
                    }
                }, commercialStartCalendar.get(Calendar.YEAR), commercialStartCalendar.get(Calendar.MONTH), commercialStartCalendar.get(Calendar.DAY_OF_MONTH));
                commercialDatePicker.show();
            }
        });
        providentStartDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                providentDatePicker = new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        providentStartDateView.setText(year + " 年" + (monthOfYear + 1) + " 月  >");
                        providentStartYear = year;
                        providentStartMonth = monthOfYear + 1;
                    }
                }, providentStartCalendar.get(Calendar.YEAR), providentStartCalendar.get(Calendar.MONTH), providentStartCalendar.get(Calendar.DAY_OF_MONTH));
                providentDatePicker.show();
            }
        });
        combinedStartDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                combinedDatePicker = new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        combinedStartDateView.setText(year + " 年" + (monthOfYear + 1) + " 月  >");
                        combinedStartYear = year;
                        combinedStartMonth = monthOfYear + 1;
                    }
                }, combinedStartCalendar.get(Calendar.YEAR), combinedStartCalendar.get(Calendar.MONTH), combinedStartCalendar.get(Calendar.DAY_OF_MONTH));
                combinedDatePicker.show();
            }
        });
        // Sets the current page's inputs and outputs back to zero and restores the default rates.
        // setText on a watched field fires its watcher, so results and rate views are recomputed
        // along the way. The rate view is also written directly with the matching text.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (currentPage) {
                    case 0:
                        commercialLoanAmountEdit.setText("0.00");
                        commercialUnitPriceEdit.setText("0.00");
                        commercialAreaEdit.setText("0.00");
                        commercialTotalView.setText("0.00");
                        commercialDownPaymentView.setText("0.00");
                        commercialLoanView.setText("0.00");
                        // The default commercial pair 4.9 × 1 matches the "4.900%" written just
                        // below and the fallback used by the calculate handler.
                        commercialRateEdit.setText("4.9");
                        commercialRateMultiplierEdit.setText("1");
                        commercialRateView.setText("4.900%");
                        // Position 1 is ratio "2" (20%), the same default that setupSpinners
                        // selects.
                        commercialRatioSpinner.setSelection(1, true);
                        break;
                    case 1:
                        providentLoanAmountEdit.setText("0.00");
                        providentUnitPriceEdit.setText("0.00");
                        providentAreaEdit.setText("0.00");
                        providentTotalView.setText("0.00");
                        providentDownPaymentView.setText("0.00");
                        providentLoanView.setText("0.00");
                        // The provident defaults 3.25 × 1 match its "3.250%" text and the
                        // calculate fallback "3.25".
                        providentRateEdit.setText("3.25");
                        providentRateMultiplierEdit.setText("1");
                        providentRateView.setText("3.250%");
                        providentRatioSpinner.setSelection(1, true);
                        break;
                    case 2:
                        combinedProvidentLoanAmountEdit.setText("0.00");
                        combinedCommercialLoanAmountEdit.setText("0.00");
                        combinedUnitPriceEdit.setText("0.00");
                        combinedAreaEdit.setText("0.00");
                        combinedTotalView.setText("0.00");
                        combinedDownPaymentView.setText("0.00");
                        combinedLoanView.setText("0.00");
                        // Only the combined page has offset and difference fields, so only this
                        // case clears them.
                        combinedOffsetEdit.setText("0.00");
                        combinedDifferenceView.setText("0.00");
                        combinedProvidentRateEdit.setText("3.25");
                        combinedProvidentMultiplierEdit.setText("1");
                        combinedProvidentRateView.setText("3.250%");
                        combinedCommercialRateEdit.setText("4.9");
                        combinedCommercialMultiplierEdit.setText("1");
                        combinedCommercialRateView.setText("4.900%");
                        combinedRatioSpinner.setSelection(1, true);
                        break;
                }
            }
        });
        // Reads the current page's loan amount by its loan-type index, cuts the effective rate out
        // of its view, checks the amount, then starts the result activity with a Bundle. When a
        // check fails, a dialog is shown and the handler returns before startActivity.
        calculateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder mBd = new AlertDialog.Builder(requireContext());
                Intent i = new Intent();
                switch (currentPage) {
                    case 0:
                        // Type 0 sends the typed amount as is. Type 1 sends the derived loan view,
                        // whose text from refreshResults has grouping commas (e.g. "1,600.00")
                        // that must be removed before parsing.
                        if (commercialLoanTypeIndex == 0) {
                            commercialLoanText = commercialLoanAmountEdit.getText().toString();
                        }
                        if (commercialLoanTypeIndex == 1) {
                            commercialLoanText = commercialLoanView.getText().toString().replaceAll(",", "");
                        }
                        // The view holds text such as "4.900%", and its first five characters
                        // "4.900" are the number. If those five characters do not parse, the
                        // page's default rate is sent instead.
                        commercialRateText = commercialRateView.getText().toString().substring(0, 5);
                        try {
                            Double.valueOf(commercialRateText);
                        } catch (Exception e) {
                            commercialRateText = "4.9";
                        }
                        // parseOrZero turns an empty amount into 0, so an empty field is refused
                        // here just like an explicit zero.
                        if (parseOrZero(commercialLoanText) == 0) {
                            showErrorDialog(mBd, "贷款金额必须大于0");
                            return;
                        }
                        i.setClass(requireContext(), Activity_Result.class);
                        Bundle mA = new Bundle();
                        // Amount, term and rate go in as strings, and the start year, month and
                        // repayment index as ints. aheadTime is set to "0" in every case of this
                        // handler.
                        mA.putString("mortgage", commercialLoanText);
                        mA.putString("time", commercialTermText);
                        mA.putString("rate", commercialRateText);
                        mA.putString("aheadTime", "0");
                        mA.putInt("firstYear", commercialStartYear);
                        mA.putInt("firstMonth", commercialStartMonth);
                        mA.putInt("paybackMethod", commercialRepaymentIndex);
                        // calculationMethod is 0 for the commercial page and 1 for the provident
                        // page. The combined page sends no such key.
                        mA.putInt("calculationMethod", 0);
                        i.putExtras(mA);
                        startActivity(i);
                        break;
                    case 1:
                        if (providentLoanTypeIndex == 0) {
                            providentLoanText = providentLoanAmountEdit.getText().toString();
                        }
                        if (providentLoanTypeIndex == 1) {
                            providentLoanText = providentLoanView.getText().toString().replaceAll(",", "");
                        }
                        providentRateText = providentRateView.getText().toString().substring(0, 5);
                        try {
                            Double.valueOf(providentRateText);
                        } catch (Exception e) {
                            providentRateText = "3.25";
                        }
                        // Same zero check and message as the commercial page. The rate fallback
                        // for this page is "3.25".
                        if (parseOrZero(providentLoanText) == 0) {
                            showErrorDialog(mBd, "贷款金额必须大于0");
                            return;
                        }
                        i.setClass(requireContext(), Activity_Result.class);
                        Bundle mB = new Bundle();
                        mB.putString("mortgage", providentLoanText);
                        mB.putString("time", providentTermText);
                        mB.putString("rate", providentRateText);
                        mB.putString("aheadTime", "0");
                        mB.putInt("firstYear", providentStartYear);
                        mB.putInt("firstMonth", providentStartMonth);
                        mB.putInt("paybackMethod", providentRepaymentIndex);
                        mB.putInt("calculationMethod", 1);
                        i.putExtras(mB);
                        startActivity(i);
                        break;
                    case 2:
                        // In amount mode both typed amounts are used with commas removed. Their
                        // sum goes through String.valueOf(double), so 100 and 60 give "160.0", not
                        // the two-decimal format used elsewhere.
                        if (combinedLoanTypeIndex == 0) {
                            combinedProvidentLoanText = combinedProvidentLoanAmountEdit.getText().toString().replaceAll(",", "");
                            combinedCommercialLoanText = combinedCommercialLoanAmountEdit.getText().toString().replaceAll(",", "");
                            combinedLoanText = String.valueOf(parseOrZero(combinedProvidentLoanText) + parseOrZero(combinedCommercialLoanText));
                        }
                        // In area mode the provident part comes from the offset field and the
                        // commercial part from the difference view. refreshResults writes both
                        // with grouping commas.
                        if (combinedLoanTypeIndex == 1) {
                            combinedProvidentLoanText = combinedOffsetEdit.getText().toString().replaceAll(",", "");
                            combinedCommercialLoanText = combinedDifferenceView.getText().toString().replaceAll(",", "");
                            combinedLoanText = String.valueOf(parseOrZero(combinedProvidentLoanText) + parseOrZero(combinedCommercialLoanText));
                        }
                        // Each rate is cut to five characters and checked on its own, with a
                        // separate fallback per loan kind.
                        combinedProvidentRateText = combinedProvidentRateView.getText().toString().substring(0, 5);
                        try {
                            Double.valueOf(combinedProvidentRateText);
                        } catch (Exception e) {
                            combinedProvidentRateText = "3.25";
                        }
                        combinedCommercialRateText = combinedCommercialRateView.getText().toString().substring(0, 5);
                        try {
                            Double.valueOf(combinedCommercialRateText);
                        } catch (Exception e) {
                            combinedCommercialRateText = "4.9";
                        }
                        // The provident part must be non-zero and the commercial part strictly
                        // positive. In area mode the difference is negative when the offset is
                        // larger than the remaining loan, and the second check refuses it.
                        if (parseOrZero(combinedProvidentLoanText) == 0) {
                            showErrorDialog(mBd, "公积金贷款金额必须大于0");
                            return;
                        }
                        if (parseOrZero(combinedCommercialLoanText) <= 0) {
                            showErrorDialog(mBd, "商业贷款金额必须大于0");
                            return;
                        }
                        // The combined page goes to Activity_Result_Combination with the total,
                        // both parts, both rates, the term and the start date.
                        i.setClass(requireContext(), Activity_Result_Combination.class);
                        Bundle mC = new Bundle();
                        mC.putString("mortgage", combinedLoanText);
                        mC.putString("HAFMortgage", combinedProvidentLoanText);
                        mC.putString("commMortgage", combinedCommercialLoanText);
                        mC.putString("time", combinedTermText);
                        mC.putString("HAFRate", combinedProvidentRateText);
                        mC.putString("commRate", combinedCommercialRateText);
                        mC.putString("aheadTime", "0");
                        mC.putInt("firstYear", combinedStartYear);
                        mC.putInt("firstMonth", combinedStartMonth);
                        mC.putInt("paybackMethod", combinedRepaymentIndex);
                        i.putExtras(mC);
                        startActivity(i);
                        break;
                }

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater mLf, ViewGroup mContainer, Bundle mSavedInstanceState) {
        // Builds the fragment's view and prepares it in a fixed order: root views and dates, then
        // pages and pager, then listeners, then spinners.
        View mView = mLf.inflate(2131427390, mContainer, false);
        ButterKnife.bind(this, mView);
        bindViews(mView);
        initPageViews();
        setupListeners();
        // The spinners' default selections make their listeners set the term, ratio, repayment and
        // loan-type fields that the calculation and the calculate button read.
        setupSpinners();
        // The pager starts on page 0 without a page change, so onPageSelected has not colored the
        // first tab. It is colored here.
        commercialTab.setTextColor(ContextCompat.getColor(requireContext(), 2131034162));
        return mView;
    }

    // type 0: loan amount entered directly, otherwise unit price and area
    public void validateInputs(int type) {
        // Checks the current page and puts a default into each empty required field, showing a
        // dialog for each one. Several empty fields give several stacked dialogs from one builder,
        // each showing the message set last. Every setText here fires that field's watcher. The
        // method ends by refreshing the rate display, so a refilled rate or multiplier shows at
        // once.
        AlertDialog.Builder mBu = null;
        switch (currentPage) {
            case 0:
                mBu = new AlertDialog.Builder(requireContext());
                if (type == 0) {
                    if (commercialLoanAmountEdit.getText().toString().length() == 0) {
                        // Filling in "0" keeps later parsing from failing. The calculate button
                        // still refuses a zero amount.
                        commercialLoanAmountEdit.setText("0");
                        mBu.setMessage("请填写贷款金额");
                        mBu.setTitle("提示");
                        mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBu.create().show();

                    }
                } else {
                    String areaCommercial = commercialAreaEdit.getText().toString();
                    if (commercialUnitPriceEdit.getText().toString().length() == 0) {
                        // Writing the price fires calculationWatcher, so the totals are recomputed
                        // with price 0 before the dialog appears.
                        commercialUnitPriceEdit.setText("0.00");
                        mBu.setMessage("请填写单价");
                        mBu.setTitle("提示");
                        mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBu.create().show();
                    }
                    // Price and area are checked separately, so when both are empty two dialogs
                    // are shown.
                    if (areaCommercial.length() == 0) {
                        commercialAreaEdit.setText("0.00");
                        mBu.setMessage("请填写面积");
                        mBu.setTitle("提示");
                        mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBu.create().show();
                    }
                }
                String commercialRate = commercialRateEdit.getText().toString();
                String commercialRateMultiplier = commercialRateMultiplierEdit.getText().toString();
                // Here the multiplier is checked only when the rate is non-empty (else-if), so at
                // most one of the two gets a dialog per call. The provident and combined cases
                // check both.
                if (commercialRate.length() == 0) {
                    commercialRateEdit.setText("4.9");
                    mBu.setMessage("请填写商业贷款利率");
                    mBu.setTitle("提示");
                    mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBu.create().show();
                } else if (commercialRateMultiplier.length() == 0) {
                    commercialRateMultiplierEdit.setText("1");
                    mBu.setMessage("请填写商业贷款利率倍数");
                    mBu.setTitle("提示");
                    mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBu.create().show();
                }
                // Recomputes the rate text from whatever the fields now hold, including any
                // defaults filled in above.
                updateRateDisplays();
                break;

            case 1:
                mBu = new AlertDialog.Builder(requireContext());

                if (type == 0) {
                    if (providentLoanAmountEdit.getText().toString().length() == 0) {
                        providentLoanAmountEdit.setText("0");
                        mBu.setMessage("请填写贷款金额");
                        mBu.setTitle("提示");
                        mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBu.create().show();
                    }
                } else {
                    String providentUnitPrice = providentUnitPriceEdit.getText().toString();
                    String providentArea = providentAreaEdit.getText().toString();
                    if (providentUnitPrice.length() == 0) {

                        providentUnitPriceEdit.setText("0.00");
                        mBu.setMessage("请填写单价");
                        mBu.setTitle("提示");
                        mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBu.create().show();
                    }
                    if (providentArea.length() == 0) {
                        providentAreaEdit.setText("0.00");
                        mBu.setMessage("请填写面积");
                        mBu.setTitle("提示");
                        mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBu.create().show();
                    }
                }
                String providentRate = providentRateEdit.getText().toString();
                String providentRateMultiplier = providentRateMultiplierEdit.getText().toString();
                // The provident case checks the rate and the multiplier independently. Each
                // refills with its own default: "3.25" and "1".
                if (providentRate.length() == 0) {
                    providentRateEdit.setText("3.25");
                    mBu.setMessage("请填写公积金贷款利率");
                    mBu.setTitle("提示");
                    mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBu.create().show();
                }
                if (providentRateMultiplier.length() == 0) {
                    providentRateMultiplierEdit.setText("1");
                    mBu.setMessage("请填写公积金贷款利率倍数");
                    mBu.setTitle("提示");
                    mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBu.create().show();
                }
                updateRateDisplays();
                break;
            case 2:
                mBu = new AlertDialog.Builder(requireContext());
                if (type == 0) {
                    // In amount mode the combined page needs both amounts. Each empty one is set
                    // to "0" with its own message.
                    String providentLoanAmount = combinedProvidentLoanAmountEdit.getText().toString();
                    String commercialLoanAmount = combinedCommercialLoanAmountEdit.getText().toString();
                    if (providentLoanAmount.length() == 0) {
                        combinedProvidentLoanAmountEdit.setText("0");
                        mBu.setMessage("请填写公积金贷款金额");
                        mBu.setTitle("提示");
                        mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBu.create().show();
                    }
                    if (commercialLoanAmount.length() == 0) {
                        combinedCommercialLoanAmountEdit.setText("0");
                        mBu.setMessage("请填写商业贷款金额");
                        mBu.setTitle("提示");
                        mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBu.create().show();
                    }
                }
                // The test is type == 1 rather than else, so a type that is neither 0 nor 1 checks
                // neither input set and goes straight to the rates.
                if (type == 1) {
                    String areaCommercial = combinedAreaEdit.getText().toString();
                    if (combinedUnitPriceEdit.getText().toString().length() == 0) {
                        combinedUnitPriceEdit.setText("0.00");
                        mBu.setMessage("请填写单价");
                        mBu.setTitle("提示");
                        mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBu.create().show();
                    }
                    if (areaCommercial.length() == 0) {
                        combinedAreaEdit.setText("0.00");
                        mBu.setMessage("请填写面积");
                        mBu.setTitle("提示");
                        mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mBu.create().show();
                    }
                }
                // All four rate inputs are read before any refill, so the refills below do not
                // affect which checks run.
                String combinedProvidentRate = combinedProvidentRateEdit.getText().toString();
                String combinedProvidentRateMultiplier = combinedProvidentMultiplierEdit.getText().toString();
                String combinedCommercialRate = combinedCommercialRateEdit.getText().toString();
                String combinedCommercialRateMultiplier = combinedCommercialMultiplierEdit.getText().toString();
                if (combinedProvidentRate.length() == 0) {
                    combinedProvidentRateEdit.setText("3.25");
                    mBu.setMessage("请填写公积金贷款利率");
                    mBu.setTitle("提示");
                    mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBu.create().show();
                }
                if (combinedProvidentRateMultiplier.length() == 0) {
                    combinedProvidentMultiplierEdit.setText("1");
                    mBu.setMessage("请填写公积金贷款利率倍数");
                    mBu.setTitle("提示");
                    mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBu.create().show();
                }
                if (combinedCommercialRate.length() == 0) {
                    // The commercial default here is "4.90", which gives the same "4.900%" display
                    // as "4.9".
                    combinedCommercialRateEdit.setText("4.90");
                    mBu.setMessage("请填写商业贷款利率");
                    mBu.setTitle("提示");
                    mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBu.create().show();
                }
                if (combinedCommercialRateMultiplier.length() == 0) {
                    combinedCommercialMultiplierEdit.setText("1");
                    mBu.setMessage("请填写商业贷款利率倍数");
                    mBu.setTitle("提示");
                    mBu.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mBu.create().show();
                }
                updateRateDisplays();
                break;
        }
    }

    /**
     * Sets all three tabs to the unselected color. Callers then set the chosen tab's color.
     */
    private void setUnselectedTabColors() {
        commercialTab.setTextColor(ContextCompat.getColor(requireContext(), 2131034344));
        providentTab.setTextColor(ContextCompat.getColor(requireContext(), 2131034344));
        combinedTab.setTextColor(ContextCompat.getColor(requireContext(), 2131034344));
    }

    /**
     * Keeps currentPage, the tab colors and the sliding indicator in step with the pager. It
     * reacts only to selection, not to scroll progress.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Builds a horizontal slide from the old page's offset to the new one before currentPage
         * is updated, because the start point is the old index times indicatorWidth. With width
         * 360, going from page 2 to 0 slides from 720 to 0, and from 0 to 2 slides from 0 to 720.
         */
        @Override
        public void onPageSelected(int position) {
            setUnselectedTabColors();
            switch (position) {
                case 0:
                    indicatorAnimation = new TranslateAnimation(indicatorWidth * currentPage, 0, 0, 0);
                    commercialTab.setTextColor(ContextCompat.getColor(requireContext(), 2131034162));
                    break;
                case 1:
                    // The two branches handle arriving from page 0 and arriving from page 2.
                    if (currentPage == 0) {
                        indicatorAnimation = new TranslateAnimation(0, indicatorWidth, 0, 0);
                    } else if (currentPage == 2) {
                        indicatorAnimation = new TranslateAnimation(indicatorWidth * 2, indicatorWidth, 0, 0);
                    }
                    providentTab.setTextColor(ContextCompat.getColor(requireContext(), 2131034162));
                    break;
                case 2:
                    indicatorAnimation = new TranslateAnimation(indicatorWidth * currentPage, indicatorWidth * 2, 0, 0);
                    combinedTab.setTextColor(ContextCompat.getColor(requireContext(), 2131034162));
            }
            // Updated only after the animation has used the old index as its start.
            currentPage = position;
            // A 150 ms slide. Fill-after keeps the indicator at the end offset instead of snapping
            // back to its layout position.
            indicatorAnimation.setDuration(150);
            indicatorAnimation.setFillAfter(true);
            indicatorView.startAnimation(indicatorAnimation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    // clears the field when it is touched so a new value can be typed
    private View.OnTouchListener clearOnTouchListener = new View.OnTouchListener() {

        // Runs for every touch event on the field. The cast requires that only EditText views are
        // registered. Clearing fires the field's watchers, so a cleared price, area or rate is
        // recomputed as 0. Returning false lets the EditText still handle the touch for focus and
        // cursor.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditText et = (EditText) v;
            et.setText("");
            return false;
        }
    };

    /**
     * Handles the keyboard done action or an Enter key on any numeric field. It picks the
     * validation type from the field's id and, for price, area and offset fields, also recomputes
     * the results.
     */
    private TextView.OnEditorActionListener inputDoneListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // event is null for plain IME actions, so it is checked before its key code is read.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Rate and multiplier fields validate with their page's own loan-type index, so
                // the check matches whichever input set is visible.
                if (v.getId() == commercialRateEdit.getId()) {
                    validateInputs(commercialLoanTypeIndex);
                    return false;
                }
                if (v.getId() == providentRateEdit.getId()) {
                    validateInputs(providentLoanTypeIndex);
                    return false;
                }
                if (v.getId() == combinedProvidentRateEdit.getId()) {
                    validateInputs(combinedLoanTypeIndex);
                    return false;
                }
                if (v.getId() == combinedCommercialRateEdit.getId()) {
                    validateInputs(combinedLoanTypeIndex);
                    return false;
                }
                // Amount fields always validate type 0, whatever the loan-type spinner shows.
                if (v.getId() == commercialLoanAmountEdit.getId()) {
                    validateInputs(0);
                    return false;
                }
                if (v.getId() == providentLoanAmountEdit.getId()) {
                    validateInputs(0);
                    return false;
                }
                if (v.getId() == combinedProvidentLoanAmountEdit.getId()) {
                    validateInputs(0);
                    return false;
                }
                if (v.getId() == combinedCommercialLoanAmountEdit.getId()) {
                    validateInputs(0);
                    return false;
                }
                // Price and area fields validate type 1 and then recompute, so a refilled "0.00"
                // shows in the totals right away.
                if (v.getId() == commercialUnitPriceEdit.getId()) {
                    validateInputs(1);
                    calculateResults();
                    return false;
                }
                if (v.getId() == providentUnitPriceEdit.getId()) {
                    validateInputs(1);
                    calculateResults();
                    return false;
                }
                if (v.getId() == combinedUnitPriceEdit.getId()) {
                    validateInputs(1);
                    calculateResults();
                    return false;
                }
                if (v.getId() == commercialAreaEdit.getId()) {
                    validateInputs(1);
                    calculateResults();
                    return false;
                }
                if (v.getId() == providentAreaEdit.getId()) {
                    validateInputs(1);
                    calculateResults();
                    return false;
                }
                if (v.getId() == combinedAreaEdit.getId()) {
                    validateInputs(1);
                    calculateResults();
                    return false;
                }
                // After the offset field, calculateResults reformats the offset text, e.g. "1234"
                // becomes "1,234.00". That write fires combinedOffsetWatcher for one more pass
                // with keepOffsetText true.
                if (v.getId() == combinedOffsetEdit.getId()) {
                    validateInputs(1);
                    calculateResults();
                    return false;
                }
                if (v.getId() == commercialRateMultiplierEdit.getId()) {
                    validateInputs(commercialLoanTypeIndex);
                    return false;
                }
                if (v.getId() == providentRateMultiplierEdit.getId()) {
                    validateInputs(providentLoanTypeIndex);
                    return false;
                }
                if (v.getId() == combinedProvidentMultiplierEdit.getId()) {
                    validateInputs(combinedLoanTypeIndex);
                    return false;
                }
                if (v.getId() == combinedCommercialMultiplierEdit.getId()) {
                    validateInputs(combinedLoanTypeIndex);
                    return false;
                }
            }
            // Every path returns false, so the system still carries out its default editor action,
            // such as closing the keyboard.
            return false;
        }
    };

    /**
     * The full recompute, which also rewrites the combined offset field from its parsed value. The
     * price/area watcher, the done handler and the ratio spinners use it.
     */
    public void calculateResults() {
        refreshResults(false);
    }

    // keepOffsetText: true when called while the offset field itself is being edited
    public void refreshResults(boolean keepOffsetText) {
        String price, area;
        String combinedProvidentAmount;
        String ratioPercent;
        double totalAmount, ratioValue, offsetAmount, totalCommercial, totalProvident, commercialRemaining, difference;
        // The pattern #,##0.00 writes grouping commas and two decimals, e.g. 1600 becomes
        // "1,600.00". Anything that reads these views back removes the commas first.
        DecimalFormat mDfPrice = new DecimalFormat("#,##0.00");
        switch (currentPage) {
            case 0:
                // Commas are removed because Double.valueOf does not accept grouping separators.
                price = commercialUnitPriceEdit.getText().toString().replaceAll(",", "");
                area = commercialAreaEdit.getText().toString().replaceAll(",", "");
                // Until the ratio spinner first reports a selection, this is null. parseOrZero
                // then gives a ratio of 0, so the whole total becomes the loan.
                ratioPercent = commercialRatioText;
                totalAmount = parseOrZero(price) * parseOrZero(area);
                // the ratio spinner value is in tenths
                ratioValue = parseOrZero(ratioPercent) / 10.0;
                // Amounts are divided by 10000 for display. Example: price 20000 and area 100 give
                // 2,000,000, shown as "200.00"; with ratio text "2" (ratioValue 0.2) the down
                // payment is 40.00 and the loan 160.00.
                totalCommercial = totalAmount * ratioValue / 10000.0;
                commercialTotalText = mDfPrice.format(totalAmount / 10000.0);
                commercialDownPaymentText = mDfPrice.format(totalCommercial);
                commercialLoanText = mDfPrice.format(totalAmount * (1 - ratioValue) / 10000.0);
                setTextValue(commercialTotalView, commercialTotalText);
                setTextValue(commercialDownPaymentView, commercialDownPaymentText);
                setTextValue(commercialLoanView, commercialLoanText);
                break;
            case 1:
                price = providentUnitPriceEdit.getText().toString().replaceAll(",", "");
                area = providentAreaEdit.getText().toString().replaceAll(",", "");
                ratioPercent = providentRatioText;
                // Same arithmetic as the commercial case, on the provident page's fields and
                // texts.
                totalAmount = parseOrZero(price) * parseOrZero(area);
                ratioValue = parseOrZero(ratioPercent) / 10.0;
                totalProvident = totalAmount * ratioValue / 10000.0;
                providentTotalText = mDfPrice.format(totalAmount / 10000.0);
                providentDownPaymentText = mDfPrice.format(totalProvident);
                providentLoanText = mDfPrice.format(totalAmount * (1 - ratioValue) / 10000.0);
                setTextValue(providentTotalView, providentTotalText);
                setTextValue(providentDownPaymentView, providentDownPaymentText);
                setTextValue(providentLoanView, providentLoanText);
                break;
            case 2:
                price = combinedUnitPriceEdit.getText().toString().replaceAll(",", "");
                area = combinedAreaEdit.getText().toString().replaceAll(",", "");
                ratioPercent = combinedRatioText;
                // The offset is already in display units, so unlike price × area it is not divided
                // by 10000.
                combinedProvidentAmount = combinedOffsetEdit.getText().toString().replaceAll(",", "");
                totalAmount = parseOrZero(price) * parseOrZero(area);
                // Despite its name, this holds the whole price divided by 10000, and it is shown
                // as the combined page's total.
                totalProvident = totalAmount / 10000.0;
                ratioValue = parseOrZero(ratioPercent) / 10.0;
                totalCommercial = totalAmount * ratioValue / 10000.0;
                // The remaining loan after the down payment: with total 200 and ratio 0.2 it is
                // 160.
                commercialRemaining = totalAmount * (1 - ratioValue) / 10000.0;
                offsetAmount = parseOrZero(combinedProvidentAmount);
                // When no loan remains, the difference is 0 instead of minus the offset. Remaining
                // 160 and offset 100 give 60; remaining 0 gives 0 whatever the offset is.
                difference = commercialRemaining != 0 ? commercialRemaining - offsetAmount : 0;
                combinedTotalText = mDfPrice.format(totalProvident);
                combinedDownPaymentText = mDfPrice.format(totalCommercial);
                combinedLoanText = mDfPrice.format(commercialRemaining);
                // The offset is re-formatted here, so typed text like "100" comes back as "100.00"
                // when the field is rewritten.
                combinedProvidentLoanText = mDfPrice.format(offsetAmount);
                combinedCommercialLoanText = mDfPrice.format(difference);
                setTextValue(combinedTotalView, combinedTotalText);
                setTextValue(combinedDownPaymentView, combinedDownPaymentText);
                setTextValue(combinedLoanView, combinedLoanText);
                if (!keepOffsetText) {
                    setTextValue(combinedOffsetEdit, combinedProvidentLoanText);
                }
                // The difference is written in both modes, so it follows every offset edit.
                setTextValue(combinedDifferenceView, combinedCommercialLoanText);
                break;
        }
    }

    /**
     * Every result text reaches its view through here. setText fires any watcher on the target,
     * which only matters for the combined offset field.
     */
    private void setTextValue(EditText mEditText, String text) {
        mEditText.setText(text);
    }

    /**
     * Builds adapters for repayment method, term, loan type and down-payment ratio. Each adapter
     * is shared by the three pages' matching spinners, and each spinner gets a listener that
     * stores its choice in that page's fields. The defaults are the first repayment method, a
     * 20-year term, direct amount entry and ratio 2.
     */
    public void setupSpinners() {
        final String[] commercialRepayment = {"等额本息", "等额本金"};
        // Drop-down rows are inflated new for each position from one row layout and filled from
        // the same array. The closed spinner uses the adapter's normal item layout.
        ArrayAdapter<String> repaymentAdapter = new ArrayAdapter<String>(requireContext(), 2131427456, commercialRepayment) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                LayoutInflater mLfi = LayoutInflater.from(requireContext());
                View view = mLfi.inflate(2131427457, null);
                TextView mTv = (TextView) view.findViewById(2131230835);
                mTv.setText(commercialRepayment[position]);
                return view;
            }
        };
        commercialRepaymentSpinner.setAdapter(repaymentAdapter);
        commercialRepaymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Stores 0 or 1, the position in the two-item array. It is sent as paybackMethod.
                commercialRepaymentIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selecting position 0 makes the listener record index 0 for this page.
        commercialRepaymentSpinner.setSelection(0, true);
        providentRepaymentSpinner.setAdapter(repaymentAdapter);
        providentRepaymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                providentRepaymentIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        providentRepaymentSpinner.setSelection(0, true);
        combinedRepaymentSpinner.setAdapter(repaymentAdapter);
        combinedRepaymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                combinedRepaymentIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        combinedRepaymentSpinner.setSelection(0, true);
        // 22 entries. Positions 0 to 19 are 1 to 20 years at 12 periods per year (position 19 is
        // 20 years, 240 periods); positions 20 and 21 are 25 and 30 years.
        final String[] years = new String[22];
        for (int i = 0; i < 20; i++) {
            int y = i + 1;
            int mo = y * 12;
            years[i] = y + "年(" + mo + "期)";
        }
        years[20] = "25年(300期)";
        years[21] = "30年(360期)";
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<String>(requireContext(), 2131427456, years) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                LayoutInflater mLfi = LayoutInflater.from(requireContext());
                View view = mLfi.inflate(2131427457, null);
                TextView mTv = (TextView) view.findViewById(2131230835);
                mTv.setText(years[position]);
                return view;
            }
        };
        commercialTermSpinner.setAdapter(yearsAdapter);
        commercialTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position back to a year count: position 4 gives "5", position 20 gives
                // "25", and any higher position gives "30".
                if (position < 20) {
                    commercialTermText = String.valueOf(position + 1);
                } else if (position == 20) {
                    commercialTermText = "25";
                } else {
                    commercialTermText = "30";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 19 preselects the 20-year term.
        commercialTermSpinner.setSelection(19, true);
        providentTermSpinner.setAdapter(yearsAdapter);
        providentTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < 20) {
                    providentTermText = String.valueOf(position + 1);
                } else if (position == 20) {
                    providentTermText = "25";
                } else {
                    providentTermText = "30";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        providentTermSpinner.setSelection(19, true);
        combinedTermSpinner.setAdapter(yearsAdapter);
        combinedTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < 20) {
                    combinedTermText = String.valueOf(position + 1);
                } else if (position == 20) {
                    combinedTermText = "25";
                } else {
                    combinedTermText = "30";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        combinedTermSpinner.setSelection(19, true);
        // Two input modes: position 0 is a typed loan amount, position 1 is unit price and area.
        final String[] loanTypes = {"贷款金额", "住房面积"};
        ArrayAdapter<String> mLa1 = new ArrayAdapter<String>(requireContext(), 2131427456, loanTypes) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                LayoutInflater mLfi = LayoutInflater.from(requireContext());
                View view = mLfi.inflate(2131427457, null);
                TextView mTv = (TextView) view.findViewById(2131230835);
                mTv.setText(loanTypes[position]);
                return view;
            }
        };
        commercialLoanTypeSpinner.setAdapter(mLa1);
        commercialLoanTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Shows exactly one of the two input layouts and records the choice, which the
                // calculate button and inputDoneListener read.
                switch (position) {
                    case 0:
                        commercialAreaLayout.setVisibility(View.GONE);
                        commercialAmountLayout.setVisibility(View.VISIBLE);
                        commercialLoanTypeIndex = 0;
                        break;
                    case 1:
                        commercialAmountLayout.setVisibility(View.GONE);
                        commercialAreaLayout.setVisibility(View.VISIBLE);
                        commercialLoanTypeIndex = 1;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        commercialLoanTypeSpinner.setSelection(0, true);
        providentLoanTypeSpinner.setAdapter(mLa1);
        providentLoanTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        providentAreaLayout.setVisibility(View.GONE);
                        providentAmountLayout.setVisibility(View.VISIBLE);
                        providentLoanTypeIndex = 0;
                        break;
                    case 1:
                        providentAmountLayout.setVisibility(View.GONE);
                        providentAreaLayout.setVisibility(View.VISIBLE);
                        providentLoanTypeIndex = 1;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        providentLoanTypeSpinner.setSelection(0, true);
        combinedLoanTypeSpinner.setAdapter(mLa1);
        combinedLoanTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The same toggle for the combined page. In area mode the offset and difference
                // fields supply the two loan parts when calculate is pressed.
                switch (position) {
                    case 0:
                        combinedAreaLayout.setVisibility(View.GONE);
                        combinedAmountLayout.setVisibility(View.VISIBLE);
                        combinedLoanTypeIndex = 0;
                        break;
                    case 1:
                        combinedAmountLayout.setVisibility(View.GONE);
                        combinedAreaLayout.setVisibility(View.VISIBLE);
                        combinedLoanTypeIndex = 1;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        combinedLoanTypeSpinner.setSelection(0, true);
        // Nine ratios, 1 to 9 tenths, each labelled with its percentage; e.g. position 2 is 3
        // tenths, 30%.
        final String[] ratio = new String[9];
        for (int i = 0; i < 9; i++) {
            int r1 = i + 1;
            ratio[i] = r1 + "成(" + (r1 * 10) + "%)";
        }
        ArrayAdapter<String> ratioAdapter = new ArrayAdapter<String>(requireContext(), 2131427456, ratio) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                LayoutInflater mLfi = LayoutInflater.from(requireContext());
                View view = mLfi.inflate(2131427457, null);
                TextView mTv = (TextView) view.findViewById(2131230835);
                mTv.setText(ratio[position]);
                return view;
            }
        };
        commercialRatioSpinner.setAdapter(ratioAdapter);
        commercialRatioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores position plus one and recomputes. The recompute goes by currentPage, so
                // it updates whichever page is on screen.
                commercialRatioText = String.valueOf(position + 1);
                calculateResults();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 1 is ratio 2 (20%), the same value the reset button restores.
        commercialRatioSpinner.setSelection(1, true);
        providentRatioSpinner.setAdapter(ratioAdapter);
        providentRatioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                providentRatioText = String.valueOf(position + 1);
                calculateResults();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        providentRatioSpinner.setSelection(1, true);
        combinedRatioSpinner.setAdapter(ratioAdapter);
        combinedRatioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The combined ratio also sets how much of the total remains to be split between
                // the offset and the difference.
                combinedRatioText = String.valueOf(position + 1);
                calculateResults();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        combinedRatioSpinner.setSelection(1, true);
    }
}
