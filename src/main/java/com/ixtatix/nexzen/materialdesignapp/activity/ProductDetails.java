/*
 * Shows one product's details. onCreate shows a blocking spinner, displays a logo passed in as
 * image bytes if there is one, and starts DownloadTask to fetch the product JSON for the ProductId
 * extra. DownloadTask reads the response through downloadUrl on a background thread, then on the
 * UI thread fills the id, heading and matter views from the first ProductDetails entry, and chains
 * DownloadImageTask when a logo URL is present. The spinner also acts as the success flag: the
 * parse path dismisses it, so if it is still showing at the end, a connection toast appears.
 * Button handlers open other screens, passing the business fields and a PNG copy of the logo, and
 * menu and drawer clicks go through displayView.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import org.json.JSONObject;

public class ProductDetails extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener{

    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;

    /**
     * Set from the ProductId extra in onCreate and appended to the query URL as is; if the extra
     * is absent the URL ends in ProductId=null.
     */
    String productid=null;
    private ProgressDialog progress; //for progress bar

    /**
     * These business fields are passed on as extras by WorkingDetails, InOtherCategory and
     * MoreDetails, under keys mostly named after the fields.
     */
    String BusinessIdstr=null;
    String CompanyNamestr=null;
    String Addressstr=null;
    String CityNamestr=null;
    String PinCodestr=null;
    String LandlineNostr=null;
    String MobileNostr=null;
    String BriefDetailsstr=null;
    String ContactPersonstr=null;
    String FaxNostr=null;
    String EmailIdstr=null;
    String Websitestr=null;
    String WorkingHoursstr=null;
    String Holidaysstr=null;
    String SangliClickCertifiedstr=null;
    String AlsoListedInSubCategoriesstr=null;
    String BusinessNamestr =null;
    String BusinessIdToPass=""; //used to pass business id to next intent
    String MobileNoToCall=null ;
    String MobileNoNExt=null ;
    String LandlineNoToCall=null ;
    String imeinumber = null;
    Button btnshare_business ;
    EditText edtShareMobileNo;
    private PopupWindow sharepopup;
    TextView txterror_box ;
    private Button btnSubmit;
    Button btnCreatePopup;
    Button btnClosePopup;
    private PopupWindow pwindo;
    private TextView txtRatingValue;
    private RatingBar ratingBar;
    Button btnsaveRatingBar ;
    RatingBar ratingBar1 ;

    ListView mListView;
    ListView list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        // Shown before the download starts and kept up until onPostExecute dismisses it;
        // setCanceledOnTouchOutside(false) only blocks taps outside the dialog.
        progress = new ProgressDialog(this);
        //specifies the message to be displayed
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        //get the intent value

        productid = getIntent().getStringExtra("ProductId");

        // A caller may hand over the logo as encoded image bytes; the whole array is decoded, from
        // offset 0 to its full length, and replaces what logo_image shows.
        if (getIntent().hasExtra("byteArray")) {

            ImageView logoImage = (ImageView) findViewById(R.id.logo_image);
            Bitmap bitmap = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("byteArray"),0,getIntent().getByteArrayExtra("byteArray").length);
            logoImage.setImageBitmap(bitmap);

        }


        // Example: ProductId 42 gives getProductDetails.php?ProductId=42; the value is not
        // URL-encoded.
        String strUrl = "http://directory.example/app9/getProductDetails.php"+"?ProductId="+productid;
        DownloadTask downloadTask = new DownloadTask();

        // Starting Download Process
        downloadTask.execute(strUrl);


    }//END OF ONCREATE

    /**
     * True only when there is an active network that reports connected; a null NetworkInfo gives
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns null when no network is available and the whole body on success. Returns an empty
     * string when connecting or reading throws, because the catch only logs and data keeps its
     * initial value. Only closing the stream can throw IOException out.
     */
    private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        if (isNetworkAvailable()) {
            InputStream iStream = null;
            try{
                URL url = new URL(strUrl);

                // Creating an http connection to communicate with url
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                // Connecting to url
                urlConnection.connect();

                // Reading data from url
                iStream = urlConnection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

                StringBuffer sb = new StringBuffer();

                String line = "";
                // readLine strips line endings and they are not added back, so a multi-line
                // response is joined into one line.
                while( ( line = br.readLine()) != null){
                    sb.append(line);
                }

                // Setting data of the web page to String variable 'data'
                data = sb.toString();

                br.close();

            }catch(Exception e){
                Log.d("Exception while downl", e.toString());
            }finally{
                // Runs even when reading failed partway, so the raw stream is closed on every path
                // that opened it.
                if (iStream != null) {
                    iStream.close();
                }
            }
        } else {
            // no network available
            return null;
        }
        return data;
    }

    /**
     * Runs downloadUrl off the UI thread and applies the response to the views on the UI thread.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Stays null if downloadUrl throws, and doInBackground then returns null.
         */
        String data = null;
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
        protected void onPostExecute(String result) {
            // A null result, from no network or an exception in downloadUrl, skips parsing and
            // falls through to the spinner check at the end.
            if (result != null) {
                try {

                    // An empty string from a failed read makes this constructor throw; the empty
                    // catch below swallows it, and the spinner check then reports the failure.
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        // Only the first element of the ProductDetails array is used. An empty or
                        // missing array, or a missing key in getString, throws and is handled like
                        // any parse failure. Expected shape:
                        // {"ProductDetails":[{"ProductId":..,"Heading":..,"Matter":..,"Logo":..}]}.
                        JSONObject newrecord = (JSONObject) record_details.getJSONArray("ProductDetails").get(0);
                        String strProductId = newrecord.getString("ProductId");
                        String strHeading = newrecord.getString("Heading");
                        String strMatter = newrecord.getString("Matter");
                        String strLogo = newrecord.getString("Logo");

                        //Below are the declaration of text view fields
                        TextView txtProductId = (TextView) findViewById(R.id.product_id);
                        TextView txtHeading = (TextView) findViewById(R.id.p_heading);
                        TextView txtMatter = (TextView) findViewById(R.id.p_matter);

                        // Dismissing before the views are filled marks success, so the isShowing
                        // check at the end skips the toast even if a later line throws.
                        progress.dismiss();//to remove the progress bar from screen

                        //Intializing fields with fetched records
                        txtProductId.setText(strProductId);
                        // Heading and Matter are parsed as HTML, so markup such as <b> is styled
                        // rather than shown as text.
                        txtHeading.setText(Html.fromHtml(strHeading));
                        txtMatter.setText(Html.fromHtml(strMatter));
                        // An empty Logo means no product image; any other value is used directly
                        // as the image URL.
                        if(strLogo.equals("")){}else{
                            //call for image start
                            new DownloadImageTask((ImageView) findViewById(R.id.product_image))
                                    .execute(strLogo);
                            }
                        //call for image end

                    }//if record_details not null
                } catch (Exception e) {
                }
            }//if result not null
            // Reached on every path. If the spinner is still showing, parsing never reached the
            // dismiss above, so every failure, network or parse, is reported as a connection
            // problem.
            if (progress.isShowing()) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Please check your internet connection...", Toast.LENGTH_SHORT).show();
            }
        }//POST
    }// Download task Class
    /**
     * Fetches a bitmap from a URL in the background and sets it on the view given at construction.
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
                // Stays null on any exception, and decodeStream also returns null for data it
                // cannot decode.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.toString());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result clears the view rather than keeping the previous picture.
            bmImage.setImageBitmap(result);
        }


    }
    /**
     * Returns null on any failure instead of throwing; if getContent yields something other than
     * an InputStream, the cast fails and that also gives null.
     */
    public static Drawable LoadImageFromWebOperations(String urls) {
        try {
            InputStream is = (InputStream) new URL(urls).getContent();
            return Drawable.createFromStream(is, "src name");
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Takes a View so it can serve as a click handler, and goes back the same way the system back
     * button does.
     */
    public void GoBack(View v) {
        super.onBackPressed();
    }

    public void GoReview(View v) { // pass business id to next activity i.e. Review page
        Intent review = new Intent(getApplicationContext(), BusinessItemReviewActivity.class);
        review.putExtra("BusinessId", BusinessIdToPass);
        startActivity(review);
    }

    /**
     * Sends the business id and the current logo, re-encoded as PNG bytes under byteArray, the
     * same key onCreate here reads a logo from.
     */
    public void GoBusinessPhotos(View v) {
        Intent morephotos = new Intent(getApplicationContext(), BusinessMorePhotos.class);
        morephotos.putExtra("BusinessId", BusinessIdToPass);
        // code to pass image to Business more photos page
        ImageView logoImage = (ImageView) findViewById(R.id.logo_image);
        // Expects logo_image to hold a BitmapDrawable, such as one set with setImageBitmap.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) logoImage.getDrawable();
        Bitmap bitmap_to_send = bitmapDrawable.getBitmap();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the full bitmap travels inside
        // the Intent.
        bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
        morephotos.putExtra("byteArray", bs.toByteArray());
        // end here
        startActivity(morephotos);
    }

    /**
     * Same logo hand-off as GoBusinessPhotos, plus the working hours, holidays and company name.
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
     * Same logo hand-off as GoBusinessPhotos, plus the sub-category listing and company name.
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
     * Sends each contact field under a key equal to its field name, and MoreBusinessDetails reads
     * them back by those strings.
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

        // code to get image for more business details
        ImageView logoImage = (ImageView) findViewById(R.id.logo_image);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) logoImage.getDrawable();
        Bitmap bitmap_to_send = bitmapDrawable.getBitmap();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
        // Same PNG re-encoding as the other handlers, so every target screen receives the logo in
        // one format.
        moredetails.putExtra("byteArray", bs.toByteArray());
        //end here

        startActivity(moredetails);
    }

    /**
     * Profile, notification and favourites handlers open their screens without extras.
     */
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
     * Returning true makes the inflated search menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    /**
     * Returns true for handled items so the click is consumed. Settings is consumed with no
     * action, search opens DirectSearchResultActivity, profile reuses drawer position 1, and
     * anything else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement

        if(id == R.id.action_settings){
            return true;
        }

        if(id == R.id.action_search){
            //***-- search page**-- //
            Intent search = new Intent(getApplicationContext(), DirectSearchResultActivity.class);
            startActivity(search);
            //***-- end here**-- //

            return true;
        }
        //***** second icon for profile image *******//
        if(id == R.id.profile){

            displayView(1);
            return true;
        }
        //**** end second icon for profile image******//



        return super.onOptionsItemSelected(item);
    }

    // fragment code for navigation drawer START
    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Drawer rows and the profile menu icon share displayView's position mapping.
        displayView(position);
    }

    //function to handle click - Navigation drawer items click event

    private void displayView(int position){
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        // Each known position starts a new activity on top of this one, and unknown positions do
        // nothing. For example, position 3 opens business registration and 5 opens About.
        switch(position){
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
                Intent regi = new Intent(getApplicationContext(), BusinessRegiActivity.class);   // business registration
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
        if(fragment != null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();

            //set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }
    // END

}//Main Class
