// Stands in for the shop's server (the stand-in backend): the answers for the customer-service chat
// (queue, messages, picture upload, evaluation, blacklist) and for the marketplace's product chat
// between a buyer and a seller.
package stub.backend;

import static stub.backend.Json.now;
import static stub.backend.Json.rows;
import static stub.backend.Json.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Tables: "chatStaff" (seed: the service staff {id, name, head}), "chatQueue" (a user's dialogs
 * with the service {id, userid, staffid, type, ppid, time, closed}: a dialog closes once it is
 * evaluated, and the next AddQueue opens a new one), "chatMessages" (their messages {id, userid,
 * dialogid, staffid, UserType (0 the user's, 1 the staff's), type (1 picture, 3 text), MsgText,
 * time}), "chatEvaluations" (seed: the EvaluaData levels with their reasons), "chatComments" ({id,
 * userid, dialogid, staffid, evalua, comment, evaluaValue}), "chatBlacklist" (seed: {userid, tip},
 * who may not chat), "chatUploads" ({id, userid, bytes}: the uploaded pictures, at
 * {base}img/chat/ID.jpg, which is not served), "chatMessagesES" (the product chat {id, productid,
 * dialogKey, sendUserid, receiveUserid, messeageType, messeage, addtime}). The product chat keeps
 * the front answers' "chatDialogs" rows (one per user and dialog) up to date, and reads the
 * item, its trade and the users' names from the marketplace's "sellProducts", "jsOrders" and
 * "jsUsers". Staff replies and the other side's messages reach
 * the app through the JMessage stand-in: a test stores them with staffReply / productMessage and
 * posts their extras as a TextContent's.
 */
public final class ChatApi {

    private static final int PAGE_SIZE = 10;
    private ChatApi() {
    }

