package ch999.app.UI.common.model;

/**
 * 我的优惠券信息模块
 * 
 */
public class Mycoupon_couponModel {
    private String result;// 商品内容

    private String starttime;// 开始时间

    private String endtime;// 结束时间
    private String ma;// 编号

    private String total;
    private String totalremark;

    /**
     * When false, productImg, gname and ppid come from getStringOrNull and may be null.
     */
    boolean isProduct;
    private String productImg;
    private String gname;
    private String ppid;
    private String range;
    private String LimitPrice;
    /**
     * Has only a getter; it is set through the constructor.
     */
    private boolean ispass;
    
    
    public boolean ispass() {
        return ispass;
    }


    public String getLimitPrice() {
        return LimitPrice;
    }

    public void setLimitPrice(String LimitPrice) {
        this.LimitPrice = LimitPrice;
    }

    public String getPpid() {
        return ppid;
    }

    public String getGname() {
        return gname;
    }

    public String getProductImg() {
        return productImg;
    }

    public boolean isProduct() {
        return isProduct;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getMa() {
        return ma;
    }

    public void setMa(String ma) {
        this.ma = ma;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalremark() {
        return totalremark;
    }

    public void setTotalremark(String totalremark) {
        this.totalremark = totalremark;
    }

    /**
     * The arguments are positional and the order differs from the field assignments below, so
     * match the argument order when calling.
     */
    public Mycoupon_couponModel(String result, String starttime,
            String endtime, String ma, String total, String totalremark,
            boolean isProduct, String productImg, String gname, String ppid,String range,String LimitPrice,boolean ispass) {
        this.result = result;
        this.starttime = starttime;
        this.endtime = endtime;
        this.ma = ma;
        this.total = total;
        this.totalremark = totalremark;

        this.isProduct = isProduct;
        this.productImg = productImg;
        this.gname = gname;
        this.ppid = ppid;
        this.range=range;
        this.ispass=ispass;
        this.LimitPrice=LimitPrice;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

   
}
