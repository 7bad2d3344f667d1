/*
 * Shows a fixed directory of local service contacts in a list under a toolbar and navigation
 * drawer. onCreate builds four parallel string arrays and hands them to GovDeptListItem. It then
 * measures every row and sets the ListView's height to their sum, so the whole list lays out at
 * full length. Drawer picks and the profile menu item go through displayView, which starts one of
 * six activities by position, and a stored profile picture replaces the header image when one
 * loads.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtatix.nexzen.materialdesignapp.R;

/**
 * Registers itself as the drawer listener, so drawer taps land in onDrawerItemSelected.
 */
public class GovDeptActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener{
	private Toolbar mToolbar;
	private FragmentDrawer drawerFragment;
    /**
     * Kept as fields because the height pass below measures rows through the adapter against this
     * list view.
     */
    GovDeptListItem adapter;
    ListView govdept;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, which would otherwise return
		// null.
		setContentView(R.layout.activity_gov_dept);
		// Toolbar
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		// Must come before getSupportActionBar, which returns this toolbar's bar only after this
		// call.
		setSupportActionBar(mToolbar);
		// display toolbar icon
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		drawerFragment = (FragmentDrawer)getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
		drawerFragment.setDrawerListener(this);
        // Each of the four arrays has 25 entries in the same order, so entry i of each array
        // describes the same entry; adding or removing one means editing all four at the same
        // index.
        String[] web = new String[] {
                "आयजीएम हौस्पिटल",
                "निरामय हौस्पिटल",
                "संजीवनी हौस्पिटल",
                "गावभाग पोलिस स्टेशन",
                "शिवाजीनगर पोलीस स्टेशन",
				"हातकणगले रेल्वे स्टेशन",
				"सुरज गॅस एजन्सी",
				"किरण गॅस एजन्सी",
				"श्री गॅस एजन्सी",
				"इचलकरंजी नगरपालिका",
				 "MSEB स्टेशन रोड",
				"MSEB सुंदर बाग",
				"MSEB मुख्य ऑफिस",
				"अग्निशामक",
				 "लायन्स ब्लड बॅंक",
				"आय जी एम अॅम्युलन्स",
				"छाया कॉर्नर रूगवाहिका",
				"शिवगर्जना रूगवाहिका",
				 "वाहतुक नियंत्रण कक्ष",
				"इचलकरंजी बसस्थानक",
				"कोल्हापूर बसस्थानक",
				"मिरज रेल्वे स्टेशन",
				 "घोरपडे नाट्यगृह",
				"सांगली रोड पाण्याची टाकी",
				"पंचगंगा स्मशान भूमी"
        };

        String[] webphone = new String[] {
                "(0230)2420311 / 12",
                "(0230)2437517 /18 /19",
                "(0230)2422963",
                "(0230)2420350",
               "(0230)2432000",
				"(0230)2483320",
				"(0230)2424178",
				"(0230)2426222",
				 "(0230)2425767",
				"(0230)2421451 / 54",
				"(0230)2432019",
				"(0230)2435849",
				 "(0230)2432900",
				"101",
				"(0230)2436130",
				 "(0230)2420311",
				"9823182288",
				"(0230)2431514",
				 "(0230)2432450",
				"(0230)2432202",
				"(0230)2650620",
				"(0233)2222081",
				"(0230)2430322",
				"(0230)2421457",
				"(0230)3091208"
        };
		String[] webaddress = new String[] {
				"आयजीएम हौस्पिटल",
				"निरामय हौस्पिटल",
				"संजीवनी हौस्पिटल",
				"गावभाग पोलिस स्टेशन",
				"शिवाजीनगर पोलीस स्टेशन",
				"हातकणगले रेल्वे स्टेशन",
				"सुरज गॅस एजन्सी",
				"किरण गॅस एजन्सी",
				"श्री गॅस एजन्सी",
				"इचलकरंजी नगरपालिका",
				 "MSEB स्टेशन रोड",
				"MSEB सुंदर बाग",
				"MSEB मुख्य ऑफिस",
				"अग्निशामक",
				 "लायन्स ब्लड बॅंक",
				"आय जी एम अॅम्युलन्स",
				"छाया कॉर्नर रूगवाहिका",
				"शिवगर्जना रूगवाहिका",
				 "वाहतुक नियंत्रण कक्ष",
				"इचलकरंजी बसस्थानक",
				"कोल्हापूर बसस्थानक",
				"मिरज रेल्वे स्टेशन",
				 "घोरपडे नाट्यगृह",
				"सांगली रोड पाण्याची टाकी",
				"पंचगंगा स्मशान भूमी"
		};
		String[] MobileNo = new String[] {
				"(0230)2420311 / 12",
				"(0230)2437517 /18 /19",
				"(0230)2422963",
				"(0230)2420350",
				"(0230)2432000",
				"(0230)2483320",
				"(0230)2424178",
				"(0230)2426222",
				 "(0230)2425767",
				"(0230)2421451 / 54",
				"(0230)2432019",
				"(0230)2435849",
				 "(0230)2432900",
				"101",
				"(0230)2436130",
				 "(0230)2420311",
				"9823182288",
				"(0230)2431514",
				 "(0230)2432450",
				"(0230)2432202",
				"(0230)2650620",
				"(0233)2222081",
				"(0230)2430322",
				"(0230)2421457",
				"(0230)3091208"
		};

