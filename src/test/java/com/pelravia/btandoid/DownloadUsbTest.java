/*
 * Drives the USB download screen end to end against an AcquisitionUnit that serves a prepared file
 * on a local port, with D2xxManager.port pointed at that port. Each download test builds the
 * served bytes and runs them through download(), which walks the menu, the screen and the Connect
 * button and waits for the screen to finish. The test then compares the written file with slices
 * of the served one. The last test points the port at a closed socket to check the path where no
 * device is found.
 */
package com.pelravia.btandoid;

import static com.pelravia.btandoid.DownloadWifiTest.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.ftdi.j2xx.D2xxManager;
import com.pelravia.btandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import unit.AcquisitionUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadUsbTest {

    /** Serves the file from the unit stand-in and downloads it as the kind, returning what was written. */
    private byte[] download(File served, int kind, String first, String last) throws Exception {
        // D2xxManager.port is static and is set before any screen is built, so the Connect click
        // below reaches this unit; every test that connects sets it afresh.
        AcquisitionUnit unit = new AcquisitionUnit(served, 0);
        D2xxManager.port = unit.getPort();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(main).clickMenuItem(R.id.download_usb);
            // The screen is started from the main menu so it receives the intent MainActivity
            // builds rather than a bare one.
            Intent intent = shadowOf(main).getNextStartedActivity();
            DownloadUsbActivity screen = Robolectric.buildActivity(DownloadUsbActivity.class, intent).setup().get();
            // kind is the id of the view choosing the download format, for example R.id.kindPro;
            // it is clicked before the range is typed and Connect is pressed.
            screen.findViewById(kind).performClick();
            ((EditText) screen.findViewById(R.id.FirstPointTxt)).setText(first);
            ((EditText) screen.findViewById(R.id.LastPointTxt)).setText(last);
            screen.findViewById(R.id.ConnectTglBtn).performClick();
            // The download runs off the main thread and posts back, so runUntil idles the looper
            // until the screen calls finish, failing after 60 s.
            runUntil(() -> screen.isFinishing(), 60000);

            // The result constants come from DownloadWifiActivity: both download screens report
            // through the same FILE_OK code and FILE_SAVE extra.
            assertEquals(DownloadWifiActivity.FILE_OK, shadowOf(screen).getResultCode());
            String path = shadowOf(screen).getResultIntent().getStringExtra(DownloadWifiActivity.FILE_SAVE);
            // The saved file must keep the served file's extension, e.g. .bin for usb.bin or .r1m
            // for usb.r1m.
            assertEquals(served.getName().substring(served.getName().lastIndexOf('.')), path.substring(path.lastIndexOf('.')));
            return Files.readAllBytes(new File(path).toPath());
        } finally {
            // Closing in finally frees the port even when an assertion above fails.
            unit.close();
        }
    }

    /**
     * Concatenates the parts in order and writes them under unit/ in external storage, creating
     * the folder first; four filled(58, n) parts give a 232-byte file.
     */
    private static File file(String name, byte[]... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.write(part);
        File file = new File(Environment.getExternalStorageDirectory(), "unit/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    /**
     * Returns size bytes all set to the low eight bits of value; filled(58, 3) is 58 bytes of 3.
     */
    private static byte[] filled(int size, int value) {
        byte[] b = new byte[size];
        Arrays.fill(b, (byte) value);
        return b;
    }

    @Test
    public void proDownloadWritesTheRecordsOfTheRange() throws Exception {
        // Three records numbered 1 to 3 with rho 10, 20 and 30; only the second and third fall in
        // the range 2 to 3.
        byte[] r1 = SurveyFiles.line(1, 0, 3, 1, 2, 10, 1, 5, 100, 0);
        byte[] r2 = SurveyFiles.line(2, 0, 3, 1, 2, 20, 2, 5, 100, 0);
        byte[] r3 = SurveyFiles.line(3, 0, 3, 1, 2, 30, 3, 5, 100, 0);
        File served = SurveyFiles.write(new File(Environment.getExternalStorageDirectory(), "unit/usb.bin"), r1, r2, r3);

        byte[] written = download(served, R.id.kindPro, "2", "3");

        // The 8-byte header is taken over from the served file and is followed by whole 284-byte
        // records: 8 + 2 × 284 = 576.
        assertArrayEquals(Arrays.copyOfRange(Files.readAllBytes(served.toPath()), 0, 8), Arrays.copyOf(written, 8));
        assertArrayEquals(r2, Arrays.copyOfRange(written, 8, 292));
        assertArrayEquals(r3, Arrays.copyOfRange(written, 292, 576));
        assertEquals(576, written.length);
    }

    @Test
    public void r1rDownloadWritesTheUnitsRecords() throws Exception {
        // Four 58-byte records, each filled with its own number so a misplaced slice shows.
        File served = file("usb.r1r", filled(58, 1), filled(58, 2), filled(58, 3), filled(58, 4));

        byte[] written = download(served, R.id.kindR1r, "1", "4");

        // Records 1 to Stop-1 are fetched.
        assertArrayEquals(Arrays.copyOf(Files.readAllBytes(served.toPath()), 3 * 58), written);
    }

    /**
     * Builds one datafile: a two-byte 0xA5 0xA5 mark, then a 36-byte little-endian profile holding
     * the measure count as a short at offset 4, the device count at 16 and the title from 18, then
     * 8 bytes per device and 18 per measure. With 3 devices and 2 measures that is 2 + 36 + 24 +
     * 36 = 98 bytes.
     */
    private static byte[] datafile(int devices, int measures, String title) {
        ByteBuffer profile = ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN);
        profile.putShort(4, (short) measures).putShort(16, (short) devices);
        profile.position(18);
        // getBytes uses the platform charset; the ten-character ASCII titles used here take 10 of
        // the 18 bytes left after offset 18.
        profile.put(title.getBytes());
        // The default byte order of f does not matter because only whole arrays are put into it.
        ByteBuffer f = ByteBuffer.allocate(2 + 36 + 8 * devices + 18 * measures);
        f.put(new byte[]{(byte) 0xA5, (byte) 0xA5}).put(profile.array());
        for (int i = 0; i < devices; i++)
            f.put(filled(8, 0x10 + i));
        for (int i = 0; i < measures; i++)
            f.put(filled(18, 0x40 + i));
        return f.array();
    }

    @Test
    public void r1mDownloadWritesTheDatafilesAsTheUnitSentThem() throws Exception {
        File served = file("usb.r1m", datafile(3, 2, "LINE-1    "), datafile(2, 4, "LINE-2    "));

        // The range fields hold 0 and 0, yet the whole served file is expected back.
        byte[] written = download(served, R.id.kindR1m, "0", "0");

        // The written bytes must equal the served ones exactly, so the datafiles are kept as sent.
        assertArrayEquals(Files.readAllBytes(served.toPath()), written);
    }

    @Test
    public void anR1mDatafileWithoutMeasuresLeavesTheNextOneWhole() throws Exception {
        // The middle datafile has no measures and ends after its two device blocks at 54 bytes;
        // the third, 2 + 36 + 16 + 72 = 126 bytes, must still arrive whole.
        File served = file("empty.r1m", datafile(3, 2, "LINE-1    "), datafile(2, 0, "EMPTY     "),
                datafile(2, 4, "LINE-2    "));

        byte[] written = download(served, R.id.kindR1m, "0", "0");

        assertArrayEquals(Files.readAllBytes(served.toPath()), written);
    }

    @Test
    public void withNoUnitThereIsNoDevice() throws Exception {
        // Binding port 0 gets a free port from the system, and closing the socket at once leaves
        // nothing listening on it.
        try (ServerSocket free = new ServerSocket(0)) {
            D2xxManager.port = free.getLocalPort();
        }
        // Built without an intent, since the connect attempt fails before any download.
        DownloadUsbActivity screen = Robolectric.buildActivity(DownloadUsbActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.FirstPointTxt)).setText("1");
        ((EditText) screen.findViewById(R.id.LastPointTxt)).setText("2");
        screen.findViewById(R.id.ConnectTglBtn).performClick();
        // A single idle is enough here because the no-device toast is expected without waiting on
        // another thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.no_device), ShadowToast.getTextOfLatestToast());
        // A failed connect keeps the screen open.
        assertFalse(screen.isFinishing());
    }
}
