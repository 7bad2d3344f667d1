/*
 * Drives the city-guide screens end to end under Robolectric, reaching each screen from the
 * launcher through a grid cell or drawer row, the way a tap would. The private helpers section and
 * drawer click a position and then pass the launcher and the expected class to the inherited
 * follow to get the opened screen. rows waits for a list's adapter and joins the text of every
 * row, putting a pipe after each, so one assertEquals checks a whole list in order. Tests that use
 * the server rely on the inherited server: routes replace a reply and tables expose what was
 * stored. waitUntil lets background work settle before a check.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtatix.nexzen.materialdesignapp.activity.About;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessSearchResultActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ClassifiedListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.Contact;
import com.ixtatix.nexzen.materialdesignapp.activity.DashboardActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.DatabaseHandler;
import com.ixtatix.nexzen.materialdesignapp.activity.FeedbackActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.GovDeptActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.GurukulMitraOldFilesActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ProfileActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.PublicSectorActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.STTimeTableActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.SelfyActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.SubMenuActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.GetTitleName;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CityTest extends AppTest {

    /** Opens a section from the launcher's grid as a user would. */
    private static <T extends Activity> T section(DashboardActivity dashboard, int cell, Class<T> screen) {
        ((GridView) dashboard.findViewById(R.id.dashboard_grid)).performItemClick(null, cell, cell);
        // The position is also passed as the item id, so a listener that reads either gets the
        // same index. Cell numbers follow the SECTIONS order in DashboardTest, e.g. 11 is
        // ClassifiedListingActivity and 5 is BusinessListingActivity.
        return follow(dashboard, screen);
    }

    /** Opens a row of the launcher's drawer. */
    private static <T extends Activity> T drawer(DashboardActivity dashboard, int row, Class<T> screen) {
        ((ListView) dashboard.findViewById(R.id.drawerList)).performItemClick(null, row, row);
        // Drawer rows follow the order checked in DashboardTest: 1 is the profile, 4 is feedback
        // and 5 is About.
        return follow(dashboard, screen);
    }

    /** The texts of every row of a list, once its adapter is set. */
    private static String rows(Activity a, int listId) throws Exception {
        final ListView list = (ListView) a.findViewById(listId);
        // The adapter can be attached only after loading finishes, so the list is polled until one
        // exists; reading it earlier would dereference null in the loop below.
        waitUntil(() -> list.getAdapter() != null);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with no recycled view and then flattened by texts.
            // Because of the trailing pipe, an empty list gives "" and two rows give "a|b|".
            sb.append(texts(list.getAdapter().getView(i, null, list))).append("|");
        }
        return sb.toString();
    }

    /**
     * The view is cast straight to EditText, so the id must name an editable field; it is used to
     * read back a saved profile.
     */
    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void classifiedsListEmploymentSadDemiseAndTenders() throws Exception {
        // Cell 11 is the classifieds section; its wanted, sad-demise and tender lists are each
        // compared whole, in the order the data arrives.
        ClassifiedListingActivity c = section(start(DashboardActivity.class), 11, ClassifiedListingActivity.class);
        assertEquals("Weaver wanted\n\nExperienced powerloom weaver for night shift. Call 9822100001.\n|"
                + "Accountant wanted\n\nPart-time accountant for a textile trader, Tally required.\n|", rows(c, R.id.wanted_list));
        assertEquals("Shri Ganpati Kumbhar\nIchalkaranji : 2026-12-14\n"
                + "Aged 82, passed away peacefully. Funeral at Panchganga ghat.\n|", rows(c, R.id.sad_demise_list));
        ListView sadDemise = (ListView) c.findViewById(R.id.sad_demise_list);
        // rows compares only visible text, so the map's RecordLogo entry is checked on its own and
        // must stay a String.
        assertTrue(((Map<?, ?>) sadDemise.getAdapter().getItem(0)).get("RecordLogo") instanceof String);
        assertEquals("Road repair, ward 12\nMunicipal Office, Main Road ,  Ichalkaranji\n"
                + "Sealed bids for asphalt repair of ward 12 roads by 31 December.\n|", rows(c, R.id.tender_list));
    }

    @Test
    public void infoSectionShowsGovernmentOfficesAndRepresentatives() throws Exception {
        // Cell 4 opens a submenu whose row 0 leads to government departments and row 1 to the
        // public-sector list; both rows are clicked on the same menu instance.
        SubMenuActivity menu = section(start(DashboardActivity.class), 4, SubMenuActivity.class);
        ListView list = (ListView) menu.findViewById(R.id.city_list);
        list.performItemClick(null, 0, 0);
        GovDeptActivity gov = follow(menu, GovDeptActivity.class);
        // The list is sized to all its rows inside the scroll view, so every row is laid out.
        assertEquals(25, ((ListView) gov.findViewById(R.id.gov_dept_listView)).getChildCount());
        // The list is long, so contains is used instead of equals. The leading pipe pins the match
        // to a whole row, which means this entry must not be the first row.
        assertTrue(rows(gov, R.id.gov_dept_listView).contains("|अग्निशामक\n101\nअग्निशामक\n|"));

        list.performItemClick(null, 1, 1);
        PublicSectorActivity sector = follow(menu, PublicSectorActivity.class);
        String shown = rows(sector, R.id.public_sector_listView);
        // split drops the empty piece after the final pipe, so a length of 10 means exactly ten
        // rows.
        assertEquals(10, shown.split("\\|").length);
        assertTrue(shown.startsWith("Hon. Shri. Chandrakantdada Patil\nPhone Numbers : 0231-2521003,022-22025398\n"));
    }

    @Test
    public void busTimeTableSelfiesAndNewspaperIssues() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class);
        // Cell 3 is the bus timetable; each row shows the departure time and destination, with the
        // route on the next line.
        STTimeTableActivity bus = section(dashboard, 3, STTimeTableActivity.class);
        assertEquals("05:45  Sangli\nVia Jaysingpur\n|06:30  Kolhapur\nVia Hatkanangale\n|07:15  Pune\nVia Kolhapur, Satara\n|",
                rows(bus, R.id.city_list));

        SelfyActivity selfy = section(dashboard, 0, SelfyActivity.class);
        assertEquals("Priya Patil\nTotal Likes : 2\n|Rohan Jadhav\nTotal Likes : 1\n|", rows(selfy, R.id.city_list));

        GurukulMitraOldFilesActivity paper = section(dashboard, 1, GurukulMitraOldFilesActivity.class);
        assertEquals("Mahasatta 15 December\n2026-12-15\n|Mahasatta 14 December\n2026-12-14\n|", rows(paper, R.id.city_list));
        ((ListView) paper.findViewById(R.id.city_list)).performItemClick(null, 1, 1);
        // Tapping the second issue (position 1) starts no in-app screen. It hands the issue to
        // another app through ACTION_VIEW, with the file's address as data and the PDF MIME type.
        Intent view = shadowOf(paper).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://media.example/papers/mahasatta-2026-12-14.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void profileIsSavedAndReadBackWithTheLastKnownLocation() throws Exception {
        // The last known GPS fix is set before the launcher starts, so it is already there when
        // the profile is saved.
        Context app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(16.69);
        here.setLongitude(74.46);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DashboardActivity dashboard = start(DashboardActivity.class);
        ProfileActivity profile = drawer(dashboard, 1, ProfileActivity.class);
        type(profile, R.id.profile_name, "Asha Kulkarni");
        type(profile, R.id.profile_mobile, "9822000008");
        type(profile, R.id.profile_city, "Ichalkaranji");
        profile.findViewById(R.id.save_profile).performClick();
        // A successful save finishes the screen and announces it with a toast.
        assertTrue(profile.isFinishing());
        assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());

        // GetTitleName reads the city back without ProfileActivity, which shows the save is kept
        // beyond that screen.
        assertEquals("Ichalkaranji", new GetTitleName().getTitleCity(app));
        // The listing request carries the name and number (the stand-in's reply is left empty here).
        List<String> sent = new CopyOnWriteArrayList<String>();
        // The route records the two SMS parameters of every listing request and answers with an
        // empty list. A CopyOnWriteArrayList holds them because the handler and the test's polling
        // can reach it from different threads.
        server.route("getBusinessListing.php", q -> {
            sent.add(q.p("NameToSendSMS") + "|" + q.p("MobileNoToSendSMS"));
            return StubServer.reply("BusinessListing", new ArrayList<Object>());
        });
        BusinessListingActivity mall = section(start(DashboardActivity.class), 5, BusinessListingActivity.class);
        ListView subs = (ListView) mall.findViewById(R.id.sub_category_list);
        // Subcategories load before row 0 can be clicked, so the test waits for their adapter
        // first.
        waitUntil(() -> subs.getAdapter() != null);
        subs.performItemClick(null, 0, 0);
        follow(mall, BusinessSearchResultActivity.class);
        // The listing request is sent in the background, so the test waits until the handler has
        // recorded it.
        waitUntil(() -> !sent.isEmpty());
        assertEquals("Asha Kulkarni|9822000008", sent.get(0));
        // The location is kept in the local contacts database; with the fix set above, latitude
        // and longitude read 16.69 and 74.46.
        Contact saved = new DatabaseHandler(app).getAllContacts().get(0);
        assertEquals("16.69,74.46", saved.getLat() + "," + saved.getLong());
        // A new ProfileActivity fills its three fields from the stored profile.
        ProfileActivity again = start(ProfileActivity.class);
        assertEquals("Asha Kulkarni|9822000008|Ichalkaranji", text(again, R.id.profile_name) + "|"
                + text(again, R.id.profile_mobile) + "|" + text(again, R.id.profile_city));
        // Saving again replaces the one stored profile; with no location known it has none.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        type(again, R.id.profile_city, "Sangli");
        again.findViewById(R.id.save_profile).performClick();
        assertEquals("Sangli", new GetTitleName().getTitleCity(app));
        // The count stays 1, so a second save updates the single row instead of inserting another.
        // The cleared fix leaves the latitude stored as "" and not the earlier 16.69.
        assertEquals(1, new DatabaseHandler(app).getAllContacts().size());
        assertEquals("", new DatabaseHandler(app).getAllContacts().get(0).getLat());
    }

    @Test
    public void pickedProfilePictureShowsInTheToolbars() throws Exception {
        // A 40x30 bitmap encoded as PNG gives a distinctive size to look for after the app decodes
        // it.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver returns these PNG bytes when the app opens the picked URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        DashboardActivity dashboard = start(DashboardActivity.class);
        ProfileActivity profile = drawer(dashboard, 1, ProfileActivity.class);
        profile.findViewById(R.id.pick_picture).performClick();
        // The pick button starts a chooser, and the real ACTION_GET_CONTENT request is wrapped
        // inside its EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result is delivered to the chooser's request, as if the user had picked the image.
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Screens started after the pick both show the picture in their toolbar at its full 40x30
        // size, so the choice is kept beyond the profile screen and shared by other screens.
        for (Activity screen : new Activity[]{start(DashboardActivity.class), start(GovDeptActivity.class)}) {
            ImageView toolbarPicture = (ImageView) screen.findViewById(R.id.profile);
            Bitmap shown = ((BitmapDrawable) toolbarPicture.getDrawable()).getBitmap();
            assertEquals("40x30", shown.getWidth() + "x" + shown.getHeight());
        }
    }

    @Test
    public void feedbackIsRequiredThenSentAndAboutShowsTheVersion() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class);
        FeedbackActivity feedback = drawer(dashboard, 4, FeedbackActivity.class);
        type(feedback, R.id.feedback_name, "Asha Kulkarni");
        type(feedback, R.id.feedback_mobile, "9822000008");
        // Text made only of spaces is rejected like empty text: send sets an error on the field
        // and leaves the screen open.
        type(feedback, R.id.feedback_text, "   ");
        feedback.findViewById(R.id.send_feedback).performClick();
        assertEquals("Please write your feedback", ((EditText) feedback.findViewById(R.id.feedback_text)).getError());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.feedback_text, "Please add Pune buses & more");
        feedback.findViewById(R.id.send_feedback).performClick();
        // Sending happens in the background, and the screen finishes only after the server
        // answers.
        waitUntil(feedback::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // The first stored Feedback row holds the three fields; the ampersand reaches the server
        // intact inside the feedback text.
        Map<String, String> held = server.table("Feedback").get(0);
        assertEquals("Asha Kulkarni|9822000008|Please add Pune buses & more",
                held.get("Name") + "|" + held.get("MobileNo") + "|" + held.get("Feedback"));

        About about = drawer(dashboard, 5, About.class);
        // texts flattens the whole content view, so the name and version only need to appear
        // somewhere on the About screen.
        assertTrue(texts(about.findViewById(android.R.id.content)).contains("City Guide\nVersion 1.0\n"));
    }

    @Test
    public void failedFeedbackKeepsTheScreenToTryAgain() throws Exception {
        // Every feedback request is answered with a failure result.
        server.route("save_feedback.php", q -> StubServer.result("Failure"));
        FeedbackActivity feedback = start(FeedbackActivity.class);
        type(feedback, R.id.feedback_text, "Hello");
        feedback.findViewById(R.id.send_feedback).performClick();
        // The button is disabled while the request is pending, so a second tap cannot send again.
        // It is enabled once the failure returns, and the screen stays open with a toast.
        assertFalse(feedback.findViewById(R.id.send_feedback).isEnabled());
        waitUntil(() -> feedback.findViewById(R.id.send_feedback).isEnabled());
        assertFalse(feedback.isFinishing());
        assertEquals("Feedback could not be sent", ShadowToast.getTextOfLatestToast());
    }
}
