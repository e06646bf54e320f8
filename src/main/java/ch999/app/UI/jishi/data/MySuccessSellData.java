/*
 * Parses JSON holding a product count, an index and a list of product rows into plain objects.
 * Each class has four static factories, and every one ends in a fresh Gson matched against the
 * capitalized field names, so a missing key leaves 0, false or null. The keyed factories go
 * through org.json first and catch only JSONException: null for a single object, an empty list for
 * a list. Neither class implements Serializable, so writing an instance with Java serialization
 * throws NotSerializableException.
 */
package ch999.app.UI.jishi.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySuccessSellData {

    private int ProductCount;
    private int ProductIndex;
    /**
     * Null when the JSON has no Products key.
     */
    private List<ProductsEntity> Products;

    /**
     * Returns null for null or empty str; malformed JSON throws an unchecked JsonSyntaxException.
     */
    public static MySuccessSellData objectFromData(String str) {

        return new Gson().fromJson(str, MySuccessSellData.class);
    }

    /**
     * Reads the value under key as text with getString and parses it with Gson; a missing key
     * prints the JSONException and returns null.
     */
    public static MySuccessSellData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MySuccessSellData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<MySuccessSellData> arrayMySuccessSellDataFromData(String str) {

        // The TypeToken keeps the element type after erasure, so each item becomes a
        // MySuccessSellData and not a map.
        Type listType = new TypeToken<ArrayList<MySuccessSellData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<MySuccessSellData> arrayMySuccessSellDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<MySuccessSellData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty list on JSONException, whereas the single-object variant returns null.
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

    public static class ProductsEntity {

        private int SubId;
        private String Name;
        private String ProductName;
        private String ProductColor;
        private String Remark;
        private int SubCheck;
        private String SubCheckRemark;
        /**
         * Stored as a double, so decimal amounts are not exact.
         */
        private double Price;
        private boolean IsYanji;
        private int YanjiType;
        private int TradeType;
        private int ContactId;
        private int SellProductId;
        private double Postage;
        private boolean IsBuyerEvaluated;
        /**
         * Read through getisSellerEvaluated and written through setSellerEvaluated, because no
         * accessor here matches the field name.
         */
        private boolean IsSellerEvaluated;
        /**
         * A primitive boolean, so a missing key reads as false; isSupportYanji and
         * getisSupportYanji both return it.
         */
        private boolean IsSupportYanji;
        /**
         * Null when the JSON omits the key.
         */
        private List<String> PhotoUris;

        public boolean isSupportYanji() {
            return IsSupportYanji;
        }

        /**
         * Returns the stored flag, which is false both when the JSON says false and when the key
         * was absent.
         */
        public boolean getisSellerEvaluated() {
            return IsSellerEvaluated;
        }

        public void setSellerEvaluated(boolean sellerEvaluated) {
            IsSellerEvaluated = sellerEvaluated;
        }

        public boolean getisSupportYanji() {
            return IsSupportYanji;
        }

        public void setSupportYanji(boolean supportYanji) {
            IsSupportYanji = supportYanji;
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

        public int getSellProductId() {
            return SellProductId;
        }

        public void setSellProductId(int sellProductId) {
            SellProductId = sellProductId;
        }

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

        /**
         * Null for null or empty text; malformed JSON is not caught.
         */
        public static ProductsEntity objectFromData(String str) {

            return new Gson().fromJson(str, ProductsEntity.class);
        }

        /**
         * Prints and returns null when the outer text is not a JSON object or lacks key.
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

            // The TypeToken makes each array item a ProductsEntity.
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

        /**
         * Returns the same field as isYanji; setYanji and setIsYanji likewise write the same
         * field.
         */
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

        public List<String> getPhotoUris() {
            return PhotoUris;
        }

        public void setPhotoUris(List<String> PhotoUris) {
            this.PhotoUris = PhotoUris;
        }

    }
}
