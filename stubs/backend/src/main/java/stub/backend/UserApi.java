// Stands in for the shop's server (the stand-in backend): the answers for login, registration,
// password reset, third-party (QQ / WeChat) binding, the user centre, feedback and the message
// lists.
package stub.backend;

import static stub.backend.Json.bool;
import static stub.backend.Json.money;
import static stub.backend.Json.now;
import static stub.backend.Json.num;
import static stub.backend.Json.pages;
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
import java.util.Random;

/**
 * Tables: "users" {id, username, pwd ("" = none: only codes log in), mobile, realname, sex, level,
 * userClass, email, balance, integral, tel, userface, regdate, safety (false: the password is too
 * weak, login answers "2"), openids[] (bound QQ / WeChat accounts)}, "suggestions" {id, userid,
 * content, contact, time}, "pushAliases" {userid, tag}, "devices" {userid, imei, brand, model,
 * osversion, versionName, time} (SendTelInfo). Objects: "smsCodes" {mobile: code} (the
 * codes sent by SMS: each is issued here, checked once and then gone; a test reads them here),
 * "smsVerified" {mobile: true} (a registration whose code was checked), "expandLogin" {qq}. The
 * message lists use the front answers' "messages", "msgCenter" and "chatDialogs"; the order
 * counts the cart answers' "orders". Login answers carry the user id in data and the profile in
 * userinfo, as Userload parses them; a refusal carries its reason in data too.
 */
final class UserApi {

    private static final Random RANDOM = new Random();
    private static final int PAGE_SIZE = 10;

    private UserApi() {
    }

