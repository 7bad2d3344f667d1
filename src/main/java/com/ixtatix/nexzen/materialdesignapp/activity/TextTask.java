/*
 * Subclasses call execute with one URL; only url[0] is read.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

/**
 * Fetches the URL's reply as text in the background (null when the request fails); the screen's
 * subclass shows it in onPostExecute.
 */
abstract class TextTask extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... url) {
        try {
            return Http.getText(url[0]);
        } catch (Exception e) {
            // HttpURLConnection also throws on an HTTP error status, so subclasses must treat null
            // as the failed case.
            Log.d("Background Task", e.toString());
            return null;
        }
    }
}
