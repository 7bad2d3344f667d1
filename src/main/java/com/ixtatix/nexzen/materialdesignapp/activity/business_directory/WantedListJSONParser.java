package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import android.text.Html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*This class contains method which help us to parse a JSONObject into List*/

public class WantedListJSONParser {

	/**
	 * Returns one map per element of the "Wanted" array, in array order, with keys WantedId,
	 * Heading and Matter.
	 */
	public List<HashMap<String,Object>> parse(JSONObject jObject){

		JSONArray jwanted = new JSONArray();
		try {
			/** Retrieves all the elements in the 'Wanted' array */
			jwanted = jObject.getJSONArray("Wanted");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		/** Invoking getWantedList method returning the list of maps containing wanted details */
		return getWantedList(jwanted);
	}


	private List<HashMap<String, Object>> getWantedList(JSONArray jWantedList){
		int listcount = jWantedList.length();
		List<HashMap<String,Object>> wantedlist = new ArrayList<>();

		// Taking each Wanted, parses the data and adds to List object
		for(int i=0; i<listcount; i++){
			try {
				/** Call getNewsRecord with JSON object (record) */
				wantedlist.add(getNewsRecord((JSONObject)jWantedList.get(i)));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return wantedlist;
	}

	private HashMap<String, Object> getNewsRecord(JSONObject jWanted){

		HashMap<String, Object> record = new HashMap<>();

		// Every read comes before any put. One missing key leaves this map empty, and it is still
		// added to the list.
		try {
			/** Retrieving each Wanted information for JSONObject record*/
			String WantedId = jWanted.getString("WantedId");
			String Heading = jWanted.getString("Heading");
			String Matter = jWanted.getString("Matter");

			record.put("WantedId", WantedId);
			// Html.fromHtml returns a Spanned, not a String. Readers of Heading and Matter should
			// treat them as CharSequence.
			record.put("Heading", Html.fromHtml(Heading));
			record.put("Matter", Html.fromHtml(Matter));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}
}
