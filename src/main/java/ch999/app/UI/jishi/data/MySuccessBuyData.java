/*
 * Maps JSON holding a product count, an index and a list of product rows into objects. Each class
 * has four static factories: they read either the whole string or the value under one key, and
 * produce either one object or a list. All of them end in a fresh Gson matching JSON keys against
 * the capitalized field names exactly. The keyed factories parse with org.json first and catch
 * only JSONException, returning null for a single object and an empty list for a list. Gson's own
 * parse errors propagate.
 */
package ch999.app.UI.jishi.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson-mapped page of completed purchases. Serializable, as is the nested ProductsEntity, so an
 * instance with a non-null Products list can be serialized.
 */
public class MySuccessBuyData implements Serializable {

    private int ProductCount;
    private int ProductIndex;
    /**
     * Null when the key is absent from the JSON.
     */
    private List<ProductsEntity> Products;

    /**
     * Returns null for null or empty str; malformed JSON throws the unchecked JsonSyntaxException.
     */
    public static MySuccessBuyData objectFromData(String str) {

        return new Gson().fromJson(str, MySuccessBuyData.class);
    }

    /**
     * Parses str as an object, takes the value under key as text with getString and parses that
     * text again with Gson. A missing key or outer text that is not an object is printed and gives
     * null.
     */
    public static MySuccessBuyData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MySuccessBuyData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<MySuccessBuyData> arrayMySuccessBuyDataFromData(String str) {

        // The anonymous TypeToken keeps ArrayList<MySuccessBuyData> past erasure, so the items are
        // built as MySuccessBuyData and not as maps.
        Type listType = new TypeToken<ArrayList<MySuccessBuyData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<MySuccessBuyData> arrayMySuccessBuyDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<MySuccessBuyData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gives an empty list rather than null when org.json fails, unlike the keyed single-object
        // factory.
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

    public static class ProductsEntity implements Serializable {

        private int SubId;
        private String Name;
        private String ProductName;
        private String ProductColor;
        private String Remark;
        private int SubCheck;
        private String SubCheckRemark;
        /**
         * Price, YanjiPrice and Postage are doubles, and nothing in this class adds them together,
         * so any total is left to callers.
         */
        private double Price;
        private boolean IsYanji;
        private int YanjiType;
        private int TradeType;
        private int ContactId;
        private int SellProductId;
        private double YanjiPrice;
        private double Postage;
        private boolean IsBuyerEvaluated;
        /**
         * A boxed Boolean, unlike the primitive flags beside it. It is null when the key is
         * missing, and assigning that null to a boolean throws NullPointerException.
         */
        private Boolean IsSupportYanji;
        /**
         * Wildcard element type, so Gson picks each item's class from its JSON token: a string
         * item comes back as String and a number as Double.
         */
        private List<?> PhotoUris;

        /**
         * Can return null; see the field.
         */
        public Boolean getIsSupportYanji() {
            return IsSupportYanji;
        }

        public void setIsSupportYanji(Boolean isSupportYanji) {
            IsSupportYanji = isSupportYanji;
        }

        public double getYanjiPrice() {
            return YanjiPrice;
        }

        public void setYanjiPrice(double yanjiPrice) {
            YanjiPrice = yanjiPrice;
        }

        public double getPostage() {
            return Postage;
        }

        public void setPostage(double postage) {
            Postage = postage;
        }

        public boolean isBuyerEvaluated() {
            return IsBuyerEvaluated;
        }

        public void setBuyerEvaluated(boolean buyerEvaluated) {
            IsBuyerEvaluated = buyerEvaluated;
        }

        /**
         * isYanji and isIsYanji both return IsYanji, and setYanji and setIsYanji both write it.
         * Gson uses the field, not these names.
         */
        public boolean isYanji() {
            return IsYanji;
        }

        public void setYanji(boolean yanji) {
            IsYanji = yanji;
        }

        public int getContactId() {
            return ContactId;
        }

        public void setContactId(int contactId) {
            ContactId = contactId;
        }

        public int getSellProductId() {
            return SellProductId;
        }

        public void setSellProductId(int sellProductId) {
            SellProductId = sellProductId;
        }

        /**
         * Null for null or empty text; malformed JSON is not caught.
         */
        public static ProductsEntity objectFromData(String str) {

            return new Gson().fromJson(str, ProductsEntity.class);
        }

        /**
         * Catches only JSONException from the outer parse or the key lookup, prints it and returns
         * null.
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

        public static List<ProductsEntity> arrayProductsEntityFromData(String str) {

            // The TypeToken carries the ProductsEntity element type into Gson.
            Type listType = new TypeToken<ArrayList<ProductsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ProductsEntity> arrayProductsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<ProductsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty list after a JSONException.
            return new ArrayList<>();
        }

        public int getSubId() {
            return SubId;
        }

        public void setSubId(int SubId) {
            this.SubId = SubId;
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

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public boolean isIsYanji() {
            return IsYanji;
        }

        public void setIsYanji(boolean IsYanji) {
            this.IsYanji = IsYanji;
        }

        public int getYanjiType() {
            return YanjiType;
        }

        public void setYanjiType(int YanjiType) {
            this.YanjiType = YanjiType;
        }

        public int getTradeType() {
            return TradeType;
        }

        public void setTradeType(int TradeType) {
            this.TradeType = TradeType;
        }

        public List<?> getPhotoUris() {
            return PhotoUris;
        }

        public void setPhotoUris(List<?> PhotoUris) {
            this.PhotoUris = PhotoUris;
        }

    }
}
