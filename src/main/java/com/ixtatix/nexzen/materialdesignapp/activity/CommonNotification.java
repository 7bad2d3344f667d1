/*
 * Fetches one notification by id through a TextTask subclass, then parses the response on the main
 * thread and fills the heading and matter views.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** The heading and matter of one common notification (NotificationId). */
public class CommonNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_notification);
        new DownloadTask().execute("http://notify-api.example/app9/getNotificationDetails.php?NotificationId="
                + getIntent().getStringExtra("NotificationId"));
    }

    private class DownloadTask extends TextTask {
        @Override
        protected void onPostExecute(String result) {
            try {
                // Expects a top-level object whose Notification array holds the record.
                JSONArray jrecord = new JSONObject(result).getJSONArray("Notification");
                // Only the first record is shown; an empty array throws here and is caught below.
                JSONObject record = jrecord.getJSONObject(0);
                ((TextView) findViewById(R.id.notification_heading)).setText(record.getString("Heading"));
                ((TextView) findViewById(R.id.notification_matter)).setText(record.getString("Matter"));
            } catch (Exception e) {
                // Any parse failure is logged, and both views keep their layout text.
                Log.d("Notification", e.toString());
            }
        }
    }
}
