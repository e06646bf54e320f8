// Stands in for the shop's server (the stand-in backend): the answers for the cart, the checkout,
// payment and the user's orders.
package stub.backend;

import static stub.backend.Json.money;
import static stub.backend.Json.now;
import static stub.backend.Json.num;
import static stub.backend.Json.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Tables: "cart" rows {basketid, ppid, count, services[ids], gifts[{name, ppriceid}]} (one cart;
 * the product page adds to it through addCart), "addresses" {id, userid, reciver, mobile, cityid,
 * pid, zid, cityname, address, isdefault}, "orders" {id (the sub_id), userid, date, delivery,
 * deliveryName, payid, payName, shopid, zitiid, to, mobile, adds, goodsPrice, fee, total, paid,
 * check, basket[{basketid, ppid, name, img, count, price, services[{id, name, price}]}],
 * logs[{comment, DTime, inUser, phone}], granted[basketids]; a shipped order may carry courier
 * "lat,lng", signpics[base64] and signtime}, "wxfollowers" {unionid, openid} (who follows the official account; empty:
 * nothing passes the follow check by itself). Seed: cartServices, cartAddons, orderGifts,
 * orderTips, deliveries. The user's balance and mobile are the "users" row's. An order's check:
 * 0 new, 1 paid, 2 shipped, 3 done, -1 cancelled; nothing here pays or ships an order but the
 * balance the user spends on it (payment answers only give the pay request to the billing
 * stand-ins, which answer unpaid).
 */
final class CartApi {

    private CartApi() {
    }

