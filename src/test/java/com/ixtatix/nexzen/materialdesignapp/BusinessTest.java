/*
 * Drives the business directory through the app's own screens against the local server. The path
 * runs from the dashboard through the category grid and sub-categories to the listing tabs, then
 * to the details screen with rating, favourites, call, share and website. Direct search is tested
 * as well. Native graphics lets pictures decode to real pixels, and empty TabHost and TabSpec
 * shadows let the framework's own tab code run. Helpers rebuild rows from adapters and wait on
 * visible state, because every screen fills itself from background tasks.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.activity.BusinessGridActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.Contact;
import com.ixtatix.nexzen.materialdesignapp.activity.DatabaseHandler;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessItemDetailsActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessItemRatingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessSearchResultActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.DashboardActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.DirectSearchResultActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.FavBusinessListing;
import com.ixtatix.nexzen.materialdesignapp.activity.FavoritesListingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics makes decoded bitmaps hold real pixels, which the logo colour comparison below
 * needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {BusinessTest.RealTabHost.class, BusinessTest.RealTabSpec.class})
public class BusinessTest extends AppTest {

    /** The framework's TabHost: Robolectric's stand-in re-reports an unchanged tab without end. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Works with RealTabHost: an empty @Implements shadow adds no overrides, so the framework's
    // own TabSpec code runs.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The company names a loaded list shows, in order. */
    private static List<String> names(AdapterView<?> list) throws Exception {
        // Waits for an adapter, then reads every row's heading, including rows not on screen, by
        // building each row from the adapter.
        waitUntil(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.business_heading)).getText().toString());
        }
        return names;
    }

    private static View row(AdapterView<?> list, int position) {
        // A fresh row view each time, independent of which rows the ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(AdapterView<?> list, int position) throws Exception {
        waitUntil(() -> list.getAdapter() != null);
        // Passes a built row view rather than null, and id 0, to listeners that look at the
        // clicked view.
        list.performItemClick(row(list, position), position, 0);
    }

    /** Launcher section 7 (business directory) > category > sub-category: the listing. */
    private BusinessSearchResultActivity browse(int category, int subCategory) throws Exception {
        // Reaches the listing through the same taps a user makes, so every intent extra on the way
        // comes from the app itself.
        BusinessListingActivity subs = subCategories(category);
        tap((ListView) subs.findViewById(R.id.sub_category_list), subCategory);
        return follow(subs, BusinessSearchResultActivity.class);
    }

    private BusinessListingActivity subCategories(int category) throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class);
        ((GridView) dashboard.findViewById(R.id.dashboard_grid)).performItemClick(null, 7, 0);
        BusinessGridActivity grid = follow(dashboard, BusinessGridActivity.class);
        AdapterView<?> categories = (AdapterView<?>) grid.findViewById(R.id.category_grid);
        tap(categories, category);
        // instanceof is false for a missing value, so this checks that the tapped category's logo
        // entry exists and is text.
        assertTrue(((Map<?, ?>) categories.getAdapter().getItem(category)).get("CategoryLogo") instanceof String);
        return follow(grid, BusinessListingActivity.class);
    }

    private BusinessItemDetailsActivity details(int category, int subCategory, int row) throws Exception {
        BusinessSearchResultActivity result = browse(category, subCategory);
        tap((ListView) result.findViewById(R.id.listTopBusiness), row);
        BusinessItemDetailsActivity details = follow(result, BusinessItemDetailsActivity.class);
        // An empty heading means the details request has not answered yet.
        waitUntil(() -> text(details, R.id.company_heading).length() > 0);
        return details;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shows(View image, int drawable) {
        // Drawables loaded from the same resource share one constant state, so comparing constant
        // states treats two loads of one image as equal.
        return ((ImageView) image).getDrawable().getConstantState()
                .equals(image.getContext().getDrawable(drawable).getConstantState());
    }

    private static void waitForToast(String text) throws Exception {
        // The toast comes from a reply handled on a background task, so the latest toast is
        // polled.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void browseListsTopNearMeAndRatingOrderAndGridRowsShowLogos() throws Exception {
        // Changes one business's StarCount in the server data before anything loads, so the later
        // rating-tab check uses the changed value.
        server.one("Business", "BusinessId", "1").put("StarCount", "4");
        BusinessSearchResultActivity result = browse(0, 0);
        ListView top = (ListView) result.findViewById(R.id.listTopBusiness);
        assertEquals(Arrays.asList("Hotel Panchavati", "Spice Garden"), names(top));

        // The floating button loads the listing again; the wait ends when the second row's
        // RecordLogo holds a cached file path.
        result.findViewById(R.id.fab_image_button).performClick();
        waitUntil(() -> ((Map<?, ?>) top.getAdapter().getItem(1)).get("RecordLogo") instanceof String);
        Bitmap shown = ((BitmapDrawable) ((ImageView) row(top, 1).findViewById(R.id.company_image)).getDrawable()).getBitmap();
        Bitmap served = BitmapFactory.decodeStream(new URL("http://media.example/images/spice.png").openStream());
        // Compares one pixel of the shown logo with the served image, allowing a summed RGB
        // difference under 8 for scaling or decoding drift.
        int a = shown.getPixel(10, 10);
        int b = served.getPixel(10, 10);
        assertTrue(Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 8);

        // Simulates a GPS fix and runs the looper so the listing receives it before the Near Me
        // tab opens.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(16.7049);
        here.setLongitude(74.4699);
        shadowOf((LocationManager) result.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        TabHost tabs = (TabHost) result.findViewById(R.id.businesstabhost);
        tabs.setCurrentTab(1);
        ListView nearMe = (ListView) result.findViewById(R.id.listNearMeBusiness);
        assertEquals(Arrays.asList("Spice Garden", "Hotel Panchavati"), names(nearMe));
        // The nearest business shows 0.0 km, so the simulated fix matches its position to one
        // decimal.
        assertEquals("0.0 km", ((TextView) row(nearMe, 0).findViewById(R.id.distance_in_km)).getText().toString());

        // Tab 2 holds the rating order.
        tabs.setCurrentTab(2);
        assertEquals(Arrays.asList("Spice Garden", "Hotel Panchavati"), names((ListView) result.findViewById(R.id.listRatingBusiness)));
    }

    @Test
    public void aListingThatCannotLoadDropsItsSpinnerSurvivesReturnsAndLetsGoAtDestroy() throws Exception {
        BusinessListingActivity subs = subCategories(0);
        ListView list = (ListView) subs.findViewById(R.id.sub_category_list);
        waitUntil(() -> list.getAdapter() != null);
        server.route("getBusinessListing.php", null); // the listing answers 404 Not Found
        tap(list, 0);
        // Built straight from the recorded intent rather than through follow, which keeps the
        // controller for the lifecycle steps below.
        ActivityController<BusinessSearchResultActivity> screen = Robolectric.buildActivity(
                BusinessSearchResultActivity.class, shadowOf(subs).getNextStartedActivity()).setup();
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitUntil(() -> !spinner.isShowing());
        // Leaves the screen and returns to it, through pause, stop, restart, start and resume,
        // after the failed load.
        screen.pause().stop().restart().start().resume();
        TabHost tabs = (TabHost) screen.get().findViewById(R.id.businesstabhost);
        // Switching tabs, including back to one already seen, must never bring the spinner back
        // for good.
        for (int tab : new int[]{2, 0, 2}) {
            tabs.setCurrentTab(tab);
            waitUntil(() -> !spinner.isShowing());
        }
        ListView rating = (ListView) screen.get().findViewById(R.id.listRatingBusiness);
        // The failed load left the rating list without any adapter.
        assertNull(rating.getAdapter());
        server.route("getBusinessListing.php", q -> ""); // an empty answer shows an empty list
        // The floating button retries the load under the new route.
        screen.get().findViewById(R.id.fab_image_button).performClick();
        waitUntil(() -> !spinner.isShowing());
        assertEquals(0, rating.getAdapter().getCount());

        // Starting another load and destroying the screen while it runs must dismiss the spinner
        // and remove every location listener.
        screen.get().findViewById(R.id.fab_image_button).performClick();
        assertTrue(spinner.isShowing());
        screen.pause().stop().destroy();
        assertTrue(!spinner.isShowing() && shadowOf((LocationManager) screen.get()
                .getSystemService(Context.LOCATION_SERVICE)).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void mallEducationAndTextileSectionsOpenTheirCategories() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class);
        // Dashboard positions of the three sections, matched by index to the first sub-category
        // each must list.
        int[] sections = {5, 8, 10};
        String[] subCategories = {"Clothing Shops", "Schools", "Powerloom Mills"};
        for (int i = 0; i < 3; i++) {
            ((GridView) dashboard.findViewById(R.id.dashboard_grid)).performItemClick(null, sections[i], 0);
            BusinessListingActivity subs = follow(dashboard, BusinessListingActivity.class);
            // Passes only if the header's drawable is a BitmapDrawable, so a missing header or any
            // other kind of drawable fails.
            assertTrue(((ImageView) subs.findViewById(R.id.header_image)).getDrawable() instanceof BitmapDrawable);
            ListView list = (ListView) subs.findViewById(R.id.sub_category_list);
            waitUntil(() -> list.getAdapter() != null);
            assertTrue(((Map<?, ?>) list.getAdapter().getItem(0)).get("SubCategoryLogo") instanceof String);
            assertEquals(subCategories[i], ((TextView) row(list, 0).findViewById(R.id.item_text)).getText().toString());
        }
    }

    @Test
    public void nearMeWithoutADeviceFixUsesTheProfileLocation() throws Exception {
        // A profile contact with coordinates and no simulated fix, so Near Me can only measure
        // from the profile's location.
        new DatabaseHandler(RuntimeEnvironment.getApplication())
                .saveContact(new Contact("Asha", "9800000000", "Ichalkaranji", "16.6950", "74.4580"));
        // Sub-category 1 of category 0 lists a different pair of businesses.
        BusinessSearchResultActivity result = browse(0, 1);
        assertEquals(Arrays.asList("Hotel Panchavati", "Sai Lodge"), names((ListView) result.findViewById(R.id.listTopBusiness)));
        ((TabHost) result.findViewById(R.id.businesstabhost)).setCurrentTab(1);
        // Near Me reverses the Top order, which shows that the distances were measured from the
        // profile position.
        assertEquals(Arrays.asList("Sai Lodge", "Hotel Panchavati"), names((ListView) result.findViewById(R.id.listNearMeBusiness)));
    }

    @Test
    public void detailsShowTheBusinessAndHandOnCallShareAndWebsite() throws Exception {
        BusinessItemDetailsActivity details = details(0, 0, 0);
        assertEquals("Hotel Panchavati", text(details, R.id.company_heading));
        assertTrue(text(details, R.id.company_address).contains("Mobile No : 9822000001"));
        assertTrue(text(details, R.id.other_details).contains("Contact Person : Ramesh Patil"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.Isverified1).getVisibility());
        // A 4.5 rating shows four full stars with a half star in fifth place.
        assertEquals(4.5f, ((RatingBar) details.findViewById(R.id.rtbProductRating)).getRating(), 0);
        assertTrue(shows(details.findViewById(R.id.rating_star4), R.drawable.star));
        assertTrue(shows(details.findViewById(R.id.rating_star5), R.drawable.star_half));

        details.findViewById(R.id.add_to_call).performClick();
        // Call starts a tel: URI carrying the business's mobile number.
        assertEquals("tel:9822000001", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.add_to_share).performClick();
        // Share goes through a chooser, so the shared text sits inside the chooser's EXTRA_INTENT.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Company Name : Hotel Panchavati"));
        details.findViewById(R.id.company_website).performClick();
        assertEquals("http://www.panchavati.example", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void favouriteIsSavedOnceAndListedForThisDevice() throws Exception {
        BusinessItemDetailsActivity details = details(2, 0, 0);
        details.findViewById(R.id.add_to_fav).performClick();
        waitForToast("Added to favourate successfully");
        // A second tap on the same business is refused with the already-added toast.
        details.findViewById(R.id.add_to_fav).performClick();
        waitForToast("Already Added to favourate");

        details.findViewById(R.id.go_favorites).performClick();
        FavoritesListingActivity favourites = follow(details, FavoritesListingActivity.class);
        // The favourites are fetched for this device, whose id AppTest fixes, so they include the
        // business just added.
        favourites.findViewById(R.id.fav_business).performClick();
        FavBusinessListing favs = follow(favourites, FavBusinessListing.class);
        ListView list = (ListView) favs.findViewById(R.id.fav_business_list);
        assertEquals(Arrays.asList("Vidya Mandir School"), names(list));
        tap(list, 0);
        // Tapping the favourite opens its details with the same BusinessId.
        assertEquals("5", follow(favs, BusinessItemDetailsActivity.class).getIntent().getStringExtra("BusinessId"));
    }

    @Test
    public void ratingsFromTheBarAndTheRatingScreenChangeTheStars() throws Exception {
        // Rates the second business twice: 1 from the bar on the details screen, then 3 from the
        // separate rating screen.
        BusinessItemDetailsActivity details = details(0, 0, 1);
        ((RatingBar) details.findViewById(R.id.rtbProductRating)).setRating(1);
        details.findViewById(R.id.btnSubmitRating).performClick();
        waitForToast("Thank you for rating...");
        ShadowToast.reset();

        details.findViewById(R.id.add_to_star).performClick();
        BusinessItemRatingActivity rating = follow(details, BusinessItemRatingActivity.class);
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(3);
        rating.findViewById(R.id.btn_rate).performClick();
        waitForToast("Thank you for rating...");
        // The rating screen closes itself after a successful submit.
        assertTrue(rating.isFinishing());

        BusinessSearchResultActivity result = browse(0, 0);
        ListView top = (ListView) result.findViewById(R.id.listTopBusiness);
        // Called only to wait until the listing has loaded.
        names(top);
        View spice = row(top, 1);
        // After both ratings the row reads 2.7, drawn as two full stars, a half third star and an
        // empty fourth.
        assertEquals("2.7 Ratings", ((TextView) spice.findViewById(R.id.txtRatings)).getText().toString());
        assertTrue(shows(spice.findViewById(R.id.rating_star2), R.drawable.star));
        assertTrue(shows(spice.findViewById(R.id.rating_star3), R.drawable.star_half));
        assertNull(((ImageView) spice.findViewById(R.id.rating_star4)).getDrawable());
        tap(top, 1);
        BusinessItemDetailsActivity again = follow(result, BusinessItemDetailsActivity.class);
        waitUntil(() -> text(again, R.id.company_heading).length() > 0);
        // The reopened details screen shows the same half star in third place.
        assertTrue(shows(again.findViewById(R.id.rating_star3), R.drawable.star_half));
    }

    @Test
    public void searchFindsBusinessesByNameAndRefusesAnEmptyText() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class);
        shadowOf(dashboard).clickMenuItem(R.id.action_search);
        DirectSearchResultActivity search = follow(dashboard, DirectSearchResultActivity.class);
        EditText field = (EditText) search.findViewById(R.id.search_text);
        ListView list = (ListView) search.findViewById(R.id.search_result_list);

        // Tapping search with an empty field sets the field's error text.
        search.findViewById(R.id.search_button).performClick();
        assertEquals("Please enter a business name", field.getError().toString());
        // A partial lowercase word is enough to match exactly one business.
        field.setText("college");
        search.findViewById(R.id.search_button).performClick();
        assertEquals(Arrays.asList("DKTE College"), names(list));
        tap(list, 0);
        // The search result opens the details for the same BusinessId.
        assertEquals("6", follow(search, BusinessItemDetailsActivity.class).getIntent().getStringExtra("BusinessId"));
    }
}
