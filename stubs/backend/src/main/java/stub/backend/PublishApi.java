// Stands in for the shop's server (the stand-in backend): the answers for the marketplace's
// publishing, the user's own lists (my items, sales, purchases, refunds, wish list, bill),
// refunds and evaluations.
package stub.backend;

import static stub.backend.Json.arr;
import static stub.backend.Json.bool;
import static stub.backend.Json.minutes;
import static stub.backend.Json.now;
import static stub.backend.Json.num;
import static stub.backend.Json.page;
import static stub.backend.Json.rows;
import static stub.backend.Json.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Works on MarketApi's tables "sellProducts", "jsOrders", "jsDrafts", "jsFiles", "jsBrands" and
 * "jsTroubleTags" (fields as MarketApi describes them), and on its own:
 * <ul>
 * <li>"jsProductSpecs" {ProductId, ColorList, InsourceList, Roms [{Color, Rom, Ppid, Price}]}: the
 * models' colours, storage (with the new phone's price) and channels; "jsFeatureTags" {Name};
 * "jsEvaluateLabels" {Type (4001/4002 the seller's satisfied/unsatisfied labels for the buyer,
 * 4003/4004 the buyer's for the seller), Labels}; "jsWeixin" {UserId, openid, unionid, nickName,
 * headImg, dtime}: the WeChat account a seller is paid into; "jsSellerAddresses" {UserId,
 * SellerName, Mobile, Area, Address}: the seller's last return address; object "jsPublishTerms"
 * {Text}: the check service's terms shown when publishing.</li>
 * <li>An item's extra fields: RefreshTime (last "置顶"), FileIds (its photos' file ids).</li>
 * <li>An order's refund, "Return" (written by MarketApi's SubmitReturnOrder: Reason, Remark,
 * FileIds, Time), gets here: TuiState (0 asked, 1 the seller agreed, 2 the seller refused, 3 the
 * buyer cancelled, 4 an appeal the platform handles), SellerAddress, Reject {Reason, Remark,
 * FileIds, Time}, Appeal {By (0 buyer, 1 seller), Remark, FileIds, Time}, RemindTime. The order's
 * SubCheck during a refund, as the app's lists read it: 12 asked, 11 agreed (the buyer sends the
 * phone back), 13 sent back (the seller confirms receipt), 14 appealed, 15 refunded; TuiState
 * stays 1 from agreed to refunded. A refused or cancelled refund puts the order back to
 * PrevSubCheck.</li>
 * </ul>
 */
final class PublishApi {

    private static final int PAGE_SIZE = 10;
    /** An item goes off the shelf by itself this many days after it was published or re-shelved. */
    private static final int SHELF_DAYS = 30;

    private PublishApi() {
    }

