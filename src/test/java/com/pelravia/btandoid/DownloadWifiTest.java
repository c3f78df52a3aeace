/*
 * Tests the Wi-Fi download screen against an AcquisitionUnit listening on loopback, with
 * WifiRfcommClient's static address and port pointed at it before each test. The @Before step
 * writes five survey records, starts the unit and opens DownloadWifiActivity from MainActivity's
 * menu, so a finished download can be handed back to MainActivity. Tests type a range through
 * connect() and answer the confirmation dialog. They then either wait with runUntil for the screen
 * to finish or check the invalid-input, settings and refused-connection paths. runUntil is also
 * used by the other screen tests in this package.
 */
package com.pelravia.btandoid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelravia.btandoid.portCom.WifiRfcommClient;
import com.pelravia.btandroid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import unit.AcquisitionUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadWifiTest {

    private AcquisitionUnit unit;
    private byte[][] records;
    private MainActivity main;
    private Intent screenIntent;
    private DownloadWifiActivity screen;

    /** Idles the main looper until the condition holds, as the app's threads post to it. */
    static void runUntil(Callable<Boolean> condition, long millis) throws Exception {
        // The deadline is checked only after a false condition, so a condition already true
        // returns without idling; once time runs out the assertion fails with "timed out".
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the app's worker threads time to post before the next idle.
            Thread.sleep(20);
        }
    }

    @Before
    public void unitAndScreen() throws Exception {
        // MainActivity.rows is static, so each test starts from an empty table.
        MainActivity.rows = new java.util.ArrayList<Line>();
        // Record 3 is built with SurveyFiles.record rather than line and is the one the 2-to-4
        // download leaves out; records 2 and 4 carry rho 20 and 40.
        records = new byte[][]{
                SurveyFiles.line(1, 0, 3, 1, 2, 10, 1, 5, 100, 0),
                SurveyFiles.line(2, 0, 3, 1, 2, 20, 2, 5, 100, 0),
                SurveyFiles.record(3, 1, new float[4][3], 1, 1, 1, 1, 1, true),
                SurveyFiles.line(4, 0, 3, 1, 2, 40, 4, 5, 100, 0),
                SurveyFiles.line(5, 0, 3, 1, 2, 50, 5, 5, 100, 0)};
        File served = SurveyFiles.write(new File(Environment.getExternalStorageDirectory(), "unit/served.bin"), records);
        unit = new AcquisitionUnit(served, 0);
        // These are statics read by the Wi-Fi client, so they must be set before any Connect
        // click.
        WifiRfcommClient.ipAddress = "127.0.0.1";
        WifiRfcommClient.portNumber = unit.getPort();

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.download_wifi);
        screenIntent = shadowOf(main).getNextStartedActivity();
        // Started from MainActivity's menu so that screenIntent can later carry the result back to
        // main.
        screen = Robolectric.buildActivity(DownloadWifiActivity.class, screenIntent).setup().get();
    }

    @After
    public void closeUnit() throws IOException {
        // Frees the unit's port after every test, failed ones included.
        unit.close();
    }

    /**
     * Fills both point fields exactly as given, empty strings included, then presses the Connect
     * toggle.
     */
    private void connect(String first, String last) {
        ((EditText) screen.findViewById(R.id.FirstPointTxt)).setText(first);
        ((EditText) screen.findViewById(R.id.LastPointTxt)).setText(last);
        screen.findViewById(R.id.ConnectTglBtn).performClick();
    }

    @Test
    public void downloadWritesTheRangeAndTheTableShowsIt() throws Exception {
        connect("2", "4");
        // A valid range raises a confirmation dialog, and the download starts only on its positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> screen.isFinishing(), 60000);

        assertEquals(DownloadWifiActivity.FILE_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra(DownloadWifiActivity.FILE_SAVE);
        byte[] written = Files.readAllBytes(new File(path).toPath());
        byte[] header = Arrays.copyOf(written, 8);
        // The 8-byte header written for the range is compared byte for byte.
        assertArrayEquals(new byte[]{3, 0, 0, 0, 4, 1, 0, 0}, header);
        // Two 284-byte records follow the header: records[1] and records[3], that is records 2 and
        // 4, with record 3 left out.
        assertEquals(8 + 2 * 284, written.length);
        assertArrayEquals(records[1], Arrays.copyOfRange(written, 8, 292));
        assertArrayEquals(records[3], Arrays.copyOfRange(written, 292, 576));

        // Hands the screen's result back to main as the system would, which loads the saved file
        // into main's table.
        shadowOf(main).receiveResult(screenIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ListView list = main.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 of the table is record 4, so its rho cell reads 40.
        assertEquals("40", MainActivityTest.cell(main, 1, R.id.rho));
    }

    @Test
    public void anEmptyPointFieldShowsTheInvalidDataDialog() throws Exception {
        // An empty first point is refused with the invalid-data dialog before any connection.
        connect("", "4");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.invalid_data_input), shadowOf(dialog).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the screen post its status reset, after which sendCmd reads stand_by.
        assertEquals(screen.getString(R.string.stand_by), ((TextView) screen.findViewById(R.id.sendCmd)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wifiTurnedOnInTheSettingsConnectsOnlyWithAValidRange() throws Exception {
        // Robolectric's WifiManager keeps whatever enabled flag the test sets.
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)
                screen.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // With Wi-Fi off, Connect opens the wireless settings screen.
        connect("", "");
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());

        wifi.setWifiEnabled(true);
        // Coming back from settings with Wi-Fi on, the empty range keeps the screen from
        // connecting, so the progress bar stays hidden.
        shadowOf(screen).receiveResult(settings, android.app.Activity.RESULT_OK, null);

        assertEquals(android.view.View.INVISIBLE, screen.findViewById(R.id.progressBar2).getVisibility());
    }

    @Test
    public void withNothingListeningTheScreenSaysSoAndStandsBy() throws Exception {
        // The port of a just-closed socket has nothing listening, so the connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            WifiRfcommClient.portNumber = free.getLocalPort();
        }
        connect("1", "5");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure is reported from another thread, so the test waits up to 10 s for the toast.
        runUntil(() -> "Unable to connect device".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(screen.getString(R.string.stand_by), ((TextView) screen.findViewById(R.id.sendCmd)).getText().toString());
        // No result intent means the screen reported no saved file.
        assertNull(shadowOf(screen).getResultIntent());
    }
}
