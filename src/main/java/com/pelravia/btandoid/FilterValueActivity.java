/*
 * Lets the user edit ten minimum and maximum filter bounds (Rho, Mpp, Vp, Dev, In) and an
 * absolute-Vp flag. The Rho and Mpp fields start from the launching intent's extras, and the other
 * six start from static fields on MainActivity. OK checks every field and, when all checks pass,
 * writes all ten bounds back into those MainActivity statics. It then returns only the flag in the
 * result intent. Cancel closes without setting a result. onAbsVp rewrites the two Vp fields when
 * the box becomes ticked.
 */
package com.pelravia.btandoid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.pelravia.btandroid.R;

import java.util.Locale;

public class FilterValueActivity extends AppCompatActivity {

    /**
     * One key serves both directions: it reads the incoming flag in onCreate and carries the
     * chosen flag back in the result.
     */
    public static final String ABS_VP = "abs vp";
    private EditText maxRhoTxt, minRhoTxt, maxMppTxt, minMppTxt, minVpTxt, maxVpTxt, minInTxt, maxInTxt, minDevTxt, maxDevTxt;
    private CheckBox absVp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_value);
        // Keeps the soft keyboard closed when the screen opens, so the form shows before any field
        // is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        maxRhoTxt = (EditText) findViewById(R.id.MaxRhoTxt);
        minRhoTxt = (EditText) findViewById(R.id.MinRhoTxt);
        maxMppTxt = (EditText) findViewById(R.id.MaxMppTxt);
        minMppTxt = (EditText) findViewById(R.id.MinMppTxt);
        minVpTxt = (EditText) findViewById(R.id.MinVpTxt);
        maxVpTxt = (EditText) findViewById(R.id.MaxVpTxt);
        minInTxt = (EditText) findViewById(R.id.MinInTxt);
        maxInTxt = (EditText) findViewById(R.id.MaxInTxt);
        minDevTxt = (EditText) findViewById(R.id.MinDevTxt);
        maxDevTxt = (EditText) findViewById(R.id.MaxDevTxt);
        absVp = (CheckBox) findViewById(R.id.absVp);

        // With no ABS_VP extra, the box starts unticked.
        absVp.setChecked(getIntent().getBooleanExtra(ABS_VP, false));
        // Locale.US forces a '.' decimal separator, so Double.parseDouble can read the text back
        // on OK. A comma-decimal locale would otherwise produce text that fails to parse. With no
        // extra, the Double.MAX_VALUE default prints as a very long run of digits ending in ".00".
        maxRhoTxt.setText(String.format(Locale.US, "%.2f", getIntent().getDoubleExtra("UserMaxRho", Double.MAX_VALUE)));
        minRhoTxt.setText(String.format(Locale.US, "%.2f", getIntent().getDoubleExtra("UserMinRho", 0.5)));
        maxMppTxt.setText(String.format(Locale.US, "%.2f", getIntent().getDoubleExtra("UserMaxMpp", Double.MAX_VALUE)));
        minMppTxt.setText(String.format(Locale.US, "%.2f", getIntent().getDoubleExtra("UserMinMpp", 0.5)));
        // The Vp, Dev and In bounds have no intent extras; they are shown from the current
        // MainActivity statics.
        minVpTxt.setText(String.format(Locale.US, "%.2f", MainActivity.userMinVp));
        maxVpTxt.setText(String.format(Locale.US, "%.2f", MainActivity.userMaxVp));
        minDevTxt.setText(String.format(Locale.US, "%.2f", MainActivity.userMinDev));
        maxDevTxt.setText(String.format(Locale.US, "%.2f", MainActivity.userMaxDev));
        minInTxt.setText(String.format(Locale.US, "%.2f", MainActivity.userMinIn));
        maxInTxt.setText(String.format(Locale.US, "%.2f", MainActivity.userMaxIn));

        Button ok = (Button) findViewById(R.id.okBtn);
        Button cancel = (Button) findViewById(R.id.cancelBtn);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String minMpp = minMppTxt.getText().toString();
                String maxMpp = maxMppTxt.getText().toString();
                String minRho = minRhoTxt.getText().toString();
                String maxRho = maxRhoTxt.getText().toString();
                String minVp = minVpTxt.getText().toString();
                String maxVp = maxVpTxt.getText().toString();
                String minDev = minDevTxt.getText().toString();
                String maxDev = maxDevTxt.getText().toString();
                String minIn = minInTxt.getText().toString();
                String maxIn = maxInTxt.getText().toString();

                // The checks run in order and stop at the first failure, so only one toast is
                // shown per tap and nothing is saved until every check passes. A field that is
                // not a number, such as a lone sign or point, counts as not filled.
                try {
                    // Pairs are compared in the order Mpp, Rho, In, Dev, Vp, so a bad Mpp pair
                    // hides a bad Rho pair until it is fixed. For example, min Mpp 2 and max Mpp 1
                    // shows only the Mpp toast.
                    if (minMpp.isEmpty() || maxMpp.isEmpty() || minRho.isEmpty() || maxRho.isEmpty()
                            || minVp.isEmpty() || maxVp.isEmpty() || minDev.isEmpty() || maxDev.isEmpty()
                            || minIn.isEmpty() || maxIn.isEmpty())
                        Toast.makeText(getApplicationContext(), R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
                    else if (Double.parseDouble(minMpp) > Double.parseDouble(maxMpp))
                        Toast.makeText(getApplicationContext(), R.string.min_m_must_be_less_than_max_m, Toast.LENGTH_SHORT).show();
                    else if (Double.parseDouble(minRho) > Double.parseDouble(maxRho))
                        Toast.makeText(getApplicationContext(), R.string.min_rho_must_be_less_than_max_rho, Toast.LENGTH_SHORT).show();
                    else if (Double.parseDouble(minIn) > Double.parseDouble(maxIn))
                        Toast.makeText(getApplicationContext(), R.string.min_in_must_be_less_than_max_in, Toast.LENGTH_SHORT).show();
                    else if (Double.parseDouble(minDev) > Double.parseDouble(maxDev))
                        Toast.makeText(getApplicationContext(), R.string.min_dev_must_be_less_than_max_dev, Toast.LENGTH_SHORT).show();
                    else if (Double.parseDouble(minVp) > Double.parseDouble(maxVp))
                        Toast.makeText(getApplicationContext(), R.string.min_vp_must_be_less_than_max_vp, Toast.LENGTH_SHORT).show();
                    else {
                        // Reached only when all ten fields are filled and each min is at most its max.
                        // Equal bounds pass.
                        MainActivity.userMinRho = Double.parseDouble(minRhoTxt.getText().toString());
                        // These parses reread the same field text that the comparisons above
                        // already parsed. They cannot throw, so the ten statics are updated
                        // together and never left partly changed.
                        MainActivity.userMaxRho = Double.parseDouble(maxRhoTxt.getText().toString());
                        MainActivity.userMinMpp = Double.parseDouble(minMppTxt.getText().toString());
                        MainActivity.userMaxMpp = Double.parseDouble(maxMppTxt.getText().toString());
                        MainActivity.userMinIn = Double.parseDouble(minInTxt.getText().toString());
                        MainActivity.userMaxIn = Double.parseDouble(maxInTxt.getText().toString());
                        MainActivity.userMinVp = Double.parseDouble(minVpTxt.getText().toString());
                        MainActivity.userMaxVp = Double.parseDouble(maxVpTxt.getText().toString());
                        MainActivity.userMinDev = Double.parseDouble(minDevTxt.getText().toString());
                        MainActivity.userMaxDev = Double.parseDouble(maxDevTxt.getText().toString());

                        // The bounds go back only through the MainActivity statics. The caller
                        // must read them from there, not from this intent.
                        Intent data = new Intent();
                        data.putExtra(ABS_VP, absVp.isChecked());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } catch (NumberFormatException e) {
                    // Only the comparison branches can throw here, so the statics keep their old
                    // values when this toast shows.
                    Toast.makeText(getApplicationContext(), R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult call is made, so the caller receives RESULT_CANCELED and the
                // MainActivity statics stay as they were.
                finish();
            }
        });
    }

    /**
     * Acts only when the box becomes ticked; unticking leaves both Vp fields unchanged. The new
     * text is written only to the fields, and it takes effect only if the user then taps OK.
     */
    public void onAbsVp(View view) {
        if (((CheckBox) view).isChecked()) {
            // Parses both fields as they stand; with an empty or non-numeric field the box is
            // ticked and the fields stay as they are.
            double min, max;
            try {
                min = Double.parseDouble(minVpTxt.getText().toString());
                max = Double.parseDouble(maxVpTxt.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // When both bounds are negative, they are replaced by their magnitudes and swapped.
            // For example, min -5 and max -2 become min "2.0" and max "5.0".
            if (max < 0 && min < max) {
                minVpTxt.setText(String.valueOf(Math.abs(max)));
                maxVpTxt.setText(String.valueOf(Math.abs(min)));
            } else if (min < 0)
                minVpTxt.setText("0.00");
        }
    }
}
