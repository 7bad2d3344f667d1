/*
 * Tests the business details screen end to end against the local server. It covers opening the
 * screen by BusinessId, every screen its buttons start, the product list and product page, and the
 * owner's photo upload. It also checks what happens when a load fails or the screen is destroyed
 * while loading. Helpers wait on visible state rather than fixed delays because the screens fill
 * themselves from background tasks.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.activity.BusinessItemDetailsActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessItemMap;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessItemReviewActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessProductsActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.Contact;
import com.ixtatix.nexzen.materialdesignapp.activity.DatabaseHandler;
import com.ixtatix.nexzen.materialdesignapp.activity.ListedOtherCategories;
import com.ixtatix.nexzen.materialdesignapp.activity.MoreBusinessDetails;
import com.ixtatix.nexzen.materialdesignapp.activity.ProductDetails;
import com.ixtatix.nexzen.materialdesignapp.activity.ProfileActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.UploadBusinessPhoto;
import com.ixtatix.nexzen.materialdesignapp.activity.WorkingHolidaysDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessDetailTest extends AppTest {

    /** The details screen of a business, as the listing opens it, once its data has arrived. */
    private static BusinessItemDetailsActivity details(String businessId) throws Exception {
        // Opened the way the listing opens it, with only the BusinessId extra.
        final BusinessItemDetailsActivity details = start(BusinessItemDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessItemDetailsActivity.class).putExtra("BusinessId", businessId));
        // The business_id view showing the requested id is the sign that the details have loaded.
        waitUntil(() -> ((TextView) details.findViewById(R.id.business_id)).getText().toString().equals(businessId));
        return details;
    }

    /** Taps the visible button with this text and starts the screen it asked for. */
    private static <T extends Activity> T tap(Activity from, String text, Class<T> expected) {
        ArrayList<View> found = new ArrayList<View>();
        // Searches the whole window and taps the first match; if nothing matches, get(0) throws
        // IndexOutOfBoundsException.
        from.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return follow(from, expected);
    }

    private static ListView loaded(Activity screen, int listId) throws Exception {
        final ListView list = (ListView) screen.findViewById(listId);
        // A list counts as loaded once any adapter is set, even an empty one.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static ImageView image(ListView list, int position, int imageId) {
        // Builds a fresh row from the adapter instead of reading the ListView's children, which
        // need not be laid out.
        return (ImageView) list.getAdapter().getView(position, null, list).findViewById(imageId);
    }

    @Test
    public void detailsOpenEachScreenWithTheBusinessData() throws Exception {
        BusinessItemDetailsActivity details = details("1");

        details.findViewById(R.id.company_address).performClick();
        BusinessItemMap map = follow(details, BusinessItemMap.class);
        assertEquals("Main Road, Ichalkaranji", ((TextView) map.findViewById(R.id.map_address)).getText().toString());
        map.findViewById(R.id.open_map).performClick();
        // The address goes URL-encoded into a geo query, with spaces as %20 and the comma as %2C.
        assertEquals(Uri.parse("geo:0,0?q=Main%20Road%2C%20Ichalkaranji"), shadowOf(map).getNextStartedActivity().getData());

        ListView reviews = loaded(tap(details, "Reviews", BusinessItemReviewActivity.class), R.id.review_list);
        assertEquals(2, reviews.getAdapter().getCount());
        assertTrue(texts(reviews.getAdapter().getView(1, null, reviews)).contains("Meera Kulkarni"));
        // 4 stars: the fourth full, the fifth none
        assertEquals(R.drawable.star, shadowOf(image(reviews, 1, R.id.rating_star4).getDrawable()).getCreatedFromResId());
        // An unfilled star has no drawable at all rather than an empty-star image.
        assertNull(image(reviews, 1, R.id.rating_star5).getDrawable());

        BusinessMorePhotos photos = tap(details, "Photos", BusinessMorePhotos.class);
        ListView photoList = loaded(photos, R.id.photo_list);
        assertEquals(2, photoList.getAdapter().getCount());
        // Both the second photo and the header logo must have loaded into their ImageViews, not
        // just into the row data.
        assertNotNull(image(photoList, 1, R.id.business_photo).getDrawable());
        assertNotNull(((ImageView) photos.findViewById(R.id.business_logo)).getDrawable());

        // Reading all the text under the content view keeps the checks independent of which
        // TextView holds which value.
        String hours = texts(tap(details, "Working hours", WorkingHolidaysDetails.class).findViewById(android.R.id.content));
        assertTrue(hours, hours.contains("Hotel Panchavati") && hours.contains("9 AM to 9 PM") && hours.contains("Monday"));
        assertTrue(texts(tap(details, "Also listed in", ListedOtherCategories.class).findViewById(android.R.id.content))
                .contains("Lodging"));
        String more = texts(tap(details, "More details", MoreBusinessDetails.class).findViewById(android.R.id.content));
        assertTrue(more, more.contains("Ramesh Patil") && more.contains("panchavati@mail.example"));

        details.findViewById(R.id.view_products).performClick();
        BusinessProductsActivity products = follow(details, BusinessProductsActivity.class);
        ListView list = loaded(products, R.id.product_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Family Pack"));
        assertNotNull(image(list, 1, R.id.item_image).getDrawable());
        // Position 1, the second product, is the one opened and checked below.
        list.performItemClick(null, 1, 1);
        final ProductDetails product = follow(products, ProductDetails.class);
        final ImageView picture = (ImageView) product.findViewById(R.id.product_image);
        // Waiting for the picture to appear ensures the product request has answered before the
        // texts are read.
        waitUntil(() -> picture.getDrawable() != null);
        assertEquals("Family Pack", ((TextView) product.findViewById(R.id.p_heading)).getText().toString());
        assertEquals("Biryani for four with raita and papad",
                ((TextView) product.findViewById(R.id.p_matter)).getText().toString());
        // The profile menu item also works from the product page.
        shadowOf(product).clickMenuItem(R.id.profile);
        follow(product, ProfileActivity.class);

        // No such product, then no network: the spinner goes.
        server.route("getProductDetails.php", q -> StubServer.reply("ProductDetails", new ArrayList<Object>()));
        // Tapping the same row again opens a new ProductDetails, which loads under the new route.
        list.performItemClick(null, 1, 1);
        follow(products, ProductDetails.class);
        assertNotLoaded();
        // Offline, the screen cannot even make the request, yet it must end the same way as when
        // no product is found.
        goOffline();
        list.performItemClick(null, 1, 1);
        follow(products, ProductDetails.class);
        assertNotLoaded();
    }

    @Test
    public void detailsTurnedOrUnableToLoadDropTheSpinnerAndTheCallIconDoesNothing() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BusinessItemDetailsActivity.class).putExtra("BusinessId", "1");
        // Only created, never resumed, so the spinner is still showing while the load is pending.
        ActivityController<BusinessItemDetailsActivity> turned = Robolectric.buildActivity(BusinessItemDetailsActivity.class, open).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the screen in the middle of the load must dismiss the spinner.
        turned.destroy();
        assertFalse(loading.isShowing());

        // Routing getBusinessDetails.php to null makes the server answer 404 Not Found.
        server.route("getBusinessDetails.php", null);
        BusinessItemDetailsActivity details = start(BusinessItemDetailsActivity.class, open);
        // Read right after start, so this is the second screen's spinner.
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitUntil(() -> !spinner.isShowing());
        details.findViewById(R.id.add_to_call).performClick();
        // With no details loaded there is no number, so tapping call starts nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void ownerUploadsAPhotoThatThenShowsAmongTheBusinessPhotos() throws Exception {
        // Only the saved profile contact differs from the next test, so it alone decides whether
        // the upload button shows for business 7.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).saveContact(
                new Contact("Mahesh Kumbhar", "9822000007", "Ichalkaranji", "", ""));
        BusinessItemDetailsActivity details = details("7");
        View button = details.findViewById(R.id.upload_business_photo);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        UploadBusinessPhoto upload = follow(details, UploadBusinessPhoto.class);

        // Goes through the real UploadBusinessPhoto flow and returns once that screen closes.
        pickAndUpload(upload, 0xffffcc00);
        assertEquals("Photo uploaded", ShadowToast.getTextOfLatestToast());

        ListView list = loaded(tap(details, "Photos", BusinessMorePhotos.class), R.id.photo_list);
        // The photo list is fetched again from the server, so the upload now appears as a second
        // entry.
        assertEquals(2, list.getAdapter().getCount());
        // The second row is the upload, with its URL under RecordLogoPath as the server returned
        // it.
        assertEquals("http://media.example/app9/uploads/1.png", ((Map<?, ?>) list.getAdapter().getItem(1)).get("RecordLogoPath"));
        assertNotNull(image(list, 1, R.id.business_photo).getDrawable());
    }

    @Test
    public void uploadButtonStaysHiddenFromAnyoneButTheOwner() throws Exception {
        new DatabaseHandler(RuntimeEnvironment.getApplication()).saveContact(
                new Contact("Ramesh Patil", "9822000001", "Ichalkaranji", "", ""));
        // Another contact as profile leaves the button GONE, not merely invisible.
        assertEquals(View.GONE, details("7").findViewById(R.id.upload_business_photo).getVisibility());
    }
}
