/*
 * Lets a user post a resale ad. The form offers three dependent category spinners and a city
 * spinner, all filled from JSON the server returns, and it checks the required fields before
 * sending the ad to the server. Each background task downloads on a worker thread and parses on
 * the main thread. It writes into parallel name and id arrays shared with the activity, and then
 * rebuilds the matching spinner. Choosing a category fetches its sub categories, and choosing a
 * sub category fetches its sub-sub categories. So the ids in the selected fields are only
 * meaningful once those downloads have arrived. A successful post returns a seller id, which is
 * passed along with the ad fields to the photo selection screen before this screen closes.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the navigation drawer's listener, so drawer taps arrive in onDrawerItemSelected
 * and are routed through displayView.
 */
public class RsResaleAdPost extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    /**
     * One dialog shared by every lookup: onCreate and each category or sub category selection show
     * it, and the category, sub category and sub-sub category tasks dismiss it when they finish,
     * whether they succeed or not.
     */
    private ProgressDialog progress;
    Spinner spBusinessSubCategory,spBusinessSubSubCategory,spBusinessCategory,spCity,spExecutiveName;
    /**
     * Each name array is paired with the id array of the same kind; index i of one matches index i
     * of the other, because the spinner position is used directly as an index into the id array.
     */
    String[] StrBusinessCategories,StrBusinessSubCategories,StrBusinessSubSubCategories,StrExecutiveName,StrCityName;
    int[] IntBusinessCategoryId,IntBusinessSubCategoryId,IntBusinessSubSubCategoryId,IntExecutiveId,IntCityId;
    ArrayAdapter<String> ADBusinessSubCategory,ADBusinessSubSubCategory,ADBusinessCategory,ADExecutives,ADCity;
    String NameStr,MobileNoStr,EmailIdStr;
    Button sendButton;
    /**
     * Ids of the current spinner choices, written by the item-selected listeners; while nothing
     * has been chosen they hold 0, which GotoOtp treats as "not selected".
     */
    int selectedbusinescategory;
    int selectedbusinessubcategory;
    int selectedbusinessubsubcategory;
    int selectedcity;
    /**
     * Copies of the selections taken when the form is submitted; SaveInfo reads these, and not the
     * live selections, when it builds the next screen's extras.
     */
    int BusinessCategoryIdint=0;
    int BusinessSubCategoryIdint=0;
    int BusinessSubSubCategoryIdint=0;
    int CityIdint;
    String TitleStr,PriceStr,DescriptionStr;
    private FragmentDrawer drawerFragment;
    private Toolbar mToolbar;
    /**
     * YES/NO flags for the two checkboxes, set in GotoOtp and sent as they are in the post URL.
     */
    String Address,ProductPurchaseDate,InWarranty,ProductPapers;
    String AddressStr;
    String  BusinessCategorystr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the toolbar and drawer, then starts the category and city downloads. The spinner
        // fields are assigned after execute is called, but onPostExecute runs on the main thread
        // only after onCreate returns, so the spinners are already set when the results arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rs_resale_ad_post);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The drawer fragment comes from the layout, so setUp must follow setContentView; a
        // missing fragment id would make this call fail with a NullPointerException.
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        drawerFragment.setDrawerListener(this);
        // Shown straight away so the form is covered until the top-level categories arrive;
        // touches outside the dialog do not dismiss it.
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        String strUrl = "http://classifieds.example/app9/getResaleCategories.php";
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(strUrl);
        spBusinessCategory=(Spinner)findViewById(R.id.sp_business_category);
        spBusinessSubCategory=(Spinner)findViewById(R.id.sp_business_sub_category);
        spBusinessSubSubCategory=(Spinner)findViewById(R.id.sp_business_sub_sub_category);
        spCity=(Spinner)findViewById(R.id.sp_city);
        // The city list loads independently of the category chain, and its task never touches the
        // progress dialog.
        String strUrlCity = "http://classifieds.example/app9/getCitiesForRegistration.php";
        DownloadCities downloadCities = new DownloadCities();
        downloadCities.execute(strUrlCity);
        MyProfileImage mpi = new MyProfileImage();
        // The stored profile picture replaces the layout's image only when a bitmap is returned;
        // otherwise the default from the layout stays.
        Bitmap profilebmp=mpi.getImageBitmap(getApplicationContext(),"ProfilePicture", "png");
        ImageView profileImage = (ImageView)findViewById(R.id.profile);
        if(profilebmp!=null)
        {
            profileImage.setImageBitmap(profilebmp);
        }
    }
    /**
     * The network counts as available only when there is an active network and it reports itself
     * connected; a network that is still connecting counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    // Returns null when there is no network connection.
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        // Without a connection no request is attempted, and the null return makes every
        // onPostExecute skip its parsing.
        if(isNetworkAvailable())
        {
            InputStream iStream = null;
            // The whole body is read line by line and joined without separators; this is harmless
            // for JSON, because the line breaks between tokens carry no meaning.
            try {
                URL url = new URL(strUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                iStream = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
                br.close();
            } catch (Exception e) {
                // Errors are logged and not rethrown, so data keeps the value it had before the
                // try; the caller's JSON parsing then fails and is silently ignored.
                Log.d("Exception while downl", e.toString());
            } finally {
                // The stream is closed even after a failed read; an IOException from close itself
                // propagates to the task, which logs it.
                if (iStream != null) {
                    iStream.close();
                }
            }
        }
        else
        {
            data = null;
        }
        return data;
    }
    /**
     * Percent-encodes free text for use as a query parameter, so that characters such as & or = in
     * a title cannot split the parameter; if the encoding fails, the raw value is returned.
     */
    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
    /**
     * Fetches the sub-sub categories for the chosen category and sub category and replaces the
     * third spinner's contents with them.
     */
    private class getSubSubCategories extends AsyncTask<String, Integer, String> {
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
            // Dismissed before parsing, so the dialog closes even when the response is null or
            // malformed.
            progress.dismiss();
            if(result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        // A missing "SubSubCategory" key or a bad record throws here, and the
                        // empty catch leaves the previous arrays and adapter in place.
                        JSONArray jrecord = record_details.getJSONArray("SubSubCategory");
                        // Both arrays are recreated at the response's length, so an empty JSON
                        // array leaves the spinner with no items and with no selection callback.
                        StrBusinessSubSubCategories = new String[jrecord.length()];
                        IntBusinessSubSubCategoryId = new int[jrecord.length()];
                        for (int i = 0; i < jrecord.length(); i++) {
                            JSONObject newrecord = (JSONObject) jrecord.get(i);
                            int intBusinessSubSubId = newrecord.getInt("SubSubCategoryId");
                            String strBusinessSubSubCategory = newrecord.getString("SubSubCategoryName");
                            StrBusinessSubSubCategories[i] = strBusinessSubSubCategory;
                            IntBusinessSubSubCategoryId[i] = intBusinessSubSubId;
                        }
                        // Called only after both arrays are fully filled, so the new adapter and
                        // its listener always see matching lengths.
                        setBusinessSubSubCategoies();
                    }
                } catch (Exception e) {

                }
            }
        }
    }
    /**
     * Fetches the sub categories for the selected category; the listener it installs then starts
     * the sub-sub category fetch.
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
            // Closes the dialog shown by the category listener; a failed download still reaches
            // this line, so the form is never left blocked.
            progress.dismiss();
            if(result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        JSONArray jrecord = record_details.getJSONArray("SubCategory");
                        StrBusinessSubCategories = new String[jrecord.length()];
                        IntBusinessSubCategoryId = new int[jrecord.length()];
                        for (int i = 0; i < jrecord.length(); i++) {
                            JSONObject newrecord = (JSONObject) jrecord.get(i);
                            int intBusinessSubId = newrecord.getInt("SubCategoryId");
                            String strBusinessSubCategory = newrecord.getString("SubCategoryName");
                            StrBusinessSubCategories[i] = strBusinessSubCategory;
                            IntBusinessSubCategoryId[i] = intBusinessSubId;
                        }
                        // Setting the new adapter can select its first item, which starts the
                        // sub-sub category lookup for that sub category.
                        setBusinessSubCategoies();
                    }
                } catch (Exception e) {

                }
            }
        }
    }
    /**
     * Loads the top-level categories that fill the first spinner; it is the task that closes the
     * dialog shown in onCreate.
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
            progress.dismiss();
            if(result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        // The response is expected to be an object holding a "Category" array
                        // whose records carry CategoryId and CategoryName.
                        JSONArray jrecord = record_details.getJSONArray("Category");
                        StrBusinessCategories = new String[jrecord.length()];
                        IntBusinessCategoryId = new int[jrecord.length()];
                        for (int i = 0; i < jrecord.length(); i++) {
                            JSONObject newrecord = (JSONObject) jrecord.get(i);
                            int intBusinessId = newrecord.getInt("CategoryId");
                            String strBusinessCategory = newrecord.getString("CategoryName");
                            StrBusinessCategories[i] = strBusinessCategory;
                            IntBusinessCategoryId[i] = intBusinessId;
                        }
                        setBusinessCategoies();
                    }
                } catch (Exception e) {

                }
            }
        }
    }
    /**
     * Binds the category names to the first spinner. Each selection the spinner reports, including
     * the one for its first item once the adapter is set, maps the position to an id and requests
     * that category's sub categories.
     */
    public void setBusinessCategoies()
    {
        ADBusinessCategory = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, StrBusinessCategories);
        ADBusinessCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBusinessCategory.setAdapter(ADBusinessCategory);
        spBusinessCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into the id array; for example, picking the third name
                // uses IntBusinessCategoryId[2].
                selectedbusinescategory=IntBusinessCategoryId[position];
                // Shown again for every selection; getSubCategories dismisses it when its response
                // arrives.
                progress.show();
                // The numeric id is appended without encoding, since an int contains no characters
                // that need escaping.
                String strUrlSubCategories = "http://classifieds.example/app9/getResaleSubCategories.php?CategoryId="+selectedbusinescategory;
                getSubCategories getsubcategories = new getSubCategories();
                getsubcategories.execute(strUrlSubCategories);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Binds the sub category names and, on each selection, asks for sub-sub categories using both
     * the current category id and the chosen sub category id.
     */
    public void setBusinessSubCategoies()
    {
        ADBusinessSubCategory = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, StrBusinessSubCategories);
        ADBusinessSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBusinessSubCategory.setAdapter(ADBusinessSubCategory);
        spBusinessSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Read before the fields are changed so the new sub category and the reset of the
                // sub-sub id apply together.
                int selectedvalue=IntBusinessSubCategoryId[position];
                // The sub-sub category chosen under the previous sub category no longer applies.
                selectedbusinessubsubcategory=0;
                selectedbusinessubcategory=selectedvalue;
                progress.show();
                // Uses selectedbusinescategory as it stands now, so the request reflects the
                // category currently selected in the first spinner.
                String strUrlSubCategories = "http://classifieds.example/app9/getResaleSubSubCategories.php?CategoryId="+selectedbusinescategory+"&SubCategoryId="+selectedbusinessubcategory;
                getSubSubCategories getsubsubcategories = new getSubSubCategories();
                getsubsubcategories.execute(strUrlSubCategories);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Binds the sub-sub category names; a selection only records the id, because this is the last
     * level of the chain.
     */
    public void setBusinessSubSubCategoies()
    {
        ADBusinessSubSubCategory = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, StrBusinessSubSubCategories);
        ADBusinessSubSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBusinessSubSubCategory.setAdapter(ADBusinessSubSubCategory);
        spBusinessSubSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Until this runs for the current list, the id stays at the 0 set when the sub
                // category changed, and that 0 is what gets posted.
                selectedbusinessubsubcategory=IntBusinessSubSubCategoryId[position];
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Loads the city list for the city spinner; unlike the category tasks it leaves the progress
     * dialog alone.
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
            if(result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        // Expects a "CityInfo" array of records with CityId and CityName; a parse
                        // failure leaves the spinner empty and selectedcity at 0, which later
                        // fails validation.
                        JSONArray jrecord = record_details.getJSONArray("CityInfo");
                        StrCityName = new String[jrecord.length()];
                        IntCityId = new int[jrecord.length()];
                        for (int i = 0; i < jrecord.length(); i++) {
                            JSONObject newrecord = (JSONObject) jrecord.get(i);
                            int intcityid = newrecord.getInt("CityId");
                            String strcityname = newrecord.getString("CityName");
                            StrCityName[i] = strcityname;
                            IntCityId[i] = intcityid;

                        }
                        setCity();
                    }
                } catch (Exception e) {

                }
            }
        }
    }
    /**
     * Binds city names to the city spinner and records the id of the chosen city.
     */
    public void setCity()
    {
        ADCity = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, StrCityName);
        ADCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCity.setAdapter(ADCity);
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedcity=IntCityId[position];
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Handles the submit button. It reads every field, checks the required ones, and starts
     * SaveInfo only when all checks pass and a network is available. Title, name, mobile number
     * and price must be non-empty; category, sub category and city must have non-zero ids. The
     * email, description, address, purchase date and sub-sub category are not checked.
     */
    public void GotoOtp(View v)
    {
        EditText edtTitle = (EditText)findViewById(R.id.edt_title);
        EditText edtName = (EditText)findViewById(R.id.edt_name);
        EditText edtMobileNo = (EditText)findViewById(R.id.edt_mobileno);
        EditText edtEmailId = (EditText)findViewById(R.id.edt_emailid);
        EditText edtPrice = (EditText)findViewById(R.id.edt_price);
        EditText edtDescription= (EditText)findViewById(R.id.edt_description);
        EditText edtAddress= (EditText)findViewById(R.id.edt_address);
        EditText edtProductPurchaseDate= (EditText)findViewById(R.id.edt_purchase_date);

        CheckBox chkinwarranty=(CheckBox)findViewById(R.id.chk_in_warranty);
        CheckBox chkwithpaper=(CheckBox)findViewById(R.id.chk_with_paper);

        // Snapshotting the selections here means the checks below, and the URL built from them,
        // use one consistent set of ids even if a listener fires later.
        BusinessCategoryIdint=selectedbusinescategory;
        BusinessSubCategoryIdint=selectedbusinessubcategory;
        BusinessSubSubCategoryIdint=selectedbusinessubsubcategory;
        CityIdint=selectedcity;

        TitleStr=edtTitle.getText().toString();
        NameStr=edtName.getText().toString();
        MobileNoStr=edtMobileNo.getText().toString();
        EmailIdStr=edtEmailId.getText().toString();
        PriceStr=edtPrice.getText().toString();
        DescriptionStr=edtDescription.getText().toString();
        Address=edtAddress.getText().toString();
        ProductPurchaseDate=edtProductPurchaseDate.getText().toString();

        // A checkbox maps to the literal YES or NO, so the parameter is always present in the
        // request.
        if(chkinwarranty.isChecked())
        {
            InWarranty="YES";
        }
        else
        {
            InWarranty="NO";
        }
        if(chkwithpaper.isChecked())
        {
            ProductPapers="YES";
        }
        else
        {
            ProductPapers="NO";
        }
        // Every check runs before the flag is tested, so all failing fields show their errors at
        // once rather than one per tap.
        boolean errorflag=false;
        // Only empty input fails; a title of just spaces is not empty and passes.
        if(TitleStr.equals(""))
        {
            edtTitle.setError("Title Compulsary");
            errorflag=true;
        }
        else
        {
            // Clearing the error on a valid field removes a message left by an earlier failed
            // attempt.
            edtTitle.setError(null);
        }
        if(NameStr.equals(""))
        {
            edtName.setError("Name Compulsary");
            errorflag=true;
        }
        else
        {
            edtName.setError(null);
        }
        if(MobileNoStr.equals(""))
        {
            edtMobileNo.setError("Mobile number Compulsary");
            errorflag=true;
        }
        else
        {
            edtMobileNo.setError(null);
        }

        if(PriceStr.equals(""))
        {
            edtPrice.setError("Price Compulsary");
            errorflag=true;
        }
        else
        {
            edtPrice.setError(null);
        }
        // A spinner has no error slot of its own, so the error is set on the TextView the spinner
        // shows for its current item; with no items there is no view and only the flag is set.
        View selectedViewcity = spCity.getSelectedView();
        // A zero id means no city was ever selected, for example when the city download failed;
        // any city whose real id is 0 would also be rejected here.
        if(CityIdint==0)
        {
            if (selectedViewcity != null && selectedViewcity instanceof TextView)
            {
                TextView selectedTextViewcity = (TextView) selectedViewcity;
                selectedTextViewcity.setError("Please select city");
            }
            errorflag=true;
        }
        else
        {
            if (selectedViewcity != null && selectedViewcity instanceof TextView)
            {
                TextView selectedTextViewcity = (TextView) selectedViewcity;
                selectedTextViewcity.setError(null);
            }
        }
        // Sub categories arrive only after a category is chosen, so this check also catches a sub
        // category list that failed to load.
        View selectedView = spBusinessSubCategory.getSelectedView();
        if(BusinessSubCategoryIdint==0)
        {
            if (selectedView != null && selectedView instanceof TextView)
            {
                TextView selectedTextView = (TextView) selectedView;
                selectedTextView.setError("Please select sub category");
            }
            errorflag=true;
        }
        else
        {
            if (selectedView != null && selectedView instanceof TextView)
            {
                TextView selectedTextView = (TextView) selectedView;
                selectedTextView.setError(null);
            }
        }
        View selectedViewcategory = spBusinessCategory.getSelectedView();
        if(BusinessCategoryIdint==0)
        {
            if (selectedViewcategory != null && selectedViewcategory instanceof TextView)
            {
                TextView selectedTextViewcategory = (TextView) selectedViewcategory;
                selectedTextViewcategory.setError("Please select category");
            }
            errorflag=true;
        }
        else
        {
            if (selectedViewcategory != null && selectedViewcategory instanceof TextView)
            {
                TextView selectedTextViewcategory = (TextView) selectedViewcategory;
                selectedTextViewcategory.setError(null);
            }
        }
        if(!errorflag) {
            // Network presence is checked before the button is disabled, so without a connection
            // the button stays usable and only a toast appears.
            if (isNetworkAvailable()) {
                sendButton = (Button) findViewById(R.id.next_button);
                // Disabling the button keeps repeated taps from sending the same ad more than once
                // while the request is in progress; SaveInfo re-enables it if the post does not
                // succeed.
                sendButton.setText("Please wait...");
                sendButton.setEnabled(false);
                BusinessCategoryIdint=selectedbusinescategory;
                BusinessSubCategoryIdint=selectedbusinessubcategory;
                BusinessSubSubCategoryIdint=selectedbusinessubsubcategory;
                CityIdint=selectedcity;
                TitleStr=edtTitle.getText().toString();
                NameStr=edtName.getText().toString();
                MobileNoStr=edtMobileNo.getText().toString();
                EmailIdStr=edtEmailId.getText().toString();
                PriceStr=edtPrice.getText().toString();
                DescriptionStr=edtDescription.getText().toString();
                // Free-text values go through encodeParam; the YES/NO flags and the integer ids
                // are appended as they are, because they contain no reserved characters.
                String strUrl = "https://classifieds.example/app9/resale_post_add.php?Title="+encodeParam(TitleStr)+"&Name="+encodeParam(NameStr)+"&MobileNo="+encodeParam(MobileNoStr)+"&EmailId="+encodeParam(EmailIdStr)+"&Price="+encodeParam(PriceStr)+"&Description="+encodeParam(DescriptionStr)+"&Address="+encodeParam(Address)+"&ProductPurchaseDate="+encodeParam(ProductPurchaseDate)+"&InWarranty="+InWarranty+"&ProductPapers="+ProductPapers+"&CategoryId="+BusinessCategoryIdint+"&SubCategoryId="+BusinessSubCategoryIdint+"&SubSubCategoryId="+BusinessSubSubCategoryIdint+"&CityId="+CityIdint;
                String finalurl=strUrl.replaceAll(" ", "%20");
                SaveInfo saveinfo = new SaveInfo();
                // The response is handled in SaveInfo, which either opens the photo screen or
                // gives the button back.
                saveinfo.execute(finalurl);
            } else {
                Context context = getApplicationContext();
                CharSequence text = "No Internet connection available...";
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
            }
        }
    }
    /**
     * Sends the ad and, when the server answers with a seller id, opens the photo selection screen
     * with that id and the submitted fields, then closes this screen.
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
            // A null result, which means no connection at send time, skips straight to the retry
            // handling below.
            if(result != null) {
                try {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        // Takes the seller id from the first element of the "Result" array; a
                        // missing key or an empty array throws, and the empty catch sends control
                        // to the retry branch.
                        String SalerId=((JSONObject)record_details.getJSONArray("Result").get(0)).getString("SalerId");
                        Intent nextScreen = new Intent(getApplicationContext(), RsSelectPhotoToPost.class);
                        nextScreen.putExtra("SalerId", SalerId);
                        // The extras come from the fields snapshotted in GotoOtp, so later spinner
                        // changes made on this screen cannot alter what the next screen receives.
                        nextScreen.putExtra("BusinessCategoryId", BusinessCategoryIdint);
                        nextScreen.putExtra("BusinessSubCategoryId", BusinessSubCategoryIdint);
                        nextScreen.putExtra("CityId", CityIdint);
                        nextScreen.putExtra("Title",TitleStr);
                        nextScreen.putExtra("Name",NameStr);
                        nextScreen.putExtra("MobileNo",MobileNoStr);
                        nextScreen.putExtra("EmailId",EmailIdStr);
                        nextScreen.putExtra("Price",PriceStr);
                        nextScreen.putExtra("Description",DescriptionStr);
                        startActivity(nextScreen);
                        // Finishing here makes isFinishing true below, which is what suppresses
                        // the failure toast after a successful post.
                        finish();
                    }
                } catch (Exception e) {

                }
            }
            // Unless the ad was posted and the screen closed, the button is given back to post again.
            if(!isFinishing())
            {
                Toast.makeText(getApplicationContext(), "Ad not posted, please try again...", Toast.LENGTH_SHORT).show();
                sendButton = (Button) findViewById(R.id.next_button);
                sendButton.setText("POST ADD");
                sendButton.setEnabled(true);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        boolean result = true;
        // The settings item is consumed, and true is still returned, even though it does nothing.
        if(id == R.id.action_settings)
        {
            // settings item has no action
        }
        else if (id == R.id.action_search) {
            Intent nextScreen = new Intent(getApplicationContext(), DirectSearchResultActivity.class);
            startActivity(nextScreen);
        }
        else if (item.getItemId() == R.id.profile) {
            // The profile menu item reuses the drawer's routing, where position 1 opens the
            // profile screen.
            displayView(1);
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @Override
    public void onDrawerItemSelected(View view, int position)
    {
        // Drawer positions and menu items share one mapping through displayView, so the order of
        // the drawer entries must match the cases there.
        displayView(position);
    }
    /**
     * Maps a drawer position to a screen and starts it as a new activity; this activity stays on
     * the back stack, and positions outside 0 to 5 do nothing.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        boolean callfragment= false;
        switch (position) {
            case 0:
                Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(i);
                break;
            case 1:
                Intent profile = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(profile);
                break;
            case 2:
                Intent favorites = new Intent(getApplicationContext(), FavoritesListingActivity.class);
                startActivity(favorites);
                break;
            case 3:
                Intent regi = new Intent(getApplicationContext(), BusinessRegiActivity.class);
                startActivity(regi);
                break;
            case 4:
                Intent feedback = new Intent(getApplicationContext(), FeedbackActivity.class);
                startActivity(feedback);
                break;
            case 5:
                Intent about = new Intent(getApplicationContext(), About.class);
                startActivity(about);
                break;
            default:
                break;
        }
        // Only a fragment that is both requested and set replaces the container's content; the
        // cases above start activities and leave these locals unchanged.
        if(callfragment) {
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.commit();
            }
        }
    }
}
