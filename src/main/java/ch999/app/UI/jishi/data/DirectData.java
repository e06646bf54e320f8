/*
 * Carries one conversation summary for the pair userid and chatUserid: both profile images, the
 * dialog key, a product id, the last message with its type, an unread count and three time values
 * kept as strings. The class has only getters and setters; no time string is parsed and no count
 * is computed here.
 */
package ch999.app.UI.jishi.data;

import java.io.Serializable;

/**
 * Serializable so instances can go through Java serialization, and every field is a primitive or a
 * String. No serialVersionUID is declared, so the runtime derives one from the class shape, and
 * changing fields or methods can change it and stop earlier serialized forms from being read.
 */
public class DirectData implements Serializable{
    private int id;
    private int userid;
    private String userHeaderPic;
    private int productid;
    private String dialogKey;
    private int chatUserid;

    private String chatHeaderPic;
    private String addtime;//增加时间
    private boolean isdelete; //是否删除
    private boolean isshield;//是否屏蔽
    private String messeage;    //最后一条消息
    private int unreadCount;    // 未读 数量
    private String chatNikeName;//chatUserid 昵称
    private int messeageType;//消息类型
    private String lasttime;
    private String SystemTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUserHeaderPic() {
        return userHeaderPic;
    }

    public void setUserHeaderPic(String userHeaderPic) {
        this.userHeaderPic = userHeaderPic;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getDialogKey() {
        return dialogKey;
    }

    public void setDialogKey(String dialogKey) {
        this.dialogKey = dialogKey;
    }

    public int getChatUserid() {
        return chatUserid;
    }

    public void setChatUserid(int chatUserid) {
        this.chatUserid = chatUserid;
    }

    public String getChatHeaderPic() {
        return chatHeaderPic;
    }

    public void setChatHeaderPic(String chatHeaderPic) {
        this.chatHeaderPic = chatHeaderPic;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Boolean getters are named as is plus the field name, giving isIsdelete here and isIsshield
     * below.
     */
    public boolean isIsdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public boolean isIsshield() {
        return isshield;
    }

    public void setIsshield(boolean isshield) {
        this.isshield = isshield;
    }

    public String getMesseage() {
        return messeage;
    }

    public void setMesseage(String messeage) {
        this.messeage = messeage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getChatNikeName() {
        return chatNikeName;
    }

    public void setChatNikeName(String chatNikeName) {
        this.chatNikeName = chatNikeName;
    }

    public int getMesseageType() {
        return messeageType;
    }

    public void setMesseageType(int messeageType) {
        this.messeageType = messeageType;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getSystemTime() {
        return SystemTime;
    }

    /**
     * The parameter differs from the field only in letter case, so the bare assignment reaches the
     * field SystemTime without this.
     */
    public void setSystemTime(String systemTime) {
        SystemTime = systemTime;
    }
}
