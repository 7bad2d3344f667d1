/*
 * Builds the app's main dashboard as a scrolling list of sections and turns each tap into a screen
 * launch. Three parallel arrays supply the title, subtitle and icon for each row, and the click
 * handler picks the target activity by row position. Some category rows also pass a numeric id
 * string and the row's icon as PNG bytes to a shared listing screen. Taps in the navigation drawer
 * and the profile menu item both go through displayView. A floating button switches to the grid
 * dashboard, and a saved profile picture replaces the default avatar when one exists.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Implementing the drawer listener lets drawer taps reach onDrawerItemSelected once
 * setDrawerListener(this) has run in onCreate.
 */
public class DashboardListActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    /**
     * The same toolbar becomes the action bar and is also handed to the drawer's setUp, which ties
     * the drawer to it.
     */
    private Toolbar mToolbar;
    /**
     * Found in the inflated layout by its fragment id rather than created here, so the layout must
     * declare it.
     */
    private FragmentDrawer drawerFragment;
    SectionListAdapter SectionList;
    ListView mListView;
    BusinessListingActivity objBussList = new BusinessListingActivity();
    ArrayList<Item> gridArray = new ArrayList<Item>();

    /**
     * Row titles. Index i here, in webdata and in imageId together make up row i, and the click
     * switch in onCreate uses that same index. Reordering or inserting an entry in one array
     * without the others and the switch shifts every later row.
     */
    String[] web = {
            "SELFY/PHOTO COMPETITION",
            "MAHASATTA",
            "NEWS",
            "BUS DEPOT.",
            "INFO/UTILITY",
            "FORTUNE MALL",
            "OFFERS",
            "BUSINESS DIRECTORY",
            "EDUCATION",
            "ENTERTAINMENT",
            "TEXTILE MILLS",
            "CLASSIFIED",
            "RESALE",
            "REWARDS"
    };

    /**
     * Row subtitles, 14 entries to match web and imageId one for one.
     */
    String[] webdata = {
            "My Ichalkaranji App Selfy Completition...",
            "The news paper mahasatta pdf ...",
            "Breking News, Tajya Batamya & Fresh News..",
            "S.T. Time table for ichalkarnaji Bus Depot",
            "City Encyclopedia",
            "Fortune mall located in ichalkaranji...",
            "Best Offers In Ichalkaranji",
            "Business Derectory",
            "School, Colleges and Universities..",
            "Movies, Sports & Dramas..",
            "Textile Mill and Manufacturer",
            "Employment, Sad Demice & Tenders..",
            "Baying & Selling..",
            "Collect Points & Reward.."
    };

    /**
     * Drawable ids for the row icons. Three of these drawables are decoded again in the click
     * handler and sent as image bytes to the listing screen.
     */
    Integer[] imageId = {

            R.drawable.selfy_click,
            R.drawable.mahasatta,
            R.drawable.news,
            R.drawable.bus_ich,
            R.drawable.city,
            R.drawable.fortune_plaza,
            R.drawable.offer,
            R.drawable.atoz,
            R.drawable.edu,
            R.drawable.entertainment,
            R.drawable.textiles,
            R.drawable.job,
            R.drawable.reseller,
            R.drawable.online
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.dashboard_list_activity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar only returns the toolbar-backed bar after setSupportActionBar has
        // run on the line above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        // The adapter receives all three arrays, so its row count and the click positions come
        // from the same data.
        SectionListAdapter adapter = new
                SectionListAdapter(this, web,webdata, imageId);
        mListView = (ListView) findViewById(R.id.section_list);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Position is the row index in the arrays. For example, tapping "NEWS" gives
                // position 2 and opens NewsActivity. Any position without a case starts nothing.
                switch (position) {
                    case 0:
                        Intent selfyintent = new Intent(getApplicationContext(),
                                SelfyActivity.class);
                        startActivity(selfyintent);
                        break;
                    case 1:
                        Intent mahasatta = new Intent(getApplicationContext(),
                                GurukulMitraOldFilesActivity.class);
                        startActivity(mahasatta);
                        break;

                    case 2:
                        Intent News = new Intent(getApplicationContext(),
                                NewsActivity.class);
                        startActivity(News);
                        break;
                    case 3:
                        Intent sttime = new Intent(getApplicationContext(),
                                STTimeTableActivity.class);
                        startActivity(sttime);
                        break;
                    case 4:
                        Intent i = new Intent(getApplicationContext(), SubMenuActivity.class);
                        startActivity(i);
                        break;

                    case 5:
                        // Opens the generic listing screen for one category. The id travels as the
                        // string "42", not an int, so the receiver has to read a string extra.
                        Intent BusinessList1 = new Intent(getApplicationContext(), BusinessListingActivity.class);
                        BusinessList1.putExtra("id", "42");

                        // Decodes the row's drawable, compresses it to PNG into a byte stream and
                        // attaches the bytes under "byteArray", so the listing screen can show the
                        // same image as its header. PNG is lossless, so the quality value of 100
                        // has no effect on the output.
                        Bitmap bitmap_to_send = BitmapFactory.decodeResource(getResources(), R.drawable.fortune_plaza);
                        ByteArrayOutputStream bs = new ByteArrayOutputStream();
                        bitmap_to_send.compress(Bitmap.CompressFormat.PNG, 100, bs);
                        BusinessList1.putExtra("byteArray", bs.toByteArray());
                        startActivity(BusinessList1);
                        break;
                    case 6:
                        Intent offer = new Intent(getApplicationContext(), OfferActivity.class);
                        // The offers screen gets the string "1" under "MyFav".
                        offer.putExtra("MyFav", "1");
                        startActivity(offer);
                        break;
                    case 7:
                        Intent BusinessList = new Intent(getApplicationContext(), BusinessGridActivity.class);
                        startActivity(BusinessList);
                        break;
                    case 8:
                        // Same pattern as position 5, with category id "5" and the education icon.
                        Intent BusinessList2 = new Intent(getApplicationContext(), BusinessListingActivity.class);
                        BusinessList2.putExtra("id", "5");

                        Bitmap bitmap_to_send1 = BitmapFactory.decodeResource(getResources(), R.drawable.edu);
                        ByteArrayOutputStream bs1 = new ByteArrayOutputStream();
                        bitmap_to_send1.compress(Bitmap.CompressFormat.PNG, 100, bs1);
                        BusinessList2.putExtra("byteArray", bs1.toByteArray());
                        startActivity(BusinessList2);
                        break;
                    case 9:
                        Intent Entertainment = new Intent(getApplicationContext(), EntertainmentListingActivity.class);
                        startActivity(Entertainment);
                        break;
                    case 10:
                        // Same pattern again, with id "37" and the textile icon.
                        Intent businesstextile = new Intent(getApplicationContext(), BusinessListingActivity.class);
                        businesstextile.putExtra("id", "37");
                        Bitmap bitmap_to_sendtextile = BitmapFactory.decodeResource(getResources(), R.drawable.textiles);
                        ByteArrayOutputStream bstextile = new ByteArrayOutputStream();
                        bitmap_to_sendtextile.compress(Bitmap.CompressFormat.PNG, 100, bstextile);
                        businesstextile.putExtra("byteArray", bstextile.toByteArray());
                        startActivity(businesstextile);
                        break;
                    case 11:
                        Intent classified = new Intent(getApplicationContext(), ClassifiedListingActivity.class);
                        startActivity(classified);
                        break;
                    case 12:
                        Intent resale = new Intent(getApplicationContext(), RsResaleCategory.class);
                        startActivity(resale);
                        break;
                    case 13:
                        Intent reward = new Intent(getApplicationContext(), RewardActivity.class);
                        startActivity(reward);
                        break;
                }
            }
        });

        // The floating button leaves the list view for the grid-style DashboardActivity.
        ImageButton GridViewBtn = (ImageButton) findViewById(R.id.fab_image_button);
        GridViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Grid = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(Grid);
            }
        });

        /*ProfileImage*/
        MyProfileImage mpi = new MyProfileImage();
        // Looks up a stored image by the name "ProfilePicture" with the extension "png". A null
        // result leaves whatever image the layout already gives the profile view.
        Bitmap profilebmp = mpi.getImageBitmap(getApplicationContext(), "ProfilePicture", "png");
        ImageView profileImage = (ImageView) findViewById(R.id.profile);
        if (profilebmp != null) {
            profileImage.setImageBitmap(profilebmp);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Starts as handled, so only items not matched below fall back to the superclass result.
        boolean handled = true;
        // The settings item is reported as handled even though no screen opens.
        if (id == R.id.action_settings) {
            // settings item is consumed without further action
        } else if (id == R.id.action_search) {
            Intent search = new Intent(getApplicationContext(), DirectSearchResultActivity.class);
            startActivity(search);
        } else if (id == R.id.profile) {
            displayView(1);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // The drawer's position is passed on unchanged, so drawer order must match the cases in
        // displayView.
        displayView(position);
    }

    /**
     * Maps drawer positions 0 to 5 onto activities: home dashboard, profile, favorites, business
     * registration, feedback and about. Any other position falls to default and starts nothing.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        boolean destruct = false;
        switch (position) {

            case 0:
                Intent home = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(home);
                destruct = false;
                break;
            case 1:
                Intent profile = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(profile);
                destruct = false;
                break;
            case 2:
                Intent favorites = new Intent(getApplicationContext(), FavoritesListingActivity.class);
                startActivity(favorites);
                destruct = false;
                break;
            case 3:
                Intent regi = new Intent(getApplicationContext(), BusinessRegiActivity.class);
                startActivity(regi);
                destruct = false;
                break;

            case 4:
                Intent feedback = new Intent(getApplicationContext(), FeedbackActivity.class);
                startActivity(feedback);
                destruct = false;
                break;
            case 5:
                Intent about = new Intent(getApplicationContext(), About.class);
                startActivity(about);
                destruct = false;
                break;

            default:
                break;
        }

        if (destruct) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();

        }

    }

}
