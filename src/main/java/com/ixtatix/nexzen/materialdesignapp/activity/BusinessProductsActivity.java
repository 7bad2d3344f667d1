/*
 * Lists one business's products. A background task fetches and parses the product feed, saves each
 * product's picture to a cached file and stores the result under RecordLogo. onPostExecute binds
 * heading, text and picture into the shared row layout, and only then installs the click listener,
 * which passes the tapped product's id to ProductDetails. A failed task leaves the list empty with
 * no message.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.ProductsJSONParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The products of the business named by the BusinessId extra, each with its downloaded picture;
 * a tap opens ProductDetails.
 */
public class BusinessProductsActivity extends AppCompatActivity {

    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_products);
        mListView = (ListView) findViewById(R.id.product_list);

        new DownloadTask().execute("http://directory.example/app9/getProducts.php?BusinessId="
                + getIntent().getStringExtra("BusinessId"));
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                // The network read, the JSON parse and every picture download run here, off the
                // main thread, before any row appears.
                List<HashMap<String, Object>> products = new ProductsJSONParser().parse(new JSONObject(Http.getText(url[0])));
                for (HashMap<String, Object> product : products) {
                    // Each picture is saved under a per-product name, e.g. ProductId 9 gives
                    // product_9, and the returned value replaces RecordLogo for the adapter.
                    product.put("RecordLogo", Http.cacheFile(BusinessProductsActivity.this,
                            (String) product.get("RecordLogoPath"), "product_" + product.get("ProductId")));
                }
                return products;
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<HashMap<String, Object>> products) {
            if (products != null) {
                mListView.setAdapter(new SimpleAdapter(getBaseContext(), products, R.layout.section_list_item,
                        new String[]{"Heading", "Matter", "RecordLogo"},
                        new int[]{R.id.item_text, R.id.item_details, R.id.item_image}));
                // Installed only when rows exist; it reads from the same list the adapter holds,
                // so position matches the tapped row.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        Intent details = new Intent(getApplicationContext(), ProductDetails.class);
                        // ProductId must be a String or the cast throws.
                        details.putExtra("ProductId", (String) products.get(position).get("ProductId"));
                        startActivity(details);
                    }
                });
            }
        }
    }
}
