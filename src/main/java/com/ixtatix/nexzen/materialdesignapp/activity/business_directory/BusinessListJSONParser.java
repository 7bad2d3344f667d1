/*
 * Builds a list of maps from the "BusinessListing" array of a JSON response, one per business,
 * with id, category, company name, address, rating text and logo. parse extracts the array,
 * getBusinessList walks it by index and getBusinessRecord copies each entry's fields. JSON errors
 * are printed and swallowed instead of propagated.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessListJSONParser {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject) {
		
		// If "BusinessListing" is missing this empty array is used, so an empty list comes back.
		JSONArray jCategory = new JSONArray();
		try{
			jCategory = jObject.getJSONArray("BusinessListing");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getBusinessList(jCategory);
	}
	private List<HashMap<String, Object>> getBusinessList(JSONArray jBusinessList) {
		
		int listcount = jBusinessList.length();
		List<HashMap<String, Object>> businesslist = new ArrayList<HashMap<String, Object>>();

		for(int i=0; i < listcount; i++){
			try {
				// An entry whose fetch throws is skipped and the loop moves on.
				businesslist.add(getBusinessRecord((JSONObject) jBusinessList.get(i)));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return businesslist;
	}

	//Parsing a single business listing JSON object
	private HashMap<String, Object> getBusinessRecord(JSONObject jCategory) {
		HashMap<String, Object> record = new HashMap<String, Object>();

		try {
				// The six reads all run before any put, so a single missing key, such as
				// BusinessRatingStars, yields an empty map that is still added.
				String BusinessId= jCategory.getString("BusinessId");
		        String BusinessCategory = jCategory.getString("BusinessCategory");
		        String CompanyName= jCategory.getString("CompanyName");
		        String Address = jCategory.getString("Address");
		        String BusinessRatingStars = jCategory.getString("BusinessRatingStars");
				String RecordLogo = jCategory.getString("Logo");


			record.put("BusinessId", BusinessId);
			record.put("BusinessCategory", BusinessCategory);
			record.put("CompanyName", CompanyName);
			record.put("Address", Address);
			// BusinessRatingStars is stored as the raw JSON string; no numeric conversion is done
			// here.
			record.put("BusinessRatingStars", BusinessRatingStars);
			// RecordLogo is the blank drawable's resource id as an Integer; RecordLogoPath keeps
			// the Logo string.
			record.put("RecordLogo", R.drawable.blank);
			record.put("RecordLogoPath", RecordLogo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}
}
