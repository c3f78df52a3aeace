/*
 * Checks CSV export from both places it is offered: the table on MainActivity and the menu of
 * DownloadWifiActivity. Each test writes a survey file and reaches the export through menus and
 * the file dialog. It then waits with runUntil for the CSV or the status text and reads the result
 * line by line. The table statics are reset before each test, and the download path clears
 * AsyncExport's column choices before picking from the dialog.
 */
package com.pelravia.btandoid;

import static com.pelravia.btandoid.DownloadWifiTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravia.btandroid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @Before
    public void emptyTable() {
        // rows and openFile are statics that would otherwise carry the previous test's table.
        MainActivity.rows = new ArrayList<Line>();
        MainActivity.openFile = null;
    }

    private static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath());
    }

    @Test
    public void theTableExportsItsCheckedRowsNumberedFromOne() throws Exception {
        File survey = SurveyFiles.write(new File(Environment.getExternalStorageDirectory(), "Syscal/table.bin"),
                SurveyFiles.line(1, 0, 3, 1, 2, 10, 1, 5, 100, 0),
                SurveyFiles.line(2, 0, 3, 1, 2, 20, 2, 5, 100, 0),
                SurveyFiles.line(3, 0, 3, 1, 2, 30, 3, 5, 100, 0));
        MainActivity main = MainActivityTest.openThroughMenu(survey);
        ListView list = main.findViewById(R.id.list);
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.check)).performClick();

        // Row 1's box was clicked just above, unticking the second record, which the export must
        // skip.
        shadowOf(main).clickMenuItem(R.id.export);
        // The export dialog opens in save mode, so the name is typed; the CSV lands next to the
        // survey file.
        MainActivityTest.answerFileDialog(main, "table.csv");
        File csv = new File(survey.getParent(), "table.csv");
        // Written off the main thread; three lines means the header plus the two ticked rows.
        runUntil(() -> csv.exists() && lines(csv).size() == 3, 10000);

        List<String> rows = lines(csv);
        assertEquals("#," + String.join(",", AsyncExport.tabList), rows.get(0));
        // The # column renumbers rows from 1; only a prefix is compared, so later columns go
        // unchecked.
        assertEquals("1,Dipole Dipole,0,3,1,2,10,0,1,0,5,100,0,", rows.get(1).substring(0, 41));
        // The third record (rho 30) becomes row 2 because the unticked row is skipped.
        assertEquals("2,Dipole Dipole,0,3,1,2,30,0,3,", rows.get(2).substring(0, 31));
    }

    /** Exports the named file from the download screen through its menu, dialog and column dialog. */
    private DownloadWifiActivity exportDownloaded(File file) throws Exception {
        // Built without an intent; the file to export is chosen through the dialog.
        DownloadWifiActivity screen = Robolectric.buildActivity(DownloadWifiActivity.class).setup().get();
        // Every column is cleared first, so the columns used come only from the dialog below.
        Arrays.fill(AsyncExport.selectedTypes, false);
        shadowOf(screen).clickMenuItem(R.id.export);
        MainActivityTest.answerFileDialog(screen, file.getName());

        AlertDialog columns = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = columns.getListView();
        // Taps entry 11 of the column list and confirms; the expected header in the next test
        // shows the columns this yields.
        items.performItemClick(items.getAdapter().getView(11, null, items), 11, 11);
        columns.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return screen;
    }

    @Test
    public void aDownloadedFileExportsTheChosenColumnsOfItsValidRecords() throws Exception {
        File file = SurveyFiles.write(new File(Environment.getExternalStorageDirectory(), "Syscal/dl.bin"),
                SurveyFiles.line(1, 0, 3, 1, 2, 10, 1, 5, 100, 0),
                SurveyFiles.record(2, 1, new float[4][3], 1, 1, 1, 1, 1, true),
                SurveyFiles.line(3, 0, 6, 2, 4, 30, 3.5f, -5, 200, 1));
        DownloadWifiActivity screen = exportDownloaded(file);
        File csv = new File(file.getParent(), "dl.csv");
        TextView status = screen.findViewById(R.id.sendCmd);
        // The status text reads export_terminated once the export has finished.
        runUntil(() -> status.getText().toString().equals(screen.getString(R.string.export_terminated)), 10000);

        // The record built by SurveyFiles.record is dropped and the rows are numbered 1 and 2. The
        // third record shows how line's arguments land: rho 30, M 3.5, Vp -5, In 200 and the last
        // argument 1 under Dev., while Sp stays 0.
        assertEquals(Arrays.asList("#,El-array,Spa.1,Spa.2,Spa.3,Spa.4,Rho ,Dev., M  ,Sp  ,Vp  ,In  ",
                "1,Dipole Dipole,0,3,1,2,10,0,1,0,5,100",
                "2,Dipole Dipole,0,6,2,4,30,1,3.5,0,-5,200"), lines(csv));
    }

    @Test
    public void aFileInAnotherLayoutEndsInTheExportError() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Syscal/bad.bin");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[400]);
        DownloadWifiActivity screen = exportDownloaded(file);
        TextView status = screen.findViewById(R.id.sendCmd);
        // The 400-byte file of zeros is not read as survey records, and runUntil fails the test
        // unless the status reaches export_error within 10 s.
        runUntil(() -> status.getText().toString().equals(screen.getString(R.string.export_error)), 10000);
    }
}
