package com.ixtatix.nexzen.materialdesignapp;

import com.ixtatix.nexzen.materialdesignapp.activity.business_directory.NewBusinessListJSONParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The listing parser's verified mark, which no screen test checks. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    private static String business(String id, String verified) {
        return "{\"BusinessId\":\"" + id + "\",\"BusinessCategory\":\"Schools\",\"CompanyName\":\"A\",\"Address\":\"B\","
                + "\"BusinessRatingStars\":\"2.5\",\"Logo\":\"http://media.example/images/a.png\",\"Rating1\":\"Full\","
                + "\"Rating2\":\"None\",\"Rating3\":\"None\",\"Rating4\":\"None\",\"Rating5\":\"None\","
                + "\"IsSangliVerified\":\"" + verified + "\",\"Distance\":\"1.2\"}";
    }

    @Test
    public void onlyAVerifiedBusinessGetsTheVerifiedMark() throws Exception {
        List<HashMap<String, Object>> list = new NewBusinessListJSONParser().parse(new JSONObject(
                "{\"BusinessListing\":[" + business("1", "Yes") + "," + business("2", "No") + "]}"));
        assertEquals("android.resource://com.ixtatix.nexzen.materialdesignapp/drawable/ic_verified",
                list.get(0).get("IsSangliVerified"));
        assertFalse(list.get(1).containsKey("IsSangliVerified"));
    }
}
