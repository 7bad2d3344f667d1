/*
 * Turns the Play array of a JSON object into one display map per play, in array order. parse falls
 * back to an empty array, getPlayList loops, and getNewsRecord reads each entry. It joins theater
 * name and date into one text value and pairs a blank placeholder drawable id with the logo path.
 * It also maps each of five star ratings to a full-star or half-star resource URI string. Parse
 * errors are printed and swallowed, so a list is always returned.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import android.net.Uri;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayJSONParser {

    /** Receives a JSONObject and returns a list */
    public List<HashMap<String,Object>> parse(JSONObject jObject){
        // A missing or non-array Play key leaves this empty array, so an empty list is returned.
        JSONArray jplay = new JSONArray();
        try {
            jplay = jObject.getJSONArray("Play");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getPlayList(jplay);
    }

    private List<HashMap<String, Object>> getPlayList(JSONArray jPlayList){
        int listcount = jPlayList.length();
        List<HashMap<String, Object>> playlist = new ArrayList<HashMap<String,Object>>();
        for(int i=0; i<listcount; i++){
            try {
                // A JSONException on one element drops only that element.
                playlist.add(getNewsRecord((JSONObject)jPlayList.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return playlist;
    }

    private HashMap<String, Object> getNewsRecord(JSONObject jPlay){
        HashMap<String, Object> record = new HashMap<String, Object>();
        try {
            // All ten keys are read before any put, so a single missing key makes this play's map
            // come back empty.
            String PlayId = jPlay.getString("PlayId");
            String Heading = jPlay.getString("Heading");
            String TheaterName = jPlay.getString("TheaterName");
            String PlayDate = jPlay.getString("PlayDate");
            String RecordLogo = jPlay.getString("Logo");
            String Rating1 = jPlay.getString("Rating1");
            String Rating2 = jPlay.getString("Rating2");
            String Rating3 = jPlay.getString("Rating3");
            String Rating4 = jPlay.getString("Rating4");
            String Rating5 = jPlay.getString("Rating5");

            record.put("PlayId", PlayId);
            record.put("Heading", Heading);
            // Theater and date are joined for display: "Hall A" and "D" give "Hall A  Date : D",
            // with two spaces before Date.
            record.put("TheaterName", TheaterName + "  Date : " + PlayDate);
            record.put("RecordLogo", R.drawable.blank);
            record.put("RecordLogoPath", RecordLogo);

            // The star drawables are addressed as android.resource URI strings, so the map values
            // are plain text paths.
            Uri StarHalf = Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/star_half");
            String pathForStarHalf = StarHalf.toString();
            Uri StarFull = Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/star");
            String pathForStarFull = StarFull.toString();

            // "Full" gives the star path, "Half" gives star_half, and any other value leaves the
            // key absent. For example, ratings Full, Full, Half, None, None give two full stars,
            // one half star and no Rating4 or Rating5 keys.
            if(Rating1.equals("Half")) record.put("Rating1", pathForStarHalf);
            else if(Rating1.equals("Full")) record.put("Rating1", pathForStarFull);

            if(Rating2.equals("Half")) record.put("Rating2", pathForStarHalf);
            else if(Rating2.equals("Full")) record.put("Rating2", pathForStarFull);

            if(Rating3.equals("Half")) record.put("Rating3", pathForStarHalf);
            else if(Rating3.equals("Full")) record.put("Rating3", pathForStarFull);


            if(Rating4.equals("Half")) record.put("Rating4", pathForStarHalf);
            else if(Rating4.equals("Full")) record.put("Rating4", pathForStarFull);


            if(Rating5.equals("Half")) record.put("Rating5", pathForStarHalf);
            else if(Rating5.equals("Full")) record.put("Rating5", pathForStarFull);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

}
