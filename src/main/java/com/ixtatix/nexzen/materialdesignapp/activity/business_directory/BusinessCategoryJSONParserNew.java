/*
 * Converts the "Category" array of a JSON response into a list of maps, one per category, holding
 * id, name, text, a FileName value and logo fields. parse extracts the array, getCategories
 * iterates it and getCategory fills each map. JSON errors are printed and not thrown, so callers
 * get whatever entries parsed.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCategoryJSONParserNew {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject) {
		
		// A missing "Category" key keeps this empty array, giving an empty result list.
		JSONArray jCategory = new JSONArray();
		try{
			jCategory = jObject.getJSONArray("Category");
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

	//Parsing a single category JSON object
	private HashMap<String, Object> getCategory(JSONObject jCategory) {
		HashMap<String, Object> category = new HashMap<String, Object>();

		try {
			// All five reads precede the puts, so if FileName or any other key is missing the map
			// stays empty but is still appended.
			String CategoryId= jCategory.getString("CategoryId");
	        String CategoryName = jCategory.getString("CategoryName");
			String CategoryText = jCategory.getString("CategoryText");
			String FileName = jCategory.getString("FileName");
			String CategoryLogo = jCategory.getString("Logo");

			category.put("CategoryId", CategoryId);
			category.put("CategoryName", CategoryName);
			category.put("CategoryText", CategoryText);
			category.put("FileName", FileName);
			// CategoryLogo stores the blank drawable's Integer resource id, and CategoryLogoPath
			// the Logo string as received.
			category.put("CategoryLogo", R.drawable.blank);
			category.put("CategoryLogoPath", CategoryLogo);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}
}
