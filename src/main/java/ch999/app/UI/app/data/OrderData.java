/*
 * Models one order-detail answer that DataControl.OrderDetail binds with Gson: an outer holder
 * plus nested static types for the order, its basket lines, log entries, red-packet tips and
 * packets, pickup point, shop and group-buy button. Gson fills fields by their exact names, so
 * each field name is the JSON key it reads, and renaming one leaves it at its default. Almost
 * everything is read through getters only; LogsEntity's comment, DTime and inUser are the only
 * values that can be set after binding. Every nested type implements Serializable too, because
 * serialising the outer object walks into each of them.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * An order's detail: the order (sub), its products (basket), log, red-packet tips and packets,
 * pickup and shop addresses and group-buy button.
 */
public class OrderData implements Serializable {
    /**
     * A key missing from the answer leaves an object or list field null and a primitive field 0 or
     * false, so callers check sub, basket and the rest before use.
     */
    private SubEntity sub;
    private List<BasketEntity> basket;
    private List<LogsEntity> logs;
    private TipEntity tip;
    /**
     * Red packets point at basket lines through basketid, which is a String here but an int in
     * BasketEntity, so matching a packet to its line needs a conversion.
     */
    private List<RedpacketEntity> redpacket;
    private ZitiinfoEntity zitiinfo;
    private GroupBuyInfoEntity groupBuyInfo;
    private AreainfoEntity areainfo;

    public SubEntity getSub() {
        return sub;
    }

    public List<BasketEntity> getBasket() {
        return basket;
    }

    public List<LogsEntity> getLogs() {
        return logs;
    }

    public TipEntity getTip() {
        return tip;
    }

    public List<RedpacketEntity> getRedpacket() {
        return redpacket;
    }

    public ZitiinfoEntity getZitiinfo() {
        return zitiinfo;
    }

    public GroupBuyInfoEntity getGroupBuyInfo() {
        return groupBuyInfo;
    }

    public AreainfoEntity getAreainfo() {
        return areainfo;
    }

    /**
     * The order itself. delivery: 1 shop, 2 delivered, 3 pickup point, 4 courier.
     */
    public static class SubEntity implements Serializable {
        /**
         * The int fields read 0 when their key is absent. sub_check and subCheckName arrive as
         * separate keys, and nothing here keeps them in step.
         */
        private int sub_id;
        private String sub_date;
        private int jifeng;
        private String sub_to;
        private String sub_mobile;
        private String sub_adds;
        private String subpayName;
        private String deliveryName;
        private String subCheckName;
        private int sub_check;
        private int delivery;
        /**
         * Money values are doubles, so sums of them can carry binary rounding: 0.1 + 0.2 gives
         * 0.30000000000000004, not 0.3.
         */
        private double yingfuM;
        private double yifuM;
        private String ordermsg;
        private String expectedTime;
        private String reminder;
        private String threeUrl;
        private String shouhuoUrl;
        /**
         * The flags default to false when missing. Gson matches the field name, so the JSON keys
         * are isthree, isShowReminder, isShowShouhuo and isShowEvaluate, with the is prefix.
         */
        private boolean isthree;
        private boolean isShowReminder;
        private boolean isShowShouhuo;
        private boolean isShowEvaluate;

        public int getSub_id() {
            return sub_id;
        }

        public String getSub_date() {
            return sub_date;
        }

        public int getJifeng() {
            return jifeng;
        }

        public String getSub_to() {
            return sub_to;
        }

        public String getSub_mobile() {
            return sub_mobile;
        }

        public String getSub_adds() {
            return sub_adds;
        }

        public String getSubpayName() {
            return subpayName;
        }

        public String getDeliveryName() {
            return deliveryName;
        }

        public String getSubCheckName() {
            return subCheckName;
        }

        public int getSub_check() {
            return sub_check;
        }

        public int getDelivery() {
            return delivery;
        }

        public double getYingfuM() {
            return yingfuM;
        }

        public double getYifuM() {
            return yifuM;
        }

        public String getOrdermsg() {
            return ordermsg;
        }

        public String getExpectedTime() {
            return expectedTime;
        }

        public String getReminder() {
            return reminder;
        }

        public String getThreeUrl() {
            return threeUrl;
        }

        public String getShouhuoUrl() {
            return shouhuoUrl;
        }

        /**
         * The getter carries the field's own name, isthree. Gson reads the field directly and
         * never calls it.
         */
        public boolean isthree() {
            return isthree;
        }

