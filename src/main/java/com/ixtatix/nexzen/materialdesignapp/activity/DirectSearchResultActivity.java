/*
 * Searches businesses by the typed text and lists the matches; tapping a row starts
 * BusinessItemDetailsActivity with that row's BusinessId. The click handler checks and URL-encodes
 * the text, then starts DownloadTask. DownloadTask fetches the reply with Http.getText off the
 * main thread and parses it with BusinessListJSONParser. onPostExecute binds the resulting maps to
 * the row layout. A null result stands for any failure in fetching or parsing and becomes a
 * connection toast.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.BusinessListJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Finds businesses by name; a result opens the business's details.
 */
public class DirectSearchResultActivity extends AppCompatActivity {

    EditText edtSearch;
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_search);

        edtSearch = (EditText) findViewById(R.id.search_text);
        mListView = (ListView) findViewById(R.id.search_result_list);

        Button btnSearch = (Button) findViewById(R.id.search_button);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means text made only of spaces counts as empty and is rejected
                // before any request is made.
                String text = edtSearch.getText().toString().trim();
                if (text.equals("")) {
                    edtSearch.setError(getString(R.string.business_search_required));
                    return;
                }
                try {
                    // Encoding keeps spaces and symbols from breaking the query string; for
                    // example, "tea & co" is sent as "tea+%26+co". Each tap starts a new task, and
                    // earlier tasks keep running.
                    new DownloadTask().execute("http://api.example/app9/searchBusiness.php?SearchText=" + URLEncoder.encode(text, "UTF-8"));
                } catch (Exception e) {
                    Log.d("Search", e.toString());
                }
            }
        });
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {

        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                // Network, JSON and parser exceptions all end in the catch below, so the main
                // thread gets a single failure signal: null.
                return new BusinessListJSONParser().parse(new JSONObject(Http.getText(url[0])));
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
            // from and to pair up by index, so each map key fills the view with the id at the same
            // position. Both arrays must keep the same length and order.
            String[] from = {"BusinessId", "BusinessCategory", "CompanyName", "Address", "BusinessRatingStars", "RecordLogo"};
            int[] to = {R.id.business_id, R.id.bussiness_category, R.id.business_heading, R.id.company_address,
                    R.id.txtRatings, R.id.company_image};
            mListView.setAdapter(new SimpleAdapter(DirectSearchResultActivity.this, businesslist,
                    R.layout.buss_search_result_list_item, from, to));

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent business_details = new Intent(getApplicationContext(), BusinessItemDetailsActivity.class);
                    // businesslist is the same list the adapter shows, so position picks the map
                    // that this row was built from.
                    business_details.putExtra("BusinessId", (String) businesslist.get(position).get("BusinessId"));
                    startActivity(business_details);
                }
            });
        }
    }
}
