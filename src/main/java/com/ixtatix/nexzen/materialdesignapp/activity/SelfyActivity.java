/*
 * Shows this device's selfie competition list. onCreate reads the device id from the telephony
 * service, puts it in the request URL and starts DownloadTask. The task fetches and parses the
 * JSON off the main thread and downloads each selfie's picture into the cache. onPostExecute then
 * binds the resulting maps to the city_list ListView through a SimpleAdapter.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.SelfyJSONParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The selfie competition: each selfie with who sent it and its likes. */
public class SelfyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list);
        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is appended to the query as is; Http.request only turns spaces into %20.
        new DownloadTask().execute("https://appserver.example/app9/getSelfy.php?DeviceId=" + telephonymanager.getDeviceId());
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            // Starting from an empty list means any failure below still hands onPostExecute a
            // bindable list rather than null.
            List<HashMap<String, Object>> selfies = new ArrayList<HashMap<String, Object>>();
            try {
                selfies = new SelfyJSONParser().parse(new JSONObject(Http.getText(url[0])));
                // A selfie that cannot be fetched keeps the blank image.
                for (HashMap<String, Object> selfy : selfies) {
                    // Reads the picture URL under SelfyLogoPath and stores the cached file's path
                    // under SelfyLogo, in a file named selfy_ plus the SelfyId, so each selfie
                    // gets its own file.
                    Http.cacheLogo(SelfyActivity.this, selfy, "SelfyLogo", "selfy_" + selfy.get("SelfyId"));
                }
            } catch (Exception e) {
                // Only the fetch or the parse can throw here, because cacheLogo catches its own
                // errors. The assignment then never happened, so the screen shows no rows.
                e.printStackTrace();
            }
            return selfies;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> selfies) {
            ((ListView) findViewById(R.id.city_list)).setAdapter(new SimpleAdapter(SelfyActivity.this, selfies,
                    R.layout.selfy_list_item, new String[]{"SelfyLogo", "UploadedBy", "TotalLikes", "LikeDislike"},
                    new int[]{R.id.selfy_image, R.id.selfy_uploaded_by, R.id.selfy_likes, R.id.selfy_like}));
        }
    }
}
