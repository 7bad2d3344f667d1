// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A business's reviews, photos (owners upload more) and products, as the business detail screens read them. */
class BusinessDetailRoutes {
    static void register(StubServer s) {
        s.route("getReviews.php", q -> {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> r : s.where("Review", "BusinessId", q.p("BusinessId"))) {
                Map<String, String> review = StubServer.row("ReviewId", r.get("ReviewId"), "Name", r.get("Name"),
                        "Comment", r.get("Comment"));
                double stars = Double.parseDouble(r.get("Stars"));
                for (int i = 1; i <= 5; i++) {
                    review.put("Rating" + i, stars >= i ? "Full" : stars >= i - 0.5 ? "Half" : "None");
                }
                out.add(review);
            }
            return StubServer.reply("Review", out);
        });
        s.route("getBusinessPhotos.php", q -> StubServer.reply("BusinessPhotos",
                StubServer.pick(s.where("BusinessPhoto", "BusinessId", q.p("BusinessId")), "BusinessPhotoId", "Logo")));
        s.route("getProducts.php", q -> StubServer.reply("Products",
                StubServer.pick(s.where("Product", "BusinessId", q.p("BusinessId")), "ProductId", "Heading", "Matter", "Logo")));
        s.route("getProductDetails.php", q -> StubServer.reply("ProductDetails",
                StubServer.pick(s.where("Product", "ProductId", q.p("ProductId")), "ProductId", "Heading", "Matter", "Logo")));
        s.route("upload_business_photo.php", q -> {
            if (s.one("Business", "BusinessId", q.p("BusinessId")) == null) {
                return StubServer.result("Failure");
            }
            s.insert("BusinessPhoto", StubServer.row("BusinessId", q.p("BusinessId"), "Logo", s.saveImage(q.body())),
                    "BusinessPhotoId");
            return StubServer.result("Success");
        });
    }
}
