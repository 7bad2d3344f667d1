/*
 * Shows the business listings for the category ids in the starting Intent, in three tabs, Top,
 * NearMe and Rating. Each tab fetches JSON from the same base URL, with "&NearMe=1" or
 * "&ByRating=1" added for the second and third tabs and the current latitude and longitude
 * appended for all three. Each tab runs its own chain of tasks: a download task fetches the text,
 * a list loader parses it into a SimpleAdapter for that tab's ListView, and in grid mode one image
 * loader per row saves the row's logo in the cache directory and points the row at that file.
 * Per-tab flags decide whether a tab reuses its adapter or downloads again, stop queued image
 * loaders of tabs that are out of view, and record the row that onResume restarts image loading
 * from. The floating button switches between list and grid layouts and reloads the current tab,
 * and the drawer and toolbar menu open other screens.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.NewBusinessListJSONParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Gets GPS fixes through onLocationChanged and drawer picks through onDrawerItemSelected. Every
 * AsyncTask here is an inner class that reads and writes these fields directly. Their
 * onPostExecute callbacks run on the main thread, where the listeners also change the same fields.
 */
public class BusinessSearchResultActivity extends AppCompatActivity
        implements LocationListener, FragmentDrawer
        .FragmentDrawerListener {

    boolean TopFlag = false;
    boolean NearMeFlag = false;
    boolean RatingFlag = false;

    /**
     * The ListView of each tab. List loaders set adapters on these, and image loaders read the
     * adapter back to update one row. mNearMeListView and mRatingListView stay null until their
     * tab first starts a download.
     */
    ListView mListView;
    ListView mNearMeListView;
    ListView mRatingListView;

    /**
     * When a tab's flag is true, selecting that tab again reuses the adapter already on its
     * ListView, if its load gave one, instead of downloading again. The view toggle clears all
     * three flags.
     */
    boolean AlreadyExecutedTop = false;
    boolean AlreadyExecutedNearme = false;
    boolean AlreadyExecutedRating = false;

    /**
     * Coordinates as text, exactly as they go into the query. "NONE" is replaced in onCreate by
     * the stored values, and later by each GPS fix in onLocationChanged.
     */
    String strLatitude = "NONE";
    String strLongitude = "NONE";

    ListView searchresult;
    ListView nearmeresult;
    ListView ratingresult;

    //popup window object and view
    private PopupWindow pwindo;
    /**
     * VisibleView holds "List" or "Grid". It picks the row layout in the list loaders and decides
     * whether any image loader runs. It is only ever assigned these two literals, and Java interns
     * string literals, so the == checks against the same literals match.
     */
    boolean IsVisibleGridView = true;

    boolean ISListView = true;
    String VisibleView = "List";

    TabHost tabHost;

    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;

    //for progress dialog
    private ProgressDialog progress;

    //create location variables
    private LocationManager locationManager;
    private String provider;

    /**
     * Read from the Intent in onCreate and put into the base URL.
     */
    String subcategoryid;

    /**
     * Listing URL without location, built once in onCreate. Every later load appends the tab
     * parameter and the coordinates of that moment to it.
     */
    String FixedURL;
    /**
     * Stop flag for Top image loaders. Each loader checks it when its background work begins and
     * returns null if it is set, so setting it drops loaders that are still queued. Tab switches,
     * item clicks and onDestroy set it. Reusing or reloading the Top tab clears it.
     */
    boolean ISCanceledRunning = false;
    /**
     * Makes the first onResume, which follows onCreate, only clear this flag and not reload
     * images.
     */
    public boolean FirstTimeExecutionOfActivity = true;
    /**
     * Row position of the last Top image loader that began a download. The reuse path and onResume
     * start their loader loop at this row, so earlier rows are not fetched again. Example: if
     * loaders had reached row 4 when the tab changed, coming back queues rows 4 onward.
     */
    public int StartAgainFrom = 0;

    /**
     * Stop flag, first-resume flag and restart row for the NearMe tab, with the same roles as the
     * Top fields above.
     */
    boolean ISCanceledRunningNearMe = false;
    public boolean FirstTimeExecutionOfActivityNearMe = true;
    public int StartAgainFromNearMe = 0;

    /**
     * Stop flag, first-resume flag and restart row for the Rating tab, with the same roles as the
     * Top fields.
     */
    boolean ISCanceledRunningRating = false;
    public boolean FirstTimeExecutionOfActivityRating = true;
    public int StartAgainFromRating = 0;

    /**
     * Coordinates of the first stored contact, or "" when there is none. They replace strLatitude
     * and strLongitude whenever strLatitude is "0", "" or "NONE".
     */
    String StoredLatitude = "";
    String StoredLongitude = "";

    /**
     * Name and mobile number of the first stored contact, sent as query parameters in every
     * listing request.
     */
    String SendNameForSMS = "";
    String SendMobileForSMS = "";

    /**
     * Name of the tab in view: "Top", "NearMe" or "Rating". onResume uses it to pick which tab's
     * images to reload.
     */
    String ItsCurrentTab = "";

    /**
     * Builds the toolbar, drawer and tabs, and builds the base URL from the Intent extras and the
     * stored contact. It then starts the first Top download before the tab listener is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_result);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id
                .fragment_navigation_drawer);
        // The drawer needs its container id, the DrawerLayout and the toolbar that hosts its
        // toggle. setDrawerListener routes picks to onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id
                .drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        Intent i = getIntent();

        //object for location manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //call for location update request every 3 secs
        locationManager.requestLocationUpdates(locationManager.GPS_PROVIDER, 3000, 10, this);

        // Getting the name of the best provider
        Criteria criteria = new Criteria();

        // Passing false lets getBestProvider also pick a disabled provider. The last known
        // location fetched below is not kept, so the coordinates change only through
        // onLocationChanged.
        provider = locationManager.getBestProvider(criteria, false);

        // Getting Current Location
        locationManager.getLastKnownLocation(provider);

        //read stored user details from database
        DatabaseHandler db = new DatabaseHandler(this);

        // Only the first contact is read, because the loop breaks after one pass. With no
        // contacts, the stored coordinates and both SMS fields stay "".
        List<Contact> contacts = db.getAllContacts();

        for (Contact cn : contacts) {
            StoredLatitude = cn.getLat();
            StoredLongitude = cn.getLong();

            SendNameForSMS = cn.getName();
            SendMobileForSMS = cn.getPhoneNumber();
            break;
        }

        //string for query and subcategory id
        String strUrl;

        // An empty SubSubCategoryId leaves that parameter out of the URL. The other two ids are
        // always added.
        subcategoryid = i.getStringExtra("SubCategoryId");
        String SubSubCategoryIdRecieved = i.getStringExtra("SubSubCategoryId");
        String CategoryIdRecieved = i.getStringExtra("CategoryId");

        //replace spaces in name with %20 for SMS
        // Only spaces are escaped, as %20, so "New Shop" becomes "New%20Shop". Other characters in
        // the name go into the URL unchanged.
        SendNameForSMS = SendNameForSMS.replaceAll(" ", "%20");
        //build the listing url
        if (SubSubCategoryIdRecieved.equals("")) {
            strUrl = "https://api.example/app9/getBusinessListing.php?MobileNoToSendSMS=" + SendMobileForSMS + "&NameToSendSMS=" + SendNameForSMS + "&SubCategoryId=" +
                    subcategoryid + "&CategoryId=" + CategoryIdRecieved;
        } else {
            strUrl = "https://api.example/app9/getBusinessListing.php?MobileNoToSendSMS=" + SendMobileForSMS + "&NameToSendSMS=" + SendNameForSMS + "&SubCategoryId=" +
                    subcategoryid + "&SubSubCategoryId=" + SubSubCategoryIdRecieved + "&CategoryId=" + CategoryIdRecieved;
        }

        // Kept without coordinates, so each load can append the location current at that time.
        FixedURL = strUrl;

        // All three tabs share this one dialog. Each load shows it, and it is dismissed by the
        // list loader or by a failed download. Touches outside it do not close it.
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        // setup() must run before addTab when the TabHost is looked up by id and not hosted by a
        // TabActivity.
        tabHost = (TabHost) findViewById(R.id.businesstabhost);

        tabHost.setup();

        //tab 1
        TabHost.TabSpec tab1 = tabHost.newTabSpec("Top");
        // The tab tags "Top", "NearMe" and "Rating" are the ids that onTabChanged compares
        // against.
        tab1.setIndicator("Top");
        tab1.setContent(R.id.tab1);
        tabHost.addTab(tab1);

        //tab 2
        TabHost.TabSpec tab2 = tabHost.newTabSpec("NearMe");
        tab2.setIndicator("NearMe");
        tab2.setContent(R.id.tab2);
        tabHost.addTab(tab2);

        //tab 3
        TabHost.TabSpec tab3 = tabHost.newTabSpec("Rating");
        tab3.setIndicator("Rating");
        tab3.setContent(R.id.tab3);
        tabHost.addTab(tab3);

        // Bound before the first download, because ListViewLoaderTask sets its adapter on
        // mListView.
        mListView = (ListView) findViewById(R.id.listTopBusiness);

        DownloadTask downloadTask = new DownloadTask();

        // Only latitude is tested, and both values are replaced together. During onCreate no GPS
        // callback has run yet, so strLatitude is still "NONE" here and the first load always uses
        // the stored values.
        if (strLatitude.equals("0") || strLatitude.equals("") || strLatitude.equals("NONE")) {
            strLatitude = StoredLatitude;
            strLongitude = StoredLongitude;
        }

        // Example: with stored values "18.5" and "73.8", the suffix is
        // "&Latitude=18.5&Longitude=73.8", added after the base URL.
        String latlongquery = "&Latitude=" + strLatitude + "&Longitude=" + strLongitude;

        //execute the downloadtask
        downloadTask.execute(strUrl + latlongquery);

        // Toggles between list and grid, then reloads only the tab in view with the new layout.
        // Clearing every AlreadyExecuted flag and restart row makes the other tabs download again,
        // in the new layout, when they are next selected.
        final ImageButton changeView = (ImageButton) findViewById(R.id.fab_image_button);
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //it is called when click on change view image
                AlreadyExecutedNearme = false;
                AlreadyExecutedTop = false;
                AlreadyExecutedRating = false;

                StartAgainFromNearMe = 0;
                StartAgainFrom = 0;
                StartAgainFromRating = 0;

                // List becomes Grid and Grid becomes List. The button background changes to match.
                if (VisibleView == "List") {
                    ImageView fab = (ImageView) findViewById(R.id.fab_image_button);
                    fab.setBackgroundResource(R.drawable.circle);

                    //now set the global visible view for grid view
                    VisibleView = "Grid";
                } else if (VisibleView == "Grid") {
                    ImageView fab = (ImageView) findViewById(R.id.fab_image_button);
                    fab.setBackgroundResource(R.drawable.circle_grid);

                    ///now set the global visible view for list view
                    VisibleView = "List";
                }

                // Sets the other two tabs' stop flags, then downloads this tab again. The new
                // adapter replaces the old one when its list loader finishes.
                if (tabHost.getCurrentTab() == 0) {
                    ItsCurrentTab = "Top";

                    //do top business listing here
                    progress.show();

                    ISCanceledRunningNearMe = true;
                    ISCanceledRunningRating = true;

                    tabHost.setCurrentTab(0);

                    // The ListView is looked up again before each load; the list loader binds to
                    // whatever this field holds when it finishes.
                    mListView = (ListView) findViewById(R.id.listTopBusiness);

                    DownloadTask downloadTask = new DownloadTask();

                    if (strLatitude.equals("0") || strLatitude.equals("") || strLatitude.equals("NONE")) {
                        strLatitude = StoredLatitude;
                        strLongitude = StoredLongitude;
                    }

                    String latlongquery = "&Latitude=" + strLatitude + "&Longitude=" + strLongitude;

                    //execute the downloadtask
                    downloadTask.execute(FixedURL + latlongquery);

                    AlreadyExecutedTop = true;
                } else if (tabHost.getCurrentTab() == 1) {
                    ItsCurrentTab = "NearMe";
                    // The NearMe tab loads nothing while strLatitude is "NONE". onCreate already
                    // replaced the initial "NONE" with the stored latitude, so this happens only
                    // when that stored value is itself "NONE".
                    if (strLatitude.equals("NONE")) {
                        Toast.makeText(getApplicationContext(), "GPS is turned off or loaction not found", Toast.LENGTH_SHORT).show();
                    } else {
                        progress.show();

                        // Stops queued Top and Rating image loaders so the NearMe loaders get the
                        // serial task queue.
                        ISCanceledRunning = true;
                        ISCanceledRunningRating = true;

                        tabHost.setCurrentTab(1);

                        mNearMeListView = (ListView) findViewById(R.id.listNearMeBusiness);

                        //call the task here

                        DownloadTaskNearMe downloadTasknearme = new DownloadTaskNearMe();

                        if (strLatitude.equals("0") || strLatitude.equals("") || strLatitude.equals("NONE")) {
                            strLatitude = StoredLatitude;
                            strLongitude = StoredLongitude;
                        }

                        String latlongquery = "&Latitude=" + strLatitude + "&Longitude=" + strLongitude;

                        //execute the downloadtask
                        downloadTasknearme.execute(FixedURL + "&NearMe=1" + latlongquery);

                        AlreadyExecutedNearme = true;
                    }
                } else if (tabHost.getCurrentTab() == 2) {
                    ItsCurrentTab = "Rating";
                    //do rating listing here
                    progress.show();

                    // Stops queued Top and NearMe image loaders before the Rating download.
                    ISCanceledRunning = true;
                    ISCanceledRunningNearMe = true;

                    tabHost.setCurrentTab(2);

                    mRatingListView = (ListView) findViewById(R.id.listRatingBusiness);

                    DownloadTaskRating downloadTaskrating = new DownloadTaskRating();

                    if (strLatitude.equals("0") || strLatitude.equals("") || strLatitude.equals("NONE")) {
                        strLatitude = StoredLatitude;
                        strLongitude = StoredLongitude;
                    }

                    String latlongquery = "&Latitude=" + strLatitude + "&Longitude=" + strLongitude;

                    //execute the downloadtask
                    downloadTaskrating.execute(FixedURL + "&ByRating=1" + latlongquery);

                    AlreadyExecutedRating = true;
                }
            }
        });

        // The Top tab is in view after onCreate, so onResume uses the Top branch from the first
        // call on.
        ItsCurrentTab = "Top";

        tabHost.setCurrentTab(0);

        // Registered after setCurrentTab(0), so the initial selection does not reach it. For each
        // tab it either reuses the adapter already loaded, restarting grid image loading from that
        // tab's saved row, or shows the dialog, stops the other tabs' loaders and downloads this
        // tab's listing.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                if (tabId.equals("NearMe")) {
                    ItsCurrentTab = "NearMe";
                    //code for near me
                    if (strLatitude.equals("NONE")) {
                        Toast.makeText(getApplicationContext(), "GPS is turned off or loaction not found", Toast.LENGTH_SHORT).show();
                    } else {

                        //check that already executed or not

                        if (AlreadyExecutedNearme && mNearMeListView.getAdapter() != null) {
                            tabHost.setCurrentTab(1);
                            ISCanceledRunningNearMe = false;

                            //validate for image
                            SimpleAdapter adapternearme = (SimpleAdapter) mNearMeListView.getAdapter();
                            mNearMeListView.setAdapter(adapternearme);
                            for (int i = StartAgainFromNearMe; i < adapternearme.getCount(); i++) {
                                if (isNetworkAvailable()) {
                                    HashMap<String, Object> hmnearme = (HashMap<String, Object>) adapternearme.getItem(i);
                                    String imgUrl = (String) hmnearme.get("RecordLogoPath");
                                    ImageLoaderTaskNearMe imageLoaderTasknearme = new ImageLoaderTaskNearMe();
                                    HashMap<String, Object> imghmnearme = new HashMap<>();
                                    // The loader gets the row's own map, and "position" tells it
                                    // which row to update once the image is saved.
                                    hmnearme.put("RecordLogoPath", imgUrl);
                                    hmnearme.put("position", i);

                                    ISCanceledRunningNearMe = false;
                                    // List mode queues no image loaders, so rows keep the logo
                                    // value the parser gave them.
                                    if (VisibleView == "Grid") {
                                        imageLoaderTasknearme.execute(hmnearme);
                                    }
                                }
                            }
                        } else {
                            // Download path: this tab's stop flag is cleared and the other two are
                            // set before the new listing is fetched.
                            progress.show();

                            ISCanceledRunning = true;
                            ISCanceledRunningRating = true;

                            ISCanceledRunningNearMe = false;

                            NearMeFlag = true;
                            TopFlag = false;
                            RatingFlag = false;

                            tabHost.setCurrentTab(1);

                            // Bound before the download, because ListViewLoaderTaskNearMe sets its
                            // adapter on mNearMeListView when it finishes.
                            mNearMeListView = (ListView) findViewById(R.id.listNearMeBusiness);

                            //call the task here

                            DownloadTaskNearMe downloadTasknearme = new DownloadTaskNearMe();

                            // The same fallback to stored coordinates as in onCreate, applied
                            // again in case a GPS fix has since set "0".
                            if (strLatitude.equals("0") || strLatitude.equals("") || strLatitude.equals("NONE")) {
                                strLatitude = StoredLatitude;
                                strLongitude = StoredLongitude;
                            }

                            String latlongquery = "&Latitude=" + strLatitude + "&Longitude=" + strLongitude;

                            //execute the downloadtask
                            downloadTasknearme.execute(FixedURL + "&NearMe=1" + latlongquery);

                            AlreadyExecutedNearme = true;
                        }
                    }
                } else if (tabId.equals("Top")) {
                    // The first Top load in onCreate does not set AlreadyExecutedTop, so the first
                    // return to this tab takes the download path.
                    ItsCurrentTab = "Top";
                    //code for top business

                    //check that already executed or not
                    if (AlreadyExecutedTop && mListView.getAdapter() != null) {
                        tabHost.setCurrentTab(0);
                        ISCanceledRunning = false;

                        SimpleAdapter adapter = (SimpleAdapter) mListView.getAdapter();
                        mListView.setAdapter(adapter);

                        // Rows before StartAgainFrom already got their cached file in this
                        // adapter, so the loop starts at the saved row.
                        for (int i = StartAgainFrom; i < adapter.getCount(); i++) {
                            if (isNetworkAvailable()) {
                                HashMap<String, Object> hm = (HashMap<String, Object>) adapter.getItem(i);
                                String imgUrl = (String) hm.get("RecordLogoPath");
                                ImageLoaderTask imageLoaderTask = new ImageLoaderTask();
                                HashMap<String, Object> imghm = new HashMap<>();
                                hm.put("RecordLogoPath", imgUrl);
                                hm.put("position", i);

                                ISCanceledRunning = false;

                                if (VisibleView == "Grid") {
                                    imageLoaderTask.execute(hm);
                                }
                            }
                        }

                    } else {
                        //do top business listing here
                        progress.show();

                        // Top's own flag is cleared below so loaders queued by this load can run.
                        ISCanceledRunningNearMe = true;
                        ISCanceledRunningRating = true;

                        ISCanceledRunning = false;

                        tabHost.setCurrentTab(0);

                        NearMeFlag = false;
                        TopFlag = true;
                        RatingFlag = false;

                        mListView = (ListView) findViewById(R.id.listTopBusiness);

                        DownloadTask downloadTask = new DownloadTask();

                        if (strLatitude.equals("0") || strLatitude.equals("") || strLatitude.equals("NONE")) {
                            strLatitude = StoredLatitude;
                            strLongitude = StoredLongitude;
                        }

                        String latlongquery = "&Latitude=" + strLatitude + "&Longitude=" + strLongitude;

                        //execute the downloadtask
                        downloadTask.execute(FixedURL + latlongquery);

                        AlreadyExecutedTop = true;
                    }
                } else if (tabId.equals("Rating")) {
                    ItsCurrentTab = "Rating";
                    //code for rating business
                    //check that already executed or not
                    if (AlreadyExecutedRating && mRatingListView.getAdapter() != null) {
                        tabHost.setCurrentTab(2);

                        ISCanceledRunningRating = false;
                        //validate for image
                        SimpleAdapter adapterrating = (SimpleAdapter) mRatingListView.getAdapter();
                        mRatingListView.setAdapter(adapterrating);
                        for (int i = StartAgainFromRating; i < adapterrating.getCount(); i++) {
                            if (isNetworkAvailable()) {
                                HashMap<String, Object> hmrating = (HashMap<String, Object>) adapterrating.getItem(i);
                                String imgUrl = (String) hmrating.get("RecordLogoPath");
                                ImageLoaderTaskRating imageLoaderTaskrating = new ImageLoaderTaskRating();
                                HashMap<String, Object> imghmrating = new HashMap<>();
                                hmrating.put("RecordLogoPath", imgUrl);
                                hmrating.put("position", i);

                                ISCanceledRunningRating = false;
                                if (VisibleView == "Grid") {
                                    imageLoaderTaskrating.execute(hmrating);
                                }
                            }
                        }
                    } else {
                        //do rating listing here
                        progress.show();

                        // The other tabs' loaders are stopped and the Rating flag is cleared
                        // before the Rating download.
                        ISCanceledRunningNearMe = true;
                        ISCanceledRunning = true;

                        ISCanceledRunningRating = false;

                        NearMeFlag = false;
                        TopFlag = false;
                        RatingFlag = true;

                        tabHost.setCurrentTab(2);

                        mRatingListView = (ListView) findViewById(R.id.listRatingBusiness);

                        DownloadTaskRating downloadTaskrating = new DownloadTaskRating();

                        if (strLatitude.equals("0") || strLatitude.equals("") || strLatitude.equals("NONE")) {
                            strLatitude = StoredLatitude;
                            strLongitude = StoredLongitude;
                        }

                        String latlongquery = "&Latitude=" + strLatitude + "&Longitude=" + strLongitude;

                        //execute the downloadtask
                        downloadTaskrating.execute(FixedURL + "&ByRating=1" + latlongquery);

                        AlreadyExecutedRating = true;
                    }
                }
            }
        });

        //set the profile image here
        MyProfileImage mpi = new MyProfileImage();

        Bitmap profilebmp = mpi.getImageBitmap(getApplicationContext(), "ProfilePicture", "png");

        ImageView profileImage = (ImageView) findViewById(R.id.profile);

        if (profilebmp != null) {
            profileImage.setImageBitmap(profilebmp);
        }
    }

    /**
     * After the activity comes back, for example from the details screen whose item click set
     * every stop flag, reloads grid images for the tab in view only, from that tab's saved row.
     * ItsCurrentTab always holds one of the three names after onCreate, so exactly one branch runs
     * and super.onResume is called once.
     */
    @Override
    public void onResume() {

        if (ItsCurrentTab == "Top") {

            super.onResume();
            // The first resume comes right after onCreate and only clears the flag. That load's
            // own list loader starts its images.
            if (!FirstTimeExecutionOfActivity && mListView.getAdapter() != null) {

                SimpleAdapter adapter = (SimpleAdapter) mListView.getAdapter();
                mListView.setAdapter(adapter);

                //for image fetching

                for (int i = StartAgainFrom; i < adapter.getCount(); i++) {
                    if (isNetworkAvailable()) {
                        HashMap<String, Object> hm = (HashMap<String, Object>) adapter.getItem(i);
                        String imgUrl = (String) hm.get("RecordLogoPath");
                        ImageLoaderTask imageLoaderTask = new ImageLoaderTask();
                        HashMap<String, Object> imghm = new HashMap<>();
                        hm.put("RecordLogoPath", imgUrl);
                        hm.put("position", i);

                        // The stop flag is cleared inside the loop once a row passes the network
                        // check, so the loaders queued here are allowed to run.
                        ISCanceledRunning = false;

                        if (VisibleView == "Grid") {
                            imageLoaderTask.execute(hm);
                        }
                    }
                }


            } else {
                FirstTimeExecutionOfActivity = false;
            }
        }
        if (ItsCurrentTab == "NearMe") {
            super.onResume();
            // mNearMeListView is null until NearMe has started a load, which is why this branch
            // checks it for null.
            if (!FirstTimeExecutionOfActivityNearMe && mNearMeListView != null && mNearMeListView.getAdapter() != null) {

                //validate for image
                SimpleAdapter adapternearme = (SimpleAdapter) mNearMeListView.getAdapter();
                mNearMeListView.setAdapter(adapternearme);
                for (int i = StartAgainFromNearMe; i < adapternearme.getCount(); i++) {
                    if (isNetworkAvailable()) {
                        HashMap<String, Object> hmnearme = (HashMap<String, Object>) adapternearme.getItem(i);
                        String imgUrl = (String) hmnearme.get("RecordLogoPath");
                        ImageLoaderTaskNearMe imageLoaderTasknearme = new ImageLoaderTaskNearMe();
                        HashMap<String, Object> imghmnearme = new HashMap<>();
                        hmnearme.put("RecordLogoPath", imgUrl);
                        hmnearme.put("position", i);

                        ISCanceledRunningNearMe = false;
                        if (VisibleView == "Grid") {
                            imageLoaderTasknearme.execute(hmnearme);
                        }
                    }
                }
            } else {
                // Also reached when NearMe has no adapter yet, for example after a failed
                // download. Setting the flag again changes nothing.
                FirstTimeExecutionOfActivityNearMe = false;
            }
        }
        if (ItsCurrentTab == "Rating") {
            super.onResume();
            // Same as the Top branch, using the Rating list, its first-resume flag and
            // StartAgainFromRating.
            if (!FirstTimeExecutionOfActivityRating && mRatingListView.getAdapter() != null) {

                //validate for image
                SimpleAdapter adapterrating = (SimpleAdapter) mRatingListView.getAdapter();
                mRatingListView.setAdapter(adapterrating);
                for (int i = StartAgainFromRating; i < adapterrating.getCount(); i++) {
                    if (isNetworkAvailable()) {
                        HashMap<String, Object> hmrating = (HashMap<String, Object>) adapterrating.getItem(i);
                        String imgUrl = (String) hmrating.get("RecordLogoPath");
                        ImageLoaderTaskRating imageLoaderTaskrating = new ImageLoaderTaskRating();
                        HashMap<String, Object> imghmrating = new HashMap<>();
                        hmrating.put("RecordLogoPath", imgUrl);
                        hmrating.put("position", i);

                        ISCanceledRunningRating = false;
                        if (VisibleView == "Grid") {
                            imageLoaderTaskrating.execute(hmrating);
                        }
                    }
                }
            } else {
                FirstTimeExecutionOfActivityRating = false;
            }
        }
    }

    /**
     * Stops GPS updates so no further callbacks reach this activity, and closes the shared dialog.
     * Setting all three stop flags makes any image loader that has not begun its background work
     * return null.
     */
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
        progress.dismiss();
        ImageLoaderTask imageLoaderTask = new ImageLoaderTask();
        imageLoaderTask.cancel(true);

        ImageLoaderTaskNearMe imageLoaderTasknearme = new ImageLoaderTaskNearMe();
        imageLoaderTasknearme.cancel(true);

        ImageLoaderTaskRating imageLoaderTaskrating = new ImageLoaderTaskRating();
        imageLoaderTaskrating.cancel(true);

        ISCanceledRunning = true;
        ISCanceledRunningRating = true;
        ISCanceledRunningNearMe = true;
    }

    /**
     * Returning true shows the inflated search menu in the toolbar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    //for context menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Both items use the view's id as their item id, so only their titles tell them apart.
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Select List Style");
        menu.add(0, v.getId(), 0, "List View");
        menu.add(0, v.getId(), 0, "Grid View");
    }


    /**
     * Returns true for every item, which marks the choice as handled, and changes nothing.
     */
    public boolean onContextItemSelected(MenuItem item) {
        return true;
    }

    //function for show listview
    public void showInListView() {

    }

    //function for show gridview
    public void showInGridView() {

    }

    /**
     * Only stores the new fix. A load already running keeps the coordinates it started with, and
     * the next load reads these values.
     */
    @Override
    public void onLocationChanged(Location location) {
        strLatitude = String.valueOf(location.getLatitude());
        strLongitude = String.valueOf(location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Only shows a toast. The provider change does not start a new load.
     */
    @Override
    public void onProviderEnabled(String provider) {
        Toast.makeText(getBaseContext(), "Gps turned on ", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(getBaseContext(), "Gps turned off ", Toast.LENGTH_LONG).show();
    }


    /**
     * True only when there is an active network and it reports connected. It does not check that
     * the server answers. Both background tasks and main-thread code call it.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns null when there is no network. Otherwise it returns the body with its line breaks
     * removed, since readLine drops line terminators; this does not matter for JSON. A failed
     * request is logged and gives null too.
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Starts as "", so a request that succeeds with an empty body returns "" and not null.
        String data = "";

        if (isNetworkAvailable()) {
            InputStream iStream = null;

            try {
                URL url = new URL(strUrl);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.connect();

                iStream = urlConnection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

                StringBuffer sb = new StringBuffer();

                String line = "";
                // Lines are joined with no separator, so a body "{\n}" becomes "{}".
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                data = sb.toString();

                br.close();
            } catch (Exception e) {
                // Any failure from opening the URL to reading the last line becomes null, which
                // the download tasks treat like no network.
                Log.d("Exception while downl", e.toString());
                data = null;
            } finally {
                // Closes the stream whether reading worked or failed. An IOException from close
                // leaves this method, and the download tasks catch it.
                if (iStream != null) {
                    iStream.close();
                }
            }
        } else {
            //no network
            data = null;
        }

        return data;
    }

    /**
     * Fetches the Top listing JSON. A null result, which means no network or a failed request,
     * starts no list loader and only dismisses the dialog.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Stays null when downloadUrl throws, so the task then reports failure as null.
         */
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
            // Only null is filtered out. An empty string still goes on to the list loader, which
            // logs the JSON error and shows an empty list.
            if (result != null) {
                ListViewLoaderTask listViewLoaderTask = new ListViewLoaderTask();
                listViewLoaderTask.execute(result);
            } else {
                progress.dismiss();
            }
        }
    }

    /**
     * Parses the downloaded JSON and builds the adapter in the background. On the main thread it
     * binds the adapter to the Top list, queues grid image loads and sets the row click handler.
     */
    private class ListViewLoaderTask extends AsyncTask<String, Void, SimpleAdapter> {

        JSONObject jObject;

        @Override
        protected SimpleAdapter doInBackground(String... strJson) {
            try {
                // If the text is not a JSON object this throws and jObject stays null, and the
                // second parse below then gets null. The result of this first parse is not kept.
                jObject = new JSONObject(strJson[0]);
                NewBusinessListJSONParser subCategoryJsonParser = new NewBusinessListJSONParser();

                subCategoryJsonParser.parse(jObject);
            } catch (Exception e) {
                Log.d("JSON Exception1", e.toString());
            }

            NewBusinessListJSONParser businesslistJSONParser =
                    new NewBusinessListJSONParser();

            List<HashMap<String, Object>> businesslist = new ArrayList<HashMap<String, Object>>();

            // If parsing throws, businesslist keeps the empty list, so the adapter shows no rows.
            try {
                businesslist = businesslistJSONParser.parse(jObject);
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }

            //key string array
            String[] from = {"BusinessId", "BusinessCategory", "CompanyName", "Address",
                    "BusinessRatingStars", "Distance", "RecordLogo", "Rating1", "Rating2", "Rating3", "Rating4",
                    "Rating5", "IsSangliVerified"};

            //ids of views in list_item layout
            int[] to = {R.id.business_id, R.id.bussiness_category, R.id.business_heading, R.id.company_address,
                    R.id.txtRatings, R.id.distance_in_km, R.id.company_image, R.id.rating_star1, R.id.rating_star2,
                    R.id.rating_star3, R.id.rating_star4, R.id.rating_star5, R.id.IsVerified};

            // from and to pair by index, 13 entries each. For example, the value under
            // "CompanyName" goes to business_heading and "Distance" goes to distance_in_km. For an
            // ImageView such as company_image, SimpleAdapter treats a string that is not a number
            // as a URI, so a cached file path stored under "RecordLogo" shows that file.
            SimpleAdapter adapter = null;
            //instantiating an adapter to store each item
            if (VisibleView == "List") {
                // The row layout follows VisibleView as it stands when parsing finishes.
                adapter = new SimpleAdapter(getBaseContext(), businesslist,
                        R.layout.buss_search_result_list_item, from, to);
            } else if (VisibleView == "Grid") {
                adapter = new SimpleAdapter(getBaseContext(), businesslist,
                        R.layout.buss_search_result_list_item_gridview, from, to);
            }

            return adapter;
        }

        @Override
        protected void onPostExecute(SimpleAdapter adapter) {

            // The dialog closes before the list is bound.
            progress.dismiss();

            mListView.setAdapter(adapter);

            // In grid mode one loader is queued per row, in row order. AsyncTask.execute uses one
            // serial executor for the whole app, so these loaders, and those of other tabs, run
            // one at a time in queue order. With no network, a toast is shown for each row.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (isNetworkAvailable()) {
                    HashMap<String, Object> hm = (HashMap<String, Object>) adapter.getItem(i);
                    String imgUrl = (String) hm.get("RecordLogoPath");
                    ImageLoaderTask imageLoaderTask = new ImageLoaderTask();
                    HashMap<String, Object> imghm = new HashMap<>();
                    hm.put("RecordLogoPath", imgUrl);
                    hm.put("position", i);

                    if (VisibleView == "Grid") {
                        imageLoaderTask.execute(hm);
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection...", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            // Opens the details screen for the tapped row. The business id is read from the row's
            // business_id TextView, and the logo currently shown is sent as bytes under
            // "byteArray".
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    //on click of listing go to the business details activity
                    Intent business_details = new Intent(getApplicationContext(), BusinessItemDetailsActivity.class);

                    TextView txtBusinessId = (TextView) v.findViewById(R.id.business_id);

                    //get the text of the textview for business id

                    String businessid = txtBusinessId.getText().toString();

                    // Every stop flag is set so queued image loaders return at once while the
                    // details screen is in front. onResume clears the current tab's flag.
                    ISCanceledRunning = true;
                    ISCanceledRunningNearMe = true;
                    ISCanceledRunningRating = true;

                    business_details.putExtra("BusinessId", businessid);

                    ImageView companyImage = (ImageView) v.findViewById(R.id.company_image);

                    // The logo is read as a bitmap and compressed to PNG. PNG is lossless, so the
                    // quality value 100 has no effect.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) companyImage.getDrawable();

                    Bitmap bitmap_to_send = bitmapDrawable.getBitmap();

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    business_details.putExtra("byteArray", bs.toByteArray());


                    startActivity(business_details);

                }
            });
        }
    }

    /**
     * Downloads one row's logo for the Top list, writes it as a JPEG in the cache directory and,
     * on the main thread, stores the file path in that row so the adapter redraws it. It returns
     * null, and changes nothing, when cancelled, when the Top stop flag is set, with no network or
     * on any failure.
     */
    private class ImageLoaderTask extends AsyncTask<HashMap<String, Object>, Void, HashMap<String, Object>> {

        @Override
        protected HashMap<String, Object> doInBackground(HashMap<String, Object>... hm) {
            if (!isCancelled()) {
                // Checked once when the task begins and not during the download, so a download
                // already in progress still finishes.
                if (ISCanceledRunning) {
                    return null;
                } else {
                    if (isNetworkAvailable()) {
                        //do the background task here
                        String imgUrl = (String) hm[0].get("RecordLogoPath");
                        // The caller stored position as an Integer, and the cast unboxes it.
                        int position = (int) hm[0].get("position");

                        //set it to startagain
                        StartAgainFrom = position;

                        try {
                            URL url = new URL(imgUrl);
                            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.connect();
                            InputStream iStream = urlConnection.getInputStream();

                            File cacheDirectory = getBaseContext().getCacheDir();
                            // One file per row position, so a later load of the same position
                            // overwrites it. Example: row 3 goes to the cache directory as the Top
                            // prefix followed by "_3.jpg".
                            File tmpFile = new File(cacheDirectory.getPath() + "/topimg523423641_" + position + ".jpg");

                            FileOutputStream fOutStream = new FileOutputStream(tmpFile);

                            // Decoding and compressing to JPEG at quality 100 stores the image as
                            // JPEG whatever format the server sent.
                            Bitmap b = BitmapFactory.decodeStream(iStream);
                            b.compress(Bitmap.CompressFormat.JPEG, 100, fOutStream);

                            fOutStream.flush();
                            fOutStream.close();

                            // A new map is returned, so the row's own map is changed only on the
                            // main thread, in onPostExecute.
                            HashMap<String, Object> newhm = new HashMap<>();

                            newhm.put("RecordLogo", tmpFile.getPath());
                            newhm.put("position", position);

                            return newhm;
                        } catch (Exception e) {
                            // A failed download, decode or write falls through to return null, and
                            // the row keeps its old logo value.
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> result) {
            if (result == null) {

            } else {
                String path = (String) result.get("RecordLogo");
                int position = (int) result.get("position");
                // Finds the row by position in the adapter currently on mListView.
                // notifyDataSetChanged makes the visible rows rebind and load the new path.
                SimpleAdapter adapter = (SimpleAdapter) mListView.getAdapter();
                HashMap<String, Object> getthehm = (HashMap<String, Object>) adapter.getItem(position);
                getthehm.put("RecordLogo", path);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as DownloadTask, but a successful result goes to ListViewLoaderTaskNearMe.
     */
    private class DownloadTaskNearMe extends AsyncTask<String, Integer, String> {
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
                ListViewLoaderTaskNearMe listViewLoaderTasknearme = new ListViewLoaderTaskNearMe();
                listViewLoaderTasknearme.execute(result);
            } else {
                progress.dismiss();
            }
        }
    }

    /**
     * Same as ListViewLoaderTask, but binds to mNearMeListView and queues ImageLoaderTaskNearMe
     * for each row in grid mode.
     */
    private class ListViewLoaderTaskNearMe extends AsyncTask<String, Void, SimpleAdapter> {

        JSONObject jObject;

        @Override
        protected SimpleAdapter doInBackground(String... strJson) {
            try {
                jObject = new JSONObject(strJson[0]);
                NewBusinessListJSONParser subCategoryJsonParser = new NewBusinessListJSONParser();

                subCategoryJsonParser.parse(jObject);
            } catch (Exception e) {
                Log.d("JSON Exception1", e.toString());
            }

            NewBusinessListJSONParser businesslistJSONParser =
                    new NewBusinessListJSONParser();

            List<HashMap<String, Object>> businesslist = new ArrayList<HashMap<String, Object>>();

            try {
                businesslist = businesslistJSONParser.parse(jObject);
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }

            //key string array
            String[] from = {"BusinessId", "BusinessCategory", "CompanyName", "Address",
                    "BusinessRatingStars", "Distance", "RecordLogo", "Rating1", "Rating2", "Rating3", "Rating4",
                    "Rating5", "IsSangliVerified"};

            //ids of views in list_item layout
            int[] to = {R.id.business_id, R.id.bussiness_category, R.id.business_heading, R.id.company_address,
                    R.id.txtRatings, R.id.distance_in_km, R.id.company_image, R.id.rating_star1, R.id.rating_star2,
                    R.id.rating_star3, R.id.rating_star4, R.id.rating_star5, R.id.IsVerified};


            SimpleAdapter adapternearme = null;
            //instantiating an adapter to store each item
            if (VisibleView == "List") {
                adapternearme = new SimpleAdapter(getBaseContext(), businesslist,
                        R.layout.buss_search_result_list_item, from, to);
            } else if (VisibleView == "Grid") {
                adapternearme = new SimpleAdapter(getBaseContext(), businesslist,
                        R.layout.buss_search_result_list_item_gridview, from, to);
            }

            return adapternearme;
        }

        @Override
        protected void onPostExecute(SimpleAdapter adapternearme) {

            progress.dismiss();

            // mNearMeListView was set by the tab listener or the view toggle before this download
            // started.
            mNearMeListView.setAdapter(adapternearme);

            for (int i = 0; i < adapternearme.getCount(); i++) {
                if (isNetworkAvailable()) {
                    HashMap<String, Object> hm = (HashMap<String, Object>) adapternearme.getItem(i);
                    String imgUrl = (String) hm.get("RecordLogoPath");
                    ImageLoaderTaskNearMe imageLoaderTasknearme = new ImageLoaderTaskNearMe();
                    HashMap<String, Object> imghm = new HashMap<>();
                    hm.put("RecordLogoPath", imgUrl);
                    hm.put("position", i);

                    if (VisibleView == "Grid") {
                        imageLoaderTasknearme.execute(hm);
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection...", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            mNearMeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    //on click of search result go to the business activity
                    Intent business_details = new Intent(getApplicationContext(), BusinessItemDetailsActivity.class);

                    TextView txtBusinessId = (TextView) v.findViewById(R.id.business_id);

                    //get the text of the textview for business id

                    String businessid = txtBusinessId.getText().toString();

                    // As in the Top list, every stop flag is set before the details screen opens.
                    ISCanceledRunningNearMe = true;
                    ISCanceledRunningRating = true;
                    ISCanceledRunning = true;

                    business_details.putExtra("BusinessId", businessid);

                    ImageView companyImage = (ImageView) v.findViewById(R.id.company_image);

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) companyImage.getDrawable();

                    Bitmap bitmap_to_send = bitmapDrawable.getBitmap();

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    business_details.putExtra("byteArray", bs.toByteArray());


                    startActivity(business_details);

                }
            });
        }
    }

    /**
     * Same as ImageLoaderTask for the NearMe list. It uses the NearMe stop flag, the NearMe
     * restart row and the NearMe list's adapter.
     */
    private class ImageLoaderTaskNearMe extends AsyncTask<HashMap<String, Object>, Void, HashMap<String, Object>> {

        @Override
        protected HashMap<String, Object> doInBackground(HashMap<String, Object>... hm) {
            if (!isCancelled()) {
                if (ISCanceledRunningNearMe) {
                    return null;
                } else {
                    if (isNetworkAvailable()) {
                        //do the background task here
                        String imgUrl = (String) hm[0].get("RecordLogoPath");
                        int position = (int) hm[0].get("position");

                        //set it to startagain
                        StartAgainFromNearMe = position;

                        try {
                            URL url = new URL(imgUrl);
                            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.connect();
                            InputStream iStream = urlConnection.getInputStream();

                            File cacheDirectory = getBaseContext().getCacheDir();
                            // The NearMe prefix keeps these files apart from the Top and Rating
                            // files of the same row position.
                            File tmpFile = new File(cacheDirectory.getPath() + "/nearme534216813_" + position + ".jpg");

                            FileOutputStream fOutStream = new FileOutputStream(tmpFile);

                            Bitmap b = BitmapFactory.decodeStream(iStream);
                            b.compress(Bitmap.CompressFormat.JPEG, 100, fOutStream);

                            fOutStream.flush();
                            fOutStream.close();

                            HashMap<String, Object> newhm = new HashMap<>();

                            newhm.put("RecordLogo", tmpFile.getPath());
                            newhm.put("position", position);

                            return newhm;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> result) {
            if (result == null) {

            } else {
                String path = (String) result.get("RecordLogo");
                int position = (int) result.get("position");
                // The row is looked up in the adapter on mNearMeListView at the time the image is
                // ready.
                SimpleAdapter adapternearme = (SimpleAdapter) mNearMeListView.getAdapter();
                HashMap<String, Object> getthehm = (HashMap<String, Object>) adapternearme.getItem(position);
                getthehm.put("RecordLogo", path);
                adapternearme.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as DownloadTask, but a successful result goes to ListViewLoaderTaskRating.
     */
    private class DownloadTaskRating extends AsyncTask<String, Integer, String> {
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
                ListViewLoaderTaskRating listViewLoaderTaskrating = new ListViewLoaderTaskRating();
                listViewLoaderTaskrating.execute(result);
            } else {
                progress.dismiss();
            }
        }
    }

    /**
     * Same as ListViewLoaderTask, but binds to mRatingListView and queues ImageLoaderTaskRating
     * for each row in grid mode.
     */
    private class ListViewLoaderTaskRating extends AsyncTask<String, Void, SimpleAdapter> {

        JSONObject jObject;

        @Override
        protected SimpleAdapter doInBackground(String... strJson) {
            try {
                jObject = new JSONObject(strJson[0]);
                NewBusinessListJSONParser subCategoryJsonParser = new NewBusinessListJSONParser();

                subCategoryJsonParser.parse(jObject);
            } catch (Exception e) {
                Log.d("JSON Exception1", e.toString());
            }

            NewBusinessListJSONParser businesslistJSONParser =
                    new NewBusinessListJSONParser();

            List<HashMap<String, Object>> businesslist = new ArrayList<HashMap<String, Object>>();

            try {
                businesslist = businesslistJSONParser.parse(jObject);
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }

            //key string array
            String[] from = {"BusinessId", "BusinessCategory", "CompanyName", "Address",
                    "BusinessRatingStars", "Distance", "RecordLogo", "Rating1", "Rating2", "Rating3", "Rating4",
                    "Rating5", "IsSangliVerified"};

            //ids of views in list_item layout
            int[] to = {R.id.business_id, R.id.bussiness_category, R.id.business_heading, R.id.company_address,
                    R.id.txtRatings, R.id.distance_in_km, R.id.company_image, R.id.rating_star1, R.id.rating_star2,
                    R.id.rating_star3, R.id.rating_star4, R.id.rating_star5, R.id.IsVerified};

            SimpleAdapter adapterrating = null;
            //instantiating an adapter to store each item
            if (VisibleView == "List") {
                adapterrating = new SimpleAdapter(getBaseContext(), businesslist,
                        R.layout.buss_search_result_list_item, from, to);
            } else if (VisibleView == "Grid") {
                adapterrating = new SimpleAdapter(getBaseContext(), businesslist,
                        R.layout.buss_search_result_list_item_gridview, from, to);
            }

            return adapterrating;
        }

        @Override
        protected void onPostExecute(SimpleAdapter adapterrating) {

            //code for set the listview adapter and then display the images once the list view is visible

            progress.dismiss();

            // mRatingListView was set by the tab listener or the view toggle before this download
            // started.
            mRatingListView.setAdapter(adapterrating);

            for (int i = 0; i < adapterrating.getCount(); i++) {
                if (isNetworkAvailable()) {
                    HashMap<String, Object> hm = (HashMap<String, Object>) adapterrating.getItem(i);
                    String imgUrl = (String) hm.get("RecordLogoPath");
                    ImageLoaderTaskRating imageLoaderTaskrating = new ImageLoaderTaskRating();
                    HashMap<String, Object> imghm = new HashMap<>();
                    hm.put("RecordLogoPath", imgUrl);
                    hm.put("position", i);

                    if (VisibleView == "Grid") {
                        imageLoaderTaskrating.execute(hm);
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please check your internet connection...", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            mRatingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    //on click of search result go to the business activity
                    Intent business_details = new Intent(getApplicationContext(), BusinessItemDetailsActivity.class);

                    TextView txtBusinessId = (TextView) v.findViewById(R.id.business_id);

                    //get the text of the textview for business id

                    String businessid = txtBusinessId.getText().toString();

                    // As in the other lists, every stop flag is set before the details screen
                    // opens.
                    ISCanceledRunningRating = true;
                    ISCanceledRunningNearMe = true;
                    ISCanceledRunning = true;

                    business_details.putExtra("BusinessId", businessid);

                    ImageView companyImage = (ImageView) v.findViewById(R.id.company_image);

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) companyImage.getDrawable();

                    Bitmap bitmap_to_send = bitmapDrawable.getBitmap();

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    business_details.putExtra("byteArray", bs.toByteArray());

                    startActivity(business_details);

                }
            });
        }
    }

    /**
     * Same as ImageLoaderTask for the Rating list. It uses the Rating stop flag, the Rating
     * restart row and the Rating list's adapter.
     */
    private class ImageLoaderTaskRating extends AsyncTask<HashMap<String, Object>, Void, HashMap<String, Object>> {
        @Override
        protected HashMap<String, Object> doInBackground(HashMap<String, Object>... hm) {
            if (!isCancelled()) {
                if (ISCanceledRunningRating) {
                    return null;
                } else {
                    if (isNetworkAvailable()) {
                        //do the background task here
                        String imgUrl = (String) hm[0].get("RecordLogoPath");
                        int position = (int) hm[0].get("position");

                        //set it to startagain
                        StartAgainFromRating = position;

                        try {
                            URL url = new URL(imgUrl);
                            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.connect();
                            InputStream iStream = urlConnection.getInputStream();

                            File cacheDirectory = getBaseContext().getCacheDir();
                            // The Rating prefix keeps these files apart from the Top and NearMe
                            // files of the same row position.
                            File tmpFile = new File(cacheDirectory.getPath() + "/ratingimage63453245_" + position + ".jpg");

                            FileOutputStream fOutStream = new FileOutputStream(tmpFile);

                            Bitmap b = BitmapFactory.decodeStream(iStream);
                            b.compress(Bitmap.CompressFormat.JPEG, 100, fOutStream);

                            fOutStream.flush();
                            fOutStream.close();

                            HashMap<String, Object> newhm = new HashMap<>();

                            newhm.put("RecordLogo", tmpFile.getPath());
                            newhm.put("position", position);

                            return newhm;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> result) {
            if (result == null) {

            } else {
                String path = (String) result.get("RecordLogo");

                int position = (int) result.get("position");

                // The row is looked up in the adapter on mRatingListView at the time the image is
                // ready.
                SimpleAdapter adapterrating = (SimpleAdapter) mRatingListView.getAdapter();

                HashMap<String, Object> getthehm = (HashMap<String, Object>) adapterrating.getItem(position);
                getthehm.put("RecordLogo", path);
                adapterrating.notifyDataSetChanged();
            }
        }
    }

    /**
     * The single View parameter matches the signature Android needs for android:onClick handlers.
     * This one calls the superclass onBackPressed directly.
     */
    public void GoBack(View v) {
        super.onBackPressed();
    }

    public void GoProfile(View v) {
        Intent profile = new Intent(getApplicationContext(), ProfileActivity.class);
        startActivity(profile);
    }

    public void GoNotification(View v) {
        Intent notification = new Intent(getApplicationContext(), NotificationListingActivity.class);
        startActivity(notification);
    }

    public void GoFavorites(View v) {
        Intent fav = new Intent(getApplicationContext(), FavoritesListingActivity.class);
        startActivity(fav);
    }

    /**
     * Settings is consumed with no action. Search opens the direct search screen, and the profile
     * item goes through displayView(1), the same as the drawer's profile entry.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if (id == R.id.action_search) {

            Intent search = new Intent(getApplicationContext(), DirectSearchResultActivity.class);
            startActivity(search);
            return true;

        } else if (id == R.id.profile) {
            displayView(1);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Drawer picks use the same position mapping as displayView.
     */
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Positions 0 to 5 each start one activity: dashboard, profile, favorites, business
     * registration, feedback and about. Any other position does nothing.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        Intent home;
        switch (position) {

            case 0:
                home = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(home);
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

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();

            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }
}
