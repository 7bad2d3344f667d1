/*
 * Reads the "Birthday" array of a JSON response into a list of string-keyed maps, one per entry,
 * for display code. parse pulls out the array, getSadDemiseList walks it by index, and
 * getNewsRecord copies one entry's fields into a map. JSON errors at each stage are printed and
 * not rethrown.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayJSONParser {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject) {
		
		// Starting from an empty array means a missing or non-array "Birthday" key gives an empty
		// list instead of an exception.
		JSONArray jSadDemise = new JSONArray();
		try{
			jSadDemise = jObject.getJSONArray("Birthday");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getSadDemiseList(jSadDemise);
	}
	private List<HashMap<String, Object>> getSadDemiseList(JSONArray jSadDemiseList) {
		
		int listcount = jSadDemiseList.length();
		List<HashMap<String, Object>> saddemiselist = new ArrayList<HashMap<String, Object>>();

		for(int i=0; i < listcount; i++){
			try {
				// An entry whose fetch throws is left out and the loop goes on to the next index.
				saddemiselist.add(getNewsRecord((JSONObject) jSadDemiseList.get(i)));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return saddemiselist;
	}

	//Parsing a single birthday JSON object
	private HashMap<String, Object> getNewsRecord(JSONObject jSadDemise) {
		HashMap<String, Object> record = new HashMap<String, Object>();

		try {
			// All six reads come before any put, so one missing field leaves this map empty, and
			// that empty map is still added to the list.
			String BirthDayId = jSadDemise.getString("BirthDayId");
	        String City = jSadDemise.getString("City");
			String BirthDayDate = jSadDemise.getString("BirthDayDate");
			String BirthDayHeading= jSadDemise.getString("BirthDayHeading");
			String BirthDayMatter = jSadDemise.getString("BirthDayMatter");
			String RecordLogo = jSadDemise.getString("Logo");

			record.put("BirthDayId", BirthDayId);
			// City and date are joined into one display string: City "A" with BirthDayDate "B"
			// stores "A : B", and City gets no key of its own.
			record.put("BirthDayDate", City + " : " + BirthDayDate);
			record.put("BirthDayHeading", BirthDayHeading);
			record.put("BirthDayMatter", BirthDayMatter);
			// RecordLogo holds the blank drawable's resource id as an Integer, while
			// RecordLogoPath keeps the Logo string from the JSON.
			record.put("RecordLogo", R.drawable.blank);
			record.put("RecordLogoPath", RecordLogo);


		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}
}
