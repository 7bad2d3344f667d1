/*
 * Fills three lists on one screen from three feeds fetched in a single background task.
 * doInBackground always returns three lists in a fixed order (employment, sad demise, tenders),
 * with an empty list for any feed that fails, so onPostExecute can read them by index without null
 * checks. Only the sad demise records get their logos cached. The employment rows go through
 * WantedListItem as parallel arrays, while the other two lists use SimpleAdapter.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.SadDemiseJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.TenderJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.WantedListJSONParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The classifieds: employment, sad demise and tenders, one list each. */
public class ClassifiedListingActivity extends AppCompatActivity {

    /**
     * Base path shared by the three feeds; each script name below is appended to it.
     */
    static final String URL = "http://classifieds.example/app9/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classified_listing);
        new DownloadTask().execute();
    }

    /** Fetches the three lists; a list that cannot be fetched stays empty. */
    private class DownloadTask extends AsyncTask<Void, Void, List<List<HashMap<String, Object>>>> {
        @Override
        protected List<List<HashMap<String, Object>>> doInBackground(Void... none) {
            List<List<HashMap<String, Object>>> lists = new ArrayList<List<HashMap<String, Object>>>();
            // This order fixes the indexes 0, 1 and 2 that onPostExecute reads.
            for (String name : new String[]{"getWanted.php", "getSadDemise.php", "getTenders.php"}) {
                // A new empty list each round, so a failing feed still adds an entry and the
                // indexes stay aligned.
                List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                try {
                    JSONObject json = new JSONObject(Http.getText(URL + name));
                    // The script name picks the parser, so each feed is read by its own format.
                    if (name.equals("getWanted.php")) {
                        list = new WantedListJSONParser().parse(json);
                    } else if (name.equals("getSadDemise.php")) {
                        list = new SadDemiseJSONParser().parse(json);
                        // Logos are cached only for sad demise records, under RecordLogo with
                        // names like sad_demise_4 for SadDemiseId 4.
                        for (HashMap<String, Object> record : list) {
                            Http.cacheLogo(ClassifiedListingActivity.this, record, "RecordLogo",
                                    "sad_demise_" + record.get("SadDemiseId"));
                        }
                    } else {
                        list = new TenderJSONParser().parse(json);
                    }
                } catch (Exception e) {
                    // The parsed list is assigned before its logos are cached, so a failure during
                    // caching keeps the parsed records; a failure in the fetch or parse keeps the
                    // empty list.
                    e.printStackTrace();
                }
                lists.add(list);
            }
            return lists;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, Object>>> lists) {
            // The employment rows go to WantedListItem as three arrays of the same length and
            // order; the tender list reuses the wanted row layout, with Address in the city slot.
            List<HashMap<String, Object>> wanted = lists.get(0);
            String[] web = new String[wanted.size()];
            String[] webcity = new String[wanted.size()];
            String[] webdescription = new String[wanted.size()];
            for (int i = 0; i < web.length; i++) {
                // The employment feed carries no city, so that line of the row stays empty.
                web[i] = String.valueOf(wanted.get(i).get("Heading"));
                webcity[i] = "";
                // String.valueOf turns a missing Heading or Matter into the text null instead of
                // throwing.
                webdescription[i] = String.valueOf(wanted.get(i).get("Matter"));
            }
            ((ListView) findViewById(R.id.wanted_list)).setAdapter(
                    new WantedListItem(ClassifiedListingActivity.this, web, webcity, webdescription));

            ((ListView) findViewById(R.id.sad_demise_list)).setAdapter(new SimpleAdapter(ClassifiedListingActivity.this,
                    lists.get(1), R.layout.sad_demice_list_item,
                    new String[]{"RecordLogo", "SadDemiseHeading", "SadDemiseDate", "SadDemiseMatter"},
                    new int[]{R.id.sad_demise_image, R.id.sad_demise_heading, R.id.sad_demise_date, R.id.sad_demise_matter}));

            ((ListView) findViewById(R.id.tender_list)).setAdapter(new SimpleAdapter(ClassifiedListingActivity.this,
                    lists.get(2), R.layout.wanted_list_item,
                    new String[]{"TenderHeading", "Address", "TenderMatter"},
                    new int[]{R.id.wanted_heading, R.id.wanted_city, R.id.description}));
        }
    }
}
