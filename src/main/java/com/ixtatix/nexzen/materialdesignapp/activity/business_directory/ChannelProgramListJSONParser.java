/*
 * Reads the "ChannelProgram" array of a JSON response into a list of maps, one per program, with
 * id, name, time, details, logo and up to five rating entries. parse extracts the array,
 * getProgramList walks it and getNewsRecord builds each map, turning each rating word into a
 * drawable resource URI string. JSON errors are printed and swallowed instead of rethrown.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import android.net.Uri;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelProgramListJSONParser {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject) {
		
		// A missing "ChannelProgram" key leaves this empty array, so the result list is empty.
		JSONArray jprograms = new JSONArray();
		try{
			jprograms = jObject.getJSONArray("ChannelProgram");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getProgramList(jprograms);
	}
	private List<HashMap<String, Object>> getProgramList(JSONArray jProgramList) {
		
		int listcount = jProgramList.length();
		List<HashMap<String, Object>> programlist = new ArrayList<HashMap<String, Object>>();

		for(int i=0; i < listcount; i++){
			try {
				// An entry whose fetch throws is skipped and the loop continues.
				programlist.add(getNewsRecord((JSONObject) jProgramList.get(i)));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return programlist;
	}

	//Parsing a single channel program JSON object
	private HashMap<String, Object> getNewsRecord(JSONObject jProgram) {
		HashMap<String, Object> record = new HashMap<String, Object>();

		try {
	     // All ten fields, the five ratings included, are read before any put, so a program
	     // lacking any one of them becomes an empty map that is still added.
	     String ProgramId = jProgram.getString("ProgramId");
	     String ProgramName = jProgram.getString("ProgramName");
		 String ProgramTime = jProgram.getString("ProgramTime");
		 String OtherDetails = jProgram.getString("OtherDetails");
		 String RecordLogo = jProgram.getString("Logo");
		 String Rating1 = jProgram.getString("Rating1");
		 String Rating2 = jProgram.getString("Rating2");
		 String Rating3 = jProgram.getString("Rating3");
		 String Rating4 = jProgram.getString("Rating4");
		 String Rating5 = jProgram.getString("Rating5");

			record.put("ProgramId", ProgramId);
			record.put("ProgramName", ProgramName);
			record.put("OtherDetails", OtherDetails);
			record.put("ProgramTime", ProgramTime);

			// RecordLogo is the blank drawable's Integer resource id; RecordLogoPath keeps the
			// Logo string.
			record.put("RecordLogo", R.drawable.blank);
			record.put("RecordLogoPath",RecordLogo);

			Uri StarHalf = Uri.parse("android.resource://"+"com.ixtatix.nexzen.materialdesignapp"+"/drawable/"+"star_half");
			String pathForStarHalf = StarHalf.toString();

			Uri StarFull = Uri.parse("android.resource://"+"com.ixtatix.nexzen.materialdesignapp"+"/drawable/"+"star");
			String pathForStarFull = StarFull.toString();

			// Each rating is matched case-sensitively: "Half" stores the half-star URI and "Full"
			// the full-star URI, while any other value leaves that rating key out of the map. For
			// example Rating1 "Full", Rating2 "Half" and Rating3 "full" give Rating1 as the star
			// URI, Rating2 as the star_half URI and no Rating3 key.
			if(Rating1.equals("Half")){
				record.put("Rating1", pathForStarHalf);
			}
			else if(Rating1.equals("Full")){
				record.put("Rating1", pathForStarFull);
			}

			if(Rating2.equals("Half")){
				record.put("Rating2", pathForStarHalf);
			}
			else if(Rating2.equals("Full")){
				record.put("Rating2", pathForStarFull);
			}

			if(Rating3.equals("Half")){
				record.put("Rating3", pathForStarHalf);
			}
			else if(Rating3.equals("Full")){
				record.put("Rating3", pathForStarFull);
			}

			if(Rating4.equals("Half")){
				record.put("Rating4", pathForStarHalf);
			}
			else if(Rating4.equals("Full")){
				record.put("Rating4", pathForStarFull);
			}

			// Rating5 follows the same rule, so readers of the map must handle a missing RatingN
			// key.
			if(Rating5.equals("Half")){
				record.put("Rating5", pathForStarHalf);
			}
			else if(Rating5.equals("Full")){
				record.put("Rating5", pathForStarFull);
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}
}
