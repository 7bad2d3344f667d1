/*
 * Base for screens showing one business: onCreate fills the shared layout with the logo and name
 * from the intent, then asks the subclass for the details text.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * A business's logo (the byteArray extra) and name (CompanyNamestr) over one block of details, which
 * each screen builds from the extras that the screen starting it passes.
 */
abstract class BusinessInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        Intent i = getIntent();

        // The logo extra is optional; when it is absent the ImageView keeps its layout image.
        if (i.hasExtra("byteArray")) {
            byte[] logo = i.getByteArrayExtra("byteArray");
            ((ImageView) findViewById(R.id.business_logo)).setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
        }
        ((TextView) findViewById(R.id.info_heading)).setText(i.getStringExtra("CompanyNamestr"));
        ((TextView) findViewById(R.id.info_details)).setText(details(i));
    }

    /**
     * Called from inside onCreate, so a subclass must build its text from the intent alone, not
     * from state it sets up later in its own onCreate.
     */
    abstract String details(Intent i);
}
