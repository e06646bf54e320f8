/*
 * Turns JSON text into a page object holding two counters and a list of rows, either from the
 * whole string or from the value stored under one key of an outer JSON object. It offers the same
 * four entry points for lists of pages and for the nested row type. Gson fills the private fields
 * straight from JSON keys spelled exactly like the field names, so the capitalized names are the
 * wire format, and a key missing from the input leaves 0, false or null. The keyed variants parse
 * with org.json first, pull the value as text and hand it to Gson; they catch only JSONException.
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

public class MySellProductData implements Serializable {

    /**
     * Filled from the JSON key SellProductCount; nothing here checks it against the size of
     * SellProducts.
     */
    private int SellProductCount;
    private int SellProductIndex;
    /**
     * Stays null, not empty, when the JSON lacks this key, so check for null before iterating.
     */
    private List<SellProductsEntity> SellProducts;

    /**
     * Builds a new Gson on each call. Gson returns null for null or empty text, and malformed JSON
     * throws JsonSyntaxException, which is unchecked and not caught here.
     */
    public static MySellProductData objectFromData(String str) {

        return new Gson().fromJson(str, MySellProductData.class);
    }

    /**
     * Example: for str {"data":"{\"SellProductCount\":3}"} and key data, getString yields the
     * inner text and Gson parses it into an object whose count is 3. Outer text that is not a JSON
     * object, or a missing key, raises JSONException, which is printed and turned into null.
     */
    public static MySellProductData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MySellProductData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers must check for null; the keyed list
        // variant returns an empty list in the same case.
        return null;
    }

    public static List<MySellProductData> arrayMySellProductDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop;
        // with plain ArrayList.class Gson would fill the list with maps instead of
        // MySellProductData objects.
        Type listType = new TypeToken<ArrayList<MySellProductData>>() {
        }.getType();

        // Returns null for null or empty input; a JSON value that is not an array throws
        // JsonSyntaxException.
        return new Gson().fromJson(str, listType);
    }

    public static List<MySellProductData> arrayMySellProductDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<MySellProductData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On JSONException this gives an empty mutable list, but a key that is present with an
        // empty string value still yields null from Gson.
        return new ArrayList<>();
    }

    public int getSellProductCount() {
        return SellProductCount;
    }

    public void setSellProductCount(int SellProductCount) {
        this.SellProductCount = SellProductCount;
    }

    public int getSellProductIndex() {
        return SellProductIndex;
    }

    public void setSellProductIndex(int SellProductIndex) {
        this.SellProductIndex = SellProductIndex;
    }

    public List<SellProductsEntity> getSellProducts() {
        return SellProducts;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getSellProducts.
     */
    public void setSellProducts(List<SellProductsEntity> SellProducts) {
        this.SellProducts = SellProducts;
    }

    /**
     * One listing row. Serializable so that a MySellProductData holding rows can be serialized.
     */
    public static class SellProductsEntity implements Serializable {

        private int Id;
        private String Name;
        private String ProductName;
        private String ProductColor;
        private String Remark;
        /**
         * Held as a double, so decimal amounts such as 0.1 are not stored exactly.
         */
        private double Price;
        private int ViewCount;
        private int MessageCount;
        private int InterestCount;
        private String PosterUri;
        private int SellerId;
        private String SellerName;
        private String SellerAvatarUri;
        private int Minutes;
        /**
         * Two accessor pairs reach this field (isSupportYanji and isIsSupportYanji, with
         * setSupportYanji and setIsSupportYanji), and the same holds for IsYanji; Gson reads the
         * fields directly, so neither pair affects the JSON mapping.
         */
        private boolean IsSupportYanji;
        private boolean IsYanji;
        private String ShareUri;
        /**
         * Null when the JSON omits the key.
         */
        private List<String> PhotoUris;
        private int OffShelfDayCount;

        public int getOffShelfDayCount() {
            return OffShelfDayCount;
        }

        public void setOffShelfDayCount(int offShelfDayCount) {
            this.OffShelfDayCount = offShelfDayCount;
        }

        public boolean isSupportYanji() {
            return IsSupportYanji;
        }

        public void setSupportYanji(boolean supportYanji) {
            IsSupportYanji = supportYanji;
        }

        public boolean isYanji() {
            return IsYanji;
        }

        public void setYanji(boolean yanji) {
            IsYanji = yanji;
        }

        /**
         * Declared among the methods, but Gson maps fields by name wherever they are declared, so
         * OrderId is filled like the fields above.
         */
        private int OrderId;

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int orderId) {
            this.OrderId = orderId;
        }

        /**
         * Same contract as the outer single-object parser: null for null or empty text, and an
         * unchecked exception for malformed JSON.
         */
        public static SellProductsEntity objectFromData(String str) {

            return new Gson().fromJson(str, SellProductsEntity.class);
        }

        /**
         * Returns null after printing the stack trace when the outer text is not a JSON object or
         * has no such key.
         */
        public static SellProductsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), SellProductsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<SellProductsEntity> arraySellProductsEntityFromData(String str) {

            // The TypeToken fixes the element type so that each array item becomes a
            // SellProductsEntity rather than a map.
            Type listType = new TypeToken<ArrayList<SellProductsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<SellProductsEntity> arraySellProductsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<SellProductsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty list on JSONException, so callers on this path never receive null for a
            // missing key.
            return new ArrayList<>();
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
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

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public int getViewCount() {
            return ViewCount;
        }

        public void setViewCount(int ViewCount) {
            this.ViewCount = ViewCount;
        }

        public int getMessageCount() {
            return MessageCount;
        }

        public void setMessageCount(int MessageCount) {
            this.MessageCount = MessageCount;
        }

        public int getInterestCount() {
            return InterestCount;
        }

        public void setInterestCount(int InterestCount) {
            this.InterestCount = InterestCount;
        }

        public String getPosterUri() {
            return PosterUri;
        }

        public void setPosterUri(String PosterUri) {
            this.PosterUri = PosterUri;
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

        public String getSellerAvatarUri() {
            return SellerAvatarUri;
        }

        public void setSellerAvatarUri(String SellerAvatarUri) {
            this.SellerAvatarUri = SellerAvatarUri;
        }

        public int getMinutes() {
            return Minutes;
        }

        public void setMinutes(int Minutes) {
            this.Minutes = Minutes;
        }

        public boolean isIsSupportYanji() {
            return IsSupportYanji;
        }

        public void setIsSupportYanji(boolean IsSupportYanji) {
            this.IsSupportYanji = IsSupportYanji;
        }

        public boolean isIsYanji() {
            return IsYanji;
        }

        public void setIsYanji(boolean IsYanji) {
            this.IsYanji = IsYanji;
        }

        public String getShareUri() {
            return ShareUri;
        }

        public void setShareUri(String ShareUri) {
            this.ShareUri = ShareUri;
        }

        public List<String> getPhotoUris() {
            return PhotoUris;
        }

        public void setPhotoUris(List<String> PhotoUris) {
            this.PhotoUris = PhotoUris;
        }
    }
}
