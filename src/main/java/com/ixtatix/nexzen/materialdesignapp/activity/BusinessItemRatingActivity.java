/*
 * Lets the user pick a star rating and, on a tap, sends it with the business and device ids
 * through a TextTask subclass; a non-null result thanks the user and closes the screen.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * Rates the business in the "BusinessId" extra for the device in "DeviceId", as the details
 * screen's own rating bar does, then closes.
 */
public class BusinessItemRatingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_item_rating);

        final String businessid = getIntent().getStringExtra("BusinessId");
        final String deviceid = getIntent().getStringExtra("DeviceId");
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_bar);

        Button btnRate = (Button) findViewById(R.id.btn_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is read at tap time and written as a float, e.g. four stars gives
                // NoOfStars=4.0 and three and a half gives 3.5; every tap sends a fresh request.
                String strUrl = "https://citydirectory.example/app9/AddStars.php?BusinessId=" + businessid + "&DeviceId=" + deviceid + "&NoOfStars=" + ratingBar.getRating();
                new AddBusinessStars().execute(strUrl);
            }
        });
    }

    private class AddBusinessStars extends TextTask {

        @Override
        protected void onPostExecute(String result) {
            // On a null result the screen stays open with no message, so the user can tap again.
            if (result != null) {
                Toast.makeText(BusinessItemRatingActivity.this, "Thank you for rating...", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
