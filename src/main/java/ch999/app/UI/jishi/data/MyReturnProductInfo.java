/*
 * Decodes a page of returned or check-failed items from JSON with Gson. The page is a count, an
 * index and a list of ProductsEntity records. Each record carries product text, photo links,
 * price, check result codes, trade and state codes, ids and two button flags. Field names are the
 * JSON keys, matched exactly by reflection, so renaming a field makes its value silently stay at
 * the default. Both classes share the same four static decoders, working on the whole text or on
 * the value under a key in a wrapper object read with org.json.
 */
package ch999.app.UI.jishi.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReturnProductInfo {

    /**
     * "ProductCount": 136,
     * "ProductIndex": 1,
     * "Products": [
     * {
     * "ProductName": "iPhone 6s",
     * "ProductColor": "金",
     * "Remark": "国行，支持查官网，港水复活。",
     * "SubCheck": 4,    //验机不通过理由
     * "SubCheckRemark": "原因原因原因",    //验机不通过备注
     * "PhotoUris":["Uri1", "Uri2", "Uri3"]
     */

    private int ProductCount;
    /**
     * The count and index are taken from the response as they are and are not checked against the
     * size of Products. A missing key leaves 0.
     */
    private int ProductIndex;
    /**
     * This is null when the JSON has no Products key.
     */
    private List<ProductsEntity> Products;

    /**
     * Malformed JSON throws Gson's unchecked JsonSyntaxException, and empty input returns null.
     */
    public static MyReturnProductInfo objectFromData(String str) {

        return new Gson().fromJson(str, MyReturnProductInfo.class);
    }

    /**
     * org.json reads the value under key as text and Gson decodes it. A JSONException from a bad
     * wrapper or a missing key is printed and turned into null.
     */
    public static MyReturnProductInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MyReturnProductInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The TypeToken keeps the ArrayList<MyReturnProductInfo> element type at run time so Gson
     * builds real objects.
     */
    public static List<MyReturnProductInfo> arrayMyReturnProductInfoFromData(String str) {

        Type listType = new TypeToken<ArrayList<MyReturnProductInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Returns an empty list instead of null when a JSONException is caught.
     */
    public static List<MyReturnProductInfo> arrayMyReturnProductInfoFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<MyReturnProductInfo>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public int getProductCount() {
        return ProductCount;
    }

    public void setProductCount(int ProductCount) {
        this.ProductCount = ProductCount;
    }

    public int getProductIndex() {
        return ProductIndex;
    }

    public void setProductIndex(int ProductIndex) {
        this.ProductIndex = ProductIndex;
    }

    public List<ProductsEntity> getProducts() {
        return Products;
    }

    public void setProducts(List<ProductsEntity> Products) {
        this.Products = Products;
    }

    /**
     * Holds one item. The two IsShow flags arrive ready-made in the response; nothing in this
     * class derives them from TuiState or the other fields.
     */
    public static class ProductsEntity {
        public boolean isShowNoTuiButton() {
            return IsShowNoTuiButton;
        }

        public void setShowNoTuiButton(boolean showNoTuiButton) {
            IsShowNoTuiButton = showNoTuiButton;
        }

        public boolean isShowSubmitAddressButton() {
            return IsShowSubmitAddressButton;
        }

        public void setShowSubmitAddressButton(boolean showSubmitAddressButton) {
            IsShowSubmitAddressButton = showSubmitAddressButton;
        }

        /**
         * IsShowNoTuiButton : true
         * IsShowSubmitAddressButton : true
         * PayType : 1
         * TradeType : 2
         * IsYanji : true
         * IsObsoleted : true
         * SubId : 订单拆分子单ID
         * ReturnId : 退货申请ID
         * ProductName : iPhone 6s
         * ProductColor : 金
         * Remark : 国行，支持查官网，港水复活
         * SubCheck : 4
         * SubCheckRemark : 国行，支持查官网，港水复活
         * PhotoUris : ["Uri1","Uri2","Uri3"]
         */
        private boolean IsShowNoTuiButton;
        /**
         * Every boolean here defaults to false when its key is missing.
         */
        private boolean IsShowSubmitAddressButton;
        private int SellProductId;
        private int ContactId;
        /**
         * TuiState, PayType, TradeType and SubCheck are integer codes that are stored as given and
         * not decoded here.
         */
        private int TuiState;
        private int PayType;
        private int TradeType;
        private boolean IsYanji;
        private boolean IsObsoleted;
        /**
         * SubId and ReturnId are ints, so Gson accepts a number or a numeric string; any other
         * text makes decoding throw.
         */
        private int SubId;
        private int ReturnId;
        private String Name;
        private String ProductName;
        private String ProductColor;
        private String Remark;
        private int SubCheck;
        private String SubCheckRemark;
        /**
         * Price is a double and keeps fractions. The int fields above make Gson throw on a
         * fractional value.
         */
        private double Price;
        /**
         * This list is null, not empty, when the PhotoUris key is missing.
         */
        private List<String> PhotoUris;

        public int getSellProductId() {
            return SellProductId;
        }

        public void setSellProductId(int sellProductId) {
            SellProductId = sellProductId;
        }

        public int getContactId() {
            return ContactId;
        }

        public void setContactId(int contactId) {
            ContactId = contactId;
        }

        public int getTuiState() {
            return TuiState;
        }

        public void setTuiState(int tuiState) {
            TuiState = tuiState;
        }

        public int getPayType() {
            return PayType;
        }

        public void setPayType(int payType) {
            PayType = payType;
        }

        public int getTradeType() {
            return TradeType;
        }

        public void setTradeType(int tradeType) {
            TradeType = tradeType;
        }

        /**
         * This pair and isIsYanji/setIsYanji near the end share the IsYanji field. Gson reads
         * fields, not accessors, so either pair can be used.
         */
        public boolean isYanji() {
            return IsYanji;
        }

        public void setYanji(boolean yanji) {
            IsYanji = yanji;
        }

        public boolean isObsoleted() {
            return IsObsoleted;
        }

        public void setObsoleted(boolean obsoleted) {
            IsObsoleted = obsoleted;
        }

        /**
         * Decodes a single item, with the same null-on-empty and exception behaviour as the outer
         * class.
         */
        public static ProductsEntity objectFromData(String str) {

            return new Gson().fromJson(str, ProductsEntity.class);
        }

        /**
         * Returns null when the wrapper can't be parsed or has no such key.
         */
        public static ProductsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ProductsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The TypeToken makes Gson create ProductsEntity elements for a bare JSON array.
         */
        public static List<ProductsEntity> arrayProductsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ProductsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list rather than null when a JSONException is caught.
         */
        public static List<ProductsEntity> arrayProductsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<ProductsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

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

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getProductColor() {
            return ProductColor;
        }

        public void setProductColor(String ProductColor) {
            this.ProductColor = ProductColor;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        /**
         * SubCheck is returned as the raw integer code, with no mapping to a reason here.
         */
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

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        /**
         * Reads the same field as isYanji; setIsYanji likewise matches setYanji.
         */
        public boolean isIsYanji() {
            return IsYanji;
        }

        public void setIsYanji(boolean IsYanji) {
            this.IsYanji = IsYanji;
        }

        public List<String> getPhotoUris() {
            return PhotoUris;
        }

        public void setPhotoUris(List<String> PhotoUris) {
            this.PhotoUris = PhotoUris;
        }
    }
}
