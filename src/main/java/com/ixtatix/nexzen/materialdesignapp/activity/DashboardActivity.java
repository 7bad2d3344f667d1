/*
 * Builds the home screen: the toolbar and navigation drawer, the two notification services, and a
 * grid whose cells come from DashboardListActivity's web and imageId arrays. A grid tap goes to
 * openSection, which maps the position to a screen and adds the extras that screen needs. Drawer
 * rows and the profile menu item go to displayView, and the search item opens
 * DirectSearchResultActivity. The grid, openSection and the list screen must keep their positions
 * in step, since all of them index by the same order.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.MyService;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.OfferService;

import java.util.ArrayList;

/**
 * The launcher: the sections of DashboardListActivity as a grid. Each cell starts the same screen
 * with the same extras as the matching list row; the floating button switches to the list. It
 * starts the notification services.
 */
public class DashboardActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    /**
     * Created only to read its web and imageId arrays, so the grid's titles, icons and order match
     * the list screen.
     */
    private final DashboardListActivity sections = new DashboardListActivity();
    /**
     * Grid items are built once in onCreate; the adapter and getView both read this list.
     */
    private final ArrayList<Item> gridArray = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is not null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        FragmentDrawer drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer is wired to its layout and the toolbar before the listener is set; selections
        // then come back through onDrawerItemSelected.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        // Started on every onCreate; starting a service that is already running just delivers it
        // another start command.
        startService(new Intent(this, MyService.class));
        startService(new Intent(this, OfferService.class));

        // One item per section, pairing imageId[i] with web[i]; both arrays must be the same
        // length.
        for (int i = 0; i < sections.web.length; i++) {
            gridArray.add(new Item(sections.imageId[i], sections.web[i]));
        }
        GridView grid = (GridView) findViewById(R.id.dashboard_grid);
        grid.setAdapter(new ArrayAdapter<Item>(this, R.layout.dashboard_grid_item, gridArray) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses the recycled cell when one is given and inflates a new one only when view
                // is null.
                View cell = view != null ? view : getLayoutInflater().inflate(R.layout.dashboard_grid_item, parent, false);
                ((ImageView) cell.findViewById(R.id.item_image)).setImageResource(gridArray.get(position).getImage());
                ((TextView) cell.findViewById(R.id.item_text)).setText(gridArray.get(position).getTitle());
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Grid positions equal section indexes, so openSection can use them directly.
                openSection(position);
            }
        });

        // The floating button opens the list form of the same sections.
        ImageButton listViewBtn = (ImageButton) findViewById(R.id.fab_image_button);
        listViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), DashboardListActivity.class));
            }
        });

        Bitmap profilebmp = new MyProfileImage().getImageBitmap(getApplicationContext(), "ProfilePicture", "png");
        // With no saved profile picture, the profile view keeps its layout image.
        if (profilebmp != null) {
            ((ImageView) findViewById(R.id.profile)).setImageBitmap(profilebmp);
        }
    }

    /** The screens and extras of DashboardListActivity's rows, by the same positions. */
    private void openSection(int position) {
        // Indexed by the same positions as sections.web, so it must have an entry for every
        // section; BusinessListingActivity appears three times and is told apart by the extras
        // below.
        Class<?>[] screens = {SelfyActivity.class, GurukulMitraOldFilesActivity.class, NewsActivity.class,
                STTimeTableActivity.class, SubMenuActivity.class, BusinessListingActivity.class, OfferActivity.class,
                BusinessGridActivity.class, BusinessListingActivity.class, EntertainmentListingActivity.class,
                BusinessListingActivity.class, ClassifiedListingActivity.class, RsResaleCategory.class,
                RewardActivity.class};
        Intent intent = new Intent(getApplicationContext(), screens[position]);
        // Position 6 opens OfferActivity with MyFav set to 1.
        if (position == 6) {
            intent.putExtra("MyFav", "1");
        } else if (position == 5 || position == 8 || position == 10) {
            // Positions 5, 8 and 10 open BusinessListingActivity, each with its own category id,
            // e.g. position 8 sends 5.
            intent.putExtra("id", position == 5 ? "42" : position == 8 ? "5" : "37");
            // The section's own grid icon becomes the next screen's header: it is decoded from
            // resources, turned into bytes by Http.png and read back there with decodeByteArray.
            Bitmap header = BitmapFactory.decodeResource(getResources(), sections.imageId[position]);
            intent.putExtra("byteArray", Http.png(header));
        }
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search opens DirectSearchResultActivity; the profile item reuses drawer row 1.
        if (id == R.id.action_search) {
            startActivity(new Intent(getApplicationContext(), DirectSearchResultActivity.class));
            return true;
        } else if (id == R.id.profile) {
            displayView(1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /** Drawer rows: Home, Profile, Favourites, Register Business, Feedback, About. */
    private void displayView(int position) {
        // Indexed by drawer position; row 0 starts a new DashboardActivity.
        Class<?>[] screens = {DashboardActivity.class, ProfileActivity.class, FavoritesListingActivity.class,
                BusinessRegiActivity.class, FeedbackActivity.class, About.class};
        // Positions outside the array are ignored rather than thrown on.
        if (position >= 0 && position < screens.length) {
            startActivity(new Intent(getApplicationContext(), screens[position]));
        }
    }
}
