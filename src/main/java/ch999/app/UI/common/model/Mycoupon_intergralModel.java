package ch999.app.UI.common.model;

/**
 * One points log entry; every value is kept as the server's string, including the flag and the
 * amount.
 */
public class Mycoupon_intergralModel {
    // 单据号
    String sub_number;
    // 日期
    String jifendate;
    // 备注
    String comment;
    // 是否消费积分
    String isinput;
    // 使用积分
    String points;
    
    public String getSub_number() {
        return sub_number;
    }
    public void setSub_number(String sub_number) {
        this.sub_number = sub_number;
    }
    public String getJifendate() {
        return jifendate;
    }
    public void setJifendate(String jifendate) {
        this.jifendate = jifendate;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getIsinput() {
        return isinput;
    }
    public void setIsinput(String isinput) {
        this.isinput = isinput;
    }
    public String getPoints() {
        return points;
    }
    public void setPoints(String points) {
        this.points = points;
    }
    public Mycoupon_intergralModel(String sub_number, String jifendate,
            String comment, String isinput, String points) {
        super();
        this.sub_number = sub_number;
        this.jifendate = jifendate;
        this.comment = comment;
        this.isinput = isinput;
        this.points = points;
    }


}
