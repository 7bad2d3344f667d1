/*
 * Reuses UploadPhoto's pick, preview and post flow, overriding only uploadUrl.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

/**
 * The owner's upload of one more photo of the business (extra "BusinessId").
 */
public class UploadBusinessPhoto extends UploadPhoto {

    @Override
    protected String uploadUrl() {
        // If the extra is missing, the text null is appended to the query.
        return "http://citydirectory.example/app9/upload_business_photo.php?BusinessId="
                + getIntent().getStringExtra("BusinessId");
    }
}
