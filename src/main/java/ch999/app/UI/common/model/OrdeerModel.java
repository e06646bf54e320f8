package ch999.app.UI.common.model;

/**
 * One repair order entry; amounts and dates stay as server strings.
 */
public class OrdeerModel {
    // 1工单号
    String sub_number;
    // 2总金额
    String realcost;
    // 3修机费
    String sub_check;
    // 4日期
    String sub_date;
    // 5订单ID
    String orderid;
    // 6是否评价
    Boolean ispj;
    // 7是否保修
    Boolean isbx;
    // 8图片列表
    String[] imglist;
    
    // 维修产品，用于配件列表的标题（维修产品为空则不能查看配件列表）
    String products;
    // 维修产品图片
    String ImgUrl;
    // 维修配件列表
    String[] ppidlist;
    // 是否隐藏或显示详细信息
    private boolean isDisplay = false;
    
    

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String[] getPpidlist() {
        return ppidlist;
    }

    public void setPpidlist(String[] ppidlist) {
        this.ppidlist = ppidlist;
    }

    public String getSub_number() {
        return sub_number;
    }

    public void setSub_number(String sub_number) {
        this.sub_number = sub_number;
    }

    public String getRealcost() {
        return realcost;
    }

    public void setRealcost(String realcost) {
        this.realcost = realcost;
    }

    public String getSub_check() {
        return sub_check;
    }

    public void setSub_check(String sub_check) {
        this.sub_check = sub_check;
    }

    public String getSub_date() {
        return sub_date;
    }

    public void setSub_date(String sub_date) {
        this.sub_date = sub_date;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public Boolean getIspj() {
        return ispj;
    }

    public void setIspj(Boolean ispj) {
        this.ispj = ispj;
    }

    public Boolean getIsbx() {
        return isbx;
    }

    public void setIsbx(Boolean isbx) {
        this.isbx = isbx;
    }

    public String[] getImglist() {
        return imglist;
    }

    public void setImglist(String[] imglist) {
        this.imglist = imglist;
    }

    /**
     * Both arrays are stored by reference, so later changes to them show through the getters.
     */
    public OrdeerModel(String sub_number, String realcost, String sub_check,
            String sub_date, String orderid, Boolean ispj, Boolean isbx,
            String[] imglist, String products, String ImgUrl, String[] ppidlist) {
        super();
        this.sub_number = sub_number;
        this.realcost = realcost;
        this.sub_check = sub_check;
        this.sub_date = sub_date;
        this.orderid = orderid;
        this.ispj = ispj;
        this.isbx = isbx;
        this.imglist = imglist;
        this.products = products;
        this.ImgUrl = ImgUrl;
        this.ppidlist = ppidlist;
    }

   
    
}