        // The adapter receives the arrays in this order: names, phones, addresses, mobile numbers.
        adapter = new GovDeptListItem(this, web, webphone,webaddress,MobileNo);
        govdept = (ListView)findViewById(R.id.gov_dept_listView);
        govdept.setAdapter(adapter);
		// Size the list to the full height of its rows
		if(adapter!= null)
		{
			int numberOfItems = adapter.getCount();

			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++)
			{
				// Asks the adapter for a fresh row view at each position, passing no recycled
				// view.
				View item = adapter.getView(itemPos, null, govdept);
				// Measure specs of 0 mean UNSPECIFIED with no size limit, so each row reports its
				// natural height.
				item.measure(0, 0);
				totalItemsHeight += item.getMeasuredHeight();
			}

			// n rows have n - 1 dividers between them, so 25 rows give 24 divider heights. An
			// empty adapter gives -1 here, a negative divider total.
			int totalDividersHeight = govdept.getDividerHeight() * (numberOfItems - 1);

			ViewGroup.LayoutParams params = govdept.getLayoutParams();

			// Adds 200 pixels on top of the rows and dividers. For example, 25 rows measuring 100
			// px each with 2 px dividers give 2500 + 48 + 200 = 2748 px.
			params.height = totalItemsHeight + totalDividersHeight+200;

			// Writing the params back and requesting layout makes the list adopt the new height on
			// the next layout pass.
			govdept.setLayoutParams(params);

			govdept.requestLayout();
		}
        govdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

            }
        });

		MyProfileImage mpi=new MyProfileImage();
		// Tries to load the stored ProfilePicture png; null means nothing was loaded, and the
		// layout's own image stays.
		Bitmap	profilebmp=mpi.getImageBitmap(getApplicationContext(),"ProfilePicture","png");

		ImageView profileImage=(ImageView)findViewById(R.id.profile);

		if(profilebmp!=null) {
			profileImage.setImageBitmap(profilebmp);

		}
	}

	/**
	 * Public with a single View parameter, the form Android needs for a layout onClick handler; it
	 * behaves like the back key.
	 */
	public void GoBack(View v){
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the inflated search menu appear.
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
			// The profile item reuses drawer position 1, opening the profile screen the same way
			// the drawer does.
			displayView(1);
			return  true;
		}
		else{
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onDrawerItemSelected(View view, int position) {
		displayView(position);
	}

	/**
	 * Positions 0 to 5 start the dashboard, profile, favorites, business registration, feedback
	 * and about screens in that order. For example, position 4 starts FeedbackActivity, and
	 * anything outside 0 to 5 starts nothing.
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

		// Swaps a fragment into container_body only when a case assigned one.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.container_body, fragment);
			fragmentTransaction.commit();
		}
	}


}
