/*
 * Converts the "Resale" array of a JSON object into a list of maps, one per listing, ready for
 * display. parse fetches the array, getResaleList walks it in order, and getNewsRecord copies and
 * formats each element's fields into a new map. Some values are combined or decorated with text
 * before they are stored. Every JSONException is printed and swallowed, so missing data yields
 * fewer or emptier records rather than an error.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResaleJSONParser {
	public List<HashMap<String, Object>> parse(JSONObject jObject)
    {
		// Left empty when "Resale" is missing or not an array, which makes getResaleList loop zero
		// times and return an empty list.
		JSONArray jresale = new JSONArray();
	    
		try
        {
			jresale = jObject.getJSONArray("Resale");
		}
        catch (JSONException e)
        {
			e.printStackTrace();
		}

		
		return getResaleList(jresale);
	}

	
	private List<HashMap<String, Object>> getResaleList(JSONArray jResaleList)
    {
		int listcount = jResaleList.length();
		List<HashMap<String, Object>> resalelist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> resale = null;
		
		for(int i=0; i<listcount;i++)
        {
			try
            {
				// A non-object element fails this cast with ClassCastException, which is not
				// caught here and leaves parse.
				resale = getNewsRecord((JSONObject)jResaleList.get(i));
				resalelist.add(resale);

			}
            catch (JSONException e)
            {
				e.printStackTrace();
			}
		}
		
		return resalelist;
	}

	private HashMap<String, Object> getNewsRecord(JSONObject jResale)
    {
		HashMap<String, Object> record = new HashMap<String, Object>();
		
		try
        {
			// The eight reads all happen before the first put, so if any key is absent the
			// returned record is empty but is still added to the list.
			String SalerId =jResale.getString("SalerId");
		    String Title =jResale.getString("Title");
		    String CategoryName =jResale.getString("CategoryName");
		    String SubCategoryName =jResale.getString("SubCategoryName");
		    String City =jResale.getString("City");
		    String PostDate =jResale.getString("PostDate");
		    String Price =jResale.getString("Price");
		    String RecordLogo =jResale.getString("Logo");

		    record.put("SalerId", SalerId);
		    record.put("Title", Title);
		    // Joins the two names with " > ", so "Cars" and "Sedan" become "Cars > Sedan"; there
		    // is no separate key for either name.
		    record.put("CategorySubCategory", CategoryName + " > "+ SubCategoryName);
		    record.put("City", City);
		    record.put("PostDate", PostDate);
		    // Wraps the raw price text, so "500" is stored as "Rs.500/-".
		    record.put("Price", "Rs."+ Price + "/-");
		    // RecordLogo holds the integer id of the blank drawable, while the JSON Logo string
		    // goes under RecordLogoPath.
		    record.put("RecordLogo", R.drawable.blank);
		    record.put("RecordLogoPath", RecordLogo);
		}
	    catch (JSONException e)
	    {
			e.printStackTrace();
		}
		
		return record;
	}

}
