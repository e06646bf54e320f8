/*
 * Carries a cart list response: CartInfoData holds an int status, a list of DataEntity lines and
 * two free strings. Each line holds prices, ids, flags, no-reason-return texts, a checked flag and
 * three nested lists of Ch999serverEntity, ServerOptionEntity and GiftEntity. Every method only
 * reads or writes one field, so the only built-in behavior lies in the field defaults. Every type
 * implements Serializable, so the graph can be Java-serialized when its lists are serializable.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

public class CartInfoData implements Serializable {
    private int stats;
    private List<DataEntity> data;


    /**
     * Plain strings carried next to data; this class does not parse them.
     */
    private String likelist_str;
    private String tuijian_str;

    public String getLikelist_str() {
        return likelist_str;
    }

    public void setLikelist_str(String likelist_str) {
        this.likelist_str = likelist_str;
    }

    public String getTuijian_str() {
        return tuijian_str;
    }

    public void setTuijian_str(String tuijian_str) {
        this.tuijian_str = tuijian_str;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStats() {
        return stats;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One cart line. Getters return the line's own nested lists rather than copies, so edits
     * through a fetched list change this line.
     */
    public static class DataEntity implements Serializable {
        private int num;
        private double price;
        private int priceid;
        private List<Ch999serverEntity> ch999server;
        private int productid;
        private List<ServerOptionEntity> serverOption;
        private double memberPrice;
        private String productName;
        private boolean ismodifynum;
        /**
         * IsOnSale, NoReasonToReturn and the three NoReasonToReturn strings keep capitalised field
         * names, and their setters assign these same fields from lower-case parameters.
         */
        private boolean IsOnSale;
        private String imgurl;
        private int basket_id;
        private boolean ismobile;
        private boolean NoReasonToReturn;
        private String NoReasonToReturnIcon;
        private String NoReasonToReturnMSG;
        private String NoReasonToReturnUrl;
        private String stats;
        /**
         * Starts true, so a new line counts as checked until setIsChecked(false) runs or something
         * writes the field; of three new lines where one gets setIsChecked(false), counting
         * isChecked() gives 2.
         */
        private boolean isChecked = true;

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Declared after the isChecked accessors, but it belongs to the same line; it is null
         * until setGift runs.
         */
        private List<GiftEntity> gift;

        public List<GiftEntity> getGift() {
            return gift;
        }

        public void setGift(List<GiftEntity> gift) {
            this.gift = gift;
        }

        public boolean isNoReasonToReturn() {
            return NoReasonToReturn;
        }

        public void setNoReasonToReturn(boolean noReasonToReturn) {
            NoReasonToReturn = noReasonToReturn;
        }

        public String getNoReasonToReturnIcon() {
            return NoReasonToReturnIcon;
        }

        public void setNoReasonToReturnIcon(String noReasonToReturnIcon) {
            NoReasonToReturnIcon = noReasonToReturnIcon;
        }

        public String getNoReasonToReturnMSG() {
            return NoReasonToReturnMSG;
        }

        public void setNoReasonToReturnMSG(String noReasonToReturnMSG) {
            NoReasonToReturnMSG = noReasonToReturnMSG;
        }

        public String getNoReasonToReturnUrl() {
            return NoReasonToReturnUrl;
        }

        public void setNoReasonToReturnUrl(String noReasonToReturnUrl) {
            NoReasonToReturnUrl = noReasonToReturnUrl;
        }

        /**
         * ismodifynum() and isIsmodifynum() both return the same field, so either name gives the
         * same value.
         */
        public boolean ismodifynum() {
            return ismodifynum;
        }

        public boolean ismobile() {
            return ismobile;
        }

        public void setIsmobile(boolean ismobile) {
            this.ismobile = ismobile;
        }

        public boolean isOnSale() {
            return IsOnSale;
        }

        public void setIsOnSale(boolean onSale) {
            IsOnSale = onSale;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceid(int priceid) {
            this.priceid = priceid;
        }

        public void setCh999server(List<Ch999serverEntity> ch999server) {
            this.ch999server = ch999server;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public void setServerOption(List<ServerOptionEntity> serverOption) {
            this.serverOption = serverOption;
        }

        public void setMemberPrice(double memberPrice) {
            this.memberPrice = memberPrice;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setIsmodifynum(boolean ismodifynum) {
            this.ismodifynum = ismodifynum;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setBasket_id(int basket_id) {
            this.basket_id = basket_id;
        }

        public int getNum() {
            return num;
        }

        public double getPrice() {
            return price;
        }

        public int getPriceid() {
            return priceid;
        }

        public List<Ch999serverEntity> getCh999server() {
            return ch999server;
        }

        public int getProductid() {
            return productid;
        }

        public List<ServerOptionEntity> getServerOption() {
            return serverOption;
        }

        public double getMemberPrice() {
            return memberPrice;
        }

        public String getProductName() {
            return productName;
        }

        public boolean isIsmodifynum() {
            return ismodifynum;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getBasket_id() {
            return basket_id;
        }

        public void setStats(String stats) {
            this.stats = stats;
        }

        public String getStats() {
            return stats;
        }

        /**
         * It has the same fields as the class of the same name nested in CartData, but it is a
         * distinct type, so neither can be assigned or cast to the other.
         */
        public static class Ch999serverEntity implements Serializable {
            private int id;
            private double price;
            private String name;

            public void setId(int id) {
                this.id = id;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public double getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * One option for a line, with an int rank and a double memberprice (lower-case p, unlike
         * memberPrice on the line); nothing here sorts by rank or limits how many options have
         * isOrder set.
         */
        public static class ServerOptionEntity implements Serializable {
            private int id;
            private int rank;
            private double memberprice;
            private String value;
            /**
             * Explicitly false, the same as the boolean default; only setIsOrder changes it.
             */
            private boolean isOrder = false;

            public boolean isOrder() {
                return isOrder;
            }

            public void setIsOrder(boolean order) {
                isOrder = order;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public void setMemberprice(double memberprice) {
                this.memberprice = memberprice;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public int getId() {
                return id;
            }

            public int getRank() {
                return rank;
            }

            public double getMemberprice() {
                return memberprice;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Its two fields have no access modifier, so other classes in this package can read and
         * write them directly without going through the accessors.
         */
        public static class GiftEntity implements Serializable {
            String name;
            int ppriceid;

            public int getPpriceid() {
                return ppriceid;
            }

            public void setPpriceid(int ppriceid) {
                this.ppriceid = ppriceid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
