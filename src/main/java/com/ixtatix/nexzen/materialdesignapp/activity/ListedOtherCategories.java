package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * The other sub-categories a business is listed in, as the screen that starts it passes them.
 */
public class ListedOtherCategories extends AppCompatActivity {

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
        ((TextView) findViewById(R.id.info_details)).setText(getString(R.string.info_listed_other, i.getStringExtra("AlsoListedInSubCategories")));
    }
}
