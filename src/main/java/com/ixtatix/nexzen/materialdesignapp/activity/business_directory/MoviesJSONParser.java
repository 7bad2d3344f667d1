package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import android.net.Uri;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the "Movies" array of a JSON response into a list of display maps, one per element, in
 * array order. parse extracts the array, getNewsList loops over it, and getNewsRecord flattens one
 * movie: it joins the theater and the date, and it turns five rating words into star image URI
 * strings. JSON errors are printed and swallowed, so a missing array gives an empty list, and a
 * movie missing any field gives an empty map.
 */
public class MoviesJSONParser {

    public List<HashMap<String, Object>> parse(JSONObject jObject){

        JSONArray jmovies = new JSONArray();
        try {
            jmovies = jObject.getJSONArray("Movies");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getNewsList(jmovies);
    }
    private List<HashMap<String, Object>> getNewsList(JSONArray jMovieList){
        int listcount = jMovieList.length();
        List<HashMap<String, Object>> movielist = new ArrayList<HashMap<String, Object>>();

        for(int i=0; i<listcount;i++){
            try {
                movielist.add(getNewsRecord((JSONObject)jMovieList.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return movielist;
    }

    private HashMap<String, Object> getNewsRecord(JSONObject jMovie){
        HashMap<String, Object> record = new HashMap<String, Object>();
        try {
            // Every field, including all five ratings, is read before the first put, so one absent
            // field leaves the whole record empty.
            String MovieId = jMovie.getString("MovieId");
            String MovieName = jMovie.getString("MovieName");
            String TheaterName = jMovie.getString("TheaterName");
            String OtherDetails = jMovie.getString("OtherDetails");
            String MovieDate = jMovie.getString("MovieDate");
            String RecordLogo = jMovie.getString("Logo");

            String Rating1 = jMovie.getString("Rating1");
            String Rating2 = jMovie.getString("Rating2");
            String Rating3 = jMovie.getString("Rating3");
            String Rating4 = jMovie.getString("Rating4");
            String Rating5 = jMovie.getString("Rating5");

            record.put("MovieId", MovieId);
            record.put("MovieName", MovieName);
            record.put("OtherDetails", OtherDetails);

            // Theater and date are merged into one display string, e.g. "Central" and "Sat" give
            // "Central  Date : Sat".
            record.put("TheaterName", TheaterName+"  Date : "+MovieDate);
            // RecordLogo is a local drawable id. The server's logo string is kept under
            // RecordLogoPath.
            record.put("RecordLogo", R.drawable.blank);
            record.put("RecordLogoPath", RecordLogo);

            // Both star URIs use the android.resource scheme to name drawables inside the app's
            // own package. They are turned into strings so they sit in the map alongside the text
            // fields.
            Uri StarHalf = Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/star_half");
            String pathForStarHalf = StarHalf.toString();

            Uri StarFull = Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/star");
            String pathForStarFull = StarFull.toString();

            // Each rating maps "Half" to the half-star path and "Full" to the full-star path. Any
            // other value adds no key at all. For example, ratings "Full", "Full", "Half", "None",
            // "None" give only Rating1 to Rating3, so readers must treat a missing RatingN as no
            // star.
            if(Rating1.equals("Half"))
                record.put("Rating1", pathForStarHalf);
            else if (Rating1.equals("Full"))
                record.put("Rating1", pathForStarFull);

            if(Rating2.equals("Half"))
                record.put("Rating2", pathForStarHalf);
            else if (Rating2.equals("Full"))
                record.put("Rating2", pathForStarFull);

            if(Rating3.equals("Half"))
                record.put("Rating3", pathForStarHalf);
            else if (Rating3.equals("Full"))
                record.put("Rating3", pathForStarFull);

            if(Rating4.equals("Half"))
                record.put("Rating4", pathForStarHalf);
            else if (Rating4.equals("Full"))
                record.put("Rating4", pathForStarFull);

            if(Rating5.equals("Half"))
                record.put("Rating5", pathForStarHalf);
            else if (Rating5.equals("Full"))
                record.put("Rating5", pathForStarFull);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }
}
