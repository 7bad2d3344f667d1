/*
 * Loads plays and events in two independent background tasks that onCreate starts together, and
 * has a button that opens MovieActivity. Each task fetches the JSON, parses it, and calls
 * Http.cacheLogo on every record while still off the main thread, so the RecordLogo entry is
 * prepared before SimpleAdapter binds it. When a play is tapped, its handler reads the bitmap back
 * from that row's ImageView and passes it on PNG-encoded. The details screen can then show the
 * logo without fetching it again. If either task fails, its list stays empty and the other list is
 * not affected.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.EventJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.PlayJSONParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Entertainment: the plays (a row opens PlayDetailsActivity with its PlayId and its logo as PNG
 * bytes under "byteArray"), the events, and a "Movies" button that opens the movie list.
 */
public class EntertainmentListingActivity extends AppCompatActivity {
    ListView mPlayListView, mEventListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entertainment_listing);
        mPlayListView = (ListView) findViewById(R.id.play_list);
        mEventListView = (ListView) findViewById(R.id.event_list);

        // The two tasks can finish in either order; each one only sets its own ListView.
        new PlayLoaderTask().execute("http://playapp.example/app9/getPlays.php");
        new EventLoaderTask().execute("http://playapp.example/app9/getEvents.php");

        Button movies = (Button) findViewById(R.id.movies);
        movies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent movie_activity = new Intent(getApplicationContext(), MovieActivity.class);
                // MovieActivity appends this extra to its request as the MyFav query value.
                movie_activity.putExtra("MyFav", "1");
                startActivity(movie_activity);
            }
        });
    }

    private class PlayLoaderTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                List<HashMap<String, Object>> plays = new PlayJSONParser().parse(new JSONObject(Http.getText(url[0])));
                for (HashMap<String, Object> play : plays) {
                    // The name passed here starts with "play_", and the events' names start with
                    // "event_". A play and an event with the same id, say 7, therefore get
                    // different names: "play_7" and "event_7".
                    Http.cacheLogo(EntertainmentListingActivity.this, play, "RecordLogo", "play_" + play.get("PlayId"));
                }
                return plays;
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> plays) {
            // A failed fetch leaves the play list empty and shows no message.
            if (plays == null) {
                return;
            }
            // Entry i of from fills view id i of to; RecordLogo goes to the row's image view.
            String[] from = {"Heading", "TheaterName", "RecordLogo"};
            int[] to = {R.id.item_text, R.id.item_details, R.id.item_image};
            mPlayListView.setAdapter(new SimpleAdapter(getBaseContext(), plays, R.layout.section_list_item, from, to));
            mPlayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The adapter is backed by the plays list, so this is the map for the tapped
                    // row.
                    HashMap<String, Object> play = (HashMap<String, Object>) parent.getItemAtPosition(position);
                    Intent play_details = new Intent(getApplicationContext(), PlayDetailsActivity.class);
                    play_details.putExtra("PlayId", (String) play.get("PlayId"));
                    ImageView itemImage = (ImageView) v.findViewById(R.id.item_image);
                    // The row's image is expected to be a BitmapDrawable. Its bitmap is
                    // PNG-encoded with Http.png so it can travel in the Intent as bytes.
                    play_details.putExtra("byteArray", Http.png(((BitmapDrawable) itemImage.getDrawable()).getBitmap()));
                    startActivity(play_details);
                }
            });
        }
    }

    private class EventLoaderTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                List<HashMap<String, Object>> events = new EventJSONParser().parse(new JSONObject(Http.getText(url[0])));
                for (HashMap<String, Object> event : events) {
                    // Same as the play loop, with names that start with "event_".
                    Http.cacheLogo(EntertainmentListingActivity.this, event, "RecordLogo", "event_" + event.get("EventId"));
                }
                return events;
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> events) {
            // Event rows get no click handler, so they are only displayed.
            if (events != null) {
                String[] from = {"Heading", "EventStartEndDate", "RecordLogo"};
                int[] to = {R.id.item_text, R.id.item_details, R.id.item_image};
                mEventListView.setAdapter(new SimpleAdapter(getBaseContext(), events, R.layout.section_list_item, from, to));
            }
        }
    }
}
