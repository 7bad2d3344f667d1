/*
 * Converts the "Selfy" array of a JSON object into a list of maps, one per selfie. parse extracts
 * the array, getSelfies walks it in order, and getSelfy copies each element's fields, adds a label
 * to the like count, and stores a drawable resource URI under LikeDislike. JSONException is
 * printed and swallowed at each step, so failures produce an empty list or empty maps instead of
 * an exception.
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

public class SelfyJSONParser {

	public List<HashMap<String, Object>> parse(JSONObject jObject)
    {
		// Left empty when "Selfy" is missing or not an array, so parse returns an empty list.
		JSONArray jSelfy = new JSONArray();
	    
		try
        {
			jSelfy = jObject.getJSONArray("Selfy");
		}
        catch (JSONException e)
        {
			e.printStackTrace();
		}

		
		return getSelfies(jSelfy);
	}

	
	private List<HashMap<String, Object>> getSelfies(JSONArray jSelfy)
    {
		int selfycount = jSelfy.length();
		List<HashMap<String, Object>> selfylist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> selfy = null;
		
		for(int i=0; i<selfycount;i++)
        {
			try
            {
				// An element that is not a JSON object makes this cast throw ClassCastException,
				// which the JSONException catch does not handle.
				selfy = getSelfy((JSONObject)jSelfy.get(i));
				selfylist.add(selfy);

			}
            catch (JSONException e)
            {
				e.printStackTrace();
			}
		}
		
		return selfylist;
	}

	private HashMap<String, Object> getSelfy(JSONObject jSelfy)
    {
		HashMap<String, Object> selfy = new HashMap<String, Object>();
		
		try
        {
			// All six reads precede any put, so a missing key leaves the map empty, and it is
			// still added to the list.
			String SelfyId =jSelfy.getString("SelfyId");
		    String UploadedBy =jSelfy.getString("UploadedBy");
		    String TotalLikes =jSelfy.getString("TotalLikes");
		    String MyLike =jSelfy.getString("MyLike");
		    String FileName =jSelfy.getString("FileName");
		    String SelfyLogo =jSelfy.getString("Logo");

		    selfy.put("SelfyId", SelfyId);
		    selfy.put("UploadedBy",UploadedBy );
		    // Prefixes a label, so "7" is stored as "Total Likes : 7".
		    selfy.put("TotalLikes","Total Likes : "+TotalLikes );
		    // MyLike is stored as the raw string from the JSON, unchanged.
		    selfy.put("MyLike",MyLike );
		    
		    
		       selfy.put("FileName", FileName);
		    // Holds the integer id of the blank drawable; the JSON Logo string goes under
		    // SelfyLogoPath.
		    selfy.put("SelfyLogo", R.drawable.blank);
		    selfy.put("SelfyLogoPath", SelfyLogo);
		    
		    // The path is the text of an android.resource URI naming the like_thumb drawable in
		    // the app's package.
		    Uri Like=  Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/like_thumb"); 
			 
		    String pathForLike =Like.toString();
				
				
				
			if(MyLike.equals("1"))
			{
				  selfy.put("LikeDislike", pathForLike);
				

		    	
		     }
		     else
		     {
		            selfy.put("LikeDislike", pathForLike);
		    	 	    	  
		     
			
		    }
		   
		    

		   
		    
		    
		    
		    
	}
    catch (JSONException e)
    {
		e.printStackTrace();
	}
		
		return selfy;
	}

}
