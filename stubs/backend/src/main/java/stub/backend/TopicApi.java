// Stands in for the shop's server (the stand-in backend): the answers for the hot topics and their
// comments, the news, the activity zone and scan to buy.
package stub.backend;

import static stub.backend.Json.now;
import static stub.backend.Json.page;
import static stub.backend.Json.pages;
import static stub.backend.Json.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tables: "topics" {id, title, detail, picurl}, "topicComments" {id, topicId, userid, usernike,
 * userpic, comment, praisers[userids]}, "news" {id, type, big, title, date, author, pic, content},
 * "newsReviews" {id, newsId, username, userface, content, time, zanUsers[userids]}, "acts" {id, name,
 * products[{ppid, producttype, Tagid}], index[{Id, Name, Indexpic, Detailpic, DetailpicLink,
 * products[{ppid, producttype, TagPic}]}]}, "scanPromotions" {ppid, price} (the products a store's
 * code sells at a promotion price). A user is the "users" row of the userid every request carries
 * ({id, username, userface, realname, mobile}). Scan to buy adds an unpaid order to CartApi's "orders".
 */
final class TopicApi {

    private static final int TOPIC_PAGE = 10, NEWS_PAGE = 10, ACT_PAGE = 6;

    private TopicApi() {
    }

    static void register(Map<String, Api> acts) {
        // TopListActivity: TopListData {totalpage, list[{id, title, detail, picurl, praisecount (its
        // commenters), rightcount (its comments' praises)}]}.
        acts.put("getTopList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                List<JsonObject> topics = s.table("topics");
                JsonArray list = new JsonArray();
                for (JsonObject t : page(topics, r.getInt("page"), TOPIC_PAGE)) {
                    int comments = 0, praises = 0;
                    for (JsonObject c : s.table("topicComments")) {
                        if (c.get("topicId").getAsInt() == t.get("id").getAsInt()) {
                            comments++;
                            praises += c.getAsJsonArray("praisers").size();
                        }
                    }
                    list.add(Json.obj("id", t.get("id"), "title", t.get("title"), "detail", t.get("detail"),
                            "picurl", t.get("picurl"), "praisecount", comments, "rightcount", praises));
                }
                return Json.ok(Json.obj("totalpage", pages(topics.size(), TOPIC_PAGE), "list", list));
            }
        });
        // BarrageActivity: TopCommentData {topic, comment[CommentEntity]}, the newest comment first.
        acts.put("getTopicAndComment", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject t = s.find("topics", "id", r.getInt("topId"));
                if (t == null) {
                    return Json.fail("话题不存在");
                }
                JsonArray comments = new JsonArray();
                List<JsonObject> rows = s.table("topicComments");
                for (int i = rows.size() - 1; i >= 0; i--) {
                    if (rows.get(i).get("topicId").getAsInt() == t.get("id").getAsInt()) {
                        comments.add(comment(rows.get(i), r.get("userid")));
                    }
                }
                return Json.ok(Json.obj("topic", Json.obj("id", t.get("id"), "title", t.get("title"),
                        "detail", t.get("detail"), "picurl", t.get("picurl")), "comment", comments));
            }
        });
        // BarrageActivity: toggles the user's praise of a comment; the msg holds "点赞" only when
        // the praise was added.
        acts.put("addOrDeletePrise", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.get("userid").isEmpty()) {
                    return Json.fail("请先登录");
                }
                JsonObject c = s.find("topicComments", "id", r.getInt("id"));
                if (c == null || c.get("topicId").getAsInt() != r.getInt("topicId")) {
                    return Json.fail("评论不存在");
                }
                JsonArray praisers = c.getAsJsonArray("praisers");
                JsonPrimitive me = new JsonPrimitive(r.get("userid"));
                if (praisers.contains(me)) {
                    praisers.remove(me);
                    return Json.msg("已取消");
                }
                praisers.add(me);
                return Json.msg("点赞成功");
            }
        });
        // ActivityWriteComment: the new comment (CommentEntity) under data.
        acts.put("addTopicComment", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.get("userid").isEmpty()) {
                    return Json.fail("请先登录");
                }
                JsonObject t = s.find("topics", "id", r.getInt("topicId"));
                if (t == null) {
                    return Json.fail("话题不存在");
                }
                if (r.get("comment").trim().isEmpty()) {
                    return Json.fail("请输入评论内容");
                }
                JsonObject user = s.find("users", "id", r.get("userid"));
                JsonObject c = Json.obj("id", s.nextId("topicComments"), "topicId", t.get("id"), "userid", r.get("userid"),
                        "usernike", text(user, "username", r.get("userid")), "userpic", text(user, "userface", ""),
                        "comment", r.get("comment").trim(), "praisers", new JsonArray());
                s.table("topicComments").add(c);
                return Json.ok(comment(c, r.get("userid")));
            }
        });
        // NewsActivity: HNewsData {pagelist {totalpage, list[{id, type, big, title, date, author, pic}]}}.
        acts.put("getNewsList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                List<JsonObject> news = s.table("news");
                JsonArray list = new JsonArray();
                for (JsonObject n : page(news, r.getInt("page"), NEWS_PAGE)) {
                    JsonObject row = n.deepCopy();
                    row.remove("content");
                    list.add(row);
                }
                return Json.ok(Json.obj("pagelist", Json.obj("totalpage", pages(news.size(), NEWS_PAGE), "list", list)));
            }
        });
        // NewsActivity: DetailData {id, title, author, date, content, reviews {list[{id, username,
        // userface, content, time, zan (1: the user liked it)}]}}.
        acts.put("getNewsDetail", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject n = s.find("news", "id", r.get("newId"));
                if (n == null) {
                    return Json.fail("新闻不存在");
                }
                JsonArray reviews = new JsonArray();
                for (JsonObject v : s.table("newsReviews")) {
                    if (v.get("newsId").getAsString().equals(n.get("id").getAsString())) {
                        reviews.add(Json.obj("id", v.get("id"), "username", v.get("username"), "userface", v.get("userface"),
                                "content", v.get("content"), "time", v.get("time"),
                                "zan", v.getAsJsonArray("zanUsers").contains(new JsonPrimitive(r.get("userid"))) ? 1 : 0));
                    }
                }
                return Json.ok(Json.obj("id", n.get("id"), "title", n.get("title"), "author", n.get("author"),
                        "date", n.get("date"), "content", n.get("content"), "reviews", Json.obj("list", reviews)));
            }
        });
        // ReViewAdapter (through the news presenters): the user likes a comment, once.
        acts.put("newsZan", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.get("userid").isEmpty()) {
                    return Json.fail("请先登录");
                }
                JsonObject v = s.find("newsReviews", "id", r.getInt("id"));
                if (v == null) {
                    return Json.fail("评论不存在");
                }
                JsonPrimitive me = new JsonPrimitive(r.get("userid"));
                if (v.getAsJsonArray("zanUsers").contains(me)) {
                    return Json.fail("已经赞过了");
                }
                v.getAsJsonArray("zanUsers").add(me);
                return Json.msg("赞+1");
            }
        });
        // ActFragment: ActDetailData {moreproduct {totalPage, product[one page]}, index[IndexEntity
        // with productList]}; the products are the seed's, named by ppid.
        acts.put("GetActList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject act = s.find("acts", "id", r.getInt("actId"));
                if (act == null) {
                    return Json.fail("活动不存在");
                }
                List<JsonObject> products = new ArrayList<>();
                for (JsonElement e : act.getAsJsonArray("products")) {
                    products.add(e.getAsJsonObject());
                }
                JsonArray page = new JsonArray();
                for (JsonObject item : page(products, r.getInt("page"), ACT_PAGE)) {
                    page.add(actProduct(s, act, item));
                }
                JsonArray index = new JsonArray();
                for (JsonElement e : act.getAsJsonArray("index")) {
                    JsonObject section = e.getAsJsonObject().deepCopy();
                    JsonArray list = new JsonArray();
                    for (JsonElement p : section.remove("products").getAsJsonArray()) {
                        list.add(actProduct(s, act, p.getAsJsonObject()));
                    }
                    section.add("productList", list);
                    index.add(section);
                }
                return Json.ok(Json.obj("moreproduct", Json.obj("totalPage", pages(products.size(), ACT_PAGE),
                        "product", page), "index", index));
            }
        });
        // PromotionActivity: a scanned promotion becomes the user's unpaid order (picked up in
        // store); data {orderId, productName, productPrice, productImg}.
        acts.put("ScanOrder", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = s.user(r);
                if (user == null) {
                    return Json.fail("请先登录");
                }
                JsonObject promotion = s.find("scanPromotions", "ppid", r.get("ppid").trim());
                if (promotion == null) {
                    return Json.fail("无效的二维码");
                }
                JsonObject p = CartApi.product(s, promotion.get("ppid").getAsInt());
                if (p.get("stock").getAsInt() < 1) {
                    return Json.fail("商品已售完");
                }
                p.addProperty("stock", p.get("stock").getAsInt() - 1);
                double price = promotion.get("price").getAsDouble();
                JsonObject delivery = s.find("deliveries", "id", 1);
                JsonObject pay = delivery.getAsJsonArray("payInfo").get(0).getAsJsonObject();
                JsonObject shop = s.find("stores", "area", r.getInt("cityid"));
                if (shop == null) {
                    shop = s.table("stores").get(0);
                }
                String now = now();
                int subId = CartApi.nextSubId(s);
                JsonArray basket = new JsonArray();
                basket.add(Json.obj("basketid", CartApi.nextBasketid(s), "ppid", p.get("ppid"), "name", p.get("name"),
                        "img", p.get("img"), "count", 1, "price", price, "services", new JsonArray()));
                JsonArray logs = new JsonArray();
                logs.add(Json.obj("comment", "您扫码提交了订单，请等待系统确认", "DTime", now, "inUser", "系统", "phone", ""));
                s.table("orders").add(Json.obj("id", subId, "userid", r.get("userid"), "date", now,
                        "delivery", delivery.get("id"), "deliveryName", delivery.get("name"), "payid", pay.get("id"),
                        "payName", pay.get("payName"), "shopid", shop.get("id"), "zitiid", "",
                        "to", user.has("realname") && !user.get("realname").getAsString().isEmpty() ? user.get("realname").getAsString() : r.get("userid"),
                        "mobile", text(user, "mobile", ""), "adds", shop.get("address"),
                        "goodsPrice", price, "fee", 0, "total", price, "paid", 0, "check", 0, "basket", basket,
                        "logs", logs, "granted", new JsonArray()));
                return Json.ok(Json.obj("orderId", subId + "", "productName", p.get("name"), "productPrice", price,
                        "productImg", p.get("img")));
            }
        });
    }

    /** A comment as TopCommentData.CommentEntity, ispraise for the asking user. */
    private static JsonObject comment(JsonObject c, String userid) {
        JsonArray praisers = c.getAsJsonArray("praisers");
        return Json.obj("id", c.get("id"), "userpic", c.get("userpic"), "usernike", c.get("usernike"),
                "praisecount", praisers.size(), "comment", c.get("comment"),
                "ispraise", praisers.contains(new JsonPrimitive(userid)));
    }

    /** An activity product as ActDetailData's product entities read it. */
    private static JsonObject actProduct(Store s, JsonObject act, JsonObject item) {
        JsonObject p = CartApi.product(s, item.get("ppid").getAsInt());
        return Json.obj("Id", p.get("ppid"), "ActId", act.get("id"), "Tagid", item.has("Tagid") ? item.get("Tagid") : 0,
                "Ppid", p.get("ppid"), "Shortname", p.get("name"), "Description", p.get("profile"),
                "producttype", item.get("producttype"), "productPic", p.get("img"), "productprice", p.get("price"),
                "TagPic", item.has("TagPic") ? item.get("TagPic") : new JsonPrimitive(""));
    }
}
