/*
 * Gives BusinessInfoActivity its text by formatting the info_more_details resource with ten string
 * extras from the starting Intent.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * The contact and other details of a business, as the screen that starts it passes them.
 */
public class MoreBusinessDetails extends BusinessInfoActivity {

    @Override
    String details(Intent i) {
        // The extras fill the resource's placeholders in this order, address first and brief
        // details last. Reordering either the arguments or the resource shifts every field.
        return getString(R.string.info_more_details, i.getStringExtra("Addressstr"),
                i.getStringExtra("CityNamestr"), i.getStringExtra("PinCodestr"), i.getStringExtra("MobileNostr"),
                i.getStringExtra("LandlineNostr"), i.getStringExtra("FaxNostr"), i.getStringExtra("ContactPersonstr"),
                i.getStringExtra("EmailIdstr"), i.getStringExtra("Websitestr"), i.getStringExtra("BriefDetailsstr"));
    }
}
