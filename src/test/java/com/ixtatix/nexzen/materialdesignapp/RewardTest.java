/*
 * Exercises the rewards section through Robolectric. The first test goes through the purchase
 * form's company autocomplete, date picker and city spinner, checks that a missing name blocks the
 * send, then compares what the server stored with what the receipt shows. The second test checks
 * that the points total and the reward rows change after one registered purchase. The third checks
 * that a refused purchase can be sent again. fillIn types every text field, so those two tests
 * skip the picker and the spinner; rewardCount and rowTexts read the rewards list.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixtatix.nexzen.materialdesignapp.activity.ProfileActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.RewardActivity;
import com.ixtatix.nexzen.materialdesignapp.activity.RewardPurchasePoints;
import com.ixtatix.nexzen.materialdesignapp.activity.RewardPurchaseReceipt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardTest extends AppTest {

    @Test
    public void purchaseFormCompletesChecksAndSendsThePurchaseWithTheChosenCity() throws Exception {
        RewardActivity rewards = start(RewardActivity.class);
        rewards.findViewById(R.id.reward_purchase).performClick();
        RewardPurchasePoints form = follow(rewards, RewardPurchasePoints.class);

        AutoCompleteTextView company = (AutoCompleteTextView) form.findViewById(R.id.edt_company_name);
        company.requestFocus();
        company.setText("cosmos");
        // Lower-case input must narrow the suggestions to exactly one company.
        waitUntil(() -> company.getAdapter().getCount() == 1);
        assertEquals("The Cosmos Co-Operative Bank Ltd.", company.getAdapter().getItem(0));
        company.showDropDown();
        assertTrue(company.isPopupShowing());
        // onCommitCompletion only acts while the popup shows, hence the showDropDown call and the
        // check above. Position 0 commits the first suggestion.
        company.onCommitCompletion(new android.view.inputmethod.CompletionInfo(0, 0, null));
        assertEquals("The Cosmos Co-Operative Bank Ltd.", company.getText().toString());

        form.findViewById(R.id.edt_purchase_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month. The field then shows day/month/year with the month
        // plus one and no zero padding.
        picker.updateDate(2026, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("15/1/2026", ((EditText) form.findViewById(R.id.edt_purchase_date)).getText().toString());

        Spinner city = (Spinner) form.findViewById(R.id.sp_city);
        // The city spinner is ready once it holds three entries.
        waitUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() == 3);
        city.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(form, R.id.edt_purchase_product, "Gold loan");
        type(form, R.id.edt_purchase_amount, "25000");
        type(form, R.id.edt_mobile_no, "9890054321");
        // The name is left empty, so the click must flag that field, leave the mobile number
        // unflagged and store nothing.
        form.findViewById(R.id.next_button).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.edt_name)).getError());
        assertNull(((EditText) form.findViewById(R.id.edt_mobile_no)).getError());
        assertTrue(server.table("RewardPurchase").isEmpty());

        type(form, R.id.edt_name, "Kiran Patil");
        form.findViewById(R.id.next_button).performClick();
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        RewardPurchaseReceipt receipt = follow(form, RewardPurchaseReceipt.class);
        Map<String, String> p = server.table("RewardPurchase").get(0);
        // The stored fields are compared as one joined string so that a mismatch shows them all.
        // City position 1 is stored as CityId 2.
        assertEquals("2 The Cosmos Co-Operative Bank Ltd. 15/1/2026 25000 " + DEVICE_ID, p.get("CityId") + " "
                + p.get("CompanyName") + " " + p.get("ProductPurchaseDate") + " " + p.get("PurchaseAmount") + " " + p.get("DeviceId"));
        String shown = texts(receipt.getWindow().getDecorView());
        // The receipt number is the PurchaserId the server stored.
        assertTrue(shown, shown.contains("Receipt no: " + p.get("PurchaserId") + "\nCompany: The Cosmos Co-Operative Bank Ltd.\n"));
        assertTrue(shown, shown.contains("City no: 2\n") && shown.contains("Product: Gold loan\nAmount: 25000\n")
                && shown.contains("Name: Kiran Patil\nMobile no: 9890054321"));
    }

    @Test
    public void aRegisteredPurchaseRaisesThePointsInTheRewardsList() throws Exception {
        // A controller is kept, rather than using start, so the test can stop the list screen and
        // restart it around the purchase.
        ActivityController<RewardActivity> screen = Robolectric.buildActivity(RewardActivity.class).setup();
        RewardActivity rewards = screen.get();
        waitUntil(() -> rewardCount(rewards) == 3);
        assertTrue(texts(rewards.findViewById(R.id.reward_points)).startsWith("Your points: 0"));

        rewards.findViewById(R.id.reward_purchase).performClick();
        RewardPurchasePoints form = follow(rewards, RewardPurchasePoints.class);
        // The list screen is stopped while the form covers it, as on a device.
        screen.pause().stop();
        fillIn(form);
        form.findViewById(R.id.next_button).performClick();
        // The form finishing is the sign that the purchase was accepted.
        waitUntil(form::isFinishing);

        // restart, start and resume bring the list back, and it reloads the points.
        screen.restart().start().resume();
        waitUntil(() -> texts(rewards.findViewById(R.id.reward_points)).startsWith("Your points: 100"));
        waitUntil(() -> rewardCount(rewards) == 3);
        // The amount fillIn enters gives 100 points, enough for the first reward but not the
        // 500-point one.
        assertTrue(rowTexts(rewards).startsWith("100\nPoints\nAchieved\n500\nPoints\nNot achieved yet\n"));
    }

    @Test
    public void purchaseThatTheServerRefusesCanBeSentAgain() throws Exception {
        server.route("reward_purchase_registration.php", q -> StubServer.result("Failure"));
        RewardActivity rewards = start(RewardActivity.class);
        rewards.findViewById(R.id.reward_purchase).performClick();
        RewardPurchasePoints form = follow(rewards, RewardPurchasePoints.class);
        fillIn(form);
        sendRefused(form, R.id.next_button, "Purchase not registered, please try again...");
        shadowOf(form).clickMenuItem(R.id.profile);
        follow(form, ProfileActivity.class);
    }

    /** A purchase of a locker at Axis Bank, each field filled in. */
    private static void fillIn(RewardPurchasePoints form) {
        type(form, R.id.edt_company_name, "Axis Bank Ltd");
        // The date is typed straight into the field, bypassing the picker; the city spinner keeps
        // its default.
        type(form, R.id.edt_purchase_date, "2/3/2026");
        type(form, R.id.edt_purchase_product, "Locker");
        type(form, R.id.edt_purchase_amount, "10000");
        type(form, R.id.edt_name, "Kiran Patil");
        type(form, R.id.edt_mobile_no, "9890054321");
    }

    private static int rewardCount(RewardActivity rewards) {
        ListView list = (ListView) rewards.findViewById(R.id.reward_list);
        // It returns -1 before any adapter exists, so a wait for a count cannot pass on a list
        // that has not loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String rowTexts(RewardActivity rewards) {
        ListView list = (ListView) rewards.findViewById(R.id.reward_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's view is built fresh with no convertView and its texts are appended, so
            // the result reads the rows top to bottom.
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }
}
