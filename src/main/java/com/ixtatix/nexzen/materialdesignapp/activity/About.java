/*
 * Shows the about screen and fills its version line from the installed package's versionName.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

/** The app's name, its version and a paragraph about it. */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            // The versionName of this app's own package is passed as the single argument of the
            // about_version format string.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the trace is printed and the version view keeps its layout text.
            e.printStackTrace();
        }
    }
}
