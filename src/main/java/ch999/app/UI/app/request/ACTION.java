/*
 * Defines integer codes as static final constants, plus one page size. Because they are
 * compile-time constants, the compiler copies their values into the classes that use them, so
 * changing a value here only takes effect in code that is recompiled.
 */
package ch999.app.UI.app.request;

public class ACTION {
    /**
     * These two share the values 10002 and 10003 with STUDENT and DAOHUO. A == comparison cannot
     * tell them apart, and a switch that uses both groups as case labels will not compile.
     */
    public final static int VOICE_INVALID_FILE = 10002;
    public final static int VOICE_INVALID_SO_SHOT = 10003;

    /**
     * From NEARBY to REMARK each code steps up by one from 10001 to 10052, so no two names in this
     * block share a value.
     */
    public final static int NEARBY = 10001;
    public final static int STUDENT = 10002;
    public final static int DAOHUO = 10003;
    public final static int SHOP = 10004;
    public final static int ZTD = 10005;
    public final static int SET_ADDR = 10006;
    public final static int SET_CODE = 10007;
    public final static int JIAN = 10008;
    public final static int ADD = 10009;
    public final static int NULL = 10010;
    public final static int GAODE = 10011;
    public final static int TENGXUN = 10012;
    public final static int EDIT_ORDER = 10013;
    public final static int JIESUAN = 10014;
    public final static int CH999SERVICE = 10015;
    public final static int CLEAR = 10016;
    public final static int LOGIN = 10017;
    public final static int CENTER = 10018;
    public final static int SET_DELIVERY = 10019;
    public final static int SET_ZTD = 10020;
    public final static int DETAIL = 10021;
    public final static int CHAT = 10022;
    public final static int CONTROLL_FLOAT_ICON = 10023;
    public final static int ADD_PJ = 10024;
    public final static int NOT_SAFE = 10025;
    public final static int CH999SERVICE_ADD = 10026;
    public final static int JCHAT_CLOSE = 10027;
    public final static int REFRESH = 10028;
    public final static int BOTTOM = 10029;
    public final static int GPS = 10030;
    public final static int SHOP_CHAI = 10031;
    public final static int EXP_CHAI = 10032;
    public final static int NEED_REFESH = 10033;
    public final static int UPDATE_CAR_NUM = 10034;
    public final static int SIDEBAR = 10035;
    public final static int CHECK_GIFT = 10036;
    public final static int INPUT = 10037;
    public final static int SEND_COMMENT = 10038;
    public final static int WXSEESION = 10039;
    public final static int TIMELINE = 10040;
    public final static int SHARE_SUCC = 10041;
    public final static int SHARE_FAIL = 10042;
    public final static int ALL_SHOP = 10043;
    public final static int NEAR_SHOP = 10044;
    public final static int JISHI_CHAT = 10045;
    public final static int FQ_ADDCART = 10046;
    public final static int MY_SELL = 10047;
    public final static int I_WANT = 10048;
    public final static int MY_BUY = 10049;
    public final static int MY_SEND = 10050;
    public final static int MY_TUIKUAN = 10051;
    public final static int REMARK = 10052;

    /**
     * 10147 lies outside the 10001 to 10052 run, so it collides with no code above.
     */
    public final static int REFRESH_STORE = 10147;
    /**
     * PAGESIZE is an item count, 15 per page, not an action code; its value is far below the 10001
     * range, so it cannot be mistaken for one.
     */
    public final static int PAGESIZE = 15;
}
