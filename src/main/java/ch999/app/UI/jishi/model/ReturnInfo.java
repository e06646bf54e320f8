/*
 * Holds the state of one return request as plain fields: identifiers, reason and remark text,
 * integer status codes, boolean flags, two amounts, a time string and a minute count. Every field
 * is set and read through a plain accessor with no checks and no links between fields. Unlike
 * OrderInfo it does not implement Serializable.
 */
package ch999.app.UI.jishi.model;

/**
 * Field names keep the capitalisation of the sample keys above, including the lower-case clShijian
 * beside ClShuoming and ClYuanyin, and Java field names are case-sensitive.
 */
public class ReturnInfo {

    /**
     * SubId : 53761
     * ReturnId : 70017
     * Reason : 试机期内无理由退货退款
     * Remark :
     * Hint :
     * TuiState : 0
     * SubCheck : 0
     * IsObsoleted : false
     * clShijian :
     * ClShuoming :
     * ClYuanyin :
     * ZcShijian :
     * ZcShuoming :
     * IsNoTui : false
     * NoTuiShouming : null
     * SellerAddress :
     * IsShowSubmitAddressButton : false
     * IsShowNoTuiButton : true
     * TradeType : 1
     * PayType : 7
     */

    private int SubId;
    private int ReturnId;
    private String Reason;
    private String Remark;
    private String Hint;
    private int TuiState;  //退款状态（0=发起退款，1=等待平台审核，2=平台审核通过，3=买家已申请仲裁，4=系统自动投诉处理中，5=退款退货成功，6=系统终止退款）

    /**
     * These accessors sit above the NoTuiState declaration; Java allows a field to be declared
     * anywhere in the class body, so the order has no effect.
     */
    public int getNoTuiState() {
        return NoTuiState;
    }

    public void setNoTuiState(int noTuiState) {
        NoTuiState = noTuiState;
    }

    /**
     * An int, so 0 until set; it is separate from TuiState and nothing here updates one from the
     * other.
     */
    private int NoTuiState;

//(-1=不同意，0=等待审核，1=通过，2=待寄回，3=待收货，4=已收货)

    private int SubCheck;
    private boolean IsObsoleted;
    private String clShijian;
    private String ClShuoming;
    private String ClYuanyin;
    private String ZcShijian;
    private String ZcShuoming;
    private boolean IsNoTui;
    private String NoTuiShouming;
    private String SellerAddress;  //买家收到 不退货 不塞钱后,将返回该字段
    private boolean IsShowSubmitAddressButton;
    private boolean IsShowNoTuiButton;
    private int TradeType;

    public int getSellId() {
        return SellId;
    }

    public void setSellId(int sellId) {
        SellId = sellId;
    }

    private int SellId; //买家收到 不退货 不塞钱时 使用该字段跳转订单详情
    private int PayType;
    private String NoTuiZhongcai;
    /**
     * BuyerPrice and SellerPrice are independent doubles; nothing here checks them against each
     * other or against any order amount.
     */
    private double BuyerPrice;     //买家实际可获得退款
    private double SellerPrice;
    /**
     * ssyuanyin and ssshuoming are typed Object, so they accept any value and callers must cast or
     * call toString to use them as text.
     */
    private Object ssyuanyin;
    private Object ssshuoming;
    private String Time;
    /**
     * Minutes and Time are set separately; nothing here derives one from the other.
     */
    private int Minutes;
    private int TuiUserId;

    public int getSubId() {
        return SubId;
    }

    public void setSubId(int SubId) {
        this.SubId = SubId;
    }

    public int getReturnId() {
        return ReturnId;
    }

