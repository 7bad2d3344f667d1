/*
 * Gives UploadPhoto the upload address for a resale ad's photo, with the SalerId extra as the
 * query value.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

/**
 * The photo of a resale ad just posted (extra "SalerId").
 */
public class RsSelectPhotoToPost extends UploadPhoto {

    @Override
    protected String uploadUrl() {
        return "http://resale-app.example/app9/upload_resale_photo.php?SalerId="
                + getIntent().getStringExtra("SalerId");
    }
}
