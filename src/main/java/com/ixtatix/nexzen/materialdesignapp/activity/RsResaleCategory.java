/*
 * Browses resale ads. onCreate fills the category spinner once and sets up the sort, post and
 * row-click actions, while onResume reloads the ad list with the current CategoryId and SortBy.
 * Choosing a different category reloads at once. A new sort order takes effect on the reload that
 * follows the filter screen. The list task fetches the ads, caches each logo to a file in the
 * background and binds them to rows. Clicking a row passes the ad's SalerId and its logo to
 * ResaleDetailActivity.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.ResaleCategoryJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.ResaleJSONParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Resale section: the ads of the chosen category in the chosen order. The list is loaded on every
 * resume, so the order returned by ResaleFilterActivity and an ad just posted show on return.
 */
public class RsResaleCategory extends AppCompatActivity {

    /**
     * Request code checked in onActivityResult, so only the filter screen's answer sets SortBy.
     */
    static final int SORT_REQUEST = 1;

    ListView mListView;
    /**
     * Empty means all categories, matching the id of the "All categories" entry. Both fields go
     * into the list address as they are.
     */
    String CategoryId = "";
    String SortBy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rs_resale_category);
        mListView = (ListView) findViewById(R.id.resale_list);

        new CategoryTask().execute("http://classifieds.example/app9/getResaleCategories.php");

        findViewById(R.id.resale_sort).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), ResaleFilterActivity.class), SORT_REQUEST);
            }
        });
        findViewById(R.id.resale_post_ad).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RsResaleAdPost.class));
            }
        });

        // The row's logo (or the blank placeholder) goes along as PNG bytes under "byteArray".
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                HashMap<String, Object> hm = (HashMap<String, Object>) parent.getItemAtPosition(position);
                Object logo = hm.get("RecordLogo");
                // For an ad with an empty logo path, ListTask leaves RecordLogo as parsed, and it
                // is handled here as a drawable resource id. Otherwise it holds the String from
                // Http.cacheFile, decoded as a file path.
                Bitmap bitmap = logo instanceof Integer ? BitmapFactory.decodeResource(getResources(), (Integer) logo)
                        : BitmapFactory.decodeFile((String) logo);
                Intent details = new Intent(getApplicationContext(), ResaleDetailActivity.class);
                details.putExtra("SalerId", (String) hm.get("SalerId"));
                details.putExtra("byteArray", Http.png(bitmap));
                startActivity(details);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a sort order just chosen is already in SortBy
        // when this reload starts.
        loadList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ResaleFilterActivity answers with code 2; Back gives RESULT_CANCELED and keeps the order.
        if (requestCode == SORT_REQUEST && resultCode == 2) {
            // The list is not reloaded here; the onResume that follows loads it with this order.
            SortBy = data.getStringExtra("myStringData");
        }
    }

    private void loadList() {
        // Before any choice, both parameters are sent as empty values.
        new ListTask().execute("http://resale-app.example/app9/getResaleList.php?CategoryId=" + CategoryId + "&SortBy=" + SortBy);
    }

    /** Fetches and parses the ads, and keeps each logo in the cache directory for its row. */
    private class ListTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                List<HashMap<String, Object>> ads = new ResaleJSONParser().parse(new JSONObject(Http.getText(url[0])));
                for (HashMap<String, Object> ad : ads) {
                    String path = (String) ad.get("RecordLogoPath");
                    // Ads with an empty logo path keep their parsed RecordLogo. A missing path
                    // makes equals throw, which fails the whole load.
                    if (!path.equals("")) {
                        // The name comes from the path's hash, so the same logo address maps to
                        // the same cache name on every reload.
                        ad.put("RecordLogo", Http.cacheFile(RsResaleCategory.this, path, "resale_" + path.hashCode()));
                    }
                }
                return ads;
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                // On failure the list keeps its previous adapter, because onPostExecute skips a
                // null result.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> ads) {
            if (ads != null) {
                // from and to pair by index, so RecordLogo goes to resale_logo and PostDate to
                // resale_row_date.
                String[] from = {"RecordLogo", "Title", "Price", "CategorySubCategory", "City", "PostDate"};
                int[] to = {R.id.resale_logo, R.id.resale_row_title, R.id.resale_row_price, R.id.resale_row_category,
                        R.id.resale_row_city, R.id.resale_row_date};
                mListView.setAdapter(new SimpleAdapter(RsResaleCategory.this, ads, R.layout.resale_list_item, from, to));
            }
        }
    }

    /** Fills the category choice, "All categories" first; choosing another one reloads the list. */
    private class CategoryTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                return new ResaleCategoryJSONParser().parse(new JSONObject(Http.getText(url[0])));
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> categories) {
            if (categories == null) {
                return;
            }
            HashMap<String, Object> all = new HashMap<String, Object>();
            all.put("CategoryId", "");
            all.put("CategoryName", getString(R.string.resale_all_categories));
            // Inserted at position 0, so the spinner starts on "All categories".
            categories.add(0, all);
            SimpleAdapter adapter = new SimpleAdapter(RsResaleCategory.this, categories,
                    android.R.layout.simple_spinner_item, new String[]{"CategoryName"}, new int[]{android.R.id.text1});
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner = (Spinner) findViewById(R.id.resale_category);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String chosen = (String) ((HashMap<String, Object>) parent.getItemAtPosition(position)).get("CategoryId");
                    // Setting the adapter selects position 0 and fires this listener. Its id ""
                    // equals the initial CategoryId, so no second load is added to the one from
                    // onResume. Choosing the category already shown also reloads nothing.
                    if (!chosen.equals(CategoryId)) {
                        CategoryId = chosen;
                        loadList();
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }
}
