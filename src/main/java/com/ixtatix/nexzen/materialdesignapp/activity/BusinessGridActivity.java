/*
 * Loads the directory's category feed in a background task, caches each category's logo, and shows
 * the categories in a grid once the task returns. The same list backs both the adapter and the
 * click listener, so a tapped position maps straight to its category, whose id goes on as the id
 * extra. If the fetch or parse fails, the user sees a connection toast and the grid stays empty.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.BusinessCategoryJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The business directory's categories as a grid; a category opens its sub-categories.
 */
public class BusinessGridActivity extends AppCompatActivity {

    GridView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_grid);
        mGridView = (GridView) findViewById(R.id.category_grid);

        new DownloadTask().execute("http://citydirectory.example/app9/getCategories.php");
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {

        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                List<HashMap<String, Object>> categories = new BusinessCategoryJSONParser().parse(new JSONObject(Http.getText(url[0])));
                for (HashMap<String, Object> category : categories) {
                    // Caches each logo under CategoryLogo with a per-category name, e.g.
                    // CategoryId 3 gives category_3, before the list ever reaches the adapter.
                    Http.cacheLogo(BusinessGridActivity.this, category, "CategoryLogo", "category_" + category.get("CategoryId"));
                }
                return categories;
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<HashMap<String, Object>> categories) {
            if (categories == null) {
                Toast.makeText(getApplicationContext(), "Please check your internet connection...", Toast.LENGTH_SHORT).show();
                return;
            }
            String[] from = {"CategoryLogo", "CategoryName", "CategoryText"};
            int[] to = {R.id.item_image, R.id.item_text, R.id.item_details};
            mGridView.setAdapter(new SimpleAdapter(BusinessGridActivity.this, categories, R.layout.section_list_item, from, to));

            // The listener indexes the same final list the adapter shows, so position picks the
            // tapped category.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent listing = new Intent(getApplicationContext(), BusinessListingActivity.class);
                    // CategoryId must be a String or the cast throws; no byteArray is sent, so the
                    // next screen sets no header image.
                    listing.putExtra("id", (String) categories.get(position).get("CategoryId"));
                    startActivity(listing);
                }
            });
        }
    }
}
