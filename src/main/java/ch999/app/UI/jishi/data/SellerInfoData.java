/*
 * Models a seller profile with its evaluation tallies and listed products, and builds these models
 * from JSON text with Gson. Each of the three classes has four factories: one object or a list,
 * read either from the whole string or from the value stored under a key of a JSON object. The
 * keyed forms first parse the outer text with org.json, then pass the extracted string to Gson. On
 * failure, keyed single-object readers return null, keyed list readers return an empty list, and
 * unkeyed readers let Gson's exceptions propagate.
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

public class SellerInfoData implements Serializable {

    /**
     * Gson matches these field names to JSON keys exactly, case included. A key "UserName" fills
     * UserName, but a key "userName" leaves it null.
     */
    private int Id;
    private String UserName;
    private String UserAvatarUri;
    private int SellProductCount;
    private int SuccessSellProductCount;
    /**
     * Both lists stay null when their key is absent from the JSON, so callers must allow for null.
     */
    private List<EvaluatesEntity> Evaluates;
    private List<ProductsEntity> Products;

    public static SellerInfoData objectFromData(String str) {

        // Malformed input throws Gson's unchecked JsonSyntaxException; a null str yields null.
        return new Gson().fromJson(str, SellerInfoData.class);
    }

    public static SellerInfoData objectFromData(String str, String key) {

        // JSONException covers both unparsable str and a missing key. In either case the stack
        // trace is printed and null is returned, so callers must check for null. Gson errors in
        // the extracted text are not JSONException and still propagate.
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), SellerInfoData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<SellerInfoData> arraySellerInfoDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<SellerInfoData> type argument at
        // runtime. With only a raw List type, Gson would have no element type and would fill the
        // list with maps instead of SellerInfoData objects.
        Type listType = new TypeToken<ArrayList<SellerInfoData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<SellerInfoData> arraySellerInfoDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<SellerInfoData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On JSONException this returns a fresh empty list rather than null, unlike the keyed
        // single-object reader.
        return new ArrayList<SellerInfoData>();
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserAvatarUri() {
        return UserAvatarUri;
    }

    public void setUserAvatarUri(String UserAvatarUri) {
        this.UserAvatarUri = UserAvatarUri;
    }

    public int getSellProductCount() {
        return SellProductCount;
    }

    public void setSellProductCount(int SellProductCount) {
        this.SellProductCount = SellProductCount;
    }

    public int getSuccessSellProductCount() {
        return SuccessSellProductCount;
    }

    public void setSuccessSellProductCount(int SuccessSellProductCount) {
        this.SuccessSellProductCount = SuccessSellProductCount;
    }

    public List<EvaluatesEntity> getEvaluates() {
        return Evaluates;
    }

    public void setEvaluates(List<EvaluatesEntity> Evaluates) {
        this.Evaluates = Evaluates;
    }

    public List<ProductsEntity> getProducts() {
        return Products;
    }

    public void setProducts(List<ProductsEntity> Products) {
        this.Products = Products;
    }

    public static class ProductsEntity implements Serializable {

        private int SellProductId;
        private String Name;
        private String ProductName;
        private String ProductColor;
        private double Latitude;
        private double Longitude;
        /**
         * Price is a double here, whereas SellerGetProductData and getpartproductData store prices
         * as int.
         */
        private double Price;
        private String PhotoUri;
        private String District;
        private int Status;

        /**
         * Same factory set as the outer class, but it produces ProductsEntity. Because the class
         * is static nested, Gson can create it without an outer instance.
         */
        public static ProductsEntity objectFromData(String str) {

            return new Gson().fromJson(str, ProductsEntity.class);
        }

        public static ProductsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ProductsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached only after a JSONException, whether from bad JSON or a missing key.
            return null;
        }

        public static List<ProductsEntity> arrayProductsEntityFromData(String str) {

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

            return new ArrayList<ProductsEntity>();
        }

        public int getSellProductId() {
            return SellProductId;
        }

        public void setSellProductId(int SellProductId) {
            this.SellProductId = SellProductId;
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

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public String getPhotoUri() {
            return PhotoUri;
        }

        public void setPhotoUri(String PhotoUri) {
            this.PhotoUri = PhotoUri;
        }

        public String getDistrict() {
            return District;
        }

        public void setDistrict(String District) {
            this.District = District;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }

    public static class EvaluatesEntity implements Serializable {

        private String Evaluate;
        private int Count;
        /**
         * A field named Type coexists with the imported java.lang.reflect.Type. Java resolves the
         * name by context: in the declarations of listType below it names the reflection type, and
         * in expressions it means this int field.
         */
        private int Type;

        public static EvaluatesEntity objectFromData(String str) {

            return new Gson().fromJson(str, EvaluatesEntity.class);
        }

        public static EvaluatesEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), EvaluatesEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public static List<EvaluatesEntity> arrayEvaluatesEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<EvaluatesEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<EvaluatesEntity> arrayEvaluatesEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<EvaluatesEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns an empty list on JSONException, as the other keyed list readers do.
            return new ArrayList<EvaluatesEntity>();
        }

        public String getEvaluate() {
            return Evaluate;
        }

        public void setEvaluate(String Evaluate) {
            this.Evaluate = Evaluate;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }
    }
}
