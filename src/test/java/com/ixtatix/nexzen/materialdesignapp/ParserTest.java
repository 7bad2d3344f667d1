/*
 * Runs the listing parsers directly on JSON built in code, with no screen involved, and inspects
 * the list of maps each returns. JSONObject here is the Android platform's class, so the tests run
 * under the Robolectric runner rather than as plain JVM tests. One test traces a single field
 * mapping in NewBusinessListJSONParser, and the other feeds every parser the same object that
 * lacks any array.
 */
package com.ixtatix.nexzen.materialdesignapp;

import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The listing parser's verified mark, which no screen test checks, and the parsers' answer to a reply without its array. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    /**
     * Builds one complete listing entry in which only the id and the verified value vary, so any
     * difference in the output comes from those two.
     */
    private static String business(String id, String verified) {
        return "{\"BusinessId\":\"" + id + "\",\"BusinessCategory\":\"Schools\",\"CompanyName\":\"A\",\"Address\":\"B\","
                + "\"BusinessRatingStars\":\"2.5\",\"Logo\":\"http://media.example/images/a.png\",\"Rating1\":\"Full\","
                + "\"Rating2\":\"None\",\"Rating3\":\"None\",\"Rating4\":\"None\",\"Rating5\":\"None\","
                + "\"IsSangliVerified\":\"" + verified + "\",\"Distance\":\"1.2\"}";
    }

    @Test
    public void onlyAVerifiedBusinessGetsTheVerifiedMark() throws Exception {
        // Parses two entries in order: one marked Yes, then one marked No.
        List<HashMap<String, Object>> list = new NewBusinessListJSONParser().parse(new JSONObject(
                "{\"BusinessListing\":[" + business("1", "Yes") + "," + business("2", "No") + "]}"));
        // Yes is replaced by the URI of the ic_verified drawable in this package.
        assertEquals("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/ic_verified",
                list.get(0).get("IsSangliVerified"));
        // No leaves the key out entirely rather than mapping it to an empty value.
        assertFalse(list.get(1).containsKey("IsSangliVerified"));
    }

    @Test
    public void aReplyWithoutItsArrayGivesAnEmptyList() throws Exception {
        // An empty object, with no array under any name.
        JSONObject reply = new JSONObject();
        // Every parser gets the same empty reply. Since the test propagates exceptions, a parser
        // that throws fails it, and each must return an empty list rather than null.
        for (List<HashMap<String, Object>> list : Arrays.asList(new BirthdayJSONParser().parse(reply),
                new BusinessCategoryJSONParser().parse(reply), new BusinessCategoryJSONParserNew().parse(reply),
                new BusinessListJSONParser().parse(reply), new BusinessListJSONParser1().parse(reply),
                new BusinessPhotoJSONParser().parse(reply), new BusinessSubCategoryJSONParser().parse(reply),
                new BusinessSubSubCategoryJSONParser().parse(reply), new ChannelProgramListJSONParser().parse(reply),
                new EventJSONParser().parse(reply), new GurukulMitraJSONParser().parse(reply),
                new ImageAdJSONParser().parse(reply), new MissingListJSONParser().parse(reply),
                new MoviesJSONParser().parse(reply), new MyBusinessListJSONParser().parse(reply),
                new NewBusinessListJSONParser().parse(reply), new NewsJSONParser().parse(reply),
                new NewsPhotoJSONParser().parse(reply), new OffersJSONParser().parse(reply),
                new PlayJSONParser().parse(reply), new ProductsJSONParser().parse(reply),
                new PublicNewsJSONParser().parse(reply), new ResaleCategoryJSONParser().parse(reply),
                new ResaleJSONParser().parse(reply), new ResaleSubCategoryJSONParser().parse(reply),
                new ReviewJSONParser().parse(reply), new RewardsJSONParser().parse(reply),
                new SMSChannelListJSONParser().parse(reply), new SadDemiseJSONParser().parse(reply),
                new SelfyJSONParser().parse(reply), new TenderJSONParser().parse(reply),
                new TodaysEventJSONParser().parse(reply), new VideoAdJSONParser().parse(reply),
                new WantedCategoryJSONParser().parse(reply), new WantedListJSONParser().parse(reply))) {
            assertTrue(list.isEmpty());
        }
    }
}
