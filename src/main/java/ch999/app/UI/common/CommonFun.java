package ch999.app.UI.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.CookieManager;
import android.widget.Toast;

import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AsyncExE;
import ch999.app.UI.common.model.Callback;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.scorpio.frame.request.DataResponse;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Shared static helpers: the server address, WebView cookies, toasts, safe parsing and formatting,
 * time, app version and network state, and the reports sent after a login.
 */
public class CommonFun {

    /**
     * The URL whose cookies the app's pages and requests share: the server domain (getnet()).
     */
    public static String cookieUrl = getnet();

    /**
     * The server domain, ending in "/": System property ch999.domain, so that a run can point the
     * app at another server, else the shop's own.
     */
    public static String getnet() {
        // This is read on every call, but cookieUrl captured it once at class load, so a later
        // property change moves getnet() and not the cookie URL.
        String domain = System.getProperty("ch999.domain", "http://m.shop-one.example/");
        return domain.endsWith("/") ? domain : domain + "/";
    }

    /** The API's path under the domain. */
    public static String subDirectory() {
        return "app/2_0/";
    }

    public static String getCookieUrl() {
        return cookieUrl;
    }

    /** Stores one "name=value" cookie for url in the WebView cookie store. */
    public static void setCookie(Context context, String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Acceptance is switched on first, so this works even where cookies were turned off.
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        // flush writes the store to persistent storage, so the cookie survives the process being
        // killed. The member id lives in it.
        cookieManager.flush();
    }

    public static void removeAllCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // This also removes ch999MemberID, so preGetUserid returns "" afterwards.
        cookieManager.removeAllCookie();
        cookieManager.flush();
    }

    public static void ToastShowLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void ToastShowShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A money amount with two decimals, e.g. 12.5 gives "12.50". */
    public static String valueFormat(double value) {
        // No grouping separator is added: 12345.6 gives "12345.60".
        return new DecimalFormat("0.00").format(value);
    }

    /** As valueFormat(double) for a numeric string; any other text is returned as it is. */
    public static String valueFormat(String value) {
        try {
            // Null or non-numeric input is returned as it is; null stays null.
            return valueFormat(Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return value;
        }
    }

    public static int string2int(String value, int defValue) {
        try {
            // " 12 " gives 12. "12.5", null and values outside int's range give defValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static double string2double(String value, double defValue) {
        try {
            // " 2.5 " gives 2.5; null or non-numeric text gives defValue.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /** The int held by obj (a number or its text, e.g. a view's tag), else defValue. */
    public static int obj2int(Object obj, int defValue) {
        if (obj instanceof Number) {
            // A Number is truncated (12.9 gives 12), but the text "12.9" gives defValue, since
            // text goes through string2int.
            return ((Number) obj).intValue();
        }
        return obj == null ? defValue : string2int(obj.toString(), defValue);
    }

    public static String int2string(int value) {
        return String.valueOf(value);
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobile(String value) {
        return value != null && value.matches("^1[3-9]\\d{9}$");
    }

    /** A password is accepted from 6 characters on. */
    public static boolean passwordDecide(String password) {
        return password != null && password.length() >= 6;
    }

    /** The current time in milliseconds. */
    public static long getUNIX() {
        return System.currentTimeMillis();
    }

    /** A span of days, hours, minutes and seconds in milliseconds (the unit of getUNIX()). */
    public static long getMillis(int day, int hour, int minute, int second) {
        // Long arithmetic from the first step, because 25 days is 2,160,000,000 ms, beyond int's
        // range. getMillis(0, 1, 30, 0) is 5,400,000.
        return (((day * 24L + hour) * 60L + minute) * 60L + second) * 1000L;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 here, and "" in getVersionName, when the package cannot be found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 1 = Wi-Fi, 2 = another connection (mobile data), 3 = no connection. */
    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network counts as no connection.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 3;
        }
        // Every non-Wi-Fi type, Ethernet included, reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String GetNetPrompt() {
        return "网络连接不可用，请检查网络设置";
    }

    /**
     * 上报客户端全景数据: after a login, sends the member id with this device's id, maker, model,
     * Android version and app version to AskUrl.getANDROIDrecord(). Nothing is shown to the user.
     */
    public static void SendTelInfo(String userid, Context context) {
        // All values go as text. Both the result and any failure are ignored, so a failed report
        // is not retried.
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "SendTelInfo");
        params.put("userid", userid);
        params.put("imei", DataControl.getIMEI(context));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("osversion", Build.VERSION.RELEASE);
        params.put("versionName", getVersionName(context));
        params.put("versionCode", String.valueOf(getVersionCode(context)));
        DataControl.requestDataFromPost(context, AskUrl.getANDROIDrecord(), params, new DataResponse() {
            @Override
            public void onSucc(Object result) {
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * Sets the push alias to the member id and records in the JpushAlise preference whether it
     * was set (0 set, 6002 not set; other codes leave it as it was).
     */
    public static void JpushSetAlise(String userid, final Context context) {
        // The callback arrives later, and context stays referenced until then.
        JPushInterface.setAlias(context, userid, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                if (responseCode == 0) {
                    PreferencesProcess.prePutJpushAlise(context, true);
                } else if (responseCode == 6002) {
                    PreferencesProcess.prePutJpushAlise(context, false);
                }
            }
        });
    }

    /** The memory-cache key of an image: its URL at one target size. */
    public static String imgCacheName(String url, int width, int height) {
        // Hashing gives a fixed-length key free of URL characters. The same URL at two sizes gets
        // two entries. url must not be null.
        return MD5.getMD5(url) + "_" + width + "x" + height;
    }

    /**
     * The label of a stock state: 1 现货, 2 有货, 3 预订, 4 已下市, 5 缺货, 6 预约 (4-6 as the
     * product page's buy button reads them); any other state, such as 0 for none, gives "".
     */
    public static String Getstoredata(int state) {
        switch (state) {
            case 1:
                return "现货";
            case 2:
                return "有货";
            case 3:
                return "预订";
            case 4:
                return "已下市";
            case 5:
                return "缺货";
            case 6:
                return "预约";
            default:
                return "";
        }
    }

    /** The characters of str, one per element (e.g. a captcha's characters to draw). */
    public static String[] StrToArray(String str) {
        // null throws and "" gives an empty array. A character outside the BMP becomes two
        // elements, one per UTF-16 unit.
        String[] chars = new String[str.length()];
        for (int i = 0; i < str.length(); i++) {
            chars[i] = String.valueOf(str.charAt(i));
        }
        return chars;
    }

    /** Runs callback on the main thread after about ms milliseconds. */
    public static void AsyncWait(int ms, Callback.asyCallback callback) {
        new AsyncExE(callback).execute(ms);
    }
}
