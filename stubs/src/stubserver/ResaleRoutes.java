// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Resale ads: their categories, posting, the photo upload, the sorted list and one ad's details. */
class ResaleRoutes {

    private static final String[] POSTED = {"CategoryId", "SubCategoryId", "SubSubCategoryId", "CityId", "Title",
            "Price", "Name", "MobileNo", "EmailId", "Description", "Address", "ProductPurchaseDate", "InWarranty",
            "ProductPapers"};

    static void register(StubServer s) {
        s.route("getResaleCategories.php", q -> StubServer.reply("Category", s.table("ResaleCategory")));
        s.route("getResaleSubCategories.php", q -> StubServer.reply("SubCategory",
                s.where("ResaleSubCategory", "CategoryId", q.p("CategoryId"))));
        s.route("getResaleSubSubCategories.php", q -> StubServer.reply("SubSubCategory",
                s.where("ResaleSubSubCategory", "CategoryId", q.p("CategoryId"), "SubCategoryId", q.p("SubCategoryId"))));
        s.route("resale_post_add.php", q -> {
            Map<String, String> ad = StubServer.row("PostDate", LocalDate.now().toString(), "Logo", "");
            for (String f : POSTED) ad.put(f, q.p(f));
            String id = s.insert("Resale", ad, "SalerId").get("SalerId");
            return StubServer.reply("Result", java.util.Arrays.asList(
                    StubServer.row("SuccessFailure", "Success", "SalerId", id)));
        });
        s.route("upload_resale_photo.php", q -> {
            Map<String, String> ad = s.one("Resale", "SalerId", q.p("SalerId"));
            if (ad == null) return StubServer.result("Failure");
            ad.put("Logo", s.saveImage(q.body()));
            return StubServer.result("Success");
        });
        s.route("getSalerDetails.php", q -> StubServer.reply("Resale", shown(s, s.where("Resale", "SalerId", q.p("SalerId")))));
        s.route("getResaleList.php", q -> {
            // An empty CategoryId is the list's all-categories choice.
            List<Map<String, String>> ads = new ArrayList<Map<String, String>>(q.p("CategoryId").isEmpty()
                    ? s.table("Resale") : s.where("Resale", "CategoryId", q.p("CategoryId")));
            Comparator<Map<String, String>> byDate = Comparator.comparing((Map<String, String> r) -> r.get("PostDate"))
                    .thenComparing(r -> Long.parseLong(r.get("SalerId")));
            Comparator<Map<String, String>> byPrice = Comparator.comparing(r -> price(r.get("Price")));
            String by = q.p("SortBy");
            // No choice yet: newest first.
            ads.sort(by.equals("LOW_TO_HIGH") ? byPrice : by.equals("HIGH_TO_LOW") ? byPrice.reversed()
                    : by.equals("ASC") ? byDate : byDate.reversed());
            return StubServer.reply("Resale", shown(s, ads));
        });
    }

    /** The ads with the names of their category, sub-category and city, as the app reads them. */
    private static List<Map<String, String>> shown(StubServer s, List<Map<String, String>> ads) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> ad : ads) {
            Map<String, String> r = StubServer.row();
            r.putAll(ad);
            r.put("CategoryName", name(s.one("ResaleCategory", "CategoryId", ad.get("CategoryId")), "CategoryName"));
            r.put("SubCategoryName", name(s.one("ResaleSubCategory", "SubCategoryId", ad.get("SubCategoryId")), "SubCategoryName"));
            r.put("City", name(s.one("City", "CityId", ad.get("CityId")), "CityName"));
            out.add(r);
        }
        return out;
    }

    private static double price(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String name(Map<String, String> row, String field) {
        return row == null ? "" : row.get(field);
    }
}
