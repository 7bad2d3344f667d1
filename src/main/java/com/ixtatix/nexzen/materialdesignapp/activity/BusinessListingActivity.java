/*
 * Shows the sub-categories of one category. onCreate reads the category id and the optional header
 * bytes, then a background task fetches and parses the sub-category feed and caches each logo.
 * onPostExecute binds the rows and installs a listener that opens BusinessSearchResultActivity
 * with the category id, the tapped sub-category's id and an empty sub-sub-category id. A failed
 * task shows a connection toast and leaves the list empty.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.BusinessSubCategoryJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The sub-categories of the category in the "id" extra, under the header image sent as
 * "byteArray"; a sub-category opens its businesses.
 */
public class BusinessListingActivity extends AppCompatActivity {

    ListView mListView;
    /**
     * Read once in onCreate and used twice: in the feed request and in the extras of every tap.
     */
    String categoryid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_listing);

        categoryid = getIntent().getStringExtra("id");
        // Only callers that send byteArray get a header; the view is made visible only in that
        // case.
        if (getIntent().hasExtra("byteArray")) {
            byte[] header = getIntent().getByteArrayExtra("byteArray");
            ImageView headerImage = (ImageView) findViewById(R.id.header_image);
            headerImage.setImageBitmap(BitmapFactory.decodeByteArray(header, 0, header.length));
            headerImage.setVisibility(View.VISIBLE);
        }
        mListView = (ListView) findViewById(R.id.sub_category_list);

        // A missing id extra leaves categoryid null, which the concatenation appends as the text
        // null.
        new DownloadTask().execute("http://citydirectory.example/app9/getSubCategories.php?CategoryId=" + categoryid);
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {

        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                List<HashMap<String, Object>> subcategories = new BusinessSubCategoryJSONParser().parse(new JSONObject(Http.getText(url[0])));
                for (HashMap<String, Object> subcategory : subcategories) {
                    // Caches each logo under SubCategoryLogo with a name such as sub_category_7
                    // for SubCategoryId 7; the prefix keeps these names apart from the grid
                    // screen's category_ names.
                    Http.cacheLogo(BusinessListingActivity.this, subcategory, "SubCategoryLogo",
                            "sub_category_" + subcategory.get("SubCategoryId"));
                }
                return subcategories;
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<HashMap<String, Object>> subcategories) {
            if (subcategories == null) {
                Toast.makeText(getApplicationContext(), "Please check your internet connection...", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only logo and name are bound; item_details in the shared row layout gets no value
            // from this list.
            String[] from = {"SubCategoryLogo", "SubCategoryName"};
            int[] to = {R.id.item_image, R.id.item_text};
            mListView.setAdapter(new SimpleAdapter(BusinessListingActivity.this, subcategories, R.layout.section_list_item, from, to));

            // The listener reads the same final list the adapter shows, so position picks the
            // tapped sub-category.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent result = new Intent(getApplicationContext(), BusinessSearchResultActivity.class);
                    result.putExtra("CategoryId", categoryid);
                    // SubCategoryId must be a String or the cast throws.
                    result.putExtra("SubCategoryId", (String) subcategories.get(position).get("SubCategoryId"));
                    result.putExtra("SubSubCategoryId", "");
                    startActivity(result);
                }
            });
        }
    }
}
