/*
 * Drives the main screen through its menu into the value-filter and spacing screens and checks
 * what they leave in MainActivity's static state: the rows, the filter bounds, MidPoint and Rho.
 * Before each test the static rows and open file are reset, and a three-record survey file is
 * written and opened. screen() opens a screen from a menu item; returnTo() hands that screen's
 * result back to the main activity, which is when the rows change.
 */
package com.pelravia.btandoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.pelravia.btandroid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FilterAndSpacingTest {

    private MainActivity main;

    @Before
    public void openThreeRecords() throws Exception {
        // The rows and the open file are static, so they are cleared before each test; without
        // this, one test's edits would carry into the next.
        MainActivity.rows = new ArrayList<Line>();
        MainActivity.openFile = null;
        main = MainActivityTest.openThroughMenu(SurveyFiles.write(
                new File(Environment.getExternalStorageDirectory(), "Syscal/three.bin"),
                SurveyFiles.line(1, 0, 3, 1, 2, 10, 1, 5, 100, 0),
                SurveyFiles.line(2, 0, 3, 1, 2, 20, 2, -4, 100, 0),
                SurveyFiles.line(3, 0, 3, 1, 2, 30, 3, 5, 100, 0)));
    }

    private <T extends Activity> T screen(int menuItem, Class<T> type) {
        shadowOf(main).clickMenuItem(menuItem);
        // The screen is built from the intent the menu click started, so it gets the same extras
        // it would get on a device.
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void set(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void returnTo(Activity screen) {
        // A result is delivered only once the screen has finished; the result code and intent are
        // then handed to the main activity.
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aRhoFilterUnchecksJustTheRowOutsideAndAbsVpKeepsNegativeVp() {
        FilterValueActivity filter = screen(R.id.filter, FilterValueActivity.class);
        // The minimum rho field starts at the lowest rho in the file, shown with two decimals.
        assertEquals("10.00", text(filter, R.id.MinRhoTxt));
        set(filter, R.id.MinRhoTxt, "15");
        set(filter, R.id.MinVpTxt, "-5");
        set(filter, R.id.MaxVpTxt, "-2");
        // Ticking abs Vp turns the range -5..-2 into 2..5, so row 1, with a Vp of -4, has |Vp| = 4
        // inside the range and stays checked.
        filter.findViewById(R.id.absVp).performClick();
        assertEquals("2.0", text(filter, R.id.MinVpTxt));
        assertEquals("5.0", text(filter, R.id.MaxVpTxt));
        filter.findViewById(R.id.okBtn).performClick();
        returnTo(filter);

        // Only row 0, with rho 10 below the new minimum of 15, is unchecked.
        assertFalse(MainActivity.rows.get(0).isCheck());
        assertTrue(MainActivity.rows.get(1).isCheck());
        assertTrue(MainActivity.rows.get(2).isCheck());
        // The info line counts the checked rows against all rows.
        assertEquals("Data : 2 / 3", text(main, R.id.infoData));
    }

    @Test
    public void aFilterWithBadFieldsSaysWhyAndChangesNothing() {
        FilterValueActivity filter = screen(R.id.filter, FilterValueActivity.class);
        set(filter, R.id.MinRhoTxt, "50");
        filter.findViewById(R.id.okBtn).performClick();
        // A minimum of 50 above the largest rho is refused with its own message.
        assertEquals(filter.getString(R.string.min_rho_must_be_less_than_max_rho), ShadowToast.getTextOfLatestToast());

        set(filter, R.id.MaxDevTxt, "");
        filter.findViewById(R.id.okBtn).performClick();
        assertEquals(filter.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());

        // A lone sign is no number: the same toast, no crash. Ticking abs Vp beside an emptied
        // Vp field leaves the fields as they are.
        set(filter, R.id.MaxDevTxt, "1");
        set(filter, R.id.MinMppTxt, "-");
        // The toast count proves a new toast appears, rather than finding the earlier one again.
        int toasts = ShadowToast.shownToastCount();
        filter.findViewById(R.id.okBtn).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(filter.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        set(filter, R.id.MinVpTxt, "");
        filter.findViewById(R.id.absVp).performClick();
        assertEquals("", text(filter, R.id.MinVpTxt));

        assertFalse(filter.isFinishing());
        // After every refusal the screen stays open and the stored minimum rho keeps its value of
        // 10.
        assertEquals(10, MainActivity.userMinRho, 0);
    }

    @Test
    public void incrementFromRowOneLeavesRowZero() {
        ModifySpacingActivity spacing = screen(R.id.modify_spacing, ModifySpacingActivity.class);
        for (int i = 1; i <= 4; i++)
            set(spacing, spacing.getResources().getIdentifier("spa" + i + "Value", "id", spacing.getPackageName()), "1");
        spacing.findViewById(R.id.checkboxFrom).performClick();
        set(spacing, R.id.xfrom, "1");
        set(spacing, R.id.yfrom, "0");
        set(spacing, R.id.zfrom, "0");
        spacing.findViewById(R.id.ok).performClick();
        returnTo(spacing);

        // Row 0 keeps its raw text "0", while rows from row 1 on are rewritten as formatted
        // numbers.
        assertEquals("0", MainActivity.rows.get(0).getSpa1());
        assertEquals("1.0", MainActivity.rows.get(1).getSpa1());
        assertEquals("4.0", MainActivity.rows.get(2).getSpa2());
        assertEquals(1.5, MainActivity.MidPoint[0], 1e-9);
        assertEquals(2.5, MainActivity.MidPoint[1], 1e-9);
        // Rho is left alone because recompute was not ticked.
        assertEquals("10", MainActivity.rows.get(0).getRho());
    }

    @Test
    public void okWithAnEmptyFromFieldKeepsTheScreenAndTheRows() {
        ModifySpacingActivity spacing = screen(R.id.modify_spacing, ModifySpacingActivity.class);
        spacing.findViewById(R.id.checkboxFrom).performClick();
        set(spacing, R.id.xfrom, "1");
        set(spacing, R.id.yfrom, "");
        spacing.findViewById(R.id.ok).performClick();

        // An empty from field keeps the screen open and leaves the rows unchanged.
        assertFalse(spacing.isFinishing());
        assertEquals("0", MainActivity.rows.get(0).getSpa1());
    }

    @Test
    public void multiplyWithRecomputeGivesRhoByTheGeometricFactor() {
        ModifySpacingActivity spacing = screen(R.id.modify_spacing, ModifySpacingActivity.class);
        spacing.findViewById(R.id.checkboxMultiply).performClick();
        for (int i = 1; i <= 4; i++)
            set(spacing, spacing.getResources().getIdentifier("spa" + i + "Value", "id", spacing.getPackageName()), "2");
        spacing.findViewById(R.id.recomputeRho).performClick();
        spacing.findViewById(R.id.ok).performClick();
        returnTo(spacing);

        // A 0, B 6, M 2, N 4: 1/2 - 1/4 - 1/4 + 1/2 gives K = 4 pi; rho = K x 5 / 100.
        assertEquals("6.0", MainActivity.rows.get(0).getSpa2());
        // 4 pi x 5 / 100 = 0.628, shown as 0.63; row 1's Vp of -4 gives 4 pi x -4 / 100 = -0.503,
        // shown as -0.5.
        assertEquals("0.63", MainActivity.rows.get(0).getRho());
        assertEquals("-0.5", MainActivity.rows.get(1).getRho());
        // The new rho reaches both the static Rho array and the table cell on the main screen.
        assertEquals(0.63, MainActivity.Rho[0], 1e-9);
        assertEquals("0.63", MainActivityTest.cell(main, 0, R.id.rho));
    }
}
