/*
 * Registers a business with its working holidays, using details passed in by the previous screen.
 * onCreate copies those details out of the intent, shows a spinner and starts DownloadTask to
 * fetch the holiday list into m_data. When the list is parsed, setholidays binds it to a checkable
 * list and wires the submit button. Submit joins the checked Ids with hyphens, puts every detail
 * into one query string and sends it through SaveInfo. On a "Success" reply the UploadPhoto screen
 * opens with the returned BusinessId. m_data must be filled before setholidays runs, because the
 * adapter and both listeners read it.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddHolidays extends AppCompatActivity {

    /**
     * Shown in onCreate and dismissed either when the holiday download returns or in onDestroy,
     * whichever comes first.
     */
    private ProgressDialog progress;
    /**
     * One map per holiday row: "Id" and "Day" strings come from the server, and setholidays adds a
     * Boolean "checked" that both the list and the submit step read.
     */
    ArrayList<HashMap<String, Object>> m_data;
    /**
     * Reference to the activity, used for view lookups inside the listeners and tasks.
     */
    AddHolidays m_this;
    /**
     * Rebuilt on every submit; for example, rows with Ids 2 and 5 checked give "2-5", and none
     * checked gives "".
     */
    String SelectedHolidaysStr = "";

    /**
     * Copies of the intent extras; a string extra that was not passed stays null, and an int extra
     * that was not passed is 0.
     */
    String CompanyNamestr,EmailIdstr,MobileNostr,LandlineNostr,BriefDetailsstr,Pincodestr,FaxNostr,Websitestr,EstablishedAtstr,AddressStr,ContactPersonstr,Designationstr;
    int BusinessCategoryIdint,BusinessSubCategoryIdint,ExecutiveIdint,CityIdint,WorkingHourIdInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_holidays);

        m_this = this;
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        Intent i = getIntent();
        ExecutiveIdint = i.getIntExtra("ExecutiveId", 0);
        BusinessCategoryIdint = i.getIntExtra("BusinessCategoryId", 0);
        BusinessSubCategoryIdint = i.getIntExtra("BusinessSubCategoryId", 0);
        CompanyNamestr = i.getStringExtra("CompanyName");
        AddressStr = i.getStringExtra("Address");
        ContactPersonstr = i.getStringExtra("ContactPerson");
        Designationstr = i.getStringExtra("Designation");
        Pincodestr = i.getStringExtra("Pincode");
        CityIdint = i.getIntExtra("CityId", 0);
        LandlineNostr = i.getStringExtra("LandlineNo");
        MobileNostr = i.getStringExtra("MobileNo");
        EstablishedAtstr = i.getStringExtra("EstablishedAt");
        EmailIdstr = i.getStringExtra("EmailId");
        FaxNostr = i.getStringExtra("FaxNo");
        Websitestr = i.getStringExtra("Website");
        BriefDetailsstr = i.getStringExtra("BriefDetails");
        WorkingHourIdInt=i.getIntExtra("WorkingHourId", 0);
        // Created before the task starts so that DownloadTask.onPostExecute can append rows to it.
        m_data = new ArrayList<HashMap<String, Object>>();
        String strUrl = "http://portal.example/app9/getHolidays.php";
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(strUrl);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the activity's window if the activity closes
        // while the download is still running.
        progress.dismiss();
    }
    /**
     * Runs only from DownloadTask.onPostExecute, after parsing succeeds or fails partway, so it
     * may bind whatever rows were parsed, possibly none. Every row starts unchecked, and the
     * "checked" flag in m_data, not the ListView's choice state, holds the selection.
     */
    public void setholidays() {
        for (HashMap<String, Object> m : m_data) {
            m.put("checked",false);
        }

        final ListView lv = (ListView) m_this.findViewById(R.id.lv1);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // SimpleAdapter gives a Boolean value to a checkable view by setting its checked state, so
        // "checked" drives R.id.rb_Choice on each re-bind.
        final SimpleAdapter adapter = new SimpleAdapter(m_this, m_data,R.layout.add_holidays_row, new String[] {"Id","Day","checked" }, new int[] {R.id.txtId,R.id.txtDay,R.id.rb_Choice});
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Reads the row's displayed state, stores the opposite in m_data and re-binds, so
                // the box shown always follows the map value.
                CheckBox rb = (CheckBox) v.findViewById(R.id.rb_Choice);
                if(!rb.isChecked())
                {
                    m_data.get(position).put("checked", true);
                    adapter.notifyDataSetChanged();
                } else {
                    m_data.get(position).put("checked", false);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        Button submitButton = (Button) m_this.findViewById(R.id.Button01);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v){
                SelectedHolidaysStr = "";
                for (HashMap<String, Object> m : m_data) {
                    // The stored value is a Boolean, so its toString gives "true" or "false" for
                    // parseBoolean.
                    Boolean ischecked = Boolean.parseBoolean(m.get("checked").toString());
                    if(ischecked==true) {
                        SelectedHolidaysStr += m.get("Id").toString() + "-";
                    }
                }
                if(SelectedHolidaysStr.length()>0)
                {
                    // Drops the trailing separator, so "2-5-" becomes "2-5"; an empty string skips
                    // this check.
                    if(SelectedHolidaysStr.charAt(SelectedHolidaysStr.length()-1)=='-')
                    {
                        SelectedHolidaysStr = SelectedHolidaysStr.substring(0,SelectedHolidaysStr.length()-1);
                    }
                }
                // String fields go through encodeParam; the int ids are appended as they are.
                String finalurl="https://portal.example/app9/business_registration.php?BusinessCategoryId="+BusinessCategoryIdint+"&BusinessSubCategoryId="+BusinessSubCategoryIdint+"&ExecutiveId="+ExecutiveIdint+"&CompanyName="+encodeParam(CompanyNamestr)+"&Address="+encodeParam(AddressStr)+"&ContactPerson="+encodeParam(ContactPersonstr)+"&Designation="+encodeParam(Designationstr)+"&Pincode="+encodeParam(Pincodestr)+"&CityId="+CityIdint+"&LandlineNo="+encodeParam(LandlineNostr)+"&MobileNo="+encodeParam(MobileNostr)+"&EstablishedAt="+encodeParam(EstablishedAtstr)+"&EmailId="+encodeParam(EmailIdstr)+"&FaxNo="+encodeParam(FaxNostr)+"&Website="+encodeParam(Websitestr)+"&BriefDetails="+encodeParam(BriefDetailsstr)+"&WorkingHourId="+WorkingHourIdInt+"&SelectedHolidays="+encodeParam(SelectedHolidaysStr);
                finalurl = finalurl.replaceAll(" ","%20");
                // Keeps a second registration from being sent while one is in flight;
                // SaveInfo.onPostExecute enables the button again.
                v.setEnabled(false);
                SaveInfo saveinfo = new SaveInfo();
                saveinfo.execute(finalurl);
            }});
    }

    /**
     * String.valueOf turns null into the text "null" before encoding. UTF-8 is always supported,
     * so the fallback that returns the raw text is not expected to run.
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
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns null when there is no network and "" when the request fails (the exception is
     * logged). Otherwise it returns the body with its line breaks removed, because readLine drops
     * line terminators. Callers treat null and "" differently: null is skipped, while "" fails
     * JSON parsing.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = null;
        String s = "";
        if (isNetworkAvailable() == true){
            data = "";
            InputStream iStream = null;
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
                    // Runs even after a failed read; an IOException from close passes out to the
                    // caller through the throws clause.
                    iStream.close();
                }
            }
        } else {
            data = null;
        }
        return data;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_holidays, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            // Consumes the settings item without taking any other action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the holiday list off the main thread and builds m_data on the UI thread. It expects
     * a reply shaped like {"Holidays":[{"Id":..,"Day":..}]}.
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
            // Dismissed before checking the result, so the spinner also goes away when there was
            // no network.
            progress.dismiss();
            // A null result (no network) leaves the list empty and the submit button unwired, and
            // shows no message.
            if (result != null){
                try {
                    JSONObject record_details = new JSONObject(result);
                    if(record_details!=null)
                    {
                        JSONArray jrecord = record_details.getJSONArray("Holidays");
                        for (int i = 0; i < jrecord.length(); i++) {
                            JSONObject newrecord = (JSONObject) jrecord.get(i);
                            String id = newrecord.getString("Id");
                            String day = newrecord.getString("Day");
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("Id", id);
                            map.put("Day", day);
                            m_data.add(map);
                        }
                        setholidays();
                    }
                }
                catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Holidays could not be loaded", Toast.LENGTH_SHORT).show();
                    // Still wires the list and button, so a reply that cannot be parsed, or is
                    // only partly parsed, leaves the screen usable with whatever rows were added.
                    setholidays();
                }
            }
        }
    }
    /**
     * Sends the registration request and expects a reply shaped like
     * {"Result":[{"BusinessId":..,"SuccessFailure":..}]}.
     */
    private class SaveInfo extends AsyncTask<String, Integer, String> {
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
            // Enabled again before parsing, so the user can retry whatever the outcome.
            m_this.findViewById(R.id.Button01).setEnabled(true);
            try {
                // A null or unparsable reply throws here and is caught, which leads to the failure
                // toast below.
                JSONObject record_details = new JSONObject(result);
                if(record_details!=null)
                {
                    JSONArray jrecord = record_details.getJSONArray("Result");
                    JSONObject newrecord = (JSONObject) jrecord.get(0);
                    String businessidrecieved = newrecord.getString("BusinessId");
                    String resultdata = newrecord.getString("SuccessFailure");
                    if(resultdata.equals("Success")) {
                        Intent nextscreen = new Intent(getApplicationContext(), UploadPhoto.class);
                        nextscreen.putExtra("BusinessIdReceived", businessidrecieved);
                        startActivity(nextscreen);
                        // Returning skips the failure toast; this activity stays underneath
                        // UploadPhoto.
                        return;
                    }

                }
            }
            catch (Exception e) {
            }
            // Reached for any reply other than "Success" and for any parsing exception.
            Toast.makeText(getApplicationContext(), "Business could not be registered, try again", Toast.LENGTH_SHORT).show();
        }
    }
}
