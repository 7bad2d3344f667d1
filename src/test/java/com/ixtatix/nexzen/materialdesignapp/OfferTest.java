/*
 * Checks the offer and entertainment sections by walking from the dashboard list into each screen,
 * against the shared test server. The tests cover an offer's call, share and favourite actions,
 * the address and more panels it opens, favourites for this device, and play details with their
 * ratings. offerList, tapRow and openOffer build the usual path to an offer. Each of them waits
 * for its list or heading before returning, since all screen data arrives from background
 * requests. Images are compared by the colour of one pixel, read with colourOf for the served
 * image and with colourShown for what an ImageView holds.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtatix.nexzen.materialdesignapp.activity.BusinessItemDetailsActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.DashboardListActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.EntertainmentListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.FavoritesListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.MovieActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.OfferActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.OfferAddressDetails;
import com.ixtatix.nexzen.materialdesignapp.activity.OfferDetailActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.PlayDetailsActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ProfileActivity;

import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferTest extends AppTest {

    @Test
    public void offerSectionShowsAnOfferThatCanBeCalledSharedAndSaved() throws Exception {
        // Opens the first offer listed.
        OfferDetailActivity offer = openOffer(0);
        assertShows(offer, "LED TV festival offer", "Introducer : Sharda Electronics",
                "Offer Valid From : 01-12-2026 to 31-12-2026", "Actual Price : 18000", "Offer Price : 14999",
                "Call : 9822100001", "two years warranty");
        // The logo loads after the details, so the test waits until the shown pixel matches the
        // served one.
        int tv = colourOf("http://media.example/images/offer_tv.png");
        waitUntil(() -> colourShown(offer, R.id.logo_image) == tv);

        // Call starts an activity whose data is a tel: URI built from the introducer's number.
        offer.findViewById(R.id.add_to_call).performClick();
        assertEquals("tel:9822100001", shadowOf(offer).getNextStartedActivity().getDataString());
        // Share starts a chooser, and the real share intent sits in the chooser's EXTRA_INTENT.
        offer.findViewById(R.id.add_to_share).performClick();
        Intent shared = shadowOf(offer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Offer : LED TV festival offer"));

        offer.findViewById(R.id.add_to_fav).performClick();
        waitUntil(() -> "Added to favourate successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap must be refused, and the server must still hold just one favourite row for
        // this device.
        offer.findViewById(R.id.add_to_fav).performClick();
        waitUntil(() -> "Already Added to favourate".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.where("OfferFav", "DeviceId", DEVICE_ID).size());
    }

    @Test
    public void addressAndMoreShowThePassedValuesInTheirPanel() throws Exception {
        OfferDetailActivity offer = openOffer(0);
        int tv = colourOf("http://media.example/images/offer_tv.png");
        waitUntil(() -> colourShown(offer, R.id.logo_image) == tv);
        // Address opens OfferAddressDetails with the introducer's contact fields and no offer
        // details.
        offer.findViewById(R.id.address_details).performClick();
        OfferAddressDetails address = follow(offer, OfferAddressDetails.class);
        assertShows(address, "Offer : LED TV festival offer", "Introducer : Sharda Electronics",
                "Introducer Address : Station Road, Ichalkaranji", "Introducer Phone No : 9822100001",
                "Introducer Email Id : sharda@mail.example", "Website : www.sharda.example");
        // The logo is passed along and shown in the address panel's own logo_image1 view.
        assertEquals(tv, colourShown(address, R.id.logo_image1));
        assertTrue(!texts(address.findViewById(R.id.container_body)).contains("Offer Details"));

        // More reuses the same screen, this time with the offer details and no introducer fields,
        // and its logo goes in logo_image.
        offer.findViewById(R.id.offer_more).performClick();
        OfferAddressDetails more = follow(offer, OfferAddressDetails.class);
        assertShows(more, "Offer : LED TV festival offer", "Offer Details : 32 inch LED TV");
        assertTrue(!texts(more.findViewById(R.id.container_body)).contains("Introducer"));
        assertEquals(tv, colourShown(more, R.id.logo_image));

        // The profile menu item opens ProfileActivity from both the panel and the offer screen.
        shadowOf(more).clickMenuItem(R.id.profile);
        follow(more, ProfileActivity.class);
        shadowOf(offer).clickMenuItem(R.id.profile);
        follow(offer, ProfileActivity.class);
    }

    @Test
    public void offerThatCannotBeLoadedOrPicturedLeavesTheScreenUsable() throws Exception {
        // The logo's address answers with no picture: the one passed from the list stays, and "more" passes it on.
        server.one("Offer", "OfferId", "1").put("Logo", "http://media.example/images/offer_tv.gif");
        OfferDetailActivity offer = openOffer(0);
        // Lets the logo request run its course before more is tapped, so the panel receives
        // whatever logo the offer screen ended with.
        finishBackgroundTasks();
        offer.findViewById(R.id.offer_more).performClick();
        follow(offer, OfferAddressDetails.class);

        // No such offer, then no network: the spinner goes, and call and address wait for details.
        OfferActivity offers = offerList();
        // From here on, every detail request answers with an empty Offers array.
        server.route("getOffersDetails.php", q -> StubServer.reply("Offers", new ArrayList<Object>()));
        // The first pass meets the empty reply. goOffline at its end makes the second pass meet no
        // network instead.
        for (int attempt = 0; attempt < 2; attempt++) {
            OfferDetailActivity empty = follow(tapRow(offers, R.id.offer_list, 1), OfferDetailActivity.class);
            assertNotLoaded();
            empty.findViewById(R.id.add_to_call).performClick();
            empty.findViewById(R.id.address_details).performClick();
            assertNull(shadowOf(empty).getNextStartedActivity());
            goOffline();
        }
    }

    @Test
    public void addressOfAnOfferFromAListedBusinessOpensThatBusiness() throws Exception {
        // The second offer belongs to a business in the directory. Its address therefore opens
        // that business with BusinessId 1 instead of the address panel.
        OfferDetailActivity offer = openOffer(1);
        offer.findViewById(R.id.address_details).performClick();
        Intent next = shadowOf(offer).getNextStartedActivity();
        assertEquals(BusinessItemDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("BusinessId"));
    }

    @Test
    public void favouritesListThisDevicesOffersAndMovies() throws Exception {
        // Saves the third offer as a favourite.
        OfferDetailActivity offer = openOffer(2);
        offer.findViewById(R.id.add_to_fav).performClick();
        waitUntil(() -> "Added to favourate successfully".equals(ShadowToast.getTextOfLatestToast()));
        offer.findViewById(R.id.go_favorites).performClick();
        FavoritesListingActivity favourites = follow(offer, FavoritesListingActivity.class);
        favourites.findViewById(R.id.fav_offers).performClick();
        OfferActivity offers = follow(favourites, OfferActivity.class);
        // The favourite offers list shows exactly the one offer just saved.
        assertEquals("Trends Fashion\n", loaded(offers, R.id.offer_list, R.id.offer_by));

        DashboardListActivity dashboard = start(DashboardListActivity.class);
        ((ListView) dashboard.findViewById(R.id.drawerList)).performItemClick(null, 2, 2);
        // Drawer position 2 opens the favourites screen, this time from the dashboard list.
        favourites = follow(dashboard, FavoritesListingActivity.class);
        favourites.findViewById(R.id.fav_movies).performClick();
        MovieActivity movies = follow(favourites, MovieActivity.class);
        // Only this device's favourite movies appear, in the server's order.
        assertEquals("Zing Zing\nGavran Hero\n", loaded(movies, R.id.movie_list, R.id.movie_title));
    }

    @Test
    public void entertainmentShowsPlaysEventsAndMovies() throws Exception {
        // Position 9 of the section list opens the entertainment screen.
        DashboardListActivity dashboard = start(DashboardListActivity.class);
        ((ListView) dashboard.findViewById(R.id.section_list)).performItemClick(null, 9, 9);
        EntertainmentListingActivity entertainment = follow(dashboard, EntertainmentListingActivity.class);
        assertEquals("Textile Expo 2026\nPanchganga Music Festival\n", loaded(entertainment, R.id.event_list, R.id.item_text));

        // Opens the first play. Its heading, awaited next, marks the end of the details load.
        PlayDetailsActivity play = follow(tapRow(entertainment, R.id.play_list, 0), PlayDetailsActivity.class);
        waitUntil(() -> texts(play.findViewById(R.id.play_heading)).equals("Rangmanch Raja\n"));
        // After the profile screen is opened, the play screen object is still checked, since its
        // views remain.
        shadowOf(play).clickMenuItem(R.id.profile);
        follow(play, ProfileActivity.class);
        // Each ticket class appears as its name with its price on the next line.
        assertShows(play, "Director : Vinay Kale", "Casting : Mohan Patil, Rekha Gore",
                "Theater Name : Ghorpade Natyagruha", "Balcony\n300", "Lower stall\n100", "A veteran actor");
        ImageView logo = (ImageView) play.findViewById(R.id.logo_image);
        // The logo comes from a drawable resource, checked through the shadow's record of the
        // resource id it was made from.
        assertEquals(R.drawable.ic_news1, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // The rating draws star 3 full, star 4 half and star 5 with no drawable.
        assertEquals(R.drawable.star, shadowOf(((ImageView) play.findViewById(R.id.rating_star3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_half, shadowOf(((ImageView) play.findViewById(R.id.rating_star4)).getDrawable()).getCreatedFromResId());
        assertEquals(null, ((ImageView) play.findViewById(R.id.rating_star5)).getDrawable());
        play.findViewById(R.id.add_to_share).performClick();
        Intent shared = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("At Theater : Ghorpade Natyagruha"));

        entertainment.findViewById(R.id.movies).performClick();
        MovieActivity movies = follow(entertainment, MovieActivity.class);
        assertEquals("Zing Zing\nTamasha Raat\nGavran Hero\n", loaded(movies, R.id.movie_list, R.id.movie_title));

        // No such play, then no network: the spinner goes.
        server.route("getPlayDetails.php", q -> StubServer.reply("Play", new ArrayList<Object>()));
        // The same play row, now answered with an empty Play array.
        follow(tapRow(entertainment, R.id.play_list, 0), PlayDetailsActivity.class);
        assertNotLoaded();
        goOffline();
        // Opened again after goOffline, so the screen meets no network.
        follow(tapRow(entertainment, R.id.play_list, 0), PlayDetailsActivity.class);
        assertNotLoaded();
    }

    /** The launcher's offer section, its list, then the row's offer once its details have arrived. */
    private OfferDetailActivity openOffer(int row) throws Exception {
        OfferDetailActivity offer = follow(tapRow(offerList(), R.id.offer_list, row), OfferDetailActivity.class);
        // texts gives at least a newline even for an empty heading, so a length above 1 means the
        // heading holds real text.
        waitUntil(() -> texts(offer.findViewById(R.id.offer_heading)).length() > 1);
        return offer;
    }

    /** The launcher's offer section, once its list is shown. */
    private static OfferActivity offerList() throws Exception {
        // Position 6 of the section list opens the offer section.
        DashboardListActivity dashboard = start(DashboardListActivity.class);
        ((ListView) dashboard.findViewById(R.id.section_list)).performItemClick(null, 6, 6);
        OfferActivity offers = follow(dashboard, OfferActivity.class);
        // The four introducers, in the order the server lists them. Row numbers used by the tests
        // refer to this order.
        assertEquals("Sharda Electronics\nHotel Panchavati\nTrends Fashion\nKolhapur Sweets\n",
                loaded(offers, R.id.offer_list, R.id.offer_by));
        return offers;
    }

    /** Taps a row of a loaded list with the row view the list shows. */
    private static <T extends Activity> T tapRow(T screen, int listId, int row) throws Exception {
        ListView list = (ListView) screen.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null);
        // The row view is built from the adapter and passed with the click, for listeners that
        // read the tapped view rather than only the position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Returns the screen so the call can be passed straight into follow.
        return screen;
    }

    /** The text of one view in each row of a list, once it has loaded. */
    private static String loaded(Activity screen, int listId, int viewId) throws Exception {
        ListView list = (ListView) screen.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null);
        StringBuilder sb = new StringBuilder();
        // Each row is built fresh from the adapter, so rows that would be off screen are counted
        // too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list).findViewById(viewId)));
        }
        return sb.toString();
    }

    /** The colour of the stand-in's (solid) image at this URL. */
    private static int colourOf(String url) throws Exception {
        // Reads the image through the URL's own stream, decodes it and samples pixel (5, 5).
        return BitmapFactory.decodeStream(new URL(url).openStream()).getPixel(5, 5);
    }

    private static int colourShown(Activity screen, int imageViewId) {
        Drawable logo = ((ImageView) screen.findViewById(imageViewId)).getDrawable();
        // No drawable, or one that is not a bitmap, gives 0. A missing image therefore never
        // matches a served colour unless that colour is 0.
        return logo instanceof BitmapDrawable ? ((BitmapDrawable) logo).getBitmap().getPixel(5, 5) : 0;
    }

    private static void assertShows(Activity screen, String... parts) {
        // Only the container_body text is searched. On failure the message shows that whole text
        // next to the missing part.
        String shown = texts(screen.findViewById(R.id.container_body));
        for (String part : parts) {
            assertTrue(part + " not in " + shown, shown.contains(part));
        }
    }
}
