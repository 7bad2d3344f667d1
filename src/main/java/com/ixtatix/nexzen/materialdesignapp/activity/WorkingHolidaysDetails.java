/*
 * Fills BusinessInfoActivity's details text from the WorkingHours and Holidays intent extras.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * The working hours and holidays of a business, as the screen that starts it passes them.
 */
public class WorkingHolidaysDetails extends BusinessInfoActivity {

    @Override
    String details(Intent i) {
        // A missing extra reaches the format string as null and is shown as the text null.
        return getString(R.string.info_working_holidays, i.getStringExtra("WorkingHours"),
                i.getStringExtra("Holidays"));
    }
}