    static void register(Map<String, Api> acts) {
        // Userload: a body of just "2" when the password is too weak to be let in.
        acts.put("Login", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = byName(s, r.get("name"));
                String pwd = r.get("pwd");
                if (user == null || pwd.isEmpty()) {
                    return refuse("用户名或密码错误");
                }
                if (pwd.equals(text(user, "pwd", ""))) {
                    if (user.has("safety") && !user.get("safety").getAsBoolean()) {
                        return "2";
                    }
                    return login(s, user, "登录成功");
                }
                if (useCode(s, text(user, "mobile", ""), pwd)) {
                    return login(s, user, "登录成功");
                }
                return refuse("用户名或密码错误");
            }
        });
        // Userload: the dynamic password (an SMS code) for a registered mobile.
        acts.put("GetDynamicPWD", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String phone = r.get("phone");
                if (s.find("users", "mobile", phone) == null) {
                    return Json.fail("该手机号未注册");
                }
                issue(s, phone);
                return Json.msg("动态密码已发送至" + mask(phone));
            }
        });
        Api sendCode = new Api() {
            @Override
            public String answer(Request r, Store s) {
                String mobile = r.get("mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return Json.fail("手机号码格式错误");
                }
                issue(s, mobile);
                return Json.msg("验证码已发送至" + mask(mobile));
            }
        };
        // UserRegister / UserRegisterActivity / UseraccountBangding: a code to the given mobile.
        acts.put("requestidenfyCode", sendCode);
        acts.put("requestidenfyCodeAgain", sendCode);
        // UserRegisterActivity: the code checked marks the mobile as verified for registering.
        acts.put("SubRegisterCode", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String mobile = r.get("mobile");
                if (!useCode(s, mobile, r.get("code"))) {
                    return Json.fail("验证码错误");
                }
                s.object("smsVerified").addProperty(mobile, true);
                return Json.msg("验证成功");
            }
        });
        // UserRegisterNextActivity: type "0" with a password, "1" (skip) without one.
        acts.put("RegisterUser", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return register(s, r.get("name"), r.get("pwd"), !"1".equals(r.get("type")));
            }
        });
        // UserRegister's older last step: register with the password.
        acts.put("SubRegisterPwd", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return register(s, r.get("mobile"), r.get("pwd"), true);
            }
        });
        // FindPasswordNew: the picture code to draw, in msg.
        acts.put("getValidataCode", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    code.append(chars.charAt(RANDOM.nextInt(chars.length())));
                }
                return Json.msg(code.toString());
            }
        });
        Api sendResetCode = new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = byName(s, r.get("username"));
                if (user == null) {
                    return Json.fail("用户名不存在");
                }
                String mobile = text(user, "mobile", "");
                if (mobile.isEmpty()) {
                    return Json.fail("该账号未绑定手机");
                }
                issue(s, mobile);
                return Json.msg("验证码已发送至手机" + mask(mobile));
            }
        };
        // FindPasswordNew: a code to the account's own mobile.
        acts.put("PostSubValidataCode", sendResetCode);
        acts.put("FindPwdByMobile", sendResetCode);
        // FindPasswordNew: checks the code (StepSetPwd uses it up).
        acts.put("PostValidataCode", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = byName(s, r.get("username"));
                String code = r.get("code");
                if (user == null || code.isEmpty()
                        || !code.equals(codeOf(s, text(user, "mobile", "")))) {
                    return Json.fail("验证码错误");
                }
                return Json.msg("验证成功");
            }
        });
        // ResetPwdActivity / FindPasswordNew: the new password, then logged in.
        acts.put("StepSetPwd", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = byName(s, r.get("name"));
                String pwd = r.get("pwd");
                if (pwd.length() < 6) {
                    return refuse("密码至少为6位");
                }
                if (user == null || !useCode(s, text(user, "mobile", ""), r.get("code"))) {
                    return refuse("验证码错误");
                }
                user.addProperty("pwd", pwd);
                user.addProperty("safety", true);
                return login(s, user, "密码修改成功");
            }
        });
        // Userload: status 1 when the QQ / WeChat account is bound to a user, else 0.
        acts.put("IsFirstHeZuoLogin", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.get("openid").isEmpty()) {
                    return Json.fail("授权失败");
                }
                return Json.okTop("status", byOpenid(s, r.get("openid")) == null ? 0 : 1);
            }
        });
        // Userload: login as the user a QQ / WeChat account is bound to.
        acts.put("hezuoLogin", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = r.get("openid").isEmpty() ? null : byOpenid(s, r.get("openid"));
                return user == null ? refuse("该账号尚未绑定") : login(s, user, "登录成功");
            }
        });
        // UseraccountBangding: binds the account to a user given by name and password.
        acts.put("BangdingQQ", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = byName(s, r.get("name"));
                if (r.get("openid").isEmpty()) {
                    return refuse("授权失败");
                }
                if (user == null || r.get("pwd").isEmpty() || !r.get("pwd").equals(text(user, "pwd", ""))) {
                    return refuse("账号或密码错误");
                }
                bind(s, user, r.get("openid"));
                return login(s, user, "绑定成功");
            }
        });
        // UseraccountBangding: binds the account to the user of a mobile (made if new), given the
        // code sent to it.
        acts.put("LoginQQWithPhone", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String mobile = r.get("name");
                if (r.get("openid").isEmpty()) {
                    return refuse("授权失败");
                }
                if (!useCode(s, mobile, r.get("pwd"))) {
                    return refuse("验证码错误");
                }
                JsonObject user = s.find("users", "mobile", mobile);
                if (user == null) {
                    user = newUser(s, mobile, "");
                    user.addProperty("realname", r.get("nick_name"));
                    user.addProperty("userface", r.get("headurl"));
                }
                bind(s, user, r.get("openid"));
                return login(s, user, "绑定成功");
            }
        });
        // Userload (requestDataFromPost): whether QQ login is offered.
        acts.put("ExpandLogin", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject e = s.object("expandLogin");
                return bool(e, "qq") ? Json.msg("") : Json.fail("");
            }
        });
        // QQ's get_simple_userinfo (requestDataFromPost to graph.qq.com, by its last path segment).
        acts.put("get_simple_userinfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                // Any non-empty openid and access_token pass here, and the nickname comes from the
                // openid's last four characters. graph.qq.com instead checks the access token and
                // refuses one it did not issue.
                String openid = r.get("openid");
                if (openid.isEmpty() || r.get("access_token").isEmpty()) {
                    return Json.obj("ret", 100013, "msg", "access token非法").toString();
                }
                return Json.obj("ret", 0, "msg", "", "nickname", "QQ用户" + tail(openid),
                        "figureurl_qq_1", s.base() + "img/icon.png").toString();
            }
        });
        // WeChat's sns/userinfo (requestDataFromPost, by its last path segment).
        acts.put("userinfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                // Any non-empty openid and access_token are accepted here, and the profile is made
                // up from the openid. WeChat's sns/userinfo instead checks the token and answers
                // with an errcode for one it did not issue.
                String openid = r.get("openid");
                if (openid.isEmpty() || r.get("access_token").isEmpty()) {
                    return Json.obj("errcode", 40001, "errmsg", "invalid credential").toString();
                }
                return Json.obj("openid", openid, "unionid", "u_" + openid, "nickname", "微信用户" + tail(openid),
                        "headimgurl", s.base() + "img/icon.png", "sex", 1).toString();
            }
        });
        // CommonFun.SendTelInfo after every login (requestDataFromPost): the user's device.
        acts.put("SendTelInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                s.table("devices").add(Json.obj("userid", r.get("userid"), "imei", r.get("imei"),
                        "brand", r.get("brand"), "model", r.get("model"), "osversion", r.get("osversion"),
                        "versionName", r.get("versionName"), "time", now()));
                return Json.msg("");
            }
        });
        // UserCenterActivity: UserInfo under data (card, order counts, assets).
        acts.put("UsercenterInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject user = s.user(r);
                if (user == null) {
                    return Json.fail("请先登录");
                }
                return Json.ok(userCenter(s, user));
            }
        });
        // Suggest: kept with who sent it.
        acts.put("PostSuggest", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.get("content").trim().isEmpty()) {
                    return Json.fail("请输入您的建议");
                }
                s.table("suggestions").add(Json.obj("id", s.nextId("suggestions"), "userid", r.get("userid"),
                        "content", r.get("content"), "contact", r.get("contact"), "time", now()));
                return Json.msg("提交成功");
            }
        });
        // The push alias (tag) of the signed-in user.
        acts.put("PostJpusAlais", new Api() {
            @Override
            public String answer(Request r, Store s) {
                if (r.get("userid").isEmpty()) {
                    return Json.fail("请先登录");
                }
                s.table("pushAliases").add(Json.obj("userid", r.get("userid"), "tag", r.get("TagName")));
                return Json.msg("ok");
            }
        });
        // MsgListActivity: the user's messages of a kind, latest first, a page of U_msgData (each
        // with totalpage); the rows given are then read.
        acts.put("Mymsginfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String userid = r.get("userid");
                if (userid.isEmpty()) {
                    return Json.fail("请先登录");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject m : s.table("messages")) {
                    if (m.get("userid").getAsString().equals(userid) && m.get("kind").getAsString().equals(r.get("kind"))) {
                        mine.add(m);
                    }
                }
                Collections.sort(mine, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("id").getAsInt() - a.get("id").getAsInt();
                    }
                });
                int page = Math.max(1, r.getInt("page"));
                if (mine.isEmpty() && page == 1) {
                    return Json.fail("暂无消息");
                }
                int total = pages(mine.size(), PAGE_SIZE);
                String kindName = "";
                for (JsonObject c : s.table("msgCenter")) {
                    if (c.has("kind") && c.get("kind").getAsString().equals(r.get("kind"))) {
                        kindName = c.get("title").getAsString();
                    }
                }
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                    JsonObject m = mine.get(i);
                    rows.add(Json.obj("Id", m.get("id"), "UserID", m.get("userid").getAsInt(), "Title", m.get("title"),
                            "Content", m.get("content"), "Link", text(m, "link", text(m, "url", "")),
                            "Img", text(m, "img", ""), "KindID", m.has("kindId") ? m.get("kindId").getAsInt() : 0,
                            "Kind", Json.obj("Id", m.get("kind").getAsInt(), "Name", kindName, "Sort", 0),
                            "IsRead", m.get("read"), "IsDel", false, "AddTime", m.get("time"),
                            "EndTime", text(m, "endTime", ""), "IsEnd", bool(m, "isEnd"),
                            "totalpage", total, "AppLink", text(m, "appLink", "")));
                    m.addProperty("read", true);
                }
                return Json.ok(rows);
            }
        });
        // UserMsgActivity: type 0 deletes the user's chat dialog, 1 shields it.
        acts.put("DelorShieldChatDialog", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject d = dialog(s, r, r.get("chatid"));
                if (d == null) {
                    return Json.fail("会话不存在");
                }
                d.addProperty(r.getInt("type") == 1 ? "isshield" : "isdelete", true);
                return Json.msg(r.getInt("type") == 1 ? "已屏蔽" : "已删除");
            }
        });
        // UserMsgActivity: the dialog's messages have been read.
        acts.put("GetChangeAChatLogsByid", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject d = dialog(s, r, r.get("dialogId"));
                if (d == null) {
                    return Json.fail("会话不存在");
                }
                d.addProperty("unreadCount", 0);
                return Json.msg("");
            }
        });
    }

    // ---- users -----------------------------------------------------------------------------

    /** A user by account name or mobile. */
    private static JsonObject byName(Store s, String name) {
        if (name.trim().isEmpty()) {
            return null;
        }
        JsonObject user = s.find("users", "username", name.trim());
        return user != null ? user : s.find("users", "mobile", name.trim());
    }

    private static JsonObject byOpenid(Store s, String openid) {
        for (JsonObject u : s.table("users")) {
            if (u.has("openids")) {
                for (JsonElement o : u.getAsJsonArray("openids")) {
                    if (o.getAsString().equals(openid)) {
                        return u;
                    }
                }
            }
        }
        return null;
    }

    private static void bind(Store s, JsonObject user, String openid) {
        JsonObject old = byOpenid(s, openid);
        if (old != null) {
            JsonArray left = new JsonArray();
            for (JsonElement o : old.getAsJsonArray("openids")) {
                if (!o.getAsString().equals(openid)) {
                    left.add(o);
                }
            }
            old.add("openids", left);
        }
        if (!user.has("openids")) {
            user.add("openids", new JsonArray());
        }
        user.getAsJsonArray("openids").add(openid);
    }

    private static JsonObject newUser(Store s, String mobile, String pwd) {
        JsonObject user = Json.obj("id", s.nextId("users"), "username", mobile, "pwd", pwd, "mobile", mobile,
                "realname", "", "sex", 0, "level", "注册会员", "userClass", 2, "email", "", "balance", 0.0,
                "integral", 0, "tel", "", "userface", "", "regdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                "safety", true, "openids", new JsonArray());
        s.table("users").add(user);
        return user;
    }

    /** Registers the mobile whose code was checked (SubRegisterCode) and logs it in. */
    private static String register(Store s, String mobile, String pwd, boolean withPwd) {
        if (!s.object("smsVerified").has(mobile)) {
            return refuse("请先验证手机号");
        }
        if (s.find("users", "mobile", mobile) != null || s.find("users", "username", mobile) != null) {
            return refuse("该手机号已注册");
        }
        if (withPwd && pwd.length() < 6) {
            return refuse("密码至少为6位");
        }
        s.object("smsVerified").remove(mobile);
        return login(s, newUser(s, mobile, withPwd ? pwd : ""), "注册成功");
    }

    /** The answer of every way in: the user id in data, the profile in userinfo. */
    private static String login(Store s, JsonObject user, String msg) {
        String face = text(user, "userface", "");
        JsonObject info = Json.obj("userrealname", text(user, "realname", ""), "usersex", (int) num(user, "sex"),
                "userlevel", text(user, "level", ""), "username", text(user, "username", ""),
                "useremail", text(user, "email", ""), "accountbalance", money(num(user, "balance")),
                "usableintegral", String.valueOf((int) num(user, "integral")), "usermobile", text(user, "mobile", ""),
                "usertel", text(user, "tel", ""), "face", face, "showicon", !face.isEmpty());
        return Json.obj("stats", 1, "msg", msg, "data", user.get("id").getAsString(),
                "marked", token(), "signTicket", token(), "userinfo", info).toString();
    }

    /** A refusal the login screens read: the reason in data (LoginResult) and msg (IsSuccess). */
    private static String refuse(String why) {
        return Json.obj("stats", 0, "msg", why, "data", why).toString();
    }

    // ---- codes -----------------------------------------------------------------------------

    private static void issue(Store s, String mobile) {
        s.object("smsCodes").addProperty(mobile, String.format("%04d", RANDOM.nextInt(10000)));
    }

    private static String codeOf(Store s, String mobile) {
        JsonObject codes = s.object("smsCodes");
        return codes.has(mobile) ? codes.get(mobile).getAsString() : null;
    }

    /** True, and the code is gone, when it is the one issued to mobile. */
    private static boolean useCode(Store s, String mobile, String code) {
        if (code.isEmpty() || !code.equals(codeOf(s, mobile))) {
            return false;
        }
        s.object("smsCodes").remove(mobile);
        return true;
    }

    // ---- user centre -----------------------------------------------------------------------

    private static JsonObject userCenter(Store s, JsonObject user) {
        String img = s.base() + "img/";
        int[] counts = new int[4];
        for (JsonObject o : s.table("orders")) {
            if (!o.get("userid").getAsString().equals(user.get("id").getAsString())) {
                continue;
            }
            int check = o.get("check").getAsInt();
            if (check == 0 && o.get("total").getAsDouble() > o.get("paid").getAsDouble()) {
                counts[0]++;
            } else if (check == 1 || check == 2) {
                counts[1]++;
            } else if (check == 3) {
                counts[2]++;
            }
        }
        String[] orderNames = {"待付款", "待收货", "待评价", "返修/退换"};
        JsonArray orders = new JsonArray();
        for (int i = 0; i < 4; i++) {
            orders.add(Json.obj("name", orderNames[i], "count", counts[i]));
        }
        JsonArray assets = new JsonArray();
        assets.add(Json.obj("name", "账户余额", "urlName", money(num(user, "balance"))));
        assets.add(Json.obj("name", "优惠券", "urlName", String.valueOf((int) num(user, "coupons"))));
        assets.add(Json.obj("name", "积分", "urlName", String.valueOf((int) num(user, "integral"))));
        assets.add(Json.obj("name", "商城币", "urlName", money(num(user, "coins")),
                "url", "https://m.shop.example/user/mycoin.aspx"));
        JsonArray main = new JsonArray();
        main.add(Json.obj("name", "我的订单", "detail", orders));
        main.add(Json.obj("name", "我的资产", "detail", assets));
        String name = text(user, "realname", "").isEmpty() ? text(user, "username", "") : text(user, "realname", "");
        String face = text(user, "userface", "");
        JsonObject info = Json.obj("userId", user.get("id").getAsString(), "userName", name,
                "UserImg", face.isEmpty() ? img + "icon.png" : face, "phone", text(user, "mobile", ""),
                "userClass", (int) num(user, "userClass"), "className", text(user, "level", ""),
                "registerDate", text(user, "regdate", ""), "codeImg", img + "icon.png", "bcImg", img + "banner.png",
                "bcLogo", img + "icon.png", "bcName", img + "icon.png");
        return Json.obj("userInfo", info, "main", main, "bottom", new JsonArray());
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** The user's chat dialog by id, or null. */
    private static JsonObject dialog(Store s, Request r, String id) {
        JsonObject d = s.find("chatDialogs", "id", id);
        return d != null && !r.get("userid").isEmpty() && d.get("userid").getAsString().equals(r.get("userid")) ? d : null;
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static String tail(String s) {
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }
}
