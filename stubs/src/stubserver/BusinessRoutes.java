// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The business directory: categories, listings, details, favourites and stars. */
class BusinessRoutes {
    static void register(final StubServer s) {
        s.route("getCategories.php", q -> StubServer.reply("Category", s.table("Category")));
        s.route("getSubCategories.php", q -> StubServer.reply("SubCategory",
                s.where("SubCategory", "CategoryId", q.p("CategoryId"))));

        s.route("getBusinessListing.php", q -> {
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            for (Map<String, String> b : s.where("Business", "CategoryId", q.p("CategoryId"))) {
                if (inSubCategory(s, b, q.p("SubCategoryId"))) found.add(listed(b, q.p("Latitude"), q.p("Longitude")));
            }
            // Nearest first (those without a distance last, in order); or best average first.
            if (q.p("NearMe").equals("1")) {
                Collections.sort(found, Comparator.comparingDouble((Map<String, String> r) -> r.get("Distance").isEmpty()
                        ? Double.MAX_VALUE : num(r.get("Distance").replace(" km", ""))));
            } else if (q.p("ByRating").equals("1")) {
                Collections.sort(found, Comparator.comparingDouble((Map<String, String> r) -> -num(r.get("BusinessRatingStars"))));
            }
            return StubServer.reply("BusinessListing", found);
        });

        s.route("searchBusiness.php", q -> {
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            String text = q.p("SearchText").trim().toLowerCase();
            for (Map<String, String> b : s.table("Business")) {
                if (!text.isEmpty() && b.get("CompanyName").toLowerCase().contains(text)) found.add(listed(b, "", ""));
            }
            return StubServer.reply("BusinessListing", found);
        });

        s.route("getBusinessDetails.php", q -> {
            Map<String, String> b = s.one("Business", "BusinessId", q.p("BusinessId"));
            if (b == null) return StubServer.reply("BusinessDetails", Collections.emptyList());
            Map<String, String> d = withStars(b);
            d.put("SangliClickCertified", b.get("Verified"));
            return StubServer.reply("BusinessDetails", Arrays.asList(d));
        });

        // The app compares the whole reply with "Added" / "AlreadyAdded", so it is plain text.
        s.route("saveBusinessFav.php", q -> {
            if (q.device().isEmpty() || s.one("Business", "BusinessId", q.p("BusinessId")) == null) {
                return "Failure";
            }
            if (!s.where("BusinessFav", "DeviceId", q.device(), "BusinessId", q.p("BusinessId")).isEmpty()) {
                return "AlreadyAdded";
            }
            s.insert("BusinessFav", StubServer.row("DeviceId", q.device(), "BusinessId", q.p("BusinessId")), "FavId");
            return "Added";
        });

        s.route("getFavBusiness.php", q -> {
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            for (Map<String, String> f : s.table("BusinessFav")) {
                Map<String, String> b = s.one("Business", "BusinessId", f.get("BusinessId"));
                if (f.get("DeviceId").equals(q.device()) && b != null) found.add(listed(b, "", ""));
            }
            return StubServer.reply("BusinessListing", found);
        });

        // One rating of 0.5 to 5 stars adds to the business's total and count.
        s.route("AddStars.php", q -> {
            Map<String, String> b = s.one("Business", "BusinessId", q.p("BusinessId"));
            double stars = num(q.p("NoOfStars"));
            if (b == null || stars <= 0 || stars > 5) return StubServer.result("Failure");
            synchronized (s) {
                b.put("StarTotal", number(num(b.get("StarTotal")) + stars));
                b.put("StarCount", number(num(b.get("StarCount")) + 1));
            }
            return StubServer.result("Success");
        });
    }

    /** Its own sub-category, or one named in AlsoListedInSubCategories (comma separated); "" means any. */
    static boolean inSubCategory(StubServer s, Map<String, String> b, String subCategoryId) {
        if (subCategoryId.isEmpty() || subCategoryId.equals(b.get("SubCategoryId"))) return true;
        Map<String, String> sub = s.one("SubCategory", "SubCategoryId", subCategoryId);
        if (sub == null) return false;
        for (String name : String.valueOf(b.get("AlsoListedInSubCategories")).split(",")) {
            if (name.trim().equalsIgnoreCase(sub.get("SubCategoryName"))) return true;
        }
        return false;
    }

    /** A listing row: the business with its stars, verified flag and distance in km ("" without a location). */
    static Map<String, String> listed(Map<String, String> b, String lat, String lng) {
        Map<String, String> r = withStars(b);
        r.put("IsSangliVerified", "Y".equals(b.get("Verified")) ? "Yes" : "No");
        String distance = "";
        try {
            distance = String.format(java.util.Locale.US, "%.1f km", km(Double.parseDouble(lat), Double.parseDouble(lng),
                    Double.parseDouble(b.get("Latitude")), Double.parseDouble(b.get("Longitude"))));
        } catch (RuntimeException noLocation) {
            // left empty
        }
        r.put("Distance", distance);
        return r;
    }

    /** A copy of the business row with BusinessRatingStars (the average) and Rating1..5 computed from it. */
    static Map<String, String> withStars(Map<String, String> b) {
        Map<String, String> r = new LinkedHashMap<String, String>(b);
        double avg = average(b);
        r.put("BusinessRatingStars", number(Math.round(avg * 10) / 10.0));
        for (int k = 1; k <= 5; k++) r.put("Rating" + k, star(avg, k));
        return r;
    }

    /** StarTotal / StarCount, 0 with no ratings (also for rows registered without them). */
    static double average(Map<String, String> b) {
        double count = num(b.get("StarCount"));
        return count == 0 ? 0 : num(b.get("StarTotal")) / count;
    }

    /** The number in a field, 0 when it is empty or absent. */
    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException notANumber) {
            return 0;
        }
    }

    /** Star k of five for this average: Full, Half (at least k - 0.5) or None. */
    static String star(double average, int k) {
        return average >= k ? "Full" : average >= k - 0.5 ? "Half" : "None";
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** 4.0 as "4", 4.5 as "4.5". */
    static String number(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
