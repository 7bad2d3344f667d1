/*
 * Fetches the review feed for one business in the background, parses it into row maps and binds
 * each map to a review row. Unlike the photo and product screens, nothing is downloaded per row,
 * so the parsed list goes to the adapter as it is. A failed fetch or parse leaves the list empty
 * without a message.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.ReviewJSONParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The reviews of the business named by the BusinessId extra: reviewer, comment and five stars.
 */
public class BusinessItemReviewActivity extends AppCompatActivity {

    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_item_review);
        mListView = (ListView) findViewById(R.id.review_list);

        new DownloadTask().execute("http://citydirectory.example/app9/getReviews.php?BusinessId="
                + getIntent().getStringExtra("BusinessId"));
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                // Any network or JSON error is caught below and turned into null.
                return new ReviewJSONParser().parse(new JSONObject(Http.getText(url[0])));
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> reviews) {
            if (reviews != null) {
                // from and to pair by index: Name goes to review_name, Comment to review_comment,
                // and Rating1 to Rating5 each go to one star view; a key the parser leaves out
                // binds as an empty string.
                String[] from = {"Name", "Comment", "Rating1", "Rating2", "Rating3", "Rating4", "Rating5"};
                int[] to = {R.id.review_name, R.id.review_comment, R.id.rating_star1, R.id.rating_star2,
                        R.id.rating_star3, R.id.rating_star4, R.id.rating_star5};
                mListView.setAdapter(new SimpleAdapter(getBaseContext(), reviews, R.layout.review_list_item, from, to));
            }
        }
    }
}
