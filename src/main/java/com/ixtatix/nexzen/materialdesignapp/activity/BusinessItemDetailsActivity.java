/*
 * Shows the details of one business: onCreate puts up a blocking spinner, reads the BusinessId
 * extra and starts DownloadTask, whose onPostExecute parses the first BusinessDetails record,
 * copies it into the *str fields, fills the views and dismisses the spinner. Those fields,
 * together with MobileNoToCall, LandlineNoToCall and BusinessIdToPass, are the state that the
 * click handlers read later to dial, open the map, share text or start other screens with intent
 * extras. Rating, favourite and share requests each run in a small AsyncTask subclass that calls
 * downloadUrl and reacts to the plain-text reply. Handlers that read the *str fields depend on
 * DownloadTask having finished, and they pass null until it has.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatix.nexzen.materialdesignapp.BusinessMorePhotos;
import com.ixtatix.nexzen.materialdesignapp.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the drawer listener so that taps on drawer items arrive at onDrawerItemSelected,
 * which passes the position on to displayView.
 */
public class BusinessItemDetailsActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    private FragmentDrawer drawerFragment;
    private Toolbar mToolbar;
    ListView list;
    ListView mListView;
    /**
     * Both numbers start as empty strings so the dial handler's equals checks work before the
     * download finishes, and the dial button does nothing until then.
     */
    String MobileNoToCall = "";
    String LandlineNoToCall = "";
    Button btnCreatePopup;
    Button btnClosePopup;
    RatingBar ratingBar1;
    Button btnsaveRatingBar;
    private Button btnSubmit;
    private RatingBar ratingBar;
    private TextView txtRatingValue;
    Button btnshare_business;
    TextView txterror_box;
    String businessid;
    /**
     * Copied from the intent extra in onCreate, so it is available at once, unlike BusinessIdstr,
     * which is set only after the download.
     */
    String BusinessIdToPass = "";
    EditText edtShareMobileNo;

    /**
     * These fields are assigned only in DownloadTask.onPostExecute and stay null until the details
     * have loaded. The map, share and more-details actions read them directly.
     */
    String BusinessIdstr;
    String BusinessNamestr;
    String CompanyNamestr;
    String Addressstr;
    String CityNamestr;
    String PinCodestr;
    String LandlineNostr;
    String MobileNostr;
    String BriefDetailsstr;
    String ContactPersonstr;
    String FaxNostr;
    String EmailIdstr;
    String Websitestr;
    String SangliClickCertifiedstr;
    String WorkingHoursstr;
    String Holidaysstr;
    String AlsoListedInSubCategoriesstr;
    /**
     * Created and shown in onCreate, dismissed when the details arrive, and dismissed again in
     * onDestroy.
     */
    private ProgressDialog progress;
    /**
     * Shared by both popup builders, so SharePopup and the close buttons dismiss whichever popup
     * was opened last.
     */
    private PopupWindow pwindo;

    private PopupWindow sharepopup;
    /**
     * Device id from TelephonyManager, appended as the DeviceId query parameter to the favourite,
     * rating and share requests. If it is null, string concatenation puts the text null into those
     * URLs.
     */
    String imeinumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_item_details);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // setSupportActionBar must run first, because getSupportActionBar returns the
        // toolbar-backed action bar only after that call.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer fragment is found in the inflated layout, so setContentView must come before
        // this lookup.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);


        // The spinner is shown before the download starts and cannot be dismissed by touching
        // outside it. It stays up until DownloadTask.onPostExecute runs.
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        Intent i = getIntent();
        businessid = i.getStringExtra("BusinessId");

        if (getIntent().hasExtra("byteArray")) {
            ImageView previewThumbnail = (ImageView) findViewById(R.id.logo_image);

            Bitmap b = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("byteArray"), 0, getIntent().getByteArrayExtra("byteArray").length);
        }


        // Set before any handler is attached, so the rating, favourite and share requests can use
        // the id even while the details are still loading.
        BusinessIdToPass = businessid;
        String strUrl = "http://citydirectory.example/app9/getBusinessDetails.php?BusinessId=" + businessid;
        DownloadTask downloadTask = new DownloadTask();
        // The HTTP call runs on a background thread. Parsing and all view updates happen in
        // onPostExecute on the main thread.
        downloadTask.execute(strUrl);

        // Both helpers look up rtbProductRating. The second one also wires the submit button that
        // posts the bar's current value.
        addListenerOnRatingBar();
        addListenerOnButton();


        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Read once here and reused by every request and by the rating screen extra.
        imeinumber = telephonymanager.getDeviceId();

        ImageView call_phone = (ImageView) findViewById(R.id.add_to_call);
        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent callinetnt = new Intent(Intent.ACTION_DIAL);

                // The mobile number is preferred. With an empty mobile and a non-empty landline
                // the dialer opens with the landline, and with both empty the tap does nothing.
                if (!MobileNoToCall.equals("")) {
                    callinetnt.setData(Uri.parse("tel:" + MobileNoToCall));
                    startActivity(callinetnt);
                } else if (!LandlineNoToCall.equals("")) {
                    callinetnt.setData(Uri.parse("tel:" + LandlineNoToCall));
                    startActivity(callinetnt);
                }

            }
        });

        ImageView show_location = (ImageView) findViewById(R.id.sho_loc);
        show_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BusinessIdstr and Addressstr come from the downloaded record, so a tap before
                // loading finishes passes null extras.
                Intent gmap = new Intent(getApplicationContext(), BusinessItemMap.class);
                gmap.putExtra("BusinessId", BusinessIdstr);
                gmap.putExtra("Address", Addressstr);
                startActivity(gmap);
            }
        });

        ImageView add_to_starbtn = (ImageView) findViewById(R.id.add_to_star);
        add_to_starbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the id copied from the intent together with the device id, so the rating
                // screen can post a rating without waiting for the details.
                Intent rating = new Intent(getApplicationContext(), BusinessItemRatingActivity.class);
                rating.putExtra("BusinessId", BusinessIdToPass);
                rating.putExtra("DeviceId", imeinumber);
                startActivity(rating);
            }
        });

        ImageView imgadd_to_fav = (ImageView) findViewById(R.id.add_to_fav);
        imgadd_to_fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The server reply is matched in AddToFavourate: AlreadyAdded and Added each show
                // a toast, and any other reply is ignored.
                String strUrl = "https://citydirectory.example/app9/saveBusinessFav.php?BusinessId=" + BusinessIdToPass + "&DeviceId=" + imeinumber;

                AddToFavourate addtofav = new AddToFavourate();
                addtofav.execute(strUrl);
            }
        });

        ImageView share_img = (ImageView) findViewById(R.id.add_to_share);
        share_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Built from the downloaded fields at tap time, so sharing before loading finishes
                // puts the word null into the text.
                share.putExtra(Intent.EXTRA_TEXT, "Business Card -\nCompany Name : " + CompanyNamestr + "\nAddress : " +
                        Addressstr + "\nLandline No : " + LandlineNostr + "\nMobile No : " + MobileNostr+"\nPowered By - My Town App\nhttps://play.google.com/store/apps/details?id=com.example.townapp");
                // createChooser always shows the app picker, even when a default handler for
                // text/plain exists.
                startActivity(Intent.createChooser(share, "Share via"));

            }
        });

        // Loads a locally stored picture named ProfilePicture. When it returns null, the layout's
        // default profile image stays.
        MyProfileImage mpi = new MyProfileImage();
        Bitmap profilebmp = mpi.getImageBitmap(getApplicationContext(), "ProfilePicture", "png");
        ImageView profileImage = (ImageView) findViewById(R.id.profile);
        if (profilebmp != null) {
            profileImage.setImageBitmap(profilebmp);
        }

        // The visibility of this button is decided later in onPostExecute by comparing the
        // business mobile number with the first stored contact.
        Button btnBusinessPhoto = (Button) findViewById(R.id.upload_business_photo);
        btnBusinessPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent businessphoto = new Intent(getApplicationContext(), UploadBusinessPhoto.class);
                // Uses BusinessIdstr, so the target screen receives null if the button is tapped
                // before the details load.
                businessphoto.putExtra("BusinessId", BusinessIdstr);
                startActivity(businessphoto);
            }
        });


        Button btnproducs = (Button) findViewById(R.id.view_products);
        btnproducs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent businessproducts = new Intent(getApplicationContext(), BusinessProductsActivity.class);
                // Like the photo button, this passes the downloaded BusinessIdstr, not the
                // intent's id.
                businessproducts.putExtra("BusinessId", BusinessIdstr);
                startActivity(businessproducts);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The spinner is also dismissed here, so it is not left attached to a destroyed window
        // when the activity closes before the download returns.
        progress.dismiss();
    }

    /**
     * Inflates the share layout into a focusable centred popup. Its Share button sends the typed
     * mobile number, the business id and the device id to the server through SharePopup, which
     * dismisses the popup on success or shows the daily-limit message in the popup's error box.
     */
    private void sharebusinesspopup() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflates against popup_element looked up in the activity's own view tree, not in the
            // popup layout itself.
            View layout = inflater.inflate(R.layout.popup_business_share, (ViewGroup) findViewById(R.id.popup_element));

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;

            // The width is the screen width minus 20 pixels, for example 1060 on a 1080-pixel-wide
            // screen, and the height is a fixed 370 pixels at any density. The final true makes
            // the popup focusable, so the EditText can take keyboard input.
            pwindo = new PopupWindow(layout, width - 20, 370, true);
            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

            btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
            btnClosePopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwindo.dismiss();
                }
            });


            // These widgets are kept in fields because SharePopup.onPostExecute writes to
            // txterror_box after the request returns.
            btnshare_business = (Button) layout.findViewById(R.id.share_business);
            edtShareMobileNo = (EditText) layout.findViewById(R.id.edt_share_mobile_no);
            txterror_box = (TextView) layout.findViewById(R.id.error_box1);
            btnshare_business.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read at tap time, so each tap sends whatever the field holds
                    // then, including an empty string.
                    String shareurl = "https://citydirectory.example/app9/share_business.php?BusinessId=" + BusinessIdToPass + "&MobileNo=" + edtShareMobileNo.getText().toString()
                            + "&DeviceId=" + imeinumber;

                    SharePopup sharebusiness = new SharePopup();
                    sharebusiness.execute(shareurl);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the rating popup with the same size and placement as the share popup. Save posts the
     * chosen star value and closes the popup at once, without waiting for the reply, and
     * AddBusinessStars later shows a thank-you toast if any reply arrives.
     */
    private void initiatePopupWindow() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.screen_popup, (ViewGroup) findViewById(R.id.popup_element));

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;

            pwindo = new PopupWindow(layout, width - 20, 370, true);
            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

            btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
            btnClosePopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwindo.dismiss();
                }
            });

            ratingBar1 = (RatingBar) layout.findViewById(R.id.new_rating_bar);
            btnsaveRatingBar = (Button) layout.findViewById(R.id.btn_save_rating);
            btnsaveRatingBar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This handler uses businessid from the intent. getRating returns a float, so
                    // the parameter reads like NoOfStars=3.5 or NoOfStars=4.0.
                    String strUrl = "https://citydirectory.example/app9/AddStars.php?BusinessId=" + businessid + "&DeviceId=" + imeinumber + "&NoOfStars=" + ratingBar1.getRating();

                    AddBusinessStars addbusinessstars = new AddBusinessStars();
                    addbusinessstars.execute(strUrl);

                    // Dismissed straight after execute, so the popup closes even if the request
                    // later fails.
                    pwindo.dismiss();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addListenerOnRatingBar() {

        // Stores the bar in the ratingBar field. addListenerOnButton looks it up again and reads
        // the same view.
        ratingBar = (RatingBar) findViewById(R.id.rtbProductRating);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

            }
        });
    }

    /**
     * Wires the on-screen submit button to post the value of rtbProductRating.
     * DownloadTask.onPostExecute also calls setRating on that bar, so if the user has not touched
     * it, a submit sends the rating that was downloaded.
     */
    public void addListenerOnButton() {

        ratingBar = (RatingBar) findViewById(R.id.rtbProductRating);
        btnSubmit = (Button) findViewById(R.id.btnSubmitRating);

        // sends the current rating value to the server
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Unlike the popup, this handler uses BusinessIdToPass. Both hold the same intent
                // value, because onCreate copies one into the other.
                String strUrl = "https://citydirectory.example/app9/AddStars.php?BusinessId=" + BusinessIdToPass + "&DeviceId=" + imeinumber + "&NoOfStars=" + ratingBar.getRating();

                AddBusinessStars addbusinessstars = new AddBusinessStars();
                addbusinessstars.execute(strUrl);

            }

        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Having a
     * network that is still connecting counts as no network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    // returns null when there is no network connection
    private String downloadUrl(String strUrl) throws IOException {
        // The result stays the empty string if anything inside the try fails, and it becomes null
        // only when there is no network. Callers can tell the two apart, though most of them treat
        // both alike.
        String data = "";
        InputStream iStream = null;
        if (isNetworkAvailable()) {
            try {
                URL url = new URL(strUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // connect is explicit here, but getInputStream would also open the connection. A
                // non-2xx status makes getInputStream throw, and that ends up in the catch below.
                urlConnection.connect();
                iStream = urlConnection.getInputStream();


                // Decodes with the platform default charset, which is UTF-8 on Android.
                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

                StringBuffer sb = new StringBuffer();

                String line = "";
                // readLine drops line terminators, so a multi-line reply is joined without
                // separators. That is harmless for JSON and for the one-word replies the tasks
                // compare against.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                data = sb.toString();

                br.close();

            } catch (Exception e) {
                Log.d("Exception while downl", e.toString());
            } finally {
                // The stream is closed even when reading failed. An IOException from close escapes
                // to the caller, and the tasks catch it and return their data field, which is
                // still null.
                if (iStream != null) {
                    iStream.close();
                }
            }
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Fetches the details JSON for this business and, on the main thread, fills every view, stores
     * the record in the *str fields and decides whether the photo upload button is visible.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                // If downloadUrl throws, data keeps its initial null, so onPostExecute skips all
                // parsing.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the result is checked, so the spinner goes away even when there is
            // no network or the reply is empty.
            progress.dismiss();
            if (result != null) {
                try {
                    // The reply must look like an object with a BusinessDetails array, and only
                    // element 0 is used. getString throws on any missing key, so one absent field
                    // stops every view update below that point.
                    JSONObject record_details = new JSONObject(result);

                    if (record_details != null) {

                        JSONArray jrecord = record_details.getJSONArray("BusinessDetails");

                        JSONObject newrecord = (JSONObject) jrecord.get(0);
                        String strBusinessId = newrecord.getString("BusinessId");
                        String strCompanyName = newrecord.getString("CompanyName");
                        String strAddress = newrecord.getString("Address");
                        String strCityName = newrecord.getString("CityName");
                        String strPinCode = newrecord.getString("PinCode");
                        String strLandlineNo = newrecord.getString("LandlineNo");
                        String strMobileNo = newrecord.getString("MobileNo");
                        String strBriefDetails = newrecord.getString("BriefDetails");
                        String strContactPerson = newrecord.getString("ContactPerson");
                        String strFaxNo = newrecord.getString("FaxNo");
                        String strEmailId = newrecord.getString("EmailId");
                        String strWebsite = newrecord.getString("Website");
                        String WorkingHours = newrecord.getString("WorkingHours");
                        String Holidays = newrecord.getString("Holidays");
                        String strLogo = newrecord.getString("Logo");
                        String strAlsoListedInSubCategories = newrecord.getString("AlsoListedInSubCategories");
                        String noofstars = newrecord.getString("BusinessRatingStars");
                        String strSangliClickCertified = newrecord.getString("SangliClickCertified");
                        String Rating1 = newrecord.getString("Rating1");

                        String Rating2 = newrecord.getString("Rating2");
                        String Rating3 = newrecord.getString("Rating3");
                        String Rating4 = newrecord.getString("Rating4");
                        String Rating5 = newrecord.getString("Rating5");

                        // only the first stored contact is compared
                        String MobileNoToCompare = "";
                        // The phone number of the first row returned by the local contact table is
                        // the only one compared. With no rows, MobileNoToCompare stays the empty
                        // string.
                        DatabaseHandler db = new DatabaseHandler(BusinessItemDetailsActivity.this);
                        for (Contact cn : db.getAllContacts()) {
                            MobileNoToCompare = cn.getPhoneNumber();
                            break;
                        }

                        Button btnbusinessphoto = (Button) findViewById(R.id.upload_business_photo);
                        // For example, if the stored number equals the record's MobileNo character
                        // for character, the upload button is shown. With no stored contact, the
                        // button shows only if the business's MobileNo is also empty.
                        if (MobileNoToCompare.equals(strMobileNo)) {
                            btnbusinessphoto.setVisibility(View.VISIBLE);
                        } else {
                            btnbusinessphoto.setVisibility(View.GONE);
                        }


                        BusinessIdstr = strBusinessId;
                        BusinessNamestr = "";
                        CompanyNamestr = strCompanyName;
                        Addressstr = strAddress;
                        CityNamestr = strCityName;
                        PinCodestr = strPinCode;
                        LandlineNostr = strLandlineNo;
                        MobileNostr = strMobileNo;
                        BriefDetailsstr = strBriefDetails;
                        ContactPersonstr = strContactPerson;
                        FaxNostr = strFaxNo;
                        EmailIdstr = strEmailId;
                        WorkingHoursstr = WorkingHours;
                        Holidaysstr = Holidays;
                        Websitestr = strWebsite;
                        AlsoListedInSubCategoriesstr = strAlsoListedInSubCategories;
                        SangliClickCertifiedstr = strSangliClickCertified;

                        ImageView imgVerified = (ImageView) findViewById(R.id.Isverified1);
                        // Y shows the badge and N hides it while keeping its space. Any other
                        // value leaves the layout's initial visibility.
                        if (SangliClickCertifiedstr.equals("Y")) {
                            imgVerified.setVisibility(View.VISIBLE);
                        }

                        if (SangliClickCertifiedstr.equals("N")) {
                            imgVerified.setVisibility(View.INVISIBLE);
                        }

                        ImageView rating1 = (ImageView) findViewById(R.id.rating_star1);
                        ImageView rating2 = (ImageView) findViewById(R.id.rating_star2);
                        ImageView rating3 = (ImageView) findViewById(R.id.rating_star3);
                        ImageView rating4 = (ImageView) findViewById(R.id.rating_star4);
                        ImageView rating5 = (ImageView) findViewById(R.id.rating_star5);

                        // Each of the five slots takes its own server flag. For example, Full,
                        // Full, Half and then two other values give two and a half stars. A value
                        // other than Half or Full leaves that slot's drawable from the layout.
                        if (Rating1.equals("Half")) {
                            rating1.setImageResource(R.drawable.star_half);
                        } else if (Rating1.equals("Full")) {
                            rating1.setImageResource(R.drawable.star);
                        }

                        if (Rating2.equals("Half")) {
                            rating2.setImageResource(R.drawable.star_half);
                        } else if (Rating2.equals("Full")) {
                            rating2.setImageResource(R.drawable.star);
                        }

                        if (Rating3.equals("Half")) {
                            rating3.setImageResource(R.drawable.star_half);
                        } else if (Rating3.equals("Full")) {
                            rating3.setImageResource(R.drawable.star);
                        }

                        if (Rating4.equals("Half")) {
                            rating4.setImageResource(R.drawable.star_half);
                        } else if (Rating4.equals("Full")) {
                            rating4.setImageResource(R.drawable.star);
                        }

                        if (Rating5.equals("Half")) {
                            rating5.setImageResource(R.drawable.star_half);
                        } else if (Rating5.equals("Full")) {
                            rating5.setImageResource(R.drawable.star);
                        }


                        // From here on, the dial button in onCreate has real numbers to use.
                        MobileNoToCall = MobileNostr;
                        LandlineNoToCall = LandlineNostr;

                        final
                        String brief_details = "Other Details -\nContact Person : " + strContactPerson + "\nEmail Id : " + strEmailId
                                + "\nWebsite : " + strWebsite + "\nFax No : " + strFaxNo + "\nBrief Details : " + strBriefDetails;

                        TextView txtBusinessId = (TextView) findViewById(R.id.business_id);
                        TextView txtCompanyName = (TextView) findViewById(R.id.company_heading);
                        TextView txtAddress = (TextView) findViewById(R.id.company_address);
                        TextView txtBriefDetails = (TextView) findViewById(R.id.other_details);
                        TextView txtCompanyWebsite = (TextView) findViewById(R.id.company_website);

                        // The click listener captures the downloaded website string, so each tap
                        // opens the same address that was loaded.
                        txtCompanyWebsite.setText(strWebsite);
                        txtCompanyWebsite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!strWebsite.startsWith("http://") && !strWebsite.startsWith("https://")) {
                                    String FinalWebsite = "http://" + strWebsite;
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FinalWebsite)));
                                } else {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strWebsite)));
                                }
                            }
                        });

                        txtBusinessId.setText(strBusinessId);
                        // The company name and address pass through Html.fromHtml, so HTML
                        // entities and tags in the data are rendered, and the labels shown in bold
                        // come from the b tags built here.
                        txtCompanyName.setText(Html.fromHtml(strCompanyName));
                        txtAddress.setText(Html.fromHtml("<b>Address : </b>" + strAddress + " " + strCityName + " " +
                                strPinCode + "<br><br><b>Mobile No : </b>" + strMobileNo + "<br><b>Landline No : </b>" + strLandlineNo));
                        txtBriefDetails.setText(brief_details);

                        // The logo is fetched only when the record names one. DownloadImageTask
                        // sets the bitmap later, and until then logo_image keeps its layout
                        // drawable.
                        if (!strLogo.equals("")) {
                            new DownloadImageTask((ImageView) findViewById(R.id.logo_image)).execute(strLogo);
                        }

                        RatingBar rtbProductRating = (RatingBar) findViewById(
                                R.id.rtbProductRating);
                        // Float.parseFloat throws on a non-numeric value, and the outer catch
                        // swallows that. Because this is the last step, nothing else is skipped
                        // when it happens.
                        rtbProductRating.setRating(Float.parseFloat(noofstars));

                    }
                } catch (Exception ex) {

                }
            }
        }
    }


    /**
     * Downloads one image URL off the main thread and puts the result into the ImageView given to
     * the constructor.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                // openStream follows the URL directly. Any failure leaves bitmap null, and
                // decodeStream also returns null for data it cannot decode.
                InputStream in = new java.net.URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result clears the image rather than keeping the previous drawable.
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Loads a drawable synchronously on the calling thread and returns null on any exception, so
     * it must not be called from the main thread.
     */
    public static Drawable LoadImageFromWebOperations(String url) {
        try {
            InputStream is = (InputStream) new URL(url).getContent();
            return Drawable.createFromStream(is, "src name");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The public void method with a View parameter matches the android:onClick convention, so the
     * layout XML can call it. It passes the same extras as the map icon handler in onCreate.
     */
    public void GoToMap(View v) {
        Intent gmap = new Intent(getApplicationContext(), BusinessItemMap.class);
        gmap.putExtra("BusinessId", BusinessIdstr);
        gmap.putExtra("Address", Addressstr);
        startActivity(gmap);
    }


    /**
     * Calls the superclass back handling directly, which finishes this activity like a normal back
     * press.
     */
    public void GoBack(View v) {
        super.onBackPressed();
    }

    public void GoReview(View v) {
        Intent review = new Intent(getApplicationContext(), BusinessItemReviewActivity.class);
        review.putExtra("BusinessId", BusinessIdToPass);
        startActivity(review);
    }

    /**
     * The logo goes along as PNG bytes in the byteArray extra. This requires logo_image to hold a
     * BitmapDrawable, and the quality value 100 has no effect on PNG output because PNG is
     * lossless.
     */
    public void GoBusinessPhotos(View v) {
        Intent morephotos = new Intent(getApplicationContext(), BusinessMorePhotos.class);
        morephotos.putExtra("BusinessId", BusinessIdToPass);

        ImageView logoImage = (ImageView) findViewById(R.id.logo_image);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) logoImage.getDrawable();
        Bitmap bitmap_to_send = bitmapDrawable.getBitmap();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
        morephotos.putExtra("byteArray", bs.toByteArray());

        startActivity(morephotos);
    }

    /**
     * Passes the working hours and holidays from the download, the company name and the logo
     * bytes. Before loading finishes, the text extras are null.
     */
    public void WorkingDetails(View v) {
        Intent working = new Intent(getApplicationContext(), WorkingHolidaysDetails.class);
        working.putExtra("BusinessId", BusinessIdToPass);
        working.putExtra("WorkingHours", WorkingHoursstr);
        working.putExtra("Holidays", Holidaysstr);
        working.putExtra("CompanyNamestr", CompanyNamestr);

        ImageView logoImage = (ImageView) findViewById(R.id.logo_image);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) logoImage.getDrawable();
        Bitmap bitmap_to_send = bitmapDrawable.getBitmap();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
        working.putExtra("byteArray", bs.toByteArray());

        startActivity(working);
    }

    /**
     * Sends the AlsoListedInSubCategories string exactly as it came from the server, together with
     * the company name and the logo PNG.
     */
    public void InOtherCategory(View v) {
        Intent listedin = new Intent(getApplicationContext(), ListedOtherCategories.class);
        listedin.putExtra("BusinessId", BusinessIdToPass);
        listedin.putExtra("AlsoListedInSubCategories", AlsoListedInSubCategoriesstr);
        listedin.putExtra("CompanyNamestr", CompanyNamestr);

        ImageView logoImage = (ImageView) findViewById(R.id.logo_image);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) logoImage.getDrawable();
        Bitmap bitmap_to_send = bitmapDrawable.getBitmap();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
        listedin.putExtra("byteArray", bs.toByteArray());

        startActivity(listedin);
    }

    /**
     * Forwards every downloaded contact field under keys that match the field names, plus the logo
     * bytes encoded the same way as in the other launchers.
     */
    public void MoreDetails(View v) {
        Intent moredetails = new Intent(getApplicationContext(), MoreBusinessDetails.class);
        moredetails.putExtra("BusinessId", BusinessIdToPass);
        moredetails.putExtra("CompanyNamestr", CompanyNamestr);
        moredetails.putExtra("Addressstr", Addressstr);
        moredetails.putExtra("CityNamestr", CityNamestr);
        moredetails.putExtra("PinCodestr", PinCodestr);
        moredetails.putExtra("LandlineNostr", LandlineNostr);
        moredetails.putExtra("MobileNostr", MobileNostr);
        moredetails.putExtra("BriefDetailsstr", BriefDetailsstr);
        moredetails.putExtra("ContactPersonstr", ContactPersonstr);
        moredetails.putExtra("FaxNostr", FaxNostr);
        moredetails.putExtra("EmailIdstr", EmailIdstr);
        moredetails.putExtra("Websitestr", Websitestr);

        ImageView logoImage = (ImageView) findViewById(R.id.logo_image);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) logoImage.getDrawable();
        Bitmap bitmap_to_send = bitmapDrawable.getBitmap();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
        moredetails.putExtra("byteArray", bs.toByteArray());

        startActivity(moredetails);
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
     * Uses the search menu resource, so the toolbar shows the search item handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Settings is consumed here without any action, so the superclass never sees it.
        if (id == R.id.action_settings) {
            return true;
        }
        else if (id == R.id.action_search) {
            Intent search = new Intent(getApplicationContext(), DirectSearchResultActivity.class);
            startActivity(search);
            return true;
        }
        else if (id == R.id.profile) {
            // Reuses the drawer mapping, in which position 1 opens ProfileActivity.
            displayView(1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Drawer taps and the profile menu item both end in displayView, so each position maps to
        // the same screen either way.
        displayView(position);
    }


    /**
     * Handles the server reply to a share request. Success shows a toast and closes the current
     * popup, and MAXREACHED shows the limit message in the popup's error box. Any other reply,
     * including null, changes nothing, and the constant-first equals keeps null from throwing.
     */
    private class SharePopup extends AsyncTask<String, Integer, String> {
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

            if ("Success".equals(result)) {
                Toast.makeText(getApplicationContext(), "Shared successfully", Toast.LENGTH_SHORT).show();
                pwindo.dismiss();
            } else if ("MAXREACHED".equals(result)) {

                txterror_box.setText("You have reached your maximum limit to send message please try again tomorrow...");

            }
        }
    }

    /**
     * Any non-null reply, including the empty string that downloadUrl returns after a failed read,
     * produces the thank-you toast. Only a missing network, which gives null, suppresses it.
     */
    private class AddBusinessStars extends AsyncTask<String, Integer, String> {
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
                Toast.makeText(BusinessItemDetailsActivity.this, "Thank you for rating...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the exact replies AlreadyAdded and Added produce a toast. Failures and any other text
     * stay silent.
     */
    private class AddToFavourate extends AsyncTask<String, Integer, String> {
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

            if ("AlreadyAdded".equals(result)) {
                Toast.makeText(getApplicationContext(), "Already Added to favourate", Toast.LENGTH_SHORT).show();
            } else if ("Added".equals(result)) {
                Toast.makeText(getApplicationContext(), "Added to favourate successfully", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Positions 0 to 5 start the dashboard, profile, favourites, business registration, feedback
     * and about screens, in that order. Any other position does nothing, and each case starts a
     * new activity on top of this one.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        switch (position) {
            case 0:
                Intent home = new Intent(getApplicationContext(), DashboardActivity.class);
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
