/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

public class GetLocationLatLong {

}
