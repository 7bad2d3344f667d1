// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Classifieds (employment, sad demise, tenders, with their city names from City), the bus time table
 * in order of departure, selfies with their likes counted from SelfyLike, newspaper issues newest
 * first, and feedback stored in Feedback.
 */
class CityRoutes {
    static void register(StubServer s) {
        s.route("getWanted.php", q -> StubServer.reply("Wanted", s.table("Wanted")));
        s.route("getSadDemise.php", q -> StubServer.reply("SadDemise", withCity(s, s.table("SadDemise"), "City")));
        s.route("getTenders.php", q -> StubServer.reply("Tender", withCity(s, s.table("Tender"), "CityName")));
        s.route("getSTTimeTable.php", q -> StubServer.reply("TimeTable", sorted(s.table("TimeTable"), "DepartureTime", false)));
        s.route("getSelfy.php", q -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> r : s.table("Selfy")) {
                String id = r.get("SelfyId");
                rows.add(StubServer.row("SelfyId", id, "UploadedBy", r.get("UploadedBy"), "FileName", r.get("FileName"),
                        "Logo", r.get("Logo"), "TotalLikes", String.valueOf(s.where("SelfyLike", "SelfyId", id).size()),
                        "MyLike", s.where("SelfyLike", "SelfyId", id, "DeviceId", q.device()).isEmpty() ? "0" : "1"));
            }
            return StubServer.reply("Selfy", rows);
        });
        s.route("getGurukulMitra.php", q -> StubServer.reply("GurukulMitra", sorted(s.table("GurukulMitra"), "PaperDate", true)));
        s.route("save_feedback.php", q -> {
            s.insert("Feedback", StubServer.row("Name", q.p("Name"), "MobileNo", q.p("MobileNo"),
                    "Feedback", q.p("Feedback"), "DeviceId", q.device()), "FeedbackId");
            return StubServer.result("Success");
        });
    }

    /** Copies of the rows with the name of their CityId's city under the given field. */
    private static List<Map<String, String>> withCity(StubServer s, List<Map<String, String>> rows, String field) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : rows) {
            Map<String, String> c = s.one("City", "CityId", r.get("CityId"));
            Map<String, String> copy = StubServer.row(field, c == null ? "" : c.get("CityName"));
            copy.putAll(r);
            out.add(copy);
        }
        return out;
    }

    private static List<Map<String, String>> sorted(List<Map<String, String>> rows, final String field, boolean newestFirst) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>(rows);
        Comparator<Map<String, String>> byField = Comparator.comparing(r -> r.get(field));
        Collections.sort(out, newestFirst ? byField.reversed() : byField);
        return out;
    }
}
