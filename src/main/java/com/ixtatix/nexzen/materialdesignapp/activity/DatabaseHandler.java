/*
 * Keeps the profile in a SQLite table of one row and hands it back as Contact objects. saveContact
 * deletes every row and inserts the new one inside a single transaction, so a reader sees either
 * the old row or the new one, never an empty table from a failed save. getAllContacts reads the
 * rows in id order and passes the five text columns, in order, to Contact's constructor. Both
 * methods open and close the database themselves, so callers keep no handle between calls. A
 * version change drops the table and recreates it, which discards the stored data.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the user's own profile. ProfileActivity keeps one row; the other screens read it
 * through getAllContacts.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run on existing installs, and onUpgrade drops the saved
     * profile.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "contactsManager";
    private static final String TABLE_CONTACTS = "contacts";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // saveContact never sets id, so SQLite assigns it on each insert.
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (id INTEGER PRIMARY KEY, name TEXT,"
                + " phone_number TEXT, city TEXT, lat TEXT, long TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    /** Replaces the stored profile with this one. */
    public void saveContact(Contact contact) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", contact.getName());
        values.put("phone_number", contact.getPhoneNumber());
        values.put("city", contact.getCity());
        values.put("lat", contact.getLat());
        values.put("long", contact.getLong());
        db.beginTransaction();
        try {
            // A null where clause deletes all rows, which keeps the table at one row after the
            // insert.
            db.delete(TABLE_CONTACTS, null, null);
            db.insert(TABLE_CONTACTS, null, values);
            db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls back, so a failed
            // insert leaves the old row in place.
            db.endTransaction();
        }
        db.close();
    }

    public List<Contact> getAllContacts() {
        List<Contact> contacts = new ArrayList<Contact>();
        SQLiteDatabase db = getReadableDatabase();
        // The column order here fixes the getString indexes below: 0 is name, 1 phone_number, 2
        // city, 3 lat, 4 long.
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{"name", "phone_number", "city", "lat", "long"},
                null, null, null, null, "id");
        // An empty table gives an empty list, not null.
        while (cursor.moveToNext()) {
            contacts.add(new Contact(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        db.close();
        return contacts;
    }
}