        public boolean isShowReminder() {
            return isShowReminder;
        }

        public boolean isShowShouhuo() {
            return isShowShouhuo;
        }

        public boolean isShowEvaluate() {
            return isShowEvaluate;
        }
    }

    /**
     * One ordered product. price is the shown price, price1 the unit price used for the total.
     */
    public static class BasketEntity implements Serializable {
        /**
         * The ids are ints and read 0 when the answer leaves them out.
         */
        private int basketid;
        private int ppriceid;
        private int giftid;
        private String product_name;
        private String product_img;
        private int basket_count;
        /**
         * price is text and may hold display formatting, while price1 is the number. For example,
         * basket_count 2 with price1 1999.0 gives 2 × 1999.0 = 3998.0.
         */
        private String price;
        private double price1;
        private String peizhi;
        /**
         * Null when the answer has no service block for this line.
         */
        private SeverceEntity severce;

        public int getBasketid() {
            return basketid;
        }

        public int getPpriceid() {
            return ppriceid;
        }

        public int getGiftid() {
            return giftid;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_img() {
            return product_img;
        }

        public int getBasket_count() {
            return basket_count;
        }

        public String getPrice() {
            return price;
        }

        public double getPrice1() {
            return price1;
        }

        public String getPeizhi() {
            return peizhi;
        }

        public SeverceEntity getSeverce() {
            return severce;
        }
    }

    /**
     * The product's IMEI, accident-protection text and warranty (isbaoxiu stays null when absent).
     */
    public static class SeverceEntity implements Serializable {
        private String imei;
        private String yiwaibao;
        /**
         * The boxed Boolean keeps three states: null, true and false. Unboxing it into a boolean
         * while it is null throws NullPointerException.
         */
        private Boolean isbaoxiu;
        private String baoxiudate;

        public String getImei() {
            return imei;
        }

        public String getYiwaibao() {
            return yiwaibao;
        }

        public Boolean getIsbaoxiu() {
            return isbaoxiu;
        }

        public String getBaoxiudate() {
            return baoxiudate;
        }
    }

    /**
     * One log entry: text, time, who wrote it and a phone number found in it.
     */
    public static class LogsEntity implements Serializable {
        /**
         * The capital letters in DTime are part of the JSON key that Gson matches.
         */
        private String comment;
        private String DTime;
        private String inUser;
        private String phone;

        public String getComment() {
            return comment;
        }

        /**
         * These setters let a screen rewrite or build an entry after binding; phone has no setter.
         */
        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDTime() {
            return DTime;
        }

        public void setDTime(String DTime) {
            this.DTime = DTime;
        }

        public String getInUser() {
            return inUser;
        }

        public void setInUser(String inUser) {
            this.inUser = inUser;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * Notes shown on the red-packet pages.
     */
    public static class TipEntity implements Serializable {
        /**
         * Null when the answer has no tip list; an empty JSON array gives an empty list.
         */
        private List<String> redPacketTip;

        public List<String> getRedPacketTip() {
            return redPacketTip;
        }
    }

    /**
     * A red packet for a basket line: type 0 is a WeChat packet, 1 a card; isgrant 1 once claimed.
     */
    public static class RedpacketEntity implements Serializable {
        private String basketid;
        private int isgrant;
        /**
         * amount is an int, so a fractional value in the JSON makes Gson's binding fail instead of
         * rounding.
         */
        private int amount;
        /**
         * type and isgrant are plain ints that are stored as sent; no other values are rejected
         * here.
         */
        private int type;

        public String getBasketid() {
            return basketid;
        }

        public int getIsgrant() {
            return isgrant;
        }

        public int getAmount() {
            return amount;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The pickup point.
     */
    public static class ZitiinfoEntity implements Serializable {
        /**
         * Null when the order has no pickup point.
         */
        private String address;

        public String getAddress() {
            return address;
        }
    }

    /**
     * The shop.
     */
    public static class AreainfoEntity implements Serializable {
        /**
         * Null when the answer carries no shop block.
         */
        private String company_address;

        public String getCompany_address() {
            return company_address;
        }
    }

    /**
     * The group-buy button, shown when buttonName is set.
     */
    public static class GroupBuyInfoEntity implements Serializable {
        /**
         * Both fields are null when the answer leaves out the group-buy block.
         */
        private String buttonName;
        private String buttonLink;

        public String getButtonName() {
            return buttonName;
        }

        public String getButtonLink() {
            return buttonLink;
        }
    }
}
