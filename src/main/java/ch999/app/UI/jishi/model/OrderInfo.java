/*
 * Carries the details of one order as plain fields: buyer and seller identities, product, amounts,
 * integer codes, flags, and five nested value objects declared as static nested classes.
 * Everything is set and read through accessors with no checks or derived values, so unset numbers
 * read 0, flags false and references null. The outer class and every nested class implement
 * Serializable, so a whole OrderInfo, nested objects included, can be written and read with Java
 * serialization.
 */
package ch999.app.UI.jishi.model;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java computes one from the class structure, so adding,
 * removing or renaming a member makes earlier serialized copies fail to deserialize with
 * InvalidClassException.
 */
public class OrderInfo implements Serializable {

    private String BuyerAvatarUri;
    private int BuyerId;
    private String BuyerName;
    /**
     * DanbaoService, Yanji, Process, Shop and QuJianInfo are non-transient fields, so each nested
     * type must stay Serializable; otherwise writing an order that holds one throws
     * NotSerializableException.
     */
    private DanbaoServiceBean DanbaoService;
    /**
     * InTime, Countdown and RemindTime are plain Strings, so no time parsing or validation happens
     * here.
     */
    private String InTime;
    private String Name;
    /**
     * PayType, SubCheck and TradeType are plain ints with no range check, so any code value is
     * accepted and an unset one reads 0.
     */
    private int PayType;
    private String Countdown;
    private String BuyerAddress;
    /**
     * Postage and Price are doubles, so arithmetic on them carries binary rounding, for example
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double Postage;
    private double Price;
    private String Remark;
    private String DCAddress;
    private String ProductColor;
    private String ProductName;
    private int SellProductId;
    private String SellerAvatarUri;
    private int SellerId;
    private String SellerName;
    private String Tip;
    private int SubCheck;
    private String SubCheckRemark;
    private int TradeType;
    private YanjiBean Yanji;
    private ProcessBean Process;
    private ShopBean Shop;
    private boolean IsSupportQuJian;
    private boolean IsBuyerEvaluated;
    private boolean IsSellerEvaluated;
    private String RemindTime;
    /**
     * Serializing the order also serializes this list, which works only if the List implementation
     * stored here is itself serializable, as ArrayList is.
     */
    private List<String> PhotoUris;
    private QuJianInfoBean QuJianInfo;
    private int SubId;
    private boolean IsBuyer;
    private boolean istuiing;
    private boolean iszhongcai;

    /**
     * Reads IsBuyer; the bean-style names isBuyer and setBuyer drop the Is prefix that the field
     * keeps.
     */
    public boolean isBuyer() {
        return IsBuyer;
    }

    public void setBuyer(boolean buyer) {
        IsBuyer = buyer;
    }

    public String getCountdown() {
        return Countdown;
    }

