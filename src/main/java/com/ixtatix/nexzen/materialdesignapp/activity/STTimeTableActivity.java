/*
 * Shows the depot timetable. One background task fetches the TimeTable array and turns each entry
 * into a two-line row. The main thread then shows the rows in the list of the shared city_list
 * layout.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The bus depot's departures: time and destination, and the places the bus goes through. */
public class STTimeTableActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list);
        new DownloadTask().execute("http://appserver.example/app9/getSTTimeTable.php");
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, String>>> {
        @Override
        protected List<HashMap<String, String>> doInBackground(String... url) {
            // Created before the try, so a failed download or parse still returns a list: either
            // empty or holding the rows read before the error.
            List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
            try {
                JSONArray times = new JSONObject(Http.getText(url[0])).getJSONArray("TimeTable");
                for (int i = 0; i < times.length(); i++) {
                    JSONObject t = times.getJSONObject(i);
                    HashMap<String, String> row = new HashMap<String, String>();
                    // Example: DepartureTime "07:30" and Destination "Central" give "07:30
                    // Central", with two spaces between them, and Via "Market" gives "Via Market".
                    row.put("Departure", t.getString("DepartureTime") + "  " + t.getString("Destination"));
                    row.put("Via", "Via " + t.getString("Via"));
                    rows.add(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rows;
        }

        /**
         * The adapter is always set, so after a failure the list shows no rows, or only those read
         * before it.
         */
        @Override
        protected void onPostExecute(List<HashMap<String, String>> rows) {
            ((ListView) findViewById(R.id.city_list)).setAdapter(new SimpleAdapter(STTimeTableActivity.this, rows,
                    android.R.layout.simple_list_item_2, new String[]{"Departure", "Via"},
                    new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }
}
