/*
 * Shows the details of one play. onCreate reads the PlayId extra, shows a spinner and an optional
 * preview image passed as bytes, then starts DownloadTask. DownloadTask fetches JSON through
 * downloadUrl on a worker thread and, back on the UI thread, fills the text, star and ticket views
 * and hands the logo URL to DownloadImageTask. The play fields are shared state that only that
 * callback writes, so the share text depends on whether it has run. The progress dialog also
 * serves as a success flag, and the drawer, menu and Go* handlers only start other activities.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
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

public class PlayDetailsActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    private ProgressDialog progress;
    View playView;
    private TextView txtRatingValue;
    private Button btnSubmit;
    private PopupWindow pwindo;
    private RatingBar ratingBar;
    TextView txterror_box;
    /**
     * These are filled from the first record of the JSON "Play" array in
     * DownloadTask.onPostExecute and stay null until that callback reaches them.
     */
    String playid, PlayId, Heading, PlayDate, Director, Producer, Casting, Writer, Website, EmailId, TheaterName, TheaterAddress, PlayTime, TicketFirst, TicketFirstRate, TicketSecond, TicketSecondRate;
    String TicketThird, TicketThirdRate, Logo, Matter, MobileNoToCall, LandlineNoToCall;
    String Rating1, Rating2, Rating3, Rating4, Rating5;
    ListView mListView, list;
    private ArrayAdapter<String> listAdapter;
    /**
     * This is set to the incoming PlayId extra in onCreate.
     */
    String PlayIdToPass = "";
    Button btnClosePopup, btn_share;
    String imeinumber = null;
    ImageView btnofferfav;
    EditText edtShareMobileNo;
    String SendMovieName, SendstrTheaterName, SendstrTheaterAddress;
    Bitmap SendMoviePhoto;
    String MovieVideo;
    private ListView mainListView;
    String[] mobileArray = {"Android", "IPhone", "WindowsMobile", "Blackberry", "WebOS", "Ubuntu", "Windows7", "Max OS X"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_details);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        // The spinner is shown before the download starts and cannot be dismissed by touching
        // outside it. It stays up until onPostExecute either reaches the logo step or gives up.
        progress = new ProgressDialog(PlayDetailsActivity.this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        Intent intent = getIntent();

        playid = getIntent().getStringExtra("PlayId");

        // When the caller passes image bytes, the preview appears at once instead of after the
        // network round trip; the logo step in onPostExecute later replaces it.
        if (intent.hasExtra("byteArray")) {
            ImageView previewThumbnail = (ImageView) findViewById(R.id.logo_image);
            Bitmap b = BitmapFactory.decodeByteArray(
                    getIntent().getByteArrayExtra("byteArray"), 0, getIntent().getByteArrayExtra("byteArray").length);
            previewThumbnail.setImageBitmap(b);
        }

        PlayIdToPass = playid;

        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        imeinumber = telephonymanager.getDeviceId();

        // The id is appended to the query string as it is, so the request always names exactly the
        // play this screen was opened for.
        String strUrl = "http://playapp.example/app9/getPlayDetails.php?PlayId=" + playid;
        // An AsyncTask instance can run only once, so a fresh task is created for this single
        // request.
        DownloadTask downloadTask = new DownloadTask();
        // Download JSON data from URL
        downloadTask.execute(strUrl);

        ImageView add_to_share = (ImageView) findViewById(R.id.add_to_share);
        add_to_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The text is built when the button is tapped, not in onCreate, so it uses
                // whatever values onPostExecute has stored in the fields by then.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Play Details -\n Name : " + Heading + "\nAt Theater : "
                        + TheaterName + "\nAddress : " + TheaterAddress + "\nPowered By - My Ichalkaranji App, For more info please download My Ichalkaranji App app");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        // The locally saved profile picture replaces the layout's default image only when one is
        // found; a null bitmap leaves the default in place.
        MyProfileImage mImage = new MyProfileImage();
        Bitmap bitmap = mImage.getImageBitmap(getApplicationContext(), "ProfilePicture", "png");
        ImageView profileImageView = (ImageView) findViewById(R.id.profile);
        if (bitmap != null) {
            profileImageView.setImageBitmap(bitmap);
        }

    }

    /**
     * This returns true only when an active network exists and reports itself connected. With no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * There are three outcomes. It returns null when no network is available, the joined response
     * body on success, and an empty string when the connection or read throws, because that
     * exception is logged and data keeps its initial value.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        if (isNetworkAvailable()) {
            InputStream iStream = null;
            try {
                URL url = new URL(strUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                iStream = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                // readLine drops line breaks, so the lines are joined without separators; JSON
                // does not depend on those breaks.
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
                br.close();
            } catch (Exception e) {
                Log.d("Exception while downl", e.toString());
            } finally {
                // The finally block closes the stream even when the read failed part way. A
                // failure while closing is thrown to the caller, and doInBackground catches it.
                if (iStream != null) {
                    iStream.close();
                }
            }
        } else {
            // Null is kept separate from the empty-string failure case, but onPostExecute treats
            // both as a failed load.
            data = null;
        }
        return data;
    }

    // Fetches data from url passed
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        String data = null;

        // Invoked by execute() method of this object
        protected String doInBackground(String... url) {
            // This runs on the worker thread because Android does not allow network access on the
            // main thread. Any exception leaves data null.
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        // Executed after the complete execution of doInBackground() method
        protected void onPostExecute(String result) {
            // This runs on the UI thread, so it may touch views. Each failure path ends at the
            // progress check below. A null result skips parsing, an empty string makes the
            // JSONObject constructor throw, and a missing key makes getString throw.
            try {
                if (result != null) {
                    JSONObject record_details = new JSONObject(result);
                    if (record_details != null) {
                        JSONArray json_arr = record_details.getJSONArray("Play");

                        // Only the first record is used. An empty "Play" array makes get(0) throw,
                        // which is caught, and the screen keeps its defaults.
                        JSONObject record_object = (JSONObject) json_arr.get(0);
                        PlayId = record_object.getString("PlayId");
                        Heading = record_object.getString("Heading");
                        PlayDate = record_object.getString("PlayDate");
                        Director = record_object.getString("Director");
                        Producer = record_object.getString("Producer");
                        Casting = record_object.getString("Casting");
                        Writer = record_object.getString("Writer");
                        Website = record_object.getString("Website");
                        EmailId = record_object.getString("EmailId");
                        TheaterName = record_object.getString("TheaterName");

                        TheaterAddress = record_object.getString("TheaterAddress");
                        PlayTime = record_object.getString("PlayTime");
                        TicketFirst = record_object.getString("TicketFirst");
                        TicketFirstRate = record_object.getString("TicketFirstRate");
                        TicketSecond = record_object.getString("TicketSecond");
                        TicketSecondRate = record_object.getString("TicketSecondRate");
                        TicketThird = record_object.getString("TicketThird");
                        TicketThirdRate = record_object.getString("TicketThirdRate");
                        Logo = record_object.getString("Logo");
                        Matter = record_object.getString("Matter");
                        Rating1 = record_object.getString("Rating1");
                        Rating2 = record_object.getString("Rating2");
                        Rating3 = record_object.getString("Rating3");
                        Rating4 = record_object.getString("Rating4");
                        Rating5 = record_object.getString("Rating5");
                        ImageView imageView1 = (ImageView) findViewById(R.id.rating_star1);
                        ImageView imageView2 = (ImageView) findViewById(R.id.rating_star2);
                        ImageView imageView3 = (ImageView) findViewById(R.id.rating_star3);
                        ImageView imageView4 = (ImageView) findViewById(R.id.rating_star4);
                        ImageView imageView5 = (ImageView) findViewById(R.id.rating_star5);
                        // Each of the five rating fields sets one star by itself. For example,
                        // Rating1 "Full", Rating2 "Half" and the rest "None" give one full star
                        // and one half star, and stars 3 to 5 keep the layout's image, because
                        // values other than "Half" or "Full" change nothing.
                        if (Rating1.equals("Half")) {
                            imageView1.setImageResource(R.drawable.star_half);
                        } else if (Rating1.equals("Full")) {
                            imageView1.setImageResource(R.drawable.star);
                        }
                        if (Rating2.equals("Half")) {
                            imageView2.setImageResource(R.drawable.star_half);
                        } else if (Rating2.equals("Full")) {
                            imageView2.setImageResource(R.drawable.star);
                        }
                        if (Rating3.equals("Half")) {
                            imageView3.setImageResource(R.drawable.star_half);
                        } else if (Rating3.equals("Full")) {
                            imageView3.setImageResource(R.drawable.star);
                        }
                        if (Rating4.equals("Half")) {
                            imageView4.setImageResource(R.drawable.star_half);
                        } else if (Rating4.equals("Full")) {
                            imageView4.setImageResource(R.drawable.star);
                        }
                        if (Rating5.equals("Half")) {
                            imageView5.setImageResource(R.drawable.star_half);
                        } else if (Rating5.equals("Full")) {
                            imageView5.setImageResource(R.drawable.star);
                        }

                        TextView txtPlayId = (TextView) findViewById(R.id.play_id);
                        TextView txtPlayTitle = (TextView) findViewById(R.id.play_heading);
                        TextView txtReleaseDate = (TextView) findViewById(R.id.release_date);
                        TextView txtPlayDetails = (TextView) findViewById(R.id.play_description);
                        TextView txtDirectorProducerCertificateCasting = (TextView) findViewById(R.id.DirectorProducerCertificateCasting);
                        TextView txtTicket1 = (TextView) findViewById(R.id.ticket1);
                        TextView txtRate1 = (TextView) findViewById(R.id.rate1);
                        TextView txtTicket2 = (TextView) findViewById(R.id.ticket2);
                        TextView txtRate2 = (TextView) findViewById(R.id.rate2);
                        TextView txtTicket3 = (TextView) findViewById(R.id.ticket3);
                        TextView txtRate3 = (TextView) findViewById(R.id.rate3);

                        txtPlayId.setText(PlayId);
                        // The heading, the credits block and the release date go through
                        // Html.fromHtml, so markup in those server values is rendered. Matter, the
                        // ticket names and the rates are shown as plain text.
                        txtPlayTitle.setText(Html.fromHtml(Heading));
                        txtDirectorProducerCertificateCasting.setText(Html.fromHtml("<b>Director : </b>" + Director + "<br>" + "<b>Producer : </b>" +
                                Producer + "<br>" + "<b>Casting : </b>" + Casting + "<br>" + "<b>Writer : </b>" + Writer + "<br>" +
                                "<b>Website : </b>" + Website + "<br>" + "<b>EmailId : </b>" + EmailId + "<br>" + "<b>Theater Name : </b>" + TheaterName + "<br>" +
                                "<b>Theater Address : </b>" + TheaterAddress + "<br>" + "<b>Play Time : </b>" + PlayTime));
                        txtPlayDetails.setText(Matter);
                        txtTicket1.setText(TicketFirst);
                        txtTicket2.setText(TicketSecond);
                        txtTicket3.setText(TicketThird);
                        txtRate1.setText(TicketFirstRate);
                        txtRate2.setText(TicketSecondRate);
                        txtRate3.setText(TicketThirdRate);
                        txtReleaseDate.setText(Html.fromHtml("<b>Release Date : </b>" + PlayDate));

                        ImageView preview = (ImageView) findViewById(R.id.logo_image);
                        // The dialog is dismissed here, before the logo handling, so reaching this
                        // line marks a successful parse. The check at the end then sees it closed
                        // and shows no warning.
                        progress.dismiss();
                        // An empty Logo falls back to a bundled drawable that is looked up by its
                        // resource name. Any other value is treated as an image URL and loaded in
                        // the background.
                        if (Logo.equals("")) {
                            String uri = "drawable/ic_news1";
                            int imageResource = getResources().getIdentifier(uri, null, getPackageName());
                            Drawable res = getResources().getDrawable(imageResource);
                            preview.setImageDrawable(res);
                        } else {
                            new DownloadImageTask((ImageView) findViewById(R.id.logo_image))
                                    .execute(Logo);
                        }

                    }
                }
            } catch (Exception e) {
            }
            // The dialog is still showing only if the code above never reached the dismiss call,
            // whether from no network, a failed read or bad JSON. In all of those cases the user
            // sees the same internet warning.
            if (progress.isShowing()) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Please check your internet connection...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This static helper loads a drawable straight from a URL on the calling thread. Any exception
     * turns into a null return, and "src name" is only the source name passed to createFromStream.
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
     * The Go* methods take a View so they match the signature used for android:onClick handlers in
     * a layout. This one behaves like pressing Back.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean consumed;
        int id = item.getItemId();
        // The search item opens the direct search screen. The profile item goes through
        // displayView with position 1, which opens ProfileActivity, the same as the drawer entry.
        if (id == R.id.action_search) {
            Intent search = new Intent(getApplicationContext(), DirectSearchResultActivity.class);
            startActivity(search);
            consumed = true;

        } else if (id == R.id.profile) {
            displayView(1);
            consumed = true;

        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Positions 0 to 5 each start a separate activity: dashboard, profile, favorites, business
     * registration, feedback and about. Any other position does nothing.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        boolean fragment_transaction = false;
        switch (position) {
            case 0:
                Intent homeintent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(homeintent);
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

        if (fragment_transaction) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * This holds the target view, given at construction, so onPostExecute can set the downloaded
     * bitmap on it from the UI thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL is used. A failed open or decode is logged and leaves the bitmap
         * null.
         */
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

        /**
         * A null result clears the view, which also removes the preview image set from the
         * byteArray extra.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
}
