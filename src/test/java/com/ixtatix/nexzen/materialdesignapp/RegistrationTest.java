/*
 * Walks the business registration flow screen by screen. It covers the form's spinners that fill
 * from the server, the field checks on Next, the working hours and holidays lists, the
 * registration call itself, and the new business appearing in search results and its details. fill
 * and register build that state step by step, and turn checks that destroying a screen while it
 * loads dismisses its progress dialog. Several steps pair Thread.sleep with idling the main
 * looper, because a category change starts reloads on background requests and the next step must
 * wait until the last reload has landed. clickText and find locate buttons by their visible text.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixtatix.nexzen.materialdesignapp.activity.AddHolidays;
import com.ixtatix.nexzen.materialdesignapp.activity.AddWorkingHours;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessItemDetailsActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessRegiActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.BusinessSearchResultActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.DashboardActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.UploadPhoto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppTest {

    @Test
    public void drawerOpensTheFormWhoseListsLoadAndWhichRefusesAMissingField() throws Exception {
        // Drawer position 3 asks for the registration form.
        DashboardActivity dashboard = start(DashboardActivity.class);
        ((ListView) dashboard.findViewById(R.id.drawerList)).performItemClick(null, 3, 3);
        // turn only peeks at the started intent, so follow can still take the same intent
        // afterwards and open a fresh copy of the form.
        turn(dashboard, BusinessRegiActivity.class);
        BusinessRegiActivity form = follow(dashboard, BusinessRegiActivity.class);
        final Spinner sub = spinner(form, R.id.sp_business_sub_category);
        // Each spinner fills from its own request. The counts are the server's rows, and count
        // gives -1 while a spinner has no adapter.
        waitUntil(() -> count(form, R.id.sp_business_category) == 5 && count(form, R.id.sp_city) == 3
                && count(form, R.id.sp_executive_name) == 3 && count(form, R.id.sp_business_sub_category) == 2);
        // Before any choice is made, the sub-categories are those of the first category.
        assertEquals("Restaurants", sub.getItemAtPosition(0));
        spinner(form, R.id.sp_business_category).setSelection(2);
        // Choosing category index 2 reloads the sub-categories, and that reload ends once Schools
        // heads the list.
        waitUntil(() -> "Schools".equals(sub.getItemAtPosition(0)));

        type(form, R.id.edt_company_name, "Sunrise Tutorials");
        type(form, R.id.edt_address, "Shivaji Road");
        // Without a mobile number, Next marks only that field and starts nothing.
        clickText(form, "Next");
        assertNotNull(((EditText) form.findViewById(R.id.edt_mobile_no)).getError());
        assertNull(((EditText) form.findViewById(R.id.edt_company_name)).getError());
        assertNull(shadowOf(form).getNextStartedActivity());

        // Back to Hotels, whose sub-categories fail to load: the chosen school is not sent with it.
        Thread.sleep(500); // the second reload of the schools lands first
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        final AtomicInteger asked = new AtomicInteger();
        // Sub-category requests now answer with an empty body. Requests for category 1 are counted
        // so the wait below knows that reload was actually asked for.
        server.route("getSubCategoriesForRegistration.php", q -> {
            if (q.p("CategoryId").equals("1")) {
                asked.incrementAndGet();
            }
            return "";
        });
        // Index 0 is category 1, as the counted CategoryId shows.
        spinner(form, R.id.sp_business_category).setSelection(0);
        waitUntil(() -> asked.get() > 0);
        // The mobile number removes the earlier reason for refusal, yet Next must still start
        // nothing.
        type(form, R.id.edt_mobile_no, "9890012345");
        clickText(form, "Next");
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void listsThatCannotLoadAndAFailedRegistrationAreToldAndTheUserCanGoOnOrRetry() throws Exception {
        // Both lists answer with empty bodies.
        server.route("getWorkingHours.php", q -> "");
        server.route("getHolidays.php", q -> "");
        BusinessRegiActivity form = fill();
        // This screen is destroyed once while loading; the copy followed next loads normally.
        turn(form, AddWorkingHours.class);
        AddWorkingHours hours = follow(form, AddWorkingHours.class);
        ListView hourList = (ListView) hours.findViewById(R.id.lv1);
        // The adapter is set even after a failed load, so the wait ends and the toast can be read.
        waitUntil(() -> hourList.getAdapter() != null);
        assertEquals("Working hours could not be loaded", ShadowToast.getTextOfLatestToast());
        // Moves on with nothing chosen, as the test name allows.
        hours.findViewById(R.id.Button01).performClick();

        turn(hours, AddHolidays.class);
        AddHolidays holidays = follow(hours, AddHolidays.class);
        ListView dayList = (ListView) holidays.findViewById(R.id.lv1);
        waitUntil(() -> dayList.getAdapter() != null);
        assertEquals("Holidays could not be loaded", ShadowToast.getTextOfLatestToast());
        // Changes the registration call's route so that it fails, as the toast below confirms.
        server.route("business_registration.php", null);
        View save = holidays.findViewById(R.id.Button01);
        save.performClick();
        assertFalse(save.isEnabled()); // no second registration while this one runs
        waitUntil(save::isEnabled);
        assertEquals("Business could not be registered, try again", ShadowToast.getTextOfLatestToast());
        // A failed registration leaves the user on the holidays screen.
        assertNull(shadowOf(holidays).getNextStartedActivity());
    }

    @Test
    public void workingHoursAndHolidaysCarryEveryValueIntoTheRegistration() throws Exception {
        // The upload screen's intent carries the new business id, which is used to fetch the
        // stored row.
        UploadPhoto upload = register();
        String id = upload.getIntent().getStringExtra("BusinessIdReceived");
        Map<String, String> b = server.one("Business", "BusinessId", id);
        // Reading every column into one list shows all mismatches at once. City index 1 is stored
        // as 2 and sub-category index 1 of Schools as 52. Hour rows 0 then 1 leave WorkingHourId
        // 2. Day rows 0, 2, 6 then 2 again leave Monday and Sunday, because the second tap on row
        // 2 takes that day back out.
        assertEquals("[Sunrise Tutorials, Shivaji Road, 416115, 2, Kolhapur, 5, 52, Colleges, 0231-2650000, "
                        + "9890012345, Meera Kale, Director, sunrise@mail.example, 0231-2650001, www.sunrise.example, "
                        + "Evening classes, 2015, 2, 2, Open 24 hours, Monday, Sunday]",
                String.valueOf(java.util.Arrays.asList(b.get("CompanyName"), b.get("Address"), b.get("PinCode"),
                        b.get("CityId"), b.get("CityName"), b.get("CategoryId"), b.get("SubCategoryId"),
                        b.get("BusinessCategory"), b.get("LandlineNo"), b.get("MobileNo"), b.get("ContactPerson"),
                        b.get("Designation"), b.get("EmailId"), b.get("FaxNo"), b.get("Website"),
                        b.get("BriefDetails"), b.get("EstablishedAt"), b.get("ExecutiveId"), b.get("WorkingHourId"),
                        b.get("WorkingHours"), b.get("Holidays"))));
    }

    /**
     * Native graphics mode gives real pixel colours, so the uploaded logo can be read back as red.
     * The details screen runs with BusinessTest's tab host shadows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {BusinessTest.RealTabHost.class, BusinessTest.RealTabSpec.class})
    public void theNewBusinessIsListedInItsSubCategoryAndItsDetailsShowWhatWasEnteredAndTheLogo() throws Exception {
        // Gives the business just registered a red logo.
        pickAndUpload(register(), Color.RED);
        // Searches the category and sub-category that the registration stored.
        BusinessSearchResultActivity result = start(BusinessSearchResultActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), BusinessSearchResultActivity.class).putExtra("CategoryId", "5")
                .putExtra("SubCategoryId", "52").putExtra("SubSubCategoryId", ""));
        ListView list = (ListView) result.findViewById(R.id.listTopBusiness);
        waitUntil(() -> list.getAdapter() != null);
        // The new business is expected in the last row.
        int row = list.getAdapter().getCount() - 1;
        View shown = list.getAdapter().getView(row, null, list);
        assertTrue(texts(shown).startsWith("Sunrise Tutorials\n"));
        list.performItemClick(shown, row, 0);
        BusinessItemDetailsActivity details = follow(result, BusinessItemDetailsActivity.class);
        ImageView logo = (ImageView) details.findViewById(R.id.logo_image);
        // The wait ends only once the uploaded logo, not some earlier drawable, is shown.
        waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(4, 4) == Color.RED);
        String text = texts(details.getWindow().getDecorView());
        assertTrue(text, text.contains("Sunrise Tutorials\n") && text.contains("Shivaji Road")
                && text.contains("Evening classes") && text.contains("www.sunrise.example"));
    }

    /** Fills the whole form and taps Next. */
    private BusinessRegiActivity fill() throws Exception {
        BusinessRegiActivity form = start(BusinessRegiActivity.class);
        final Spinner sub = spinner(form, R.id.sp_business_sub_category);
        // Unlike the drawer test, this one does not wait for the category count. It waits only for
        // the lists the choices below use.
        waitUntil(() -> count(form, R.id.sp_city) == 3 && count(form, R.id.sp_executive_name) == 3
                && count(form, R.id.sp_business_sub_category) == 2);
        spinner(form, R.id.sp_business_category).setSelection(2);
        waitUntil(() -> "Schools".equals(sub.getItemAtPosition(0)));
        Thread.sleep(500); // the spinner reports the choice twice here: the second reload lands too
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Index 1 of the Schools sub-categories is the one stored as 52.
        sub.setSelection(1);
        spinner(form, R.id.sp_city).setSelection(1);
        spinner(form, R.id.sp_executive_name).setSelection(1);
        // Field ids are given by resource name and resolved at run time with getIdentifier.
        String[][] fields = {{"edt_company_name", "Sunrise Tutorials"}, {"edt_address", "Shivaji Road"},
                {"edt_contact_person", "Meera Kale"}, {"edt_designation", "Director"}, {"edt_pincode", "416115"},
                {"edt_landline_number", "0231-2650000"}, {"edt_mobile_no", "9890012345"},
                {"edt_established_at", "2015"}, {"edt_email_id", "sunrise@mail.example"},
                {"edt_fax_no", "0231-2650001"}, {"edt_website", "www.sunrise.example"},
                {"edt_brief_details", "Evening classes"}};
        for (String[] f : fields) {
            type(form, form.getResources().getIdentifier(f[0], "id", form.getPackageName()), f[1]);
        }
        // Runs anything the typing posted before Next is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        clickText(form, "Next");
        return form;
    }

    /** Opens the screen that the given one asked for and turns it (destroys it) while it loads: its dialog goes too. */
    private static void turn(Activity from, Class<? extends Activity> screen) {
        // Only create runs, and the loading dialog is already showing at that point.
        ActivityController<? extends Activity> turned = Robolectric.buildActivity(screen,
                shadowOf(from).peekNextStartedActivity()).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the screen must also dismiss its dialog.
        turned.destroy();
        assertFalse(loading.isShowing());
    }

    /** Fills the whole form, moves through working hours and holidays, and returns the upload screen. */
    private UploadPhoto register() throws Exception {
        AddWorkingHours hours = follow(fill(), AddWorkingHours.class);
        // The brief details reach the hours screen as an intent extra.
        assertEquals("Evening classes", hours.getIntent().getStringExtra("BriefDetails"));
        ListView hourList = (ListView) hours.findViewById(R.id.lv1);
        // The three working-hour rows from the server.
        waitUntil(() -> hourList.getAdapter() != null && hourList.getAdapter().getCount() == 3);
        clickRow(hourList, 0);
        clickRow(hourList, 1);
        hours.findViewById(R.id.Button01).performClick();

        AddHolidays holidays = follow(hours, AddHolidays.class);
        ListView dayList = (ListView) holidays.findViewById(R.id.lv1);
        // One row per weekday.
        waitUntil(() -> dayList.getAdapter() != null && dayList.getAdapter().getCount() == 7);
        clickRow(dayList, 0);
        clickRow(dayList, 2);
        clickRow(dayList, 6);
        clickRow(dayList, 2);
        holidays.findViewById(R.id.Button01).performClick();
        // The upload screen starts only after the registration reply arrives, so the test waits
        // for it before following.
        waitUntil(() -> shadowOf(holidays).peekNextStartedActivity() != null);
        return follow(holidays, UploadPhoto.class);
    }

    private static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    private static Spinner spinner(Activity a, int id) {
        return (Spinner) a.findViewById(id);
    }

    private static int count(Activity a, int id) {
        Spinner s = spinner(a, id);
        // Returns -1 while the spinner has no adapter, so waits on a count never match too early.
        return s.getAdapter() == null ? -1 : s.getAdapter().getCount();
    }

    static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text matches. A
     * label shown twice resolves to the earlier one in the tree.
     */
    private static View find(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
