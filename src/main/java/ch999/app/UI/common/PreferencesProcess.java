package ch999.app.UI.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import java.util.UUID;

/**
 * The app's stored settings and user data: one SharedPreferences file, one key per value, read
 * and written through static preGetX / prePutX pairs (a pair whose two names were spelt
 * differently still shares its key). The member id is the exception: it is the session's
 * ch999MemberID cookie, which every login path sets and logout or an expired session removes
 * (CommonFun.removeAllCookie), so "logged in" (a non-empty preGetUserid) ends with the session.
 */
public class PreferencesProcess {

    /**
     * Every key lives in this one file, so renaming it leaves all stored values behind.
     */
    private static final String FILE = "ch999";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE: only this app can read the file.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A key must always keep one type, because reading it through another type's getter throws
     * ClassCastException.
     */
    private static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    private static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background. The next read sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    private static int getInt(Context context, String key) {
        // A missing key reads 0, so 0 means both "never set" and a stored 0.
        return prefs(context).getInt(key, 0);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // ---- member id: the ch999MemberID session cookie; "" when logged out ----

    public static String preGetUserid(Context context) {
        // This reads the cookie header for cookieUrl: "ukey=x; ch999MemberID=123" gives "123".
        String cookies = CookieManager.getInstance().getCookie(CommonFun.getCookieUrl());
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                // Limit 2 keeps any '=' inside the value. The first ch999MemberID found wins.
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("ch999MemberID")) {
                    return pair[1].trim();
                }
            }
        }
        return "";
    }

    public static void prePutUserid(Context context, String userid) {
        // The id lives only in the cookie store under cookieUrl, not in this file, so removing
        // cookies removes it too.
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "ch999MemberID=" + userid);
    }

    // ---- chosen area: province, city and county ids, county name, area ids ----

    public static int preGetProvinceid(Context context) {
        return getInt(context, "Provinceid");
    }

    public static void prePutProvinceid(Context context, int provinceid) {
        putInt(context, "Provinceid", provinceid);
    }

    public static int preGetCityid(Context context) {
        return getInt(context, "Cityid");
    }

    public static void prePutCityid(Context context, int cityid) {
        putInt(context, "Cityid", cityid);
    }

    /** The current area (0 until one is chosen or located); sent as cityid. */
    public static int preGetCountyid(Context context) {
        return getInt(context, "Countyid");
    }

    public static void prePutCountyid(Context context, int countyid) {
        putInt(context, "Countyid", countyid);
    }

    public static String preGetCountyname(Context context) {
        return getString(context, "Countyname", "");
    }

    public static void prePutCountyname(Context context, String countyname) {
        putString(context, "Countyname", countyname);
    }

    public static void prePutids(Context context, String ids) {
        putString(context, "ids", ids);
    }

    // ---- the logged-in user ----

    /** Whether a user is logged in on this device (set on login, cleared on restart without auto-login). */
    public static boolean preGetUserdata(Context context) {
        return getBoolean(context, "Userdata", false);
    }

    public static void prePutUserdata(Context context, boolean userdata) {
        putBoolean(context, "Userdata", userdata);
    }

    public static String preGetUserName(Context context) {
        return getString(context, "UserName", "");
    }

    public static void prePutUserName(Context context, String userName) {
        putString(context, "UserName", userName);
    }

    public static String preGetUsermobile(Context context) {
        return getString(context, "Usermobile", "");
    }

    public static void prePutUsermobile(Context context, String usermobile) {
        putString(context, "Usermobile", usermobile);
    }

    public static void prePutUserrealname(Context context, String userrealname) {
        putString(context, "Userrealname", userrealname);
    }

    public static void prePutUsertel(Context context, String usertel) {
        putString(context, "Usertel", usertel);
    }

    public static void PreputUserlevel(Context context, String userlevel) {
        putString(context, "Userlevel", userlevel);
    }

    public static void PreputAccountbalance(Context context, String accountbalance) {
        putString(context, "Accountbalance", accountbalance);
    }

    public static void PreputUsableintegral(Context context, String usableintegral) {
        putString(context, "Usableintegral", usableintegral);
    }

    /** The user's face (avatar) URL. */
    public static String Pregetuserface(Context context) {
        return getString(context, "userface", "");
    }

    public static void Preputuserface(Context context, String userface) {
        putString(context, "userface", userface);
    }

    public static void prePutMyfaceurl_new(Context context, String faceurl) {
        putString(context, "Myfaceurl_new", faceurl);
    }

    public static void prePuthaspic_usercenter(Context context, boolean haspic) {
        putBoolean(context, "haspic_usercenter", haspic);
    }

    /** The login token ("marked") the server returned. */
    public static void prePutUserPwd(Context context, String userPwd) {
        putString(context, "UserPwd", userPwd);
    }

    public static void prePutLoginType(Context context, int loginType) {
        putInt(context, "LoginType", loginType);
    }

    public static void prePutsignTicket(Context context, String signTicket) {
        putString(context, "signTicket", signTicket);
    }

    public static void prePutnickname(Context context, String nickname) {
        putString(context, "nickname", nickname);
    }

    /** "nickname++++++openid" of the last QQ / WeChat sign-in. */
    public static String preGetopenidd(Context context) {
        return getString(context, "openidd", "");
    }

    public static void prePutopenidd(Context context, String openidd) {
        putString(context, "openidd", openidd);
    }

    /** The account name last typed at login, to fill the login form. */
    public static String preGetTempUsername(Context context) {
        return getString(context, "TempUsername", "");
    }

    public static void prePutTempUsername(Context context, String tempUsername) {
        putString(context, "TempUsername", tempUsername);
    }

    // ---- app state ----

    public static int preGetCartNum(Context context) {
        return getInt(context, "CartNum");
    }

    public static void prePutCartNum(Context context, int cartNum) {
        putInt(context, "CartNum", cartNum);
    }

    /** True until the first-run guide has been shown. */
    public static boolean preGetIsfirstAn1(Context context) {
        // Default true: a fresh install with nothing stored counts as first run.
        return getBoolean(context, "IsfirstAn1", true);
    }

    public static void prePutIsfirstAn1(Context context, boolean isfirst) {
        putBoolean(context, "IsfirstAn1", isfirst);
    }

    /** True until the shortcut offer has been shown once after installing. */
    public static boolean preGetInstallAppinfo(Context context) {
        return getBoolean(context, "InstallAppinfo", true);
    }

    public static void prePutInstallAppinfo(Context context, boolean install) {
        putBoolean(context, "InstallAppinfo", install);
    }

    public static boolean Pregetautologin(Context context) {
        return getBoolean(context, "autologin", false);
    }

    public static void Preputautologin(Context context, boolean autologin) {
        putBoolean(context, "autologin", autologin);
    }

    /** True until the server has said whether QQ login is offered. */
    public static boolean preGetQQNOTE(Context context) {
        return getBoolean(context, "QQNOTE", true);
    }

    public static void prePutQQNOTE(Context context, boolean qqnote) {
        putBoolean(context, "QQNOTE", qqnote);
    }

    public static void prePutJpushAlise(Context context, boolean set) {
        putBoolean(context, "JpushAlise", set);
    }

    /** When the update prompt was last shown (ms, as CommonFun.getUNIX()); 0 for never. */
    public static long preGetVersionPrompt(Context context) {
        // The value is stored as a long, so reading it with getInt would throw.
        return prefs(context).getLong("VersionPrompt", 0L);
    }

    public static void prePutVersionPrompt(Context context, long time) {
        prefs(context).edit().putLong("VersionPrompt", time).apply();
    }

    /** This installation's own id, made on first use and kept (sent as the ukey cookie). */
    public static String preGetUUID(Context context) {
        // The null default tells "never made" apart from any stored id. Once made, the id is
        // reused until app data is cleared.
        String uuid = getString(context, "UUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            putString(context, "UUID", uuid);
        }
        return uuid;
    }

    // ---- settings ----

    /** Whether push messages are on (the default). */
    public static boolean PreGetSettingSendness(Context context) {
        // Default true: push messages stay on until the setting is written.
        return getBoolean(context, "SettingSendnews", true);
    }

    public static void prePutSettingSendnews(Context context, boolean send) {
        putBoolean(context, "SettingSendnews", send);
    }

    /** Whether pictures are turned off. */
    public static boolean PreGetSettingNopic(Context context, boolean defValue) {
        // The caller's default applies until a value is stored.
        return getBoolean(context, "SettingNopic", defValue);
    }

    /** Whether pictures are shown (the default). */
    public static boolean preGetISPicture(Context context) {
        return getBoolean(context, "ISPicture", true);
    }
}
