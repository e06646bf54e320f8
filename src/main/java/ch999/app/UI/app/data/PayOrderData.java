/*
 * Holds the data for one order on the payment page as a tree of plain value holders. The top-level
 * object holds one order summary, one contact, one logistics block, a flag, a list of log entries
 * and a list of product lines. Each product line carries its own nested list. Every member is a
 * field with a bare getter and setter, so nothing is computed or checked here. Setters store the
 * given reference and getters return it unchanged, so lists are shared rather than copied. Until a
 * setter runs, object and list fields read as null, numbers as 0 and flags as false.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 订单支付页面Data
 */

public class PayOrderData implements Serializable {

    /**
     * The outer class and all five nested classes implement Serializable but declare no
     * serialVersionUID, so Java derives one from each class's shape. Adding, removing or retyping
     * a field in any of them changes that ID, and copies serialized earlier then fail to load.
     */
    private OrderInfoEntity orderInfo;
    private LinkmanEntity linkman;
    /**
     * The field is spelled with a capital L while its accessors are getLogistics and setLogistics,
     * so anything that reads fields by name through reflection sees "Logistics".
     */
    private LogisticsEntity Logistics;
    private boolean iscrowd;
    /**
     * Serializing the whole object works only if the List instances stored in Logs and
     * productInventory are themselves serializable; the declared type List does not guarantee
     * that.
     */
    private List<LogsEntity> Logs;
    private List<ProductInventoryEntity> productInventory;

