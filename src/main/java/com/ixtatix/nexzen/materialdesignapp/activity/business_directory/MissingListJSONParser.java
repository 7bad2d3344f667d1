package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a list of maps from the "Missing" array of a JSON response, one map per element and in
 * array order. parse extracts the array, getMissingList loops over it, and getMissingRecord copies
 * the fields of one element. JSON errors are printed and swallowed, so a missing array yields an
 * empty list rather than an exception.
 */
public class MissingListJSONParser {

    public List<HashMap<String, Object>> parse(JSONObject jObject){

        JSONArray jnews = new JSONArray();
        try {
            jnews = jObject.getJSONArray("Missing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getMissingList(jnews);
    }

    private List<HashMap<String, Object>> getMissingList(JSONArray jNewsList){
        int listcount = jNewsList.length();
        List<HashMap<String, Object>> newslist = new ArrayList<HashMap<String, Object>>();

        for(int i=0; i<listcount;i++){
            try {
                newslist.add(getMissingRecord((JSONObject)jNewsList.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return newslist;
    }

    private HashMap<String, Object> getMissingRecord(JSONObject jNews){
        HashMap<String, Object> record = new HashMap<String, Object>();
        try {
            // The four getString calls run before any put, so if one field is absent the record
            // comes back empty, and it is still appended by getMissingList.
            String MissingId = jNews.getString("MissingId");
            String Heading = jNews.getString("Heading");
            String Matter = jNews.getString("Matter");
            String RecordLogo = jNews.getString("Logo");

            record.put("MissingId", MissingId);
            record.put("Heading", Heading);
            record.put("Matter", Matter);
            // RecordLogo is a local drawable id (an Integer). The server's logo string goes under
            // RecordLogoPath.
            record.put("RecordLogo", R.drawable.blank);
            record.put("RecordLogoPath", RecordLogo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }
}
