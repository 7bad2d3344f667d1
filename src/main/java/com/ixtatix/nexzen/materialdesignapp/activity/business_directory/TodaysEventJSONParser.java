/*
 * Converts the "Event" array of a JSON object into a list of maps, one per event. parse extracts
 * the array, getEventList walks it in order, and getNewsRecord copies each element's fields into a
 * new map, merging date and time into one display value. JSONException is printed and swallowed,
 * so failures give an empty list or empty records rather than an exception.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaysEventJSONParser {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject)
	{
		// Left empty when "Event" is missing or not an array, so parse then returns an empty list.
		JSONArray jevents = new JSONArray();
	    
		try 
		{
			jevents = jObject.getJSONArray("Event");
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}

		
		return getEventList(jevents);
	}

	
	private List<HashMap<String, Object>> getEventList(JSONArray jEventList)
	{
		int listcount = jEventList.length();
		List<HashMap<String, Object>> eventlist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> event = null;
		for(int i=0; i<listcount;i++)
		{
			try 
			{
				// An element that is not a JSON object makes this cast throw ClassCastException,
				// which this catch does not handle.
				event = getNewsRecord((JSONObject)jEventList.get(i));
				eventlist.add(event);

			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return eventlist;
	}

	
	private HashMap<String, Object> getNewsRecord(JSONObject jEvent)
	{
		HashMap<String, Object> record = new HashMap<String, Object>();
		try
		{
		    
			// Every read precedes every put, so one absent key leaves the record empty, and it is
			// still added to the list.
			String EventId=jEvent.getString("EventId");
			String Heading=jEvent.getString("Heading");
			String City=jEvent.getString("City");
			String EventDate =jEvent.getString("EventDate");
			String EventTime =jEvent.getString("EventTime");
			String RecordLogo=jEvent.getString("Logo");
		    
		   
		    record.put("EventId", EventId);
		    record.put("Heading", Heading);
		    // Date and time are merged under one key, so "D" and "10 AM" become "D Time : 10 AM".
		    record.put("EventDate", EventDate+" Time : "+EventTime);
		    
		    // Stores the integer id of the blank drawable; the JSON Logo string goes under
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
