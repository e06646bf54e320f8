/*
 * Decodes one page of sale listings from JSON with Gson. The page is an outer object with a count,
 * an index and a list of SellProductsEntity items, each carrying price, postage, seller, timing,
 * state and photo data. Gson fills the private fields by reflection and matches each JSON key to a
 * field name exactly, so the capitalised names are the wire format and renaming one leaves that
 * value at its default. Both classes offer the same four static decoders: they turn the whole text
 * into one object or a list, or first pull the value under a key out of a wrapper object with
 * org.json and decode that. Both classes implement Serializable, so a decoded page can go through
 * Java serialization.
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

public class IWantInfoData  implements Serializable{

        /**
         * The count and index are copied from the response as they are and are never checked
         * against the size of SellProducts. A key absent from the JSON leaves either one at 0.
         */
        private int SellProductCount;
        private int SellProductIndex;
        /**
         * This is null when the JSON has no SellProducts key. Otherwise Gson builds an ArrayList
         * whose elements are SellProductsEntity objects.
         */
        private List<SellProductsEntity> SellProducts;

        /**
         * A new Gson is built on every call. Malformed JSON throws Gson's unchecked
         * JsonSyntaxException to the caller, and empty input returns null.
         */
        public static IWantInfoData objectFromData(String str) {

            return new Gson().fromJson(str, IWantInfoData.class);
        }

        /**
         * Decodes in two stages: org.json parses the wrapper, getString(key) reads the value under
         * key as text, and Gson decodes that text. A wrapper that can't be parsed or lacks the key
         * raises JSONException, which is printed and turned into a null return, so callers must
         * check for null. Errors inside the inner text still surface from Gson.
         */
        public static IWantInfoData objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), IWantInfoData.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
         * creates IWantInfoData elements rather than generic maps.
         */
        public static List<IWantInfoData> arrayIWantInfoDataFromData(String str) {

            Type listType = new TypeToken<ArrayList<IWantInfoData>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Extracts the key the same way as objectFromData(String, String). On a JSONException it
         * returns an empty ArrayList instead of null.
         */
        public static List<IWantInfoData> arrayIWantInfoDataFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<IWantInfoData>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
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

        public void setSellProducts(List<SellProductsEntity> SellProducts) {
            this.SellProducts = SellProducts;
        }

        /**
         * Holds one listing. Each field is filled only from the JSON key of the same name, and the
         * accessors do no conversion.
         */
        public static class SellProductsEntity implements Serializable {

            private String Remark;
            /**
             * Postage and Price are doubles, so a value such as 12.5 keeps its fraction. The int
             * fields, such as ViewCount, make Gson throw on a fractional value.
             */
            private double Postage;
            private int Id;
            private String Name;
            private String ProductName;
            private String ProductColor;
            private double Price;
            private int ViewCount;
            private int MessageCount;
            private int InterestCount;
            private String PosterUri;
            private int OffShelfDayCount;
            private int SellerId;
            private String SellerName;
            private String SellerAvatarUri;
            /**
             * ServerTime and SellTime stay as raw strings; nothing here parses or compares them.
             */
            private String ServerTime;
            private String SellTime;
            /**
             * ProductState is an integer code that is stored as given, with no decoding here.
             */
            private int ProductState;
            /**
             * Both flags stay false when their keys are missing from the JSON.
             */
            private boolean IsSupportYanji;
            private boolean IsYanji;
            /**
             * This list is null, not empty, when the PhotoUris key is missing.
             */
            private List<String> PhotoUris;

            public double getPostage() {
                return Postage;
            }

            public void setPostage(double postage) {
                Postage = postage;
            }

            public String getServerTime() {
                return ServerTime;
            }

            public void setServerTime(String serverTime) {
                ServerTime = serverTime;
            }

            public String getSellTime() {
                return SellTime;
            }

            public void setSellTime(String sellTime) {
                SellTime = sellTime;
            }

            /**
             * This pair and isIsSupportYanji/setIsSupportYanji further down read and write the
             * same field. Gson ignores accessors, so either pair can be used without changing how
             * the field is decoded.
             */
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

            public int getProductState() {
                return ProductState;
            }

            public void setProductState(int productState) {
                ProductState = productState;
            }

            /**
             * Decodes one listing on its own. Null input, empty input and malformed input behave
             * as in the outer class's decoders.
             */
            public static SellProductsEntity objectFromData(String str) {

                return new Gson().fromJson(str, SellProductsEntity.class);
            }

            /**
             * Returns null when the wrapper can't be parsed or has no such key.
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

                Type listType = new TypeToken<ArrayList<SellProductsEntity>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty list, not null, when the wrapper can't be parsed or has no such
             * key.
             */
            public static List<SellProductsEntity> arraySellProductsEntityFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<SellProductsEntity>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

            public int getOffShelfDayCount() {
                return OffShelfDayCount;
            }

            public void setOffShelfDayCount(int OffShelfDayCount) {
                this.OffShelfDayCount = OffShelfDayCount;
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

            /**
             * Minutes is declared below its accessors. Field order makes no difference to Gson,
             * which maps the Minutes key to it and leaves it at 0 when the key is absent.
             */
            public int getMinutes() {
                return Minutes;
            }

            public void setMinutes(int Minutes) {
                this.Minutes = Minutes;
            }

            private int Minutes;

            public boolean isIsSupportYanji() {
                return IsSupportYanji;
            }

            public void setIsSupportYanji(boolean IsSupportYanji) {
                this.IsSupportYanji = IsSupportYanji;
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
