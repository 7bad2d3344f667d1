/*
 * Converts the "SadDemise" array of a JSON object into a list of maps, one per notice. parse
 * fetches the array, getSadDemiseList walks it in order, and getNewsRecord copies each element's
 * fields into a new map, joining city and date into one display value. JSONException is printed
 * and swallowed at every level, so bad input yields an empty list or empty records rather than an
 * error.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SadDemiseJSONParser {

   public  List<HashMap<String, Object>> parse(JSONObject jObject)
    {
		// Stays empty if "SadDemise" is missing or not an array, so the result is an empty list.
		JSONArray jSadDemise = new JSONArray();
	    
		try
        {
			jSadDemise = jObject.getJSONArray("SadDemise");
		}
        catch (JSONException e)
        {
			e.printStackTrace();
		}

		
		return getSadDemiseList(jSadDemise);
	}

	
	private List<HashMap<String, Object>> getSadDemiseList(JSONArray jSadDemiseList)
    {
		int listcount = jSadDemiseList.length();
		List<HashMap<String, Object>> saddemiselist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> saddemise = null;
		
		for(int i=0; i<listcount;i++)
        {
			try
            {
				// A non-object element fails this cast with ClassCastException, which is not
				// caught here.
				saddemise = getNewsRecord((JSONObject)jSadDemiseList.get(i));
				saddemiselist.add(saddemise);

			}
            catch (JSONException e)
            {
				e.printStackTrace();
			}
		}
		
		return saddemiselist;
	}

	private HashMap<String, Object> getNewsRecord(JSONObject jSadDemise)
    {
		HashMap<String, Object> record = new HashMap<String, Object>();
		
		try
        {
			// The six reads all run before the first put, so one missing key leaves the record
			// empty, and it is still added to the list.
			String SadDemiseId =jSadDemise.getString("SadDemiseId");
			String City =jSadDemise.getString("City");
		    String SadDemiseDate =jSadDemise.getString("SadDemiseDate");
		    String SadDemiseHeading =jSadDemise.getString("SadDemiseHeading");
		    String SadDemiseMatter =jSadDemise.getString("SadDemiseMatter");

		    String RecordLogo =jSadDemise.getString("Logo");


		    
		    
		    
		    
		    
		   
		    
		    record.put("SadDemiseId", SadDemiseId);
		    // The SadDemiseDate key holds city and date joined by " : ", so "Pune" and "D" become
		    // "Pune : D"; City has no key of its own.
		    record.put("SadDemiseDate", City+" : "+SadDemiseDate);
		    record.put("SadDemiseHeading", SadDemiseHeading);
		    record.put("SadDemiseMatter", SadDemiseMatter);

		    // Holds the integer id of the blank drawable; the JSON Logo string is kept under
		    // RecordLogoPath.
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
