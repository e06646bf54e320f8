// Stands in for the shop's server (the stand-in backend): the answers for the product page (its
// detail, stock, favourite, notices and coupons), its reviews and the store map (the nearby
// stores are FrontApi's requestNearbyStore).
package stub.backend;

import static stub.backend.Json.bool;
import static stub.backend.Json.money;
import static stub.backend.Json.num;
import static stub.backend.Json.rows;
import static stub.backend.Json.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * GetDetail, ProDetailAttach, GetProdKuncunAndPre, getAreaData, addCollect,
 * SendDIYCode, daohuoNotify, yuyueNotify, addSaleNotify, requestExperienceList, addZan,
 * getExpeReply, reviewExperience, getMapAppInfo and LoadDianpuInfo, from the seed's products,
 * categories, areas and stores, and its productExtras (a product's detail beyond the catalogue:
 * marketprice, color, brand, config, reminder, have3Dimg, buylimit, yuyue (sold by reservation),
 * promotions, lingQuan, giftlist, params), productReviews and mapApps. Tables written here:
 * "collects" {userid, ppid}, "daohuoNotices" {ppid, userid, phone}, "saleNotices" {ppid, userid,
 * price, phone}, "yuyues" {proid, ppid, userid}, "couponClaims" {userid, code}; the cart count is
 * the sum of the "cart" table's counts (CartApi's table).
 */
final class ProductApi {

    private ProductApi() {
    }

