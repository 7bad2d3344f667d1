/*
 * Converts the "SubCategory" array of a JSON response into a list of maps, one per sub category,
 * with id, name and logo fields. parse extracts the array, getCategories loops over it and
 * getCategory builds each map. JSON errors are printed, never thrown to the caller.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessSubCategoryJSONParser {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject) {
		
		// A missing "SubCategory" key keeps this empty array, giving an empty list.
		JSONArray jCategory = new JSONArray();
		try{
			jCategory = jObject.getJSONArray("SubCategory");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getCategories(jCategory);
	}
	private List<HashMap<String, Object>> getCategories(JSONArray jCategory) {
		
		int categorycount = jCategory.length();
		List<HashMap<String, Object>> categorylist = new ArrayList<HashMap<String, Object>>();

		for(int i=0; i < categorycount; i++){
			try {
				HashMap<String, Object> category = getCategory((JSONObject) jCategory.get(i));
				categorylist.add(category);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return categorylist;
	}

	//Parsing a single sub category JSON object
	private HashMap<String, Object> getCategory(JSONObject jCategory) {
		HashMap<String, Object> category = new HashMap<String, Object>();

		try {
			// SubCategoryId and SubCategoryName are read into variables named for categories but
			// stored back under the SubCategory keys; all reads finish before any put, so a
			// missing key leaves an empty map.
			String CategoryId= jCategory.getString("SubCategoryId");
	        String CategoryName = jCategory.getString("SubCategoryName");
			String CategoryLogo = jCategory.getString("Logo");

			category.put("SubCategoryId", CategoryId);
			category.put("SubCategoryName", CategoryName);
			// SubCategoryLogo is the blank drawable's Integer resource id and SubCategoryLogoPath
			// the raw Logo string.
			category.put("SubCategoryLogo", R.drawable.blank);
			category.put("SubCategoryLogoPath", CategoryLogo);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}
}
