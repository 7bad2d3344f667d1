/*
 * Reads the "BusinessPhotos" array of a JSON response into a list of maps, one per photo, holding
 * only its id and logo fields. parse extracts the array, getBusinessPhotoList walks it and
 * getNewsRecord builds each map; JSON errors are printed and swallowed.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessPhotoJSONParser {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject) {
		
		// With no "BusinessPhotos" key this empty array remains and the list returned is empty.
		JSONArray jbusinessphoto = new JSONArray();
		try{
			jbusinessphoto = jObject.getJSONArray("BusinessPhotos");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getBusinessPhotoList(jbusinessphoto);
	}
	private List<HashMap<String, Object>> getBusinessPhotoList(JSONArray jBusinessPhotoList) {
		
		int listcount = jBusinessPhotoList.length();
		List<HashMap<String, Object>> businessphotolist = new ArrayList<HashMap<String, Object>>();

		for(int i=0; i < listcount; i++){
			try {
				businessphotolist.add(getNewsRecord((JSONObject) jBusinessPhotoList.get(i)));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return businessphotolist;
	}

	//Parsing a single business photo JSON object
	private HashMap<String, Object> getNewsRecord(JSONObject jBusinessPhoto) {
		HashMap<String, Object> record = new HashMap<String, Object>();

		try {
	        // Both reads run before any put, so a photo missing either key becomes an empty map
	        // that is still added.
	        String BusinessPhotoId = jBusinessPhoto.getString("BusinessPhotoId");
			String RecordLogo = jBusinessPhoto.getString("Logo");

			record.put("BusinessPhotoId", BusinessPhotoId);
			// RecordLogo is the blank drawable's resource id as an Integer; RecordLogoPath is the
			// Logo string.
			record.put("RecordLogo", R.drawable.blank);
			record.put("RecordLogoPath", RecordLogo);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}
}
