/*
 * Lets the user pick a file kind, a point range and a save path, then downloads over an FTDI USB
 * device. The toggle button drives the steps in order: CheckInputValue validates the input,
 * UsbConnect opens device 0 and runs autobaud off the UI thread, and on success AsyncDownload
 * passes the range, path and kind to portCom.downloadData. On success the screen returns FILE_OK
 * with the path under FILE_SAVE. The static syscalConnectedUsb flag tells the toggle whether to
 * connect or to cancel and leave.
 */
package com.pelravia.btandoid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;
import com.pelravia.btandoid.portCom.UsbPortCom;
import com.pelravia.btandroid.R;

import java.io.File;

/**
 * Downloads a file of the chosen kind (PRO, R1R, R1M) from the unit over the FTDI USB link and
 * returns FILE_OK with its path under FILE_SAVE, like the Wi-Fi screen.
 */
public class DownloadUsbActivity extends AppCompatActivity {

    /**
     * Set from the autobaud result. While it is true, a toggle click cancels the download and
     * finishes the screen instead of connecting again.
     */
    public static boolean syscalConnectedUsb = false;

    private FT_Device ftDev;
    private UsbPortCom portCom;
    /**
     * Filled by autoBaudConnect. The status line shows element 1, then the R.string.at text, then
     * element 0.
     */
    private final String[] BSpeedysName = new String[2];
    /**
     * Picked by the radio group (PRO by default). It sets the path's suffix, the file dialog's
     * filter and the kind that downloadData receives.
     */
    private MainActivity.TypeSyscalFile type = MainActivity.TypeSyscalFile.PRO;
    private TextView mSendCmdStatus;
    private ProgressBar prgBar;
    private TextView PointTxt;
    private TextView MemoryTxt;
    private EditText FirstPointTxt;
    private EditText LastPointTxt;
    private EditText FilePathTxt;
    private ToggleButton ConnectTglBtn;
    /**
     * Set by CheckInputValue and always ordered so IFirstPoint is at most ILastPoint.
     */
    private int IFirstPoint;
    private int ILastPoint;
    /**
     * Stays null until autobaud succeeds, since only the autobaud task's onPostExecute creates it.
     */
    private AsyncDownload Download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_usb);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDownloadUsb);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSendCmdStatus = (TextView) findViewById(R.id.sendCmd);
        prgBar = (ProgressBar) findViewById(R.id.progressBarDownload);
        PointTxt = (TextView) findViewById(R.id.PointTxt);
        MemoryTxt = (TextView) findViewById(R.id.MemoryTxt);
        FirstPointTxt = (EditText) findViewById(R.id.FirstPointTxt);
        LastPointTxt = (EditText) findViewById(R.id.LastPointTxt);
        FilePathTxt = (EditText) findViewById(R.id.FilePathTxt);
        ConnectTglBtn = (ToggleButton) findViewById(R.id.ConnectTglBtn);
        mSendCmdStatus.setText(R.string.stand_by);
        // As on the Wi-Fi screen, the static flag may still be set by an earlier instance.
        syscalConnectedUsb = false;

        // The default name is DEFAULT_NAME_STORE followed by eight digits (two each for month,
        // day, hour and minute) and the kind's suffix. mkdirs simply returns false if the
        // directory already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), DownloadWifiActivity.DEFAULT_DIR_STORE);
        dir.mkdirs();
        Time today = new Time();
        today.setToNow();
        FilePathTxt.setText(new File(dir, DownloadWifiActivity.DEFAULT_NAME_STORE + today.format("%m%d%H%M") + type.getSuffix()).getPath());

        ((RadioGroup) findViewById(R.id.fileKind)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // kindR1r maps to R1R and kindR1m to R1M; any other id falls back to PRO.
                type = checkedId == R.id.kindR1r ? MainActivity.TypeSyscalFile.R1R
                        : checkedId == R.id.kindR1m ? MainActivity.TypeSyscalFile.R1M : MainActivity.TypeSyscalFile.PRO;
                String St = FilePathTxt.getText().toString();
                // Only the text after the last dot is swapped, and only when that dot is not the
                // first character. For example, "a/b.c.txt" becomes "a/b.c" plus the new suffix. A
                // path with no dot keeps all of its text and just gains the suffix.
                if (St.lastIndexOf(".") > 0)
                    St = St.substring(0, St.lastIndexOf("."));
                FilePathTxt.setText(St + type.getSuffix());
            }
        });

        findViewById(R.id.changeDir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 50 must match the check in onActivityResult, or the chosen path is
                // ignored.
                Intent intent = new Intent(DownloadUsbActivity.this, FileDialogActivity.class);
                intent.putExtra("START_PATH", FilePathTxt.getText().toString());
                intent.putExtra("FILTER_FILE_EXTENSION", type.getSuffix());
                intent.putExtra("FILTER_FILE_EXTENSION_ONLY", 0);
                intent.putExtra("SELECTION_MODE", 0);
                startActivityForResult(intent, 50);
            }
        });

        ConnectTglBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click never leaves the button checked by itself. It only shows checked once
                // the autobaud task reports a connection.
                ConnectTglBtn.setChecked(false);
                if (syscalConnectedUsb) {
                    // Cancelling does not close the device here; onDestroy does that once the
                    // screen finishes.
                    Download.cancel(true);
                    finish();
                } else if (CheckInputValue()) {
                    UsbConnect();
                } else {
                    new AlertDialog.Builder(v.getContext()).setTitle(R.string.ERROR)
                            .setMessage(R.string.invalid_data_input)
                            .setPositiveButton(R.string.ok, null).create().show();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog or any other request leaves the path as it was.
        if (requestCode == 50 && resultCode == RESULT_OK)
            FilePathTxt.setText(data.getStringExtra("RESULT_PATH"));
    }

    /**
     * Returns false if either field is not an integer, including an empty field. Reversed bounds
     * are swapped, so 40 and 10 become 10 and 40. After that, the result depends only on whether
     * the path is blank.
     */
    private boolean CheckInputValue() {
        try {
            IFirstPoint = Integer.parseInt(FirstPointTxt.getText().toString());
            ILastPoint = Integer.parseInt(LastPointTxt.getText().toString());
        } catch (NumberFormatException e) {
            return false;
        }
        if (IFirstPoint > ILastPoint) {
            int temp = IFirstPoint;
            IFirstPoint = ILastPoint;
            ILastPoint = temp;
        }
        return !FilePathTxt.getText().toString().trim().isEmpty();
    }

    private void UsbConnect() {
        // Only the first FTDI device is tried. If none opens, a toast is shown and nothing else
        // changes, so the toggle can be pressed again.
        ftDev = D2xxManager.getInstance(this).openByIndex(this, 0);
        if (ftDev == null) {
            Toast.makeText(this, R.string.no_device, Toast.LENGTH_LONG).show();
            return;
        }
        portCom = new UsbPortCom(ftDev);
        mSendCmdStatus.setText("Autobaud");
        // autoBaudConnect runs on a background thread, and onPostExecute returns to the UI thread
        // to update the views. The flag is set from the result before anything else, so a failed
        // autobaud leaves it false.
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                return portCom.autoBaudConnect(BSpeedysName);
            }

            @Override
            protected void onPostExecute(Boolean connected) {
                syscalConnectedUsb = connected;
                if (!connected) {
                    mSendCmdStatus.setText(R.string.stand_by);
                    return;
                }
                ConnectTglBtn.setChecked(true);
                mSendCmdStatus.setText(BSpeedysName[1] + " " + getString(R.string.at) + " " + BSpeedysName[0]);
                Download = new AsyncDownload(DownloadUsbActivity.this);
                // The two ints are boxed to Integer, and doInBackground casts the parameters back
                // in this order: first point, last point, file.
                Download.execute(IFirstPoint, ILastPoint, new File(FilePathTxt.getText().toString().trim()));
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // Runs whether or not a connection was made, as long as a device was opened.
        if (ftDev != null)
            ftDev.close();
        super.onDestroy();
    }

    private class AsyncDownload extends DownloadSyscalPro {

        AsyncDownload(Context context) {
            // The task talks to the unit through the same UsbPortCom that ran autobaud.
            super(DownloadUsbActivity.this.portCom, context);
        }

        @Override
        protected void onPreExecute() {
            // The range and path can't be edited while the download runs.
            FirstPointTxt.setEnabled(false);
            LastPointTxt.setEnabled(false);
            FilePathTxt.setEnabled(false);
        }

        @Override
        protected Boolean doInBackground(Object... Data) {
            // downloadData receives the task itself along with the absolute path and the file
            // kind.
            return portCom.downloadData((Integer) Data[0], (Integer) Data[1], ((File) Data[2]).getAbsolutePath(), this, type);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // The R1M download reports its stage as a text; the others report counts.
            if (values[0] instanceof String) {
                mSendCmdStatus.setText((String) values[0]);
                return;
            }
            // Non-text updates carry three counts. values[0] is the secondary progress, values[1]
            // is shown as memory, and values[2] is shown as data and is the main progress. %05d
            // pads to five digits, so 42 shows as 00042.
            prgBar.setMax(MaxPointTx);
            PointTxt.setText(String.format(getString(R.string.data) + ": %05d", (int) values[2]));
            MemoryTxt.setText(String.format(getString(R.string.memory) + ": %05d", (int) values[1]));
            prgBar.setSecondaryProgress((int) values[0]);
            prgBar.setProgress((int) values[2]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            FilePathTxt.setEnabled(true);
            // On failure the screen stays open, and the message reports that the file was partly
            // saved at the shown path.
            if (!success) {
                Toast.makeText(getApplicationContext(), getString(R.string.download_error) + " " +
                        getString(R.string.file_partially_save) + "\n" + FilePathTxt.getText(), Toast.LENGTH_LONG).show();
                mSendCmdStatus.setText(R.string.download_error);
                return;
            }
            Toast.makeText(getApplicationContext(), getString(R.string.download_terminated) +
                    " " + getString(R.string.file_save) + "\n" + FilePathTxt.getText(), Toast.LENGTH_LONG).show();
            // The path is trimmed the same way as the file passed to the download, so the caller
            // receives the name that was written.
            Intent data = new Intent();
            data.putExtra(DownloadWifiActivity.FILE_SAVE, FilePathTxt.getText().toString().trim());
            setResult(DownloadWifiActivity.FILE_OK, data);
            finish();
        }
    }
}
