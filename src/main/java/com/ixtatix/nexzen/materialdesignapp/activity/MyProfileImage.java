/*
 * Decodes a bitmap from the file name.extension in the app's private files, or returns null.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a picture that ProfileActivity saved in the app's private files as name.extension.
 */
public class MyProfileImage {

    /** The saved picture, or null when none was saved. */
    public Bitmap getImageBitmap(Context context, String name, String extension) {
        // openFileInput throws FileNotFoundException, an IOException, when no file exists, and
        // that becomes null. decodeStream also returns null for data it cannot decode.
        try {
            FileInputStream fis = context.openFileInput(name + "." + extension);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
