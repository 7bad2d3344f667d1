package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "BusinessListing" array of a JSON response into a list of maps that hold only each
 * entry's BusinessId and CompanyName, in array order. parse extracts the array, getBusinessList
 * loops over it, and getBusinessRecord copies the two fields. JSON errors are printed and
 * swallowed, so a missing array gives an empty list.
 */
public class MyBusinessListJSONParser {

    public List<HashMap<String, Object>> parse(JSONObject jObject){

        JSONArray jCategory = new JSONArray();
        try {
            jCategory = jObject.getJSONArray("BusinessListing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getBusinessList(jCategory);
    }
    private List<HashMap<String, Object>> getBusinessList(JSONArray jBusinessList){
        int listcount = jBusinessList.length();
        List<HashMap<String, Object>> businesslist = new ArrayList<HashMap<String, Object>>();

        for(int i=0; i<listcount;i++){
            try {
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
            // Both fields are read before either is put, so an entry missing one of them yields an
            // empty map, which is still added to the list.
            String BusinessId = jCategory.getString("BusinessId");
            String CompanyName = jCategory.getString("CompanyName");

            record.put("BusinessId", BusinessId);
            record.put("CompanyName", CompanyName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }
}
