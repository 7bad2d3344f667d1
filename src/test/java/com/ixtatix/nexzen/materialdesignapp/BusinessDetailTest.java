package com.ixtatix.nexzen.materialdesignapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.activity.BusinessItemReviewActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessProductsActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ProductDetails;
import com.ixtatix.nexzen.materialdesignapp.activity.UploadBusinessPhoto;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessDetailTest extends AppTest {

    private static Intent intent(Class<?> screen, String businessId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("BusinessId", businessId);
    }

    private static ListView loaded(Activity screen, int listId) throws Exception {
        final ListView list = (ListView) screen.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static ImageView image(ListView list, int position, int imageId) {
        return (ImageView) list.getAdapter().getView(position, null, list).findViewById(imageId);
    }

    @Test
    public void productOpensItsDetailsWithHeadingMatterAndImage() throws Exception {
        BusinessProductsActivity products = start(BusinessProductsActivity.class, intent(BusinessProductsActivity.class, "1"));
        ListView list = loaded(products, R.id.product_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Family Pack"));
        assertNotNull(image(list, 1, R.id.item_image).getDrawable());

        list.performItemClick(null, 1, 1);
        final ProductDetails details = follow(products, ProductDetails.class);
        final ImageView picture = (ImageView) details.findViewById(R.id.product_image);
        waitUntil(() -> picture.getDrawable() != null);
        assertEquals("Family Pack", ((TextView) details.findViewById(R.id.p_heading)).getText().toString());
        assertEquals("Biryani for four with raita and papad",
                ((TextView) details.findViewById(R.id.p_matter)).getText().toString());
    }

    @Test
    public void reviewStarsFollowEachRating() throws Exception {
        ListView list = loaded(start(BusinessItemReviewActivity.class, intent(BusinessItemReviewActivity.class, "4")),
                R.id.review_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Doctor listens patiently"));
        // 3.5 stars: three full, one half, none
        int[] stars = {R.id.rating_star1, R.id.rating_star2, R.id.rating_star3, R.id.rating_star4, R.id.rating_star5};
        for (int i = 0; i < 3; i++) {
            assertEquals(R.drawable.star, shadowOf(image(list, 0, stars[i]).getDrawable()).getCreatedFromResId());
        }
        assertEquals(R.drawable.star_half, shadowOf(image(list, 0, stars[3]).getDrawable()).getCreatedFromResId());
        assertNull(image(list, 0, stars[4]).getDrawable());
    }

    @Test
    public void uploadedPhotoAppearsAmongTheBusinessPhotos() throws Exception {
        UploadBusinessPhoto upload = start(UploadBusinessPhoto.class, intent(UploadBusinessPhoto.class, "7"));
        upload.findViewById(R.id.select_photo).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/5");
        shadowOf(upload.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/res/drawable/star.png"))));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        upload.findViewById(R.id.upload_photo).performClick();
        waitUntil(upload::isFinishing);
        assertEquals("Photo uploaded", ShadowToast.getTextOfLatestToast());

        Intent photos = intent(BusinessMorePhotos.class, "7");
        ListView list = loaded(start(BusinessMorePhotos.class, photos), R.id.photo_list);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(image(list, 1, R.id.business_photo).getDrawable());
        assertEquals("http://media.example/app9/uploads/1.png", ((Map<?, ?>) list.getAdapter().getItem(1)).get("RecordLogoPath"));
    }
}
