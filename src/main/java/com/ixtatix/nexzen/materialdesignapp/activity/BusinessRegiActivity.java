/*
 * Runs a business registration form. On creation it shows a shared progress dialog and starts
 * background downloads for categories, cities and executives. Each JSON reply fills a pair of
 * parallel name and id arrays and binds a spinner. Picking a category starts one more download for
 * its sub-categories. Spinner listeners copy the id at the picked position into the selected*
 * fields. GotoOtp reads those fields and the text inputs, marks empty required inputs and zero ids
 * with errors, and opens AddWorkingHours with every value as an extra only when nothing was
 * marked.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The category, executive and sub-category replies dismiss the one progress dialog, but the city
 * reply does not, so the dialog hides when the first of the dismissing replies arrives.
 */
public class BusinessRegiActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    Spinner spBusinessCategory,spBusinessSubCategory,spExecutiveName,spCity;
    private ProgressDialog progress;
    /**
     * Each id array runs parallel to its name array: the name at index i is shown at spinner
     * position i, and the id at index i is the value that position stands for.
     */
    int[] IntBusinessCategoryId;
    String[] StrBusinessCategories,StrBusinessSubCategories;
    int[] IntBusinessSubCategoryId,IntExecutiveId;
    String[] StrExecutiveName;
    String BusinessCategorystr;
    String CompanyNamestr,AddressStr,ContactPersonstr,Designationstr,Pincodestr,LandlineNostr;
    String MobileNostr,EstablishedAtstr,EmailIdstr,FaxNostr,Websitestr,BriefDetailsstr;
    int CityIdint;
    ArrayAdapter<String> ADBusinessCategory;
    ArrayAdapter<String> ADBusinessSubCategory;
    ArrayAdapter<String> ADCity;
    ArrayAdapter<String> ADExecutives;
    String[] StrCityName;
    int[] IntCityId;
    /**
     * These hold ids, not positions. They stay 0 until a listener reports a selection, and GotoOtp
     * treats 0 as nothing chosen for category, sub-category and city.
     */
    int selectedbusinescategory,selectedbusinessubcategory,selectedexecutive,selectedcity;
    /**
     * These are copies of the selected ids, taken when GotoOtp runs; they are what goes into the
     * Intent.
     */
    int BusinessCategoryIdint=0;
    int BusinessSubCategoryIdint=0;
    int ExecutiveIdint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_regi_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // One dialog instance is reused: it is shown here and again on every category change, and
        // each reply that dismisses it hides it whatever request showed it.
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        String strUrl = "http://registry.example/app9/getCategoriesForRegistration.php";
        DownloadTask downloadTask = new DownloadTask();
        // The spinners are looked up only after the downloads start. This order works because
        // onPostExecute is posted to the main thread and cannot run before onCreate returns.
        downloadTask.execute(strUrl);

        spBusinessCategory=(Spinner)findViewById(R.id.sp_business_category);

        spBusinessSubCategory=(Spinner)findViewById(R.id.sp_business_sub_category);

        spCity=(Spinner)findViewById(R.id.sp_city);

        String strUrlCity = "http://registry.example/app9/getCitiesForRegistration.php";
        DownloadCities downloadCities = new DownloadCities();
        downloadCities.execute(strUrlCity);

        String strUrlExecutive = "http://registry.example/app9/getExecutives.php";
        DownloadExecutive downloadExecutive = new DownloadExecutive();
        downloadExecutive.execute(strUrlExecutive);

        spExecutiveName=(Spinner)findViewById(R.id.sp_executive_name);


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to the window of an activity that
        // is being destroyed.
        progress.dismiss();
    }
    /**
     * Returns true only when there is an active network that reports itself connected;
     * getActiveNetworkInfo gives null when there is none.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }
    /**
     * A method to download json data from url; returns null when no network is available
     */
    private String downloadUrl(String strUrl) throws IOException {

        // The result has three outcomes: null when there is no network, the body text on success,
        // and "" when a network exists but the fetch throws. The exception is only logged, so data
        // keeps the "" set just below.
        String data = null;
        if (isNetworkAvailable()) {
            data = "";
            InputStream iStream = null;
            try {
                URL url = new URL(strUrl);

                // Creating an http connection to communcate with url
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                // Connecting to url
                urlConnection.connect();

                // Reading data from url
                iStream = urlConnection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

                StringBuffer sb = new StringBuffer();

                String line = "";
                while ((line = br.readLine()) != null) {
                    // readLine drops line terminators, so a body spread over several lines is
                    // joined without newlines before JSON parsing.
                    sb.append(line);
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
        }
        return data;

    }

    /**
     * Binds the category names to their spinner. Once the adapter is set, the spinner reports its
     * first position, so the sub-categories of the first category are fetched without any user
     * action.
     */
    public void setBusinessCategoies(){
        ADBusinessCategory = new ArrayAdapter<String>(BusinessRegiActivity.this, android.R.layout.simple_spinner_item, StrBusinessCategories);
        ADBusinessCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBusinessCategory.setAdapter(ADBusinessCategory);
        spBusinessCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes IntBusinessCategoryId, which DownloadTask built to the same
                // length as the names shown.
                selectedbusinescategory=IntBusinessCategoryId[position];

                // Every category change shows the shared dialog again and starts a new
                // sub-category request. Its result replaces the sub-category arrays and adapter;
                // until a sub-category of it is reported, none counts as chosen.
                selectedbusinessubcategory=0;
                progress.show();
                // The category id is an int, so it can be appended to the query string as it is,
                // without encoding.
                String strUrlSubCategories = "http://registry.example/app9/getSubCategoriesForRegistration.php?CategoryId="+selectedbusinescategory;
                getSubCategories getsubcategories=new getSubCategories();
                getsubcategories.execute(strUrlSubCategories);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Runs again for each sub-category reply and replaces the previous adapter. If a category has
     * no sub-categories, the spinner is left empty, selectedbusinessubcategory stays at the 0 set
     * by the category listener, and GotoOtp flags it.
     */
    public void setBusinessSubCategoies(){
        ADBusinessSubCategory = new ArrayAdapter<String>(BusinessRegiActivity.this, android.R.layout.simple_spinner_item, StrBusinessSubCategories);
        ADBusinessSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBusinessSubCategory.setAdapter(ADBusinessSubCategory);
        spBusinessSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedbusinessubcategory=IntBusinessSubCategoryId[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * The executive id is passed on by GotoOtp but is not checked there, so it goes out as 0 if no
     * executive was reported.
     */
    public void setExecutives(){
        ADExecutives = new ArrayAdapter<String>(BusinessRegiActivity.this, android.R.layout.simple_spinner_item, StrExecutiveName);
        ADExecutives.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spExecutiveName.setAdapter(ADExecutives);
        spExecutiveName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedexecutive=IntExecutiveId[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Binds city names. If the city reply never arrives or fails to parse, this is never called,
     * selectedcity stays 0 and GotoOtp blocks with a city error.
     */
    public void setCity(){
        ADCity = new ArrayAdapter<String>(BusinessRegiActivity.this, android.R.layout.simple_spinner_item, StrCityName);
        ADCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCity.setAdapter(ADCity);
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedcity=IntCityId[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * All checks run before the decision, so every error is shown at once instead of stopping at
     * the first one.
     */
    public void GotoOtp(View v){
        EditText edtCompanyName=(EditText)findViewById(R.id.edt_company_name);
        EditText edtAddress=(EditText)findViewById(R.id.edt_address);
        EditText edtContactPerson=(EditText)findViewById(R.id.edt_contact_person);
        EditText edtDesignation=(EditText)findViewById(R.id.edt_designation);
        EditText edtPincode=(EditText)findViewById(R.id.edt_pincode);
        EditText edtLandlineNo=(EditText)findViewById(R.id.edt_landline_number);
        EditText edtMobileNo=(EditText)findViewById(R.id.edt_mobile_no);
        EditText edtEstablishedAt=(EditText)findViewById(R.id.edt_established_at);
        EditText edtEmailId=(EditText)findViewById(R.id.edt_email_id);
        EditText edtFaxNo=(EditText)findViewById(R.id.edt_fax_no);
        EditText edtWebsite=(EditText)findViewById(R.id.edt_website);
        EditText edtBriefDetails=(EditText)findViewById(R.id.edt_brief_details);

        // The ids come from the spinner listeners, not from getSelectedItemPosition, so they
        // reflect the last reported selection.
        BusinessCategoryIdint=selectedbusinescategory;
        BusinessSubCategoryIdint=selectedbusinessubcategory;
        ExecutiveIdint=selectedexecutive;
        CityIdint=selectedcity;
        CompanyNamestr=edtCompanyName.getText().toString();
        AddressStr=edtAddress.getText().toString();
        ContactPersonstr=edtContactPerson.getText().toString();
        Designationstr=edtDesignation.getText().toString();
        Pincodestr=edtPincode.getText().toString();
        LandlineNostr=edtLandlineNo.getText().toString();
        MobileNostr=edtMobileNo.getText().toString();
        EstablishedAtstr=edtEstablishedAt.getText().toString();
        EmailIdstr=edtEmailId.getText().toString();
        FaxNostr=edtFaxNo.getText().toString();
        Websitestr=edtWebsite.getText().toString();
        BriefDetailsstr=edtBriefDetails.getText().toString();

        boolean errorflag = false;



        // Only company name, address and mobile number are required. The test is for exact
        // emptiness, so input made only of spaces passes.
        if (CompanyNamestr.equals("")) {
            edtCompanyName.setError("Company Name Compulsary");
            errorflag = true;
        } else {
            edtCompanyName.setError(null);
        }
        if (AddressStr.equals("")) {
            edtAddress.setError("Address Compulsary");
            errorflag = true;
        } else {
            edtAddress.setError(null);
        }
        if (MobileNostr.equals("")) {
            edtMobileNo.setError("Mobile number Compulsary");
            errorflag = true;
        } else {
            edtMobileNo.setError(null);
        }


        // For the simple_spinner_item layout, getSelectedView is a TextView, so setError shows its
        // marker on the spinner itself. With no items it is null, the instanceof test fails, no
        // marker appears, and the flag still blocks.
        View selectedViewcity = spCity .getSelectedView();
        // Example: if the city list failed to load, selectedcity is still 0, so errorflag becomes
        // true even though no marker can be drawn.
        if (CityIdint == 0) {

            if (selectedViewcity != null && selectedViewcity instanceof TextView) {
                TextView selectedTextViewcity = (TextView) selectedViewcity;
                selectedTextViewcity.setError("Please select city");

            }
            errorflag = true;
        } else {
            if (selectedViewcity != null && selectedViewcity instanceof TextView) {
                TextView selectedTextViewcity = (TextView) selectedViewcity;
                selectedTextViewcity.setError(null);

            }
        }

        // Same check for sub-category. Its id is reset to 0 on each category change, so it passes
        // only after a sub-category of the current category was reported.
        View selectedView = spBusinessSubCategory .getSelectedView();
        if (BusinessSubCategoryIdint == 0) {

            if (selectedView != null && selectedView instanceof TextView) {
                TextView selectedTextView = (TextView) selectedView;
                selectedTextView.setError("Please select sub category");

            }
            errorflag = true;
        } else {
            if (selectedView != null && selectedView instanceof TextView) {
                TextView selectedTextView = (TextView) selectedView;
                selectedTextView.setError(null);

            }
        }
        View selectedViewcategory = spBusinessCategory .getSelectedView();
        if (BusinessCategoryIdint == 0) {

            if (selectedViewcategory != null && selectedViewcategory instanceof TextView) {
                TextView selectedTextViewcategory = (TextView) selectedViewcategory;
                selectedTextViewcategory.setError("Please select category");

            }
            errorflag = true;
        } else {
            if (selectedViewcategory != null && selectedViewcategory instanceof TextView) {
                TextView selectedTextViewcategory = (TextView) selectedViewcategory;
                selectedTextViewcategory.setError(null);

            }
        }

        // The next screen opens only when no check above set the flag.
        if(!errorflag) {

        Intent nextScreen = new Intent(getApplicationContext(), AddWorkingHours.class);
        // Ids go in as int extras and the texts as String extras; the receiving activity must read
        // them under these exact keys and types.
        nextScreen.putExtra("BusinessCategoryId", BusinessCategoryIdint);
        nextScreen.putExtra("BusinessSubCategoryId", BusinessSubCategoryIdint);
        nextScreen.putExtra("ExecutiveId", ExecutiveIdint);
        nextScreen.putExtra("CompanyName", CompanyNamestr);
        nextScreen.putExtra("Address", AddressStr);
        nextScreen.putExtra("ContactPerson", ContactPersonstr);
        nextScreen.putExtra("Designation", Designationstr);
        nextScreen.putExtra("Pincode", Pincodestr);
        nextScreen.putExtra("CityId", CityIdint);
        nextScreen.putExtra("LandlineNo", LandlineNostr);
        nextScreen.putExtra("MobileNo", MobileNostr);
        nextScreen.putExtra("EstablishedAt", EstablishedAtstr);
        nextScreen.putExtra("EmailId", EmailIdstr);
        nextScreen.putExtra("FaxNo", FaxNostr);
        nextScreen.putExtra("Website", Websitestr);
        nextScreen.putExtra("BriefDetails", BriefDetailsstr);

            startActivity(nextScreen);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.other_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action; every other item goes to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * The download runs on a worker thread. onPostExecute runs on the main thread, so the arrays
     * and spinner are replaced there.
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
            // Parse the data into JSON object

            if (result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        JSONArray jrecord = record_details.getJSONArray("CityInfo");

                        // The arrays are sized to the JSON array and filled by index, keeping
                        // position i of the names paired with id i. A missing key makes getInt or
                        // getString throw, setCity is skipped, and the exception is dropped.
                        StrCityName=new String[jrecord.length()];
                        IntCityId=new int[jrecord.length()];


                        for (int i = 0; i < jrecord.length(); i++) {

                            JSONObject newrecord = (JSONObject) jrecord.get(i);
                            int intcityid=newrecord.getInt("CityId");
                            String strcityname=newrecord.getString("CityName");

                            StrCityName[i]=strcityname;
                            IntCityId[i]=intcityid;

                        }

                        setCity();

                    }
                } catch (Exception ex) {
                }
            }

        }

    }
    private class DownloadExecutive extends AsyncTask<String, Integer, String> {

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
            // Parse the data into JSON object
            progress.dismiss();
            if (result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        // The reply must hold an "Executives" array of objects with ExecutiveId
                        // and ExecutiveName; anything else throws and leaves the spinner unbound.
                        JSONArray jrecord = record_details.getJSONArray("Executives");

                        StrExecutiveName=new String[jrecord.length()];
                        IntExecutiveId=new int[jrecord.length()];


                        for (int i = 0; i < jrecord.length(); i++) {

                            JSONObject newrecord = (JSONObject) jrecord.get(i);
                            int intExecutiveId=newrecord.getInt("ExecutiveId");
                            String strExecutiveName=newrecord.getString("ExecutiveName");

                            StrExecutiveName[i]=strExecutiveName;
                            IntExecutiveId[i]=intExecutiveId;

                        }

                        setExecutives();

                    }
                } catch (Exception ex) {
                }
            }

        }

    }
    /**
     * A new instance is started for every category selection. Each reply that arrives rebuilds the
     * sub-category arrays and spinner, replacing whatever an earlier reply set.
     */
    private class getSubCategories extends AsyncTask<String, Integer, String> {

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
            // Parse the data into JSON object
            progress.dismiss();
            if (result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        JSONArray jrecord = record_details.getJSONArray("SubCategory");

                        // The arrays are replaced before the loop runs, so the fields point at the
                        // new arrays even if a later entry fails to parse.
                        StrBusinessSubCategories=new String[jrecord.length()];
                        IntBusinessSubCategoryId=new int[jrecord.length()];


                        for (int i = 0; i < jrecord.length(); i++) {

                            JSONObject newrecord = (JSONObject) jrecord.get(i);
                            int intBusinessSubId=newrecord.getInt("SubCategoryId");
                            String strBusinessSubCategory=newrecord.getString("SubCategoryName");

                            StrBusinessSubCategories[i]=strBusinessSubCategory;
                            IntBusinessSubCategoryId[i]=intBusinessSubId;

                        }

                        setBusinessSubCategoies();

                    }
                } catch (Exception ex) {
                }
            }

        }

    }
    /**
     * Loads the category list that drives the first spinner; its listener then starts the
     * sub-category requests.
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
            // Parse the data into JSON object
            progress.dismiss();
            if (result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        JSONArray jrecord = record_details.getJSONArray("Category");

                        StrBusinessCategories=new String[jrecord.length()];
                        IntBusinessCategoryId=new int[jrecord.length()];


                        for (int i = 0; i < jrecord.length(); i++) {

                            JSONObject newrecord = (JSONObject) jrecord.get(i);
                            int intBusinessId=newrecord.getInt("CategoryId");
                            String strBusinessCategory=newrecord.getString("CategoryName");

                            StrBusinessCategories[i]=strBusinessCategory;
                            IntBusinessCategoryId[i]=intBusinessId;

                        }

                        setBusinessCategoies();

                    }
                } catch (Exception ex) {
                    // Only this task reports a failure. An empty reply from a failed fetch (""
                    // from downloadUrl) throws in the JSONObject constructor and lands here. A
                    // null reply, from no network, skips parsing and shows nothing.
                    Toast.makeText(getApplicationContext(), "Categories could not be loaded", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

}
