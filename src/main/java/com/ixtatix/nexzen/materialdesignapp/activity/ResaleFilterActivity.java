/*
 * Lets the user pick one of four listing sort orders and returns the pick to the caller. Each
 * option's click stores a code (LOW_TO_HIGH, HIGH_TO_LOW, ASC or DESC) under the myStringData
 * extra, sets result code 2 and finishes. The first two codes are for price order and the last two
 * for date order.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

public class ResaleFilterActivity extends AppCompatActivity {

    String selection;
    /**
     * One result intent is shared by all four handlers. Since finish follows every put, it carries
     * only the option tapped.
     */
    Intent data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resale_filter);

        data = new Intent();

        TextView txtlowtohigh = (TextView)findViewById(R.id.pricelowertohigher);
        txtlowtohigh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selection = "LOW_TO_HIGH";
                data.putExtra("myStringData", selection);
                // Result code 2 is not RESULT_OK, so the caller must test for 2 in
                // onActivityResult. Leaving with Back sets no result, and the caller then gets
                // RESULT_CANCELED and no extra.
                setResult(2, data);
                finish();
            }
        });

        TextView txthightolow = (TextView)findViewById(R.id.pricehightolow);
        txthightolow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selection = "HIGH_TO_LOW";
                data.putExtra("myStringData", selection);
                setResult(2, data);
                finish();
            }
        });

        TextView dateasc = (TextView)findViewById(R.id.date_ascending);
        dateasc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selection = "ASC";
                data.putExtra("myStringData", selection);
                setResult(2, data);
                finish();
            }
        });

        TextView datedesc = (TextView)findViewById(R.id.date_descending);
        datedesc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selection = "DESC";
                data.putExtra("myStringData", selection);
                setResult(2, data);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_resale_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed with no action; other ids fall through to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
