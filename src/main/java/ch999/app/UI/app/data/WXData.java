/*
 * Read-only holder that Gson fills from a WeChat user-info answer, matching each field to the JSON
 * key of the same name; sex is an int and reads 0 when absent.
 */
package ch999.app.UI.app.data;

/**
 * A WeChat user's profile (sns/userinfo).
 */
public class WXData {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private int sex;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }
}
