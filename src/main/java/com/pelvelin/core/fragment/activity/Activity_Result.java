package com.pelvelin.core.fragment.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvelin.tiemulator.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Result of a commercial or provident-fund loan. The extras come from LoanCalculatorFragment:
 * mortgage (amount in units of 10000 yuan), time (years), rate (annual percent), firstYear and
 * firstMonth (1 to 12) of the first repayment, paybackMethod (0 equal installments, 1 equal
 * principal) and calculationMethod (0 commercial, 1 provident fund).
 */
public class Activity_Result extends AppCompatActivity {

    static final String[] COLUMNS = {"date", "payment", "principal", "interest", "balance"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_result);
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getInt("calculationMethod") == 0 ? R.string.loan_result_commercial : R.string.loan_result_provident);
        double mortgage = Double.parseDouble(extras.getString("mortgage"));
        int months = Integer.parseInt(extras.getString("time")) * 12;
        int method = extras.getInt("paybackMethod");
        double[][] rows = schedule(mortgage * 10000, Double.parseDouble(extras.getString("rate")), months, method);
        ((TextView) findViewById(R.id.result_amount)).setText(getString(R.string.loan_result_amount, format(mortgage)));
        ((TextView) findViewById(R.id.result_rate)).setText(getString(R.string.loan_result_rate, extras.getString("rate")));
        show(this, rows, method, extras.getInt("firstYear"), extras.getInt("firstMonth"));
    }

    static String format(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }

    /**
     * Month by month {payment, principal, interest, balance after it} of a loan of principal
     * yuan at annualRate percent over the given months. Method 0 pays a fixed installment
     * P*i*(1+i)^n/((1+i)^n-1) with i the monthly rate; method 1 repays P/n of principal each
     * month plus the interest on the balance.
     */
    static double[][] schedule(double principal, double annualRate, int months, int method) {
        double i = annualRate / 100 / 12;
        double growth = Math.pow(1 + i, months);
        double installment = i == 0 ? principal / months : principal * i * growth / (growth - 1);
        double[][] rows = new double[months][];
        double balance = principal;
        for (int k = 0; k < months; k++) {
            double interest = balance * i;
            double part = method == 0 ? installment - interest : principal / months;
            balance = Math.max(0, balance - part);
            rows[k] = new double[]{part + interest, part, interest, balance};
        }
        return rows;
    }

    /**
     * Writes the term, method, payment, totals and the schedule, dated from year and month, into
     * the views both result screens share.
     */
    static void show(AppCompatActivity activity, double[][] rows, int method, int year, int month) {
        double interest = 0;
        double total = 0;
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (int k = 0; k < rows.length; k++) {
            interest += rows[k][2];
            total += rows[k][0];
            int m = month - 1 + k;
            Map<String, String> item = new HashMap<String, String>();
            item.put(COLUMNS[0], String.format(Locale.ROOT, "%d-%02d", year + m / 12, m % 12 + 1));
            for (int j = 0; j < 4; j++) {
                item.put(COLUMNS[j + 1], format(rows[k][j]));
            }
            items.add(item);
        }
        ((TextView) activity.findViewById(R.id.result_term)).setText(activity.getString(R.string.loan_result_term, rows.length / 12, rows.length));
        ((TextView) activity.findViewById(R.id.result_method)).setText(method == 0 ? R.string.loan_result_method_equal_payment : R.string.loan_result_method_equal_principal);
        ((TextView) activity.findViewById(R.id.result_monthly)).setText(method == 0
                ? activity.getString(R.string.loan_result_monthly, format(rows[0][0]))
                : activity.getString(R.string.loan_result_monthly_falling, format(rows[0][0]), format(rows[rows.length - 1][0])));
        ((TextView) activity.findViewById(R.id.result_interest)).setText(activity.getString(R.string.loan_result_interest, format(interest)));
        ((TextView) activity.findViewById(R.id.result_total)).setText(activity.getString(R.string.loan_result_total, format(total)));
        ((ListView) activity.findViewById(R.id.result_schedule)).setAdapter(new SimpleAdapter(activity, items, R.layout.item_loan_schedule, COLUMNS,
                new int[]{R.id.schedule_date, R.id.schedule_payment, R.id.schedule_principal, R.id.schedule_interest, R.id.schedule_balance}));
    }
}
