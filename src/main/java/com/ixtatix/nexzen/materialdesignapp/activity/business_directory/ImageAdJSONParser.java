package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the "ImageAd" array of a JSON response into a list of maps, one per element, in array
 * order. parse extracts the array, getImageAdList loops over it, and getNewsRecord builds each
 * map. JSON errors are printed and swallowed, so a missing array gives an empty list, and an
 * element lacking any field gives an empty map.
 */
public class ImageAdJSONParser {

    public List<HashMap<String, Object>> parse(JSONObject jObject){

        JSONArray jimagead = new JSONArray();
        try {
            jimagead = jObject.getJSONArray("ImageAd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getImageAdList(jimagead);
    }
    private List<HashMap<String, Object>> getImageAdList(JSONArray jImageAdList){
        int listcount = jImageAdList.length();
        List<HashMap<String, Object>> imageadlist = new ArrayList<HashMap<String, Object>>();

        for(int i=0; i<listcount;i++){
            try {
                imageadlist.add(getNewsRecord((JSONObject)jImageAdList.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imageadlist;
    }

    private HashMap<String, Object> getNewsRecord(JSONObject jImageAd){
        HashMap<String, Object> record = new HashMap<String, Object>();
        try {
            // All four fields are read before anything is put, so one missing field leaves the
            // record empty instead of partly filled.
            String RImageId = jImageAd.getString("RImageId");
            String Title = jImageAd.getString("Title");
            String Points = jImageAd.getString("Points");
            String RecordLogo = jImageAd.getString("Logo");

            record.put("RImageId", RImageId);
            record.put("Title", Title);
            // Points is stored with a label already attached, e.g. "40" becomes "Points : 40".
            record.put("Points", "Points : "+Points);
            // RecordLogo holds a local drawable resource id, an Integer. The server's logo string
            // is kept separately under RecordLogoPath.
            record.put("RecordLogo", R.drawable.blank);
            record.put("RecordLogoPath", RecordLogo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }
}
