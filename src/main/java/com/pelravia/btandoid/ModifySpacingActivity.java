/*
 * Lets the user shift or scale the twelve spacing values of every row in the shared
 * MainActivity.rows list, either by adding a value or by multiplying by one. onCreate finds the
 * twelve input fields by name and wires the mode radio group so that each switch resets the
 * fields. It also restores anything saved by onSaveInstanceState. OK edits the rows in place,
 * returns MODIF_SPA with a RECOMPUTE_RHO flag and finishes, while Cancel finishes and leaves the
 * rows untouched. Fields 1–4, 5–8 and 9–12 form x, y and z groups, and each group has its own
 * starting row index.
 */
package com.pelravia.btandoid;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelravia.btandroid.R;

public class ModifySpacingActivity extends AppCompatActivity {
    /**
     * Passed as the result code to setResult, so the caller compares it against resultCode rather
     * than the request code.
     */
    public static final int    MODIF_SPA    = 200;
    /**
     * Used both as the result extra key and as a saved-state key, so the caller reads the checkbox
     * value under this name.
     */
    public static final String RECOMPUTE_RHO = "recompute rho";

    /**
     * These keys are private to the save and restore pair, so onSaveInstanceState and the restore
     * branch of onCreate must agree on them.
     */
    private static final String VALUES_SPA = "values spa";
    private static final String INCREMENT = "increment";
    private static final String FROM = "from";
    private static final String FROM_X = "from x";
    private static final String FROM_Y = "from y";
    private static final String FROM_Z = "from z";

