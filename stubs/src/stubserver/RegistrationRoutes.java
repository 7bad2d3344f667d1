// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Business registration: the lists the form offers, the registration itself (a new row of the
 * shared Business table, so it is listed and shown like the others) and its logo upload.
 */
class RegistrationRoutes {
    static void register(StubServer s) {
        s.route("getCategoriesForRegistration.php", q -> StubServer.reply("Category",
                StubServer.pick(s.table("Category"), "CategoryId", "CategoryName")));
        s.route("getSubCategoriesForRegistration.php", q -> StubServer.reply("SubCategory",
                StubServer.pick(s.where("SubCategory", "CategoryId", q.p("CategoryId")), "SubCategoryId", "SubCategoryName")));
        s.route("getExecutives.php", q -> StubServer.reply("Executives",
                StubServer.pick(s.table("Executive"), "ExecutiveId", "ExecutiveName")));
        s.route("getCitiesForRegistration.php", q -> StubServer.reply("CityInfo",
                StubServer.pick(s.table("City"), "CityId", "CityName")));
        s.route("getWorkingHours.php", q -> StubServer.reply("WorkingHours",
                StubServer.pick(s.table("WorkingHour"), "Id", "WorkingHour")));
        s.route("getHolidays.php", q -> StubServer.reply("Holidays", StubServer.pick(s.table("Holiday"), "Id", "Day")));
        s.route("business_registration.php", q -> {
            Map<String, String> sub = s.one("SubCategory", "SubCategoryId", q.p("BusinessSubCategoryId"));
            Map<String, String> city = s.one("City", "CityId", q.p("CityId"));
            if (sub == null || city == null || q.p("CompanyName").isEmpty()) {
                return registered("Failure", "");
            }
            Map<String, String> hours = s.one("WorkingHour", "Id", q.p("WorkingHourId"));
            List<String> days = new ArrayList<String>();
            for (String id : q.p("SelectedHolidays").split("-")) {
                Map<String, String> day = s.one("Holiday", "Id", id);
                if (day != null) days.add(day.get("Day"));
            }
            Map<String, String> b = s.insert("Business", StubServer.row("CompanyName", q.p("CompanyName"),
                    "CategoryId", sub.get("CategoryId"), "SubCategoryId", sub.get("SubCategoryId"),
                    "BusinessCategory", sub.get("SubCategoryName"), "Address", q.p("Address"),
                    "CityId", city.get("CityId"), "CityName", city.get("CityName"), "PinCode", q.p("Pincode"),
                    "LandlineNo", q.p("LandlineNo"), "MobileNo", q.p("MobileNo"),
                    "ContactPerson", q.p("ContactPerson"), "Designation", q.p("Designation"),
                    "EmailId", q.p("EmailId"), "FaxNo", q.p("FaxNo"), "Website", q.p("Website"),
                    "BriefDetails", q.p("BriefDetails"), "EstablishedAt", q.p("EstablishedAt"),
                    "ExecutiveId", q.p("ExecutiveId"), "WorkingHourId", q.p("WorkingHourId"),
                    "WorkingHours", hours == null ? "" : hours.get("WorkingHour"),
                    "Holidays", days.isEmpty() ? "None" : String.join(", ", days),
                    "Verified", "N", "StarTotal", "0", "StarCount", "0"), "BusinessId");
            return registered("Success", b.get("BusinessId"));
        });
        s.route("upload_business_logo.php", q -> {
            Map<String, String> b = s.one("Business", "BusinessId", q.p("BusinessId"));
            if (b == null) {
                return StubServer.result("Failure");
            }
            b.put("Logo", s.saveImage(q.body()));
            return StubServer.result("Success");
        });
    }

    private static Map<String, Object> registered(String result, String businessId) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        rows.add(StubServer.row("SuccessFailure", result, "BusinessId", businessId));
        return StubServer.reply("Result", rows);
    }
}
