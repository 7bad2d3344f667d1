/*
 * Declares an empty class with no fields or methods.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

public class GetUserName {
}
