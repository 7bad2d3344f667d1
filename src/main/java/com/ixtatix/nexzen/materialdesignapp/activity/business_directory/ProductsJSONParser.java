/*
 * Turns the Products array of a JSON object into one display map per product, in array order.
 * parse falls back to an empty array, getProductList loops, and getProductRecord copies the id,
 * heading and text. Each map also holds a blank placeholder drawable id and the logo path. Errors
 * are printed and not thrown, so the caller always receives a list.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsJSONParser {

    /** Receives a JSONObject and returns a list */
    public List<HashMap<String,Object>> parse(JSONObject jObject){
        // With this empty default, a missing or non-array Products key gives an empty list.
        JSONArray jnews = new JSONArray();
        try {
            jnews = jObject.getJSONArray("Products");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getProductList(jnews);
    }

    private List<HashMap<String, Object>> getProductList(JSONArray jNewsList){
        int listcount = jNewsList.length();
        List<HashMap<String, Object>> newslist = new ArrayList<HashMap<String,Object>>();
        for(int i=0; i<listcount; i++){
            try {
                // A failing element is skipped, and the remaining products are still added.
                newslist.add(getProductRecord((JSONObject)jNewsList.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return newslist;
    }

    private HashMap<String, Object> getProductRecord(JSONObject jNews){
        HashMap<String, Object> record = new HashMap<String, Object>();
        try {
            // The four keys, Logo included, are all read before any put, so one missing key
            // returns an empty map for this product.
            String ProductId = jNews.getString("ProductId");
            String Heading = jNews.getString("Heading");
            String Matter = jNews.getString("Matter");

            String RecordLogo = jNews.getString("Logo");


            record.put("ProductId", ProductId);
            record.put("Heading", Heading);
            record.put("Matter", Matter);
            // RecordLogo is always the blank drawable id, with the logo location from Logo stored
            // under RecordLogoPath.
            record.put("RecordLogo", R.drawable.blank);
            record.put("RecordLogoPath", RecordLogo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

}
