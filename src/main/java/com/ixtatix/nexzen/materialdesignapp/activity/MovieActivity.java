/*
 * Requests the movie list with the device id and the caller's MyFav extra, and shows it through
 * MovieListItemAdapter. DownloadTask parses the reply with MoviesJSONParser off the main thread.
 * onPostExecute splits each movie map into four parallel arrays by index, which is the form the
 * adapter takes. A failed request leaves the list empty.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ListView;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.MoviesJSONParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/** The movies: all of them, or this device's favourites when the extra "MyFav" is "Yes". */
public class MovieActivity extends AppCompatActivity {
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        mListView = (ListView) findViewById(R.id.movie_list);

        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getStringExtra returns null when the extra is absent, and string concatenation then
        // sends the text "null" as MyFav.
        String strUrl = "https://playapp.example/app9/getMovies.php?DeviceId=" + telephonymanager.getDeviceId()
                + "&MyFav=" + getIntent().getStringExtra("MyFav");
        new DownloadTask().execute(strUrl);
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                return new MoviesJSONParser().parse(new JSONObject(Http.getText(url[0])));
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> movies) {
            if (movies == null) {
                return;
            }
            String[] web = new String[movies.size()];
            String[] webdata = new String[movies.size()];
            String[] webdate = new String[movies.size()];
            Integer[] imageId = new Integer[movies.size()];
            // Index i in every array describes movie i; for example, the third movie's name,
            // details, theater and logo all sit at index 2.
            for (int i = 0; i < movies.size(); i++) {
                web[i] = (String) movies.get(i).get("MovieName");
                webdata[i] = (String) movies.get(i).get("OtherDetails");
                webdate[i] = (String) movies.get(i).get("TheaterName");
                // The parser must have stored RecordLogo as an Integer. Any other type throws
                // ClassCastException here on the main thread.
                imageId[i] = (Integer) movies.get(i).get("RecordLogo");
            }
            mListView.setAdapter(new MovieListItemAdapter(MovieActivity.this, web, webdata, webdate, imageId));
        }
    }
}
