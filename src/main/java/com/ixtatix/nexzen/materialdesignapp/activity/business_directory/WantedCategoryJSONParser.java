package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WantedCategoryJSONParser {

	/**
	 * Returns one map per element of the "Wanted" array, in array order, with keys CategoryId,
	 * CategoryName, CategoryLogo and CategoryLogoPath.
	 */
	public List<HashMap<String,Object>> parse(JSONObject jObject){

		JSONArray jWanted = new JSONArray();
		try {
			/** Retrieves all the elements in the 'Wanted' array */
			jWanted = jObject.getJSONArray("Wanted");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		/** Invoking getWantedCategory method returning the list of maps containing category details */
		return getWantedCategory(jWanted);
	}


	private List<HashMap<String, Object>> getWantedCategory(JSONArray jCategory){
		int categorycount = jCategory.length();
		List<HashMap<String,Object>> categorylist = new ArrayList<>();
		HashMap<String, Object> category;

		// Taking each Wanted Category, parses the data and adds to List object
		for(int i=0; i<categorycount; i++){
			try {
				/** Call getWantedCategory with JSON object (category) */
				category = getWantedCategory((JSONObject)jCategory.get(i));
				categorylist.add(category);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return categorylist;
	}

	private HashMap<String, Object> getWantedCategory(JSONObject jCategory){

		HashMap<String, Object> category = new HashMap<>();

		// All three fields are read before any is stored. A missing key yields an empty map, which
		// the list still includes.
		try {
			/** Retrieving each Wanted Category information for JSONObject category*/
			String CategoryId = jCategory.getString("CategoryId");
			String CategoryName = jCategory.getString("CategoryName");
			String CategoryLogo = jCategory.getString("Logo");

			// Add each category id, name & logo into HashMap
			category.put("CategoryId", CategoryId);
			category.put("CategoryName", CategoryName);
			// CategoryLogo holds a placeholder drawable id. The "Logo" path goes under
			// CategoryLogoPath.
			category.put("CategoryLogo", R.drawable.blank);
			category.put("CategoryLogoPath", CategoryLogo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}
}
