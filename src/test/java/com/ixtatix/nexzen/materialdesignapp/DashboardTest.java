/*
 * Checks the launcher's wiring: the services it starts and the screen opened by each grid cell,
 * list row, drawer row, menu item and the round button. The grid on DashboardActivity and the list
 * on DashboardListActivity are compared position by position against SECTIONS. assertOpens reduces
 * each started intent to its target class name. Robolectric queues started activities and
 * services, so each getNext call reads the intent produced by the click just before it.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixtatix.nexzen.materialdesignapp.activity.About;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessGridActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessRegiActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ClassifiedListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.DashboardActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.DashboardListActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.DirectSearchResultActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.EntertainmentListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.FavoritesListingActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.FeedbackActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.GurukulMitraOldFilesActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.NewsActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.OfferActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.ProfileActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.RewardActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.RsResaleCategory;
import com.ixtatix.nexzen.materialdesignapp.activity.STTimeTableActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.SelfyActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.SubMenuActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.MyService;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.OfferService;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    /**
     * These are the expected screens by position, shared by grid and list. BusinessListingActivity
     * sits at 5, 8 and 10, so those cells differ only in their extras, which the loop compares
     * between grid and list.
     */
    private static final Class<?>[] SECTIONS = {SelfyActivity.class, GurukulMitraOldFilesActivity.class,
            NewsActivity.class, STTimeTableActivity.class, SubMenuActivity.class, BusinessListingActivity.class,
            OfferActivity.class, BusinessGridActivity.class, BusinessListingActivity.class,
            EntertainmentListingActivity.class, BusinessListingActivity.class, ClassifiedListingActivity.class,
            RsResaleCategory.class, RewardActivity.class};

    private static void assertOpens(Intent started, Class<?> screen) {
        // The message names the expected screen, so a failure shows which section started nothing.
        assertNotNull("nothing started for " + screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void launcherStartsBothNotificationServices() {
        DashboardActivity dashboard = start(DashboardActivity.class);
        // Services are dequeued in start order: MyService must be started before OfferService.
        assertEquals(MyService.class.getName(), shadowOf(dashboard).getNextStartedService().getComponent().getClassName());
        assertEquals(OfferService.class.getName(), shadowOf(dashboard).getNextStartedService().getComponent().getClassName());
    }

    /** Grid cells and list rows open the same screens with the same extras. */
    @Test
    public void eachSectionOpensItsScreenFromGridAndList() {
        DashboardActivity grid = start(DashboardActivity.class);
        GridView cells = (GridView) grid.findViewById(R.id.dashboard_grid);
        DashboardListActivity list = start(DashboardListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.section_list);
        // Both counts must equal SECTIONS.length, so no cell or row goes unchecked and none is
        // extra.
        assertEquals(SECTIONS.length, cells.getAdapter().getCount());
        assertEquals(SECTIONS.length, rows.getAdapter().getCount());
        for (int i = 0; i < SECTIONS.length; i++) {
            // Both are clicked before either queue is read; each activity's shadow keeps its own
            // queue of started intents.
            cells.performItemClick(null, i, i);
            rows.performItemClick(null, i, i);
            Intent fromGrid = shadowOf(grid).getNextStartedActivity();
            Intent fromList = shadowOf(list).getNextStartedActivity();
            assertOpens(fromGrid, SECTIONS[i]);
            assertOpens(fromList, SECTIONS[i]);
            // Extras must match between grid and list. assertArrayEquals compares the bytes, and
            // two null arrays count as equal.
            assertEquals(fromList.getStringExtra("id"), fromGrid.getStringExtra("id"));
            assertEquals(fromList.getStringExtra("MyFav"), fromGrid.getStringExtra("MyFav"));
            assertArrayEquals(fromList.getByteArrayExtra("byteArray"), fromGrid.getByteArrayExtra("byteArray"));
        }
    }

    @Test
    public void drawerRowsSearchAndSwitchButtonOpenTheirScreens() {
        DashboardActivity dashboard = start(DashboardActivity.class);
        // This consumes one queued service start. The activity checks below read a separate queue
        // of started activities.
        shadowOf(dashboard).getNextStartedService();
        ListView drawer = (ListView) dashboard.findViewById(R.id.drawerList);
        Class<?>[] rows = {DashboardActivity.class, ProfileActivity.class, FavoritesListingActivity.class,
                BusinessRegiActivity.class, FeedbackActivity.class, About.class};
        assertEquals(rows.length, drawer.getAdapter().getCount());
        for (Class<?> row : rows) {
            // The id is always 0 here, so the drawer must choose its screen by position alone.
            drawer.performItemClick(null, Arrays.asList(rows).indexOf(row), 0);
            assertOpens(shadowOf(dashboard).getNextStartedActivity(), row);
        }
        shadowOf(dashboard).clickMenuItem(R.id.action_search);
        assertOpens(shadowOf(dashboard).getNextStartedActivity(), DirectSearchResultActivity.class);
        // The toolbar's profile menu item opens ProfileActivity, the same screen as drawer row 1.
        shadowOf(dashboard).clickMenuItem(R.id.profile);
        assertOpens(shadowOf(dashboard).getNextStartedActivity(), ProfileActivity.class);
        // A tap on the round button's word reaches the button.
        View fab = dashboard.findViewById(R.id.fab_image_button);
        // The tap goes to the button's centre in window coordinates, so the decor view's hit
        // testing sends it to the button as a real touch would.
        int[] at = new int[2];
        fab.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            dashboard.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + fab.getWidth() / 2f, at[1] + fab.getHeight() / 2f, 0));
        }
        // The main looper is idled so the click posted by the touch runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(shadowOf(dashboard).getNextStartedActivity(), DashboardListActivity.class);
    }
}
