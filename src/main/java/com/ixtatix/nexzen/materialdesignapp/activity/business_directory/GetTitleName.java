/*
 * Returns the city of the first contact read from the local database, or an empty string when no
 * contacts are stored.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import android.content.Context;

import com.ixtatix.nexzen.materialdesignapp.activity.Contact;
import com.ixtatix.nexzen.materialdesignapp.activity.DatabaseHandler;

import java.util.Iterator;
import java.util.List;

public class GetTitleName {
	
	public String getTitleCity(Context context) {

     	// A new handler is built from the caller's context on every call.
     	DatabaseHandler db = new DatabaseHandler(context);

		List<Contact> contacts = db.getAllContacts();
		// This empty string is returned unchanged when the contact list has no entries.
		String CityTitleHeading = "";

		// Only the first stored contact's city is used
		Iterator<Contact> iterator = contacts.iterator();
		if (iterator.hasNext()) {
			Contact cn = iterator.next();
			CityTitleHeading = cn.getCity();
		}

		return CityTitleHeading;
   }
}
