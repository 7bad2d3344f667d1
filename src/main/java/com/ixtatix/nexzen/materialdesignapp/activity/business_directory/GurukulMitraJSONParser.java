package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON response that holds a "GurukulMitra" array into a list of string maps, one per
 * array element, in array order. parse pulls out the array, getGurukulMitra walks it, and
 * getSingleItem copies four fields from each element. Every JSON error is printed and swallowed,
 * so callers always get a list back, though it may be empty or hold empty maps.
 */
public class GurukulMitraJSONParser {

    public List<HashMap<String, Object>> parse(JSONObject jObject){

        JSONArray jGurukulMitra = new JSONArray();
        try {
            // If the key is absent or its value is not an array, the empty array created above is
            // kept, and the result is an empty list.
            jGurukulMitra = jObject.getJSONArray("GurukulMitra");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getGurukulMitra(jGurukulMitra);
    }
    private List<HashMap<String, Object>> getGurukulMitra(JSONArray jGurukul){
        int categorycount = jGurukul.length();
        List<HashMap<String, Object>> alllist = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = null;

        for(int i=0; i<categorycount;i++){
            try {
                item = getSingleItem((JSONObject)jGurukul.get(i));
                alllist.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return alllist;
    }

    private HashMap<String, Object> getSingleItem(JSONObject jGurukulMitra){
        // All four getString calls run before the first put, so an element missing any field gives
        // an empty map rather than a partly filled one, and that empty map is still added to the
        // list.
        HashMap<String, Object> single_item = new HashMap<String, Object>();
        try {
            String GMId = jGurukulMitra.getString("GMId");
            String Heading = jGurukulMitra.getString("Heading");
            String PaperDate = jGurukulMitra.getString("PaperDate");
            // The "Logo" field is stored under the key "PdfPath", so readers of the map must use
            // that key.
            String PdfPath = jGurukulMitra.getString("Logo");

            single_item.put("GMId", GMId);
            single_item.put("PaperDate", PaperDate);
            single_item.put("Heading", Heading);
            single_item.put("PdfPath", PdfPath);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return single_item;
    }
}
