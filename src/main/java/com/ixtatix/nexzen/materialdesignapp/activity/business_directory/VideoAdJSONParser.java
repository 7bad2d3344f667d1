package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*This class contains method which help us to parse a JSONObject into List*/

public class VideoAdJSONParser {

	/**
	 * Returns one map per element of the "VideoAd" array, in array order, with keys VideoURL,
	 * RVideoId, Title, Points, RecordLogo and RecordLogoPath.
	 */
	public List<HashMap<String,Object>> parse(JSONObject jObject){

		JSONArray jvideoad = new JSONArray();
		try {
			/** Retrieves all the elements in the 'VideoAd' array */
			jvideoad = jObject.getJSONArray("VideoAd");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		/** Invoking getVideoAdList method returning the list of maps containing video ad details */
		return getVideoAdList(jvideoad);
	}


	private List<HashMap<String, Object>> getVideoAdList(JSONArray jVideoAdList){
		int listcount = jVideoAdList.length();
		List<HashMap<String,Object>> videoadlist = new ArrayList<>();

		// Taking each Video Ads, parses the data and adds to List object
		for(int i=0; i<listcount; i++){
			try {
				/** Call getNewsRecord with JSON object (record) */
				videoadlist.add(getNewsRecord((JSONObject)jVideoAdList.get(i)));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return videoadlist;
	}

	private HashMap<String, Object> getNewsRecord(JSONObject jVideoAd){

		HashMap<String, Object> record = new HashMap<>();

		// All five fields are read before any is stored. One missing key leaves this map empty,
		// and the caller still adds it to the list.
		try {
			/** Retrieving each Record information for JSONObject record*/

			String RVideoId = jVideoAd.getString("RVideoId");
			String Title = jVideoAd.getString("Title");
			String Points = jVideoAd.getString("Points");
			String VideoURL = jVideoAd.getString("Video");
			String RecordLogo = jVideoAd.getString("Logo");

			record.put("VideoURL", VideoURL);
			record.put("RVideoId", RVideoId);
			record.put("Title", Title);
			// Points is stored ready for display, e.g. "25" becomes "Points : 25".
			record.put("Points", "Points : "+Points);
			// This is a placeholder drawable id. The real "Logo" path is kept under
			// RecordLogoPath.
			record.put("RecordLogo", R.drawable.blank);
			record.put("RecordLogoPath", RecordLogo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}
}
