/*
 * Shows one resale listing. onCreate reads the SalerId extra, shows a blocking spinner and starts
 * DownloadTask, which fetches the listing JSON off the main thread through downloadUrl. Its
 * onPostExecute copies the first record of the Resale array into the activity's string fields and
 * text views. The dial and share click handlers read those same fields at tap time, so they see
 * null until the fetch has filled them. When the record has a non-empty Logo, DownloadImageTask
 * loads that image into the logo view, over any thumbnail passed in as a byteArray extra. Drawer
 * picks and toolbar items start other activities by position or menu id.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.ixtatix.nexzen.materialdesignapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResaleDetailActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener{

    /**
     * Shared by onCreate, which shows it, and DownloadTask.onPostExecute, which dismisses it only
     * after rendering and then uses isShowing to tell whether rendering happened.
     */
    private ProgressDialog progress;
    TextView txterror_box;
    /**
     * Filled only in DownloadTask.onPostExecute from the JSON record, and null until then; the
     * dial and share handlers read them when tapped, not when registered.
     */
    String Title,Price,Name,MobileNo,EmailId,Description,PostDate,City,Address,ProductPurchaseDate,InWarranty,ProductPapers,Logo;
    /**
     * Starts empty and is overwritten in onCreate with the SalerId extra, which may itself be
     * null.
     */
    String SalerIdToPass="";
    String strSalerId;
    String Category;
    String SubCategory;
    String MobileNoToCall;
    String imeinumber = null;

    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;

    ListView list;
    ListView mListView;

    Button btn_share_offer;
    Button btn_more_info;
    Button btnCreatePopup;
    Button btnClosePopup;
    private PopupWindow pwindo;
    private TextView txtRatingValue;
    private Button btnSubmit;
    private RatingBar ratingBar;
    EditText edtShareMobileNo;

    String OfferHeading;
    String OfferMatter;
    String OfferAmountstr;
    String OfferActualAmountstr;
    String IntroducerAddressstr;
    String IntroducerPhoneNostr;
    String IntroducerEmailIdstr;
    String OfferBystr;

    ImageView btnofferfav;

    String salerid;

    String BusinessIdToPass;

    Button btnaddress_details;

    String Websitestr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resale_detail);

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The drawer fragment is found through the support manager after setContentView has
        // inflated it. setDrawerListener routes its item taps to onDrawerItemSelected.
        drawerFragment = (FragmentDrawer)getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        // The spinner is shown before the fetch starts. It is dismissed in
        // DownloadTask.onPostExecute after the listing text has been set, or with a message when
        // the listing could not be loaded.
        progress.show();

        salerid = getIntent().getStringExtra("SalerId");

        // A preview image passed as encoded bytes shows at once. When the listing has a non-empty
        // Logo, the downloaded image later replaces it.
        if (getIntent().hasExtra("byteArray")) {
            ImageView previewThumbnail = (ImageView) findViewById(R.id.logo_image);
            Bitmap b = BitmapFactory.decodeByteArray(
                    getIntent().getByteArrayExtra("byteArray"), 0, getIntent().getByteArrayExtra("byteArray").length);
            previewThumbnail.setImageBitmap(b);
        }

        SalerIdToPass = salerid;
        // The seller id is concatenated into the query string without URL encoding.
        String strUrl = "http://resale-app.example/app9/getSalerDetails.php?SalerId="+salerid;
        DownloadTask downloadTask = new DownloadTask();
        // execute runs doInBackground off the main thread, so onCreate returns at once and the
        // views stay empty behind the spinner until onPostExecute.
        downloadTask.execute(new String[]{strUrl});

        ImageView call_phone = (ImageView)findViewById(R.id.add_to_call);
        call_phone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call.
                // Nothing happens while MobileNo is still null or empty, that is, before the
                // listing has loaded.
                Intent callinetnt = new Intent(Intent.ACTION_DIAL);
                if(MobileNo != null && !MobileNo.equals("")) {
                    callinetnt.setData(Uri.parse("tel:" + MobileNo));
                    startActivity(callinetnt);
                }
            }
        });

        ImageView add_to_share = (ImageView)findViewById(R.id.add_to_share);
        add_to_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The fields are concatenated as they are at tap time, so before the listing loads
                // each one appears as the text null.
                intent.putExtra(Intent.EXTRA_TEXT,"Product Resale -\nProduct : "+Title+"\nProduct Price : "+Price+"\nSaler : "+Name+"\nMobile No : "+MobileNo+"\nDetails : "+Description+"\nFor more details download sangli info app, thank you, Powered By - My Ichalkaranji App");
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });

        // Loads a locally stored profile picture; when getImageBitmap returns null the profile
        // view keeps its layout image.
        MyProfileImage mpi = new MyProfileImage();
        Bitmap profilebmp = mpi.getImageBitmap(getApplicationContext(),"ProfilePicture","png");
        ImageView profileImage = (ImageView)findViewById(R.id.profile);
        if(profilebmp != null)
            profileImage.setImageBitmap(profilebmp);
    }

    /**
     * Checks only that an active network reports itself connected, not that the server is
     * reachable. getActiveNetworkInfo returns null when there is no active network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns null when no network is connected and the whole body on success. When the request
     * fails after the network check it returns an empty string, because s is set to empty before
     * the try and exceptions are logged, not rethrown. readLine strips line breaks, so the lines
     * are joined directly, which JSON parsing tolerates.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String s = null;
        if(isNetworkAvailable()) {
            s = "";
            InputStream iStream = null;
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
                s = sb.toString();
                br.close();
            } catch (Exception e) {
                Log.d("Exception while downl", e.toString());
            } finally {
                // The finally block closes the stream even when reading threw. An IOException from
                // close is the only exception this method lets out.
                if (iStream != null) {
                    iStream.close();
                }
            }
        }
        return s;
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                // An IOException that escapes downloadUrl is caught here and leaves data null,
                // which onPostExecute treats the same as no network.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // A null result means there was no network. An empty result makes the JSONObject
                // constructor throw, which the outer catch absorbs.
                if(result!=null) {
                    JSONObject record_details = new JSONObject(result);
                    if(record_details!=null) {
                        JSONArray jrecord = record_details.getJSONArray("Resale");
                        // Only the first record is used. An empty array, or any missing key below,
                        // throws before the views are filled, because getString fails on absent
                        // keys.
                        JSONObject newrecord = (JSONObject) jrecord.get(0);
                        strSalerId = newrecord.getString("SalerId");
                        Category = newrecord.getString("CategoryName");
                        SubCategory = newrecord.getString("SubCategoryName");
                        Title = newrecord.getString("Title");
                        Price = newrecord.getString("Price");
                        Name = newrecord.getString("Name");
                        City = newrecord.getString("City");
                        MobileNo = newrecord.getString("MobileNo");
                        EmailId = newrecord.getString("EmailId");
                        Description = newrecord.getString("Description");
                        PostDate = newrecord.getString("PostDate");
                        Address = newrecord.getString("Address");
                        ProductPurchaseDate = newrecord.getString("ProductPurchaseDate");
                        InWarranty = newrecord.getString("InWarranty");
                        ProductPapers = newrecord.getString("ProductPapers");
                        Logo = newrecord.getString("Logo");

                        String inwarranty = "";
                        String productpaper = "";

                        // Only the exact uppercase YES adds a sentence. Any other value leaves it
                        // empty, so for "no" and "NO" the other-details text ends in two blank
                        // lines after the purchase date.
                        if(InWarranty.equals("YES")){
                            inwarranty = "Product is in waranty period";
                        }
                        if(ProductPapers.equals("YES")){
                            productpaper = "Product papers available";
                        }

                        TextView txtSalerId = (TextView)findViewById(R.id.saler_id);
                        TextView txtcatsubcat = (TextView)findViewById(R.id.resale_category_subcategory);
                        TextView txtResaleTtitle = (TextView)findViewById(R.id.resale_title);
                        TextView txtPostDate = (TextView)findViewById(R.id.post_date);
                        TextView txtResaleAmount = (TextView)findViewById(R.id.resale_amount);
                        TextView txtSalerName = (TextView)findViewById(R.id.saler_name);
                        TextView txtSalerMobileNo = (TextView)findViewById(R.id.saler_mobileno);
                        TextView txtSalerEmailId = (TextView)findViewById(R.id.saler_emailid);
                        TextView txtDescription = (TextView)findViewById(R.id.description);
                        TextView txtSalerAddress = (TextView)findViewById(R.id.saler_address);
                        TextView txtotherdetails = (TextView)findViewById(R.id.other_details);

                        txtSalerId.setText(strSalerId);
                        txtResaleTtitle.setText(Title);
                        // For example, category Phones and subcategory Mobiles show as "Listed in
                        // - Phones>Mobiles".
                        txtcatsubcat.setText("Listed in - "+Category+">"+SubCategory);
                        txtPostDate.setText("Date : "+PostDate);
                        txtResaleAmount.setText("Price  : "+Price);
                        txtSalerName.setText("Seller Name : "+Name);
                        txtSalerMobileNo.setText("Mobile No : "+MobileNo);

                        txtSalerAddress.setText("Address : "+Address);
                        txtotherdetails.setText("Product Purchase date : "+ProductPurchaseDate+"\n"+inwarranty+"\n"+productpaper);


                        txtSalerEmailId.setText("Email Id : "+EmailId);
                        txtDescription.setText("Details  : "+Description);


                        // Dismissing here is what tells the check after the try that rendering
                        // succeeded. An exception anywhere above skips it and leaves the spinner
                        // showing.
                        progress.dismiss();
                        // The Logo value is used directly as the image URL. An empty value keeps
                        // the preview or layout image.
                        if(!Logo.equals("")){
                            new DownloadImageTask((ImageView)findViewById(R.id.logo_image)).execute(Logo);
                        }
                    }
                }
            }catch(Exception e){}
            // Runs on every path but acts only when the dismiss above was skipped: a null result,
            // unparsable JSON, an empty array or a missing key. The toast names the connection in
            // each of those cases.
            if(progress.isShowing()) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Please check your internet connection...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads and decodes one bitmap off the main thread and sets it on the view given at
     * construction. Any failure yields null, and setImageBitmap(null) clears the view.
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
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.toString());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Has the public method signature, taking a View, that android:onClick layout attributes
     * require. The superclass back handling finishes the activity unless something else consumes
     * the back press.
     */
    public void GoBack(View v){
        super.onBackPressed();
    }

    /**
     * Each Go handler starts its activity without finishing this one, so Back returns here.
     */
    public void GoProfile(View v){
        Intent profile = new Intent(getApplicationContext(),ProfileActivity.class);
        startActivity(profile);
    }

    public void GoNotification(View v){
        Intent notification = new Intent(getApplicationContext(),NotificationListingActivity.class);
        startActivity(notification);
    }

    public void GoFavorites(View v){
        Intent fav = new Intent(getApplicationContext(),FavoritesListingActivity.class);
        startActivity(fav);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean b;
        // action_settings is consumed with no action. The profile id goes through displayView(1),
        // the same path as drawer position 1.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            b=true;
        }else if (id == R.id.action_search){
            Intent search = new Intent(getApplicationContext(),DirectSearchResultActivity.class);
            startActivity(search);
            b=true;
        }else if(id == R.id.profile){
            displayView(1);
            b=true;
        }else{
            // Ids not handled here go to the superclass, which handles Home/Up.
            b = super.onOptionsItemSelected(item);
        }

        return b;
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Drawer positions map directly to displayView cases.
        displayView(position);
    }

    /**
     * Positions 0 to 5 each start one activity, without finishing this one. Any other position
     * matches default and starts nothing.
     */
    private void displayView(int position){
        Fragment fragment = null;
        String title = getString(R.string.app_name);

        boolean b = false;

        switch (position) {
            default:
                break;
            case 0:
                Intent home = new Intent(getApplicationContext(),DashboardActivity.class);
                startActivity(home);
                b=false;
                break;
            case 1:
                Intent profile = new Intent(getApplicationContext(),ProfileActivity.class);
                startActivity(profile);
                b = false;
                break;
            case 2:
                Intent favorites = new Intent(getApplicationContext(),FavoritesListingActivity.class);
                startActivity(favorites);
                b = false;
                break;
            case 3://businessregi
                Intent regi = new Intent(getApplicationContext(),BusinessRegiActivity.class);
                startActivity(regi);
                b = false;
                break;
            case 4://feedback
                Intent feedback = new Intent(getApplicationContext(),FeedbackActivity.class);
                startActivity(feedback);
                b = false;
                break;
            case 5://about
                Intent about = new Intent(getApplicationContext(),About.class);
                startActivity(about);
                b = false;
                break;
        }

        if (b) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }
    }
}