    public void setReturnId(int ReturnId) {
        this.ReturnId = ReturnId;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public int getMinutes() {
        return Minutes;
    }

    public void setMinutes(int minutes) {
        Minutes = minutes;
    }

    public double getBuyerPrice() {
        return BuyerPrice;
    }

    public void setBuyerPrice(double buyerPrice) {
        BuyerPrice = buyerPrice;
    }

    public double getSellerPrice() {
        return SellerPrice;
    }

    public void setSellerPrice(double sellerPrice) {
        SellerPrice = sellerPrice;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getHint() {
        return Hint;
    }

    public void setHint(String Hint) {
        this.Hint = Hint;
    }

    public int getTuiState() {
        return TuiState;
    }

    public void setTuiState(int TuiState) {
        this.TuiState = TuiState;
    }

    public int getTuiUserId() {
        return TuiUserId;
    }

    public void setTuiUserId(int TuiUserId) {
        this.TuiUserId = TuiUserId;
    }

    public int getSubCheck() {
        return SubCheck;
    }

    public void setSubCheck(int SubCheck) {
        this.SubCheck = SubCheck;
    }

    public boolean isIsObsoleted() {
        return IsObsoleted;
    }

    public void setIsObsoleted(boolean IsObsoleted) {
        this.IsObsoleted = IsObsoleted;
    }

    public String getClShijian() {
        return clShijian;
    }

    public void setClShijian(String clShijian) {
        this.clShijian = clShijian;
    }

    public String getClShuoming() {
        return ClShuoming;
    }

    public void setClShuoming(String ClShuoming) {
        this.ClShuoming = ClShuoming;
    }

    public String getClYuanyin() {
        return ClYuanyin;
    }

    public void setClYuanyin(String ClYuanyin) {
        this.ClYuanyin = ClYuanyin;
    }

    public String getZcShijian() {
        return ZcShijian;
    }

    public void setZcShijian(String ZcShijian) {
        this.ZcShijian = ZcShijian;
    }

    public String getZcShuoming() {
        return ZcShuoming;
    }

    public void setZcShuoming(String ZcShuoming) {
        this.ZcShuoming = ZcShuoming;
    }

    public boolean isIsNoTui() {
        return IsNoTui;
    }

    public void setIsNoTui(boolean IsNoTui) {
        this.IsNoTui = IsNoTui;
    }

    /**
     * Declared to return Object although the field and setter use String, so a caller needing
     * String methods must cast the result.
     */
    public Object getNoTuiShouming() {
        return NoTuiShouming;
    }

    public void setNoTuiShouming(String NoTuiShouming) {
        this.NoTuiShouming = NoTuiShouming;
    }

    public String getNoTuiZhongcai() {
        return NoTuiZhongcai;
    }

    public void setNoTuiZhongcai(String NoTuiZhongcai) {
        this.NoTuiZhongcai = NoTuiZhongcai;
    }

    public String getSellerAddress() {
        return SellerAddress;
    }

    public void setSellerAddress(String SellerAddress) {
        this.SellerAddress = SellerAddress;
    }

    /**
     * Both button flags default to false until set, unlike the sample above, which shows
     * IsShowNoTuiButton as true.
     */
    public boolean isIsShowSubmitAddressButton() {
        return IsShowSubmitAddressButton;
    }

    public void setIsShowSubmitAddressButton(boolean IsShowSubmitAddressButton) {
        this.IsShowSubmitAddressButton = IsShowSubmitAddressButton;
    }

    public boolean isIsShowNoTuiButton() {
        return IsShowNoTuiButton;
    }

    public void setIsShowNoTuiButton(boolean IsShowNoTuiButton) {
        this.IsShowNoTuiButton = IsShowNoTuiButton;
    }

    public int getTradeType() {
        return TradeType;
    }

    public void setTradeType(int TradeType) {
        this.TradeType = TradeType;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int PayType) {
        this.PayType = PayType;
    }


    public Object getSsyuanyin() {
        return ssyuanyin;
    }

    public void setSsyuanyin(Object ssyuanyin) {
        this.ssyuanyin = ssyuanyin;
    }

    public Object getSsshuoming() {
        return ssshuoming;
    }

    public void setSsshuoming(Object ssshuoming) {
        this.ssshuoming = ssshuoming;
    }
}
