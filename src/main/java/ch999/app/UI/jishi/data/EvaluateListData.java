/*
 * Holds one trade's product summary and, for each side, a DetailBean with that side's evaluation.
 * The outer class and its nested type offer only getters, so nothing in the shown code changes a
 * value once it is filled.
 */
package ch999.app.UI.jishi.data;

import java.util.List;

/**
 * The evaluations of one trade, by buyer and by seller.
 */
public class EvaluateListData {
    private String TradeTime;
    private String ProductName;
    private String ProductColor;
    private String ProductRom;
    private String PhotoUri;
    /**
     * Buyer and seller use the same DetailBean shape. Either reference stays null if never filled,
     * and getBuyerDetail or getSellerDetail then return null.
     */
    private DetailBean BuyerDetail;
    private DetailBean SellerDetail;

    public String getTradeTime() {
        return TradeTime;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductColor() {
        return ProductColor;
    }

    public String getProductRom() {
        return ProductRom;
    }

    public String getPhotoUri() {
        return PhotoUri;
    }

    public DetailBean getBuyerDetail() {
        return BuyerDetail;
    }

    public DetailBean getSellerDetail() {
        return SellerDetail;
    }

    /**
     * One side's evaluation: Type 1 is satisfied; Minutes is how long ago it was made.
     */
    public static class DetailBean {
        private String UserName;
        private String UserAvatarUri;
        private int Minutes;
        private int Type;
        /**
         * getTags hands out this list itself, not a copy, so a caller that changes it changes the
         * bean. It is null if never filled.
         */
        private List<String> Tags;
        private String Remark;

        public String getUserName() {
            return UserName;
        }

        public String getUserAvatarUri() {
            return UserAvatarUri;
        }

        public int getMinutes() {
            return Minutes;
        }

        public int getType() {
            return Type;
        }

        public List<String> getTags() {
            return Tags;
        }

        public String getRemark() {
            return Remark;
        }
    }
}
