/*
 * Lists offers. onCreate builds one request carrying the device id and the MyFav extra. A
 * background task parses the reply into one map per offer, prefixes both prices with labels, and
 * calls Http.cacheLogo to fill each map's RecordLogo. The main thread binds the maps to offer
 * rows. A click passes the offer's id and the logo shown in that row to the detail screen.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.OffersJSONParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The offers: all of them, or this device's favourites when the extra "MyFav" is "Yes". A row opens
 * OfferDetailActivity with its OfferId and its logo as PNG bytes under "byteArray".
 */
public class OfferActivity extends AppCompatActivity {
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        mListView = (ListView) findViewById(R.id.offer_list);

        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The MyFav extra is passed on to the server unchanged.
        String strUrl = "https://offers-app.example/app9/getOffers.php?DeviceId=" + telephonymanager.getDeviceId()
                + "&MyFav=" + getIntent().getStringExtra("MyFav");
        new ListViewLoaderTask().execute(strUrl);
    }

    private class ListViewLoaderTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                List<HashMap<String, Object>> offers = new OffersJSONParser().parse(new JSONObject(Http.getText(url[0])));
                for (HashMap<String, Object> offer : offers) {
                    // Labels are added here, before binding, because SimpleAdapter shows each
                    // value as it is: an OfferAmount of 500 shows as "Offer Price : 500".
                    offer.put("OfferActualAmount", "Actual Price : " + offer.get("OfferActualAmount"));
                    offer.put("OfferAmount", "Offer Price : " + offer.get("OfferAmount"));
                    // The name is built from OfferId, so each offer gets its own logo name.
                    // RecordLogo is the key the adapter binds to the logo view.
                    Http.cacheLogo(OfferActivity.this, offer, "RecordLogo", "offer_" + offer.get("OfferId"));
                }
                return offers;
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                // Any failure means no list at all, and onPostExecute leaves the screen empty.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> offers) {
            if (offers == null) {
                return;
            }
            // from and to pair by index: OfferBy goes to offer_by, and so on, down to RecordLogo
            // to offer_logo.
            String[] from = {"OfferBy", "OfferActualAmount", "OfferAmount", "RecordLogo"};
            int[] to = {R.id.offer_by, R.id.actual_price, R.id.offer_price, R.id.offer_logo};
            mListView.setAdapter(new SimpleAdapter(getBaseContext(), offers, R.layout.offer_list_item, from, to));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    HashMap<String, Object> offer = (HashMap<String, Object>) parent.getItemAtPosition(position);
                    Intent offer_details = new Intent(getApplicationContext(), OfferDetailActivity.class);
                    offer_details.putExtra("OfferId", (String) offer.get("OfferId"));
                    ImageView offerLogo = (ImageView) v.findViewById(R.id.offer_logo);
                    // The logo is read back from the row's own image view, cast to a bitmap
                    // drawable, so the detail screen gets it without another download.
                    offer_details.putExtra("byteArray", Http.png(((BitmapDrawable) offerLogo.getDrawable()).getBitmap()));
                    startActivity(offer_details);
                }
            });
        }
    }
}
