/*
 * Converts the "Tender" array of a JSON object into a list of maps, one per tender notice. parse
 * fetches the array, getTenderList walks it in order, and getNewsRecord copies each element's
 * fields into a new map, merging the owner address with the city. Unlike the other parsers here it
 * stores no logo or drawable keys. JSONException is printed and swallowed, so bad input yields an
 * empty list or empty records rather than an exception.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenderJSONParser {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject)
	{
		// Stays empty if "Tender" is missing or not an array, making getTenderList return an empty
		// list.
		JSONArray jtender = new JSONArray();
	    
		try 
		{
			jtender = jObject.getJSONArray("Tender");
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return getTenderList(jtender);
		
	}
	
	 

	private List<HashMap<String, Object>> getTenderList(JSONArray jTenderList)
	{
		int listcount = jTenderList.length();
		List<HashMap<String, Object>> tenderlist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> tender = null;
		for(int i=0; i<listcount;i++)
		{
			try 
			{
				// A non-object element throws ClassCastException from this cast, which is not
				// caught here.
				tender = getNewsRecord((JSONObject)jTenderList.get(i));
				tenderlist.add(tender);

			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return tenderlist;
	}

	
	private HashMap<String, Object> getNewsRecord(JSONObject jTender)
	{
		HashMap<String, Object> record = new HashMap<String, Object>();
		try
		{
		    
			// All ten reads run before any put, so one missing key throws first and the record
			// comes back empty, though it is still added to the list.
			String TenderId=jTender.getString("TenderId");


            // CityName has no key of its own; it only appears as the tail of the Address value.
            String CityName = jTender.getString("CityName");
            String TenderDate = jTender.getString("TenderDate");
		    
		    String TenderHeading=jTender.getString("TenderHeading");


            String TenderIssuedBy = jTender.getString("TenderIssuedBy");

        String TenderOwnerAddress= jTender.getString("TenderOwnerAddress");
        String TenderOwnerPhoneNo= jTender.getString("TenderOwnerPhoneNo");
            String TenderOwnerEmail= jTender.getString("TenderOwnerEmail");
            String TenderOwnerWebsite= jTender.getString("TenderOwnerWebsite");
        String TenderMatter= jTender.getString("TenderMatter");


			record.put("TenderId", TenderId);
		    record.put("TenderHeading", TenderHeading);
		    record.put("TenderDate", TenderDate);
		    record.put("TenderIssuedBy", TenderIssuedBy);
        // Joins address and city with " ,  " (comma followed by two spaces), so "A" and "C" become
        // "A ,  C".
        record.put("Address", TenderOwnerAddress+" ,  "+CityName);
        record.put("TenderOwnerPhoneNo", TenderOwnerPhoneNo);
            record.put("TenderOwnerEmail", TenderOwnerEmail);
            record.put("TenderOwnerWebsite", TenderOwnerWebsite);
        record.put("TenderMatter", TenderMatter);

		    
		    
		 

		    
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		
		return record;
	}

}
