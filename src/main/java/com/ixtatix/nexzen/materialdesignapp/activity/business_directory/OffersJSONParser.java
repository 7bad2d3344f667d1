/*
 * Turns the Offers array of a JSON object into one display map per offer, in array order. parse
 * falls back to an empty array, getOfferList loops, and getNewsRecord reads each offer's fields.
 * It combines the amount and validity period into one text value and stores a blank placeholder
 * drawable id beside the logo path. Errors are printed and swallowed, so the caller always gets a
 * list.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersJSONParser {

    /** Receives a JSONObject and returns a list */
    public List<HashMap<String,Object>> parse(JSONObject jObject){
        // If Offers is missing or not an array, the empty default gives back an empty list.
        JSONArray joffers = new JSONArray();
        try {
            joffers = jObject.getJSONArray("Offers");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getOfferList(joffers);
    }

    private List<HashMap<String, Object>> getOfferList(JSONArray jOfferList){
        int listcount = jOfferList.length();
        List<HashMap<String, Object>> offerlist = new ArrayList<HashMap<String,Object>>();
        for(int i=0; i<listcount; i++){
            try {
                // Elements that throw are skipped, so the list can be shorter than the array.
                offerlist.add(getNewsRecord((JSONObject)jOfferList.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return offerlist;
    }

    private HashMap<String, Object> getNewsRecord(JSONObject jOffer){
        HashMap<String, Object> record = new HashMap<String, Object>();
        try {
            // Every key read here, City included, must be present. Any missing key throws before
            // the first put, which leaves this offer's map empty.
            String OfferId = jOffer.getString("OfferId");
            String OfferBy = jOffer.getString("OfferBy");
            String City = jOffer.getString("City");
            String OfferActualAmount = jOffer.getString("OfferActualAmount");
            String OfferAmount = jOffer.getString("OfferAmount");
            String OfferStartEndDate = jOffer.getString("OfferStartEndDate");
            String RecordLogo = jOffer.getString("Logo");


            record.put("OfferId", OfferId);
            record.put("OfferBy", OfferBy);
            record.put("OfferActualAmount", OfferActualAmount);
            // Amount and period share one entry split by a newline: amount "499" and period "P"
            // give "499\nValid  P", with two spaces after Valid.
            record.put("OfferAmount", OfferAmount + "\n" + "Valid  " + OfferStartEndDate );
            // RecordLogo is always the blank drawable id, and the logo location from Logo is kept
            // under RecordLogoPath.
            record.put("RecordLogo", R.drawable.blank);
            record.put("RecordLogoPath", RecordLogo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

}
