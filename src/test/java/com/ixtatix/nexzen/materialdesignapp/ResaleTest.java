/*
 * Drives the resale section end to end through Robolectric. openResale taps the launcher grid,
 * builds the category list from the intent that tap started, and waits for its rows. The tests
 * then filter by category, sort through a result sent back from the filter screen, open a row's
 * detail screen, and post an ad through the form and the photo step. Expected titles and counts
 * assume the server's Resale table starts with four rows in each test. Some tests reroute an
 * endpoint so the server refuses a post or returns nothing. titles and chooseCategories are shared
 * by several tests to read list rows and to set the post form's spinners.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.activity.DashboardActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ProfileActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ResaleDetailActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ResaleFilterActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.RsResaleAdPost;
import com.ixtatix.nexzen.materialdesignapp.activity.RsResaleCategory;
import com.ixtatix.nexzen.materialdesignapp.activity.RsSelectPhotoToPost;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * start, follow, type, texts, waitUntil and the server field are not declared or imported here, so
 * they come from AppTest or above.
 */
public class ResaleTest extends AppTest {

    /** Cell 12 of the launcher grid, as a user taps it; the list shown once loaded. */
    private ActivityController<RsResaleCategory> openResale() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class);
        ((GridView) dashboard.findViewById(R.id.dashboard_grid)).performItemClick(null, 12, 12);
        // Robolectric records a started intent instead of launching it, so the test checks the
        // intent's target and builds the activity itself.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RsResaleCategory.class.getName(), next.getComponent().getClassName());
        // setup runs the whole create, start, resume and visible sequence, so the list screen
        // begins loading as it would on a device.
        ActivityController<RsResaleCategory> c = Robolectric.buildActivity(RsResaleCategory.class, next).setup();
        ListView list = (ListView) c.get().findViewById(R.id.resale_list);
        // A non-null adapter is taken as the rows having arrived, so callers read titles without
        // waiting again.
        waitUntil(() -> list.getAdapter() != null);
        return c;
    }

    /**
     * Collects the Title value of each row map in adapter order; four rows give a four-element
     * list. It throws a ClassCastException if a row is not a Map, and fails on a list that has no
     * adapter yet.
     */
    private static List<Object> titles(ListView list) {
        List<Object> t = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) t.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("Title"));
        return t;
    }

    @Test
    public void sectionListsAdsNarrowedByChosenCategory() throws Exception {
        RsResaleCategory resale = openResale().get();
        ListView list = (ListView) resale.findViewById(R.id.resale_list);
        // These are the four rows the table starts with, in the order the unfiltered list returns
        // them.
        assertEquals(Arrays.asList("Three seat sofa", "Redmi Note 12", "LED TV 32 inch", "Hero Splendor 2019"), titles(list));
        Spinner category = (Spinner) resale.findViewById(R.id.resale_category);
        // The category spinner loads separately from the list, so the selection waits until it has
        // an adapter.
        waitUntil(() -> category.getAdapter() != null);
        category.setSelection(2);
        // The count dropping to 2 is the only sign that the list reloaded for the chosen category.
        // Asserting at once would read the old rows.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Redmi Note 12", "LED TV 32 inch"), titles(list));
        // A row's CategorySubCategory joins the category and sub category with " > ".
        assertEquals("Electronics > Televisions", ((Map<?, ?>) list.getAdapter().getItem(1)).get("CategorySubCategory"));
    }

    @Test
    public void sortChoiceReloadsListInThatOrder() throws Exception {
        ActivityController<RsResaleCategory> c = openResale();
        RsResaleCategory resale = c.get();
        // The sort button starts the filter screen for a result, which the shadow records together
        // with its request.
        resale.findViewById(R.id.resale_sort).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(resale).getNextStartedActivityForResult();
        // Starting the filter screen with the very intent that was asked for carries over any
        // extras the list put in it.
        ResaleFilterActivity filter = start(ResaleFilterActivity.class, asked.intent);
        filter.findViewById(R.id.pricelowertohigher).performClick();
        // One tap on a sort choice both sets the result and finishes the filter screen.
        assertTrue(filter.isFinishing());
        // The list is paused while the result is delivered and resumed after, as on a device,
        // where a result arrives while the caller is paused; the resume is what lets the list
        // reload.
        c.pause();
        shadowOf(resale).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        c.resume();
        ListView list = (ListView) resale.findViewById(R.id.resale_list);
        // Compared as numbers: 7500 before 9000 before 12000.
        waitUntil(() -> titles(list).equals(Arrays.asList("LED TV 32 inch", "Redmi Note 12", "Three seat sofa", "Hero Splendor 2019")));
    }

    @Test
    public void rowOpensDetailWithEveryFieldAndCallAndShare() throws Exception {
        RsResaleCategory resale = openResale().get();
        ((ListView) resale.findViewById(R.id.resale_list)).performItemClick(null, 1, 1);
        // Row 1 is the second of the four starting rows, and every value checked below belongs to
        // it.
        ResaleDetailActivity detail = follow(resale, ResaleDetailActivity.class);
        TextView address = (TextView) detail.findViewById(R.id.saler_address);
        // The address is the first text to fill once the seller details load, so it marks the data
        // as arrived.
        waitUntil(() -> address.getText().length() > 0);
        assertEquals("Address : Rajarampuri, Kolhapur", address.getText().toString());
        // The purchase date, warranty and papers lines are joined by newlines into one text.
        assertEquals("Product Purchase date : 2025-01-15\nProduct is in waranty period\nProduct papers available",
                ((TextView) detail.findViewById(R.id.other_details)).getText().toString());
        // Every shown text is gathered from the detail's body so that each field can be looked up
        // whatever its layout position.
        String shown = texts(detail.findViewById(R.id.container_body));
        // The labels are written as the screen prints them, including the double space before the
        // colon in Price and Details.
        for (String s : new String[]{"2", "Redmi Note 12", "Listed in - Electronics>Mobile Phones", "Date : 2026-12-05",
                "Price  : 9000", "Seller Name : Priya Shah", "Mobile No : 9823000002", "Email Id : priya@mail.example",
                "Details  : With charger and cover"}) {
            // Adding the newline makes each value match a whole shown text rather than a prefix of
            // a longer one, and the message prints everything that was shown.
            assertTrue(shown, shown.contains(s + "\n"));
        }
        // The logo must be the downloaded image. The bytes the server serves for the ad's image
        // URL are decoded again here, and their pixel (3, 3) must equal the one shown.
        Bitmap logo = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.logo_image)).getDrawable()).getBitmap();
        byte[] served = Http.getBytes("http://media.example/images/redmi.png");
        assertEquals(BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(3, 3), logo.getPixel(3, 3));

        detail.findViewById(R.id.add_to_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // Call opens the dialler with the seller's number as a tel: URI rather than placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9823000002", dial.getDataString());
        detail.findViewById(R.id.add_to_share).performClick();
        // Share starts a chooser, so the send intent is read from the chooser's EXTRA_INTENT
        // extra.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Product : Redmi Note 12\nProduct Price : 9000"));
        shadowOf(detail).clickMenuItem(R.id.profile);
        follow(detail, ProfileActivity.class);

        // No such ad, then no network: the spinner goes.
        server.route("getSalerDetails.php", q -> StubServer.reply("Resale", new ArrayList<Object>()));
        ((ListView) resale.findViewById(R.id.resale_list)).performItemClick(null, 1, 1);
        // The same row is opened each time, so only the server's reply differs between the tries.
        follow(resale, ResaleDetailActivity.class);
        assertNotLoaded();
        // After the empty reply, the next try runs with no network and must end the same way.
        goOffline();
        ((ListView) resale.findViewById(R.id.resale_list)).performItemClick(null, 1, 1);
        follow(resale, ResaleDetailActivity.class);
        assertNotLoaded();
    }

    /** The post form once its categories, Electronics > Mobile Phones > Smartphones and cities are chosen. */
    private static RsResaleAdPost chooseCategories(RsResaleAdPost post) throws Exception {
        Spinner category = (Spinner) post.findViewById(R.id.sp_business_category);
        Spinner sub = (Spinner) post.findViewById(R.id.sp_business_sub_category);
        Spinner subsub = (Spinner) post.findViewById(R.id.sp_business_sub_sub_category);
        Spinner city = (Spinner) post.findViewById(R.id.sp_city);
        // The category and city spinners load independently, and a selection made before an
        // adapter exists has nothing to select.
        waitUntil(() -> category.getAdapter() != null && city.getAdapter() != null);
        category.setSelection(1);
        // The sub and sub-sub lists load one after the other once the category changes. Checking
        // the first item, not just for an adapter, skips a list left over from before.
        waitUntil(() -> sub.getAdapter() != null && sub.getCount() > 0 && sub.getAdapter().getItem(0).equals("Mobile Phones"));
        waitUntil(() -> subsub.getAdapter() != null && subsub.getCount() > 0 && subsub.getAdapter().getItem(0).equals("Smartphones"));
        city.setSelection(1);
        // Draining the main looper delivers the pending city selection before the caller types or
        // submits.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return post;
    }

    @Test
    public void postedAdWithPhotoShowsInListAndDetail() throws Exception {
        ActivityController<RsResaleCategory> c = openResale();
        c.get().findViewById(R.id.resale_post_ad).performClick();
        RsResaleAdPost post = chooseCategories(follow(c.get(), RsResaleAdPost.class));
        type(post, R.id.edt_title, "Samsung M31");
        type(post, R.id.edt_name, "Kiran Patil");
        type(post, R.id.edt_mobileno, "9823000009");
        type(post, R.id.edt_price, "6500");
        type(post, R.id.edt_address, "Kabnoor, Ichalkaranji");
        type(post, R.id.edt_purchase_date, "2023-02-14");
        ((CheckBox) post.findViewById(R.id.chk_with_paper)).setChecked(true);
        // Next sends the ad in the background, and the photo screen starts only after the reply,
        // hence the wait.
        post.findViewById(R.id.next_button).performClick();
        waitUntil(() -> shadowOf(post).peekNextStartedActivity() != null);
        RsSelectPhotoToPost photo = follow(post, RsSelectPhotoToPost.class);
        // The new ad's id, 5 after the four starting rows, reaches the photo screen as a String
        // extra.
        assertEquals("5", photo.getIntent().getStringExtra("SalerId"));

        // The pixel value given here is what the list and detail checks below expect to find in
        // the stored image.
        pickAndUpload(photo, 0xff336699);

        // Pausing and resuming the list screen makes it reload, now with five rows.
        c.pause();
        c.resume();
        ListView list = (ListView) c.get().findViewById(R.id.resale_list);
        waitUntil(() -> list.getAdapter().getCount() == 5);
        // The new row is found by its title because this test does not fix its position in the
        // list.
        int row = titles(list).indexOf("Samsung M31");
        Map<?, ?> shown = (Map<?, ?>) list.getAdapter().getItem(row);
        assertEquals("Electronics > Mobile Phones", shown.get("CategorySubCategory"));
        // The list formats the price with an "Rs." prefix and a "/-" suffix.
        assertEquals("Rs.6500/-", shown.get("Price"));
        // RecordLogo holds a local file path, and decoding that file shows the uploaded picture
        // was saved for the list.
        assertEquals(0xff336699, BitmapFactory.decodeFile((String) shown.get("RecordLogo")).getPixel(1, 1));

        list.performItemClick(null, row, row);
        ResaleDetailActivity detail = follow(c.get(), ResaleDetailActivity.class);
        TextView address = (TextView) detail.findViewById(R.id.saler_address);
        waitUntil(() -> address.getText().length() > 0);
        assertEquals("Address : Kabnoor, Ichalkaranji", address.getText().toString());
        // With no warranty line the middle line stays empty, which gives two newlines in a row.
        assertEquals("Product Purchase date : 2023-02-14\n\nProduct papers available",
                ((TextView) detail.findViewById(R.id.other_details)).getText().toString());
        ImageView logo = (ImageView) detail.findViewById(R.id.logo_image);
        // The detail logo may show another image first, so the test waits for the uploaded pixel.
        waitUntil(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(1, 1) == 0xff336699);
    }

    @Test
    public void postAfterAnotherSubCategoryThatTheServerRefusesCanBeSentAgain() throws Exception {
        // The route handler may run off the test thread, so the list used must allow one thread to
        // add while another reads.
        List<String> sent = new CopyOnWriteArrayList<String>();
        // Every post is recorded as SubCategoryId|SubSubCategoryId and refused with Failure.
        server.route("resale_post_add.php", q -> {
            sent.add(q.p("SubCategoryId") + "|" + q.p("SubSubCategoryId"));
            return "Failure";
        });
        RsResaleAdPost post = chooseCategories(start(RsResaleAdPost.class));
        Spinner sub = (Spinner) post.findViewById(R.id.sp_business_sub_category);
        Spinner subsub = (Spinner) post.findViewById(R.id.sp_business_sub_sub_category);
        // The lists still reloading and the choices they report come first; then another sub category is taken.
        for (int round = 0; round < 3; round++) {
            // A finished task may start another, so one round of draining may not finish the
            // chain.
            finishBackgroundTasks();
        }
        // Sub category position 1 has no sub-sub categories. The form must therefore send 0 for
        // that id, not the id chosen earlier.
        sub.setSelection(1);
        waitUntil(() -> subsub.getCount() == 0);
        type(post, R.id.edt_title, "Sony Bravia");
        type(post, R.id.edt_name, "Kiran Patil");
        type(post, R.id.edt_mobileno, "9823000009");
        type(post, R.id.edt_price, "8000");
        sendRefused(post, R.id.next_button, "Ad not posted, please try again...");
        // Exactly one post was sent, with sub category 22 and sub-sub 0. A sub-sub id left over
        // from the earlier choice would show up here.
        assertEquals(Arrays.asList("22|0"), sent);
        // After a refusal the form stays open and its menu still works.
        shadowOf(post).clickMenuItem(R.id.profile);
        follow(post, ProfileActivity.class);
    }

    @Test
    public void postRefusesMissingTitleAndSendsNothing() throws Exception {
        RsResaleAdPost post = chooseCategories(start(RsResaleAdPost.class));
        type(post, R.id.edt_name, "Kiran Patil");
        type(post, R.id.edt_mobileno, "9823000009");
        type(post, R.id.edt_price, "6500");
        // Only the title is left empty, so that is the only field that can be flagged.
        post.findViewById(R.id.next_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Title Compulsary", ((EditText) post.findViewById(R.id.edt_title)).getError().toString());
        assertNull(((EditText) post.findViewById(R.id.edt_price)).getError());
        // The table still holds only its four starting rows, so nothing was posted.
        assertEquals(4, server.table("Resale").size());
        // No photo screen was started either.
        assertNull(shadowOf(post).getNextStartedActivity());
    }
}
