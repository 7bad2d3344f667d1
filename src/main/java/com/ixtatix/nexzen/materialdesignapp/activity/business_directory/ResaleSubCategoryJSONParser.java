/*
 * Converts the "SubCategory" array of a JSON object into a list of maps, one per sub-category, in
 * array order. parse pulls out the array, getCategories walks it, and getCategory reads each
 * element's id, name and logo into a new map. JSONException is printed and swallowed at each step,
 * so a failure yields an empty list or an empty map rather than an exception.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResaleSubCategoryJSONParser {
	public List<HashMap<String, Object>> parse(JSONObject jObject)
    {
		// Stays empty when "SubCategory" is missing or not an array, so parse then returns an
		// empty list.
		JSONArray jCategory = new JSONArray();
	    
		try
        {
			jCategory = jObject.getJSONArray("SubCategory");
		}
        catch (JSONException e)
        {
			e.printStackTrace();
		}

		
		return getCategories(jCategory);
	}

	
	private List<HashMap<String, Object>> getCategories(JSONArray jCategory)
    {
		int categorycount = jCategory.length();
		List<HashMap<String, Object>> categorylist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> category = null;
		
		for(int i=0; i<categorycount;i++)
        {
			try
            {
				// An element that is not a JSON object makes the cast throw ClassCastException,
				// which this catch does not handle.
				category = getCategory((JSONObject)jCategory.get(i));
				categorylist.add(category);

			}
            catch (JSONException e)
            {
				e.printStackTrace();
			}
		}
		
		return categorylist;
	}

	private HashMap<String, Object> getCategory(JSONObject jCategory)
    {
		HashMap<String, Object> category = new HashMap<String, Object>();
		
		try
        {
			// Every read precedes every put, so one missing key leaves the map empty, and that
			// empty map is still added to the list.
			String CategoryId =jCategory.getString("SubCategoryId");
		    String CategoryName =jCategory.getString("SubCategoryName");
		    
		    String CategoryLogo =jCategory.getString("Logo");

		    category.put("SubCategoryId", CategoryId);
		    category.put("SubCategoryName", CategoryName);
		    
		    // Stores the integer id of the blank drawable; the Logo string from the JSON is kept
		    // under SubCategoryLogoPath.
		    category.put("SubCategoryLogo", R.drawable.blank);
		    category.put("SubCategoryLogoPath", CategoryLogo);
	}
    catch (JSONException e)
    {
		e.printStackTrace();
	}
		
		return category;
	}

}
