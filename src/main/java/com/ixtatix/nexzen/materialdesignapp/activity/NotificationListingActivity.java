/*
 * Lists this device's notifications from a single download. A background task reads three arrays
 * from one JSON reply and turns each record into a row of id, heading and text. The main thread
 * shows the rows in a two-line list. Each row also carries the name of its id field. The click
 * handler uses that name both to pick the screen to open and as the extra name for the id.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This device's notifications, from the three arrays MyService polls: a news row opens NotificationNews,
 * an offer row OfferDetailActivity, another row CommonNotification.
 */
public class NotificationListingActivity extends AppCompatActivity {

    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_listing);
        mListView = (ListView) findViewById(R.id.notification_list);
        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device id from TelephonyManager tells the server whose notifications to return.
        new DownloadTask().execute("https://notify-api.example/app9/getAllNotifications.php?DeviceId=" + telephonymanager.getDeviceId());
    }

    private class DownloadTask extends AsyncTask<String, Integer, List<HashMap<String, String>>> {
        // array, id field (also the extra given to the screen opened), heading field, matter field
        final String[][] kinds = {
                {"NewsNotification", "NewsId", "NewsHeading", "NewsMatter"},
                {"OfferNotification", "OfferId", "OfferHeading", "OfferMatter"},
                {"Notification", "NotificationId", "Heading", "Matter"}};

        @Override
        protected List<HashMap<String, String>> doInBackground(String... url) {
            List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
            try {
                JSONObject json = new JSONObject(Http.getText(url[0]));
                // Rows follow the order of the kinds table: all news first, then all offers, then
                // the rest.
                for (String[] kind : kinds) {
                    // A missing array or field throws. Rows gathered before it are still returned
                    // and shown; the rest are lost.
                    JSONArray jrecord = json.getJSONArray(kind[0]);
                    for (int i = 0; i < jrecord.length(); i++) {
                        JSONObject record = jrecord.getJSONObject(i);
                        HashMap<String, String> row = new HashMap<String, String>();
                        // Example: an offer record with OfferId "42" gives Extra "OfferId" and Id
                        // "42". A click then opens OfferDetailActivity with the extra OfferId =
                        // "42".
                        row.put("Extra", kind[1]);
                        row.put("Id", record.getString(kind[1]));
                        row.put("Heading", record.getString(kind[2]));
                        row.put("Matter", record.getString(kind[3]));
                        rows.add(row);
                    }
                }
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return rows;
        }

        @Override
        protected void onPostExecute(final List<HashMap<String, String>> rows) {
            // The adapter is built on the same rows list that the listener reads, so position
            // indexes that list directly.
            mListView.setAdapter(new SimpleAdapter(NotificationListingActivity.this, rows, android.R.layout.simple_list_item_2,
                    new String[]{"Heading", "Matter"}, new int[]{android.R.id.text1, android.R.id.text2}));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    String extra = rows.get(position).get("Extra");
                    // Any Extra other than NewsId or OfferId, that is NotificationId, opens
                    // CommonNotification.
                    Class<?> screen = extra.equals("NewsId") ? NotificationNews.class
                            : extra.equals("OfferId") ? OfferDetailActivity.class : CommonNotification.class;
                    Intent intent = new Intent(getApplicationContext(), screen);
                    intent.putExtra(extra, rows.get(position).get("Id"));
                    startActivity(intent);
                }
            });
        }
    }
}
