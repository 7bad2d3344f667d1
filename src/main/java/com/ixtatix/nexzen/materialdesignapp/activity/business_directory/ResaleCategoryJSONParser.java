/*
 * Converts the "Category" array of a JSON object into a list of string-keyed maps, one per array
 * element, in array order. parse pulls out the array, getCategories walks it, and getCategory
 * copies each element's fields into a fresh map under fixed keys. JSONException is printed and
 * swallowed at every level rather than thrown, so bad input shrinks or empties the result instead
 * of failing the call.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResaleCategoryJSONParser {
	public List<HashMap<String, Object>> parse(JSONObject jObject)
    {
		// Starts as an empty array so that a missing or non-array "Category" value leaves zero
		// elements to walk, and parse returns an empty list.
		JSONArray jCategory = new JSONArray();
	    
		try
        {
			jCategory = jObject.getJSONArray("Category");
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
				// An element that is not a JSON object makes this cast throw ClassCastException,
				// which the JSONException catch below does not handle.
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
			// All four reads come before any put, so one missing key throws before the map is
			// touched, and an empty map is still returned and added to the list.
			String CategoryId =jCategory.getString("CategoryId");
		    String CategoryName =jCategory.getString("CategoryName");
		    String CategoryText =jCategory.getString("CategoryText");
		    String CategoryLogo =jCategory.getString("Logo");

		    category.put("CategoryId", CategoryId);
		    category.put("CategoryName", CategoryName);
		    category.put("CategoryText", CategoryText);
		    // Stores the integer id of the blank drawable, not the JSON logo; the Logo string is
		    // kept separately under CategoryLogoPath.
		    category.put("CategoryLogo", R.drawable.blank);
		    category.put("CategoryLogoPath", CategoryLogo);
	}
    catch (JSONException e)
    {
		e.printStackTrace();
	}
		
		return category;
	}

}
