package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * The contact and other details of a business, as the screen that starts it passes them.
 */
public class MoreBusinessDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        Intent i = getIntent();

        if (i.hasExtra("byteArray")) {
            byte[] logo = i.getByteArrayExtra("byteArray");
            ((ImageView) findViewById(R.id.business_logo)).setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
        }
        ((TextView) findViewById(R.id.info_heading)).setText(i.getStringExtra("CompanyNamestr"));
        ((TextView) findViewById(R.id.info_details)).setText(getString(R.string.info_more_details, i.getStringExtra("Addressstr"),
                i.getStringExtra("CityNamestr"), i.getStringExtra("PinCodestr"), i.getStringExtra("MobileNostr"),
                i.getStringExtra("LandlineNostr"), i.getStringExtra("FaxNostr"), i.getStringExtra("ContactPersonstr"),
                i.getStringExtra("EmailIdstr"), i.getStringExtra("Websitestr"), i.getStringExtra("BriefDetailsstr")));
    }
}