    static void register(Map<String, Api> acts) {
        // JChatActivity: the payload {IsInBlackList, Tip}.
        acts.put("CheckUserIsInBlackList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject row = s.find("chatBlacklist", "userid", r.get("userid"));
                return Json.ok(Json.obj("IsInBlackList", row != null, "Tip", row == null ? "" : row.get("tip")));
            }
        });
        // JChatActivity: the user's open dialog, or a new one with a member of staff, as
        // Data {QueueID, StaffID} beside stats.
        acts.put("AddQueue", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                if (userid.isEmpty()) {
                    return Json.fail("请先登录");
                }
                JsonObject queue = openQueue(s, userid);
                if (queue == null) {
                    if (s.table("chatStaff").isEmpty()) {
                        return Json.fail("客服不在线");
                    }
                    queue = Json.obj("id", s.nextId("chatQueue"), "userid", userid,
                            "staffid", s.table("chatStaff").get(0).get("id"), "type", r.get("type"),
                            "ppid", r.get("ppid"), "time", now(), "closed", false);
                    s.table("chatQueue").add(queue);
                }
                return Json.okTop("Data", Json.obj("QueueID", queue.get("id"), "StaffID", queue.get("staffid")));
            }
        });
        // JChatActivity: a text, or a picture's uploaded address, into the user's dialog; the
        // message's time as Data {MsgDate} beside stats.
        acts.put("SendMessage", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                JsonObject queue = s.find("chatQueue", "id", r.get("dialogid"));
                if (userid.isEmpty() || queue == null || !queue.get("userid").getAsString().equals(userid)) {
                    return Json.fail("会话不存在");
                }
                if (r.get("msg").trim().isEmpty()) {
                    return Json.fail("消息不能为空");
                }
                JsonObject m = addMessage(s, queue, 0, "true".equals(r.get("isImage")) ? 1 : 3, r.get("msg"));
                return Json.okTop("Data", Json.obj("MsgDate", m.get("time")));
            }
        });
        // JChatActivity: the picture's address under data.
        acts.put("uploadimg", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.get("userid").isEmpty()) {
                    return Json.fail("请先登录");
                }
                if (r.files.get("img") == null) {
                    return Json.fail("请选择图片");
                }
                return Json.ok(upload(s, r.get("userid"), r.files.get("img").get(0)));
            }
        });
        // JChatActivity: one page of the user's messages with the service (List<JChatData> under
        // data), oldest first; page 1 is the latest.
        acts.put("ChatRecord", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                if (userid.isEmpty()) {
                    return Json.fail("请先登录");
                }
                List<JsonObject> mine = new ArrayList<>();
                String last = "";
                for (JsonObject q : s.table("chatQueue")) {
                    if (q.get("userid").getAsString().equals(userid)) {
                        last = q.get("id").getAsString();
                    }
                }
                for (JsonObject m : s.table("chatMessages")) {
                    if (m.get("userid").getAsString().equals(userid)) {
                        mine.add(m);
                    }
                }
                JsonArray rows = new JsonArray();
                for (JsonObject m : page(mine, r.getInt("page"))) {
                    JsonObject staff = s.find("chatStaff", "id", m.get("staffid").getAsInt());
                    rows.add(Json.obj("id", m.get("id"), "dialogId", m.get("dialogid"), "lastDialogId", last,
                            "UserId", Integer.parseInt(userid), "ServiceStaffId", m.get("staffid"),
                            "staffId", m.get("staffid"), "UserType", m.get("UserType"), "type", m.get("type"),
                            "MsgText", m.get("MsgText"), "InsertDateCh", m.get("time"),
                            "StaffHeadImg", staff == null ? "" : staff.get("head").getAsString(),
                            "NickName", staff == null ? "" : staff.get("name").getAsString(),
                            "UserFace", userField(s, userid, "userface", "")));
                }
                return Json.ok(rows);
            }
        });
        // JChatActivity: the evaluation levels (List<EvaluaData> under data).
        acts.put("GetEvaluateInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return Json.ok(rows(s.table("chatEvaluations")));
            }
        });
        // JChatActivity: the user's evaluation of a dialog, which closes it.
        acts.put("AddComment", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                JsonObject queue = s.find("chatQueue", "id", r.get("dialogid"));
                if (userid.isEmpty() || queue == null || !queue.get("userid").getAsString().equals(userid)) {
                    return Json.fail("没有可评价的会话");
                }
                if (queue.get("closed").getAsBoolean()) {
                    return Json.fail("该会话已评价");
                }
                if (s.find("chatEvaluations", "EvaluateValue", r.get("evalua")) == null) {
                    return Json.fail("请选择评价");
                }
                s.table("chatComments").add(Json.obj("id", s.nextId("chatComments"), "userid", userid,
                        "dialogid", queue.get("id"), "staffid", queue.get("staffid"), "evalua", r.get("evalua"),
                        "comment", r.get("comment"), "evaluaValue", r.get("evaluaValue")));
                queue.addProperty("closed", true);
                return Json.msg("评价成功");
            }
        });
        // JChatActivity: the marketplace item of a product chat (ProChatData under data), with the
        // buyer and order (SubId) of its open trade, if any.
        acts.put("GetSellProductInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject g = s.find("sellProducts", "Id", r.getInt("productid"));
                if (g == null) {
                    return Json.fail("商品不存在");
                }
                JsonObject order = null;
                for (JsonObject o : s.table("jsOrders")) {
                    if (o.get("SellProductId").getAsInt() == g.get("Id").getAsInt() && o.get("SubCheck").getAsInt() != 9) {
                        order = o;
                    }
                }
                String seller = g.get("UserId").getAsString();
                String buyer = order == null ? "0" : order.get("BuyerId").getAsString();
                return Json.ok(Json.obj("SellProductId", g.get("Id"), "SellerId", g.get("UserId"),
                        "SellerName", name(s, seller), "SellerAvatarUri", avatar(s, seller),
                        "BuyerId", Integer.parseInt(buyer), "BuyerName", order == null ? "" : name(s, buyer),
                        "SubId", order == null ? 0 : order.get("Id").getAsInt(), "ProductStats", g.get("Status"),
                        "ProductName", g.get("ProductName"), "ProductColor", g.get("ProductColor"),
                        "Remark", g.get("Remark"), "Price", g.get("Price"), "Postage", g.get("Postage"),
                        "PhotoUris", g.get("PhotoUris"), "IsSupportYanji", g.get("IsSupportYanji")));
            }
        });
        // JChatActivity: one page of the product chat between the user and chatUserid
        // (List<JChatData> under data), oldest first; ServiceStaffId is the sender, UserId the
        // receiver.
        acts.put("GetChatHistory", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                if (userid.isEmpty()) {
                    return Json.fail("请先登录");
                }
                String key = dialogKey(r.getInt("productid"), userid, r.get("chatUserid"));
                JsonObject dialog = dialog(s, userid, key);
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject m : s.table("chatMessagesES")) {
                    if (m.get("dialogKey").getAsString().equals(key)) {
                        mine.add(m);
                    }
                }
                JsonArray rows = new JsonArray();
                for (JsonObject m : page(mine, r.getInt("page"))) {
                    String from = m.get("sendUserid").getAsString();
                    rows.add(Json.obj("id", m.get("id"), "dialogId", dialog == null ? 0 : dialog.get("id").getAsInt(),
                            "lastDialogId", key, "UserId", m.get("receiveUserid"), "ServiceStaffId", m.get("sendUserid"),
                            "UserType", from.equals(userid) ? 0 : 1, "type", m.get("messeageType"),
                            "MsgText", m.get("messeage"), "InsertDateCh", m.get("addtime"),
                            "StaffHeadImg", avatar(s, from), "NickName", name(s, from), "UserFace", ""));
                }
                return Json.ok(rows);
            }
        });
        // JChatActivity: the user's message (text, or a picture: msgType 1 with the file img) to
        // chatUserid about the product.
        acts.put("PostMsgES", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                String to = r.get("chatUserid");
                if (userid.isEmpty()) {
                    return Json.fail("请先登录");
                }
                if (r.getInt("chatUserid") == 0 || to.equals(userid)) {
                    return Json.fail("不能给自己发消息");
                }
                String text = r.get("msg");
                if (r.getInt("msgType") == 1) {
                    if (r.files.get("img") == null) {
                        return Json.fail("请选择图片");
                    }
                    text = upload(s, userid, r.files.get("img").get(0));
                }
                if (text.trim().isEmpty()) {
                    return Json.fail("消息不能为空");
                }
                productMessage(s, r.getInt("productid"), userid, to, r.getInt("msgType") == 1 ? 1 : 3, text);
                return Json.msg("发送成功");
            }
        });
    }

    /**
     * A reply of the user's service staff in the user's open dialog: stores it and gives the
     * JMessage extras the app reads (staffId, msgType, content, StaffHeadImg, time), or null when
     * the user has no open dialog.
     */
    public static JsonObject staffReply(Store s, String userid, String content) {
        synchronized (ShopBackend.class) {
            JsonObject queue = openQueue(s, userid);
            if (queue == null) {
                return null;
            }
            JsonObject m = addMessage(s, queue, 1, 3, content);
            JsonObject staff = s.find("chatStaff", "id", queue.get("staffid").getAsInt());
            return Json.obj("staffId", queue.get("staffid"), "msgType", 3, "content", content,
                    "StaffHeadImg", staff == null ? "" : staff.get("head").getAsString(), "time", m.get("time"));
        }
    }

    /**
     * A product-chat message (type 1 picture, 3 text) from one user to another: stores it, brings
     * both users' chatDialogs rows up to date (one more unread for the receiver) and gives the
     * JMessage extras the app reads (sendUserid, receiveUserid, addtime, messeageType, messeage,
     * sendHeaderPic, receiveHeaderPic, dialogKey, productid, sendNikeName in Base64).
     */
    public static JsonObject productMessage(Store s, int productid, String from, String to, int type, String text) {
        synchronized (ShopBackend.class) {
            return addProductMessage(s, productid, from, to, type, text);
        }
    }

    private static JsonObject addProductMessage(Store s, int productid, String from, String to, int type, String text) {
        String key = dialogKey(productid, from, to);
        String time = now();
        s.table("chatMessagesES").add(Json.obj("id", s.nextId("chatMessagesES"), "productid", productid,
                "dialogKey", key, "sendUserid", Integer.parseInt(from), "receiveUserid", Integer.parseInt(to),
                "messeageType", type, "messeage", text, "addtime", time));
        for (String[] side : new String[][]{{from, to}, {to, from}}) {
            JsonObject d = dialog(s, side[0], key);
            if (d == null) {
                d = Json.obj("id", s.nextId("chatDialogs"), "userid", Integer.parseInt(side[0]),
                        "userHeaderPic", avatar(s, side[0]), "productid", productid, "dialogKey", key,
                        "chatUserid", Integer.parseInt(side[1]), "chatHeaderPic", avatar(s, side[1]), "addtime", time,
                        "isshield", false, "unreadCount", 0, "chatNikeName", name(s, side[1]));
                s.table("chatDialogs").add(d);
            }
            d.addProperty("isdelete", false);
            d.addProperty("messeage", text);
            d.addProperty("messeageType", type);
            d.addProperty("lasttime", time);
            d.addProperty("SystemTime", time);
            if (side[0].equals(to)) {
                d.addProperty("unreadCount", d.get("unreadCount").getAsInt() + 1);
            }
        }
        return Json.obj("sendUserid", Integer.parseInt(from), "receiveUserid", Integer.parseInt(to), "addtime", time,
                "messeageType", type, "messeage", text, "sendHeaderPic", avatar(s, from),
                "receiveHeaderPic", avatar(s, to), "dialogKey", key, "productid", productid,
                "sendNikeName", Base64.getEncoder().encodeToString(name(s, from).getBytes(StandardCharsets.UTF_8)));
    }

    /** The user's latest dialog with the service that is not closed, or null. */
    private static JsonObject openQueue(Store s, String userid) {
        JsonObject open = null;
        for (JsonObject q : s.table("chatQueue")) {
            if (q.get("userid").getAsString().equals(userid) && !q.get("closed").getAsBoolean()) {
                open = q;
            }
        }
        return open;
    }

    private static JsonObject addMessage(Store s, JsonObject queue, int userType, int type, String text) {
        JsonObject m = Json.obj("id", s.nextId("chatMessages"), "userid", queue.get("userid"),
                "dialogid", queue.get("id"), "staffid", queue.get("staffid"), "UserType", userType, "type", type,
                "MsgText", text, "time", now());
        s.table("chatMessages").add(m);
        return m;
    }

    private static String upload(Store s, String userid, byte[] bytes) {
        int id = s.nextId("chatUploads");
        s.table("chatUploads").add(Json.obj("id", id, "userid", userid, "bytes", bytes.length));
        return s.base() + "img/chat/" + id + ".jpg";
    }

    /** Page p (1 = the latest PAGE_SIZE) of rows kept oldest first. */
    private static List<JsonObject> page(List<JsonObject> rows, int p) {
        int to = rows.size() - (Math.max(p, 1) - 1) * PAGE_SIZE;
        return to <= 0 ? new ArrayList<JsonObject>() : rows.subList(Math.max(0, to - PAGE_SIZE), to);
    }

    /** One key per product and pair of users, whichever of them writes first. */
    private static String dialogKey(int productid, String a, String b) {
        int x = Integer.parseInt(a), y = Integer.parseInt(b);
        return productid + "_" + Math.min(x, y) + "_" + Math.max(x, y);
    }

    private static JsonObject dialog(Store s, String userid, String key) {
        for (JsonObject d : s.table("chatDialogs")) {
            if (d.get("userid").getAsString().equals(userid) && key.equals(d.get("dialogKey").getAsString())) {
                return d;
            }
        }
        return null;
    }

    private static String userField(Store s, String userid, String field, String otherwise) {
        return text(s.find("users", "id", userid), field, otherwise);
    }

    /** A marketplace user's name, as the marketplace answers give it ("jsUsers", else the realname). */
    private static String name(Store s, String userid) {
        JsonObject u = s.find("jsUsers", "Id", userid);
        if (u != null) {
            return u.get("UserName").getAsString();
        }
        String real = userField(s, userid, "realname", "");
        return real.isEmpty() ? "用户" + userid : real;
    }

    private static String avatar(Store s, String userid) {
        JsonObject u = s.find("jsUsers", "Id", userid);
        return u != null ? u.get("UserAvatarUri").getAsString() : userField(s, userid, "userface", "");
    }
}