    public OrderInfoEntity getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoEntity orderInfo) {
        this.orderInfo = orderInfo;
    }

    public LinkmanEntity getLinkman() {
        return linkman;
    }

    public void setLinkman(LinkmanEntity linkman) {
        this.linkman = linkman;
    }

    public LogisticsEntity getLogistics() {
        return Logistics;
    }

    public void setLogistics(LogisticsEntity Logistics) {
        this.Logistics = Logistics;
    }

    public boolean isIscrowd() {
        return iscrowd;
    }

    public void setIscrowd(boolean iscrowd) {
        this.iscrowd = iscrowd;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so callers must check for null
     * before iterating, and any edit to the result changes this object.
     */
    public List<LogsEntity> getLogs() {
        return Logs;
    }

    public void setLogs(List<LogsEntity> Logs) {
        this.Logs = Logs;
    }

    public List<ProductInventoryEntity> getProductInventory() {
        return productInventory;
    }

    public void setProductInventory(List<ProductInventoryEntity> productInventory) {
        this.productInventory = productInventory;
    }

    /**
     * Holds order-level amounts as doubles, a status code with a separate text form, the order
     * number, the order date as text and four flags. Nothing ties allPrice, havePrice, fee and
     * reduce to one another; each keeps whatever value was last set.
     */
    public static class OrderInfoEntity implements Serializable {

        private double allPrice;
        private double havePrice;
        private double fee;
        private double reduce;
        /**
         * sub_check and sub_check_cn are set independently, so nothing keeps the text in step with
         * the code; when changing one, set both.
         */
        private int sub_check;
        private String sub_check_cn;
        private boolean ispj;
        private boolean isbx;
        private boolean isqx;
        /**
         * sub_number is an int, so it cannot hold a value above 2147483647. sub_date is kept as
         * raw text and is not parsed here.
         */
        private int sub_number;
        private String sub_date;
        private boolean iszf;

        public int getSub_number() {
            return sub_number;
        }

        public void setSub_number(int sub_number) {
            this.sub_number = sub_number;
        }

        public String getSub_date() {
            return sub_date;
        }

        public void setSub_date(String sub_date) {
            this.sub_date = sub_date;
        }

        public double getAllPrice() {
            return allPrice;
        }

        public void setAllPrice(double allPrice) {
            this.allPrice = allPrice;
        }

        public double getHavePrice() {
            return havePrice;
        }

        public void setHavePrice(double havePrice) {
            this.havePrice = havePrice;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public double getReduce() {
            return reduce;
        }

        public void setReduce(double reduce) {
            this.reduce = reduce;
        }

        public int getSub_check() {
            return sub_check;
        }

        public void setSub_check(int sub_check) {
            this.sub_check = sub_check;
        }

        public String getSub_check_cn() {
            return sub_check_cn;
        }

        public void setSub_check_cn(String sub_check_cn) {
            this.sub_check_cn = sub_check_cn;
        }

        public boolean isIspj() {
            return ispj;
        }

        public void setIspj(boolean ispj) {
            this.ispj = ispj;
        }

        public boolean isIsbx() {
            return isbx;
        }

        public void setIsbx(boolean isbx) {
            this.isbx = isbx;
        }

        public boolean isIsqx() {
            return isqx;
        }

        public void setIsqx(boolean isqx) {
            this.isqx = isqx;
        }

        public boolean isIszf() {
            return iszf;
        }

        public void setIszf(boolean iszf) {
            this.iszf = iszf;
        }
    }

    /**
     * Three text fields, stored and returned exactly as given, each null until set.
     */
    public static class LinkmanEntity implements Serializable {

        private String sub_to;
        private String sub_adds;
        private String sub_mobile;

        public String getSub_to() {
            return sub_to;
        }

        public void setSub_to(String sub_to) {
            this.sub_to = sub_to;
        }

        public String getSub_adds() {
            return sub_adds;
        }

        public void setSub_adds(String sub_adds) {
            this.sub_adds = sub_adds;
        }

        public String getSub_mobile() {
            return sub_mobile;
        }

        public void setSub_mobile(String sub_mobile) {
            this.sub_mobile = sub_mobile;
        }
    }

    /**
     * kuaidiList is a single String, not a list, and this class never splits or parses it; price
     * defaults to 0.0 until set.
     */
    public static class LogisticsEntity implements Serializable {

        private String sub_pay;
        private double price;
        private String sub_send;
        private String kuaidi;
        private String kuaidiList;

        public String getSub_pay() {
            return sub_pay;
        }

        public void setSub_pay(String sub_pay) {
            this.sub_pay = sub_pay;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getSub_send() {
            return sub_send;
        }

        public void setSub_send(String sub_send) {
            this.sub_send = sub_send;
        }

        public String getKuaidi() {
            return kuaidi;
        }

        public void setKuaidi(String kuaidi) {
            this.kuaidi = kuaidi;
        }

        public String getKuaidiList() {
            return kuaidiList;
        }

        public void setKuaidiList(String kuaidiList) {
            this.kuaidiList = kuaidiList;
        }
    }

    /**
     * Each entry is three text fields. Because dtime is kept as text, entries can only be ordered
     * by time after parsing it, since plain string comparison follows characters, not time.
     */
    public static class LogsEntity implements Serializable {

        private String comment;
        private String dtime;
        private String inuser;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDtime() {
            return dtime;
        }

        public void setDtime(String dtime) {
            this.dtime = dtime;
        }

        public String getInuser() {
            return inuser;
        }

        public void setInuser(String inuser) {
            this.inuser = inuser;
        }
    }

    /**
     * One product line: an int id, display text, price and reduce as independent doubles, a count,
     * and a nested list of ZenpingEntity. No line total or discounted price is derived here.
     */
    public static class ProductInventoryEntity implements Serializable {

        private int ppriceid;
        private String product_name;
        private String product_color;
        private String product_img;
        private double price;
        private double reduce;
        private int basket_count;
        /**
         * Null until set; the getter hands back the very list instance passed to the setter.
         */
        private List<ZenpingEntity> zenping;

        public int getPpriceid() {
            return ppriceid;
        }

        public void setPpriceid(int ppriceid) {
            this.ppriceid = ppriceid;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_color() {
            return product_color;
        }

        public void setProduct_color(String product_color) {
            this.product_color = product_color;
        }

        public String getProduct_img() {
            return product_img;
        }

        public void setProduct_img(String product_img) {
            this.product_img = product_img;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getReduce() {
            return reduce;
        }

        public void setReduce(double reduce) {
            this.reduce = reduce;
        }

        public int getBasket_count() {
            return basket_count;
        }

        public void setBasket_count(int basket_count) {
            this.basket_count = basket_count;
        }

        public List<ZenpingEntity> getZenping() {
            return zenping;
        }

        public void setZenping(List<ZenpingEntity> zenping) {
            this.zenping = zenping;
        }

        /**
         * A static nested class, so each entry keeps no link to the product line that holds it and
         * is reached only through that line's zenping list. It repeats several field names of
         * ProductInventoryEntity but is a separate type, so none of its values come from the
         * enclosing line.
         */
        public static class ZenpingEntity implements Serializable {

            private int ppriceid;
            private String type;
            private String product_img;
            private int basket_count;
            private String product_name;
            private double price;

            public int getPpriceid() {
                return ppriceid;
            }

            public void setPpriceid(int ppriceid) {
                this.ppriceid = ppriceid;
            }

            public String getProduct_img() {
                return product_img;
            }

            public void setProduct_img(String product_img) {
                this.product_img = product_img;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public int getBasket_count() {
                return basket_count;
            }

            public void setBasket_count(int basket_count) {
                this.basket_count = basket_count;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
