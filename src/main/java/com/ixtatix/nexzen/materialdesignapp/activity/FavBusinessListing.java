/*
 * Lists the businesses saved as favourites for this device and opens BusinessItemDetailsActivity
 * on a tap. onCreate reads the device id from TelephonyManager and sends it as the DeviceId query
 * value. DownloadTask fetches the reply and parses it with BusinessListJSONParser1 off the main
 * thread. onPostExecute binds the maps to the same row layout as the search screen, without the
 * ratings view. Any failure arrives as null and shows a connection toast.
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
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.BusinessListJSONParser1;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The businesses this device saved as favourites; one opens its details.
 */
public class FavBusinessListing extends AppCompatActivity {

    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_business);
        mListView = (ListView) findViewById(R.id.fav_business_list);

        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is the only parameter in the request, so the list returned depends on it
        // alone.
        String imeinumber = telephonymanager.getDeviceId();

        new DownloadTask().execute("https://citydirectory.example/app9/getFavBusiness.php?DeviceId=" + imeinumber);
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {

        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                // Parsing uses BusinessListJSONParser1 rather than the search screen's parser;
                // every failure is reduced to null.
                return new BusinessListJSONParser1().parse(new JSONObject(Http.getText(url[0])));
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<HashMap<String, Object>> businesslist) {
            if (businesslist == null) {
                Toast.makeText(getApplicationContext(), "Please check your internet connection...", Toast.LENGTH_SHORT).show();
                return;
            }
            // There is no BusinessRatingStars here, so from and to each have five entries, paired
            // by index.
            String[] from = {"BusinessId", "BusinessCategory", "CompanyName", "Address", "RecordLogo"};
            int[] to = {R.id.business_id, R.id.bussiness_category, R.id.business_heading, R.id.company_address,
                    R.id.company_image};
            mListView.setAdapter(new SimpleAdapter(FavBusinessListing.this, businesslist,
                    R.layout.buss_search_result_list_item, from, to));

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent business_details = new Intent(getApplicationContext(), BusinessItemDetailsActivity.class);
                    // The same businesslist backs the adapter, so position indexes it directly.
                    business_details.putExtra("BusinessId", (String) businesslist.get(position).get("BusinessId"));
                    startActivity(business_details);
                }
            });
        }
    }
}
