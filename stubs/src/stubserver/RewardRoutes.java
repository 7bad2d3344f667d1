// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reward points: each purchase a device registers earns one point for every full 100 of its
 * amount; a reward is achieved once the device's points reach the reward's points.
 */
class RewardRoutes {
    static void register(StubServer s) {
        s.route("getRewards.php", q -> {
            long mine = points(s, q.device());
            List<Map<String, String>> rewards = new ArrayList<Map<String, String>>();
            for (Map<String, String> r : s.table("Reward")) {
                rewards.add(StubServer.row("RewardId", r.get("RewardId"), "Points", r.get("Points"),
                        "AchievedOrNot", mine >= Long.parseLong(r.get("Points")) ? "YES" : "NO", "Logo", r.get("Logo")));
            }
            Map<String, Object> reply = StubServer.reply("Rewards", rewards);
            reply.put("MyPoints", String.valueOf(mine));
            return reply;
        });
        s.route("reward_purchase_registration.php", q -> {
            Map<String, String> p = s.insert("RewardPurchase", StubServer.row("DeviceId", q.device(),
                    "CompanyName", q.p("CompanyName"), "CompanyAddress", q.p("CompanyAddress"),
                    "CompanyMobileNo", q.p("CompanyMobileNo"), "PurchaseProduct", q.p("PurchaseProduct"),
                    "PurchaseAmount", q.p("PurchaseAmount"), "Description", q.p("Description"),
                    "ProductPurchaseDate", q.p("ProductPurchaseDate"), "Name", q.p("Name"),
                    "MobileNo", q.p("MobileNo"), "CityId", q.p("CityId")), "PurchaserId");
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            rows.add(StubServer.row("SuccessFailure", "Success", "PurchaserId", p.get("PurchaserId")));
            return StubServer.reply("Result", rows);
        });
    }

    /** The points the device's registered purchases earn (an amount that is not a number earns none). */
    static long points(StubServer s, String device) {
        long total = 0;
        for (Map<String, String> p : s.where("RewardPurchase", "DeviceId", device)) {
            try {
                total += (long) Math.floor(Double.parseDouble(p.get("PurchaseAmount"))) / 100;
            } catch (NumberFormatException notANumber) {
                // earns nothing
            }
        }
        return total;
    }
}
