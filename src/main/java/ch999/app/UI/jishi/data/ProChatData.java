/*
 * Carries the item, its two parties and the order number that a chat screen needs, as read-only
 * values, since the class has only getters. Ids default to 0, and strings and the photo list
 * default to null, when a value is never filled.
 */
package ch999.app.UI.jishi.data;

import java.util.List;

/**
 * The item a chat is about, with its seller, buyer and order (SubId 0 when none).
 */
public class ProChatData {
    private int SellProductId;
    private int SellerId;
    private String SellerName;
    private String SellerAvatarUri;
    private int BuyerId;
    private String BuyerName;
    private int SubId;
    private int ProductStats;
    private String ProductName;
    private String ProductColor;
    private String Remark;
    /**
     * Price and Postage are kept as separate doubles and nothing here sums them. A price of 1999.0
     * with 10.0 postage becomes 2009.0 only where a caller adds the two.
     */
    private double Price;
    private double Postage;
    private List<String> PhotoUris;
    private boolean IsSupportYanji;

    public int getSellProductId() {
        return SellProductId;
    }

    public int getSellerId() {
        return SellerId;
    }

    public String getSellerName() {
        return SellerName;
    }

    public String getSellerAvatarUri() {
        return SellerAvatarUri;
    }

    public int getBuyerId() {
        return BuyerId;
    }

    public String getBuyerName() {
        return BuyerName;
    }

    public int getSubId() {
        return SubId;
    }

    public int getProductStats() {
        return ProductStats;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductColor() {
        return ProductColor;
    }

    public String getRemark() {
        return Remark;
    }

    public double getPrice() {
        return Price;
    }

    public double getPostage() {
        return Postage;
    }

    public List<String> getPhotoUris() {
        return PhotoUris;
    }

    /**
     * Named without the Is prefix of the field it returns.
     */
    public boolean isSupportYanji() {
        return IsSupportYanji;
    }
}
