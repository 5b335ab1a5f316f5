package com.pelvelin.core.fragment.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvelin.tiemulator.R;

/**
 * Result of a combined loan: the provident-fund part HAFMortgage at HAFRate and the commercial
 * part commMortgage at commRate (amounts in units of 10000 yuan, rates in annual percent), each
 * scheduled with the same term and method, added month by month. mortgage is their total as
 * String.valueOf(double) writes it, e.g. "140.0".
 */
public class Activity_Result_Combination extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_result);
        setTitle(R.string.loan_result_combined);
        Bundle extras = getIntent().getExtras();
        double provident = Double.parseDouble(extras.getString("HAFMortgage"));
        double commercial = Double.parseDouble(extras.getString("commMortgage"));
        int months = Integer.parseInt(extras.getString("time")) * 12;
        int method = extras.getInt("paybackMethod");
        double[][] rows = Activity_Result.schedule(provident * 10000, Double.parseDouble(extras.getString("HAFRate")), months, method);
        double[][] commercialRows = Activity_Result.schedule(commercial * 10000, Double.parseDouble(extras.getString("commRate")), months, method);
        for (int k = 0; k < months; k++) {
            for (int j = 0; j < 4; j++) {
                rows[k][j] += commercialRows[k][j];
            }
        }
        ((TextView) findViewById(R.id.result_amount)).setText(getString(R.string.loan_result_amount_combined,
                Activity_Result.format(Double.parseDouble(extras.getString("mortgage"))), Activity_Result.format(provident), Activity_Result.format(commercial)));
        ((TextView) findViewById(R.id.result_rate)).setText(getString(R.string.loan_result_rate_combined, extras.getString("HAFRate"), extras.getString("commRate")));
        Activity_Result.show(this, rows, method, extras.getInt("firstYear"), extras.getInt("firstMonth"));
    }
}
