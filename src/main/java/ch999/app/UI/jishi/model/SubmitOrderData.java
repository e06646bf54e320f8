/*
 * Gathers the values a buyer supplies when placing an order, all passed at once to the single
 * constructor and then readable or replaceable through accessors.
 */
package ch999.app.UI.jishi.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so any change to
 * its members makes previously serialized instances fail to deserialize.
 */
public class SubmitOrderData implements Serializable {
//    1.	SellProductId 在售商品主键ID(必选，已转码)
//2.	Area 收货地址
//3.	IsBuyYanjiService 是否购买验机服务 Y:是，N:否
//4.	TradeType 1=只购机。2=只置换
//5.	PayType 0=不指定，6=商城支付，2=支付宝，5/7=微信
//6.	BuyerAddress 详细收货地址
//7.	BuyerMobile 手机号码
//8.	BuyerContact 联系人
//9.	CityId 城市ID

    private int SellProductId;
    private String Area;
    /**
     * A boolean here; its accessors isBuyYanjiService and setBuyYanjiService drop the field's Is
     * prefix.
     */
    private boolean IsBuyYanjiService;
    private int TradeType;
    private int PayType;
    private String BuyerAddress;
    private String BuyerMobile;
    private String BuyerContact;
    private int CityId;

    /**
     * Stores each argument as given with no checks, so nulls and unlisted codes such as a
     * TradeType of 3 are kept; there is no no-argument constructor, so every instance needs all
     * nine values.
     */
    public SubmitOrderData(int sellProductId, String area, boolean isBuyYanjiService, int tradeType, int payType, String buyerAddress, String buyerMobile, String buyerContact, int cityId) {
        SellProductId = sellProductId;
        Area = area;
        IsBuyYanjiService = isBuyYanjiService;
        TradeType = tradeType;
        PayType = payType;
        BuyerAddress = buyerAddress;
        BuyerMobile = buyerMobile;
        BuyerContact = buyerContact;
        CityId = cityId;
    }

    public int getSellProductId() {
        return SellProductId;
    }

    public void setSellProductId(int sellProductId) {
        SellProductId = sellProductId;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public boolean isBuyYanjiService() {
        return IsBuyYanjiService;
    }

    public void setBuyYanjiService(boolean buyYanjiService) {
        IsBuyYanjiService = buyYanjiService;
    }

    public int getTradeType() {
        return TradeType;
    }

    public void setTradeType(int tradeType) {
        TradeType = tradeType;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public String getBuyerAddress() {
        return BuyerAddress;
    }

    public void setBuyerAddress(String buyerAddress) {
        BuyerAddress = buyerAddress;
    }

    public String getBuyerMobile() {
        return BuyerMobile;
    }

    public void setBuyerMobile(String buyerMobile) {
        BuyerMobile = buyerMobile;
    }

    public String getBuyerContact() {
        return BuyerContact;
    }

    public void setBuyerContact(String buyerContact) {
        BuyerContact = buyerContact;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }
}
