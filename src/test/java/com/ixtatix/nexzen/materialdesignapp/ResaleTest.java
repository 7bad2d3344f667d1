package com.ixtatix.nexzen.materialdesignapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtatix.nexzen.materialdesignapp.activity.DashboardListActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ResaleDetailActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ResaleFilterActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.RsResaleCategory;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.Http;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResaleTest extends AppTest {

    /** Row 12 of the section list, as a user taps it; the list shown once loaded. */
    private ActivityController<RsResaleCategory> openResale() throws Exception {
        DashboardListActivity dashboard = start(DashboardListActivity.class);
        ((ListView) dashboard.findViewById(R.id.section_list)).performItemClick(null, 12, 12);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RsResaleCategory.class.getName(), next.getComponent().getClassName());
        ActivityController<RsResaleCategory> c = Robolectric.buildActivity(RsResaleCategory.class, next).setup();
        ListView list = (ListView) c.get().findViewById(R.id.resale_list);
        waitUntil(() -> list.getAdapter() != null);
        return c;
    }

    private static List<Object> titles(ListView list) {
        List<Object> t = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) t.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("Title"));
        return t;
    }

    @Test
    public void sectionListsAdsNarrowedByChosenCategory() throws Exception {
        RsResaleCategory resale = openResale().get();
        ListView list = (ListView) resale.findViewById(R.id.resale_list);
        assertEquals(Arrays.asList("Three seat sofa", "Redmi Note 12", "LED TV 32 inch", "Hero Splendor 2019"), titles(list));
        Spinner category = (Spinner) resale.findViewById(R.id.resale_category);
        waitUntil(() -> category.getAdapter() != null);
        category.setSelection(2);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Redmi Note 12", "LED TV 32 inch"), titles(list));
        assertEquals("Electronics > Televisions", ((Map<?, ?>) list.getAdapter().getItem(1)).get("CategorySubCategory"));
    }

    @Test
    public void sortChoiceReloadsListInThatOrder() throws Exception {
        ActivityController<RsResaleCategory> c = openResale();
        RsResaleCategory resale = c.get();
        resale.findViewById(R.id.resale_sort).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(resale).getNextStartedActivityForResult();
        ResaleFilterActivity filter = start(ResaleFilterActivity.class, asked.intent);
        filter.findViewById(R.id.pricelowertohigher).performClick();
        assertTrue(filter.isFinishing());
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
        ResaleDetailActivity detail = follow(resale, ResaleDetailActivity.class);
        TextView address = (TextView) detail.findViewById(R.id.saler_address);
        waitUntil(() -> address.getText().length() > 0);
        assertEquals("Address : Rajarampuri, Kolhapur", address.getText().toString());
        assertEquals("Product Purchase date : 2025-01-15\nProduct is in waranty period\nProduct papers available",
                ((TextView) detail.findViewById(R.id.other_details)).getText().toString());
        String shown = texts(detail.findViewById(R.id.container_body));
        for (String s : new String[]{"2", "Redmi Note 12", "Listed in - Electronics>Mobile Phones", "Date : 2026-12-05",
                "Price  : 9000", "Seller Name : Priya Shah", "Mobile No : 9823000002", "Email Id : priya@mail.example",
                "Details  : With charger and cover"}) {
            assertTrue(shown, shown.contains(s + "\n"));
        }
        Bitmap logo = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.logo_image)).getDrawable()).getBitmap();
        byte[] served = Http.getBytes("http://media.example/images/redmi.png");
        assertEquals(BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(3, 3), logo.getPixel(3, 3));

        detail.findViewById(R.id.add_to_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9823000002", dial.getDataString());
        detail.findViewById(R.id.add_to_share).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Product : Redmi Note 12\nProduct Price : 9000"));
    }
}
