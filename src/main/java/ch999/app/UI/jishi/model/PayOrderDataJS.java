/*
 * Bundles six payment values for one order, all supplied together through the single constructor,
 * and renders them as text in toString. With no no-argument constructor every instance needs all
 * six values up front; setters can then replace any one.
 */
package ch999.app.UI.jishi.model;

import java.io.Serializable;

public class PayOrderDataJS implements Serializable {

    private int paytype;
    /**
     * Held as a String, unlike the int SubId of OrderInfo, and stored and printed exactly as
     * given, null included.
     */
    private String sub_id;
    private double sellm;
    private double yanjiM;
    private double youfm;
    private double price;

    public PayOrderDataJS(int paytype, String sub_id, double sellm, double yanjiM, double youfm, double price) {
        this.paytype = paytype;
        this.sub_id = sub_id;
        this.sellm = sellm;
        this.yanjiM = yanjiM;
        this.youfm = youfm;
        this.price = price;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public double getSellm() {
        return sellm;
    }

    public void setSellm(double sellm) {
        this.sellm = sellm;
    }

    public double getYanjiM() {
        return yanjiM;
    }

    public void setYanjiM(double yanjiM) {
        this.yanjiM = yanjiM;
    }

    public double getYoufm() {
        return youfm;
    }

    public void setYoufm(double youfm) {
        this.youfm = youfm;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Example: new PayOrderDataJS(2, "88", 100, 0, 10, 110) gives PayOrderDataJS{paytype=2,
     * sub_id='88', sellm=100.0, yanjiM=0.0, youfm=10.0, price=110.0}; doubles print with a decimal
     * point and sub_id is quoted.
     */
    @Override
    public String toString() {
        return "PayOrderDataJS{" +
                "paytype=" + paytype +
                ", sub_id='" + sub_id + '\'' +
                ", sellm=" + sellm +
                ", yanjiM=" + yanjiM +
                ", youfm=" + youfm +
                ", price=" + price +
                '}';
    }
}
