/*
 * Shows two news lists using a single task class. Each DownloadTask is built with the list it
 * fills and a fresh flag, and the flag chooses both the parser and the row adapter. onCreate
 * starts both tasks at once, and they finish independently. The menu's add_news item opens
 * AddPublicNews. When a fetch succeeds, the task copies every item into four parallel arrays,
 * binds them, and sets a click handler that starts NewsDetail with that item's NewsId.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.NewsJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.PublicNewsJSONParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/** The news section: the portal's news and the fresh news sent by readers; a row opens NewsDetail. */
public class NewsActivity extends AppCompatActivity {

    ListView mNewsListView, mPublicNewsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        mNewsListView = (ListView) findViewById(R.id.news_list);
        mPublicNewsListView = (ListView) findViewById(R.id.public_news_list);
        // false selects NewsJSONParser and NewsListItem; true selects PublicNewsJSONParser and
        // FreshNewsListItem.
        new DownloadTask(mNewsListView, false).execute("http://portal.example/app9/getNews.php");
        new DownloadTask(mPublicNewsListView, true).execute("http://portal.example/app9/getPublicNews.php");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; every other item goes to the default handling.
        if (item.getItemId() == R.id.add_news) {
            startActivity(new Intent(getApplicationContext(), AddPublicNews.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Fetches one list and shows it, news with NewsListItem and readers' news with FreshNewsListItem. */
    private class DownloadTask extends AsyncTask<String, Integer, List<HashMap<String, Object>>> {
        final ListView listView;
        /**
         * The flag also sets where row images come from: the fixed ic_news1 drawable when true,
         * and the item's RecordLogo when false.
         */
        final boolean fresh;

        DownloadTask(ListView listView, boolean fresh) {
            this.listView = listView;
            this.fresh = fresh;
        }

        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                JSONObject json = new JSONObject(Http.getText(url[0]));
                // Whichever parser runs, the code below reads its maps by the same keys.
                return fresh ? new PublicNewsJSONParser().parse(json) : new NewsJSONParser().parse(json);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<HashMap<String, Object>> news) {
            // A failed fetch leaves only this list empty; the other task is not affected.
            if (news == null) {
                return;
            }
            String[] heading = new String[news.size()];
            String[] matter = new String[news.size()];
            String[] date = new String[news.size()];
            Integer[] image = new Integer[news.size()];
            for (int i = 0; i < news.size(); i++) {
                heading[i] = (String) news.get(i).get("NewsHeading");
                matter[i] = (String) news.get(i).get("NewsMatter");
                date[i] = (String) news.get(i).get("NewsDate");
                // Every reader's item shows ic_news1, so those maps need no RecordLogo. Portal
                // items must hold an Integer there, or the cast throws.
                image[i] = fresh ? R.drawable.ic_news1 : (Integer) news.get(i).get("RecordLogo");
            }
            listView.setAdapter(fresh ? new FreshNewsListItem(NewsActivity.this, heading, matter, date, image)
                    : new NewsListItem(NewsActivity.this, heading, matter, date, image));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent detail = new Intent(getApplicationContext(), NewsDetail.class);
                    // news is final and captured here, so position indexes the same list the
                    // adapter was built from.
                    detail.putExtra("NewsId", (String) news.get(position).get("NewsId"));
                    startActivity(detail);
                }
            });
        }
    }
}