    static void register(Map<String, Api> acts) {
        // ProductDetailFragment: DetailProductInfoModel reads data's catalogue keys, the page the rest.
        acts.put("GetDetail", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject p = s.find("products", "ppid", r.getInt("ppid"));
                return p == null ? Json.fail("商品不存在") : Json.ok(detail(s, p));
            }
        });
        // ProdetailAttach: isCollection and cartCount beside stats.
        acts.put("ProDetailAttach", new Api() {
            @Override
            public String answer(Request r, Store s) {
                int cartCount = 0;
                for (JsonObject row : s.table("cart")) {
                    cartCount += row.get("count").getAsInt();
                }
                return Json.okTop("isCollection", collect(s, r.get("userid"), r.getInt("ppid")) == null ? 0 : 1,
                        "cartCount", cartCount);
            }
        });
        // mode 4: kc (StoreStatsModel_newjiekou) and the price p for the county cityid; mode 3:
        // the services the county gets, data[{value}].
        acts.put("GetProdKuncunAndPre", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject p = s.find("products", "ppid", r.getInt("ppid"));
                if (p == null) {
                    return Json.fail("商品不存在");
                }
                JsonObject county = s.find("areas", "id", r.getInt("cityid"));
                List<JsonObject> shops = shopsOfCity(s, county);
                if (r.getInt("mode") == 3) {
                    JsonArray data = new JsonArray();
                    data.add(Json.obj("value", "快递运输"));
                    if (!shops.isEmpty()) {
                        data.add(Json.obj("value", "3小时极速达"));
                    }
                    return Json.ok(data);
                }
                int stock = p.get("stock").getAsInt();
                int web = yuyue(s, p) ? 6 : stock > 0 ? 1 : 5;
                JsonArray stores = new JsonArray();
                for (JsonObject shop : shops) {
                    double distance = county != null && county.has("lat")
                            ? km(shop, county.get("lat").getAsDouble(), county.get("lng").getAsDouble()) : 9999;
                    stores.add(Json.obj("Id", shop.get("id").getAsString(), "ShopName", shop.get("name"),
                            "StoreDes", stock > 0 ? "有货" : "无货", "Distance", distance));
                }
                JsonObject kc = Json.obj("WebStoreState", web, "ShopStoreState", stock > 0 && !shops.isEmpty() ? 2 : 5,
                        "WebStoreDes", web == 6 ? "预约中，到货后按预约顺序通知" : stock > 0 ? "23:00前下单，当天发货" : "暂时缺货",
                        "Support39Transfer", false, "SupportFreeTransfer", false, "supportZiti", !shops.isEmpty(),
                        "SupportThreeHourReach", !shops.isEmpty(), "SupportExpressDelivery", true, "ShopStores", stores);
                return Json.okTop("kc", kc, "p", p.get("price").getAsDouble());
            }
        });
        // MapShowActivity (act LoadDianpuInfo): the store's point "lng,lat" as the message.
        acts.put("LoadDianpuInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject shop = s.find("stores", "id", r.getInt("id"));
                return shop == null ? Json.fail("门店不存在") : Json.msg(point(shop));
            }
        });
        // CityData: result = the province's cities, each with its counties (items).
        acts.put("getAreaData", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray result = new JsonArray();
                for (JsonObject city : s.findAll("areas", "pid", r.getInt("provinceid"))) {
                    JsonArray items = new JsonArray();
                    for (JsonObject county : s.findAll("areas", "pid", city.get("id").getAsInt())) {
                        items.add(Json.obj("id", county.get("id").getAsInt(), "name", county.get("name"), "py", "",
                                "ids", city.get("pid").getAsInt() + "," + city.get("id").getAsInt() + "," + county.get("id").getAsInt(),
                                "iskc", bool(county, "iskc"), "peisongurl", ""));
                    }
                    result.add(Json.obj("id", city.get("id").getAsString(), "name", city.get("name"), "py", "",
                            "pid", city.get("pid").getAsString(), "items", items));
                }
                return Json.okTop("result", result);
            }
        });
        // Favourite on / off for the signed-in user: {stats, msg}.
        acts.put("addCollect", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                int ppid = r.getInt("priceid");
                if (userid.isEmpty()) {
                    return Json.fail("请先登录");
                }
                if (s.find("products", "ppid", ppid) == null) {
                    return Json.fail("商品不存在");
                }
                JsonObject row = collect(s, userid, ppid);
                if (row != null) {
                    s.table("collects").remove(row);
                    return Json.msg("已取消收藏");
                }
                s.table("collects").add(Json.obj("userid", userid, "ppid", ppid));
                return Json.msg("收藏成功");
            }
        });
        // A coupon of some product's lingQuan (its LinkUrl), once per signed-in user.
        acts.put("SendDIYCode", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid"), code = r.get("LinkUrl");
                if (userid.isEmpty()) {
                    return Json.fail("请先登录");
                }
                if (coupon(s, code) == null) {
                    return Json.fail("优惠券不存在");
                }
                for (JsonObject claim : s.table("couponClaims")) {
                    if (claim.get("userid").getAsString().equals(userid) && claim.get("code").getAsString().equals(code)) {
                        return Json.fail("您已经领取过该优惠券");
                    }
                }
                s.table("couponClaims").add(Json.obj("userid", userid, "code", code));
                return Json.msg("领取成功，" + coupon(s, code).get("Tag").getAsString() + "已放入您的账户");
            }
        });
        // Arrival notice: {stats, result}; a guest must give a phone number.
        acts.put("daohuoNotify", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid"), phone = r.get("phone").trim();
                int ppid = r.getInt("ppid");
                String bad = contact(userid, phone);
                if (bad != null) {
                    return Json.obj("stats", 0, "result", bad).toString();
                }
                for (JsonObject n : s.table("daohuoNotices")) {
                    if (n.get("ppid").getAsInt() == ppid && (userid.isEmpty() ? n.get("phone").getAsString().equals(phone)
                            : n.get("userid").getAsString().equals(userid))) {
                        return Json.obj("stats", 0, "result", "您已订阅过该商品的到货通知").toString();
                    }
                }
                s.table("daohuoNotices").add(Json.obj("ppid", ppid, "userid", userid, "phone", phone));
                return Json.obj("stats", 1, "result", "设置成功，到货后将第一时间通知您").toString();
            }
        });
        // Reservation of a product sold by reservation: {status, msg}; status 0 = already reserved.
        acts.put("yuyueNotify", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                int ppid = r.getInt("ppid");
                if (userid.isEmpty()) {
                    return Json.obj("status", -1, "msg", "请先登录").toString();
                }
                for (JsonObject y : s.table("yuyues")) {
                    if (y.get("ppid").getAsInt() == ppid && y.get("userid").getAsString().equals(userid)) {
                        return Json.obj("status", 0, "msg", "您已经预约过该商品").toString();
                    }
                }
                s.table("yuyues").add(Json.obj("proid", r.getInt("proid"), "ppid", ppid, "userid", userid));
                return Json.obj("status", 1, "msg", "预约成功，到货后将按预约顺序通知您").toString();
            }
        });
        // Price-drop notice: IsSuccess {stats, msg}; the wished price must be below today's.
        acts.put("addSaleNotify", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid"), phone = r.get("phone").trim();
                JsonObject p = s.find("products", "ppid", r.getInt("ppid"));
                double price = r.getDouble("price");
                if (p == null) {
                    return Json.fail("商品不存在");
                }
                if (!(price > 0) || price >= p.get("price").getAsDouble()) {
                    return Json.fail("期望价格需低于当前价格");
                }
                String bad = contact(userid, phone);
                if (bad != null) {
                    return Json.fail(bad);
                }
                s.table("saleNotices").add(Json.obj("ppid", p.get("ppid").getAsInt(), "userid", userid, "price", price,
                        "phone", phone));
                return Json.msg("设置成功");
            }
        });
        // ReviewData list: type "1" all, "2" good (4 stars or more), "5" with pictures; 10 a page.
        acts.put("requestExperienceList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                List<JsonObject> all = reviews(s, r.getInt("proid"));
                int good = 0, pic = 0;
                List<JsonObject> chosen = new ArrayList<>();
                for (JsonObject e : all) {
                    boolean isGood = e.get("stars").getAsInt() >= 4, hasPic = e.getAsJsonArray("imgStr").size() > 0;
                    good += isGood ? 1 : 0;
                    pic += hasPic ? 1 : 0;
                    if ("2".equals(r.get("type")) ? isGood : "5".equals(r.get("type")) ? hasPic : true) {
                        chosen.add(e);
                    }
                }
                int page = Math.max(1, r.getInt("page"));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * 10; i < Math.min(chosen.size(), page * 10); i++) {
                    JsonObject e = chosen.get(i).deepCopy();
                    e.addProperty("replyCount", e.remove("replies").getAsJsonArray().size());
                    e.remove("proid");
                    e.addProperty("allcount", all.size());
                    e.addProperty("goodcount", good);
                    e.addProperty("piccount", pic);
                    list.add(e);
                }
                return Json.ok(list);
            }
        });
        acts.put("addZan", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject e = s.find("productReviews", "expid", r.getInt("expid"));
                if (e == null) {
                    return Json.fail("评论不存在");
                }
                e.addProperty("youyong", e.get("youyong").getAsInt() + 1);
                return Json.msg("赞+1");
            }
        });
        // DiscussData: data.data = the review's replies {content, face, time, username}.
        acts.put("getExpeReply", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject e = s.find("productReviews", "expid", r.getInt("expid"));
                return e == null ? Json.fail("评论不存在") : Json.ok(Json.obj("data", e.getAsJsonArray("replies")));
            }
        });
        // A reply by the signed-in user uid to the review expid.
        acts.put("reviewExperience", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject e = s.find("productReviews", "expid", r.getInt("expid"));
                String reply = r.get("reply").trim();
                if (r.getInt("uid") == 0) {
                    return Json.fail("请先登录");
                }
                if (e == null) {
                    return Json.fail("评论不存在");
                }
                if (reply.isEmpty()) {
                    return Json.fail("请输入回复内容");
                }
                JsonObject user = s.find("users", "id", r.getInt("uid"));
                String name = text(user, "username", r.get("uid"));
                String face = text(user, "userface", "");
                e.getAsJsonArray("replies").add(Json.obj("content", reply, "face", face,
                        "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "username", name));
                return Json.msg("回复成功");
            }
        });
        // AppData list: the navigation apps offered for a store.
        acts.put("getMapAppInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return Json.ok(rows(s.table("mapApps")));
            }
        });
    }

    /** The detail: DetailProductInfoModel's keys and the page's own (see ProductDetailFragment). */
    private static JsonObject detail(Store s, JsonObject p) {
        JsonObject x = extras(s, p);
        int ppid = p.get("ppid").getAsInt(), productid = p.get("productid").getAsInt(), stock = p.get("stock").getAsInt();
        double price = p.get("price").getAsDouble();
        JsonObject category = s.find("categories", "id", p.get("cid").getAsInt());
        int top = category == null || category.get("pid").getAsInt() == 0 ? p.get("cid").getAsInt() : category.get("pid").getAsInt();
        boolean yuyue = yuyue(s, p);

        JsonArray imgs = new JsonArray();
        imgs.add(p.get("img"));
        imgs.add(p.get("img"));
        // The variants are the catalogue's products of the same productid.
        JsonArray colors = new JsonArray(), capacities = new JsonArray(), versions = new JsonArray();
        for (JsonObject v : s.table("products")) {
            if (v.get("productid").getAsInt() == productid) {
                JsonObject vx = extras(s, v);
                boolean has = v.get("stock").getAsInt() > 0 || yuyue(s, v);
                colors.add(Json.obj("name", "颜色", "value", text(vx, "color", v.get("name").getAsString()), "ppid",
                        v.get("ppid").getAsInt(), "hasProduct", has));
                capacities.add(Json.obj("name", "版本", "value", text(vx, "capacity", v.get("profile").getAsString()),
                        "ppid", v.get("ppid").getAsInt(), "hasProduct", has));
            }
        }
        JsonArray provinces = new JsonArray();
        for (JsonObject a : s.findAll("areas", "pid", 0)) {
            provinces.add(Json.obj("id", a.get("id").getAsInt(), "value", a.get("name")));
        }
        JsonArray baseinfo = new JsonArray();
        baseinfo.add(Json.obj("key", "简介", "value", p.get("profile")));
        JsonArray supportserver = new JsonArray();
        if (price >= 1000) {
            supportserver.add(Json.obj("id", 1, "value", "分期付款"));
        }
        supportserver.add(Json.obj("id", 2, "value", "快递运输"));
        JsonArray ch999server = new JsonArray();
        for (JsonObject service : s.table("cartServices")) {
            for (JsonElement cid : service.getAsJsonArray("cids")) {
                if (cid.getAsInt() == top) {
                    ch999server.add(Json.obj("id", service.get("id").getAsInt(), "value", service.get("value")));
                }
            }
        }
        JsonArray promotions = x.has("promotions") ? x.getAsJsonArray("promotions") : new JsonArray();
        if (price >= 1000) {
            promotions = promotions.deepCopy();
            promotions.add(Json.obj("Tag", "分期购", "TagDescription", "12期 ￥" + money(price / 12) + "/月", "LinkName", "",
                    "LinkUrl", ""));
        }

        JsonArray like = new JsonArray(), topList = new JsonArray(), pj = new JsonArray();
        for (JsonObject o : s.table("products")) {
            if (o.get("ppid").getAsInt() == ppid) {
                continue;
            }
            JsonObject oc = s.find("categories", "id", o.get("cid").getAsInt());
            int otop = oc == null || oc.get("pid").getAsInt() == 0 ? o.get("cid").getAsInt() : oc.get("pid").getAsInt();
            JsonObject cell = Json.obj("ppriceid", o.get("ppid").getAsInt(), "pic", o.get("img"), "name", o.get("name"),
                    "memberPrice", money(o.get("price").getAsDouble()));
            if (otop == 3 && top != 3) {
                pj.add(Json.obj("ppid", o.get("ppid").getAsString(), "imgUrl", o.get("img"), "pjname", o.get("name"),
                        "price", money(o.get("price").getAsDouble())));
            } else if (otop == top) {
                like.add(cell);
            }
            if (topList.size() < 6) {
                topList.add(cell);
            }
        }

        List<JsonObject> reviews = reviews(s, productid);
        int good = 0;
        JsonArray shown = new JsonArray();
        for (JsonObject e : reviews) {
            good += e.get("stars").getAsInt() >= 4 ? 1 : 0;
            if (shown.size() < 2) {
                shown.add(Json.obj("stars", e.get("stars"), "imgStr", e.get("imgStr"), "author", e.get("author"),
                        "face", e.get("face"), "writetime", e.get("writetime"), "exp", e.get("exp")));
            }
        }
        JsonArray args = new JsonArray();
        if (x.has("brand")) {
            args.add(Json.obj("args", "品牌：" + x.get("brand").getAsString()));
        }
        if (category != null) {
            args.add(Json.obj("args", "分类：" + category.get("name").getAsString()));
        }
        args.add(Json.obj("args", "型号：" + p.get("name").getAsString()));
        args.add(Json.obj("args", "简介：" + p.get("profile").getAsString()));
        if (x.has("params")) {
            for (JsonElement a : x.getAsJsonArray("params")) {
                args.add(Json.obj("args", a));
            }
        }

        JsonObject d = Json.obj("productid", productid, "ppid", ppid, "productname", p.get("name"), "shotname", p.get("name"),
                "productprice", price, "marketprice", num(x, "marketprice"),
                "config", text(x, "config", ""), "Description", p.get("profile"), "promotions", promotions,
                "productimgurl", imgs, "productbaseinfo", baseinfo, "productcolor", colors, "productcapacity", capacities,
                "version", versions, "province", provinces,
                "deliveryinfo", yuyue ? "预约商品，到货后按预约顺序通知" : stock > 0 ? "23:00前下单，当天发货" : "暂时缺货",
                "stock", stock > 0 ? "有货" : "缺货", "buyEnabled", stock > 0 || yuyue, "buyClientEnable", true,
                "buyEnabledDes", "", "supportserver", supportserver, "ch999server", ch999server,
                "useexperiencecount", reviews.size(), "Consultcount", 0, "FixFittingCount", 0, "FittingCount", 0,
                "BrandId", x.has("brandid") ? x.get("brandid").getAsInt() : 0, "Cid", p.get("cid").getAsInt(),
                "cidfamily", top + "," + p.get("cid").getAsInt(), "hasMarkinfo", 0, "have3Dimg",
                x.has("have3Dimg") && x.get("have3Dimg").getAsBoolean(), "reminder", text(x, "reminder", ""),
                "product_color", text(x, "color", ""), "buylimit", Math.max(1, Math.min(stock, 5)),
                "LikeList", like, "TopList", topList, "pjdata", pj,
                "lingQuan", x.has("lingQuan") ? x.get("lingQuan") : new JsonArray(),
                "Comment", Json.obj("totalCount", reviews.size(), "goodnum", good, "detail", shown),
                "param", Json.obj("canshu", "规格参数", "args", args),
                "bargain", new JsonObject(), "Ershou", new JsonObject(), "adup", new JsonArray(), "addown", new JsonArray(),
                "RepairAddress", "http://m.shop.example/repair.aspx?proid=" + productid);
        if (x.has("giftlist")) {
            d.add("giftlist", x.get("giftlist"));
        }
        if (price >= 1000) {
            d.add("fenqi", Json.obj("tag", "分期购 ", "describe", "低至￥" + money(price / 12) + "/月",
                    "shehui", plans("社会分期", price, 6, 12), "xueshen", plans("学生分期", price, 6, 12),
                    "zaixian", plans("在线分期", price, 3, 6, 12)));
        }
        return d;
    }

    /** One instalment group: {name, detail[{yuegong, icon, explain}]}, no interest. */
    private static JsonObject plans(String name, double price, int... months) {
        JsonArray detail = new JsonArray();
        for (int m : months) {
            detail.add(Json.obj("yuegong", "￥" + money(price / m) + " x " + m + "期", "icon", "(免息)", "explain",
                    "共" + m + "期，每期" + money(price / m) + "元"));
        }
        return Json.obj("name", name, "detail", detail);
    }

    private static JsonObject extras(Store s, JsonObject p) {
        JsonObject x = s.find("productExtras", "ppid", p.get("ppid").getAsInt());
        return x == null ? new JsonObject() : x;
    }

    private static boolean yuyue(Store s, JsonObject p) {
        JsonObject x = extras(s, p);
        return bool(x, "yuyue");
    }

    private static JsonObject collect(Store s, String userid, int ppid) {
        for (JsonObject row : s.table("collects")) {
            if (row.get("userid").getAsString().equals(userid) && row.get("ppid").getAsInt() == ppid) {
                return row;
            }
        }
        return null;
    }

    /** The lingQuan entry whose LinkUrl is code, or null. */
    private static JsonObject coupon(Store s, String code) {
        for (JsonObject x : s.table("productExtras")) {
            if (x.has("lingQuan")) {
                for (JsonElement c : x.getAsJsonArray("lingQuan")) {
                    if (c.getAsJsonObject().get("LinkUrl").getAsString().equals(code)) {
                        return c.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Why a notice cannot reach this person, or null: a guest needs a mobile number. */
    private static String contact(String userid, String phone) {
        if (phone.isEmpty()) {
            return userid.isEmpty() ? "请输入手机号或者进行登录" : null;
        }
        return phone.matches("1\\d{10}") ? null : "请输入正确的手机号";
    }

    /** The reviews of a product (its productid), newest first. */
    private static List<JsonObject> reviews(Store s, int proid) {
        List<JsonObject> list = s.findAll("productReviews", "proid", proid);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("expid").getAsInt() - a.get("expid").getAsInt();
            }
        });
        return list;
    }

    /** The stores of a county's city. */
    private static List<JsonObject> shopsOfCity(Store s, JsonObject county) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject shop : s.table("stores")) {
            JsonObject area = s.find("areas", "id", shop.get("area").getAsInt());
            if (county != null && area != null && area.get("pid").getAsInt() == county.get("pid").getAsInt()) {
                shops.add(shop);
            }
        }
        return shops;
    }

    /** A store's "lng,lat". */
    private static String point(JsonObject shop) {
        return shop.get("lng").getAsString() + "," + shop.get("lat").getAsString();
    }

    /** Distance in km, one decimal. */
    private static double km(JsonObject shop, double lat, double lng) {
        double dLat = Math.toRadians(shop.get("lat").getAsDouble() - lat);
        double dLng = Math.toRadians(shop.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return Math.round(Math.sqrt(dLat * dLat + dLng * dLng) * 63710) / 10.0;
    }
}
