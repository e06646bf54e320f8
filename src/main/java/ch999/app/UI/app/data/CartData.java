/*
 * Carries one cart response as a tree of plain objects: CartData holds an int status, a flag, a
 * time string and one DataEntity. DataEntity holds account figures, an AddressinfoEntity, a
 * JfInfoEntity, a PaytypeEntity and a list of CartinfoEntity lines, and each line has its own list
 * of Ch999serverEntity. Every method only reads or writes one field, so values come in whole and
 * leave unchanged. Getters hand back the stored references, so a nested object or list fetched
 * from one getter is the same object its parent keeps. Every type in the tree implements
 * Serializable, so the graph can go through Java serialization when its list instances are
 * serializable too.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

public class CartData implements Serializable {
    /**
     * Top-level status kept as an int, while CartinfoEntity.stats is a String, so comparing a line
     * status with this one needs a conversion first.
     */
    private int stats;
    /**
     * Null until setData is called or the field is filled, so any chain of calls that starts at
     * getData() has to handle a null first link.
     */
    private DataEntity data;
    /**
     * Read through is100m() and written through setIs100m; it stays false, the boolean default,
     * until set.
     */
    private boolean is100m;
    /**
     * Kept as raw text; no parsing or format check happens in this class.
     */
    private String shoptime;

    public boolean is100m() {
        return is100m;
    }

    public void setIs100m(boolean is100m) {
        this.is100m = is100m;
    }

    public String getShoptime() {
        return shoptime;
    }

    public void setShoptime(String shoptime) {
        this.shoptime = shoptime;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStats() {
        return stats;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Account part of the response: two double amounts, two identity strings, an int code and four
     * references that each start null until their setter runs.
     */
    public static class DataEntity implements Serializable {
        /**
         * balance and jiujibi are binary doubles, so decimal amounts are approximate; for example,
         * adding 0.1 and 0.2 gives 0.30000000000000004, not 0.3.
         */
        private double balance;
        private double jiujibi;
        private String usermobile;
        private String name;
        /**
         * The field name starts with a capital K; getKyCode and setKyCode are its only accessors.
         */
        private int KyCode;
        private AddressinfoEntity addressinfo;
        private JfInfoEntity jfInfo;
        private PaytypeEntity paytype;
        /**
         * Null until set, and a null list differs from an empty one, so code that loops over cart
         * lines has to handle both states.
         */
        private List<CartinfoEntity> cartinfo;

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getJiujibi() {
            return jiujibi;
        }

        public void setJiujibi(double jiujibi) {
            this.jiujibi = jiujibi;
        }

        public String getUsermobile() {
            return usermobile;
        }

        public void setUsermobile(String usermobile) {
            this.usermobile = usermobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getKyCode() {
            return KyCode;
        }

        public void setKyCode(int KyCode) {
            this.KyCode = KyCode;
        }

        public void setAddressinfo(AddressinfoEntity addressinfo) {
            this.addressinfo = addressinfo;
        }

        public void setJfInfo(JfInfoEntity jfInfo) {
            this.jfInfo = jfInfo;
        }

        public void setPaytype(PaytypeEntity paytype) {
            this.paytype = paytype;
        }

        /**
         * Stores the caller's list itself rather than a copy, so later changes the caller makes to
         * that list show up through getCartinfo.
         */
        public void setCartinfo(List<CartinfoEntity> cartinfo) {
            this.cartinfo = cartinfo;
        }

        public AddressinfoEntity getAddressinfo() {
            return addressinfo;
        }

        public JfInfoEntity getJfInfo() {
            return jfInfo;
        }

        public PaytypeEntity getPaytype() {
            return paytype;
        }

        public List<CartinfoEntity> getCartinfo() {
            return cartinfo;
        }

        /**
         * One address record: id and cityid are ints, the rest are strings, and the receiver field
         * is spelled reciver in both the field and its accessors.
         */
        public static class AddressinfoEntity implements Serializable {
            private int id;
            private String address;
            private String reciver;
            private String mobile;
            private int cityid;

            public void setId(int id) {
                this.id = id;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setReciver(String reciver) {
                this.reciver = reciver;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setCityid(int cityid) {
                this.cityid = cityid;
            }

            public int getId() {
                return id;
            }

            public String getAddress() {
                return address;
            }

            public String getReciver() {
                return reciver;
            }

            public String getMobile() {
                return mobile;
            }

            public int getCityid() {
                return cityid;
            }
        }

        /**
         * Three independent int totals; nothing here keeps any ordering or sum relation between
         * them, and each starts at 0.
         */
        public static class JfInfoEntity implements Serializable {
            private int jfyhtotal;
            private int jftotal;
            private int kyjftotal;

            public void setJfyhtotal(int jfyhtotal) {
                this.jfyhtotal = jfyhtotal;
            }

            public void setJftotal(int jftotal) {
                this.jftotal = jftotal;
            }

            public void setKyjftotal(int kyjftotal) {
                this.kyjftotal = kyjftotal;
            }

            public int getJfyhtotal() {
                return jfyhtotal;
            }

            public int getJftotal() {
                return jftotal;
            }

            public int getKyjftotal() {
                return kyjftotal;
            }
        }

        /**
         * Every field here, the ids and fee included, is a String, so any numeric use needs
         * parsing, and a null or non-numeric fee is kept exactly as given.
         */
        public static class PaytypeEntity implements Serializable {
            private String pay;
            private String delivery;
            private String deliveryDsc;
            private String payid;
            private String deliveryid;
            private String fee;
            private String shopid;
            private String area;
            private String zitiid;

            public void setDeliveryDsc(String deliveryDsc) {
                this.deliveryDsc = deliveryDsc;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public void setShopid(String shopid) {
                this.shopid = shopid;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setZitiid(String zitiid) {
                this.zitiid = zitiid;
            }

            public void setPay(String pay) {
                this.pay = pay;
            }

            public void setDeliveryid(String deliveryid) {
                this.deliveryid = deliveryid;
            }

            public void setPayid(String payid) {
                this.payid = payid;
            }

            public void setDelivery(String delivery) {
                this.delivery = delivery;
            }

            public String getDeliveryDsc() {
                return deliveryDsc;
            }

            public String getFee() {
                return fee;
            }

            public String getShopid() {
                return shopid;
            }

            public String getArea() {
                return area;
            }

            public String getZitiid() {
                return zitiid;
            }

            public String getPay() {
                return pay;
            }

            public String getDeliveryid() {
                return deliveryid;
            }

            public String getPayid() {
                return payid;
            }

            public String getDelivery() {
                return delivery;
            }
        }

        /**
         * One cart line: an int quantity num, two double prices, int ids, display strings, a
         * modifiability flag, a status string and its own list of Ch999serverEntity.
         */
        public static class CartinfoEntity implements Serializable {
            private int num;
            private double price;
            private int priceid;
            /**
             * The field is named cidFamily, but its accessors are getCidfamilys and setCidfamilys;
             * code that works on fields by name sees cidFamily, and code that goes through the
             * accessors uses the other spelling.
             */
            private String cidFamily;
            private List<Ch999serverEntity> ch999server;
            private int productid;
            private double memberPrice;
            private String productName;
            /**
             * Defaults to false and is read through isIsmodifynum.
             */
            private boolean ismodifynum;
            private String imgurl;
            /**
             * An int id kept apart from productid and priceid; nothing in this class ties the
             * three together.
             */
            private int basket_id;
            /**
             * Per-line status text, unlike the int stats on CartData.
             */
            private String stats;

            public String getCidfamilys() {
                return cidFamily;
            }

            public void setCidfamilys(String cidfamilys) {
                this.cidFamily = cidfamilys;
            }

            public String getStats() {
                return stats;
            }

            public void setStats(String stats) {
                this.stats = stats;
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

            /**
             * Returns the stored list reference, or null if setCh999server was never called.
             */
            public List<Ch999serverEntity> getCh999server() {
                return ch999server;
            }

            public int getProductid() {
                return productid;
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

            /**
             * An id, price and name attached to one cart line. It is a different class from
             * CartInfoData.DataEntity.Ch999serverEntity even though the fields match, so moving
             * data between the two means copying each field.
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
        }
    }
}
