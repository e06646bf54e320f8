// Stands in for the shop's server (the stand-in backend): the answers for the home page's message
// badge and the home page's service screens (nearby stores, pickup points, recharge centre).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Tables: "stores" (shared: {id, name, area (county id), address, tel, hours, lat, lng}), "zitis"
 * (pickup points {id, area (county id), name, address, hours, nickContact, comment, tel1, tel2,
 * zhoubian}), "msgCenter" (the message centre's rows {type, title, kind, url (icon)}: kind is the
 * messages' kind a row counts; type 5 counts the chat dialogs), "messages" ({id, userid, kind,
 * title, content, time, read}), "chatDialogs" (DirectData rows {id, userid, chatUserid, ...,
 * unreadCount}), "rechargeCarriers" ({name, prefixes[], phonePay[], phonePayPrice[], flowlist[],
 * priselist[], paypriselist[]}); object "rechargeTips" {tip[{str, replace, url}]}.
 */
final class FrontApi {

    private FrontApi() {
    }

    static void register(Map<String, Api> acts) {
        // HomeActivity / UserMsgActivity / JChatActivity / JHomeActivity: List<MsgCenterData> under
        // data, each row with the user's unread count and latest message of its kind.
        acts.put("UserMSGList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                if (userid.isEmpty()) {
                    return Json.fail("请先登录");
                }
                JsonArray rows = new JsonArray();
                for (JsonObject center : s.table("msgCenter")) {
                    int count = 0;
                    String latest = Json.text(center, "conment", "");
                    if (center.get("type").getAsInt() == 5) {
                        for (JsonObject d : s.table("chatDialogs")) {
                            if (d.get("userid").getAsString().equals(userid)) {
                                count += d.get("unreadCount").getAsInt();
                            }
                        }
                    } else if (center.has("kind")) {
                        int latestId = -1;
                        for (JsonObject m : s.table("messages")) {
                            if (m.get("userid").getAsString().equals(userid)
                                    && m.get("kind").getAsString().equals(center.get("kind").getAsString())) {
                                if (!m.get("read").getAsBoolean()) {
                                    count++;
                                }
                                if (m.get("id").getAsInt() > latestId) {
                                    latestId = m.get("id").getAsInt();
                                    latest = m.get("content").getAsString();
                                }
                            }
                        }
                    }
                    rows.add(Json.obj("type", center.get("type"), "title", center.get("title"), "conment", latest,
                            "count", count, "url", center.get("url")));
                }
                return Json.ok(rows);
            }
        });
        // HomeActivity / UserMsgActivity / DirectMsgAcitivity / JHomeActivity: the user's chat
        // dialogs (List<DirectData> under data), latest first.
        acts.put("GetChatdialogByUserid", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                if (userid.isEmpty()) {
                    return Json.fail("请先登录");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject d : s.table("chatDialogs")) {
                    if (d.get("userid").getAsString().equals(userid) && !d.get("isdelete").getAsBoolean()) {
                        mine.add(d);
                    }
                }
                Collections.sort(mine, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("lasttime").getAsString().compareTo(a.get("lasttime").getAsString());
                    }
                });
                return Json.ok(Json.rows(mine));
            }
        });
        // StoreQueryActivity / ProductDetailFragment: a bare array of StoreModel, nearest to lng, lat
        // first (distance in km, as the product page shows it); area_name is "store,county".
        acts.put("requestNearbyStore", new Api() {
            @Override
            public String answer(Request r, Store s) {
                final double lat = Double.parseDouble(r.get("lat")), lng = Double.parseDouble(r.get("lng"));
                List<JsonObject> stores = new ArrayList<>(s.table("stores"));
                Collections.sort(stores, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(metres(a, lat, lng), metres(b, lat, lng));
                    }
                });
                JsonArray rows = new JsonArray();
                for (JsonObject store : stores) {
                    JsonObject county = s.find("areas", "id", store.get("area").getAsInt());
                    rows.add(Json.obj("id", store.get("id"), "company_tel1", store.get("tel"), "company_tel2", "",
                            "company_address", store.get("address"), "company_qq", "",
                            "area_name", store.get("name").getAsString() + "," + county.get("name").getAsString(),
                            "area", store.get("area").getAsString(), "hours", store.get("hours"), "url", "",
                            "distance", Math.round(metres(store, lat, lng) / 100) / 10.0,
                            "position", store.get("lng").getAsString() + "," + store.get("lat").getAsString(),
                            "duty", county.get("name")));
                }
                return rows.toString();
            }
        });
        // ZitiQueryActivity / DeliveryPaymentActivity: ZitiModel rows of the county "cityid" under
        // result.
        acts.put("loadZiti", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray rows = new JsonArray();
                for (JsonObject z : s.table("zitis")) {
                    if (z.get("area").getAsInt() == r.getInt("cityid")) {
                        rows.add(Json.obj("id", z.get("id"), "name", z.get("name"), "address", z.get("address"),
                                "hours", z.get("hours"), "nickContact", z.get("nickContact"), "comment", z.get("comment"),
                                "tel1", z.get("tel1"), "tel2", z.get("tel2"), "zhoubian", z.get("zhoubian")));
                    }
                }
                return Json.okTop("result", rows);
            }
        });
        // ZChiCenterActivity (requestDataFromPost): CZData under data for the carrier of "mobile".
        acts.put("GetCZData", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String mobile = r.get("mobile");
                for (JsonObject c : s.table("rechargeCarriers")) {
                    for (JsonElement prefix : c.getAsJsonArray("prefixes")) {
                        if (mobile.length() == 11 && mobile.startsWith(prefix.getAsString())) {
                            return Json.ok(Json.obj("name", c.get("name"),
                                    "flowlistlenth", c.getAsJsonArray("flowlist").size(),
                                    "phonePay", c.get("phonePay"), "phonePayPrice", c.get("phonePayPrice"),
                                    "flowlist", c.get("flowlist"), "priselist", c.get("priselist"),
                                    "paypriselist", c.get("paypriselist"),
                                    "tip", s.object("rechargeTips").get("tip")));
                        }
                    }
                }
                return Json.fail("暂不支持该号码充值");
            }
        });
    }

    /** Metres from a row's lat, lng to lat, lng. */
    static double metres(JsonObject row, double lat, double lng) {
        double rLat1 = Math.toRadians(row.get("lat").getAsDouble()), rLat2 = Math.toRadians(lat);
        double dLat = rLat2 - rLat1, dLng = Math.toRadians(lng - row.get("lng").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(rLat1) * Math.cos(rLat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
