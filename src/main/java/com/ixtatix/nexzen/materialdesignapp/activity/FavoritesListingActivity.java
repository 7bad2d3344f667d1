/*
 * Shows a favorites screen whose three text entries each open a listing activity, with the offers
 * and movies launches tagged by a MyFav extra. It also wires a navigation drawer fragment and a
 * search menu. Drawer picks and the profile menu item both go through displayView, which maps a
 * position to an activity to start. On creation it tries to load a saved profile picture and shows
 * it in the header image when one is found.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * Registers itself as the drawer's listener, so drawer taps arrive in onDrawerItemSelected.
 */
public class FavoritesListingActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener{
	private Toolbar mToolbar;
	private FragmentDrawer drawerFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because every findViewById below returns null until it is.
		setContentView(R.layout.activity_favorites);
		// Toolbar
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		// Installing the toolbar as the action bar is what makes getSupportActionBar non-null on
		// the next line.
		setSupportActionBar(mToolbar);
		// display toolbar icon
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		drawerFragment = (FragmentDrawer)getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		// Hands the drawer its own fragment id, the DrawerLayout and the toolbar so it can bind
		// itself to this screen.
		drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
		drawerFragment.setDrawerListener(this);
		TextView txtfav_business  = (TextView)findViewById(R.id.fav_business);
		TextView txtfav_offers  = (TextView)findViewById(R.id.fav_offers);
		TextView txtfav_movie  = (TextView)findViewById(R.id.fav_movies);

		txtfav_business.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent favbusinesslisting = new Intent(getApplicationContext(),FavBusinessListing.class);
				startActivity(favbusinesslisting);
			}
		});

		txtfav_offers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent offer_activity = new Intent(getApplicationContext(),OfferActivity.class);
				// Only the offers and movies launches carry MyFav set to Yes; the business listing
				// launch uses its own activity and sends no extra.
				offer_activity.putExtra("MyFav","Yes");
				startActivity(offer_activity);
			}
		});
		txtfav_movie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent movie_activity = new Intent(getApplicationContext(),MovieActivity.class);
				movie_activity.putExtra("MyFav","Yes");
				startActivity(movie_activity);
			}
		});


		MyProfileImage mpi=new MyProfileImage();
		// Asks for a stored bitmap named ProfilePicture in png format; a null result means none
		// was loaded.
		Bitmap	profilebmp=mpi.getImageBitmap(getApplicationContext(),"ProfilePicture","png");

		ImageView profileImage=(ImageView)findViewById(R.id.profile);

		// Without a bitmap the view keeps the image the layout gave it.
		if(profilebmp!=null) {
			profileImage.setImageBitmap(profilebmp);

		}
	}
	/**
	 * Public with one View parameter, the signature Android requires for a handler named in a
	 * layout's onClick attribute; this one acts like pressing back.
	 */
	public void GoBack(View v){
		super.onBackPressed();
	}

	public void GoProfile(View v){

		Intent profile = new Intent(getApplicationContext(),ProfileActivity.class);
		startActivity(profile);
	}

	public void GoNotification(View v){
		Intent notification = new Intent(getApplicationContext(),NotificationListingActivity.class);
		startActivity(notification);
	}
	public void GoFavorites(View v){
		// Starts this same activity class again from within itself.
		Intent fav = new Intent(getApplicationContext(),FavoritesListingActivity.class);
		startActivity(fav);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true after inflating makes the search menu visible.
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Take appropriate action for each action item click
		int id = item.getItemId();

		if (id == R.id.action_search){

			Intent search = new Intent(getApplicationContext(),DirectSearchResultActivity.class);
			startActivity(search);
			return true;

		}else if(id == R.id.profile){
			// The profile item reuses drawer position 1, so it opens the profile screen exactly as
			// the drawer does.
			displayView(1);
			return  true;
		}
		else{
			// Unhandled items fall through to the framework, which reports them as not consumed
			// unless it handles them itself.
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}

	/**
	 * Maps drawer positions 0 to 5 to the dashboard, profile, favorites, business registration,
	 * feedback and about screens in that order. For example, position 3 starts
	 * BusinessRegiActivity, and any position outside 0 to 5 starts nothing.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		String title = getString(R.string.app_name);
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
				Intent favorites = new Intent(getApplicationContext(),FavoritesListingActivity.class);
				startActivity(favorites);
				break;
			case 3:
				Intent regi = new Intent(getApplicationContext(),BusinessRegiActivity.class);
				startActivity(regi);
				break;
			case 4:
				Intent feedback = new Intent(getApplicationContext(),FeedbackActivity.class);
				startActivity(feedback);
				break;
			case 5:
				Intent about = new Intent(getApplicationContext(),About.class);
				startActivity(about);
				break;

			default:
				break;
		}

		// Runs only when a case assigned a fragment, swapping it into container_body.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.container_body, fragment);
			fragmentTransaction.commit();
		}
	}



}
