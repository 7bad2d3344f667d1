/*
 * Drives the news and notification screens under Robolectric against the test server inherited
 * from AppTest. The tests cover opening the news section and reading its two lists and a detail
 * page, submitting the Add news form, and running the two polling services. openNews and
 * filledNewsForm reach each starting state by tapping through the real screens instead of
 * launching activities directly, so the navigation is exercised on every path. Replies are awaited
 * with waitUntil, while timed polling is moved on by idling the main looper for set durations, so
 * the order and length of those idle calls follow the services' schedules.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixtatix.nexzen.materialdesignapp.activity.AddPublicNews;
import com.ixtatix.nexzen.materialdesignapp.activity.CommonNotification;
import com.ixtatix.nexzen.materialdesignapp.activity.DashboardActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.FavoritesListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.NewsActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.NewsDetail;
import com.ixtatix.nexzen.materialdesignapp.activity.NotificationListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.NotificationNews;
import com.ixtatix.nexzen.materialdesignapp.activity.OfferDetailActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.MyService;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.OfferService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    /** The news section as the launcher opens it, once both lists are shown. */
    private NewsActivity openNews() throws Exception {
        // Cell 2 of the dashboard grid is the one that starts the news section. No cell view is
        // passed, so the grid's listener gets only the position and id.
        DashboardActivity dashboard = start(DashboardActivity.class);
        ((GridView) dashboard.findViewById(R.id.dashboard_grid)).performItemClick(null, 2, 2);
        final NewsActivity news = follow(dashboard, NewsActivity.class);
        // The two lists fill from separate replies. Waiting until both have adapters keeps callers
        // from reading a list that is still missing.
        waitUntil(() -> list(news, R.id.news_list).getAdapter() != null && list(news, R.id.public_news_list).getAdapter() != null);
        return news;
    }

    private static ListView list(android.app.Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * Builds a fresh row view from the adapter rather than reading the ListView's children, so the
     * row need not be laid out on screen. texts then turns it into one newline-separated string.
     */
    private static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void newsSectionOpensItemWithLogoAndPhotos() throws Exception {
        NewsActivity news = openNews();
        ListView newsList = list(news, R.id.news_list);
        // The main list holds the server's two news items, and row 0 is the first of them.
        assertEquals(2, newsList.getAdapter().getCount());
        assertTrue(row(newsList, 0).contains("Textile expo next week"));
        // texts ends each text with a newline, so the trailing newline pins the whole heading, not
        // just a prefix of it.
        assertTrue(row(list(news, R.id.public_news_list), 0).contains("Tree planting drive\n"));
        // Taps the second item; every detail assertion below is about that item.
        newsList.performItemClick(null, 1, 1);
        final NewsDetail detail = follow(news, NewsDetail.class);
        final LinearLayout photos = (LinearLayout) detail.findViewById(R.id.news_photos);
        // Photos arrive as child views once the photo list loads. Two children means both of the
        // item's photos are in.
        waitUntil(() -> photos.getChildCount() == 2);
        String shown = texts(detail.getWindow().getDecorView());
        // Heading, then city and date, then the start of the matter, each on its own line.
        assertTrue(shown, shown.contains("New flyover opens\nIchalkaranji : 2026-12-10\nThe flyover at Shahu Corner"));
        // The logo is checked by one pixel against the bytes the server returns for the same
        // address, decoded the same way. This shows the right image arrived without comparing
        // whole bitmaps.
        byte[] served = Http.getBytes("http://media.example/images/flyover.png");
        assertEquals(BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(5, 5),
                ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.news_logo)).getDrawable()).getBitmap().getPixel(5, 5));
    }

    /** The Add news form as the news section's menu opens it, with a city, a heading and the matter filled in. */
    private AddPublicNews filledNewsForm() throws Exception {
        NewsActivity news = openNews();
        // The news section's menu item opens the form.
        shadowOf(news).clickMenuItem(R.id.add_news);
        final AddPublicNews add = follow(news, AddPublicNews.class);
        final Spinner city = (Spinner) add.findViewById(R.id.sp_city);
        // The city spinner fills from a reply, and selecting before it has an adapter would select
        // nothing.
        waitUntil(() -> city.getAdapter() != null);
        // Index 1 is the city that the next test finds stored as CityId 2. The one-second idle
        // lets the spinner's posted selection callback run before the text is typed.
        city.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) add.findViewById(R.id.edt_heading)).setText("Road repair");
        ((EditText) add.findViewById(R.id.edt_matter)).setText("Ring road closed & repaired");
        return add;
    }

    @Test
    public void addedNewsIsStoredAndListed() throws Exception {
        final AddPublicNews add = filledNewsForm();
        // Taps save on the form prepared by filledNewsForm.
        add.findViewById(R.id.SaveNews).performClick();
        // The form finishes itself after the reply is handled, so isFinishing marks the end of the
        // save.
        waitUntil(add::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you."));
        // Looks up stored rows by column; the first row with this heading is the one just sent.
        Map<String, String> stored = server.where("News", "NewsHeading", "Road repair").get(0);
        // Joining five columns into one string lets a single assertion show every mismatch. The
        // ampersand in the matter must reach the server intact to match, and DEVICE_ID ties the
        // row to this device.
        assertEquals("Ring road closed & repaired|2|Kolhapur|Y|" + DEVICE_ID, stored.get("NewsMatter") + "|" + stored.get("CityId")
                + "|" + stored.get("NewsCity") + "|" + stored.get("Public") + "|" + stored.get("DeviceId"));
        // A fresh news section must list the new item first among public news, with its heading,
        // matter and city each on its own line.
        assertTrue(row(list(openNews(), R.id.public_news_list), 0).startsWith("Road repair\nRing road closed & repaired\nKolhapur : "));
    }

    @Test
    public void newsThatTheServerRefusesCanBeSentAgain() throws Exception {
        // Replaces the save handler with a reply whose RESULT is Failure.
        server.route("save_public_news.php", q -> StubServer.reply("Result", Collections.singletonList(StubServer.row("RESULT", "Failure"))));
        // Reuses the shared refused-send check with this form, its save button and the message it
        // must show.
        sendRefused(filledNewsForm(), R.id.SaveNews, "News not saved, please try again...");
    }

    @Test
    public void addNewsNeedsHeadingAndMatter() throws Exception {
        // Started directly, without the news section, since only the field checks are under test.
        final AddPublicNews add = start(AddPublicNews.class);
        // Waits for the city list so that the click meets a ready form.
        waitUntil(() -> ((Spinner) add.findViewById(R.id.sp_city)).getAdapter() != null);
        // Both fields are empty here, and each must get its own error.
        add.findViewById(R.id.SaveNews).performClick();
        assertNotNull(((EditText) add.findViewById(R.id.edt_heading)).getError());
        assertNotNull(((EditText) add.findViewById(R.id.edt_matter)).getError());
        assertEquals("Send news\n", texts(add.findViewById(R.id.SaveNews))); // not sent
    }

    @Test
    public void servicesPostEachNewNotificationOnce() throws Exception {
        DashboardActivity launcher = start(DashboardActivity.class);
        // The dashboard asked for both services. Each is built from its own start intent, taken in
        // the order they were started, and given one start command.
        Robolectric.buildService(MyService.class, shadowOf(launcher).getNextStartedService()).create().startCommand(0, 1);
        Robolectric.buildService(OfferService.class, shadowOf(launcher).getNextStartedService()).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // OfferService polls first
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 4); // the four offers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50)); // then MyService
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 8); // + 3 news, 1 notice
        server.insert("Notification", StubServer.row("DeviceId", DEVICE_ID, "Heading", "Bill due", "Matter", "Pay by Friday"), "NotificationId");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // both poll again: only the new one
        // Waiting for at least nine, not exactly nine, lets a repeated post show up as a failure
        // of the exact count below instead of a hung wait.
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() >= 9);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(9, all.size());
        StringBuilder opens = new StringBuilder();
        for (Notification n : all) {
            // Reads each notification's tap intent back from its PendingIntent, which gives the
            // screen it opens and its id extras.
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            opens.append(n.extras.getString(Notification.EXTRA_TITLE)).append('>').append(tap.getComponent().getShortClassName())
                    .append(tap.getStringExtra("NewsId")).append(tap.getStringExtra("OfferId")).append(tap.getStringExtra("NotificationId")).append('\n');
        }
        // Each intent sets only one of the three id extras, and the missing ones append as the
        // text null. Stripping that text leaves lines such as title>screen followed by the id.
        String shown = opens.toString().replace("null", "");
        // The first offer opens the offer detail screen with OfferId 1.
        assertTrue(shown, shown.contains("LED TV festival offer>.activity.OfferDetailActivity1\n"));
        // The inserted notice gets NotificationId 3 and opens CommonNotification.
        assertTrue(shown, shown.contains("Bill due>.activity.CommonNotification3\n"));
        Notification flyover = all.stream()
                .filter(n -> n.extras.getString(Notification.EXTRA_TITLE).equals("New flyover opens")).findFirst().get();
        // Starts NewsDetail from the news notification's own intent, to check it can load the item
        // from that intent alone.
        final NewsDetail detail = start(NewsDetail.class, shadowOf(flyover.contentIntent).getSavedIntent());
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("The flyover at Shahu Corner"));
    }

    @Test
    public void servicesPollAgainAfterAnOutageAndStopWhenDestroyed() throws Exception {
        DashboardActivity launcher = start(DashboardActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the same network can be restored after the outage.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the first poll of each service finds no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ServiceController<MyService> news = Robolectric.buildService(MyService.class,
                shadowOf(launcher).getNextStartedService()).create().startCommand(0, 1);
        ServiceController<OfferService> offers = Robolectric.buildService(OfferService.class,
                shadowOf(launcher).getNextStartedService()).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int seconds : new int[]{11, 55}) { // OfferService, then MyService find no network
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            // The real sleep gives work running off the main thread time to end before the next
            // idle.
            Thread.sleep(1000);
        }
        // Restores the network. The counts below show that both services try again on their next
        // turn.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // OfferService polls again
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55)); // then MyService
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 8);

        // Once both services are destroyed, a new notice plus a full minute of poll time must post
        // nothing.
        news.destroy();
        offers.destroy();
        server.insert("Notification", StubServer.row("DeviceId", DEVICE_ID, "Heading", "Bill due", "Matter", "Pay by Friday"), "NotificationId");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The sleep and the final idle give any stray poll the chance to post before the count is
        // checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void bellListsThisDevicesNotificationsAndOpensEach() throws Exception {
        FavoritesListingActivity screen = start(FavoritesListingActivity.class);
        // The bell button on the favourites screen opens the notification list.
        screen.findViewById(R.id.go_notification).performClick();
        final NotificationListingActivity listing = follow(screen, NotificationListingActivity.class);
        final ListView list = list(listing, R.id.notification_list);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(8, list.getAdapter().getCount()); // 3 news, 4 offers, 1 for every device (not another device's)
        assertTrue(row(list, 0).startsWith("Tree planting drive\n"));
        // Row 0 is a news item, so it opens NotificationNews showing news id 3.
        list.performItemClick(null, 0, 0);
        NotificationNews newsScreen = follow(listing, NotificationNews.class);
        assertEquals("3\n", texts(newsScreen.findViewById(R.id.news_id)));
        // Row 3 is an offer. Its intent is only inspected, not started, and it carries OfferId 1.
        list.performItemClick(null, 3, 3);
        Intent offer = shadowOf(listing).getNextStartedActivity();
        assertEquals(OfferDetailActivity.class.getName() + " 1", offer.getComponent().getClassName() + " " + offer.getStringExtra("OfferId"));
        // The last row is the notice meant for every device, and CommonNotification loads its
        // heading and matter.
        list.performItemClick(null, 7, 7);
        final CommonNotification common = follow(listing, CommonNotification.class);
        waitUntil(() -> texts(common.getWindow().getDecorView()).contains("Water supply cut\nNo water supply in ward 5 on Sunday."));
        // Each tap started exactly one screen, so nothing is left queued.
        assertNull(shadowOf(listing).getNextStartedActivity());
    }
}
