/*
 * Holds one review entry as plain fields with getters and setters: text values, a list of image
 * strings and several integer counters. Nothing is computed or validated; unset text or list reads
 * as null and unset counters read as 0.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 评论Data
 */

public class ReviewData implements Serializable{
    /**
     * Serializable with no serialVersionUID, so changing the set of fields changes the derived ID
     * and older serialized copies stop loading.
     */
    private String exp;
    private String stval;
    private String subarea;
    private String face;
    private int expid;
    private String subdate;
    /**
     * Stored by reference: setImgStr keeps the caller's list and getImgStr returns that same list,
     * so edits on either side show on the other.
     */
    private List<String> imgStr;
    private int stars;
    private String writetime;
    private String buyinfo;
    private String author;
    /**
     * allcount, replyCount, youyong, goodcount and piccount are independent ints. No sum or ratio
     * among them is kept, so setting one leaves the others unchanged.
     */
    private int allcount;
    private int replyCount;
    private int youyong;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getYouyong() {
        return youyong;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setYouyong(int youyong) {
        this.youyong = youyong;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Declared after several methods, but these are ordinary instance fields like those above;
     * declaration order does not affect their defaults or their accessors.
     */
    private int goodcount;
    private int piccount;

    public void setSubdate(String subdate) {
        this.subdate = subdate;
    }

    public void setStval(String stval) {
        this.stval = stval;
    }

    public void setSubarea(String subarea) {
        this.subarea = subarea;
    }

    public String getSubdate() {
        return subdate;
    }

    public String getStval() {
        return stval;
    }


    public String getSubarea() {
        return subarea;
    }
    public void setExpid(int expid) {
        this.expid = expid;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }


    public void setWritetime(String writetime) {
        this.writetime = writetime;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setBuyinfo(String buyinfo) {
        this.buyinfo = buyinfo;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setImgStr(List<String> imgStr) {
        this.imgStr = imgStr;
    }

    public int getExpid() {
        return expid;
    }

    public int getStars() {
        return stars;
    }

    public String getWritetime() {
        return writetime;
    }

    public String getExp() {
        return exp;
    }

    public String getBuyinfo() {
        return buyinfo;
    }

    public String getAuthor() {
        return author;
    }

    public List<String> getImgStr() {
        return imgStr;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public int getGoodcount() {
        return goodcount;
    }

    public void setGoodcount(int goodcount) {
        this.goodcount = goodcount;
    }

    public int getPiccount() {
        return piccount;
    }

    public void setPiccount(int piccount) {
        this.piccount = piccount;
    }
}
