/*
 * Covers opening a survey file into MainActivity's table and the level arithmetic behind its
 * graphs. It also holds helpers the other screen tests call: surveyFile() writes a three-record
 * file, answerFileDialog() plays the user in FileDialogActivity and delivers its result,
 * openThroughMenu() opens a file through the menu, and cell() reads one table cell. MainActivity
 * keeps its rows, open file, midpoints and report points in statics. A later activity therefore
 * shows what an earlier one loaded, and each test clears the table first.
 */
package com.pelravia.btandoid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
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
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app keeps its table in statics, which outlive a test. */
    @Before
    public void emptyTable() {
        MainActivity.rows = new ArrayList<Line>();
        MainActivity.openFile = null;
    }

    static File surveyFile(String name) throws Exception {
        // Records 1 and 3 are valid lines; record 2 comes from SurveyFiles.record and the table
        // leaves it out, so each opened copy shows two rows.
        return SurveyFiles.write(new File(Environment.getExternalStorageDirectory(), "Syscal/" + name),
                SurveyFiles.line(1, 0, 3, 1, 2, 120.5f, 3.25f, 50, 100, 0.5f),
                SurveyFiles.record(2, 1, new float[4][3], 1, 1, 1, 1, 1, true),
                SurveyFiles.line(3, 0, 6, 2, 4, 80, 4.5f, -20, 200, 1.5f));
    }

    /**
     * Answers the file dialog that the caller just started, as a user does: in open mode a tap
     * on the named file, in save mode the name typed and OK.
     */
    static void answerFileDialog(Activity caller, String name) {
        // The dialog must be the activity the caller just started; its intent is also what carries
        // the result back.
        Intent dialogIntent = shadowOf(caller).getNextStartedActivity();
        assertEquals(FileDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        FileDialogActivity dialog = Robolectric.buildActivity(FileDialogActivity.class, dialogIntent).setup().get();
        // SELECTION_MODE 0 is save mode; a missing extra defaults to 1 and is handled as open
        // mode.
        if (dialogIntent.getIntExtra("SELECTION_MODE", 1) == 0) {
            ((TextView) dialog.findViewById(R.id.fileName)).setText(name);
            dialog.findViewById(R.id.okFile).performClick();
        } else {
            ListView files = dialog.findViewById(R.id.files);
            // Every item equal to the name is tapped; if none matches, nothing is tapped and the
            // finishing check below fails.
            for (int i = 0; i < files.getAdapter().getCount(); i++)
                if (files.getAdapter().getItem(i).equals(name))
                    shadowOf(files).performItemClick(i);
        }
        assertTrue(dialog.isFinishing());
        // Feeds the dialog's result to the caller as the system would when the dialog closes.
        shadowOf(caller).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    /** Opens the file through the menu and the file dialog. */
    static MainActivity openThroughMenu(File file) {
        // A fresh MainActivity each call, though the table it shows lives in statics.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.open);
        answerFileDialog(main, file.getName());
        return main;
    }

    static String cell(MainActivity main, int row, int id) {
        ListView list = main.findViewById(R.id.list);
        // Binds the row with no view to recycle, so each call inflates and fills a new row.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void openShowsTheValidRecordsAsATable() throws Exception {
        MainActivity main = openThroughMenu(surveyFile("open.bin"));

        ListView list = main.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("120.5", cell(main, 0, R.id.rho));
        assertEquals("3.25", cell(main, 0, R.id.m));
        assertEquals("3", cell(main, 0, R.id.spa2));
        assertEquals("Dipole Dipole", cell(main, 1, R.id.elArray));
        assertEquals("80", cell(main, 1, R.id.rho));
        assertEquals("Data : 2 / 2", ((TextView) main.findViewById(R.id.infoData)).getText().toString());
    }

    @Test
    public void aColumnUntickedForAnExportComesBackOnRecycledRows() throws Exception {
        MainActivity main = openThroughMenu(surveyFile("columns.bin"));
        ListView list = main.findViewById(R.id.list);
        // Index 5 of the export choices is the rho column; unticked, it gets zero width on a
        // freshly bound row.
        AsyncExport.selectedTypes[5] = false;
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(0, row.findViewById(R.id.rho).getLayoutParams().width);

        AsyncExport.selectedTypes[5] = true;
        // Rebinding row 1 into the recycled view must restore the width as well as set the new
        // text.
        row = list.getAdapter().getView(1, row, list);
        assertTrue(row.findViewById(R.id.rho).getLayoutParams().width != 0);
        assertEquals("80", ((TextView) row.findViewById(R.id.rho)).getText().toString());
    }

    @Test
    public void aFileInAnotherLayoutIsRefusedAndTheTableStays() throws Exception {
        MainActivity main = openThroughMenu(surveyFile("kept.bin"));
        File other = new File(Environment.getExternalStorageDirectory(), "Syscal/other.bin");
        // A 300-byte file that MainActivity does not take as a survey download.
        java.nio.file.Files.write(other.toPath(), new byte[300]);

        // The new activity still lists kept.bin's two rows, since the table lives in statics and
        // the refused file did not replace it.
        MainActivity again = openThroughMenu(other);

        assertEquals(2, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not a survey download file"));
    }

    @Test
    public void levelsFollowTheReportPointOfTheElectrodesTakingPart() throws Exception {
        openThroughMenu(surveyFile("levels.bin"));
        // A=0 B=3 M=1 N=2: distances AM 1, AN 2, BM 2, BN 1 give 0.75; the second is twice as wide.
        assertArrayEquals(new double[]{1.5, 3}, MainActivity.MidPoint, 1e-9);
        assertArrayEquals(new double[]{0.75, 1.5}, MainActivity.ReportPoint, 1e-9);

        // Each row holds twelve values, of which only the first four, A, B, M and N, are set.
        float[][] spa = new float[3][12];
        spa[0] = new float[]{0, 3, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0};
        spa[1] = new float[]{0, 6, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0};
        spa[2] = new float[]{0, 99, 1, 99, 0, 0, 0, 0, 0, 0, 0, 0};
        // Pole-pole by its index leaves B and N out: AM = 1 gives 0.5, level 10.
        String[] el = {"Dipole Dipole", "Dipole Dipole", "2"};
        // The third row's array is given as the ordinal of POLE_POLE, so its B and N values of 99
        // play no part.
        el[2] = String.valueOf(AsyncExport.elArrayEnum.POLE_POLE.ordinal());
        boolean[] check = {true, true, true};

        // Levels come out as 20 times the report point, ascending: 0.5 gives 10, 0.75 gives 15 and
        // 1.5 gives 30. An unchecked row adds no level, and a count of 1 looks only at the first
        // row.
        assertArrayEquals(new int[]{10, 15, 30}, MainActivity.tabLevel(spa, el, check, 3));
        assertArrayEquals(new int[]{15, 30}, MainActivity.tabLevel(spa, el, new boolean[]{true, true, false}, 3));
        assertArrayEquals(new int[]{15}, MainActivity.tabLevel(spa, el, check, 1));
        // Selecting level 30 with false unticks just the row on that level; with true, starting
        // with that row already unticked, every row ends unticked.
        assertTrue(Arrays.equals(new boolean[]{true, false, true},
                MainActivity.selectLevel(spa, el, check, 3, 30, false)));
        assertTrue(Arrays.equals(new boolean[]{false, false, false},
                MainActivity.selectLevel(spa, el, new boolean[]{true, false, true}, 3, 30, true)));
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("V 1.0", ((TextView) about.findViewById(R.id.numberVersion)).getText().toString());
        // The release line shows the SDK release Robolectric runs under.
        assertEquals("Android " + Build.VERSION.RELEASE,
                ((TextView) about.findViewById(R.id.android_release_v)).getText().toString());
    }
}
