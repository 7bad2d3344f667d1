/*
 * Converts the "Review" array of a JSON object into a list of maps, one per review. parse extracts
 * the array, getNewsList walks it in order, and getNewsRecord copies the id, name and comment and
 * turns five rating words into drawable resource URIs for star images. JSONException is printed
 * and swallowed, so bad input produces an empty list or empty records instead of an exception.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewJSONParser {
	
	public List<HashMap<String, Object>> parse(JSONObject jObject)
	{
		// Remains empty if "Review" is missing or not an array, giving an empty result list.
		JSONArray jmovies = new JSONArray();
	    
		try 
		{
			jmovies = jObject.getJSONArray("Review");
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return getNewsList(jmovies);
		
	}
	
	 

	private List<HashMap<String, Object>> getNewsList(JSONArray jMovieList)
	{
		int listcount = jMovieList.length();
		List<HashMap<String, Object>> movielist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> movie = null;
		for(int i=0; i<listcount;i++)
		{
			try 
			{
				// An element that is not a JSON object makes this cast throw ClassCastException,
				// which is not caught here.
				movie = getNewsRecord((JSONObject)jMovieList.get(i));
				movielist.add(movie);

			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		return movielist;
	}

	
	private HashMap<String, Object> getNewsRecord(JSONObject jMovie)
	{
		HashMap<String, Object> record = new HashMap<String, Object>();
		try
		{
		    
			// All eight reads run before any put, so a single missing key throws and the record
			// comes back empty but is still added to the list.
			String ReviewId=jMovie.getString("ReviewId");
			String Name=jMovie.getString("Name");
			String Comment=jMovie.getString("Comment");
			
			String Rating1=jMovie.getString("Rating1");
			String Rating2=jMovie.getString("Rating2");
			String Rating3=jMovie.getString("Rating3");
			String Rating4=jMovie.getString("Rating4");
			String Rating5=jMovie.getString("Rating5");
			
			
		    record.put("ReviewId", ReviewId);
		    record.put("Name", Name);
		    
		    record.put("Comment", Comment);
		   
		    // The stored value is the text of an android.resource URI naming the star_half
		    // drawable in the app's package; star is built the same way below.
		    Uri  StarHalf=  Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/star_half"); 
		String pathForStarHalf=	StarHalf.toString();
			
		    
		    Uri  StarFull=  Uri.parse("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/star"); 
			String pathForStarFull=	StarFull.toString();
		   
			// Only the exact, case-sensitive words "Half" and "Full" set a Rating key; any other
			// word, including "half", leaves that key absent from the map. The same rule holds for
			// Rating2 through Rating5.
			if(Rating1.equals("Half"))
			{
		    	  record.put("Rating1", pathForStarHalf);
		    	  
		    	 
			}
		     else if(Rating1.equals("Full"))
		     {
		    	  record.put("Rating1", pathForStarFull);

		      }
			
			if(Rating2.equals("Half"))
			{
		    	  record.put("Rating2", pathForStarHalf);
		      }
		     else if(Rating2.equals("Full")) 
		     {
		    	  record.put("Rating2", pathForStarFull);

		      }
			
			
			if(Rating3.equals("Half"))
			{
		    	  record.put("Rating3", pathForStarHalf);
		    	 
		       }
		     else  if(Rating3.equals("Full"))
		     {
		    	  record.put("Rating3", pathForStarFull); 
		       }
			if(Rating4.equals("Half"))
			{
		    	  record.put("Rating4", pathForStarHalf);
			}
		     else if(Rating4.equals("Full")) 
		     {
		    	  record.put("Rating4", pathForStarFull);

		     }
			if(Rating5.equals("Half"))
			{
		    	  record.put("Rating5", pathForStarHalf);
		    	 
		    	 
		    }
		     else  if(Rating5.equals("Full"))
		     {
		    	  record.put("Rating5", pathForStarFull); 
		      }
			
		
			

		    
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		
		// The map may therefore hold anywhere from three to eight keys, depending on how many
		// ratings matched.
		return record;
	}

}
