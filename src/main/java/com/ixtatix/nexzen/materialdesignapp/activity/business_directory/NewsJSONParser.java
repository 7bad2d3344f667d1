/*
 * Turns the News array of a JSON object into one map per item, in array order. parse falls back to
 * an empty array, getNewsList loops, and getNewsRecord copies the text fields. It joins city and
 * date into one display string and pairs a blank placeholder image id with the logo path. Errors
 * are printed and never thrown to the caller.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsJSONParser {

    /** Receives a JSONObject and returns a list */
    public List<HashMap<String,Object>> parse(JSONObject jObject){
        // With the empty default, a missing or non-array News key yields an empty list.
        JSONArray jnews = new JSONArray();
        try {
            jnews = jObject.getJSONArray("News");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getNewsList(jnews);
    }

    private List<HashMap<String, Object>> getNewsList(JSONArray jNewsList){
        int listcount = jNewsList.length();
        List<HashMap<String, Object>> newslist = new ArrayList<HashMap<String,Object>>();
        for(int i=0; i<listcount; i++){
            try {
                // A failing element is skipped, so the result may hold fewer items than the array.
                newslist.add(getNewsRecord((JSONObject)jNewsList.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return newslist;
    }

    private HashMap<String, Object> getNewsRecord(JSONObject jNews){
        HashMap<String, Object> record = new HashMap<String, Object>();
        try {
            // All six keys, Logo included, must exist; if any is missing, no put has run yet and
            // an empty map is returned for this item.
            String NewsId = jNews.getString("NewsId");
            String NewsHeading = jNews.getString("NewsHeading");
            String NewsMatter = jNews.getString("NewsMatter");
            String NewsCity = jNews.getString("NewsCity");
            String NewsDate = jNews.getString("NewsDate");

            String RecordLogo = jNews.getString("Logo");


            record.put("NewsId", NewsId);
            record.put("NewsHeading", NewsHeading);
            record.put("NewsMatter", NewsMatter);
            // The NewsDate entry is display text built from two fields: city "C" and date "D" give
            // "C : D".
            record.put("NewsDate", NewsCity + " : " + NewsDate);
            // A blank drawable id goes under RecordLogo, while the image location read from Logo
            // stays under RecordLogoPath.
            record.put("RecordLogo", R.drawable.blank);
            record.put("RecordLogoPath", RecordLogo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

}
