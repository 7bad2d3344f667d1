/*
 * Shows one news item. onCreate builds two addresses from the NewsId extra, one for the item's
 * details and one for its photo list, and starts a background task with both. The task parses the
 * details, downloads the logo and every photo as bitmaps, and only then hands everything to the
 * main thread. The main thread fills in the heading, date, text and logo, and adds one image view
 * per photo. Nothing is drawn until every download has finished.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.NewsJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.NewsPhotoJSONParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/** One news item (NewsId) with its logo, then its photos. */
public class NewsDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        String newsId = getIntent().getStringExtra("NewsId");
        // Order matters: doInBackground reads the details address as url[0] and the photo list
        // address as url[1].
        new DownloadTask().execute("http://portal.example/app9/getNewsDetails.php?NewsId=" + newsId,
                "http://portal.example/app9/getNewsPhotos.php?NewsId=" + newsId);
    }

    /** Downloads the item, its logo and its photos; shows them together. */
    private class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        HashMap<String, Object> news;
        Bitmap logo;
        /**
         * Starts empty, so the loop in onPostExecute has nothing to draw when the photo list fails
         * to load.
         */
        Bitmap[] photos = new Bitmap[0];

        @Override
        protected Boolean doInBackground(String... url) {
            try {
                List<HashMap<String, Object>> list = new NewsJSONParser().parse(new JSONObject(Http.getText(url[0])));
                if (list.isEmpty()) {
                    return false;
                }
                // Only the first parsed record is used. An empty list returns false, so nothing is
                // filled in.
                news = list.get(0);
                logo = image((String) news.get("RecordLogoPath"));
                List<HashMap<String, Object>> photoList = new NewsPhotoJSONParser().parse(new JSONObject(Http.getText(url[1])));
                photos = new Bitmap[photoList.size()];
                for (int i = 0; i < photos.length; i++) {
                    photos[i] = image((String) photoList.get(i).get("RecordLogoPath"));
                }
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            // Once news is set, a later failure (say, of the photo list) still returns true: the
            // text shows, with whatever logo was fetched and no photos.
            return news != null;
        }

        /**
         * Returns null for any failed download or undecodable bytes, so one bad image never stops
         * the others. Callers skip the nulls.
         */
        private Bitmap image(String imgUrl) {
            try {
                byte[] bytes = Http.getBytes(imgUrl);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
                Log.d("Image download", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean found) {
            if (!found) {
                return;
            }
            ((TextView) findViewById(R.id.news_heading)).setText((String) news.get("NewsHeading"));
            ((TextView) findViewById(R.id.news_date)).setText((String) news.get("NewsDate"));
            ((TextView) findViewById(R.id.news_matter)).setText((String) news.get("NewsMatter"));
            if (logo != null) {
                ((ImageView) findViewById(R.id.news_logo)).setImageBitmap(logo);
            }
            LinearLayout photoLayout = (LinearLayout) findViewById(R.id.news_photos);
            for (Bitmap photo : photos) {
                if (photo != null) {
                    ImageView view = new ImageView(NewsDetail.this);
                    view.setAdjustViewBounds(true);
                    // Padding is in pixels: 8 above each photo separates it from the one before.
                    view.setPadding(0, 8, 0, 0);
                    view.setImageBitmap(photo);
                    photoLayout.addView(view);
                }
            }
        }
    }
}
