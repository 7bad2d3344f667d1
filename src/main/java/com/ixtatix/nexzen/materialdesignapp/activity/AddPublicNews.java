/*
 * Submits a news item (heading, body and city) for admin verification. onCreate reads the device
 * id and starts DownloadCities, which fills the parallel arrays StrCityName and IntCityId and then
 * calls setCity to bind the spinner. Choosing a city in the spinner writes its id into
 * selectedcity. The save button checks all three inputs and the network, builds a query-string
 * request and runs DownloadTask. On "Success" that task shows a thank-you and closes the screen;
 * on any other outcome it gives the button back.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.AppLocationService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddPublicNews extends AppCompatActivity {

    EditText edtHeading,edtMatter,edtCity;
    Button sendButton;

    /**
     * Index i in both arrays describes the same city, in spinner order; only DownloadCities fills
     * them.
     */
    String[] StrCityName;
    int[] IntCityId;
    ArrayAdapter<String> ADCity;
    /**
     * Stays 0 until the spinner reports a choice; validation treats 0 as no city, both as this
     * start value and for any listed city whose id is 0.
     */
    int selectedcity;
    int CityIdint;

    AppLocationService
            appLocationService;
    Spinner spCity;
    String imeinumber;
    String RegisterType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_public_news);
        TelephonyManager telephonymanager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Sent with each news item as the DeviceId parameter.
        imeinumber = telephonymanager.getDeviceId();

        spCity = (Spinner) findViewById(R.id.sp_city);
        edtHeading = (EditText) findViewById(R.id.edt_heading);
        edtMatter = (EditText) findViewById(R.id.edt_matter);

        String strUrlCity = "http://portal.example/app9/getCitiesForNews.php";
        DownloadCities downloadCities = new DownloadCities();
        downloadCities.execute(strUrlCity);

        Button btnSaveNews = (Button) findViewById(R.id.SaveNews);
        btnSaveNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AddPublicNews.this, "Please wait...", Toast.LENGTH_SHORT).show();
                String heading = edtHeading.getText().toString();
                String matter = edtMatter.getText().toString();
                // Copied at click time, so changing the spinner afterwards does not alter a
                // request already sent.
                CityIdint = selectedcity;

                // Every check runs before the flag is tested, so all missing inputs are marked at
                // once.
                boolean errorflag = false;
                if(heading.equals(""))
                {
                    edtHeading.setError("Heading Compulsary");
                    errorflag=true;
                }

                if(matter.equals(""))
                {
                    edtMatter.setError("Matter Compulsary");
                    errorflag=true;
                }

                // A Spinner has no error display of its own, so the error is set on the TextView
                // showing the current choice and cleared once a city is valid.
                View selectedViewcity = spCity.getSelectedView();
                if ( CityIdint == 0 ) {
                    if (selectedViewcity != null && selectedViewcity instanceof  TextView) {
                        TextView selectedTextView = (TextView) selectedViewcity;
                        selectedTextView.setError("Please select city");
                    }
                    errorflag = true;
                } else {
                    if (selectedViewcity != null && selectedViewcity instanceof  TextView) {
                        TextView selectedTextView = (TextView) selectedViewcity;
                        selectedTextView.setError(null);
                    }
                }

                if(errorflag == false)
                {
                    if (isNetworkAvailable() == true) {
                        // Disabled and relabelled until DownloadTask.onPostExecute restores it, so
                        // only one save runs at a time.
                        sendButton = (Button) findViewById(R.id.SaveNews);
                        sendButton.setText("Please wait...");
                        sendButton.setEnabled(false);
                        // The city goes out as a plain int; the text fields and device id go
                        // through encodeParam.
                        String finalurl = "https://portal.example/app9/save_public_news.php?Heading=" + encodeParam(heading) + "&Matter=" + encodeParam(matter) + "&City=" + CityIdint + "&DeviceId=" + encodeParam(imeinumber) ;
                        finalurl = finalurl.replaceAll(" ", "%20");
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(finalurl);
                    }
                    else {
                        // No request is sent here, and the button stays enabled.
                        Context context = getApplicationContext();
                        CharSequence text = "No Internet connection available...";
                        int duration = Toast.LENGTH_SHORT;
                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                    }
                }
            }
    });
    }
    /**
     * Called only after the city list is fully parsed. If that download fails, the spinner never
     * gets an adapter, selectedcity stays 0 and every save fails the city check.
     */
    public void setCity(){
        ADCity=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, StrCityName);
        ADCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCity.setAdapter(ADCity);
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from StrCityName, so a spinner position indexes straight
                // into IntCityId.
                selectedcity = IntCityId[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Returns "" when the request fails (the exception is logged), and otherwise the body with its
     * line breaks removed. An IOException from close in the finally block passes out to the
     * caller.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        String s="";
        try {
            URL url = new URL(strUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception while downl", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
        }
        return data;
    }
    public void GotoOtp(View v) {
    }
    /**
     * String.valueOf turns null into the text "null" before encoding; UTF-8 is always supported,
     * so the catch branch is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Sends the news item and expects a reply shaped like {"Result":[{"RESULT":..}]}, where only
     * "Success" counts as saved.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        String data = null;
        @Override
        protected String doInBackground(String... url) {
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        JSONArray jrecord = record_details.getJSONArray("Result");
                        JSONObject newrecord = (JSONObject) jrecord.get(0);
                        String resultdata = newrecord.getString("RESULT");
                        if (resultdata.equals("Success")) {
                            Toast.makeText(AddPublicNews.this, "Thank you. Your news is send to admin for verification. After verification news will be published.", Toast.LENGTH_SHORT).show();
                            // finish() immediately marks the activity as finishing, and the check
                            // below reads that mark.
                            AddPublicNews.this.finish();
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Unless the news was saved and the screen closed, the button is given back to send again.
            if (!isFinishing()) {
                // Shown for an empty, null or malformed reply as well as for a non-"Success"
                // result; the button label goes back to "Register".
                Toast.makeText(AddPublicNews.this, "News not saved, please try again...", Toast.LENGTH_SHORT).show();
                sendButton = (Button) findViewById(R.id.SaveNews);
                sendButton.setText("Register");
                sendButton.setEnabled(true);
            }
        }
    }

    /**
     * Loads the city list for the spinner from {"CityInfo":[{"CityId":int,"CityName":..}]}; a
     * failure here is silent.
     */
    private class DownloadCities extends AsyncTask<String, Integer, String> {
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null){
                try {
                    JSONObject record_details = new JSONObject(result);
                    if(record_details!=null)
                    {
                        JSONArray jrecord = record_details.getJSONArray("CityInfo");
                        // Both arrays are sized to the JSON array so that their indices match
                        // spinner positions.
                        StrCityName = new String[jrecord.length()];
                        IntCityId = new int[jrecord.length()];
                        for (int i = 0; i < jrecord.length(); i++) {
                            JSONObject newrecord = (JSONObject) jrecord.get(i);
                            int intcityid = newrecord.getInt("CityId");
                            String strcityname = newrecord.getString("CityName");
                            StrCityName[i] = strcityname;
                            IntCityId[i] = intcityid;
                        }
                        // Reached only after every city has parsed; an exception partway leaves
                        // the arrays partly filled and the spinner without an adapter.
                        setCity();
                    }
                }
                catch (Exception e) {
                }
            }
        }
    }
}
