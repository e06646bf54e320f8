// Stands in for the shop's server (the stand-in backend): the answers for the second-hand
// marketplace (jishi): its home lists, search, the goods page, sellers, buying and the order's
// steps, complaints and check reports.
package stub.backend;

import static stub.backend.Json.arr;
import static stub.backend.Json.bool;
import static stub.backend.Json.minutes;
import static stub.backend.Json.now;
import static stub.backend.Json.num;
import static stub.backend.Json.rows;
import static stub.backend.Json.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables (field names are the app's own JSON keys, so rows map straight onto its beans):
 * <ul>
 * <li>"sellProducts", the items for sale: {Id, UserId (seller), Status (0 draft, 1 on sale, 2 in a
 * trade, 3 off the shelf, 4 sold), Name, BrandId, BrandName, ProductId, ProductName, ProductColor,
 * ProductRom, PpriceId, Insource, FeatureTags and TroubleTags (comma lists, as the publish draft
 * holds them), Remark, TroubleRemark, AllFunOk, Price, Postage, IndicativePrice (the new phone's
 * price), SellMobile, Address, District (county name), AreaId (county id), Jd (longitude), Wd
 * (latitude), PhotoUris [uri], IsSupportYanji (the seller accepts the check service), IsYanji (a
 * check report exists), YanjiUser, YanjiTime, PublishTime "yyyy-MM-dd HH:mm:ss", ViewCount,
 * Interested [user ids who want it]}.</li>
 * <li>"jsOrders", the marketplace orders: {Id (also the SubId), SellProductId, SellerId, BuyerId,
 * TradeType (1 store check, 2 mail check, 3 no check), PayType (1 online, 2 cash on delivery),
 * IsBuyYanjiService, SubCheck (see below), Price, Postage, YanjiPrice, Name, ProductName,
 * ProductColor, Remark, PhotoUris (copied from the item), Area and ShopId (the checking shop of
 * trade 1), BuyerContact, BuyerMobile, BuyerAddress, CityId, InTime, RemindTime, Express {Company,
 * Number, Time}, ReturnExpress, QuJian {YuyueTime, Address, Mobile}, Logs [{Content, Time}] (the
 * parcel's trail, oldest first), istuiing, iszhongcai, PrevSubCheck, Return {Reason, Remark,
 * FileIds, Time}, BuyerEvaluation and SellerEvaluation {Type (1 satisfied, 2 not), Tags [text],
 * Remark, Time}: what the buyer said of the seller and the seller of the buyer}.
 * SubCheck: 2 waiting for the check fee (trades 1, 2), 3 paid, the seller sends the phone to the
 * check centre, 4 being checked, 5 checked: the buyer confirms, 6 waiting for the goods price
 * (trade 3: goods and postage), 7 paid: waiting for shipment, 8 shipped: the buyer takes
 * delivery, 9 closed, 10 done; 11-15 a refund (12 asked, 11 agreed, 13 returned parcel sent, 15
 * refunded) while istuiing. Payment goes through the billing stand-ins, which answer unpaid, so no
 * answer here moves an order past a payment.</li>
 * <li>"jsUsers" {Id, UserName, UserAvatarUri}: marketplace names (else the "users" row's
 * realname); "jsRemarks" {Id, SellProductId, UserId, Remark, RefRemarkId, RemarkTime};
 * "jsSearchHistory" {UserId, Key, Time}; "jsFiles" {Id, Type, LinkId, UserId, Name, Uri, Size};
 * "jsComplaints" {Id, Type (0 item, 1 user), SellProductId, BeReportedUserId, UserId, Reason, Remark,
 * FileIds, Time}; "jsYanjiReports" {SellProductId, Report (CheckReportData)}; "jsDrafts" {Id,
 * UserId, Draft (the publish draft)}; "jsBrands" {BrandId, BrandName, Item [{Id, Name}]};
 * "jsTroubleTags" {Id, Name}; "jsPriceConditions" {Condition, Price}; "jsLiangpinProducts"
 * {ProductId, Name, BrandId, PhotoUri, Price, Level, Discount, Gifts, DetailPageUri}.</li>
 * <li>Objects: "jsAdvertise" (Advertise), "jsServices" {Yanji {Name, Remark, Price, OriginPrice},
 * Danbao, WeixinZhifu {Name, Remark}, YanjiWarning, DCAddress (the check centre's address)},
 * "jsHotKeys" {HotKeys}, "jsLiangpin" (ExploreSearchData.LiangpinInfo).</li>
 * </ul>
 */
final class MarketApi {

    private static final int PAGE_SIZE = 10;
    private static final int REMARK_PAGE_SIZE = 20;
    private static final int MY_REMARK_PAGE_SIZE = 15;

    private MarketApi() {
    }

    static void register(Map<String, Api> acts) {
        // ---- home ------------------------------------------------------------------------
        acts.put("getFrontpageAdvertisement", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return Json.ok(s.object("jsAdvertise"));
            }
        });
        // List<Goods>: the items on sale, newest first.
        acts.put("getRecommendProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                List<JsonObject> items = onSale(s);
                sortByTime(items);
                return Json.ok(goodsPage(s, r, items, r.getInt("page"), position(s, r, 0, 0)));
            }
        });
        // List<Goods>: the items on sale, nearest to the user's area first.
        acts.put("getNearbyProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                final double[] at = position(s, r, 0, 0);
                List<JsonObject> items = onSale(s);
                Collections.sort(items, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(distance(a, at), distance(b, at));
                    }
                });
                return Json.ok(goodsPage(s, r, items, r.getInt("page"), at));
            }
        });
        // isWantData: the user's new want state and the item's count.
        acts.put("ToggleInterestSellProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                JsonObject item = item(s, r.getInt("goodsId"));
                if (item == null) {
                    return Json.fail("宝贝不存在");
                }
                JsonArray who = arr(item, "Interested");
                boolean want = !interested(item, r.uid());
                if (want) {
                    who.add(r.uid());
                } else {
                    JsonArray rest = new JsonArray();
                    for (JsonElement e : who) {
                        if (e.getAsInt() != r.uid()) {
                            rest.add(e);
                        }
                    }
                    item.add("Interested", rest);
                }
                return Json.ok(Json.obj("IsIntersted", want, "InterstedCount", arr(item, "Interested").size()));
            }
        });
        // PublishDraftData: the user's draft (an empty one when there is none).
        acts.put("fetchDraftList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                JsonObject draft = s.find("jsDrafts", "UserId", r.uid());
                if (draft == null) {
                    return Json.ok(Json.obj("Id", 0, "Draft", Json.obj("Photos", new JsonArray())));
                }
                return Json.ok(Json.obj("Id", draft.get("Id"), "Draft", draft.get("Draft")));
            }
        });

        // ---- search ----------------------------------------------------------------------
        acts.put("getSearchHistory", new Api() {
            @Override
            public String answer(Request r, Store s) {
                List<String> keys = new ArrayList<>();
                List<JsonObject> rows = s.table("jsSearchHistory");
                for (int i = rows.size() - 1; i >= 0 && keys.size() < 10; i--) {
                    String key = str(rows.get(i), "Key");
                    if (rows.get(i).get("UserId").getAsInt() == r.uid() && r.uid() != 0 && !keys.contains(key)) {
                        keys.add(key);
                    }
                }
                JsonObject hot = s.object("jsHotKeys");
                return Json.ok(Json.obj("HistoryKeys", keys, "HotKeys", hot.has("HotKeys") ? hot.get("HotKeys") : new JsonArray()));
            }
        });
        acts.put("GetSearchConditions", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return Json.ok(Json.obj("PriceCondition", rows(s.table("jsPriceConditions"))));
            }
        });
        // ExploreSearchData: the items on sale that meet the filter, a page at a time (the shop's
        // own refurbished phones that meet it head the first page, as type 1).
        acts.put("searchProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject f = JsonParser.parseString(r.get("filter")).getAsJsonObject();
                final String key = str(f, "key").trim().toLowerCase();
                int brandId = (int) num(f, "brandId"), cityId = (int) num(f, "cityId");
                double min = num(f, "minPrice"), max = num(f, "maxPrice");
                boolean yanjiOnly = f.has("isSupportYanji") && f.get("isSupportYanji").getAsBoolean();
                final String order = str(f, "ordertype");
                int pageSize = num(f, "pageSize") > 0 ? (int) num(f, "pageSize") : 20;
                int page = Math.max(1, (int) num(f, "Pageindex"));
                final double[] at = position(s, r, num(f, "latitude"), num(f, "longitude"));
                if (!key.isEmpty() && r.uid() != 0 && page == 1) {
                    s.table("jsSearchHistory").add(Json.obj("UserId", r.uid(), "Key", str(f, "key").trim(), "Time", now()));
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject item : onSale(s)) {
                    double price = num(item, "Price");
                    if ((key.isEmpty() || (str(item, "Name") + " " + str(item, "ProductName") + " " + str(item, "BrandName"))
                            .toLowerCase().contains(key))
                            && (brandId == 0 || (int) num(item, "BrandId") == brandId)
                            && (cityId == 0 || (int) num(item, "AreaId") == cityId)
                            && (!yanjiOnly || bool(item, "IsSupportYanji"))
                            && (min <= 0 || price >= min) && (max <= 0 || price <= max)) {
                        found.add(item);
                    }
                }
                if (order.equals("asc") || order.equals("desc")) {
                    Collections.sort(found, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            int c = Double.compare(num(a, "Price"), num(b, "Price"));
                            return order.equals("asc") ? c : -c;
                        }
                    });
                } else {
                    sortByTime(found);
                }
                JsonArray products = new JsonArray();
                if (page == 1) {
                    for (JsonObject lp : s.table("jsLiangpinProducts")) {
                        double price = num(lp, "Price");
                        if ((key.isEmpty() || str(lp, "Name").toLowerCase().contains(key))
                                && (brandId == 0 || (int) num(lp, "BrandId") == brandId)
                                && (min <= 0 || price >= min) && (max <= 0 || price <= max)) {
                            products.add(Json.obj("ProductId", lp.get("ProductId"), "Name", lp.get("Name"),
                                    "PhotoUri", lp.get("PhotoUri"), "Price", price, "Type", 1,
                                    "LiangpinDetail", Json.obj("Level", lp.get("Level"), "Discount", lp.get("Discount"),
                                            "Gifts", lp.get("Gifts"), "DetailPageUri", lp.get("DetailPageUri"))));
                        }
                    }
                }
                for (int i = (page - 1) * pageSize; i < found.size() && i < page * pageSize; i++) {
                    JsonObject item = found.get(i);
                    int seller = item.get("UserId").getAsInt();
                    products.add(Json.obj("ProductId", item.get("Id"), "Name", item.get("Name"),
                            "PhotoUri", firstPhoto(item), "Price", num(item, "Price"), "Type", 2,
                            "JishiDetail", Json.obj("SellerName", userName(s, seller), "SellerAvatarUri", avatar(s, seller),
                                    "Distance", distance(item, at), "District", str(item, "District"),
                                    "IsSupportYanji", bool(item, "IsSupportYanji"), "IsYanji", bool(item, "IsYanji"))));
                }
                return Json.ok(Json.obj("LiangpinInfo", s.object("jsLiangpin"), "PageIndex", page,
                        "PageCount", (found.size() + pageSize - 1) / pageSize, "Products", products));
            }
        });
        // List<PublishBrandModelData>: the brands and their models.
        acts.put("fetchBrandVersionList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return Json.ok(rows(s.table("jsBrands")));
            }
        });

        // ---- the goods page --------------------------------------------------------------
        // GoodsDetailData; every look counts a view.
        acts.put("GetProductDetail", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject item = item(s, r.getInt("goodsId"));
                if (item == null || (int) num(item, "Status") == 0) {
                    return Json.fail("宝贝不存在或已被删除");
                }
                item.addProperty("ViewCount", (int) num(item, "ViewCount") + 1);
                int seller = item.get("UserId").getAsInt();
                int published = 0;
                for (JsonObject other : s.table("sellProducts")) {
                    if (other.get("UserId").getAsInt() == seller && (int) num(other, "Status") != 0) {
                        published++;
                    }
                }
                List<String> trouble = Request.split(str(item, "TroubleTags"));
                JsonArray troubleTags = new JsonArray();
                for (JsonObject tag : s.table("jsTroubleTags")) {
                    troubleTags.add(Json.obj("Name", tag.get("Name"), "IsSelected", trouble.contains(str(tag, "Name"))));
                    trouble.remove(str(tag, "Name"));
                }
                for (String other : trouble) {
                    troubleTags.add(Json.obj("Name", other, "IsSelected", true));
                }
                return Json.ok(Json.obj(
                        "Seller", Json.obj("UserId", seller, "Name", userName(s, seller), "AvatarUri", avatar(s, seller),
                                "ProductCount", published, "TradeCompleteCount", completed(s, seller)),
                        "Name", str(item, "Name"), "ProductName", str(item, "ProductName"),
                        "ProductColor", str(item, "ProductColor"), "Remark", str(item, "Remark"),
                        "Price", num(item, "Price"), "Postage", num(item, "Postage"), "jd", num(item, "Jd"),
                        "wd", num(item, "Wd"), "Distance", distance(item, position(s, r, 0, 0)),
                        "District", str(item, "District"), "ViewCount", item.get("ViewCount"),
                        "MessageCount", remarks(s, item.get("Id").getAsInt()).size(),
                        "InterestCount", arr(item, "Interested").size(), "IsInterested", interested(item, r.uid()),
                        "YanjiInfo", Json.obj("IsSupportYanjiService", bool(item, "IsSupportYanji"),
                                "IsYanji", bool(item, "IsYanji"), "YanjiUser", str(item, "YanjiUser"),
                                "YanjiTime", str(item, "YanjiTime")),
                        "Status", (int) num(item, "Status"), "ShareUri", goodsUri(item),
                        "TroubleRemark", str(item, "TroubleRemark"), "PublishTime", str(item, "PublishTime"),
                        "SystemTime", now(), "Features", Request.split(str(item, "FeatureTags")), "PhotoUris", arr(item, "PhotoUris"),
                        "TroubleTags", troubleTags));
            }
        });
        // List<RemarkData>: the item's messages, newest first, a page at a time.
        acts.put("GetRemarkList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                List<JsonObject> list = remarks(s, r.getInt("goodsId"));
                Collections.reverse(list);
                return Json.ok(remarkPage(s, list, r.getInt("page"), REMARK_PAGE_SIZE));
            }
        });
        // getpartproductData: the want state.
        acts.put("getpartproductinfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject item = item(s, r.getInt("goodsId"));
                if (item == null) {
                    return Json.fail("宝贝不存在");
                }
                return Json.ok(Json.obj("InterestedCount", arr(item, "Interested").size(),
                        "IsInterested", interested(item, r.uid()), "Price", (int) num(item, "Price")));
            }
        });
        // List<lookandlookData>: other items of the same model or brand, then the shop's own.
        acts.put("lookandlook", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject item = item(s, r.getInt("goodsId"));
                JsonArray list = new JsonArray();
                if (item == null) {
                    return Json.ok(list);
                }
                for (JsonObject other : onSale(s)) {
                    if (list.size() < 6 && other != item && ((int) num(other, "BrandId") == (int) num(item, "BrandId")
                            || str(other, "ProductName").equals(str(item, "ProductName")))) {
                        list.add(Json.obj("SellProductId", other.get("Id"), "Title", other.get("Name"), "Pic", firstPhoto(other),
                                "Price", num(other, "Price"), "IsLiangPin", false, "LiangPinDetailUrl", ""));
                    }
                }
                for (JsonObject lp : s.table("jsLiangpinProducts")) {
                    if (list.size() < 6 && (int) num(lp, "BrandId") == (int) num(item, "BrandId")) {
                        list.add(Json.obj("SellProductId", 0, "Title", lp.get("Name"), "Pic", lp.get("PhotoUri"),
                                "Price", num(lp, "Price"), "IsLiangPin", true, "LiangPinDetailUrl", lp.get("DetailPageUri")));
                    }
                }
                return Json.ok(list);
            }
        });
        // A message on an item, or (replyToId not -1) a reply to one of its messages.
        acts.put("RemarkProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                JsonObject item = item(s, r.getInt("goodsId"));
                String text = r.get("remark").trim();
                int ref = r.getInt("replyToId");
                if (item == null) {
                    return Json.fail("宝贝不存在");
                }
                if (text.isEmpty()) {
                    return Json.fail("留言不能为空");
                }
                JsonObject refRemark = ref > 0 ? s.find("jsRemarks", "Id", ref) : null;
                if (ref > 0 && (refRemark == null || refRemark.get("SellProductId").getAsInt() != item.get("Id").getAsInt())) {
                    return Json.fail("回复的留言不存在");
                }
                if (refRemark == null && item.get("UserId").getAsInt() == r.uid()) {
                    return Json.fail("这是您的商品，还不能留言，可以回复他人留言哦~");
                }
                s.table("jsRemarks").add(Json.obj("Id", s.newId("jsRemarks"), "SellProductId", item.get("Id"),
                        "UserId", r.uid(), "Remark", text, "RefRemarkId", refRemark == null ? 0 : ref, "RemarkTime", now()));
                return Json.msg(refRemark == null ? "留言成功" : "回复成功");
            }
        });
        acts.put("OffShelfProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject item = item(s, r.getInt("goodsId"));
                if (item == null || item.get("UserId").getAsInt() != r.uid() || r.uid() == 0) {
                    return Json.fail("宝贝不存在或不是您的宝贝");
                }
                if ((int) num(item, "Status") != 1) {
                    return Json.fail("宝贝不在出售中，不能下架");
                }
                item.addProperty("Status", 3);
                return Json.msg("下架成功");
            }
        });

        // ---- sellers ---------------------------------------------------------------------
        // SellerInfoData: the user's items and the evaluation tags others gave them.
        acts.put("GetSellerInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                int seller = r.getInt("sellerId");
                if (seller == 0 || (s.find("jsUsers", "Id", seller) == null && s.find("users", "id", seller) == null
                        && s.find("sellProducts", "UserId", seller) == null)) {
                    return Json.fail("用户不存在");
                }
                JsonArray products = new JsonArray();
                int onSale = 0;
                for (JsonObject item : s.table("sellProducts")) {
                    int status = (int) num(item, "Status");
                    if (item.get("UserId").getAsInt() == seller && status != 0) {
                        onSale += status == 1 ? 1 : 0;
                        products.add(Json.obj("SellProductId", item.get("Id"), "Name", item.get("Name"),
                                "ProductName", str(item, "ProductName"), "ProductColor", str(item, "ProductColor"),
                                "Latitude", num(item, "Wd"), "Longitude", num(item, "Jd"), "Price", num(item, "Price"),
                                "PhotoUri", firstPhoto(item), "District", str(item, "District"), "Status", status));
                    }
                }
                return Json.ok(Json.obj("Id", seller, "UserName", userName(s, seller), "UserAvatarUri", avatar(s, seller),
                        "SellProductCount", onSale, "SuccessSellProductCount", completed(s, seller),
                        "Evaluates", evaluateTags(s, seller), "Products", products));
            }
        });
        // AllEvaluateData: what the other side of each finished trade said of the user.
        acts.put("GetUserEvaluates", new Api() {
            @Override
            public String answer(Request r, Store s) {
                int user = r.getInt("sellerId");
                JsonArray details = new JsonArray();
                for (JsonObject o : s.table("jsOrders")) {
                    boolean seller = o.get("SellerId").getAsInt() == user, buyer = o.get("BuyerId").getAsInt() == user;
                    if (!seller && !buyer) {
                        continue;
                    }
                    JsonObject other = o.has(seller ? "BuyerEvaluation" : "SellerEvaluation")
                            ? o.getAsJsonObject(seller ? "BuyerEvaluation" : "SellerEvaluation") : null;
                    JsonObject self = o.has(seller ? "SellerEvaluation" : "BuyerEvaluation")
                            ? o.getAsJsonObject(seller ? "SellerEvaluation" : "BuyerEvaluation") : null;
                    if (other == null) {
                        continue;
                    }
                    int otherId = o.get(seller ? "BuyerId" : "SellerId").getAsInt();
                    JsonObject detail = Json.obj("Other", evaluation(s, other, otherId, seller ? 0 : 1));
                    if (self != null) {
                        detail.add("Self", evaluation(s, self, user, seller ? 1 : 0));
                    }
                    details.add(detail);
                }
                return Json.ok(Json.obj("EvaluateTags", evaluateTags(s, user), "EvaluateDetails", details));
            }
        });

        // ---- buying ----------------------------------------------------------------------
        // ConfirmOrderInfo: the buyer's default address, the checking shop of the user's area
        // and the services.
        acts.put("GetConfirmOrderInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                JsonObject address = null;
                for (JsonObject a : s.table("addresses")) {
                    if (a.get("userid").getAsString().equals(r.get("userid"))
                            && (address == null || a.get("isdefault").getAsInt() == 1)) {
                        address = a;
                    }
                }
                JsonObject services = s.object("jsServices");
                JsonObject data = Json.obj("DefaultShop", shop(s, defaultShop(s, r.getInt("cityid"))),
                        "ServiceInfos", Json.obj("Yanji", services.get("Yanji"), "Danbao", services.get("Danbao"),
                                "WeixinZhifu", services.get("WeixinZhifu")),
                        "YanjiWarning", str(services, "YanjiWarning"),
                        "IsFirstSubmitOrder", s.find("jsOrders", "BuyerId", r.uid()) == null);
                if (address != null) {
                    data.add("BuyerAddress", Json.obj("Reciver", address.get("reciver"), "Mobile", address.get("mobile"),
                            "Cityid", address.get("cityid"), "CityName", address.get("cityname"),
                            "Address", address.get("address")));
                }
                return Json.ok(data);
            }
        });
        // SupporyHdfk: cash on delivery is offered in the areas that have shops.
        acts.put("IsSupporyHdfk", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject county = s.find("areas", "id", r.getInt("cityid"));
                boolean ok = county != null && bool(county, "isshop");
                return Json.ok(Json.obj("IsSupportHdfk", ok, "NotifyMsg", ok ? "" : "所在地区暂不支持货到付款"));
            }
        });
        // Makes the order from the item (SubmitOrderData "order"); answers its id. The item is in
        // a trade from then on.
        acts.put("submitorderJS", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                JsonObject in = JsonParser.parseString(r.get("order")).getAsJsonObject();
                JsonObject item = item(s, (int) num(in, "SellProductId"));
                int trade = (int) num(in, "TradeType"), pay = (int) num(in, "PayType");
                if (item == null || (int) num(item, "Status") != 1) {
                    return Json.fail("宝贝已被拍下或已下架");
                }
                if (item.get("UserId").getAsInt() == r.uid()) {
                    return Json.fail("不能购买自己的宝贝");
                }
                if (trade < 1 || trade > 3 || (trade != 3 && !bool(item, "IsSupportYanji"))) {
                    return Json.fail("该宝贝不支持此交易方式");
                }
                if (trade != 1 && (str(in, "BuyerAddress").isEmpty() || str(in, "BuyerMobile").isEmpty()
                        || str(in, "BuyerContact").isEmpty())) {
                    return Json.fail("请选择收货地址");
                }
                if (pay == 2) {
                    JsonObject county = s.find("areas", "id", (int) num(in, "CityId"));
                    if (trade != 2 || county == null || !bool(county, "isshop")) {
                        return Json.fail("所在地区暂不支持货到付款");
                    }
                }
                JsonObject shop = null;
                if (trade == 1) {
                    for (JsonObject st : s.table("stores")) {
                        if (shop == null && str(st, "area").equals(str(in, "Area"))) {
                            shop = st;
                        }
                    }
                    if (shop == null) {
                        return Json.fail("请选择验机门店");
                    }
                }
                int id = s.newId("jsOrders");
                JsonObject order = Json.obj("Id", id, "SellProductId", item.get("Id"), "SellerId", item.get("UserId"),
                        "BuyerId", r.uid(), "TradeType", trade, "PayType", pay == 2 ? 2 : 1, "IsBuyYanjiService", trade != 3,
                        "SubCheck", trade == 3 ? 6 : 2, "Price", num(item, "Price"), "Postage", trade == 1 ? 0 : num(item, "Postage"),
                        "YanjiPrice", trade == 3 ? 0 : (int) num(s.object("jsServices").getAsJsonObject("Yanji"), "Price"),
                        "Name", str(item, "Name"), "ProductName", str(item, "ProductName"),
                        "ProductColor", str(item, "ProductColor"), "Remark", str(item, "Remark"),
                        "PhotoUris", arr(item, "PhotoUris").deepCopy(), "Area", str(in, "Area"),
                        "ShopId", shop == null ? 0 : shop.get("id").getAsInt(), "BuyerContact", str(in, "BuyerContact"),
                        "BuyerMobile", str(in, "BuyerMobile"), "BuyerAddress", str(in, "BuyerAddress").replace("&nbsp;", ""),
                        "CityId", (int) num(in, "CityId"), "InTime", now(), "RemindTime", "", "Logs", new JsonArray(),
                        "istuiing", false, "iszhongcai", false);
                s.table("jsOrders").add(order);
                item.addProperty("Status", 2);
                return Json.ok(String.valueOf(id));
            }
        });
        // OrderInfo, as the buyer or the seller sees it.
        acts.put("getorderInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = party(s, r, r.get("orderId"));
                return o == null ? Json.fail("订单不存在") : Json.ok(orderInfo(s, o, r.uid()));
            }
        });
        // The buyer accepts the checked phone: the goods price is due next (or on delivery).
        acts.put("BuyerConfirmOrder", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = party(s, r, r.get("orderId"));
                if (o == null || o.get("BuyerId").getAsInt() != r.uid()) {
                    return Json.fail("订单不存在");
                }
                if (bool(o, "istuiing") || (int) num(o, "SubCheck") != 5) {
                    return Json.fail("当前订单状态不能确认购买");
                }
                o.addProperty("SubCheck", (int) num(o, "PayType") == 2 ? 7 : 6);
                return Json.msg("确认购买成功");
            }
        });
        // The buyer has the phone: the trade is done and the item sold.
        acts.put("BuyerTakeDelivery", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = party(s, r, r.get("orderId"));
                if (o == null || o.get("BuyerId").getAsInt() != r.uid()) {
                    return Json.fail("订单不存在");
                }
                if (bool(o, "istuiing") || (int) num(o, "SubCheck") != 8) {
                    return Json.fail("当前订单状态不能确认收货");
                }
                o.addProperty("SubCheck", 10);
                log(o, "买家已确认收货，交易成功");
                JsonObject item = item(s, o.get("SellProductId").getAsInt());
                if (item != null) {
                    item.addProperty("Status", 4);
                }
                return Json.msg("确认收货成功");
            }
        });
        // The seller (reason and remark empty) cancels the trade: the order closes and the item
        // is on sale again. The buyer cancels it the same way while nothing refundable is paid,
        // and otherwise asks for a refund (SubCheck 12).
        acts.put("SubmitReturnOrder", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = party(s, r, r.get("orderId"));
                if (o == null) {
                    return Json.fail("订单不存在");
                }
                int check = (int) num(o, "SubCheck"), trade = (int) num(o, "TradeType");
                if (bool(o, "istuiing") || check >= 9) {
                    return Json.fail("当前订单状态不能取消");
                }
                boolean seller = o.get("SellerId").getAsInt() == r.uid();
                boolean nothingPaid = check == 2 || (trade == 3 && check == 6) || (trade == 2 && (check == 5 || check == 6));
                if (seller || nothingPaid) {
                    if (seller && check == 8) {
                        return Json.fail("宝贝已发出，不能取消交易");
                    }
                    o.addProperty("SubCheck", 9);
                    log(o, seller ? "卖家取消了交易" : "买家取消了交易");
                    JsonObject item = item(s, o.get("SellProductId").getAsInt());
                    if (item != null && (int) num(item, "Status") == 2) {
                        item.addProperty("Status", 1);
                    }
                    return Json.msg("交易已关闭");
                }
                if (r.get("reason").trim().isEmpty()) {
                    return Json.fail("请选择退款原因");
                }
                o.addProperty("PrevSubCheck", check);
                o.addProperty("SubCheck", 12);
                o.addProperty("istuiing", true);
                o.add("Return", Json.obj("Reason", r.get("reason"), "Remark", r.get("remark"), "FileIds", r.get("fileids"),
                        "Time", now()));
                return Json.msg("退款申请已提交");
            }
        });
        // The buyer asks the seller (or the shop) to ship; once a day.
        acts.put("RemindSendOutProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = party(s, r, r.get("orderId"));
                if (o == null || o.get("BuyerId").getAsInt() != r.uid()) {
                    return Json.fail("订单不存在");
                }
                int check = (int) num(o, "SubCheck");
                if (bool(o, "istuiing") || (check != 3 && check != 4 && check != 7)) {
                    return Json.fail("当前订单状态无需提醒发货");
                }
                String last = str(o, "RemindTime");
                if (last.length() >= 10 && last.substring(0, 10).equals(now().substring(0, 10))) {
                    return Json.fail("您今天已经提醒过了，请耐心等待");
                }
                o.addProperty("RemindTime", now());
                return Json.msg("已提醒卖家尽快发货");
            }
        });
        // The seller changes the price and postage while the buyer has not paid.
        acts.put("changeOrderPrice", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = party(s, r, r.get("OrderId"));
                if (o == null || o.get("SellerId").getAsInt() != r.uid()) {
                    return Json.fail("订单不存在");
                }
                int check = (int) num(o, "SubCheck");
                if (bool(o, "istuiing") || !(check == 2 || ((int) num(o, "TradeType") == 3 && check == 6))) {
                    return Json.fail("买家已付款，不能修改价格");
                }
                double price, postage;
                try {
                    price = Double.parseDouble(r.get("price").trim());
                    postage = Double.parseDouble(r.get("postage").trim());
                } catch (NumberFormatException e) {
                    return Json.fail("请您填写正确的价格和邮费");
                }
                if (price <= 0 || postage < 0) {
                    return Json.fail("您好，价格不能为0");
                }
                o.addProperty("Price", price);
                o.addProperty("Postage", (int) num(o, "TradeType") == 1 ? 0 : postage);
                return Json.msg("修改成功");
            }
        });
        // The seller's waybill (to the check centre, or to the buyer), or during a refund the
        // buyer's waybill of the returned phone (SubCheck 11 agreed, then 13 sent back).
        acts.put("submitOrderInfor", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = party(s, r, r.get("OrderId"));
                String number = r.get("deliveryNumber").trim(), company = r.get("wuliuCompany").trim();
                if (o == null) {
                    return Json.fail("订单不存在");
                }
                if (number.isEmpty() || company.isEmpty()) {
                    return Json.fail("请填写快递公司和运单号");
                }
                int check = (int) num(o, "SubCheck"), trade = (int) num(o, "TradeType");
                JsonObject express = Json.obj("Company", company, "Number", number, "Time", now());
                if (o.get("SellerId").getAsInt() == r.uid() && !bool(o, "istuiing")
                        && ((trade == 2 && check == 3) || (trade == 3 && check == 7))) {
                    o.add("Express", express);
                    o.addProperty("SubCheck", trade == 2 ? 4 : 8);
                    log(o, "卖家已发货，" + company + " 运单号：" + number);
                    return Json.msg("发货成功");
                }
                if (o.get("BuyerId").getAsInt() == r.uid() && bool(o, "istuiing") && check == 11) {
                    o.add("ReturnExpress", express);
                    o.addProperty("SubCheck", 13);
                    log(o, "买家已寄回宝贝，" + company + " 运单号：" + number);
                    return Json.msg("退货信息提交成功");
                }
                return Json.fail("当前订单状态不能填写运单");
            }
        });
        // The seller books a courier to fetch the phone for the check (Kunming only).
        acts.put("YuyueQujian", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = party(s, r, r.get("orderId"));
                if (o == null || o.get("SellerId").getAsInt() != r.uid()) {
                    return Json.fail("订单不存在");
                }
                if (!supportsQujian(s, o) || (int) num(o, "SubCheck") != 3 || bool(o, "istuiing")) {
                    return Json.fail("该订单不支持上门取件");
                }
                if (o.has("QuJian")) {
                    return Json.fail("您已预约过上门取件");
                }
                if (r.get("yuyueTime").trim().isEmpty() || r.get("address").trim().isEmpty()
                        || r.get("mobile").trim().isEmpty()) {
                    return Json.fail("请填写取件时间、地址和电话");
                }
                o.add("QuJian", Json.obj("YuyueTime", r.get("yuyueTime").trim(), "Address", r.get("address").trim(),
                        "Mobile", r.get("mobile").trim()));
                log(o, "已预约上门取件：" + r.get("yuyueTime").trim());
                return Json.msg("预约成功，快递员将按时上门取件");
            }
        });
        // ExpressLogs: the parcel's trail, newest first.
        acts.put("QuerySellerExpress", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = party(s, r, r.get("orderId"));
                if (o == null) {
                    return Json.fail("订单不存在");
                }
                JsonArray logs = new JsonArray(), all = arr(o, "Logs");
                for (int i = all.size() - 1; i >= 0; i--) {
                    logs.add(all.get(i));
                }
                return Json.ok(Json.obj("IsQuerySuccess", logs.size() > 0,
                        "Message", logs.size() > 0 ? "" : "没有查到此订单物流信息", "Logs", logs));
            }
        });

        // ---- messages, complaints, reports, files ----------------------------------------
        // List<RemarkData>: the messages others left on the user's items and the replies to the
        // user's own messages, newest first.
        acts.put("GetUserRemarkList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject rm : s.table("jsRemarks")) {
                    JsonObject item = item(s, rm.get("SellProductId").getAsInt());
                    JsonObject ref = (int) num(rm, "RefRemarkId") > 0 ? s.find("jsRemarks", "Id", rm.get("RefRemarkId").getAsInt()) : null;
                    if (rm.get("UserId").getAsInt() != r.uid() && ((item != null && item.get("UserId").getAsInt() == r.uid())
                            || (ref != null && ref.get("UserId").getAsInt() == r.uid()))) {
                        mine.add(rm);
                    }
                }
                Collections.reverse(mine);
                return Json.ok(remarkPage(s, mine, r.getInt("page"), MY_REMARK_PAGE_SIZE));
            }
        });
        acts.put("submitComplaints", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject item = item(s, r.getInt("SellProductId"));
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                if (item == null) {
                    return Json.fail("宝贝不存在");
                }
                if (item.get("UserId").getAsInt() == r.uid()) {
                    return Json.fail("不能举报自己的宝贝");
                }
                return complaint(s, r, 0, item.get("Id").getAsInt(), item.get("UserId").getAsInt());
            }
        });
        acts.put("ReportUser", new Api() {
            @Override
            public String answer(Request r, Store s) {
                int user = r.getInt("BeReportedUserId");
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                if (user == 0 || user == r.uid()) {
                    return Json.fail("不能举报该用户");
                }
                return complaint(s, r, 1, 0, user);
            }
        });
        // The raw CheckReportData of an item that has been checked.
        acts.put("GetYanjiReport", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject report = s.find("jsYanjiReports", "SellProductId", r.getInt("productId"));
                return report == null ? Json.fail("该宝贝暂无验机报告") : Json.ok(report.get("Report"));
            }
        });
        // PublishFileResponseData: the uploaded files' ids and names (type 1 draft photos, 10
        // complaint evidence, 11 refund evidence; linkId the draft, user or order they belong to).
        acts.put("uploadFiles", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                List<byte[]> files = r.files.get("files");
                if (files == null || files.isEmpty()) {
                    return Json.fail("请选择要上传的图片");
                }
                StringBuilder ids = new StringBuilder(), names = new StringBuilder();
                for (byte[] file : files) {
                    int id = s.newId("jsFiles");
                    String name = "file" + id + ".jpg";
                    // Only each upload's byte count is kept: every file gets a new id and a
                    // made-up name, but the same fixed image as its Uri, whatever was sent. A real
                    // upload service stores the file and serves it back, so a stored picture here
                    // never shows what the user chose.
                    s.table("jsFiles").add(Json.obj("Id", id, "Type", r.getInt("type"), "LinkId", r.getInt("linkId"),
                            "UserId", r.uid(), "Name", name, "Uri", s.base() + "img/product.png", "Size", file.length));
                    ids.append(ids.length() == 0 ? "" : ",").append(id);
                    names.append(names.length() == 0 ? "" : ",").append(name);
                }
                return Json.ok(Json.obj("FileIds", ids.toString(), "FileNames", names.toString()));
            }
        });
    }

    // ---- items -------------------------------------------------------------------------------

    static JsonObject item(Store s, int id) {
        return s.find("sellProducts", "Id", id);
    }

    /** The item's page address, ending in its id. */
    static String goodsUri(JsonObject item) {
        return "http://m.jishi.example/goods/" + item.get("Id").getAsInt();
    }

    static List<JsonObject> onSale(Store s) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : s.table("sellProducts")) {
            if ((int) num(item, "Status") == 1) {
                items.add(item);
            }
        }
        return items;
    }

    static void sortByTime(List<JsonObject> items) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "PublishTime").compareTo(str(a, "PublishTime"));
            }
        });
    }

    private static JsonArray goodsPage(Store s, Request r, List<JsonObject> items, int page, double[] at) {
        JsonArray list = new JsonArray();
        int from = (Math.max(1, page) - 1) * PAGE_SIZE;
        for (int i = from; i < items.size() && i < from + PAGE_SIZE; i++) {
            JsonObject item = items.get(i);
            int seller = item.get("UserId").getAsInt();
            JsonArray photos = new JsonArray();
            for (JsonElement p : arr(item, "PhotoUris")) {
                if (photos.size() < 3) {
                    photos.add(p);
                }
            }
            list.add(Json.obj("Id", item.get("Id"), "UserId", seller, "UserName", userName(s, seller),
                    "UserAvatarUri", avatar(s, seller), "SellName", item.get("Name"), "District", str(item, "District"),
                    "Time", str(item, "PublishTime"), "ServerTime", now(), "Distance", distance(item, at),
                    "Price", num(item, "Price"), "IndicativePrice", num(item, "IndicativePrice"), "PhotoUrls", photos,
                    "InterestCount", arr(item, "Interested").size(), "MessageCount", remarks(s, item.get("Id").getAsInt()).size(),
                    "IsInterested", interested(item, r.uid()), "IsYanji", bool(item, "IsYanji"),
                    "IsSupportYanji", bool(item, "IsSupportYanji")));
        }
        return list;
    }

    static String firstPhoto(JsonObject item) {
        JsonArray photos = arr(item, "PhotoUris");
        return photos.size() > 0 ? photos.get(0).getAsString() : "";
    }

    private static boolean interested(JsonObject item, int user) {
        for (JsonElement e : arr(item, "Interested")) {
            if (user != 0 && e.getAsInt() == user) {
                return true;
            }
        }
        return false;
    }

    /** {lat, lng}: the given point when it is one, else the middle of the user's county. */
    static double[] position(Store s, Request r, double lat, double lng) {
        if (Math.abs(lat) > 1 && Math.abs(lng) > 1) {
            return new double[]{lat, lng};
        }
        JsonObject county = s.find("areas", "id", r.getInt("cityid"));
        if (county == null || !county.has("lat")) {
            JsonObject located = s.object("location");
            county = located.has("county") ? s.find("areas", "id", located.get("county").getAsInt()) : null;
        }
        return county == null || !county.has("lat") ? null
                : new double[]{county.get("lat").getAsDouble(), county.get("lng").getAsDouble()};
    }

    /** Metres from the user to the item. */
    private static double distance(JsonObject item, double[] at) {
        if (at == null) {
            return 0;
        }
        double dLat = Math.toRadians(num(item, "Wd") - at[0]);
        double dLng = Math.toRadians(num(item, "Jd") - at[1]) * Math.cos(Math.toRadians(at[0]));
        return Math.round(Math.sqrt(dLat * dLat + dLng * dLng) * 6371000);
    }

    // ---- users, messages, evaluations ----------------------------------------------------------

    static String userName(Store s, int id) {
        JsonObject u = s.find("jsUsers", "Id", id);
        if (u != null) {
            return str(u, "UserName");
        }
        u = s.find("users", "id", id);
        return u != null && !str(u, "realname").isEmpty() ? str(u, "realname") : "用户" + id;
    }

    static String avatar(Store s, int id) {
        JsonObject u = s.find("jsUsers", "Id", id);
        return u != null && !str(u, "UserAvatarUri").isEmpty() ? str(u, "UserAvatarUri") : s.base() + "img/icon.png";
    }

    /** The item's messages, oldest first. */
    private static List<JsonObject> remarks(Store s, int goodsId) {
        return s.findAll("jsRemarks", "SellProductId", goodsId);
    }

    private static JsonArray remarkPage(Store s, List<JsonObject> list, int page, int size) {
        JsonArray rows = new JsonArray();
        String now = now();
        int from = (Math.max(1, page) - 1) * size;
        for (int i = from; i < list.size() && i < from + size; i++) {
            JsonObject rm = list.get(i);
            int user = rm.get("UserId").getAsInt();
            JsonObject ref = (int) num(rm, "RefRemarkId") > 0 ? s.find("jsRemarks", "Id", rm.get("RefRemarkId").getAsInt()) : null;
            rows.add(Json.obj("Id", rm.get("Id"), "SellProductId", rm.get("SellProductId"), "Remark", rm.get("Remark"),
                    "UserId", user, "UserName", userName(s, user), "UserAvatarUri", avatar(s, user),
                    "RefRemarkId", ref == null ? 0 : ref.get("Id").getAsInt(),
                    "RefRemarkUserName", ref == null ? "" : userName(s, ref.get("UserId").getAsInt()),
                    "Minutes", minutes(str(rm, "RemarkTime"), now), "ServerTime", now, "RemarkTime", rm.get("RemarkTime")));
        }
        return rows;
    }

    /** Trades the user finished as the seller. */
    private static int completed(Store s, int seller) {
        int n = 0;
        for (JsonObject o : s.table("jsOrders")) {
            if (o.get("SellerId").getAsInt() == seller && (int) num(o, "SubCheck") == 10) {
                n++;
            }
        }
        return n;
    }

    /** The tags others gave the user in their evaluations, counted: [{Evaluate, Count, Type}]. */
    private static JsonArray evaluateTags(Store s, int user) {
        Map<String, JsonObject> tags = new LinkedHashMap<>();
        for (JsonObject o : s.table("jsOrders")) {
            String key = o.get("SellerId").getAsInt() == user ? "BuyerEvaluation"
                    : o.get("BuyerId").getAsInt() == user ? "SellerEvaluation" : null;
            if (key == null || !o.has(key)) {
                continue;
            }
            JsonObject e = o.getAsJsonObject(key);
            for (JsonElement t : arr(e, "Tags")) {
                JsonObject tag = tags.get(t.getAsString());
                if (tag == null) {
                    tags.put(t.getAsString(), tag = Json.obj("Evaluate", t.getAsString(), "Count", 0, "Type", (int) num(e, "Type")));
                }
                tag.addProperty("Count", tag.get("Count").getAsInt() + 1);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject tag : tags.values()) {
            list.add(tag);
        }
        return list;
    }

    /** One evaluation as AllEvaluateData shows it (userType 0 buyer, 1 seller of who wrote it). */
    private static JsonObject evaluation(Store s, JsonObject e, int by, int userType) {
        String now = now();
        return Json.obj("UserId", by, "UserName", userName(s, by), "UserAvatarUri", avatar(s, by),
                "Minute", minutes(str(e, "Time"), now), "Type", (int) num(e, "Type"), "Remark", str(e, "Remark"),
                "UserType", userType, "ServerTime", now, "EvaluateTime", str(e, "Time"), "Tags", arr(e, "Tags"));
    }

    private static String complaint(Store s, Request r, int type, int goodsId, int reported) {
        if (r.get("Reason").trim().isEmpty()) {
            return Json.fail("您好，请您填写举报内容！");
        }
        s.table("jsComplaints").add(Json.obj("Id", s.newId("jsComplaints"), "Type", type, "SellProductId", goodsId,
                "BeReportedUserId", reported, "UserId", r.uid(), "Reason", r.get("Reason"), "Remark", r.get("Remark"),
                "FileIds", r.get("fileids"), "Time", now()));
        return Json.msg("举报成功");
    }

    // ---- orders ------------------------------------------------------------------------------

    /** The order if the user is its buyer or seller, else null. */
    static JsonObject party(Store s, Request r, String id) {
        JsonObject o = s.find("jsOrders", "Id", id.trim());
        return o != null && r.uid() != 0 && (o.get("BuyerId").getAsInt() == r.uid() || o.get("SellerId").getAsInt() == r.uid())
                ? o : null;
    }

    private static void log(JsonObject o, String content) {
        arr(o, "Logs").add(Json.obj("Content", content, "Time", now()));
    }

    private static JsonObject defaultShop(Store s, int county) {
        JsonObject first = null;
        JsonObject area = s.find("areas", "id", county);
        JsonObject sameCity = null;
        for (JsonObject st : s.table("stores")) {
            JsonObject at = s.find("areas", "id", st.get("area").getAsInt());
            if (st.get("area").getAsInt() == county) {
                return st;
            }
            if (sameCity == null && area != null && at != null && at.get("pid").getAsInt() == area.get("pid").getAsInt()) {
                sameCity = st;
            }
            first = first == null ? st : first;
        }
        return sameCity != null ? sameCity : first;
    }

    /** ConfirmOrderInfo.DefaultShopBean of a "stores" row (area: its county id, as text). */
    private static JsonObject shop(Store s, JsonObject st) {
        if (st == null) {
            return Json.obj("id", 0, "area", "", "area_name", "", "company_address", "", "company_tel1", "",
                    "company_tel2", "", "hours", "", "cityid", 0);
        }
        return Json.obj("id", st.get("id"), "area", st.get("area").getAsString(), "area_name", st.get("name"),
                "company_address", st.get("address"), "company_tel1", str(st, "tel"), "company_tel2", "",
                "hours", str(st, "hours"), "cityid", st.get("area"));
    }

    /** The courier fetches the phone for the check when the seller is in Kunming (city 11). */
    private static boolean supportsQujian(Store s, JsonObject o) {
        JsonObject item = item(s, o.get("SellProductId").getAsInt());
        JsonObject county = item == null ? null : s.find("areas", "id", (int) num(item, "AreaId"));
        return (int) num(o, "TradeType") == 2 && county != null && county.get("pid").getAsInt() == 11;
    }

    static String checkName(int trade, int check) {
        switch (check) {
            case 2:
                return "等待买家付款";
            case 3:
                return "等待卖家发货";
            case 4:
                return trade == 1 ? "等待到店验机" : "等待验机";
            case 5:
                return "验机完毕，等待买家确认";
            case 6:
                return trade == 1 ? "验机完毕，等待当面交易" : "等待买家付款";
            case 7:
                return "等待发货";
            case 8:
                return "等待买家确认收货";
            case 9:
                return "交易关闭";
            case 10:
                return "交易成功";
            case 15:
                return "退款成功";
            default:
                return check > 10 ? "退款处理中" : "";
        }
    }

    /** What the viewer is waiting for, in a line. */
    private static String tip(int trade, int check, boolean buyer) {
        switch (check) {
            case 2:
                return buyer ? "请尽快支付验机费" + (trade == 2 ? "及邮费" : "") : "等待买家支付验机费";
            case 3:
                return buyer ? "买家已付款，等待卖家发货" : "买家已付款，请尽快将宝贝寄往验机中心";
            case 4:
                return trade == 1 ? "请双方到验机门店当面验机" : "宝贝已到验机中心，小九正在验机";
            case 5:
                return buyer ? "验机完毕，请查看验机报告并确认购买" : "验机完毕，等待买家确认";
            case 6:
                return buyer ? "请尽快支付货款" : "等待买家付款";
            case 7:
                return buyer ? "已付款，等待发货" : trade == 3 ? "买家已付款，请尽快发货" : "等待小九发货";
            case 8:
                return buyer ? "宝贝已发出，请注意查收" : "宝贝已发出，等待买家确认收货";
            default:
                return "";
        }
    }

    private static JsonObject orderInfo(Store s, JsonObject o, int viewer) {
        int trade = (int) num(o, "TradeType"), check = (int) num(o, "SubCheck");
        int seller = o.get("SellerId").getAsInt(), buyer = o.get("BuyerId").getAsInt();
        boolean isBuyer = buyer == viewer;
        JsonObject item = item(s, o.get("SellProductId").getAsInt());
        JsonObject services = s.object("jsServices");
        JsonObject yanji = services.getAsJsonObject("Yanji");
        boolean checked = item != null && bool(item, "IsYanji");
        JsonArray logs = arr(o, "Logs");
        JsonObject last = logs.size() > 0 ? logs.get(logs.size() - 1).getAsJsonObject() : null;
        JsonObject st = trade == 1 ? s.find("stores", "id", (int) num(o, "ShopId")) : null;
        JsonObject qj = o.has("QuJian") ? o.getAsJsonObject("QuJian") : null;
        JsonObject data = Json.obj("SubId", o.get("Id"), "SellProductId", o.get("SellProductId"), "IsBuyer", isBuyer,
                "BuyerId", buyer, "BuyerName", userName(s, buyer), "BuyerAvatarUri", avatar(s, buyer),
                "SellerId", seller, "SellerName", userName(s, seller), "SellerAvatarUri", avatar(s, seller),
                "DanbaoService", services.get("Danbao"), "InTime", str(o, "InTime"), "Name", str(o, "Name"),
                "PayType", (int) num(o, "PayType"), "Countdown", "", "Tip", tip(trade, check, isBuyer),
                "BuyerAddress", (str(o, "BuyerContact") + " " + str(o, "BuyerMobile") + " " + str(o, "BuyerAddress")).trim(),
                "Postage", num(o, "Postage"), "Price", num(o, "Price"), "Remark", str(o, "Remark"),
                "DCAddress", str(services, "DCAddress"), "ProductColor", str(o, "ProductColor"),
                "ProductName", str(o, "ProductName"), "SubCheck", check, "SubCheckRemark", checkName(trade, check),
                "TradeType", trade,
                "Yanji", Json.obj("IsBuyYanjiService", bool(o, "IsBuyYanjiService"), "IsYanji", checked,
                        "Name", str(yanji, "Name"), "Remark", str(yanji, "Remark"),
                        "Status", !bool(o, "IsBuyYanjiService") ? "未购买验机服务" : checked ? "验机完成" : check >= 4 && check < 9 ? "验机中" : "待验机",
                        "YanjiPrice", (int) num(o, "YanjiPrice")),
                "Shop", st == null ? Json.obj("AreaId", -1, "Area", "", "Name", "", "Remark", "", "Time", "")
                        : Json.obj("AreaId", st.get("id"), "Area", st.get("name"), "Name", st.get("name"),
                        "Remark", st.get("address"), "Time", str(st, "hours")),
                "IsSupportQuJian", supportsQujian(s, o), "IsBuyerEvaluated", o.has("BuyerEvaluation"),
                "IsSellerEvaluated", o.has("SellerEvaluation"), "RemindTime", str(o, "RemindTime"),
                "PhotoUris", arr(o, "PhotoUris"),
                "QuJianInfo", Json.obj("IsQuJian", qj != null, "YuyueTime", qj == null ? "" : str(qj, "YuyueTime"),
                        "Remark", qj == null ? "昆明市区三环内支持上门取件，服务费10元" : "快递员将按预约时间上门取件，请保持电话畅通"),
                "istuiing", bool(o, "istuiing"), "iszhongcai", bool(o, "iszhongcai"));
        if (trade != 1) {
            data.add("Process", Json.obj("Name", "物流信息", "Status", last == null ? "暂无物流信息" : str(last, "Content"),
                    "Time", last == null ? "" : str(last, "Time"), "HasInfo", last != null));
        }
        return data;
    }
}