    private TextView      title;
    private TextView      values;
    private CheckBox      recomputeRho;
    private CheckBox      from;
    private EditText      fromx;
    private EditText      fromy;
    private EditText      fromz;
    /**
     * Slot i holds the field with id spa(i+1)Value, so slot 0 is spa1 and pairs with row.getSpa1()
     * in the OK handler.
     */
    private EditText[]    spa;
    private RadioGroup    function;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.modify_spacing);

        // Keeps the soft keyboard hidden when the screen opens, even though it is full of EditText
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        spa           = new EditText[12];
        for (int i = 0; i < 12; i++) {
            String id;
            // Ids are resolved from strings at runtime, so the layout must define spa1Value
            // through spa12Value and spa1 through spa12 under these exact names.
            id         = "spa" + (i + 1) + "Value";
            spa[i]     = findViewById(getResources().getIdentifier(id, "id", getPackageName()));

            id         = "spa" + (i+1);
            String x = "x";
            // Picks the axis letter for the label: i 0–3 gives x, 4–7 gives y and 8–11 gives z.
            // For example, i=5 formats x_spacing with "y" and 6.
            if(i > 3 && i < 8){
                x = "y";
            }
            else if(i >= 8){
                x = "z";
            }
            ((TextView)findViewById(getResources().getIdentifier(id, "id", getPackageName()))).setText(getString(R.string.x_spacing, x, i + 1));
        }

        title         = findViewById(R.id.titleCol1);
        values        = findViewById(R.id.titleCol2);
        recomputeRho  = findViewById(R.id.recomputeRho);
        from          = findViewById(R.id.checkboxFrom);
        fromx         = findViewById(R.id.xfrom);
        fromy         = findViewById(R.id.yfrom);
        fromz         = findViewById(R.id.zfrom);
        function      = findViewById(R.id.function);
        // Switching mode overwrites all twelve fields with that mode's identity value, 0 or 1, so
        // any typed values are lost.
        function.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if(checkedId == R.id.checkboxIncrement){
                    increment();
                }
                else{
                    multiply();
                }
            }
        });

        Button ok     = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "from" unchecked the minimums stay 0 and every row is changed. When
                // checked, all three fields must hold integers or OK does nothing.
                int minX = 0;
                int minY = 0;
                int minZ = 0;
                // Reads the same views as the from and fromx to fromz fields, looked up again by
                // id.
                if(((CheckBox)findViewById(R.id.checkboxFrom)).isChecked()) {
                    try {
                     minX = Integer.parseInt((((EditText)findViewById(R.id.xfrom)).getText().toString()));
                     minY = Integer.parseInt((((EditText)findViewById(R.id.yfrom)).getText().toString()));
                     minZ = Integer.parseInt((((EditText)findViewById(R.id.zfrom)).getText().toString()));
                    } catch (NumberFormatException e) {
                        return;
                    }
                }

                // The loop index is the row position, and each group is changed only once i
                // reaches that group's minimum. For example, with minY=3 the y spacings of rows
                // 0–2 stay as they were. Values are stored as strings and rewritten with
                // String.valueOf(double), so "2" becomes "2.0".
                for(int i = 0; i < MainActivity.rows.size(); i++){
                    Line row = MainActivity.rows.get(i);
                    // The mode is read from the radio group on every row. As an example, with spa1
                    // at 2.5 and field 0.5, increment gives 3.0, while multiply with field 2 gives
                    // 5.0.
                    if(function.getCheckedRadioButtonId() == R.id.checkboxIncrement){
                        if(minX <= i){
                            row.setSpa1(String.valueOf(Double.parseDouble(row.getSpa1()) + Double.parseDouble(spa[0].getText().toString())));
                            row.setSpa2(String.valueOf(Double.parseDouble(row.getSpa2()) + Double.parseDouble(spa[1].getText().toString())));
                            row.setSpa3(String.valueOf(Double.parseDouble(row.getSpa3()) + Double.parseDouble(spa[2].getText().toString())));
                            row.setSpa4(String.valueOf(Double.parseDouble(row.getSpa4()) + Double.parseDouble(spa[3].getText().toString())));
                        }
                        if(minY <= i){
                            row.setSpa5(String.valueOf(Double.parseDouble(row.getSpa5()) + Double.parseDouble(spa[4].getText().toString())));
                            row.setSpa6(String.valueOf(Double.parseDouble(row.getSpa6()) + Double.parseDouble(spa[5].getText().toString())));
                            row.setSpa7(String.valueOf(Double.parseDouble(row.getSpa7()) + Double.parseDouble(spa[6].getText().toString())));
                            row.setSpa8(String.valueOf(Double.parseDouble(row.getSpa8()) + Double.parseDouble(spa[7].getText().toString())));
                        }
                        if(minZ <= i){
                            row.setSpa9(String.valueOf(Double.parseDouble(row.getSpa9()) + Double.parseDouble(spa[8].getText().toString())));
                            row.setSpa10(String.valueOf(Double.parseDouble(row.getSpa10()) + Double.parseDouble(spa[9].getText().toString())));
                            row.setSpa11(String.valueOf(Double.parseDouble(row.getSpa11()) + Double.parseDouble(spa[10].getText().toString())));
                            row.setSpa12(String.valueOf(Double.parseDouble(row.getSpa12()) + Double.parseDouble(spa[11].getText().toString())));
                        }
                    }
                    else{
                        if(minX <= i){
                            row.setSpa1(String.valueOf(Double.parseDouble(row.getSpa1()) * Double.parseDouble(spa[0].getText().toString())));
                            row.setSpa2(String.valueOf(Double.parseDouble(row.getSpa2()) * Double.parseDouble(spa[1].getText().toString())));
                            row.setSpa3(String.valueOf(Double.parseDouble(row.getSpa3()) * Double.parseDouble(spa[2].getText().toString())));
                            row.setSpa4(String.valueOf(Double.parseDouble(row.getSpa4()) * Double.parseDouble(spa[3].getText().toString())));
                        }
                        if(minY <= i){
                            row.setSpa5(String.valueOf(Double.parseDouble(row.getSpa5()) * Double.parseDouble(spa[4].getText().toString())));
                            row.setSpa6(String.valueOf(Double.parseDouble(row.getSpa6()) * Double.parseDouble(spa[5].getText().toString())));
                            row.setSpa7(String.valueOf(Double.parseDouble(row.getSpa7()) * Double.parseDouble(spa[6].getText().toString())));
                            row.setSpa8(String.valueOf(Double.parseDouble(row.getSpa8()) * Double.parseDouble(spa[7].getText().toString())));
                        }
                        if(minZ <= i) {
                            row.setSpa9(String.valueOf(Double.parseDouble(row.getSpa9()) * Double.parseDouble(spa[8].getText().toString())));
                            row.setSpa10(String.valueOf(Double.parseDouble(row.getSpa10()) * Double.parseDouble(spa[9].getText().toString())));
                            row.setSpa11(String.valueOf(Double.parseDouble(row.getSpa11()) * Double.parseDouble(spa[10].getText().toString())));
                            row.setSpa12(String.valueOf(Double.parseDouble(row.getSpa12()) * Double.parseDouble(spa[11].getText().toString())));
                        }
                    }
                }

                // Only the rho flag travels in the Intent, because the spacing changes are already
                // visible to the caller through the shared static rows list.
                Intent data = new Intent();
                data.putExtra(RECOMPUTE_RHO, recomputeRho.isChecked());
                setResult(MODIF_SPA, data);
                ModifySpacingActivity.this.finish();
        }
        });

        Button cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller gets the default cancelled
                // result and the rows are unchanged.
                ModifySpacingActivity.this.finish();
            }
        });

        // A non-null bundle means the activity is being recreated, so the saved state is restored
        // instead of the defaults.
        if(bundle != null){
            // check() fires the listener, which resets every field to 0 or 1. The saved spacing
            // values must therefore be restored after this call, as they are below.
            function.check(bundle.getInt(INCREMENT));
            if(bundle.getInt(INCREMENT) == R.id.checkboxIncrement) {
                title .setText(R.string.increment_spacing);
                values.setText(R.string.values_of_increment);
            }
            else{
                title .setText(R.string.multiply_spacing);
                values.setText(R.string.multiply_by);
            }

            // This local array shadows the values TextView field inside this block.
            String[] values = bundle.getStringArray(VALUES_SPA);
            // Iterates over the saved array's length, which onSaveInstanceState sets to
            // spa.length, so it stays within the twelve slots.
            for(int i = 0; i < values.length; i++){
                spa[i].setText(values[i]);
            }

            recomputeRho.setChecked(bundle.getBoolean(RECOMPUTE_RHO));
            from.setChecked(bundle.getBoolean(FROM));
            fromx.setText(bundle.getString(FROM_X));
            fromy.setText(bundle.getString(FROM_Y));
            fromz.setText(bundle.getString(FROM_Z));
        }
        else{
            // On a fresh start the titles and fields are put into increment mode, with every field
            // set to 0.
            increment();
        }
    }

    @Override
    protected void onSaveInstanceState (Bundle bundle) {
        String[] values = new String[spa.length];

        for (int i = 0; i < spa.length; i++) {
            values[i] = spa[i].getText().toString();
        }

        bundle.putStringArray(VALUES_SPA, values);
        // Saves the checked button id itself, which onCreate passes straight back to
        // function.check().
        bundle.putInt(INCREMENT, function.getCheckedRadioButtonId());
        bundle.putBoolean(RECOMPUTE_RHO, recomputeRho.isChecked());
        bundle.putBoolean(FROM, from.isChecked());
        bundle.putString(FROM_X, fromx.getText().toString());
        bundle.putString(FROM_Y, fromy.getText().toString());
        bundle.putString(FROM_Z, fromz.getText().toString());
    }

    /**
     * Zero is the additive identity, so pressing OK without editing leaves every row unchanged.
     */
    private void increment(){
        title .setText(R.string.increment_spacing);
        values.setText(R.string.values_of_increment);

        for(int i = 0; i < spa.length; i++) {
            spa[i].setText("0");
        }
    }

    /**
     * One is the multiplicative identity, so pressing OK without editing leaves every row
     * unchanged.
     */
    private void multiply(){
        title .setText(R.string.multiply_spacing);
        values.setText(R.string.multiply_by);

        for(int i = 0; i < spa.length; i++) {
            spa[i].setText("1");
        }
    }

    /**
     * Enables the three starting-index fields exactly when the tapped checkbox is checked, and
     * disables them otherwise.
     */
    public void onFrom(View view){
        if(((CheckBox)view).isChecked()){
            findViewById(R.id.xfrom).setEnabled(true);
            findViewById(R.id.yfrom).setEnabled(true);
            findViewById(R.id.zfrom).setEnabled(true);
        }
        else{
            findViewById(R.id.xfrom).setEnabled(false);
            findViewById(R.id.yfrom).setEnabled(false);
            findViewById(R.id.zfrom).setEnabled(false);
        }
    }
}
