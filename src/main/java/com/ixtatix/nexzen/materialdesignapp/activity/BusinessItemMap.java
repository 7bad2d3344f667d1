/*
 * Shows one address and, on a button tap, sends a view intent so a map app can search for it.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * The address of a business (the Address extra); the button hands it to the device's map app.
 */
public class BusinessItemMap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_item_map);
        // Final so the click listener can still read it after onCreate returns.
        final String address = getIntent().getStringExtra("Address");
        ((TextView) findViewById(R.id.map_address)).setText(address);

        Button open_map = (Button) findViewById(R.id.open_map);
        open_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 0,0 centre with a q query asks the map app to search for the text;
                // Uri.encode escapes it first, so a b becomes a%20b.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
            }
        });
    }
}
