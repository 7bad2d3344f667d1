// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Offers (offers-app.example) and entertainment: plays, events and movies (playapp.example). */
class OfferRoutes {
    static void register(StubServer s) {
        s.route("getOffers.php", q -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> o : s.table("Offer")) {
                if (!"Yes".equals(q.p("MyFav")) || !s.where("OfferFav", "DeviceId", q.device(), "OfferId", o.get("OfferId")).isEmpty()) {
                    rows.add(StubServer.row("OfferId", o.get("OfferId"), "OfferBy", o.get("OfferBy"),
                            "City", city(s, o.get("CityId")), "OfferActualAmount", o.get("OfferActualAmount"),
                            "OfferAmount", o.get("OfferAmount"),
                            "OfferStartEndDate", o.get("OfferStartDate") + " to " + o.get("OfferEndDate"), "Logo", o.get("Logo")));
                }
            }
            return StubServer.reply("Offers", rows);
        });
        s.route("getOffersDetails.php", q -> StubServer.reply("Offers", s.where("Offer", "OfferId", q.p("OfferId"))));
        s.route("saveOfferFav.php", q -> {
            if (q.device().isEmpty() || s.one("Offer", "OfferId", q.p("OfferId")) == null) {
                return "Failed";
            }
            if (!s.where("OfferFav", "DeviceId", q.device(), "OfferId", q.p("OfferId")).isEmpty()) {
                return "AlreadyAdded";
            }
            s.insert("OfferFav", StubServer.row("DeviceId", q.device(), "OfferId", q.p("OfferId")), null);
            return "Added";
        });

        s.route("getPlays.php", q -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> p : s.table("Play")) {
                rows.add(stars(StubServer.row("PlayId", p.get("PlayId"), "Heading", p.get("Heading"),
                        "TheaterName", p.get("TheaterName"), "PlayDate", p.get("PlayDate"), "Logo", p.get("Logo")), p));
            }
            return StubServer.reply("Play", rows);
        });
        s.route("getPlayDetails.php", q -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> p : s.where("Play", "PlayId", q.p("PlayId"))) {
                rows.add(stars(new java.util.LinkedHashMap<String, String>(p), p));
            }
            return StubServer.reply("Play", rows);
        });
        s.route("getEvents.php", q -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> e : s.table("Event")) {
                rows.add(StubServer.row("EventId", e.get("EventId"), "Heading", e.get("Heading"),
                        "City", city(s, e.get("CityId")),
                        "EventStartEndDate", e.get("EventStartDate") + " to " + e.get("EventEndDate"), "Logo", e.get("Logo")));
            }
            return StubServer.reply("Event", rows);
        });
        s.route("getMovies.php", q -> {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> m : s.table("Movie")) {
                if (!"Yes".equals(q.p("MyFav")) || !s.where("MovieFav", "DeviceId", q.device(), "MovieId", m.get("MovieId")).isEmpty()) {
                    rows.add(stars(StubServer.row("MovieId", m.get("MovieId"), "MovieName", m.get("MovieName"),
                            "TheaterName", m.get("TheaterName"), "OtherDetails", m.get("OtherDetails"),
                            "MovieDate", m.get("MovieDate"), "Logo", m.get("Logo")), m));
                }
            }
            return StubServer.reply("Movies", rows);
        });
    }

    static String city(StubServer s, String cityId) {
        Map<String, String> c = s.one("City", "CityId", cityId);
        return c == null ? "" : c.get("CityName");
    }

    /** Rating1..Rating5 (Full/Half/None) from the record's average Stars (0 to 5). */
    static Map<String, String> stars(Map<String, String> row, Map<String, String> record) {
        double stars = record.get("Stars").isEmpty() ? 0 : Double.parseDouble(record.get("Stars"));
        for (int i = 1; i <= 5; i++) {
            row.put("Rating" + i, stars >= i ? "Full" : stars >= i - 0.5 ? "Half" : "None");
        }
        return row;
    }
}
