/*
 * Fills the about screen. The release view keeps its layout text and gets the device's Android
 * release appended, and the version view is set to "V " plus the versionName reported by the
 * package manager.
 */
package com.pelravia.btandoid;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {

    private TextView androidRelease;
    private TextView aboutVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelravia.btandroid.R.layout.activity_about);
        androidRelease = (TextView) this.findViewById(com.pelravia.btandroid.R.id.android_release_v);
        aboutVersion = (TextView) this.findViewById(com.pelravia.btandroid.R.id.numberVersion);

        androidRelease.setText(androidRelease.getText() + Build.VERSION.RELEASE);

        try {
            // Flag 0 asks only for basic package info; if the lookup throws, the version view
            // keeps its layout text.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            aboutVersion.setText("V " +pinfo.versionName);
        }
        catch (PackageManager.NameNotFoundException e) {}
    }
}
