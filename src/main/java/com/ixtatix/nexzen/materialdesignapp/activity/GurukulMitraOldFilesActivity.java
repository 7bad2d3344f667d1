/*
 * Fetches the list of issues, shows each one's Heading and PaperDate through FilesItem, and opens
 * an issue's PdfPath with any app that handles application/pdf. The click listener and
 * DownloadTask share the issues field. It starts empty, and onPostExecute replaces it with the
 * parsed list before setting the adapter, so row positions always match list indexes. A failure
 * produces an empty list, which leaves the screen blank with no message.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.GurukulMitraJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The newspaper's issues; a tap hands the issue's PDF to a viewer. */
public class GurukulMitraOldFilesActivity extends AppCompatActivity {

    /**
     * Starts empty, so a tap or a size check before the download ends never sees null.
     */
    List<HashMap<String, Object>> issues = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list);
        ListView list = (ListView) findViewById(R.id.city_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent pdf = new Intent(Intent.ACTION_VIEW);
                // Data and type are set in one call because setType on its own clears the data
                // URI, and setData on its own clears the type.
                pdf.setDataAndType(Uri.parse((String) issues.get(position).get("PdfPath")), "application/pdf");
                try {
                    startActivity(pdf);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), R.string.no_pdf_viewer, Toast.LENGTH_SHORT).show();
                }
            }
        });
        new DownloadTask().execute("http://portal.example/app9/getGurukulMitra.php");
    }

    private class DownloadTask extends AsyncTask<String, Void, List<HashMap<String, Object>>> {
        @Override
        protected List<HashMap<String, Object>> doInBackground(String... url) {
            try {
                return new GurukulMitraJSONParser().parse(new JSONObject(Http.getText(url[0])));
            } catch (Exception e) {
                e.printStackTrace();
                // Returning an empty list instead of null lets onPostExecute run with no null
                // check.
                return new ArrayList<HashMap<String, Object>>();
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, Object>> result) {
            issues = result;
            // Both arrays have the list's size and slot i comes from issue i; for example, three
            // issues give three headings and three dates.
            String[] web = new String[issues.size()];
            String[] webdate = new String[issues.size()];
            for (int i = 0; i < web.length; i++) {
                web[i] = (String) issues.get(i).get("Heading");
                webdate[i] = (String) issues.get(i).get("PaperDate");
            }
            ((ListView) findViewById(R.id.city_list)).setAdapter(new FilesItem(GurukulMitraOldFilesActivity.this, web, webdate));
        }
    }
}
