/*
 * Immutable value holding one profile's name, phone, city and location strings, set once through
 * the constructor.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

/**
 * The user's own profile as stored by DatabaseHandler. Latitude and longitude are kept as text, as
 * read from the last known location ("" when there was none).
 */
public class Contact {

    /**
     * All fields are final and set only by the constructor, so a Contact never changes after
     * creation; values are stored as given, nulls included.
     */
    private final String name;
    private final String phoneNumber;
    private final String city;
    private final String lat;
    private final String lng;

    public Contact(String name, String phoneNumber, String city, String lat, String lng) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCity() {
        return city;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Returns lng as text, not as a long number.
     */
    public String getLong() {
        return lng;
    }
}
