/*
 * Shows either the extra details or the address and contact details of one offer, chosen by the
 * btn_type intent extra, and hosts the navigation drawer. onCreate sets up the toolbar and drawer,
 * then fills the visible section from intent extras, including an optional logo sent as encoded
 * image bytes, and finally loads the profile picture. Drawer taps and the profile menu item both
 * go through displayView, which starts the activity for a given position.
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
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.R;

public class OfferAddressDetails extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener{
	String strofferid,strofferheading,stroffermatter;
	String btn_type;
	private Toolbar mToolbar;
	private FragmentDrawer drawerFragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer_address_details);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// The drawer fragment is looked up from the layout and must exist. setUp ties it to the
		// DrawerLayout and toolbar, and registering this activity as listener routes taps to
		// onDrawerItemSelected.
		drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
		drawerFragment.setDrawerListener(this);

		LinearLayout lay_more =(LinearLayout)findViewById(R.id.lay_more_details);
		LinearLayout lay_address=(LinearLayout)findViewById(R.id.lay_address_details);

		Intent i = getIntent();
		btn_type = i.getStringExtra("btn_type");
		// equals is called on the extra itself, so the launching intent must supply btn_type. Only
		// "More" and "Address" change which section is visible; any other value leaves both
		// sections as the layout defines them.
		if(btn_type.equals("More")){

			lay_address.setVisibility(View.GONE);
			lay_more.setVisibility(View.VISIBLE);


			strofferid = i.getStringExtra("OfferId");
			strofferheading=i.getStringExtra("OfferHeading");
			stroffermatter=i.getStringExtra("OfferMatter");

			TextView txtofferheading = (TextView) findViewById(R.id.offer_heading2);
			TextView txtoffermatter = (TextView) findViewById(R.id.offer_matter2);
			// Html.fromHtml renders the bold label, and the extra text is concatenated into the
			// same markup, so any HTML tags in that text are interpreted as well.
			txtofferheading.setText(Html.fromHtml("<b>Offer : </b>"+strofferheading));
			txtoffermatter.setText(Html.fromHtml("<b>Offer Details : </b>"+stroffermatter));

			// The logo arrives as raw image bytes under the byteArray extra. decodeByteArray
			// returns null for bytes it cannot decode, which leaves the ImageView blank.
			if(getIntent().hasExtra("byteArray")) {
				ImageView previewThumbnail = (ImageView) findViewById(R.id.logo_image);
				Bitmap b = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("byteArray"), 0, getIntent().getByteArrayExtra("byteArray").length);
				previewThumbnail.setImageBitmap(b);
			}
		}

		else if(btn_type.equals("Address")){
			lay_address.setVisibility(View.VISIBLE);
			lay_more.setVisibility(View.GONE);
			// The same offer fields as in the More branch are stored here, while the introducer's
			// contact extras fill the address section instead.
			strofferid = i.getStringExtra("OfferId");
			strofferheading=i.getStringExtra("OfferHeading");
			stroffermatter=i.getStringExtra("OfferMatter");
			String strOfferBy=i.getStringExtra("OfferBy");
			String strintroducer_address=i.getStringExtra("IntroducerAddress");
			String strintroducer_phoneno=i.getStringExtra("IntroducerPhoneNo");
			String str_introducer_email=i.getStringExtra("IntroducerEmailId");
			String str_website=i.getStringExtra("Website");



			TextView txtofferheading = (TextView) findViewById(R.id.txt_offer_heading);
			TextView txt_offerby = (TextView) findViewById(R.id.txt_offer_by);
			TextView txtintroducer_address = (TextView) findViewById(R.id.txt_introducer_address);
			TextView txt_introducer_phoneno = (TextView) findViewById(R.id.txt_introducer_phoneno);
			TextView txt_introducer_email = (TextView) findViewById(R.id.txt_introducer_emailid);
			TextView txt_website = (TextView) findViewById(R.id.txt_website);



			txtofferheading.setText(Html.fromHtml("<b>Offer : </b>" + strofferheading));
			txt_offerby.setText(Html.fromHtml("<b>Introducer : </b>" + strOfferBy));
			txtintroducer_address.setText(Html.fromHtml("<b>Introducer Address : </b>" + strintroducer_address));
			txt_introducer_phoneno.setText(Html.fromHtml("<b>Introducer Phone No : </b>" + strintroducer_phoneno));
			txt_introducer_email.setText(Html.fromHtml("<b>Introducer Email Id : </b>" + str_introducer_email));
			txt_website.setText(Html.fromHtml("<b>Website : </b>" + str_website));

			if(getIntent().hasExtra("byteArray")) {
				// The address section has its own logo view, logo_image1, separate from logo_image
				// in the More section.
				ImageView previewThumbnail = (ImageView) findViewById(R.id.logo_image1);

				Bitmap b = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("byteArray"), 0, getIntent().getByteArrayExtra("byteArray").length);
				previewThumbnail.setImageBitmap(b);
			}
		}

		// The saved profile picture is loaded by name and extension. When none is returned, the
		// layout's default image stays.
		MyProfileImage mpi=new MyProfileImage();
		Bitmap profilebmp = mpi.getImageBitmap(getApplicationContext(), "ProfilePicture", "png");

		ImageView profileImage = (ImageView)findViewById(R.id.profile);
		if(profilebmp != null) {
			profileImage.setImageBitmap(profilebmp);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean b=true;


		// Search opens DirectSearchResultActivity. The profile item reuses drawer position 1, so
		// it opens ProfileActivity the same way a drawer tap does. Every other item returns the
		// superclass result.
		if (id == R.id.action_search) {
			Intent search=new Intent(getApplicationContext(), DirectSearchResultActivity.class);
			startActivity(search);
		}else if (id == R.id.profile) {
			displayView(1);
		}
		else
		{
			b=super.onOptionsItemSelected(item);
		}

		return b;
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}


	/**
	 * Maps a drawer position to a screen: 0 dashboard, 1 profile, 2 favorites, 3 business
	 * registration, 4 feedback, 5 about; any other position starts nothing. Each case starts a new
	 * activity on top of this one rather than changing content here.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		String title = getString(R.string.app_name);

		switch (position) {
			case 0:
				Intent i=new Intent(getApplicationContext(),DashboardActivity.class);
				startActivity(i);
				break;

			case 1:
				Intent profile=new Intent(getApplicationContext(),ProfileActivity.class);
				startActivity(profile);
				break;
			case 2:
				Intent favorites=new Intent(getApplicationContext(),FavoritesListingActivity.class);
				startActivity(favorites);
				break;

			case 3:
				Intent regi=new Intent(getApplicationContext(),BusinessRegiActivity.class);
				startActivity(regi);
				break;
			case 4:
				Intent feedback=new Intent(getApplicationContext(),FeedbackActivity.class);
				startActivity(feedback);
				break;
			case 5:
				Intent about=new Intent(getApplicationContext(),About.class);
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

}