    public void setCountdown(String countdown) {
        Countdown = countdown;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    /**
     * istuiing and iszhongcai each have two getters, istuiing() with isIstuiing() and iszhongcai()
     * with isIszhongcai(), which return the same field; only setIstuiing and setIszhongcai write
     * them.
     */
    public boolean istuiing() {
        return istuiing;
    }

    public boolean iszhongcai() {
        return iszhongcai;
    }

    /**
     * This and isIsSellerEvaluated both read IsSellerEvaluated, and setSellerEvaluated and
     * setIsSellerEvaluated both write it, so the two pairs always agree.
     */
    public boolean isSellerEvaluated() {
        return IsSellerEvaluated;
    }

    public void setSellerEvaluated(boolean sellerEvaluated) {
        IsSellerEvaluated = sellerEvaluated;
    }

    /**
     * Same pairing for IsBuyerEvaluated: isBuyerEvaluated and isIsBuyerEvaluated read it,
     * setBuyerEvaluated and setIsBuyerEvaluated write it.
     */
    public boolean isBuyerEvaluated() {
        return IsBuyerEvaluated;
    }

    public void setBuyerEvaluated(boolean buyerEvaluated) {
        IsBuyerEvaluated = buyerEvaluated;
    }

    public boolean isSupportQuJian() {
        return IsSupportQuJian;
    }

    public void setSupportQuJian(boolean supportQuJian) {
        IsSupportQuJian = supportQuJian;
    }


    public String getBuyerAvatarUri() {
        return BuyerAvatarUri;
    }

    public void setBuyerAvatarUri(String BuyerAvatarUri) {
        this.BuyerAvatarUri = BuyerAvatarUri;
    }

    public int getBuyerId() {
        return BuyerId;
    }

    public void setBuyerId(int BuyerId) {
        this.BuyerId = BuyerId;
    }

    public String getBuyerName() {
        return BuyerName;
    }

    public void setBuyerName(String BuyerName) {
        this.BuyerName = BuyerName;
    }

    /**
     * This and the other nested-object getters return null until their setter runs, so calling a
     * method on the result before then throws NullPointerException.
     */
    public DanbaoServiceBean getDanbaoService() {
        return DanbaoService;
    }

    public void setDanbaoService(DanbaoServiceBean DanbaoService) {
        this.DanbaoService = DanbaoService;
    }

    public String getInTime() {
        return InTime;
    }

    public void setInTime(String InTime) {
        this.InTime = InTime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int PayType) {
        this.PayType = PayType;
    }

    public double getPostage() {
        return Postage;
    }

    public void setPostage(double Postage) {
        this.Postage = Postage;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public String getProductColor() {
        return ProductColor;
    }

    public void setProductColor(String ProductColor) {
        this.ProductColor = ProductColor;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemindTime() {
        return RemindTime;
    }

    public void setRemindTime(String RemindTime) {
        this.RemindTime = RemindTime;
    }

    public int getSellProductId() {
        return SellProductId;
    }

    public void setSellProductId(int SellProductId) {
        this.SellProductId = SellProductId;
    }

    public String getSellerAvatarUri() {
        return SellerAvatarUri;
    }

    public void setSellerAvatarUri(String SellerAvatarUri) {
        this.SellerAvatarUri = SellerAvatarUri;
    }

    public int getSellerId() {
        return SellerId;
    }

    public void setSellerId(int SellerId) {
        this.SellerId = SellerId;
    }

    public String getSellerName() {
        return SellerName;
    }

    public void setSellerName(String SellerName) {
        this.SellerName = SellerName;
    }

    public int getSubCheck() {
        return SubCheck;
    }

    public void setSubCheck(int SubCheck) {
        this.SubCheck = SubCheck;
    }

    public String getSubCheckRemark() {
        return SubCheckRemark;
    }

    public void setSubCheckRemark(String SubCheckRemark) {
        this.SubCheckRemark = SubCheckRemark;
    }

    public int getSubId() {
        return SubId;
    }

    public void setSubId(int SubId) {
        this.SubId = SubId;
    }

    public int getTradeType() {
        return TradeType;
    }

    public void setTradeType(int TradeType) {
        this.TradeType = TradeType;
    }

    public YanjiBean getYanji() {
        return Yanji;
    }

    public void setYanji(YanjiBean Yanji) {
        this.Yanji = Yanji;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing it changes this order's
     * photo list.
     */
    public List<String> getPhotoUris() {
        return PhotoUris;
    }

    /**
     * Keeps a reference to the caller's list; later changes the caller makes to that list are seen
     * through this order.
     */
    public void setPhotoUris(List<String> PhotoUris) {
        this.PhotoUris = PhotoUris;
    }

    public ProcessBean getProcess() {
        return Process;
    }

    public void setProcess(ProcessBean Process) {
        this.Process = Process;
    }

    public String getDCAddress() {
        return DCAddress;
    }

    public void setDCAddress(String DCAddress) {
        this.DCAddress = DCAddress;
    }

    public ShopBean getShop() {
        return Shop;
    }

    public void setShop(ShopBean Shop) {
        this.Shop = Shop;
    }

    public String getBuyerAddress() {
        return BuyerAddress;
    }

    public void setBuyerAddress(String BuyerAddress) {
        this.BuyerAddress = BuyerAddress;
    }

    public boolean isIstuiing() {
        return istuiing;
    }

    public void setIstuiing(boolean istuiing) {
        this.istuiing = istuiing;
    }

    public boolean isIszhongcai() {
        return iszhongcai;
    }

    public void setIszhongcai(boolean iszhongcai) {
        this.iszhongcai = iszhongcai;
    }

    public boolean isIsSellerEvaluated() {
        return IsSellerEvaluated;
    }

    public void setIsSellerEvaluated(boolean IsSellerEvaluated) {
        this.IsSellerEvaluated = IsSellerEvaluated;
    }

    public boolean isIsBuyerEvaluated() {
        return IsBuyerEvaluated;
    }

    public void setIsBuyerEvaluated(boolean IsBuyerEvaluated) {
        this.IsBuyerEvaluated = IsBuyerEvaluated;
    }

    public QuJianInfoBean getQuJianInfo() {
        return QuJianInfo;

    }

    public void setQuJianInfo(QuJianInfoBean QuJianInfo) {
        this.QuJianInfo = QuJianInfo;
    }


    /**
     * Being static, this and the other nested classes can be created without an OrderInfo instance
     * and hold no hidden reference to one, so each can be serialized on its own.
     */
    public static class DanbaoServiceBean implements Serializable{
        /**
         * Name : 全程担保
         * Remark : 付款后卖家将货物交给担保公司，保单显示货物已送达，货款由担保公司分成并支付至卖家手机通账户，交易完成。由担保公司为您的交易提供担保服务。
         */

        private String Name;
        private String Remark;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }
    }

    /**
     * YanjiPrice is an int while the outer Price and Postage are doubles, so a fractional amount
     * cannot be held here and mixing it with them in arithmetic promotes to double.
     */
    public static class YanjiBean  implements Serializable{
        /**
         * IsBuyYanjiService : false
         * IsYanji : false
         * Name : 验机服务
         * Remark : 不购买验机服务
         * Status : 待验机报告
         * YanjiPrice : 0
         */

        private boolean IsBuyYanjiService;
        private boolean IsYanji;
        private String Name;
        private String Remark;
        private String Status;
        private int YanjiPrice;

        public boolean isIsBuyYanjiService() {
            return IsBuyYanjiService;
        }

        public void setIsBuyYanjiService(boolean IsBuyYanjiService) {
            this.IsBuyYanjiService = IsBuyYanjiService;
        }

        public boolean isIsYanji() {
            return IsYanji;
        }

        public void setIsYanji(boolean IsYanji) {
            this.IsYanji = IsYanji;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public int getYanjiPrice() {
            return YanjiPrice;
        }

        public void setYanjiPrice(int YanjiPrice) {
            this.YanjiPrice = YanjiPrice;
        }
    }

    /**
     * HasInfo is a separate flag, not derived from whether Status or Time are empty; nothing here
     * keeps them consistent.
     */
    public static class ProcessBean implements Serializable{
        /**
         * Name : 拍摄过程
         * Status :
         * Time :
         * HasInfo : false
         */

        private String Name;
        private String Status;
        private String Time;
        private boolean HasInfo;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public boolean isHasInfo() {
            return HasInfo;
        }

        public void setHasInfo(boolean HasInfo) {
            this.HasInfo = HasInfo;
        }
    }

    /**
     * AreaId is an int, so when never set it reads 0 rather than the -1 in the sample above; a
     * caller testing for -1 will not catch an unset value.
     */
    public static class ShopBean implements Serializable{
        /**
         * Area :
         * AreaId : -1
         * Name :
         * Remark :
         * Time :
         */

        private int AreaId;
        private String Area;
        private String Name;
        private String Remark;
        private String Time;

        public int getAreaId() {
            return AreaId;
        }

        public void setAreaId(int AreaId) {
            this.AreaId = AreaId;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }
    }

    /**
     * YuyueTime has accessors but is absent from the sample below; like Remark it stays null until
     * set.
     */
    public static class QuJianInfoBean implements Serializable{

        /**
         * IsQuJian : false
         * Remark :
         */

        private boolean IsQuJian;
        private String YuyueTime;
        private String Remark;

        public boolean isIsQuJian() {
            return IsQuJian;
        }

        public void setIsQuJian(boolean IsQuJian) {
            this.IsQuJian = IsQuJian;
        }

        public String getYuyueTime() {
            return YuyueTime;
        }

        public void setYuyueTime(String YuyueTime) {
            this.YuyueTime = YuyueTime;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }
    }
}
