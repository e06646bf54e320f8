/*
 * Holds a member's login state as a flag, a member id and a signature ticket, with getters and
 * setters.
 */
package ch999.app.UI.common.model;

public class CookieIsLogin {

    private Boolean isLogin=false;//是否登录
    private String ch999MemberID="";//会员Id
    private String ch999MemberUserName= "";//会员的用户名
    private String signTicket="";//会员签名

    //构造函数
    public CookieIsLogin(Boolean isLogin, String ch999MemberID, String signTicket) {
        // The constructor overwrites the field defaults, so passing null leaves null; because
        // isLogin is a boxed Boolean, unboxing getIsLogin() would then throw.
        this.isLogin = isLogin;
        this.ch999MemberID = ch999MemberID;
        this.signTicket = signTicket;
    }

    public Boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getCh999MemberID() {
        return ch999MemberID;
    }

    public void setCh999MemberID(String ch999MemberID) {
        this.ch999MemberID = ch999MemberID;
    }

    public String getSignTicket() {
        return signTicket;
    }

    public void setSignTicket(String signTicket) {
        this.signTicket = signTicket;
    }
}
