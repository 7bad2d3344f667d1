/*
 * Turns the JSON object holding a business listing into one string-keyed map per business, ready
 * for list display. parse takes the BusinessListing array, getBusinessList walks it in order, and
 * getBusinessRecord builds each map. Each map copies the text fields and adds a placeholder image
 * id next to the logo path. It also turns each star rating and the verified flag into a drawable
 * resource URI string. Parse errors are printed and skipped, so the caller always gets a list,
 * possibly empty, and never an exception.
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

public class NewBusinessListJSONParser {

    /** Receives a JSONObject and returns a list */
    public List<HashMap<String,Object>> parse(JSONObject jObject){
        // Starts as an empty array so that a missing BusinessListing key gives an empty list
        // rather than a null passed to getBusinessList.
        JSONArray jCategory = new JSONArray();
        try {
            // Throws JSONException if the key is absent or not an array; the catch below then
            // keeps the empty default.
            jCategory = jObject.getJSONArray("BusinessListing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getBusinessList(jCategory);
    }

    private List<HashMap<String, Object>> getBusinessList(JSONArray jBusinessList){
        int listcount = jBusinessList.length();
        List<HashMap<String, Object>> businesslist = new ArrayList<HashMap<String,Object>>();
        // Keeps the JSON order, one map per element, so list position i matches array index i.
        for(int i=0; i<listcount; i++){
            try {
                // A JSONException here skips only this element, so the list can come out shorter
                // than the array.
                businesslist.add(getBusinessRecord((JSONObject)jBusinessList.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return businesslist;
    }

    private HashMap<String, Object> getBusinessRecord(JSONObject jCategory){
        HashMap<String, Object> record = new HashMap<String, Object>();
        try {
            // All thirteen keys must be present, because a missing one makes getString throw.
            // Every read comes before any put, so one missing key leaves the map empty, and that
            // empty map is still returned and added to the list.
            String BusinessId = jCategory.getString("BusinessId");
            String BusinessCategory = jCategory.getString("BusinessCategory");
            String CompanyName = jCategory.getString("CompanyName");
            String Address = jCategory.getString("Address");
            String BusinessRatingStars = jCategory.getString("BusinessRatingStars");
            String RecordLogo = jCategory.getString("Logo");
            String Rating1 = jCategory.getString("Rating1");
            String Rating2 = jCategory.getString("Rating2");
            String Rating3 = jCategory.getString("Rating3");
            String Rating4 = jCategory.getString("Rating4");
            String Rating5 = jCategory.getString("Rating5");
            String IsSangliVerified = jCategory.getString("IsSangliVerified");
            String Distance = jCategory.getString("Distance");



            record.put("BusinessId", BusinessId);
            record.put("BusinessCategory", BusinessCategory);
            record.put("CompanyName", CompanyName);
            record.put("Address", Address);
            // The rating count becomes display text, for example "4" becomes "4 Ratings".
            record.put("BusinessRatingStars", BusinessRatingStars + " Ratings");
            record.put("Distance", Distance);
            // RecordLogo holds a blank drawable resource id as a placeholder, and the real logo
            // location is kept separately under RecordLogoPath.
            record.put("RecordLogo", R.drawable.blank);
            record.put("RecordLogoPath", RecordLogo);

            // Resource URIs for the two star drawables are turned into strings, so the map values
            // are plain text paths rather than Uri objects.
            Uri StarHalf = Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/star_half");
            String pathForStarHalf = StarHalf.toString();
            Uri StarFull = Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/star");
            String pathForStarFull = StarFull.toString();

            // Each rating is mapped on its own: "Full" gives the star path, "Half" gives
            // star_half, and any other value leaves the key out. For example, Rating1 "Full",
            // Rating2 "Half" and Rating3 "None" give star, star_half and no Rating3 entry.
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


            Uri SangliVerifiedUrl = Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/ic_verified");
            String SangliVerifiedPath = SangliVerifiedUrl.toString();

            // IsSangliVerified is stored only when the value is exactly "Yes", as the ic_verified
            // path; otherwise the key is absent.
            if(IsSangliVerified.equals("Yes")) record.put("IsSangliVerified", SangliVerifiedPath);



        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

}
