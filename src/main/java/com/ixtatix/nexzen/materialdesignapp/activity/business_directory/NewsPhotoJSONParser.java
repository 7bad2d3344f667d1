/*
 * Turns the NewsPhotos array of a JSON object into one small map per photo, in array order. Each
 * map holds the photo id, a blank placeholder drawable id and the logo path. Errors in the whole
 * array or in one element are printed and skipped, so the caller always gets a list.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPhotoJSONParser {

    /** Receives a JSONObject and returns a list */
    public List<HashMap<String,Object>> parse(JSONObject jObject){
        JSONArray jnewsphoto = new JSONArray();
        try {
            // If NewsPhotos is missing or not an array, the empty default makes the result an
            // empty list.
            jnewsphoto = jObject.getJSONArray("NewsPhotos");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getNewsPhotoList(jnewsphoto);
    }

    private List<HashMap<String, Object>> getNewsPhotoList(JSONArray jNewsPhotoList){
        int listcount = jNewsPhotoList.length();
        List<HashMap<String, Object>> newsphotolist = new ArrayList<HashMap<String,Object>>();
        for(int i=0; i<listcount; i++){
            try {
                // An element that fails is dropped, and the rest are still collected.
                newsphotolist.add(getNewsRecord((JSONObject)jNewsPhotoList.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return newsphotolist;
    }

    private HashMap<String, Object> getNewsRecord(JSONObject jNews){
        HashMap<String, Object> record = new HashMap<String, Object>();
        try {
            // Both keys are read before any put, so a missing one returns an empty map for this
            // element.
            String NewsPhotoId = jNews.getString("NewsPhotoId");
            String RecordLogo = jNews.getString("Logo");


            record.put("NewsPhotoId", NewsPhotoId);
            record.put("RecordLogo", R.drawable.blank);
            record.put("RecordLogoPath", RecordLogo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

}
