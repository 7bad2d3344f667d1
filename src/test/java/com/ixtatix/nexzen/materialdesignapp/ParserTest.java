package com.ixtatix.nexzen.materialdesignapp;

import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.NewBusinessListJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.OffersJSONParser;
import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.RewardsJSONParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the JSON parsers share, through the parsers themselves. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    private static final String RES = "android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/";

    private static String business(String id, String rating1, String rating2, String rating3, String verified) {
        return "{\"BusinessId\":\"" + id + "\",\"BusinessCategory\":\"Schools\",\"CompanyName\":\"A\",\"Address\":\"B\","
                + "\"BusinessRatingStars\":\"2.5\",\"Logo\":\"http://media.example/images/a.png\",\"Rating1\":\"" + rating1
                + "\",\"Rating2\":\"" + rating2 + "\",\"Rating3\":\"" + rating3 + "\",\"Rating4\":\"None\",\"Rating5\":\"None\","
                + "\"IsSangliVerified\":\"" + verified + "\",\"Distance\":\"1.2\"}";
    }

    @Test
    public void ratingsBecomeStarUrisAndVerifiedMark() throws Exception {
        List<HashMap<String, Object>> list = new NewBusinessListJSONParser().parse(new JSONObject(
                "{\"BusinessListing\":[" + business("1", "Full", "Full", "Half", "Yes") + "," + business("2", "Half", "None", "None", "No") + "]}"));
        HashMap<String, Object> first = list.get(0);
        assertEquals(RES + "star", first.get("Rating1"));
        assertEquals(RES + "star", first.get("Rating2"));
        assertEquals(RES + "star_half", first.get("Rating3"));
        assertFalse(first.containsKey("Rating4"));
        assertEquals("2.5 Ratings", first.get("BusinessRatingStars"));
        assertEquals(RES + "ic_verified", first.get("IsSangliVerified"));
        assertEquals(RES + "star_half", list.get(1).get("Rating1"));
        assertFalse(list.get(1).containsKey("Rating2"));
        assertFalse(list.get(1).containsKey("IsSangliVerified"));
    }

    @Test
    public void logoUrlGoesToLogoPathBehindTheBlankPlaceholder() throws Exception {
        List<HashMap<String, Object>> list = new RewardsJSONParser().parse(new JSONObject(
                "{\"Rewards\":[{\"RewardId\":\"1\",\"Points\":\"50\",\"AchievedOrNot\":\"YES\",\"Logo\":\"http://media.example/images/r.png\"},"
                        + "{\"RewardId\":\"2\",\"Points\":\"90\",\"AchievedOrNot\":\"NO\",\"Logo\":\"\"}]}"));
        assertEquals(R.drawable.blank, list.get(0).get("RecordLogo"));
        assertEquals("http://media.example/images/r.png", list.get(0).get("RecordLogoPath"));
        assertEquals("50\nPoints", list.get(0).get("Points"));
        assertEquals(RES + "reward_yes", list.get(0).get("AchievedOrNot"));
        assertEquals(RES + "reward_no", list.get(1).get("AchievedOrNot"));
    }

    @Test
    public void aRecordWithAMissingFieldIsLeftEmptyAndTheOthersStillParse() throws Exception {
        List<HashMap<String, Object>> list = new OffersJSONParser().parse(new JSONObject(
                "{\"Offers\":[{\"OfferId\":\"1\"}," + offer("2") + "]}"));
        assertEquals(2, list.size());
        assertTrue(list.get(0).isEmpty());
        assertEquals("2", list.get(1).get("OfferId"));
        assertEquals(R.drawable.blank, list.get(1).get("RecordLogo"));
    }

    private static String offer(String id) {
        return "{\"OfferId\":\"" + id + "\",\"OfferBy\":\"B\",\"City\":\"C\",\"OfferActualAmount\":\"100\",\"OfferAmount\":\"80\","
                + "\"OfferStartEndDate\":\"1 to 9 Jan\",\"Logo\":\"http://media.example/images/o.png\"}";
    }
}
