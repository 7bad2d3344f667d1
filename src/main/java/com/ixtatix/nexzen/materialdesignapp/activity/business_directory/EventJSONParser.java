/*
 * Reads the "Event" array of a JSON response into a list of maps, one per event, with id, heading,
 * start-end date text and logo fields. parse extracts the array, getEventList iterates it and
 * getNewsRecord builds each map. JSON errors are printed, not propagated.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventJSONParser {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject) {
		
		// An absent "Event" key keeps this empty array and yields an empty list.
		JSONArray jevents = new JSONArray();
		try{
			jevents = jObject.getJSONArray("Event");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getEventList(jevents);
	}
	private List<HashMap<String, Object>> getEventList(JSONArray jEventList) {
		
		int listcount = jEventList.length();
		List<HashMap<String, Object>> eventlist = new ArrayList<HashMap<String, Object>>();

		for(int i=0; i < listcount; i++){
			try {
				eventlist.add(getNewsRecord((JSONObject) jEventList.get(i)));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return eventlist;
	}

	//Parsing a single event JSON object
	private HashMap<String, Object> getNewsRecord(JSONObject jEvent) {
		HashMap<String, Object> record = new HashMap<String, Object>();

		try {
	     // All reads come before the puts, so a missing field, City included, leaves an empty map
	     // that is still appended.
	     String EventId = jEvent.getString("EventId");
	    String Heading = jEvent.getString("Heading");
	    // City is required to be present but is not stored
	    jEvent.getString("City");
		String EventStartEndDate = jEvent.getString("EventStartEndDate");
		String RecordLogo = jEvent.getString("Logo");

			record.put("EventId", EventId);
			record.put("Heading", Heading);
			record.put("EventStartEndDate", EventStartEndDate);

			// RecordLogo stores the blank drawable's resource id as an Integer, and RecordLogoPath
			// the Logo string.
			record.put("RecordLogo", R.drawable.blank);
			record.put("RecordLogoPath",RecordLogo);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}
}
