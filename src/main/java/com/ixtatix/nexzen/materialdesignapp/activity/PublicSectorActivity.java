/*
 * Lists a fixed set of public representatives with their phone and address text, using
 * PublicSectorListItem over three parallel arrays, and shows the saved profile picture in the
 * profile image view when there is one. Navigation works the same way as on the other screens:
 * button handlers open profile, notifications and favourites, and menu and drawer clicks go
 * through displayView.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtatix.nexzen.materialdesignapp.R;

public class PublicSectorActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;

    ListView publicsector;

    /**
     * web, webphone and webaddress are parallel: index i of each describes the same entry. All
     * three must keep the same length, ten today, and the same order when entries are added or
     * removed, or rows will pair the wrong text.
     */
    String[] web = {"Hon. Shri. Chandrakantdada Patil", "Hon. Shri. Sanjaykaka Patil", "Hon. Shri. Sudhirdada Gadgil", "Hon. Shri. Suresh D. Khade", "Hon. Dr. Patangrao S. Kadam", "Hon. Shri. Jayantrao R. Patil", "Hon. Shri. Shivajirao Naik", "Hon. Shri. Anilbhau Babar", "Hon. Shri. Vilasrao Jagtap", "Hon. Smt. Sumantai Patil", };

    String[] webphone = {"Phone Numbers : 0231-2521003,022-22025398", "Phone Numbers : 09822804004", "Phone : 9823159959", "Phone : 9870489999", "Phone : 02342- 220871", "Phone : 9423036700", "Phone :  9850509880, 0233- 2222424", "Phone : 9049109999", "Phone : 9822618999", "Phone : 9870033333, 9821593000", };

    String[] webaddress = {"Pune Division Graduate Constituency Under City-SANGLI, Ministry Minister Co-operation, Marketing and Textiles and Public Works (excluding Public Undertakings) Constituency Pune Division Graduate Constituency. Res. Address 759/1/3, Chatrapati Sambhaji Park, Opp Sambhajinagar ST Stand, Kolhapur", "Constituency 44-Sangli Under City - SANGLI, Ministry Member Of Parliment Constituency 44-Sangli Res. Address A/P Chinchani Taluka - Tasgaon Dist - Sangli", "Constituency 282-Sangli Under City - SANGLI, Ministry Member Of The Legislative Assembly Constituency 282-Sangli Res. Address Sangli ", "Constituency 283-Walwa Under City - WALAVA, Ministry Member Of The Legislative Assembly Constituency 285-Palus - Kadegaon Res. Address A/P. Sonsal, Post Shirasgaon, Tal. Kadegaon, Dist.Sangli. ", "Constituency 284-Shirala Under City - शिराळा, Ministry Member Of The Legislative Assembly Constituency 283-Walwa Res. Address A/P. Rajarambapunagar, Sakhrale, Tal.Walwa, Dist.Sangli. ", "Constituency 281-Miraj Under City - मिरज , Ministry Member Of The Legislative Assembly Constituency 284-Shirala Res. Address Tal. Shirala, Dist. Sangli .", "285-Palus - Kadegaon Under City - KADEGAON  Ministry Member Of The Legislative Assembly Constituency 281-Miraj Res. Address \"Pralhad\" appt. Brahmanpuri, Miraj Sangli..", "Constituency 286-Khanapur Under City - आटपाडी, Ministry Member Of The Legislative Assembly Constituency 286-Khanapur Res. Address Tal. Khanapur, Dist.Sangli.", "Constituency 288-Jath Under City - जत, Ministry Member Of The Legislative Assembly Constituency 288-Jath Res. Address A/P.Jat, Tal. Jat, Dist.Sangli .", "287- Tasgaon- Kavathe Mahankal Under City - तासगांव,  Ministry Member Of The Legislative Assembly Constituency 287- Tasgaon- Kavathe Mahankal Res. Address A/P. Anjani, Tal.Tasgaon, Sangli.", };

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, and the toolbar must become the
        // action bar before getSupportActionBar is used.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_sector);



        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer needs both the layout and the toolbar, and the listener is registered so that
        // row clicks come back to onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);


        // The adapter gets the arrays themselves and reads them by row position.
        PublicSectorListItem adapter = new PublicSectorListItem(PublicSectorActivity.this, web, webphone, webaddress);
        publicsector = (ListView) findViewById(R.id.public_sector_listView);
        publicsector.setAdapter(adapter);
        // The listener has an empty body, so tapping a row has no effect.
        publicsector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


        // OnLoad correct the profile picture
        MyProfileImage mpi = new MyProfileImage();
        // When getImageBitmap returns null, the profile view keeps the image from the layout.
        Bitmap profilebmp = mpi.getImageBitmap(getApplicationContext(), "ProfilePicture", "png");
        ImageView profileImage = (ImageView) findViewById(R.id.profile);
        if (profilebmp != null) {
            profileImage.setImageBitmap(profilebmp);
        }

    }
    /**
     * Takes a View so it can serve as a click handler, and goes back the same way the system back
     * button does.
     */
    public void GoBack(View v) {
        super.onBackPressed();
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Returning true makes the inflated search menu visible.
        return true;
    }

    /**
     * Returns true for handled items so the click is consumed. Settings does nothing, search opens
     * DirectSearchResultActivity, profile reuses drawer position 1, and anything else goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement

        if (id == R.id.action_settings) {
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
        // Drawer rows and the profile menu icon share one position mapping.
        displayView(position);
    }

    //function to handle click - Navigation drawer items click event

    private void displayView(int position){
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        // Each known position starts a new activity on top of this one, and unknown positions do
        // nothing. For example, position 0 opens the dashboard and 4 opens feedback.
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

}
