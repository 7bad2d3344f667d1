/*
 * Shows the photos of one business. onCreate sets the logo from the intent bytes and starts
 * DownloadTask with the business id. The background step fetches and parses the photo feed and
 * caches every photo before returning. onPostExecute then binds the rows on the main thread, so
 * nothing appears until all downloads finish.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.BusinessPhotoJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The photos of the business named by the BusinessId extra, under its logo (the byteArray extra).
 * Each photo is downloaded into the cache directory and shown from there.
 */
public class BusinessMorePhotos extends AppCompatActivity {

    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_more_photos);
        mListView = (ListView) findViewById(R.id.photo_list);

        // The logo is optional; without this check getByteArrayExtra would return null and
        // logo.length would throw.
        if (getIntent().hasExtra("byteArray")) {
            byte[] logo = getIntent().getByteArrayExtra("byteArray");
            ((ImageView) findViewById(R.id.business_logo)).setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
        }

        new DownloadTask().execute("http://citydirectory.example/app9/getBusinessPhotos.php?BusinessId="
                + getIntent().getStringExtra("BusinessId"));
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                // Runs off the main thread, so the network read, the JSON parse and every per-row
                // file download all complete before any row is shown.
                List<HashMap<String, Object>> photos = new BusinessPhotoJSONParser().parse(new JSONObject(Http.getText(url[0])));
                for (HashMap<String, Object> photo : photos) {
                    // Each photo's RecordLogoPath is saved under a name built from its id, e.g.
                    // BusinessPhotoId 12 gives business_photo_12, and the returned value replaces
                    // RecordLogo, the only key the adapter binds.
                    photo.put("RecordLogo", Http.cacheFile(BusinessMorePhotos.this,
                            (String) photo.get("RecordLogoPath"), "business_photo_" + photo.get("BusinessPhotoId")));
                }
                return photos;
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> photos) {
            // A null list means the background step failed; the screen then keeps an empty list
            // and shows no message.
            if (photos != null) {
                mListView.setAdapter(new SimpleAdapter(getBaseContext(), photos, R.layout.business_photo_item,
                        new String[]{"RecordLogo"}, new int[]{R.id.business_photo}));
            }
        }
    }
}
