package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

/**
 * Location helper named by AddPublicNews, which declares a field of this type and never uses it.
 */
public class AppLocationService {
}
