/*
 * Serializable holder whose values come in only through setters or reflection and go out through
 * getters. It does no parsing or validation of its own.
 */
package ch999.app.UI.jishi.data;

import java.io.Serializable;

/**
 * 微信登录数据
 */
public class weixininforData implements Serializable{

    private String unionid;

    private String headImg;

    private String openid;

    private String nickName;

    /**
     * Kept as raw text; nothing here parses or checks it as a date.
     */
    private String dtime;

    /**
     * The numeric fields default to 0, and the string fields above default to null, until they are
     * set.
     */
    private int kinds;
    private int userid;
    /**
     * Field-based mappers use the upper-case name TYPE as the key, and the accessors follow it as
     * getTYPE and setTYPE.
     */
    private int TYPE;

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public void setKinds(int kinds) {
        this.kinds = kinds;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDtime() {
        return dtime;
    }

    public int getKinds() {
        return kinds;
    }

    public int getUserid() {
        return userid;
    }

    public int getTYPE() {
        return TYPE;
    }
}
