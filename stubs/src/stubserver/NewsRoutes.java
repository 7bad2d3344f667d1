// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * News (official rows Public=N with a logo, readers' rows Public=Y), their photos, and the notifications
 * polled by MyService and OfferService. Each news item, offer and common notification is handed to a
 * device once, whichever of the two services asks first: both poll getNotificationOffer.php, and a
 * per-service key would notify the same offer twice. getAllNotifications lists them all, given or not.
 */
class NewsRoutes {
    static void register(StubServer s) {
        s.route("getCitiesForNews.php", q -> StubServer.reply("CityInfo", s.table("City")));
        s.route("save_public_news.php", q -> {
            Map<String, String> city = s.one("City", "CityId", q.p("City"));
            s.insert("News", StubServer.row("NewsHeading", q.p("Heading"), "NewsMatter", q.p("Matter"),
                    "CityId", q.p("City"), "NewsCity", city == null ? "" : city.get("CityName"),
                    "NewsDate", LocalDate.now().toString(), "Logo", "", "Public", "Y", "DeviceId", q.device()), "NewsId");
            return StubServer.reply("Result", Collections.singletonList(StubServer.row("RESULT", "Success")));
        });
        s.route("getNews.php", q -> StubServer.reply("News", newestFirst(s.where("News", "Public", "N"), "NewsId")));
        s.route("getPublicNews.php", q -> StubServer.reply("News", newestFirst(s.where("News", "Public", "Y"), "NewsId")));
        s.route("getNewsDetails.php", q -> StubServer.reply("News", s.where("News", "NewsId", q.p("NewsId"))));
        s.route("getNewsPhotos.php", q -> StubServer.reply("NewsPhotos", s.where("NewsPhoto", "NewsId", q.p("NewsId"))));
        s.route("getNotificationNews.php", q -> StubServer.reply("NewsNotification", notGiven(s, q, news(s), "NewsId")));
        s.route("getNotificationOffer.php", q -> StubServer.reply("OfferNotification", notGiven(s, q, s.table("Offer"), "OfferId")));
        s.route("getCommonNotification.php", q -> StubServer.reply("Notification", notGiven(s, q, common(s, q), "NotificationId")));
        s.route("getAllNotifications.php", q -> {
            Map<String, Object> m = StubServer.reply("NewsNotification", news(s));
            m.put("OfferNotification", s.table("Offer"));
            m.put("Notification", common(s, q));
            return m;
        });
        s.route("getNotificationDetails.php", q -> StubServer.reply("Notification",
                s.where("Notification", "NotificationId", q.p("NotificationId"))));
    }

    private static List<Map<String, String>> news(StubServer s) {
        return newestFirst(s.table("News"), "NewsId");
    }

    /** Common notifications for every device (DeviceId empty) and those for this device. */
    private static List<Map<String, String>> common(StubServer s, Req q) {
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : s.table("Notification")) {
            if (r.get("DeviceId").isEmpty() || r.get("DeviceId").equals(q.device())) mine.add(r);
        }
        return newestFirst(mine, "NotificationId");
    }

    private static List<Map<String, String>> notGiven(StubServer s, Req q, List<Map<String, String>> rows, String idField) {
        List<Map<String, String>> fresh = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : rows) {
            if (s.firstTimeFor(q.device(), idField + r.get(idField))) fresh.add(r);
        }
        return fresh;
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, String idField) {
        List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(rows);
        sorted.sort((a, b) -> Long.compare(Long.parseLong(b.get(idField)), Long.parseLong(a.get(idField))));
        return sorted;
    }
}
