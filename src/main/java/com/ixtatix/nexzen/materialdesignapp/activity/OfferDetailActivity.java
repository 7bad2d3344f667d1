/*
 * Shows one offer's details. onCreate shows a spinner, reads the offer id from the launching
 * intent and starts DownloadTask. That task fetches JSON, copies the first entry of its "Offers"
 * array into the activity's string fields and fills the text views. Those fields are shared state
 * read by the call, share, address and more-info buttons, so those buttons see nulls until the
 * download has finished. The logo comes first from an optional byte array in the intent and is
 * then replaced by DownloadImageTask. Favourite and share requests reuse downloadUrl through their
 * own AsyncTask subclasses, and the drawer and menu open other activities.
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
 * Receives drawer taps through onDrawerItemSelected because onCreate registers this activity as
 * the FragmentDrawer's listener.
 */
public class OfferDetailActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    private ProgressDialog progress;
    /**
     * Phone number dialled by the call icon; it stays null until DownloadTask copies
     * IntroducerPhoneNo into it.
     */
    String MobileNoToCall;
    private PopupWindow pwindo;
    Button btnClosePopup,btnCreatePopup,btn_more_info,btnaddress_details,btn_share_offer;
    ImageView btnofferfav;
    EditText edtShareMobileNo;
    /**
     * offerid comes from the intent extra; the other strings stay null until DownloadTask's
     * onPostExecute fills them from the server record, and the share, address and more-info
     * handlers read them.
     */
    String offerid,IntroducerPhoneNostr,IntroducerEmailIdstr,IntroducerAddressstr,Websitestr,OfferBystr,OfferAmountstr,OfferActualAmountstr,OfferHeading,OfferMatter;
    /**
     * BusinessId from the record; the value "0" routes the address button to OfferAddressDetails
     * instead of BusinessItemDetailsActivity.
     */
    String BusinessIdToPass;
    String OfferIdToPass="";
    /**
     * Device id from TelephonyManager, sent as DeviceId with favourite and share requests.
     */
    String imeinumber=null;
    ListView list;
    private Button btnSubmit;
    ListView mListView;
    private TextView txtRatingValue;
    private RatingBar ratingBar;
    TextView txterror_box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.offer_details_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        // The spinner stays up until DownloadTask's onPostExecute dismisses it, and touches
        // outside the dialog do not close it.
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        offerid=getIntent().getStringExtra("OfferId");

        // A caller may pass the logo already encoded as bytes so it shows before the network
        // answers; the extra is read twice, once for the data and once for its length.
        if(getIntent().hasExtra("byteArray")) {
            ImageView previewThumbnail = (ImageView) findViewById(R.id.logo_image);
            Bitmap b = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("byteArray"),0,getIntent().getByteArrayExtra("byteArray").length);
            previewThumbnail.setImageBitmap(b);
        }

        // Copied at once so the favourite button can build its request without waiting for the
        // details download.
        this.OfferIdToPass=offerid;
        String strUrl = "http://offers-app.example/app9/getOffersDetails.php?OfferId="+offerid;
        DownloadTask downloadTask = new DownloadTask();
        // The request runs on DownloadTask's background thread, and its result arrives in
        // onPostExecute on the main thread.
        downloadTask.execute(strUrl);

        TelephonyManager telephonymanager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Read once here and reused by the favourite and share URLs built later.
        this.imeinumber = telephonymanager.getDeviceId();


        ImageView call_phone=(ImageView) findViewById(R.id.add_to_call);
        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // ACTION_DIAL only opens the dialer with the number filled in; this code does not
                // place the call itself.
                Intent callinetnt = new Intent(Intent.ACTION_DIAL);
                // Before the details arrive, or when the record has an empty phone number, the tap
                // does nothing.
                if(MobileNoToCall != null && !MobileNoToCall.equals("")){
                    callinetnt.setData(Uri.parse("tel:"+MobileNoToCall));
                    startActivity(callinetnt);
                }
            }
        });

        ImageView add_to_share=(ImageView) findViewById(R.id.add_to_share);
        add_to_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The fields read here hold whatever DownloadTask has stored; before it finishes,
                // string concatenation inserts the text null for each of them.
                share.putExtra(Intent.EXTRA_TEXT, "Grab Offer -\n" +
                        "Offer : "+OfferHeading+"\n" +
                        "Offer Introducer : "+OfferBystr+"\n" +
                        "Original Price : "+OfferActualAmountstr+"\n"+
                        "Offer Price : "+OfferAmountstr+"\n"+
                        "Powered By - My Ichalkaranji App\n" +
                        "https://play.google.com/store/apps/details?id=com.ixtatix.nexzen.materialdesignapp");
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });

        btnofferfav = (ImageView)findViewById(R.id.add_to_fav);
        btnofferfav.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Uses OfferIdToPass, which is set in onCreate, together with the device id read
                // there; AddToFavourate turns the reply into a toast.
                String favUrl = "https://offers-app.example/app9/saveOfferFav.php?OfferId="+OfferIdToPass+"&DeviceId="+imeinumber;
                AddToFavourate addtofav = new AddToFavourate();
                addtofav.execute(favUrl);

            }
        });

        btnaddress_details = (Button)findViewById(R.id.address_details);
        btnaddress_details.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Before the details have loaded there is no business id yet.
                if(BusinessIdToPass == null)
                {
                    return;
                }
                // A real business id opens that business's detail screen, passing only the id.
                if(!BusinessIdToPass.equals("0"))
                {
                    Intent int_business_item_detail = new Intent(getApplicationContext(), BusinessItemDetailsActivity.class);
                    int_business_item_detail.putExtra("BusinessId", BusinessIdToPass);
                    startActivity(int_business_item_detail);
                }
                else

                {
                    // For an offer with no linked business, all the introducer's contact fields
                    // travel as extras, marked with btn_type Address.
                    Intent address_de2 = new Intent(getApplicationContext(), OfferAddressDetails.class);
                    address_de2.putExtra("OfferId", OfferIdToPass);
                    address_de2.putExtra("OfferHeading", OfferHeading);
                    address_de2.putExtra("OfferMatter", OfferMatter);
                    address_de2.putExtra("OfferBy", OfferBystr);
                    address_de2.putExtra("IntroducerPhoneNo", IntroducerPhoneNostr);
                    address_de2.putExtra("IntroducerAddress", IntroducerAddressstr);
                    address_de2.putExtra("IntroducerEmailId", IntroducerEmailIdstr);
                    address_de2.putExtra("Website", Websitestr);
                    address_de2.putExtra("btn_type", "Address");
                    ImageView logoImage = (ImageView)findViewById(R.id.logo_image);
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) logoImage.getDrawable();
                    Bitmap bitmap_to_send = bitmapDrawable.getBitmap();
                    // Encodes the logo currently shown, either the intent's preview or the
                    // downloaded one, as PNG bytes under the same byteArray key that onCreate here
                    // reads.
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
                    address_de2.putExtra("byteArray", bs.toByteArray());
                    startActivity(address_de2);
                }


            }
        });

        btn_more_info = (Button)findViewById(R.id.offer_more);
        btn_more_info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Only the offer id, heading and matter go along, marked with btn_type More
                // instead of Address, plus the shown logo encoded the same way as in the address
                // branch.
                Intent address_de = new Intent(getApplicationContext(), OfferAddressDetails.class);
                address_de.putExtra("OfferId", OfferIdToPass);
                address_de.putExtra("OfferHeading", OfferHeading);
                address_de.putExtra("OfferMatter", OfferMatter);
                address_de.putExtra("btn_type", "More");
                ImageView logoImage = (ImageView)findViewById(R.id.logo_image);
                BitmapDrawable bitmapDrawable = (BitmapDrawable) logoImage.getDrawable();
                Bitmap bitmap_to_send = bitmapDrawable.getBitmap();
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
                address_de.putExtra("byteArray", bs.toByteArray());
                startActivity(address_de);

            }
        });

        // Loads a saved profile picture; when none comes back, the layout's default image stays.
        MyProfileImage mpi = new MyProfileImage();
        Bitmap profilebmp = mpi.getImageBitmap(getApplicationContext(), "ProfilePicture", "png");
        ImageView profileImage = (ImageView) findViewById(R.id.profile);
        if (profilebmp != null) {
            profileImage.setImageBitmap(profilebmp);
        }

    }

    private void initiatePopupWindow() {
        // Any failure while inflating or wiring the popup is printed and swallowed.
        try {
            LayoutInflater inflater = (LayoutInflater) OfferDetailActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.popup_offer_share,(ViewGroup) findViewById(R.id.popup_element));

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;
            // The popup is the full screen width less 20 pixels and 370 pixels tall; the true flag
            // makes it focusable so the mobile number field can take input.
            pwindo = new PopupWindow(layout,width-20,370, true);
            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
            btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
            btnClosePopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    pwindo.dismiss();
                }
            });
            btn_share_offer = (Button)layout.findViewById(R.id.share_offer);
            edtShareMobileNo = (EditText)layout.findViewById(R.id.edt_share_mobile_no);
            // ShareOffer writes its limit message into this view, inside the popup.
            txterror_box = (TextView) layout.findViewById(R.id.error_box1);
            btn_share_offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The number is read when the button is pressed, so each press sends whatever
                    // is typed at that moment.
                    String shareurl = "https://offers-app.example/app9/share_offer.php?OfferId="+offerid+"&MobileNo="+edtShareMobileNo.getText().toString()+"&DeviceId="+imeinumber;
                    ShareOffer shareoffer = new ShareOffer();
                    shareoffer.execute(shareurl);
                }
            });



        }   catch (Exception e){e.printStackTrace();}


    };



    /**
     * True only when an active network exists and reports itself connected; downloadUrl checks
     * this before opening any connection.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    // Returns null when there is no network connection
    private String downloadUrl(String strUrl) throws IOException {
        // Stays empty when the request throws, so callers get an empty string for a failed request
        // and null only when offline.
        String data="";
        InputStream iStream = null;
        if(isNetworkAvailable()) {
            try {
                URL url = new URL(strUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.connect();
                iStream = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        iStream));
                StringBuffer sb = new StringBuffer();
                String line = "";
                // Lines are joined with no separator, so a reply of Added followed by a newline
                // still compares equal to "Added" in the tasks below.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
                br.close();
            } catch (Exception e) {
                Log.d("Exception while downl",
                        e.toString());
            } finally {
                // Closes the raw stream even after a failure; an IOException from closing is what
                // the throws clause passes up.
                if (iStream != null) {
                    iStream.close();
                }
            }
        }else{
            data=null;

        }
        return data;
    }

    /**
     * Blocks the calling thread while fetching; any failure, including data Drawable cannot
     * decode, yields null.
     */
    public static Drawable LoadImageFromWebOperations(String url) {
        Drawable drawable = null;
        try {
            InputStream is = (InputStream) new URL(url).getContent();
            drawable = Drawable.createFromStream(is, "src name");
        } catch (Exception e) {}
        return drawable;
    }



    /**
     * Fetches the offer record off the main thread, then fills the fields and views on the main
     * thread.
     */
    private class DownloadTask extends AsyncTask<String,Integer,String> {
        String data=null;
        @Override
        protected String doInBackground(String... url) {
            try{
                // An exception leaves data null, which onPostExecute treats the same as being
                // offline.
                data = downloadUrl(url[0]);

            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result){
            try {
                // Worked case: offline gives null and parsing is skipped, while a failed request
                // gives an empty string and JSONObject throws into the empty catch. Either way the
                // spinner is still showing, so the check after the catch dismisses it and shows
                // the connection toast.
                if(result != null) {
                    JSONObject record_details = new JSONObject(result);
                    if(record_details!=null) {

                        JSONArray jrecord = record_details.getJSONArray("Offers");
                        // Only the first offer in the array is used; an empty array or a missing
                        // key throws and takes the same failure path.
                        JSONObject newrecord = (JSONObject) jrecord.get(0);

                        String strOfferId = newrecord.getString("OfferId");
                        String strOfferBy = newrecord.getString("OfferBy");
                        String strOfferStartDate = newrecord.getString("OfferStartDate");
                        String strOfferEndDate = newrecord.getString("OfferEndDate");
                        String strIntroducerPhoneNo = newrecord.getString("IntroducerPhoneNo");
                        String strIntroducerEmailId = newrecord.getString("IntroducerEmailId");
                        String strWebsite = newrecord.getString("Website");
                        String strIntroducerAddress = newrecord.getString("IntroducerAddress");
                        String strOfferActualAmount = newrecord.getString("OfferActualAmount");
                        String strOfferAmount = newrecord.getString("OfferAmount");
                        String strOfferHeading = newrecord.getString("OfferHeading");
                        String strOfferMatter = newrecord.getString("OfferMatter");
                        String strLogo = newrecord.getString("Logo");
                        String strBusinessId = newrecord.getString("BusinessId");


                        //Populate the data
                        OfferHeading = strOfferHeading;
                        OfferMatter = strOfferMatter;
                        BusinessIdToPass = strBusinessId;

                        OfferBystr = strOfferBy;
                        IntroducerPhoneNostr = strIntroducerPhoneNo;
                        IntroducerEmailIdstr = strIntroducerEmailId;
                        IntroducerAddressstr = strIntroducerAddress;
                        Websitestr = strWebsite;
                        OfferActualAmountstr = strOfferActualAmount;
                        OfferAmountstr = strOfferAmount;
                        // The call icon dials the introducer's number.
                        MobileNoToCall = strIntroducerPhoneNo;

                        TextView txtOfferId = (TextView) findViewById(R.id.offer_id);
                        TextView txtOfferHeading = (TextView) findViewById(R.id.offer_heading);
                        TextView txtOfferBy = (TextView) findViewById(R.id.offer_by);
                        TextView txtOfferDate = (TextView) findViewById(R.id.offer_frm_date);
                        TextView txtOfferActualPrice = (TextView)findViewById(R.id.actual_price);
                        TextView txtOfferPrice = (TextView)findViewById(R.id.offer_price);
                        TextView txtCallOn = (TextView)findViewById(R.id.mobile_phone);
                        TextView txtOfferDetails = (TextView)findViewById(R.id.offer_details);

                        txtOfferId.setText(strOfferId);
                        txtOfferHeading.setText(strOfferHeading);
                        txtOfferBy.setText("Introducer : "+strOfferBy);
                        txtOfferDate.setText("Offer Valid From : "+strOfferStartDate+" to "+strOfferEndDate);
                        txtOfferActualPrice.setText("Actual Price : "+strOfferActualAmount);
                        txtOfferPrice.setText("Offer Price : "+strOfferAmount);
                        txtCallOn.setText("Call : "+strIntroducerPhoneNo);
                        txtOfferDetails.setText("Website  : "+strWebsite+"\nEmail Id- "+strIntroducerEmailId+"\n"+strOfferMatter);
                        // Dismissing here is what tells the check after the catch that loading
                        // succeeded, so no error toast appears.
                        progress.dismiss();
                        // An empty Logo keeps whatever preview the intent supplied.
                        if (!strLogo.equals("")) {
                            new DownloadImageTask((ImageView) findViewById(R.id.logo_image)).execute(strLogo);

                        }



                    }
                }
            }catch (Exception e) {}
            // Still showing only when parsing never reached the dismiss above.
            if (progress.isShowing()) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Please check your internet connection...", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Replaces the logo once the image from the record's Logo URL has loaded.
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
                InputStream in = new java.net.URL(urldisplay).openStream();
                // decodeStream returns null for data it cannot decode, and onPostExecute ignores a
                // null result.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.toString());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // A failed download keeps the picture shown, which the address and more buttons pass on.
            if (result != null) {
                bmImage.setImageBitmap(result);
            }
        }
    }



    /**
     * These public void (View) handlers have the form a layout's onClick attribute calls; GoBack
     * runs the normal back behaviour.
     */
    public void GoBack(View view) {
        super.onBackPressed();
    }
    public void GoProfile(View view) {
        Intent profile = new Intent(getApplicationContext(),ProfileActivity.class);
        startActivity(profile);
    }
    public void GoNotification(View view) {

        Intent notification = new Intent(getApplicationContext(), NotificationListingActivity.class);
        startActivity(notification);
    }
    public void GoFavorites(View view) {

        Intent fav = new Intent(getApplicationContext(), FavoritesListingActivity.class);
        startActivity(fav);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean status = true;
        if (id == R.id.action_search) {

            Intent search = new Intent(getApplicationContext(),DirectSearchResultActivity.class);
            startActivity(search);
        } else if (id == R.id.profile) {
            displayView(1);
        } else {
            // Other items, such as the home arrow, fall through to the default handling, whose
            // result is returned.
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        // Drawer positions 0 to 5 each start an activity; any other position does nothing.
        switch (position) {
            case 0:
                Intent home = new Intent(getApplicationContext(),DashboardActivity.class);
                startActivity(home);
                break;
            case 1:
                Intent profile = new Intent(getApplicationContext(),ProfileActivity.class);
                startActivity(profile);
                break;
            case 2:
                Intent favorites  = new Intent(getApplicationContext(),FavoritesListingActivity.class);
                startActivity(favorites);
                break;
            case 3:
                Intent regi  = new Intent(getApplicationContext(),BusinessRegiActivity.class);
                startActivity(regi);
                break;
            case 4:
                Intent feedback  = new Intent(getApplicationContext(),FeedbackActivity.class);
                startActivity(feedback);
                break;
            case 5:
                Intent about  = new Intent(getApplicationContext(),About.class);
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

        }
    }


    /**
     * Sends the request built by the popup's share button and reports the server's reply inside
     * that popup.
     */
    private class ShareOffer extends AsyncTask<String,Integer,String> {
        String data=null;
        @Override
        protected String doInBackground(String... url) {
            try{
                data = downloadUrl(url[0]);

            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result){
            // Comparing with the literal first keeps a null result, as when offline, from
            // throwing; any reply other than the two handled ones leaves the popup open with no
            // message.
            if("Success".equals(result)){
                Toast.makeText(getApplicationContext(), "Shared successfully", Toast.LENGTH_SHORT).show();
                pwindo.dismiss();
            }
            else if("MAXREACHED".equals(result)){
                // The popup stays open so the message can be read there.
                txterror_box.setText("You have reached your maximum limit to send message please try again tomorrow...");
            }

        }
    }

    /**
     * Sends the favourite request built by the heart icon and reports the server's reply as a
     * toast.
     */
    private class AddToFavourate extends AsyncTask<String,Integer,String> {
        String data=null;
        @Override
        protected String doInBackground(String... url) {
            try{
                data = downloadUrl(url[0]);

            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result){
            // As with sharing, a null or unexpected reply shows nothing.
            if("AlreadyAdded".equals(result)){
                Toast.makeText(getApplicationContext(), "Already Added to favourate", Toast.LENGTH_SHORT).show();
            }
            else if("Added".equals(result)){
                Toast.makeText(getApplicationContext(), "Added to favourate successfully", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
