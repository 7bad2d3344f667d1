/*
 * Converts the "Rewards" array of a JSON object into a list of maps, one per reward. parse fetches
 * the array, getRewardList walks it in order, and getNewsRecord copies the id, points and logo
 * into each map and maps a YES/NO flag to a drawable resource URI. JSONException is printed and
 * swallowed at every level, so failures shrink or empty the result rather than propagate.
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

public class RewardsJSONParser {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject)
	{
		// Stays empty when "Rewards" is missing or not an array, so parse returns an empty list.
		JSONArray jrewards = new JSONArray();
	    
		try 
		{
			jrewards = jObject.getJSONArray("Rewards");
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}

		
		return getRewardList(jrewards);
	}

	
	private List<HashMap<String, Object>> getRewardList(JSONArray jRewardList)
	{
		int listcount = jRewardList.length();
		List<HashMap<String, Object>> rewardlist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> reward = null;
		for(int i=0; i<listcount;i++)
		{
			try 
			{
				// A non-object element throws ClassCastException from this cast, which the
				// JSONException catch does not handle.
				reward = getNewsRecord((JSONObject)jRewardList.get(i));
				rewardlist.add(reward);

			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return rewardlist;
	}

	
	private HashMap<String, Object> getNewsRecord(JSONObject jMovie)
	{
		HashMap<String, Object> record = new HashMap<String, Object>();
		try
		{
		    
			// The four reads precede every put, so any missing key leaves the record empty, and it
			// is still added to the list.
			String RewardId=jMovie.getString("RewardId");
			String Points=jMovie.getString("Points");
			String AchievedOrNot =jMovie.getString("AchievedOrNot");
			String RecordLogo=jMovie.getString("Logo");
			
		    record.put("RewardId", RewardId);
		    // Appends a newline, so "120" becomes "120\nPoints", which shows as two lines.
		    record.put("Points", Points+"\nPoints");
		    
		    // Holds the integer id of the blank drawable; the JSON Logo string is kept under
		    // RecordLogoPath.
		    record.put("RecordLogo", R.drawable.blank);
			record.put("RecordLogoPath", RecordLogo);
			
			 // Both paths are the text of android.resource URIs naming the reward_yes and
			 // reward_no drawables in the app's package.
			 Uri  Achieved=  Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/reward_yes"); 
			   
				 String pathForAchieved =Achieved.toString();
				 
				 Uri  NotAchieved=  Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/reward_no"); 
				 String pathfornotachieved=NotAchieved.toString();
				 
				
			// Matching is exact and case-sensitive; a value other than "YES" or "NO", such as
			// "yes", leaves AchievedOrNot absent from the map.
			if(AchievedOrNot.equals("YES"))
			{
				
				record.put("AchievedOrNot", pathForAchieved);

		    	
		     }
		     else if(AchievedOrNot.equals("NO"))
		     {
		            record.put("AchievedOrNot", pathfornotachieved);
		    	 		    	  
		     
			
		    }
			
			


		   
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		
		return record;
	}

}
