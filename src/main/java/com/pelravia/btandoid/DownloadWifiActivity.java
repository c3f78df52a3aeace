/*
 * Drives a Wi-Fi download of measurement points from a connected instrument into a file, then lets
 * the user export that file. The flow runs in order: the toggle button validates the point range
 * and path, confirms overwrite, and opens a WifiRfcommClient. The client reports back through
 * mHandler, whose device-name message starts auto-baud detection and then an AsyncDownload over
 * that same port. The progress callbacks update the bars and counters, and success returns the
 * saved path to the caller. The point bounds, target File and connection flag are fields shared
 * between the UI callbacks and the background tasks, so the validation in CheckInputValue must run
 * before a download starts.
 */
package com.pelravia.btandoid;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelravia.btandoid.portCom.PortCom;
import com.pelravia.btandoid.portCom.WifiRfcommClient;
import com.pelravia.btandroid.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadWifiActivity extends AppCompatActivity {

    public static final String FILE_SAVE = "file save";
    private static final String FIRST_POINT = "first point";
    private static final String LAST_POINT = "last point";
    // Message types sent from the port communication Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    // Key names received from the port communication Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    public static final String DEFAULT_NAME_STORE = "Res";
    public static final String DEFAULT_DIR_STORE = "/Syscal";
    public static final int FILE_OK = 1;
    public static final int REQUEST_DIRECTORY_OPENFILE = 4;
    public static final int REQUEST_DIRECTORY_EXPORTFILE = 5;
    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_WIFI = 2;
    public static final int SIZEOF_DATA = 260;
    public static final int MAX_MESURE = 48000;
    public static final int NEW_DATADOWNLOAD = 85;
    public static final int OLD_DATADOWNLOAD = 15;
    /**
     * Static, so it is shared with any other instance of this screen; onCreate resets it to false,
     * and the auto-baud task sets it once the instrument answers.
     */
    public static boolean syscalConnected = false;
    /**
     * Static copy of the latest downloaded-data count, written by AsyncDownload.onProgressUpdate
     * from progress value index 2.
     */
    public static int DataPoint;
    private PortCom portCom = null;
    /**
     * Two-slot result array filled by portCom.autoBaudConnect; slot 1 is shown before the "at"
     * word and slot 0 after it, and both must be non-empty before a download is started.
     */
    private String BSpeedysName[] = new String[2];
    private ImageView iconWifi;
    private TextView nameWifi;
    private TextView mSendCmdStatus;
    private ProgressBar prgBar;
    private ProgressBar PrgBarxx;
    private TextView PointTxt;
    private TextView TimeTxt;
    private TextView MemoryTxt;
    private EditText FirstPointTxt;
    private EditText LastPointTxt;
    private TextView FilePathTxt;
    private ToggleButton ConnectTglBtn;
    private File FilePath;
    /**
     * Lower and upper bounds of the download range, set only by CheckInputValue and passed as the
     * first two arguments of AsyncDownload.execute.
     */
    private Integer IFirstPoint;
    private Integer ILastPoint;
    private AsyncDownload Download;
    private AsyncExport ExportFile;
    private WifiManager wifiMgr;
    // The Handler that gets information back from the Wifi communication client

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    // arg1 carries the ordinal of the client's State enum, so each case compares
                    // against ordinal() rather than the enum constant.
                    if (msg.arg1 == WifiRfcommClient.State.STATE_CONNECTED.ordinal()) {
                        Log.d("CONNECTED", "connected");
                    } else if (msg.arg1 == WifiRfcommClient.State.STATE_CONNECTING.ordinal()) {
                        Log.d("CONNECTING", "connecting");
                        mSendCmdStatus.setText("Autobaud");
                    } else if (msg.arg1 == WifiRfcommClient.State.STATE_NONE.ordinal()) {
                        Log.d("NOT_CONNECTED", "not connected");
                        mSendCmdStatus.setText(R.string.stand_by);
                        PrgBarxx.setVisibility(View.INVISIBLE);
                    }
                    break;
                // The device-name message marks the link as up: the toggle is shown checked, the
                // busy spinner is hidden, and syscalConnect begins auto-baud detection and the
                // download.
                case MESSAGE_DEVICE_NAME:
                    Log.d("MESSAGE_DEVICE_NAME", "ok");

                    ConnectTglBtn.setChecked(true);
                    PrgBarxx.setVisibility(View.INVISIBLE);
                    ConnectTglBtn.requestFocusFromTouch();
                    syscalConnect();
                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_wifi);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setting toolbar as your action bar - Here toolbar act as actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDownloadWifi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Create the Wifi communication client
        portCom = new WifiRfcommClient(this.getApplicationContext(), mHandler);
        Download = new AsyncDownload(this);

        mSendCmdStatus = (TextView) findViewById(R.id.sendCmd);

        prgBar = (ProgressBar) findViewById(R.id.progressBarDownload);
        ConnectTglBtn = (ToggleButton) findViewById(R.id.ConnectTglBtn);

        PointTxt = (TextView) findViewById(R.id.PointTxt);
        TimeTxt = (TextView) findViewById(R.id.TimeTxt);
        MemoryTxt = (TextView) findViewById(R.id.MemoryTxt);
        nameWifi = (TextView) findViewById(R.id.nameWifi);

        FirstPointTxt = (EditText) findViewById(R.id.FirstPointTxt);
        LastPointTxt = (EditText) findViewById(R.id.LastPointTxt);

        FilePathTxt = (TextView) findViewById(R.id.FilePathTxt);
        PrgBarxx = (ProgressBar) findViewById(R.id.progressBar2);
        iconWifi = (ImageView) findViewById(R.id.iconWifi);

        ImageButton changeDir = (ImageButton) findViewById(R.id.changeDir);
        // Opens FileDialogActivity at the current path text, with request code 50;
        // onActivityResult case 50 copies the returned RESULT_PATH back into FilePathTxt.
        changeDir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /* Open File dialog */
                Intent OpenDialogFile = new Intent(DownloadWifiActivity.this, FileDialogActivity.class);
                Bundle objetbunble = new Bundle();

                File File = new File(FilePathTxt.getText().toString());
                if (File == null) {
                    File = new File(FileDialogActivity.ROOT);
                }

                objetbunble.putString("START_PATH", File.getPath());

                ArrayList<String> FilterFileExtension = new ArrayList<String>();
                FilterFileExtension.add(".kml");
                objetbunble.putStringArrayList("FILTER_FILE_EXTENSION", FilterFileExtension);
                objetbunble.putInt("FILTER_FILE_EXTENSION_ONLY", 0);
                objetbunble.putInt("SELECTION_MODE", 0);
                OpenDialogFile.putExtras(objetbunble);
                startActivityForResult(OpenDialogFile, 50);
            }
        });

        mSendCmdStatus.setText(R.string.stand_by);
        PrgBarxx.setVisibility(View.INVISIBLE);
        // Created with the shared view references so the menu export path has a task object to
        // cancel; ExportFct builds a fresh AsyncExport for each run because an AsyncTask can
        // execute only once.
        ExportFile = new AsyncExport(getApplicationContext(), FilePathTxt, prgBar, PointTxt, MemoryTxt, mSendCmdStatus);

        wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr.isWifiEnabled()) {
            iconWifi.setImageResource(R.drawable.ic_wifi_black_24dp);
            // WifiManager returns the SSID wrapped in double quotes, so strings longer than 2
            // characters get the first and last character stripped; for example a quoted Lab, 5
            // characters, becomes Lab via substring(1, 4), while shorter values fall back to the
            // search message.
            String nameNetWork = wifiMgr.getConnectionInfo().getSSID();
            if(nameNetWork.length() > 2) {
                nameNetWork = nameNetWork.substring(1, nameNetWork.length() - 1);
                nameWifi.setText(nameNetWork);
            }
            else {
                nameWifi.setText(getString(R.string.search_wifi));
            }
        } else {
            nameWifi.setText(getString(R.string.wifi_not_enabled));
            iconWifi.setImageResource(R.drawable.ic_signal_wifi_off_black_24dp);
        }

        Intent intent = this.getIntent();
        // Take the point range passed by the caller, if any
        if (intent != null) {
            if (intent.getStringExtra(DownloadWifiActivity.FIRST_POINT) != null)
                FirstPointTxt.setText(intent.getStringExtra(DownloadWifiActivity.FIRST_POINT));
            if (intent.getStringExtra(DownloadWifiActivity.LAST_POINT) != null)
                LastPointTxt.setText(intent.getStringExtra(DownloadWifiActivity.LAST_POINT));
        }

        if (savedInstanceState != null) {
            // Missing keys default to "0", which CheckInputValue then parses as a valid bound.
            FirstPointTxt.setText(savedInstanceState.getString(FIRST_POINT, "0"));
            LastPointTxt.setText(savedInstanceState.getString(LAST_POINT, "0"));
        }

        syscalConnected = false;
        // Builds a default timestamped output path before the counters are initialised, so
        // FilePathTxt always holds a path even if the user never opens the file dialog.
        setFilePath();
        // initialisation du type TextView
        PointTxt.setText(String.format(getString(R.string.data) + ": %05d", 0));
        MemoryTxt.setText(String.format(getString(R.string.memory) + ": %05d", 0));
        askPermissionStorage();

        // The same button serves as connect and quit: with a live instrument it cancels both
        // tasks, stops the port and closes the screen; otherwise it validates input and asks for
        // confirmation before WifiConnect.
        ConnectTglBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When Wi-Fi is off, the system wireless settings screen is opened;
                // REQUEST_ENABLE_WIFI in onActivityResult resumes the connection if Wi-Fi comes
                // back on.
                if (!wifiMgr.isWifiEnabled()) {
                    Intent enableIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_WIFI);
                }

                // lock screen orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

                if ((portCom != null) && syscalConnected) {
                    // Stop download
                    Download.cancel(true);
                    ExportFile.cancel(true);
                    portCom.stop();
                    finish();
                } else {
                    // Settings connection
                    ConnectTglBtn.setChecked(false);
                    if (CheckInputValue()) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(v.getContext());
                        builder1.setTitle(R.string.select_download_syscal)
                                .setMessage(R.string.then_click_ok_button)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        WifiConnect();
                                        dialog.cancel();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        PrgBarxx.setVisibility(View.INVISIBLE);
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog dialog = builder1.create();
                        dialog.show();
                    } else {
                        AlertDialog.Builder build = new AlertDialog.Builder(v.getContext());
                        build.setTitle(R.string.ERROR)
                                .setMessage(R.string.invalid_data_input)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog dialog = build.create();
                        dialog.show();
                    }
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
    public void onSaveInstanceState(Bundle outstate) {
        // Saves the raw range text so onCreate can restore it when the activity is recreated.
        outstate.putString(LAST_POINT, LastPointTxt.getText().toString());
        outstate.putString(FIRST_POINT, FirstPointTxt.getText().toString());
        super.onSaveInstanceState(outstate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.export:
                // Opens the file browser in save mode with the extension filter on; the chosen
                // path comes back as REQUEST_DIRECTORY_EXPORTFILE and leads to ExportFct.
                DirBrowser(1, 1, REQUEST_DIRECTORY_EXPORTFILE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Ensures the storage directory exists under external storage and names the file
     * DEFAULT_NAME_STORE followed by month, day, hour and minute, each as two digits, plus the PRO
     * type suffix, so runs in different minutes get distinct names.
     */
    private void setFilePath() {

        final String DefaultNameFile = DEFAULT_NAME_STORE;
        final String DefaultDirStore = DEFAULT_DIR_STORE;
        File ext = Environment.getExternalStorageDirectory();
        File dir = new File(ext, DefaultDirStore);
        dir.mkdirs();
        Time today = new Time();
        today.setToNow();

        String strdate = DefaultNameFile + today.format("%m%d%H%M") + MainActivity.TypeSyscalFile.PRO.getSuffix();
        FilePath = new File(dir, strdate);
        FilePathTxt.setText(FilePath.getPath());
    }

    private void askPermissionStorage() {

        // Runtime permissions exist from API 23, hence the check against 22; older versions grant
        // storage access at install time.
        if (Build.VERSION.SDK_INT > 22) {
            if (!checkIfAlreadyhavePermission()) {
                requestForSpecificPermission();
            }
        }
    }

    private boolean checkIfAlreadyhavePermission() {
        // Only the write permission is checked, while requestForSpecificPermission asks for both
        // read and write.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestForSpecificPermission() {
        // Request code 101 ties this request to the matching case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows a multi-choice dialog over AsyncExport.tabList and, on confirm, exports the given
     * source file to a sibling .csv path in the background.
     */
    protected void ExportFct(final File FilePath, final Context context) {

        ExportFile.cancel(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        int i;
        // Every one of the 12 export columns is preselected each time the dialog opens; the
        // listener below writes each toggle straight into the shared static array that AsyncExport
        // reads.
        for (i = 0; i < 12; i++)
            AsyncExport.selectedTypes[i] = true;

        builder.setTitle(R.string.select_items)
                .setMultiChoiceItems(AsyncExport.tabList, AsyncExport.selectedTypes,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                                AsyncExport.selectedTypes[whichButton] = isChecked;
                            }
                        })
                .setPositiveButton(R.string.export, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        ExportFile = new AsyncExport(getApplicationContext(), FilePathTxt, prgBar, PointTxt, MemoryTxt, mSendCmdStatus);
                        // Besides returning the .csv path, this call rewrites FilePathTxt to show
                        // it.
                        String st = SetFilePathForceExtension(FilePath.toString(), ".csv");
                        ExportFile.execute(FilePath, st);
                        dialog.cancel();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        // Create and show the AlertDialog
        builder.create();
        builder.show();
    }

    /**
     * Assembles four bytes as a little-endian 32-bit value: b[0] is the lowest byte, so {0x01,
     * 0x02, 0x00, 0x00} yields 0x0201, which is 513. When b[3] is 0x80 or more the int comes out
     * negative. The array needs at least 4 elements.
     */
    public static int ByteArrayToUInt(byte b[]) {
        return ((b[3] & 0xff) << 24) |
                ((b[2] & 0xff) << 16) |
                ((b[1] & 0xff) << 8) |
                ((b[0] & 0xff));
    }

    /**
     * An existing target file is deleted only after the user agrees to overwrite; declining
     * returns focus to the path field without connecting.
     */
    private void WifiConnect() {
        if (FilePath.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.file_exist)
                    .setMessage(R.string.overwrite)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            FilePath.delete();
                            OpenWifiCom();
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            FilePathTxt.requestFocus();
                            dialog.cancel();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            OpenWifiCom();
        }
    }

    private void OpenWifiCom() {
        // A new client is built for each attempt, bound to mHandler so its connection events drive
        // the rest of the flow.
        portCom = new WifiRfcommClient(this, mHandler);
        portCom.connect();
        // The spinner stays visible until the device-name message or a STATE_NONE change hides it.
        PrgBarxx.setIndeterminate(true);
        PrgBarxx.setVisibility(View.VISIBLE);
    }

    /**
     * OpenSave and ViewExtension are passed as SELECTION_MODE and FILTER_FILE_EXTENSION_ONLY, and
     * Request becomes the result code handled in onActivityResult; the current path text is first
     * given the PRO suffix.
     */
    private void DirBrowser(int OpenSave, int ViewExtension, int Request) {
        String St = FilePathTxt.getText().toString();

        /*Met l'extension par defaut au nom de fichier */
        FilePath = new File(SetFilePathForceExtension(St, MainActivity.TypeSyscalFile.PRO.getSuffix()));

        /* Open File dialog */
        Intent OpenDialogFile = new Intent(this, FileDialogActivity.class);
        Bundle objetbunble = new Bundle();

        objetbunble.putString("START_PATH", FilePath.toString());

        objetbunble.putString("FILTER_FILE_EXTENSION", MainActivity.TypeSyscalFile.PRO.getSuffix());
        objetbunble.putInt("FILTER_FILE_EXTENSION_ONLY", ViewExtension);
        objetbunble.putInt("SELECTION_MODE", OpenSave);
        OpenDialogFile.putExtras(objetbunble);
        startActivityForResult(OpenDialogFile, Request);
    }

    /**
     * Auto-baud detection can block, so on first connect it runs in a background task and the
     * download is started from onPostExecute on the main thread; when already connected the stored
     * names are reused and the download starts at once.
     */
    private void syscalConnect() {
        if (!syscalConnected) {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    syscalConnected = portCom.autoBaudConnect(BSpeedysName);
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (syscalConnected) {
                        mSendCmdStatus.setText(BSpeedysName[1] + " " + getString(R.string.at) + " " + BSpeedysName[0]);
                        if ((!BSpeedysName[0].isEmpty()) && (!BSpeedysName[1].isEmpty())) {
                            // Clears the USB screen's static connected flag so that screen does
                            // not treat the instrument as attached over USB while this Wi-Fi
                            // session holds it.
                            DownloadUsbActivity.syscalConnectedUsb = false;
                            Download = new AsyncDownload(DownloadWifiActivity.this);
                            // Arguments are positional and must match
                            // AsyncDownload.doInBackground: first point, last point, then the
                            // target File.
                            Download.execute(IFirstPoint, ILastPoint, FilePath);
                        } else {
                            // An answer without both name parts counts as a failed connection.
                            syscalConnected = false;
                        }
                    }
                }
            }.execute();
        } else {
            mSendCmdStatus.setText(BSpeedysName[1] + " " + getString(R.string.at) + " " + BSpeedysName[0]);
            if ((!BSpeedysName[0].isEmpty()) && (!BSpeedysName[1].isEmpty())) {
                Download = new AsyncDownload(DownloadWifiActivity.this);
                Download.execute(IFirstPoint, ILastPoint, FilePath);
            } else {
                syscalConnected = false;
            }
        }
    }

    /**
     * Returns false on an empty field, a non-numeric value (any exception from parsing lands in
     * the catch), or a hidden or directory target. On success it leaves IFirstPoint, ILastPoint
     * and FilePath ready for the download.
     */
    private boolean CheckInputValue() {
        Integer temp;
        boolean ok = true;

        try {
            if ((FirstPointTxt.getText().toString().isEmpty()) || (LastPointTxt.getText().toString().isEmpty())) {
                ok = false;
            } else {
                // Parse the point range, swapping the bounds if needed
                IFirstPoint = Integer.parseInt(FirstPointTxt.getText().toString());

                ILastPoint = Integer.parseInt(LastPointTxt.getText().toString());
                // Reversed bounds are swapped instead of rejected: first 500 and last 100 become
                // IFirstPoint 100 and ILastPoint 500.
                if (IFirstPoint > ILastPoint) {
                    temp = IFirstPoint;
                    IFirstPoint = ILastPoint;
                    ILastPoint = temp;
                }

                String St = FilePathTxt.getText().toString();
                /*Met l'extension par defaut au nom de fichier */
                FilePath = new File(SetFilePathForceExtension(St, MainActivity.TypeSyscalFile.PRO.getSuffix()));
                if (FilePath.isHidden() || FilePath.isDirectory() || FilePath == null) {
                    // A toast explains the path error, since the caller's generic invalid-input
                    // dialog does not.
                    Toast.makeText(this, R.string.filename_error, Toast.LENGTH_LONG).show();
                    ok = false;
                }
            }
        } catch (Exception e) {
            // Not a number.
            ok = false;
        }
        return ok;
    }

    /**
     * Replaces everything from the last dot onward with Ext, or just appends Ext when no dot
     * follows the first character: "/x/Res.pro" with ".csv" gives "/x/Res.csv" and "/x/Res" gives
     * "/x/Res.csv". The dot search covers the whole path, not only the file name. The result is
     * trimmed and also written into FilePathTxt as a side effect.
     */
    private String SetFilePathForceExtension(String St, String Ext) {
        if (St.lastIndexOf(".") > 0)
            St = St.substring(0, St.lastIndexOf("."));
        St = St + Ext;
        St = St.trim();
        FilePathTxt.setText(St);

        return St;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // Connect
                    portCom.connect();
                } else {
                    // Stops the client and drops the reference when the device picker is
                    // cancelled.
                    if (portCom != null) {
                        portCom.stop();
                        portCom = null;
                    }
                }
                break;
            case REQUEST_ENABLE_WIFI:
                if (wifiMgr.isWifiEnabled()) {
                    Toast.makeText(this, R.string.wifi_enabled, Toast.LENGTH_SHORT).show();
                    // Same quote-stripping as in onCreate, here without the length guard.
                    nameWifi.setText(wifiMgr.getConnectionInfo().getSSID().substring(1, wifiMgr.getConnectionInfo().getSSID().length() - 1));
                    // Once Wi-Fi is back on, a valid range lets the connection open directly,
                    // skipping the confirm dialog that the toggle button shows.
                    if (CheckInputValue()) {
                        OpenWifiCom();
                    }
                } else {
                    Toast.makeText(this, R.string.wifi_not_enabled, Toast.LENGTH_SHORT).show();
                    // Without Wi-Fi there is no way to reach the instrument, so the screen closes.
                    finish();
                }
                break;

            case 50:
                /* File dialog */
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("RESULT_PATH")) {
                        FilePathTxt.setText(data.getExtras().getString("RESULT_PATH"));
                    }
                }
                break;
            case REQUEST_DIRECTORY_OPENFILE:
                break;

            case REQUEST_DIRECTORY_EXPORTFILE:
                if (resultCode == Activity.RESULT_OK) {
                    /*Met l'extension par defaut au nom de fichier */
                    FilePath = new File(SetFilePathForceExtension(data.getExtras().getString("RESULT_PATH"), MainActivity.TypeSyscalFile.PRO.getSuffix()));
                    ExportFct(FilePath, this);
                }
                break;
        }
    }

    /**
     * Keeps the network name and icon current: a supplicant disconnect shows the off icon, a
     * reconnect shows the searching text, and each signal-strength change re-reads the SSID.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                boolean connected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                if (!connected) {
                    nameWifi.setText(getString(R.string.wifi_not_enabled));
                    iconWifi.setImageResource(R.drawable.ic_signal_wifi_off_black_24dp);
                } else {
                    nameWifi.setText(R.string.search_wifi);
                    iconWifi.setImageResource(R.drawable.ic_wifi_black_24dp);
                }
            }

            if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                iconWifi.setImageResource(R.drawable.ic_wifi_black_24dp);
                String nameNetWork = wifiMgr.getConnectionInfo().getSSID();
                if(nameNetWork.length() > 2) {
                    nameNetWork = nameNetWork.substring(1, nameNetWork.length() - 1);
                    nameWifi.setText(nameNetWork);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);

        // Registered in onResume and unregistered in onPause so the receiver is only active while
        // the screen is visible and each register has a matching unregister.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        portCom.stop();
        // Clears the keep-screen-on flag that onCreate added for the length of the transfer.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Binds the inherited download task to this activity's port and views; it is created new for
     * each run because an AsyncTask executes only once.
     */
    private class AsyncDownload extends DownloadSyscalPro {

        long time;

        public AsyncDownload(Context context) {
            // Captures the portCom in place at construction, so it must be created after
            // OpenWifiCom has set up the current client.
            super(DownloadWifiActivity.this.portCom, context);
        }

        @Override
        protected void onPreExecute() {

            // Inputs are locked during the transfer so the range and path cannot change under the
            // running download; only the path field is re-enabled in onPostExecute.
            FirstPointTxt.setEnabled(false);
            LastPointTxt.setEnabled(false);
            FilePathTxt.setEnabled(false);

            // store start time
            time = System.currentTimeMillis();
        }

        @Override
        protected Boolean doInBackground(Object... Data) {

            // arguments = Integer[] 0 = 1st point number to download, 1 = Last point
            // number to download , Filename to create
            return portCom.downloadData((Integer) Data[0], (Integer) Data[1], ((File) Data[2]).getAbsolutePath(), this, MainActivity.TypeSyscalFile.PRO);
        }

        @Override
        protected void onProgressUpdate(Object... values) {

            // MaxPointTx comes from the DownloadSyscalPro base and is only known once the transfer
            // reports, so the bar maximum is adjusted on each update.
            if (prgBar.getMax() != (MaxPointTx)) {
                prgBar.setMax(MaxPointTx);
            }

            // Remaining time is elapsed time scaled by remaining over done, using values[0] as the
            // done count. For example, 10000 ms elapsed with 250 of 1000 done gives 10000 * 750 /
            // 250 = 30000 ms, shown as 30 s. The zero check avoids dividing by zero before the
            // first point arrives.
            if ((int) values[0] != 0) {
                long TimeInter = (System.currentTimeMillis() - time) * (MaxPointTx - (int) values[0]) / (int) values[0];
                TimeTxt.setText(String.format(getString(R.string.time_left) + ": %d s", TimeInter / 1000));
            }
            // values[2] drives the data counter and primary progress, values[1] the memory
            // counter, and values[0] the secondary progress.
            DataPoint = (int) values[2];
            PointTxt.setText(String.format(getString(R.string.data) + ": %05d", (int) values[2]));
            MemoryTxt.setText(String.format(getString(R.string.memory) + ": %05d", (int) values[1]));

            prgBar.setSecondaryProgress((int) values[0]);
            prgBar.setProgress((int) values[2]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            FilePathTxt.setEnabled(true);
            // The same field now holds the total duration rather than the start time.
            time = System.currentTimeMillis() - time;
            TimeTxt.setText(String.format(getString(R.string.elapsed_time) + ": %d s", time / 1000));
            // On failure the file is kept as partially saved and the screen stays open, so the
            // user can retry with the toggle.
            if (!success) {
                Toast.makeText(getApplicationContext(), getString(R.string.download_error) + " " +
                        getString(R.string.file_partially_save) + "\n" + FilePathTxt.getText(), Toast.LENGTH_LONG).show();
                mSendCmdStatus.setText(R.string.download_error);
            } else {
                // Both toggle labels become the return text, so whatever its checked state, the
                // button now reads as a way back.
                ConnectTglBtn.setTextOn(getString(R.string.ret));
                ConnectTglBtn.setTextOff(getString(R.string.ret));
                ConnectTglBtn.setChecked(ConnectTglBtn.isChecked());
                ConnectTglBtn.setChecked(false);
                Toast.makeText(getApplicationContext(), getString(R.string.download_terminated) +
                        " " + getString(R.string.file_save) + "\n" + FilePathTxt.getText(), Toast.LENGTH_LONG).show();
                mSendCmdStatus.setText(R.string.download_terminated);
                Intent data = new Intent();
                data.putExtra(DownloadWifiActivity.FILE_SAVE, FilePathTxt.getText().toString());
                // The caller receives FILE_OK with the saved path under FILE_SAVE before the
                // screen closes.
                setResult(DownloadWifiActivity.FILE_OK, data);
                finish();
            }
        }
    }
}
