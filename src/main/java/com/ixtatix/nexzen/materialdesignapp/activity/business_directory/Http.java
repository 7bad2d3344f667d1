/*
 * Wraps HttpURLConnection for the screens. Every public fetch goes through request, which sends an
 * optional POST body and reads the whole reply into memory. The text helpers decode that reply as
 * UTF-8, and cacheFile and cacheLogo write downloaded bytes into the app cache so list rows can
 * show them by path. Every fetch blocks, so callers run these from background tasks.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * The body of a GET (or of a POST of raw bytes) as text or bytes, and the row pictures that the
 * list screens download into the cache.
 */
public final class Http {

    /**
     * Static helpers only; never instantiated.
     */
    private Http() {
    }

    public static String getText(String strUrl) throws IOException {
        return new String(request(strUrl, null), "UTF-8");
    }

    public static byte[] getBytes(String strUrl) throws IOException {
        return request(strUrl, null);
    }

    /** Posts the bytes as the request body and returns the reply as text. */
    public static String post(String strUrl, byte[] body) throws IOException {
        return new String(request(strUrl, body), "UTF-8");
    }

    /**
     * Downloads the image into the cache directory as name.png and returns the file's path, which a
     * SimpleAdapter shows as an image URI when bound to an ImageView.
     */
    public static String cacheFile(Context context, String strUrl, String name) throws IOException {
        // Reusing a name overwrites the earlier file, so only one file per name is kept.
        File file = new File(context.getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(getBytes(strUrl));
        out.close();
        return file.getPath();
    }

    /**
     * Downloads the row's picture from the URL under key + "Path" into the cache and puts the file's
     * path under key; a picture that cannot be fetched leaves the row as it was.
     */
    public static void cacheLogo(Context context, HashMap<String, Object> row, String key, String name) {
        try {
            // put runs only after cacheFile has returned, so the key is never replaced by a path
            // to an unwritten file.
            row.put(key, cacheFile(context, (String) row.get(key + "Path"), name));
        } catch (Exception e) {
            Log.d("Logo", e.toString());
        }
    }

    /** The bitmap as PNG bytes, the form in which a row's logo goes to the next screen under "byteArray". */
    public static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect and every pixel is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
        return bs.toByteArray();
    }

    private static byte[] request(String strUrl, byte[] body) throws IOException {
        // Only spaces are escaped; for example, a b becomes a%20b, and every other character is
        // sent as given.
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(strUrl.replaceAll(" ", "%20")).openConnection();
        try {
            // A null body means GET. A non-null body, even an empty one, switches to POST and is
            // written before the reply is read.
            if (body != null) {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                OutputStream out = urlConnection.getOutputStream();
                out.write(body);
                out.close();
            }
            // getInputStream throws IOException for HTTP error statuses, so callers see a refused
            // request as an exception, not as an error page.
            InputStream in = urlConnection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            return data.toByteArray();
        } finally {
            // Disconnects whether the read succeeded or threw.
            urlConnection.disconnect();
        }
    }
}