    static void register(Map<String, Api> acts) {
        // ---- publishing -------------------------------------------------------------------
        // List<PublishFeatureTagData>.
        acts.put("fetchFeatureTag", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return Json.ok(rows(s.table("jsFeatureTags")));
            }
        });
        // PublishBaseAttrData: the model's colours, storage sizes and channels.
        acts.put("fetchProductSpecList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject spec = s.find("jsProductSpecs", "ProductId", r.getInt("productId"));
                if (spec == null) {
                    return Json.fail("该机型暂无参数");
                }
                Set<String> roms = new LinkedHashSet<>();
                for (JsonElement rom : arr(spec, "Roms")) {
                    roms.add(str(rom.getAsJsonObject(), "Rom"));
                }
                return Json.ok(Json.obj("ColorList", spec.get("ColorList"), "RomList", roms,
                        "InsourceList", spec.get("InsourceList")));
            }
        });
        // List<PublishRomData>: the storage sizes of one colour, each with its price id.
        acts.put("fetchProductRomList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject spec = s.find("jsProductSpecs", "ProductId", r.getInt("productId"));
                JsonArray list = new JsonArray();
                for (JsonElement e : spec == null ? new JsonArray() : arr(spec, "Roms")) {
                    JsonObject rom = e.getAsJsonObject();
                    if (str(rom, "Color").equals(r.get("color"))) {
                        list.add(Json.obj("Rom", rom.get("Rom"), "Ppid", rom.get("Ppid")));
                    }
                }
                return Json.ok(list);
            }
        });
        // List<FetchTrobleTagData>: the trouble tags with their icons.
        acts.put("FetchTroubleTag", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray list = new JsonArray();
                for (JsonObject tag : s.table("jsTroubleTags")) {
                    list.add(Json.obj("Id", tag.get("Id"), "Name", tag.get("Name"),
                            "SelectPic", tag.has("SelectPic") ? str(tag, "SelectPic") : s.base() + "img/icon.png",
                            "UnSelectPic", tag.has("UnSelectPic") ? str(tag, "UnSelectPic") : s.base() + "img/icon.png"));
                }
                return Json.ok(list);
            }
        });
        // getBaiDuInforData: addresses near jd (longitude), wd (latitude), nearest first: the
        // county itself, then the shops.
        acts.put("GetBaiduAddressInfor", new Api() {
            @Override
            public String answer(Request r, Store s) {
                final double[] at = MarketApi.position(s, r, r.getDouble("wd"), r.getDouble("jd"));
                JsonArray pois = new JsonArray();
                JsonObject county = nearestCounty(s, at);
                if (county == null) {
                    return Json.fail("没有定位到具体位置");
                }
                pois.add(Json.obj("addr", areaName(s, county)));
                List<JsonObject> stores = new ArrayList<>(s.table("stores"));
                Collections.sort(stores, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(far(a, at), far(b, at));
                    }
                });
                for (JsonObject st : stores) {
                    JsonObject area = s.find("areas", "id", st.get("area").getAsInt());
                    String place = area == null ? "" : areaName(s, area);
                    pois.add(Json.obj("addr", place.substring(0, place.length() - str(area, "name").length())
                            + str(st, "address") + "附近"));
                }
                return Json.ok(Json.obj("pois", pois));
            }
        });
        // Saves the user's draft (one per user) and answers its id. Photos named by file id get
        // their addresses from the uploaded files.
        acts.put("sellerDraftProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                JsonObject in = JsonParser.parseString(r.get("draft")).getAsJsonObject();
                JsonObject draft = in.has("Draft") && in.get("Draft").isJsonObject() ? in.getAsJsonObject("Draft") : new JsonObject();
                draft.add("Photos", photos(s, arr(draft, "Photos")));
                JsonObject row = s.find("jsDrafts", "UserId", r.uid());
                if (row == null) {
                    row = Json.obj("Id", s.newId("jsDrafts"), "UserId", r.uid());
                    s.table("jsDrafts").add(row);
                }
                row.add("Draft", draft);
                return Json.ok(String.valueOf(row.get("Id").getAsInt()));
            }
        });
        // SellerGetProductData: one of the user's items, to be edited as a draft.
        acts.put("GetMySellerGetProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject in = JsonParser.parseString(r.get("draft")).getAsJsonObject();
                JsonObject item = mine(s, r, (int) num(in.has("Draft") ? in.getAsJsonObject("Draft") : null, "SellProductId"));
                if (item == null) {
                    return Json.fail("宝贝不存在或不是您的宝贝");
                }
                if ((int) num(item, "Status") == 2 || (int) num(item, "Status") == 4) {
                    return Json.fail("宝贝正在交易中或已售出，不能编辑");
                }
                JsonArray photos = new JsonArray();
                for (JsonObject file : itemFiles(s, item)) {
                    photos.add(Json.obj("id", file.get("Id"), "name", file.get("Name"), "uri", fileUri(file)));
                }
                JsonObject draft = s.find("jsDrafts", "UserId", r.uid());
                return Json.ok(Json.obj("draftId", draft == null ? 0 : draft.get("Id").getAsInt(),
                        "name", str(item, "Name"), "brandId", (int) num(item, "BrandId"), "brandName", str(item, "BrandName"),
                        "productId", (int) num(item, "ProductId"), "productName", str(item, "ProductName"),
                        "productColor", str(item, "ProductColor"), "productRom", str(item, "ProductRom"),
                        "ppriceId", (int) num(item, "PpriceId"), "insource", str(item, "Insource"),
                        "featureTags", str(item, "FeatureTags"), "remark", str(item, "Remark"),
                        "allFunOk", (int) num(item, "AllFunOk"), "troubleTags", str(item, "TroubleTags"),
                        "troubleRemark", str(item, "TroubleRemark"), "price", (int) num(item, "Price"),
                        "postage", (int) num(item, "Postage"), "sellMobile", str(item, "SellMobile"),
                        "address", str(item, "Address"), "district", str(item, "District"), "jd", num(item, "Jd"),
                        "wd", num(item, "Wd"), "isYanji", bool(item, "IsYanji"), "photos", photos));
            }
        });
        // The check service's terms, as text.
        acts.put("getTermsOfYanjiService", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return Json.ok(str(s.object("jsPublishTerms"), "Text"));
            }
        });
        // weixininforData: the WeChat account the user is paid into; none bound is a failure.
        acts.put("getWeiXinInfor", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject w = r.uid() == 0 ? null : s.find("jsWeixin", "UserId", r.uid());
                if (w == null) {
                    return Json.fail("您尚未绑定微信收款帐号");
                }
                return Json.ok(Json.obj("userid", r.uid(), "openid", str(w, "openid"), "unionid", str(w, "unionid"),
                        "nickName", str(w, "nickName"), "headImg", str(w, "headImg"), "dtime", str(w, "dtime"),
                        "kinds", 1, "TYPE", 1));
            }
        });
        acts.put("BanWeiXinInfor", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                if (r.get("openid").trim().isEmpty()) {
                    return Json.fail("微信授权信息有误，请重新绑定");
                }
                JsonObject w = s.find("jsWeixin", "UserId", r.uid());
                if (w == null) {
                    s.table("jsWeixin").add(w = Json.obj("UserId", r.uid()));
                }
                w.addProperty("openid", r.get("openid"));
                w.addProperty("unionid", r.get("unionid"));
                w.addProperty("nickName", r.get("nickName"));
                w.addProperty("headImg", r.get("headImg"));
                w.addProperty("dtime", now());
                return Json.msg("绑定成功");
            }
        });
        // Publishes the draft as an item on sale (or, with SellProductId, puts the edited item
        // back on sale); answers PublishSharedData.
        acts.put("sellerSupplyProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                JsonObject in = JsonParser.parseString(r.get("draft")).getAsJsonObject();
                JsonObject d = in.has("Draft") && in.get("Draft").isJsonObject() ? in.getAsJsonObject("Draft") : new JsonObject();
                JsonArray photos = photos(s, arr(d, "Photos"));
                String error = str(d, "Name").trim().isEmpty() ? "检查一下，是不是没填标题呀"
                        : photos.size() < 4 ? "至少需要上传四张图片！"
                        : num(d, "ProductId") <= 0 ? "品牌型号必填！"
                        : str(d, "ProductColor").isEmpty() || str(d, "ProductRom").isEmpty() || str(d, "Insource").isEmpty() ? "基本参数必填！"
                        : num(d, "Price") <= 0 ? "请填写宝贝价格"
                        : num(d, "Postage") < 0 ? "请填写正确的邮费"
                        : !str(d, "SellMobile").matches("^1[3-9]\\d{9}$") ? "请填写正确的手机号码"
                        : str(d, "Address").trim().isEmpty() ? "请选择宝贝所在地"
                        : (int) num(d, "AllFunOk") != 1 && str(d, "TroubleTags").isEmpty() && str(d, "TroubleRemark").isEmpty()
                        ? "您好！请您完善相关质检信息" : s.find("jsWeixin", "UserId", r.uid()) == null ? "请先绑定微信收款帐号" : null;
                if (error != null) {
                    return Json.fail(error);
                }
                JsonObject item;
                if (num(d, "SellProductId") > 0) {
                    item = mine(s, r, (int) num(d, "SellProductId"));
                    if (item == null || (int) num(item, "Status") == 0) {
                        return Json.fail("宝贝不存在或已被删除");
                    }
                    if ((int) num(item, "Status") == 2 || (int) num(item, "Status") == 4) {
                        return Json.fail("宝贝正在交易中或已售出，不能编辑");
                    }
                } else {
                    item = Json.obj("Id", s.newId("sellProducts"), "UserId", r.uid(), "IsYanji", false, "YanjiUser", "",
                            "YanjiTime", "", "ViewCount", 0, "Interested", new JsonArray());
                    s.table("sellProducts").add(item);
                }
                int productId = (int) num(d, "ProductId");
                JsonObject brand = brandOf(s, productId);
                JsonObject rom = null;
                JsonObject spec = s.find("jsProductSpecs", "ProductId", productId);
                for (JsonElement e : spec == null ? new JsonArray() : arr(spec, "Roms")) {
                    if ((int) num(e.getAsJsonObject(), "Ppid") == (int) num(d, "PpriceId")
                            || (rom == null && str(e.getAsJsonObject(), "Color").equals(str(d, "ProductColor"))
                            && str(e.getAsJsonObject(), "Rom").equals(str(d, "ProductRom")))) {
                        rom = e.getAsJsonObject();
                    }
                }
                double[] at = MarketApi.position(s, r, num(d, "Wd"), num(d, "Jd"));
                JsonObject county = nearestCounty(s, at);
                JsonArray uris = new JsonArray(), ids = new JsonArray();
                for (JsonElement p : photos) {
                    uris.add(p.getAsJsonObject().get("Uri"));
                    ids.add(p.getAsJsonObject().get("Id"));
                }
                boolean fine = (int) num(d, "AllFunOk") == 1;
                Object[] fields = {"Status", 1, "Name", str(d, "Name").trim(),
                        "BrandId", brand == null ? 0 : brand.get("BrandId").getAsInt(),
                        "BrandName", brand == null ? "" : str(brand, "BrandName"), "ProductId", productId,
                        "ProductName", str(d, "ProductName"), "ProductColor", str(d, "ProductColor"),
                        "ProductRom", str(d, "ProductRom"), "PpriceId", rom == null ? 0 : (int) num(rom, "Ppid"),
                        "Insource", str(d, "Insource"), "FeatureTags", str(d, "FeatureTags"), "Remark", str(d, "Remark"),
                        "AllFunOk", fine ? 1 : 0, "TroubleTags", fine ? "" : str(d, "TroubleTags"),
                        "TroubleRemark", fine ? "" : str(d, "TroubleRemark"), "Price", num(d, "Price"),
                        "Postage", num(d, "Postage"), "IndicativePrice", rom == null ? 0 : num(rom, "Price"),
                        "SellMobile", str(d, "SellMobile"), "Address", str(d, "Address"),
                        "District", county == null ? str(d, "District") : str(county, "name"),
                        "AreaId", county == null ? 0 : county.get("id").getAsInt(),
                        "Jd", at == null ? num(d, "Jd") : at[1], "Wd", at == null ? num(d, "Wd") : at[0],
                        "PhotoUris", uris, "FileIds", ids, "IsSupportYanji", true, "PublishTime", now()};
                for (int i = 0; i < fields.length; i += 2) {
                    item.add((String) fields[i], Json.tree(fields[i + 1]));
                }
                return Json.ok(Json.obj("Id", item.get("Id"), "Name", item.get("Name"), "Price", num(item, "Price"),
                        "PhotoUri", uris.get(0), "PosterUri", s.base() + "img/product.png?poster=" + item.get("Id").getAsInt()));
            }
        });

        // ---- my items ----------------------------------------------------------------------
        // MySellProductData: kind 1 the user's items on sale, 3 those off the shelf.
        acts.put("GetMySellProductInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                int status = r.getInt("kind") == 3 ? 3 : 1;
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject item : s.table("sellProducts")) {
                    if (item.get("UserId").getAsInt() == r.uid() && (int) num(item, "Status") == status) {
                        items.add(item);
                    }
                }
                MarketApi.sortByTime(items);
                JsonArray list = new JsonArray();
                for (JsonObject item : page(items, r.getInt("page"), PAGE_SIZE)) {
                    JsonObject row = itemRow(s, item);
                    row.addProperty("OffShelfDayCount", status == 1 ? Math.max(0, SHELF_DAYS - minutes(str(item, "PublishTime"), now()) / 1440) : 0);
                    row.addProperty("ShareUri", MarketApi.goodsUri(item));
                    row.addProperty("OrderId", 0);
                    list.add(row);
                }
                return Json.ok(Json.obj("SellProductCount", items.size(), "SellProductIndex", Math.max(1, r.getInt("page")),
                        "SellProducts", list));
            }
        });
        // "置顶": the item heads the lists again, once a day.
        acts.put("RefreshSellTime", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject item = mine(s, r, r.getInt("id"));
                if (item == null || (int) num(item, "Status") != 1) {
                    return Json.fail("宝贝不在出售中");
                }
                if (str(item, "RefreshTime").startsWith(now().substring(0, 10))) {
                    return Json.fail("每天只能置顶一次哟");
                }
                item.addProperty("RefreshTime", now());
                item.addProperty("PublishTime", now());
                return Json.msg("置顶成功");
            }
        });
        acts.put("ReshelfProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject item = mine(s, r, r.getInt("id"));
                if (item == null || (int) num(item, "Status") != 3) {
                    return Json.fail("宝贝不在下架状态");
                }
                item.addProperty("Status", 1);
                item.addProperty("PublishTime", now());
                return Json.msg("重新上架成功");
            }
        });
        // Deleted for good (status 0: gone from every list and page).
        acts.put("SellerRemoveProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject item = mine(s, r, r.getInt("id"));
                if (item == null || ((int) num(item, "Status") != 3 && (int) num(item, "Status") != 1)) {
                    return Json.fail("宝贝正在交易中或已删除，不能删除");
                }
                item.addProperty("Status", 0);
                return Json.msg("删除成功");
            }
        });
        // IWantInfoData: the items the user wants.
        acts.put("GetMyInterestProductInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject item : s.table("sellProducts")) {
                    if ((int) num(item, "Status") != 0 && contains(arr(item, "Interested"), r.uid())) {
                        items.add(item);
                    }
                }
                MarketApi.sortByTime(items);
                JsonArray list = new JsonArray();
                String now = now();
                for (JsonObject item : page(items, r.getInt("page"), PAGE_SIZE)) {
                    JsonObject row = itemRow(s, item);
                    int status = (int) num(item, "Status");
                    row.addProperty("Postage", num(item, "Postage"));
                    row.addProperty("SellTime", str(item, "PublishTime"));
                    row.addProperty("ServerTime", now);
                    row.addProperty("ProductState", status == 2 || status == 4 ? 3 : status == 1 ? 1 : 2);
                    list.add(row);
                }
                return Json.ok(Json.obj("SellProductCount", items.size(), "SellProductIndex", Math.max(1, r.getInt("page")),
                        "SellProducts", list));
            }
        });

        // ---- my trades -----------------------------------------------------------------------
        // MySuccessSellData: kind 1 the user's sales under way (refunds included), 2 those done.
        acts.put("GetMySuccessSellProductInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return trades(s, r, "SellerId");
            }
        });
        // MySuccessBuyData: the same for the user's purchases.
        acts.put("GetMySuccessBuyProductInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return trades(s, r, "BuyerId");
            }
        });
        // MyReturnProductInfo: kind 1 the refunds the user asked for, 2 those asked of the user.
        acts.put("GetMyReturnProductInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                boolean buyer = r.getInt("kind") != 2;
                List<JsonObject> orders = new ArrayList<>();
                for (JsonObject o : s.table("jsOrders")) {
                    if (o.has("Return") && o.get(buyer ? "BuyerId" : "SellerId").getAsInt() == r.uid()) {
                        orders.add(o);
                    }
                }
                Collections.reverse(orders);
                JsonArray list = new JsonArray();
                for (JsonObject o : page(orders, r.getInt("page"), PAGE_SIZE)) {
                    JsonObject ret = o.getAsJsonObject("Return");
                    JsonObject item = MarketApi.item(s, o.get("SellProductId").getAsInt());
                    int check = (int) num(o, "SubCheck"), tui = (int) num(ret, "TuiState");
                    list.add(Json.obj("SubId", o.get("Id"), "ReturnId", o.get("Id"), "SellProductId", o.get("SellProductId"),
                            "ContactId", o.get(buyer ? "SellerId" : "BuyerId"), "TuiState", tui,
                            "PayType", (int) num(o, "PayType"), "TradeType", (int) num(o, "TradeType"),
                            "IsYanji", item != null && bool(item, "IsYanji"), "IsObsoleted", false,
                            "IsShowNoTuiButton", !buyer && tui == 1 && check == 13,
                            "IsShowSubmitAddressButton", !buyer && tui == 1 && check == 11,
                            "Name", str(o, "Name"), "ProductName", str(o, "ProductName"), "ProductColor", str(o, "ProductColor"),
                            "Remark", str(o, "Remark"), "SubCheck", check, "SubCheckRemark", returnState(o, !buyer),
                            "Price", num(o, "Price"), "PhotoUris", arr(o, "PhotoUris")));
                }
                return Json.ok(Json.obj("ProductCount", orders.size(), "ProductIndex", Math.max(1, r.getInt("page")),
                        "Products", list));
            }
        });
        // MyBillData: money in and out over the user's trades, newest first.
        acts.put("GetMyBill", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                return Json.ok(bill(s, r.uid()));
            }
        });
        // MyInfoData: the header of the user's marketplace page.
        acts.put("GetMyInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                int onSale = 0, wanted = 0, sold = 0, bought = 0, remarks = 0;
                for (JsonObject item : s.table("sellProducts")) {
                    if (item.get("UserId").getAsInt() == r.uid() && (int) num(item, "Status") == 1) {
                        onSale++;
                    }
                    if ((int) num(item, "Status") != 0 && contains(arr(item, "Interested"), r.uid())) {
                        wanted++;
                    }
                    if (item.get("UserId").getAsInt() == r.uid()) {
                        for (JsonObject rm : s.table("jsRemarks")) {
                            if (rm.get("SellProductId").getAsInt() == item.get("Id").getAsInt() && rm.get("UserId").getAsInt() != r.uid()) {
                                remarks++;
                            }
                        }
                    }
                }
                for (JsonObject o : s.table("jsOrders")) {
                    if ((int) num(o, "SubCheck") == 10) {
                        sold += o.get("SellerId").getAsInt() == r.uid() ? 1 : 0;
                        bought += o.get("BuyerId").getAsInt() == r.uid() ? 1 : 0;
                    }
                }
                JsonObject bill = bill(s, r.uid());
                return Json.ok(Json.obj("UserId", r.uid(), "UserName", MarketApi.userName(s, r.uid()),
                        "UserAvatarUri", MarketApi.avatar(s, r.uid()),
                        "IncomeMoney", num(bill, "TotalIncome"), "SellProductCount", onSale, "SuccessSellProductCount", sold,
                        "BuyProductCount", bought, "InterestedProductCount", wanted, "NewMessageCount", remarks));
            }
        });

        // ---- refunds -------------------------------------------------------------------------
        // For ApplyRefundActivity: what asking to cancel or refund the order means (retrunType,
        // msg), what the buyer has paid (PayMoney) and what goes back to the buyer (sellMoney).
        acts.put("getSubReturnInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = MarketApi.party(s, r, r.get("orderId"));
                if (o == null) {
                    return Json.fail("订单不存在");
                }
                int check = (int) num(o, "SubCheck");
                if (bool(o, "istuiing") || check >= 9) {
                    return Json.fail("当前订单状态不能取消");
                }
                double paid = paid(o, check), back = refund(o, check);
                String type, msg;
                if (o.get("SellerId").getAsInt() == r.uid()) {
                    type = "取消交易";
                    msg = "取消后交易关闭，买家已付款项将全额退还";
                    back = paid;
                } else if (paid == 0) {
                    type = "取消订单";
                    msg = "您尚未付款，提交后交易将直接关闭";
                } else if (check == 8) {
                    type = "退货退款";
                    msg = "卖家同意后，请将宝贝寄回卖家，卖家确认收货后退款";
                } else {
                    type = "仅退款";
                    msg = "卖家同意后，款项将原路退回" + (back < paid ? "，验机服务费不退" : "");
                }
                return Json.ok(Json.obj("retrunType", type, "msg", msg, "PayMoney", paid, "sellMoney", back));
            }
        });
        // ReturnInfo: the order's refund as the buyer or the seller sees it.
        acts.put("GetReturnInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = MarketApi.party(s, r, r.get("orderId"));
                if (o == null || !o.has("Return")) {
                    return Json.fail("退款申请不存在");
                }
                JsonObject ret = o.getAsJsonObject("Return");
                JsonObject reject = ret.has("Reject") ? ret.getAsJsonObject("Reject") : null;
                JsonObject appeal = ret.has("Appeal") ? ret.getAsJsonObject("Appeal") : null;
                boolean seller = o.get("SellerId").getAsInt() == r.uid();
                int check = (int) num(o, "SubCheck"), tui = (int) num(ret, "TuiState");
                int prev = check >= 11 ? (int) num(o, "PrevSubCheck") : check;
                double back = refund(o, prev);
                return Json.ok(Json.obj("SubId", o.get("Id"), "ReturnId", o.get("Id"), "Reason", str(ret, "Reason"),
                        "Remark", str(ret, "Remark"), "Hint", returnState(o, seller), "TuiState", tui,
                        "NoTuiState", noTuiState(tui, check), "SubCheck", check, "IsObsoleted", false,
                        "clShijian", str(reject, "Time"), "ClYuanyin", str(reject, "Reason"), "ClShuoming", str(reject, "Remark"),
                        "ssyuanyin", appeal == null ? "" : (int) num(appeal, "By") == 1 ? "卖家申诉：未收到退回的宝贝" : "买家申诉：卖家拒绝退款",
                        "ssshuoming", str(appeal, "Remark"), "ZcShijian", str(appeal, "Time"),
                        "ZcShuoming", appeal == null ? "" : "平台客服处理中，请耐心等待",
                        "IsNoTui", tui == 2, "NoTuiShouming", reject == null ? null : str(reject, "Remark"),
                        "NoTuiZhongcai", bool(o, "iszhongcai") ? "仲裁中" : "", "SellerAddress", str(ret, "SellerAddress"),
                        "IsShowSubmitAddressButton", seller && tui == 1 && check == 11,
                        "IsShowNoTuiButton", seller && tui == 1 && check == 13,
                        "TradeType", (int) num(o, "TradeType"), "PayType", (int) num(o, "PayType"),
                        "SellId", o.get("SellProductId"), "BuyerPrice", back, "SellerPrice", paid(o, prev) - back,
                        "Time", str(ret, "Time"), "Minutes", minutes(str(ret, "Time"), now()),
                        "TuiUserId", o.get("BuyerId")));
            }
        });
        // The buyer takes the refund request back: the trade goes on where it was.
        acts.put("CancelReturnOrder", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = MarketApi.party(s, r, r.get("subId"));
                if (o == null || o.get("BuyerId").getAsInt() != r.uid() || !o.has("Return")) {
                    return Json.fail("退款申请不存在");
                }
                JsonObject ret = o.getAsJsonObject("Return");
                int tui = (int) num(ret, "TuiState");
                if (tui != 0 && tui != 2) {
                    return Json.fail("当前退款状态不能取消");
                }
                ret.addProperty("TuiState", 3);
                backToTrade(o);
                return Json.msg("取消成功");
            }
        });
        // The seller agrees and gives the return address (SubCheck 12 asked, then 11: the buyer
        // sends the phone back); a phone the buyer has not received needs no return, so the
        // refund is done at once.
        acts.put("AgreeReturnOrder", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = asked(s, r, r.get("orderId"), 0);
                if (o == null) {
                    return Json.fail("当前退款状态不能同意");
                }
                String error = address(s, r, o);
                if (error != null) {
                    return Json.fail(error);
                }
                o.getAsJsonObject("Return").addProperty("TuiState", 1);
                if ((int) num(o, "PrevSubCheck") == 8) {
                    o.addProperty("SubCheck", 11);
                    return Json.msg("已同意退款，请等待买家退货");
                }
                refunded(s, o);
                return Json.msg("已同意退款，款项将退还买家");
            }
        });
        // The seller sends (or changes) the return address while the buyer has not sent the
        // phone back (SubCheck 11).
        acts.put("SetSellerAddress", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = asked(s, r, r.get("orderId"), 1);
                if (o == null || (int) num(o, "SubCheck") != 11) {
                    return Json.fail("当前退款状态不能修改地址");
                }
                String error = address(s, r, o);
                return error != null ? Json.fail(error) : Json.msg("地址已发送给买家");
            }
        });
        // The seller refuses: the trade goes on, the buyer may appeal.
        acts.put("RejectReturnOrder", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = asked(s, r, r.get("orderId"), 0);
                if (o == null) {
                    return Json.fail("当前退款状态不能拒绝");
                }
                if (r.get("reason").trim().isEmpty()) {
                    return Json.fail("请选择拒绝原因");
                }
                JsonObject ret = o.getAsJsonObject("Return");
                ret.addProperty("TuiState", 2);
                ret.add("Reject", Json.obj("Reason", r.get("reason"), "Remark", r.get("remark"), "FileIds", r.get("fileids"),
                        "Time", now()));
                backToTrade(o);
                return Json.msg("已拒绝退款");
            }
        });
        // The seller says the returned phone has not arrived: the platform takes over.
        acts.put("SellerAppealReturn", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = asked(s, r, r.get("orderId"), 1);
                if (o == null || (int) num(o, "SubCheck") != 13) {
                    return Json.fail("当前退款状态不能申诉");
                }
                return appeal(o, r, 1);
            }
        });
        // The buyer appeals a refused refund (returnId: the order's id).
        acts.put("AppealRejectedReturn", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = MarketApi.party(s, r, r.get("returnId"));
                if (o == null || o.get("BuyerId").getAsInt() != r.uid() || !o.has("Return")
                        || (int) num(o.getAsJsonObject("Return"), "TuiState") != 2) {
                    return Json.fail("当前退款状态不能申诉");
                }
                o.addProperty("PrevSubCheck", (int) num(o, "SubCheck"));
                o.addProperty("istuiing", true);
                return appeal(o, r, 0);
            }
        });
        // The seller has the returned phone: the buyer is refunded and the item is on sale again.
        acts.put("SellerTakeDelivery", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = asked(s, r, r.get("subId"), 1);
                if (o == null || (int) num(o, "SubCheck") != 13) {
                    return Json.fail("当前退款状态不能确认收货");
                }
                refunded(s, o);
                return Json.msg("确认收货成功，退款已完成");
            }
        });
        // The buyer reminds the seller to confirm the returned phone, once a day.
        acts.put("GetSellerTakeDelivery", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = MarketApi.party(s, r, r.get("subId"));
                if (o == null || o.get("BuyerId").getAsInt() != r.uid() || (int) num(o, "SubCheck") != 13 || !o.has("Return")) {
                    return Json.fail("当前退款状态无需提醒");
                }
                JsonObject ret = o.getAsJsonObject("Return");
                if (str(ret, "RemindTime").startsWith(now().substring(0, 10))) {
                    return Json.fail("您今天已经提醒过了，请耐心等待");
                }
                ret.addProperty("RemindTime", now());
                return Json.msg("已提醒卖家确认收货");
            }
        });
        // DefaultSellAddress: the seller's last return address, else the item's.
        acts.put("getdefaultselleraddress", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.uid() == 0) {
                    return Json.fail("请先登录");
                }
                JsonObject last = s.find("jsSellerAddresses", "UserId", r.uid());
                if (last != null) {
                    return Json.ok(Json.obj("SellerName", str(last, "SellerName"), "Mobile", str(last, "Mobile"),
                            "Address", str(last, "Address")));
                }
                JsonObject item = MarketApi.item(s, r.getInt("sellId"));
                JsonObject user = s.find("users", "id", r.uid());
                return Json.ok(Json.obj("SellerName", MarketApi.userName(s, r.uid()),
                        "Mobile", item != null ? str(item, "SellMobile") : str(user, "mobile"),
                        "Address", item != null ? str(item, "Address") : ""));
            }
        });
        // AreaData: provinces > cities > counties.
        acts.put("requestAreaList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray provinces = new JsonArray();
                for (JsonObject p : s.findAll("areas", "pid", 0)) {
                    JsonArray cities = new JsonArray();
                    for (JsonObject c : s.findAll("areas", "pid", p.get("id").getAsInt())) {
                        JsonArray counties = new JsonArray();
                        for (JsonObject d : s.findAll("areas", "pid", c.get("id").getAsInt())) {
                            counties.add(Json.obj("s", d.get("name"), "sid", d.get("id")));
                        }
                        cities.add(Json.obj("n", c.get("name"), "nid", c.get("id"), "a", counties));
                    }
                    provinces.add(Json.obj("p", p.get("name"), "pid", p.get("id"), "c", cities));
                }
                return Json.ok(Json.obj("citylist", provinces));
            }
        });

        // ---- evaluations ---------------------------------------------------------------------
        // The labels of one type, each in quotes, joined with ",".
        acts.put("getEvaluateLables", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject labels = s.find("jsEvaluateLabels", "Type", r.getInt("Type"));
                if (labels == null) {
                    return Json.fail("暂无评价标签");
                }
                StringBuilder text = new StringBuilder();
                for (JsonElement l : arr(labels, "Labels")) {
                    text.append(text.length() == 0 ? "" : ",").append('"').append(l.getAsString()).append('"');
                }
                return Json.ok(text.toString());
            }
        });
        // The buyer's evaluation of the seller or the seller's of the buyer, once, after the trade.
        acts.put("postOrderEvaluation", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = MarketApi.party(s, r, r.get("OrderId"));
                if (o == null) {
                    return Json.fail("订单不存在");
                }
                if ((int) num(o, "SubCheck") != 10) {
                    return Json.fail("交易完成后才能评价");
                }
                String key = o.get("SellerId").getAsInt() == r.uid() ? "SellerEvaluation" : "BuyerEvaluation";
                if (o.has(key)) {
                    return Json.fail("您已经评价过了");
                }
                int type = r.getInt("Type");
                if (type != 1 && type != 2) {
                    return Json.fail("请选择满意或不满意");
                }
                JsonArray tags = new JsonArray();
                for (String tag : Request.split(r.get("Tags"))) {
                    tags.add(tag);
                }
                if (tags.size() == 0) {
                    return Json.fail("请选择评价项");
                }
                o.add(key, Json.obj("Type", type, "Tags", tags, "Remark", r.get("Remark"), "FileIds", r.get("fileids"),
                        "Time", now()));
                return Json.msg("评价成功");
            }
        });
        // EvaluateListData: both sides' evaluations of the order.
        acts.put("getEvaluateList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = MarketApi.party(s, r, r.get("OrderId"));
                if (o == null) {
                    return Json.fail("订单不存在");
                }
                JsonObject item = MarketApi.item(s, o.get("SellProductId").getAsInt());
                JsonArray logs = arr(o, "Logs");
                JsonObject data = Json.obj("TradeTime", logs.size() > 0 ? str(logs.get(logs.size() - 1).getAsJsonObject(), "Time")
                                : str(o, "InTime"), "ProductName", str(o, "ProductName"), "ProductColor", str(o, "ProductColor"),
                        "ProductRom", str(item, "ProductRom"), "PhotoUri", arr(o, "PhotoUris").size() > 0 ? arr(o, "PhotoUris").get(0) : "");
                if (o.has("BuyerEvaluation")) {
                    data.add("BuyerDetail", detail(s, o.getAsJsonObject("BuyerEvaluation"), o.get("BuyerId").getAsInt()));
                }
                if (o.has("SellerEvaluation")) {
                    data.add("SellerDetail", detail(s, o.getAsJsonObject("SellerEvaluation"), o.get("SellerId").getAsInt()));
                }
                return Json.ok(data);
            }
        });
    }

    // ---- publishing ------------------------------------------------------------------------

    /** The draft's photos with their addresses: a photo named by a known file id takes the file's. */
    private static JsonArray photos(Store s, JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject p = e.getAsJsonObject();
            JsonObject file = (int) num(p, "Id") > 0 ? s.find("jsFiles", "Id", (int) num(p, "Id")) : null;
            if (file != null) {
                out.add(Json.obj("Id", file.get("Id"), "Name", str(file, "Name"), "Uri", fileUri(file)));
            } else if (!str(p, "Uri").isEmpty()) {
                out.add(Json.obj("Id", (int) num(p, "Id"), "Name", str(p, "Name"), "Uri", str(p, "Uri")));
            }
        }
        return out;
    }

    /** A file's address; each file gets its own (the stand-in's files share one picture). */
    private static String fileUri(JsonObject file) {
        String uri = str(file, "Uri");
        return uri.contains("?") ? uri : uri + "?id=" + file.get("Id").getAsInt();
    }

    /** The item's photos as files (seeded items' photos are registered as files on first use). */
    private static List<JsonObject> itemFiles(Store s, JsonObject item) {
        List<JsonObject> files = new ArrayList<>();
        JsonArray ids = arr(item, "FileIds"), uris = arr(item, "PhotoUris");
        for (int i = 0; i < uris.size(); i++) {
            JsonObject file = i < ids.size() ? s.find("jsFiles", "Id", ids.get(i).getAsInt()) : null;
            if (file == null) {
                file = Json.obj("Id", s.newId("jsFiles"), "Type", 1, "LinkId", item.get("Id"), "UserId", item.get("UserId"),
                        "Name", "photo" + (i + 1) + ".jpg", "Uri", uris.get(i).getAsString(), "Size", 0);
                s.table("jsFiles").add(file);
            }
            files.add(file);
        }
        JsonArray newIds = new JsonArray();
        for (JsonObject file : files) {
            newIds.add(file.get("Id"));
        }
        item.add("FileIds", newIds);
        return files;
    }

    private static JsonObject brandOf(Store s, int productId) {
        for (JsonObject brand : s.table("jsBrands")) {
            for (JsonElement model : arr(brand, "Item")) {
                if ((int) num(model.getAsJsonObject(), "Id") == productId) {
                    return brand;
                }
            }
        }
        return null;
    }

    private static JsonObject nearestCounty(Store s, double[] at) {
        JsonObject best = null;
        for (JsonObject a : s.table("areas")) {
            if (at != null && a.has("lat") && (best == null || far(a, at) < far(best, at))) {
                best = a;
            }
        }
        return best;
    }

    private static double far(JsonObject place, double[] at) {
        return Math.pow(num(place, "lat") - at[0], 2) + Math.pow(num(place, "lng") - at[1], 2);
    }

    /** "Province City County". */
    private static String areaName(Store s, JsonObject county) {
        JsonObject city = s.find("areas", "id", county.get("pid").getAsInt());
        JsonObject province = city == null ? null : s.find("areas", "id", city.get("pid").getAsInt());
        return str(province, "name") + str(city, "name") + str(county, "name");
    }

    // ---- lists -----------------------------------------------------------------------------

    private static JsonObject itemRow(Store s, JsonObject item) {
        int seller = item.get("UserId").getAsInt(), messages = 0;
        for (JsonObject rm : s.table("jsRemarks")) {
            messages += rm.get("SellProductId").getAsInt() == item.get("Id").getAsInt() ? 1 : 0;
        }
        return Json.obj("Id", item.get("Id"), "Name", str(item, "Name"), "ProductName", str(item, "ProductName"),
                "ProductColor", str(item, "ProductColor"), "Remark", str(item, "Remark"), "Price", num(item, "Price"),
                "ViewCount", (int) num(item, "ViewCount"), "MessageCount", messages,
                "InterestCount", arr(item, "Interested").size(),
                "PosterUri", s.base() + "img/product.png?poster=" + item.get("Id").getAsInt(), "SellerId", seller,
                "SellerName", MarketApi.userName(s, seller), "SellerAvatarUri", MarketApi.avatar(s, seller),
                "Minutes", minutes(str(item, "PublishTime"), now()), "IsSupportYanji", bool(item, "IsSupportYanji"),
                "IsYanji", bool(item, "IsYanji"), "PhotoUris", arr(item, "PhotoUris"));
    }

    /** The user's trades as seller or buyer (side): kind 1 under way, 2 done or refunded. */
    private static String trades(Store s, Request r, String side) {
        if (r.uid() == 0) {
            return Json.fail("请先登录");
        }
        boolean done = r.getInt("kind") == 2;
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : s.table("jsOrders")) {
            int check = (int) num(o, "SubCheck");
            if (o.get(side).getAsInt() == r.uid() && (done ? check == 10 || check == 15 : check != 9 && check != 10 && check != 15)) {
                orders.add(o);
            }
        }
        Collections.reverse(orders);
        JsonArray list = new JsonArray();
        boolean seller = side.equals("SellerId");
        for (JsonObject o : page(orders, r.getInt("page"), PAGE_SIZE)) {
            JsonObject item = MarketApi.item(s, o.get("SellProductId").getAsInt());
            int trade = (int) num(o, "TradeType");
            list.add(Json.obj("SubId", o.get("Id"), "SellProductId", o.get("SellProductId"),
                    "ContactId", o.get(seller ? "BuyerId" : "SellerId"), "Name", str(o, "Name"),
                    "ProductName", str(o, "ProductName"), "ProductColor", str(o, "ProductColor"), "Remark", str(o, "Remark"),
                    "SubCheck", (int) num(o, "SubCheck"), "SubCheckRemark", bool(o, "istuiing") || o.has("Return") && (int) num(o, "SubCheck") == 15
                            ? returnState(o, seller) : MarketApi.checkName(trade, (int) num(o, "SubCheck")),
                    "Price", num(o, "Price"), "Postage", num(o, "Postage"), "YanjiPrice", num(o, "YanjiPrice"),
                    "YanjiType", trade, "TradeType", (int) num(o, "PayType"), "IsYanji", item != null && bool(item, "IsYanji"),
                    "IsSupportYanji", item != null && bool(item, "IsSupportYanji"),
                    "IsBuyerEvaluated", o.has("BuyerEvaluation"), "IsSellerEvaluated", o.has("SellerEvaluation"),
                    "PhotoUris", arr(o, "PhotoUris")));
        }
        return Json.ok(Json.obj("ProductCount", orders.size(), "ProductIndex", Math.max(1, r.getInt("page")), "Products", list));
    }

    /** The refund's state in a line, for the seller or the buyer. */
    private static String returnState(JsonObject o, boolean seller) {
        JsonObject ret = o.has("Return") ? o.getAsJsonObject("Return") : new JsonObject();
        int check = (int) num(o, "SubCheck");
        switch ((int) num(ret, "TuiState")) {
            case 0:
                return seller ? "买家申请退款，等待您处理" : "退款申请中，等待卖家处理";
            case 1:
                return check == 15 ? "退款成功" : check == 13 ? (seller ? "买家已退货，请确认收货" : "已退货，等待卖家确认收货")
                        : seller ? "已同意退款，等待买家退货" : "卖家已同意退款，请退货";
            case 2:
                return seller ? "您已拒绝退款" : "卖家拒绝退款";
            case 3:
                return "退款已取消";
            default:
                return "平台处理中";
        }
    }

    private static int noTuiState(int tui, int check) {
        if (tui == 2) {
            return -1;
        }
        if (tui != 1) {
            return 0;
        }
        return check == 11 ? 2 : check == 13 ? 3 : check == 15 ? 4 : 1;
    }

    /** What the buyer has paid by the given step (payment stand-ins answer unpaid, so only seeded or moved orders have paid). */
    private static double paid(JsonObject o, int check) {
        int trade = (int) num(o, "TradeType");
        boolean cod = (int) num(o, "PayType") == 2;
        double fee = trade == 3 ? 0 : num(o, "YanjiPrice") + (trade == 2 ? num(o, "Postage") : 0);
        double goods = num(o, "Price") + (trade == 3 ? num(o, "Postage") : 0);
        if (trade == 3) {
            return check == 7 || check == 8 || check == 10 ? goods : 0;
        }
        return (check >= 3 && check <= 8 || check == 10 ? fee : 0) + ((check == 7 || check == 8) && !cod || check == 10 ? num(o, "Price") : 0);
    }

    /** What goes back to the buyer: all that was paid but a check fee already used. */
    private static double refund(JsonObject o, int check) {
        return paid(o, check) - ((int) num(o, "TradeType") != 3 && check >= 5 && check <= 10 ? num(o, "YanjiPrice") : 0);
    }

    private static JsonObject bill(Store s, int user) {
        List<JsonObject> details = new ArrayList<>();
        int income = 0, expense = 0, sold = 0, bought = 0;
        for (JsonObject o : s.table("jsOrders")) {
            int check = (int) num(o, "SubCheck");
            int prev = check >= 11 ? (int) num(o, "PrevSubCheck") : check;
            String time = str(o, "InTime").length() >= 16 ? str(o, "InTime").substring(0, 16) : str(o, "InTime");
            if (o.get("SellerId").getAsInt() == user && check == 10) {
                int delta = (int) Math.round(num(o, "Price") + ((int) num(o, "TradeType") == 3 ? num(o, "Postage") : 0));
                details.add(Json.obj("Time", time, "Delta", delta, "Remark", "出售订单ID" + o.get("Id").getAsInt()));
                income += delta;
                sold++;
            }
            if (o.get("BuyerId").getAsInt() == user) {
                int delta = (int) Math.round(paid(o, prev));
                if (delta > 0) {
                    details.add(Json.obj("Time", time, "Delta", -delta, "Remark", "购买订单IDBUY" + o.get("Id").getAsInt()));
                    expense += delta;
                }
                if (check == 15) {
                    int back = (int) Math.round(refund(o, prev));
                    details.add(Json.obj("Time", time, "Delta", back, "Remark", "退款订单ID" + o.get("Id").getAsInt()));
                    income += back;
                }
                bought += check == 10 ? 1 : 0;
            }
        }
        Collections.sort(details, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "Time").compareTo(str(a, "Time"));
            }
        });
        return Json.obj("TotalIncome", income, "TotalExpense", expense, "SellProductCount", sold, "BuyProductCount", bought,
                "Details", details);
    }

    // ---- refunds ---------------------------------------------------------------------------

    /** The order whose refund is asked of this seller and is in the given TuiState, else null. */
    private static JsonObject asked(Store s, Request r, String id, int tui) {
        JsonObject o = MarketApi.party(s, r, id);
        return o != null && o.get("SellerId").getAsInt() == r.uid() && o.has("Return") && bool(o, "istuiing")
                && (int) num(o.getAsJsonObject("Return"), "TuiState") == tui ? o : null;
    }

    private static String address(Store s, Request r, JsonObject o) {
        String name = r.get("name").trim(), mobile = r.get("mobile").trim(), area = r.get("area").trim().replace("\u00a0", " ");
        String address = r.get("address").trim();
        if (name.isEmpty() || area.isEmpty() || address.isEmpty() || !mobile.matches("^1[3-9]\\d{9}$")) {
            return "请填写完整的退货地址";
        }
        o.getAsJsonObject("Return").addProperty("SellerAddress", name + " " + mobile + " " + area + " " + address);
        JsonObject last = s.find("jsSellerAddresses", "UserId", r.uid());
        if (last == null) {
            s.table("jsSellerAddresses").add(last = Json.obj("UserId", r.uid()));
        }
        last.addProperty("SellerName", name);
        last.addProperty("Mobile", mobile);
        last.addProperty("Area", area);
        last.addProperty("Address", address);
        return null;
    }

    /** Refunded: the order ends at 15 and the item is on sale again. */
    private static void refunded(Store s, JsonObject o) {
        o.addProperty("SubCheck", 15);
        JsonObject item = MarketApi.item(s, o.get("SellProductId").getAsInt());
        if (item != null && (int) num(item, "Status") == 2) {
            item.addProperty("Status", 1);
        }
    }

    private static void backToTrade(JsonObject o) {
        o.addProperty("SubCheck", (int) num(o, "PrevSubCheck"));
        o.addProperty("istuiing", false);
        o.addProperty("iszhongcai", false);
    }

    private static String appeal(JsonObject o, Request r, int by) {
        o.getAsJsonObject("Return").addProperty("TuiState", 4);
        o.getAsJsonObject("Return").add("Appeal", Json.obj("By", by, "Remark", r.get("remark"), "FileIds", r.get("fileids"),
                "Time", now()));
        o.addProperty("SubCheck", 14);
        o.addProperty("iszhongcai", true);
        return Json.msg("申诉已提交，平台客服将尽快处理");
    }

    // ---- evaluations -------------------------------------------------------------------------

    private static JsonObject detail(Store s, JsonObject e, int by) {
        return Json.obj("UserName", MarketApi.userName(s, by), "UserAvatarUri", MarketApi.avatar(s, by),
                "Minutes", minutes(str(e, "Time"), now()),
                "Type", (int) num(e, "Type"), "Tags", arr(e, "Tags"), "Remark", str(e, "Remark"));
    }

    // ---- users, items, orders ----------------------------------------------------------------

    /** The user's own item, else null. */
    private static JsonObject mine(Store s, Request r, int id) {
        JsonObject item = MarketApi.item(s, id);
        return item != null && r.uid() != 0 && item.get("UserId").getAsInt() == r.uid() ? item : null;
    }

    // ---- JSON helpers ------------------------------------------------------------------------

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }
}