    static void register(Map<String, Api> acts) {
        // CartActivity: CartInfoData under data; likelist_str / tuijian_str are JSON array texts.
        acts.put("requestCarList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray lines = new JsonArray();
                List<Integer> inCart = new ArrayList<>();
                for (JsonObject row : s.table("cart")) {
                    JsonObject p = product(s, row.get("ppid").getAsInt());
                    if (p != null) {
                        lines.add(line(s, row, p));
                        inCart.add(p.get("ppid").getAsInt());
                    }
                }
                JsonArray like = new JsonArray();
                for (JsonObject p : s.table("products")) {
                    if (!inCart.contains(p.get("ppid").getAsInt()) && like.size() < 6) {
                        like.add(Json.obj("pic", p.get("img"), "name", p.get("name"), "memberPrice", p.get("price"),
                                "ppriceid", p.get("ppid").getAsString()));
                    }
                }
                JsonArray addons = new JsonArray();
                for (JsonObject addon : s.table("cartAddons")) {
                    JsonObject p = product(s, addon.get("ppid").getAsInt());
                    JsonArray pj = new JsonArray();
                    for (JsonElement c : addon.getAsJsonArray("PJList")) {
                        JsonObject choice = c.getAsJsonObject();
                        JsonObject cp = product(s, choice.get("ppid").getAsInt());
                        pj.add(Json.obj("name", cp.get("name"), "color", choice.get("color"), "price", cp.get("price"),
                                "img", cp.get("img"), "priceid", cp.get("ppid")));
                    }
                    addons.add(Json.obj("name", p.get("name"), "price", money(p.get("price").getAsDouble()), "priceid", p.get("ppid"),
                            "PJList", pj));
                }
                return Json.ok(Json.obj("data", lines, "likelist_str", like.toString(), "tuijian_str", addons.toString()));
            }
        });
        acts.put("addCart", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject p = product(s, r.getInt("priceid"));
                int count = Math.max(1, r.getInt("count"));
                if (p == null) {
                    return Json.fail("商品不存在");
                }
                JsonObject row = s.find("cart", "ppid", p.get("ppid").getAsInt());
                int have = row == null ? 0 : row.get("count").getAsInt();
                if (p.get("stock").getAsInt() < have + count) {
                    return Json.fail("库存不足");
                }
                if (row == null) {
                    s.table("cart").add(row = Json.obj("basketid", nextBasketid(s), "ppid", p.get("ppid").getAsInt(),
                            "count", count, "services", new JsonArray(), "gifts", new JsonArray()));
                } else {
                    row.addProperty("count", have + count);
                }
                // The product page's choices: its services (csv ids) and gift sets ("gift-1-2").
                JsonArray services = row.has("services") ? row.getAsJsonArray("services") : new JsonArray();
                for (String id : r.get("services").split(",")) {
                    for (JsonElement o : serviceOptions(s, p)) {
                        JsonElement oid = o.getAsJsonObject().get("id");
                        if (oid.getAsString().equals(id.trim()) && !services.contains(oid)) {
                            services.add(oid);
                        }
                    }
                }
                row.add("services", services);
                JsonObject extras = s.find("productExtras", "ppid", p.get("ppid").getAsInt());
                String[] sets = r.get("gift").split("-");
                if (sets.length > 1 && extras != null && extras.has("giftlist")) {
                    JsonArray gifts = new JsonArray();
                    for (JsonElement set : extras.getAsJsonObject("giftlist").getAsJsonArray("list")) {
                        if (Arrays.asList(sets).contains(set.getAsJsonObject().get("id").getAsString())) {
                            for (JsonElement g : set.getAsJsonObject().getAsJsonArray("nameList")) {
                                gifts.add(Json.obj("name", g.getAsJsonObject().get("name"), "ppriceid", g.getAsJsonObject().get("ppid")));
                            }
                        }
                    }
                    row.add("gifts", gifts);
                }
                return Json.msg("已加入购物车");
            }
        });
        // IsSuccess: stats 1 when the signed-in user has the item among the favourites
        // (ProductApi's "collects" {userid, ppid}).
        acts.put("isCollection", new Api() {
            @Override
            public String answer(Request r, Store s) {
                for (JsonObject c : s.table("collects")) {
                    if (c.get("userid").getAsString().equals(r.get("userid")) && c.get("ppid").getAsInt() == r.getInt("priceid")) {
                        return Json.msg("已收藏");
                    }
                }
                return Json.fail("未收藏");
            }
        });
        // CartActivity reads an IsSuccess: stats 1 or the reason.
        acts.put("updateCarNum", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject row = s.find("cart", "basketid", r.getInt("basketId"));
                int num = r.getInt("num");
                if (row == null) {
                    return Json.fail("商品已不在购物车中");
                }
                if (num < 1) {
                    return Json.fail("数量至少为1");
                }
                if (num > product(s, row.get("ppid").getAsInt()).get("stock").getAsInt()) {
                    return Json.fail("库存不足");
                }
                row.addProperty("count", num);
                return Json.msg("修改成功");
            }
        });
        acts.put("RemoveProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return removeLines(s, r.get("ids"));
            }
        });
        acts.put("removeProduct", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return removeLines(s, r.get("basketid"));
            }
        });
        // The line's services become exactly the csv serviceIds (those the product can have).
        acts.put("setCh999Service", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject row = s.find("cart", "basketid", r.getInt("baskid"));
                if (row == null) {
                    return Json.fail("商品已不在购物车中");
                }
                JsonArray options = serviceOptions(s, product(s, row.get("ppid").getAsInt()));
                JsonArray chosen = new JsonArray();
                for (String id : r.get("serviceIds").split(",")) {
                    for (JsonElement o : options) {
                        if (o.getAsJsonObject().get("id").getAsString().equals(id.trim()) && !chosen.contains(o.getAsJsonObject().get("id"))) {
                            chosen.add(o.getAsJsonObject().get("id"));
                        }
                    }
                }
                row.add("services", chosen);
                return Json.msg("保存成功");
            }
        });
        // DeliveryPayment.GetLstDeliveryPayment: data[{id, name, shop{name}, feeDsc (the fee text),
        // dateDsc, dsc, payInfo[{id, payName, dsc}]}]; the pickup one names the city's first shop.
        acts.put("loadDelivery", new Api() {
            @Override
            public String answer(Request r, Store s) {
                List<JsonObject> shops = shopsNear(s, r.getInt("cityid"));
                JsonArray data = new JsonArray();
                for (JsonObject row : s.table("deliveries")) {
                    JsonObject d = row.deepCopy();
                    d.add("shop", d.get("id").getAsInt() == 1 && !shops.isEmpty()
                            ? Json.obj("name", shops.get(0).get("name")) : new JsonObject());
                    data.add(d);
                }
                return Json.ok(data);
            }
        });
        // ShopListActivity / DeliveryPaymentActivity: result[ShopData entries], nearest first when
        // "latlng" is given.
        acts.put("newLoadShop", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String[] at = r.get("latlng").split(",");
                List<JsonObject> shops = new ArrayList<>();
                for (JsonObject shop : shopsNear(s, r.getInt("cityid"))) {
                    double distance = at.length == 2 ? distance(shop, Double.parseDouble(at[0]), Double.parseDouble(at[1])) : 0;
                    shops.add(Json.obj("id", shop.get("id"), "distance", distance, "area", shop.get("area").getAsString(),
                            "area_name", shop.get("name"), "company_address", shop.get("address"), "hours", shop.get("hours"),
                            "company_tel1", shop.get("tel"), "company_tel2", "", "url", "", "company_qq", ""));
                }
                Collections.sort(shops, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
                    }
                });
                JsonArray result = new JsonArray();
                for (JsonObject shop : shops) {
                    result.add(shop);
                }
                return Json.okTop("result", result);
            }
        });
        acts.put("confirmOrderInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = s.user(r);
                if (user == null) {
                    return Json.fail("请先登录");
                }
                List<JsonObject> rows = cartRows(s, r.get("basketids"));
                if (rows.isEmpty()) {
                    return Json.fail("购物车中没有这些商品");
                }
                double goods = goodsPrice(s, rows);
                JsonObject del = delivery(s, r.get("delid").isEmpty() ? 2 : r.getInt("delid"));
                JsonObject data = Json.obj("goodsPrice", goods, "fee", fee(del, goods), "yue", balance(user),
                        "phone", text(user, "mobile", ""),
                        "cidfamilys", cidfamilys(s, rows), "delivery", Json.obj("id", del.get("id"), "name", del.get("name")),
                        "pay", Json.obj("id", del.getAsJsonArray("payInfo").get(0).getAsJsonObject().get("id"),
                                "name", del.getAsJsonArray("payInfo").get(0).getAsJsonObject().get("payName")));
                JsonObject address = null;
                for (JsonObject a : s.table("addresses")) {
                    if (a.get("userid").getAsString().equals(r.get("userid")) && (address == null || a.get("isdefault").getAsInt() == 1)) {
                        address = a;
                    }
                }
                if (address != null) {
                    data.add("address", Json.obj("reciver", address.get("reciver"), "mobile", address.get("mobile"),
                            "cityid", address.get("cityid"), "cityname", address.get("cityname"), "address", address.get("address"),
                            "citydegree", Json.obj("pid", address.get("pid"), "zid", address.get("zid"), "did", address.get("cityid"))));
                }
                return Json.ok(data);
            }
        });
        // The order is made from the cart lines (which leave the cart) at the server's prices; the
        // balance the user chose to spend, checked against the code sent to the user's phone,
        // pays part or all of it.
        acts.put("SubmitOrder", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = s.user(r);
                if (user == null) {
                    return Json.fail("请先登录");
                }
                List<JsonObject> rows = cartRows(s, r.get("basketids"));
                if (rows.isEmpty()) {
                    return Json.fail("购物车中没有这些商品");
                }
                JsonObject del = delivery(s, r.getInt("delid"));
                JsonObject pay = null;
                for (JsonElement p : del.getAsJsonArray("payInfo")) {
                    if (p.getAsJsonObject().get("id").getAsInt() == r.getInt("payid")) {
                        pay = p.getAsJsonObject();
                    }
                }
                if (pay == null) {
                    return Json.fail("该配送方式不支持所选支付方式");
                }
                for (JsonObject row : rows) {
                    JsonObject p = product(s, row.get("ppid").getAsInt());
                    if (p.get("stock").getAsInt() < row.get("count").getAsInt()) {
                        return Json.fail(p.get("name").getAsString() + " 库存不足");
                    }
                }
                int delid = del.get("id").getAsInt();
                String to = "", mobile = "", adds = "";
                JsonObject shop = null, ziti = null;
                if (delid == 1) {
                    shop = s.find("stores", "id", r.getInt("shopid"));
                    if (shop == null) {
                        List<JsonObject> near = shopsNear(s, r.getInt("cityid"));
                        shop = near.isEmpty() ? null : near.get(0);
                    }
                    if (shop == null) {
                        return Json.fail("请选择自提门店");
                    }
                    adds = shop.get("address").getAsString();
                } else if (delid == 3) {
                    ziti = s.find("zitis", "id", r.get("zitiid"));
                    if (ziti == null) {
                        return Json.fail("请选择自提点");
                    }
                    adds = ziti.get("address").getAsString();
                }
                if (!r.get("address").isEmpty()) {
                    JsonObject a = new JsonParser().parse(r.get("address")).getAsJsonObject();
                    to = a.get("reciver").getAsString();
                    mobile = a.get("mobile").getAsString();
                    if (delid != 1 && delid != 3) {
                        adds = a.get("cityname").getAsString().replace("&nbsp;", " ") + " " + a.get("address").getAsString();
                    }
                } else if (delid != 1 && delid != 3) {
                    return Json.fail("请选择收货地址");
                }
                if (to.isEmpty()) {
                    to = user.has("realname") && !user.get("realname").getAsString().isEmpty()
                            ? user.get("realname").getAsString() : r.get("userid");
                    mobile = text(user, "mobile", "");
                }
                double goods = goodsPrice(s, rows), fee = fee(del, goods), total = goods + fee;
                double useyue = 0;
                try {
                    useyue = Math.min(Double.parseDouble(r.get("useyue")), total);
                } catch (NumberFormatException ignored) {
                    // no balance used
                }
                if (useyue > 0) {
                    String code = s.object("balanceCodes").has(r.get("userid"))
                            ? s.object("balanceCodes").get(r.get("userid")).getAsString() : null;
                    if (code == null || !code.equals(r.get("balancecode"))) {
                        return Json.fail("余额验证码错误");
                    }
                    if (useyue > balance(user)) {
                        return Json.fail("余额不足");
                    }
                    s.object("balanceCodes").remove(r.get("userid"));
                    setBalance(user, balance(user) - useyue);
                }
                int subId = nextSubId(s);
                JsonArray basket = new JsonArray();
                for (JsonObject row : rows) {
                    JsonObject p = product(s, row.get("ppid").getAsInt());
                    JsonArray services = new JsonArray();
                    for (JsonElement o : attached(s, row, p)) {
                        services.add(o);
                    }
                    basket.add(Json.obj("basketid", row.get("basketid"), "ppid", p.get("ppid"), "name", p.get("name"),
                            "img", p.get("img"), "count", row.get("count"), "price", p.get("price"), "services", services));
                    p.addProperty("stock", p.get("stock").getAsInt() - row.get("count").getAsInt());
                    s.table("cart").remove(row);
                }
                JsonArray logs = new JsonArray();
                JsonObject order = Json.obj("id", subId, "userid", r.get("userid"), "date", now(), "delivery", delid,
                        "deliveryName", del.get("name"), "payid", pay.get("id"), "payName", pay.get("payName"),
                        "shopid", shop == null ? 0 : shop.get("id").getAsInt(), "zitiid", ziti == null ? "" : ziti.get("id").getAsString(),
                        "to", to, "mobile", mobile, "adds", adds, "goodsPrice", goods, "fee", fee, "total", total,
                        "paid", useyue, "check", 0, "basket", basket, "logs", logs, "granted", new JsonArray());
                log(order, "您提交了订单，请等待系统确认");
                if (useyue > 0) {
                    log(order, "使用余额支付" + money(useyue) + "元");
                }
                if (useyue >= total) {
                    order.addProperty("check", 1);
                }
                s.table("orders").add(order);
                double due = total - useyue;
                String tip = due <= 0 ? "订单已用余额付清，我们将尽快为您安排发货。"
                        : pay.get("id").getAsInt() == 1 ? "请尽快完成支付，未付款的订单不会发货。" : "我们将尽快为您安排发货。";
                return Json.ok(Json.obj("sub_id", subId + "", "total", due, "ordertip", tip));
            }
        });
        // AddresListInfo: data[{id, cityid, citydegree (JSON text), isdefault, reciver, mobile, tel,
        // email, zipcode, cityname, address}].
        acts.put("GetAddressList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (s.user(r) == null) {
                    return Json.fail("请先登录");
                }
                JsonArray data = new JsonArray();
                for (JsonObject a : s.table("addresses")) {
                    if (a.get("userid").getAsString().equals(r.get("userid"))) {
                        data.add(Json.obj("id", a.get("id"), "cityid", a.get("cityid"),
                                "citydegree", Json.obj("pid", a.get("pid"), "zid", a.get("zid"), "did", a.get("cityid")).toString(),
                                "isdefault", a.get("isdefault"), "reciver", a.get("reciver"), "mobile", a.get("mobile"),
                                "tel", "", "email", "", "zipcode", "", "cityname", a.get("cityname"), "address", a.get("address")));
                    }
                }
                return Json.ok(data);
            }
        });
        // A new address, which becomes the user's default.
        acts.put("UpdateAddress", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (s.user(r) == null) {
                    return Json.fail("请先登录");
                }
                if (r.get("reciver").isEmpty() || r.get("address").isEmpty() || !r.get("mobile").matches("1[3-9]\\d{9}")) {
                    return Json.fail("请填写完整的收货信息");
                }
                JsonObject county = s.find("areas", "id", r.getInt("addcityid"));
                if (county == null) {
                    return Json.fail("请选择所在地区");
                }
                JsonObject city = s.find("areas", "id", county.get("pid").getAsInt());
                JsonObject province = s.find("areas", "id", city.get("pid").getAsInt());
                for (JsonObject a : s.table("addresses")) {
                    if (a.get("userid").getAsString().equals(r.get("userid"))) {
                        a.addProperty("isdefault", 0);
                    }
                }
                s.table("addresses").add(Json.obj("id", s.nextId("addresses"), "userid", r.get("userid"),
                        "reciver", r.get("reciver"), "mobile", r.get("mobile"), "cityid", county.get("id"),
                        "pid", province.get("id"), "zid", city.get("id"), "cityname", province.get("name").getAsString()
                                + "&nbsp;" + city.get("name").getAsString() + "&nbsp;" + county.get("name").getAsString(),
                        "address", r.get("address"), "isdefault", 1));
                return Json.msg("保存成功");
            }
        });
        // OrderDetailActivity and its fragments: OrderData under data.
        acts.put("OrderDetail", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("orderId"));
                return o == null ? Json.fail("订单不存在") : Json.ok(orderData(s, o));
            }
        });
        acts.put("CancelOrder", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                if (o == null) {
                    return Json.fail("订单不存在");
                }
                int check = o.get("check").getAsInt();
                if (check != 0 && check != 1) {
                    return Json.fail("订单" + checkName(o) + "，不能取消");
                }
                for (JsonElement e : o.getAsJsonArray("basket")) {
                    JsonObject p = product(s, e.getAsJsonObject().get("ppid").getAsInt());
                    p.addProperty("stock", p.get("stock").getAsInt() + e.getAsJsonObject().get("count").getAsInt());
                }
                double paid = o.get("paid").getAsDouble();
                JsonObject user = s.user(r);
                if (paid > 0 && user != null) {
                    setBalance(user, balance(user) + paid);
                    o.addProperty("paid", 0);
                    log(o, "已退还余额" + money(paid) + "元");
                }
                o.addProperty("check", -1);
                log(o, "订单已取消：" + r.get("cancelDesc"));
                return Json.msg("订单已取消");
            }
        });
        acts.put("ConfirmRecipient", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                if (o == null) {
                    return Json.fail("订单不存在");
                }
                if (o.get("check").getAsInt() != 2 || due(o) > 0) {
                    return Json.fail("订单" + checkName(o) + "，不能确认收货");
                }
                o.addProperty("check", 3);
                log(o, "您已确认收货，订单完成");
                return Json.msg("确认收货成功");
            }
        });
        // "lat,lng" of the courier: only a shipped, delivered order has one (at its shop).
        acts.put("GetLocation", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                if (o == null || o.get("check").getAsInt() != 2 || o.get("delivery").getAsInt() != 2
                        || !o.has("courier")) {
                    return Json.fail("暂无配送员位置");
                }
                return Json.ok(o.get("courier").getAsString());
            }
        });
        // PSPicData: the photos taken when the order was signed for, if any.
        acts.put("GetOrderPaisongPic", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                if (o == null || !o.has("signpics")) {
                    return Json.fail("暂无签收照片");
                }
                return Json.ok(Json.obj("data", o.get("signpics"), "ctime", o.get("signtime")));
            }
        });
        // PaymentActivity: PayOrderData under data.
        acts.put("GetMyOrderDetail", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                if (o == null) {
                    return Json.fail("订单不存在");
                }
                JsonArray inventory = new JsonArray();
                JsonArray logs = new JsonArray();
                int number = 0;
                for (JsonElement e : o.getAsJsonArray("basket")) {
                    JsonObject b = e.getAsJsonObject();
                    number += b.get("count").getAsInt();
                    inventory.add(Json.obj("ppriceid", b.get("ppid"), "product_name", b.get("name"), "product_color", "",
                            "product_img", b.get("img"), "price", b.get("price"), "reduce", 0, "basket_count", b.get("count"),
                            "zenping", new JsonArray()));
                }
                for (JsonElement e : o.getAsJsonArray("logs")) {
                    JsonObject l = e.getAsJsonObject();
                    logs.add(Json.obj("comment", l.get("comment"), "dtime", l.get("DTime"), "inuser", l.get("inUser")));
                }
                JsonObject info = Json.obj("allPrice", o.get("total"), "havePrice", o.get("paid"), "fee", o.get("fee"),
                        "reduce", 0, "sub_check", o.get("check"), "sub_check_cn", checkName(o), "ispj", false, "isbx", false,
                        "isqx", o.get("check").getAsInt() == 0, "sub_number", number, "sub_date", o.get("date"),
                        "iszf", due(o) <= 0);
                return Json.ok(Json.obj("orderInfo", info, "linkman", Json.obj("sub_to", o.get("to"), "sub_adds", o.get("adds"),
                        "sub_mobile", o.get("mobile")), "Logistics", Json.obj("sub_pay", o.get("payName"), "price", o.get("fee"),
                        "sub_send", o.get("deliveryName"), "kuaidi", "", "kuaidiList", ""), "iscrowd", false, "Logs", logs,
                        "productInventory", inventory));
            }
        });
        // The Alipay order string (in msg) for what is still due, by the server's amount.
        acts.put("AliPayParams", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                String refused = payable(o);
                if (refused != null) {
                    return Json.fail(refused);
                }
                return Json.msg(alipayOrder(o.get("id").getAsString(), due(o)));
            }
        });
        // WeChat's pay request fields (flat beside stats) for what is still due.
        acts.put("PayWeiXin", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                String refused = payable(o);
                return refused != null ? Json.fail(refused) : wxPay(o.get("id").getAsString(), due(o));
            }
        });
        // The marketplace's orders: the amount is the order's own (PayOrderDataJS "order").
        acts.put("AliPayParamsJS", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject js = new JsonParser().parse(r.get("order")).getAsJsonObject();
                if (!js.has("price") || js.get("price").getAsDouble() <= 0) {
                    return Json.fail("订单无需支付");
                }
                return Json.ok(alipayOrder("JS" + js.get("sub_id").getAsString(), js.get("price").getAsDouble()));
            }
        });
        acts.put("WeixinPayParamsJS", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject js = new JsonParser().parse(r.get("order")).getAsJsonObject();
                if (!js.has("price") || js.get("price").getAsDouble() <= 0) {
                    return Json.fail("订单无需支付");
                }
                return wxPay("JS" + js.get("sub_id").getAsString(), js.get("price").getAsDouble());
            }
        });
        // The link a friend pays through (WXPayOtherActivity shares it).
        acts.put("GetPayToken", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                String refused = payable(o);
                if (refused != null) {
                    return Json.fail(refused);
                }
                if (!o.has("paytoken")) {
                    o.addProperty("paytoken", Long.toHexString(new Random().nextLong() & Long.MAX_VALUE));
                }
                return Json.ok(s.base() + "notifypay/friend?sub_id=" + o.get("id").getAsString() + "&token="
                        + o.get("paytoken").getAsString());
            }
        });
        // The code that lets the user spend the balance, sent to the user's own phone and kept for
        // SubmitOrder to check; the answer does not carry it.
        acts.put("GetUseBalanceCode", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = s.user(r);
                if (user == null) {
                    return Json.fail("请先登录");
                }
                if (!user.has("mobile") || !user.get("mobile").getAsString().equals(r.get("phone"))) {
                    return Json.fail("手机号码与账户不符");
                }
                String code = String.format("%06d", new Random().nextInt(1000000));
                s.object("balanceCodes").addProperty(r.get("userid"), code);
                return Json.ok("");
            }
        });
        // WeChat's user info for an authorisation code (only the sign-in stand-in's test hook
        // gives one); no code, no user.
        acts.put("WeiChatToken", new Api() {
            @Override
            public String answer(Request r, Store s) {
                // Any non-empty code is accepted, and openid and unionid are just the code with a
                // prefix. Real WeChat sign-in gets these ids by exchanging a one-time code with
                // WeChat's OAuth service, so they cannot be derived from the code.
                String code = r.get("code");
                if (code.isEmpty()) {
                    return Json.fail("微信授权失败");
                }
                return Json.okTop("openid", "o_" + code, "unionid", "u_" + code, "nickname", "微信用户" + code,
                        "headimgurl", s.base() + "img/icon.png", "sex", 1);
            }
        });
        // AttentData when the WeChat user follows the official account ("wxfollowers").
        acts.put("IsAttention", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject f = s.find("wxfollowers", "unionid", r.get("unionid"));
                if (f == null || order(s, r, r.get("subId")) == null) {
                    return Json.fail("请先关注微信公众号后再领取");
                }
                if (!f.has("token")) {
                    f.addProperty("token", Long.toHexString(new Random().nextLong() & Long.MAX_VALUE));
                }
                return Json.ok(Json.obj("token", f.get("token"), "SubscribeDate", f.has("SubscribeDate")
                        ? f.get("SubscribeDate").getAsInt() : 0, "openID", f.get("openid")));
            }
        });
        // A failure reads "message@code" as HongBaoActivity parses it.
        acts.put("GetRedPacket", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                JsonObject f = s.find("wxfollowers", "openid", r.get("openID"));
                if (f == null || !f.has("token") || !f.get("token").getAsString().equals(r.get("token"))) {
                    return Json.fail("请先关注微信公众号后再领取");
                }
                JsonObject packet = o == null ? null : redpacket(s, o, r.get("basketid"));
                if (packet == null || packet.get("type").getAsInt() != 0) {
                    return Json.fail("该商品没有可领取的红包");
                }
                if (packet.get("isgrant").getAsInt() == 1) {
                    return Json.fail("红包已领取");
                }
                o.getAsJsonArray("granted").add(r.get("basketid"));
                log(o, "红包" + packet.get("amount").getAsInt() + "元已发放到微信账户" + r.get("nickname"));
                return Json.msg("红包发送成功");
            }
        });
        acts.put("GetRedPacketByCh999", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                if (o == null || redpacket(s, o, r.get("basketid")) == null) {
                    return Json.fail("该商品没有可领取的红包");
                }
                return Json.ok(s.base() + "redpacket/staff?sub_id=" + o.get("id").getAsString() + "&basketid=" + r.get("basketid"));
            }
        });
        // An appeal with the screenshot, kept for the staff to review.
        acts.put("upLoadImgRedPacket", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject o = order(s, r, r.get("subId"));
                if (o == null || redpacket(s, o, r.get("basketid")) == null) {
                    return Json.fail("该商品没有可领取的红包");
                }
                if (r.files.get("img") == null) {
                    return Json.fail("请上传截图");
                }
                s.table("redpacketAppeals").add(Json.obj("subId", r.get("subId"), "basketid", r.get("basketid"),
                        "openID", r.get("openID"), "bytes", r.files.get("img").get(0).length, "date", now()));
                return Json.msg("上传成功");
            }
        });
        // PhysicalCard of an order line whose gift is a card (type 1).
        acts.put("GetPhysicalCard", new Api() {
            @Override
            public String answer(Request r, Store s) {
                for (JsonObject o : s.table("orders")) {
                    if (o.get("userid").getAsString().equals(r.get("userid"))) {
                        JsonObject packet = redpacket(s, o, r.get("basketid"));
                        if (packet != null && packet.get("type").getAsInt() == 1) {
                            JsonObject gift = gift(s, packet.get("ppid").getAsInt());
                            String ticket = o.get("id").getAsString() + r.get("basketid");
                            return Json.ok(Json.obj("BarCodeUrl", s.base() + "img/product.png", "QrCodeUrl",
                                    s.base() + "img/product.png", "Name", gift.get("cardName"), "ExpireTime",
                                    gift.get("expire"), "FetchTime", o.get("date"), "Stats", 1, "Ticket", ticket));
                        }
                    }
                }
                return Json.fail("没有这张实物卡");
            }
        });
    }

    // ---- the cart --------------------------------------------------------------------------

    static JsonObject product(Store s, int ppid) {
        return s.find("products", "ppid", ppid);
    }

    /** A new order's sub_id: orders are numbered one after another from 100001. */
    static int nextSubId(Store s) {
        return Math.max(100001, s.nextId("orders"));
    }

    /** One more than the largest basketid in the cart and the orders. */
    static int nextBasketid(Store s) {
        int next = 0;
        for (JsonObject row : s.table("cart")) {
            next = Math.max(next, row.get("basketid").getAsInt());
        }
        for (JsonObject o : s.table("orders")) {
            for (JsonElement b : o.getAsJsonArray("basket")) {
                next = Math.max(next, b.getAsJsonObject().get("basketid").getAsInt());
            }
        }
        return next + 1;
    }

    /** The top category (手机, 平板, …) of a product. */
    private static int topCategory(Store s, JsonObject product) {
        JsonObject c = s.find("categories", "id", product.get("cid").getAsInt());
        return c == null ? 0 : c.get("pid").getAsInt() == 0 ? c.get("id").getAsInt() : c.get("pid").getAsInt();
    }

    private static JsonArray serviceOptions(Store s, JsonObject product) {
        JsonArray options = new JsonArray();
        int top = topCategory(s, product);
        for (JsonObject service : s.table("cartServices")) {
            for (JsonElement cid : service.getAsJsonArray("cids")) {
                if (cid.getAsInt() == top) {
                    options.add(Json.obj("id", service.get("id"), "rank", service.get("rank"),
                            "memberprice", service.get("memberprice"), "value", service.get("value")));
                }
            }
        }
        return options;
    }

    /** The services attached to a cart row, as {id, name, price}. */
    private static JsonArray attached(Store s, JsonObject row, JsonObject product) {
        JsonArray list = new JsonArray();
        if (row.has("services")) {
            for (JsonElement id : row.getAsJsonArray("services")) {
                for (JsonElement o : serviceOptions(s, product)) {
                    JsonObject option = o.getAsJsonObject();
                    if (option.get("id").getAsInt() == id.getAsInt()) {
                        list.add(Json.obj("id", option.get("id"), "price", option.get("memberprice"), "name", option.get("value")));
                    }
                }
            }
        }
        return list;
    }

    /** One CartInfoData.DataEntity. */
    private static JsonObject line(Store s, JsonObject row, JsonObject p) {
        boolean phone = topCategory(s, p) == 1;
        int count = row.get("count").getAsInt();
        return Json.obj("basket_id", row.get("basketid"), "num", count, "price", p.get("price"), "memberPrice", p.get("price"),
                "priceid", p.get("ppid"), "productid", p.get("productid"), "productName", p.get("name"), "imgurl", p.get("img"),
                "ismodifynum", true, "IsOnSale", true, "ismobile", phone, "NoReasonToReturn", phone,
                "NoReasonToReturnIcon", s.base() + "img/icon.png", "NoReasonToReturnMSG", "支持7天无理由退货",
                "NoReasonToReturnUrl", "http://m.shop.example/help/return.aspx",
                "stats", p.get("stock").getAsInt() < count ? "库存不足" : "",
                "ch999server", attached(s, row, p), "serverOption", serviceOptions(s, p),
                "gift", row.has("gifts") ? row.get("gifts") : new JsonArray());
    }

    private static String removeLines(Store s, String ids) {
        List<String> list = Arrays.asList(ids.replace(" ", "").split(","));
        int removed = 0;
        for (Iterator<JsonObject> it = s.table("cart").iterator(); it.hasNext(); ) {
            if (list.contains(it.next().get("basketid").getAsString())) {
                it.remove();
                removed++;
            }
        }
        return removed == 0 ? Json.fail("商品已不在购物车中") : Json.msg("删除成功");
    }

    private static List<JsonObject> cartRows(Store s, String basketids) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : basketids.split(",")) {
            JsonObject row = s.find("cart", "basketid", id.trim());
            if (row != null && product(s, row.get("ppid").getAsInt()) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static double goodsPrice(Store s, List<JsonObject> rows) {
        double sum = 0;
        for (JsonObject row : rows) {
            JsonObject p = product(s, row.get("ppid").getAsInt());
            double price = p.get("price").getAsDouble();
            for (JsonElement service : attached(s, row, p)) {
                price += service.getAsJsonObject().get("price").getAsDouble();
            }
            sum += price * row.get("count").getAsInt();
        }
        return Math.round(sum * 100) / 100.0;
    }

    private static String cidfamilys(Store s, List<JsonObject> rows) {
        String cids = "";
        for (JsonObject row : rows) {
            String cid = product(s, row.get("ppid").getAsInt()).get("cid").getAsString();
            if (!("," + cids + ",").contains("," + cid + ",")) {
                cids = cids.isEmpty() ? cid : cids + "," + cid;
            }
        }
        return cids;
    }

    // ---- delivery --------------------------------------------------------------------------

    private static JsonObject delivery(Store s, int id) {
        JsonObject d = s.find("deliveries", "id", id);
        return d != null ? d : s.table("deliveries").get(0);
    }

    /** The delivery's fee: "fee", waived from "freeFrom" on. */
    private static double fee(JsonObject delivery, double goods) {
        double fee = num(delivery, "fee");
        return delivery.has("freeFrom") && goods >= delivery.get("freeFrom").getAsDouble() ? 0 : fee;
    }

    /** The shops of the county's city (the county's own first). */
    private static List<JsonObject> shopsNear(Store s, int countyid) {
        JsonObject county = s.find("areas", "id", countyid);
        List<JsonObject> own = new ArrayList<>(), city = new ArrayList<>();
        for (JsonObject shop : s.table("stores")) {
            JsonObject area = s.find("areas", "id", shop.get("area").getAsInt());
            if (shop.get("area").getAsInt() == countyid) {
                own.add(shop);
            } else if (county != null && area != null && area.get("pid").getAsInt() == county.get("pid").getAsInt()) {
                city.add(shop);
            }
        }
        own.addAll(city);
        return own;
    }

    private static double distance(JsonObject shop, double lat, double lng) {
        double dLat = Math.toRadians(shop.get("lat").getAsDouble() - lat);
        double dLng = Math.toRadians(shop.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return Math.round(Math.sqrt(dLat * dLat + dLng * dLng) * 6371000);
    }

    // ---- users -----------------------------------------------------------------------------

    private static double balance(JsonObject user) {
        return num(user, "balance");
    }

    private static void setBalance(JsonObject user, double balance) {
        user.addProperty("balance", Math.round(balance * 100) / 100.0);
    }

    // ---- orders ----------------------------------------------------------------------------

    /** The user's order subId, or null. */
    private static JsonObject order(Store s, Request r, String subId) {
        JsonObject o = s.find("orders", "id", subId.trim());
        return o != null && o.get("userid").getAsString().equals(r.get("userid")) && !r.get("userid").isEmpty() ? o : null;
    }

    private static double due(JsonObject o) {
        return Math.round((o.get("total").getAsDouble() - o.get("paid").getAsDouble()) * 100) / 100.0;
    }

    /** Why the order cannot be paid now, or null. */
    private static String payable(JsonObject o) {
        if (o == null) {
            return "订单不存在";
        }
        if (o.get("check").getAsInt() == -1) {
            return "订单已取消";
        }
        return due(o) <= 0 ? "订单已付清" : null;
    }

    private static String checkName(JsonObject o) {
        switch (o.get("check").getAsInt()) {
            case -1:
                return "已取消";
            case 2:
                return "已发货";
            case 3:
                return "已完成";
            default:
                return due(o) > 0 && o.get("payid").getAsInt() == 1 ? "待付款" : "待发货";
        }
    }

    private static void log(JsonObject o, String comment) {
        o.getAsJsonArray("logs").add(Json.obj("comment", comment, "DTime", now(), "inUser", "系统", "phone", ""));
    }

    private static JsonObject gift(Store s, int ppid) {
        return s.find("orderGifts", "ppid", ppid);
    }

    /**
     * The red packet or card (RedpacketEntity + its ppid) that an order line gives once the order
     * is paid in full, or null.
     */
    private static JsonObject redpacket(Store s, JsonObject o, String basketid) {
        if (due(o) > 0 || o.get("check").getAsInt() == -1) {
            return null;
        }
        for (JsonElement e : o.getAsJsonArray("basket")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject gift = gift(s, b.get("ppid").getAsInt());
            if (gift != null && b.get("basketid").getAsString().equals(basketid)) {
                boolean granted = false;
                for (JsonElement g : o.getAsJsonArray("granted")) {
                    granted |= g.getAsString().equals(basketid);
                }
                return Json.obj("basketid", basketid, "isgrant", granted ? 1 : 0, "amount", gift.get("amount"),
                        "type", gift.get("type"), "ppid", b.get("ppid"));
            }
        }
        return null;
    }

    /** OrderData. */
    private static JsonObject orderData(Store s, JsonObject o) {
        int check = o.get("check").getAsInt();
        JsonArray basket = new JsonArray();
        JsonArray packets = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("basket")) {
            JsonObject b = e.getAsJsonObject();
            String services = "";
            for (JsonElement sv : b.getAsJsonArray("services")) {
                services = (services.isEmpty() ? "" : services + "、") + sv.getAsJsonObject().get("name").getAsString();
            }
            basket.add(Json.obj("basketid", b.get("basketid"), "ppriceid", b.get("ppid"), "giftid", 0,
                    "product_name", b.get("name"), "product_img", b.get("img"), "basket_count", b.get("count"),
                    "price", money(b.get("price").getAsDouble()), "price1", b.get("price"), "peizhi", "",
                    "severce", Json.obj("imei", "", "yiwaibao", services, "baoxiudate", "")));
            JsonObject packet = redpacket(s, o, b.get("basketid").getAsString());
            if (packet != null) {
                packet.remove("ppid");
                packets.add(packet);
            }
        }
        JsonObject shop = s.find("stores", "id", o.get("shopid").getAsInt());
        JsonObject ziti = s.find("zitis", "id", o.get("zitiid").getAsString());
        JsonObject sub = Json.obj("sub_id", o.get("id"), "sub_date", o.get("date"),
                "jifeng", (int) o.get("goodsPrice").getAsDouble(), "sub_to", o.get("to"), "sub_mobile", o.get("mobile"),
                "sub_adds", o.get("adds"), "subpayName", o.get("payName"), "deliveryName", o.get("deliveryName"),
                "subCheckName", checkName(o), "sub_check", check, "delivery", o.get("delivery"), "yingfuM", o.get("total"),
                "yifuM", o.get("paid"), "ordermsg", "", "expectedTime", "", "reminder", "", "threeUrl", "", "shouhuoUrl",
                "http://m.shop.example/user/shouhou.aspx?sub_id=" + o.get("id").getAsString(), "isthree", false,
                "isShowReminder", false, "isShowShouhuo", check == 3, "isShowEvaluate", check == 3);
        JsonArray logs = new JsonArray();
        JsonArray all = o.getAsJsonArray("logs");
        for (int i = all.size() - 1; i >= 0; i--) {
            logs.add(all.get(i));
        }
        JsonObject tips = s.object("orderTips");
        return Json.obj("sub", sub, "basket", basket, "logs", logs,
                "tip", Json.obj("redPacketTip", tips.has("redPacketTip") ? tips.get("redPacketTip") : new JsonArray()),
                "redpacket", packets, "zitiinfo", Json.obj("address", ziti == null ? "" : ziti.get("address").getAsString()),
                "groupBuyInfo", Json.obj("buttonName", "", "buttonLink", ""),
                "areainfo", Json.obj("company_address", shop == null ? "" : shop.get("address").getAsString()));
    }

    // ---- payment ---------------------------------------------------------------------------

    private static String alipayOrder(String subId, double amount) {
        // The order string has no sign or sign_type field, and partner and notify_url are fixed
        // texts. A real Alipay order string carries a signature that Alipay checks against the
        // merchant's key, so this string cannot start a real Alipay payment.
        return "partner=\"stand-in\"&out_trade_no=\"" + subId + "\"&subject=\"订单" + subId + "\"&total_fee=\""
                + money(amount) + "\"&notify_url=\"stand-in\"";
    }

    private static String wxPay(String subId, double amount) {
        // The prepayId is built here from the sub_id and the current second, and partnerId and
        // sign are fixed texts. Real WeChat Pay issues the prepay id from its unified-order call
        // and needs a sign computed with the merchant key over these fields.
        long time = System.currentTimeMillis() / 1000;
        return Json.okTop("partnerId", "stand-in", "prepayId", "wx" + subId + "_" + time, "nonceStr",
                Long.toHexString(new Random().nextLong() & Long.MAX_VALUE), "timeStamp", time + "",
                "packageValue", "Sign=WXPay", "sign", "stand-in", "amount", money(amount));
    }
}
