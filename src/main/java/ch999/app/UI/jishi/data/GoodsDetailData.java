/*
 * Describes one goods detail record and builds it from JSON text with Gson. GoodsDetailData and
 * its nested SellerEntity, YanjiInfoEntity and TroubleTagsEntity each offer the same four static
 * parsers: for one object or a list, taken from the whole string or from the entry under a key of
 * an outer JSON object. Gson fills fields by name through reflection and bypasses the setters, so
 * the capitalized field names are the JSON keys it reads, and keys with no matching field are
 * ignored. Each parser makes a new Gson per call and shares no state, and the result is a plain
 * mutable bean graph.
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
 * Serializable, and so is each nested entity type, so serializing a GoodsDetailData also writes
 * its seller, YanjiInfo and trouble tag objects. A new non-null field of a type that is not
 * Serializable would make that fail with NotSerializableException.
 */
public class GoodsDetailData implements Serializable {

    private SellerEntity Seller;
    private String Name;
    private String ProductName;
    private String ProductColor;
    private String Remark;
    private double Price;
    private double Postage;
    /**
     * jd and wd are plain doubles read from keys of the same names; they are 0.0 when the JSON
     * lacks them, which cannot be told apart from a real 0.0.
     */
    private double jd;
    private double wd;
    /**
     * Unlike the boxed Distance in ExploreSearchData's JishiDetailBean, this one is a primitive,
     * so a missing key gives 0.0 rather than null.
     */
    private double Distance;
    private String District;
    private int ViewCount;
    private int MessageCount;
    private int InterestCount;
    private boolean IsInterested;
    private YanjiInfoEntity YanjiInfo;
    /**
     * No Status constants are defined here; a missing key leaves 0.
     */
    private int Status;
    private String ShareUri;
    private String TroubleRemark;
    /**
     * PublishTime and SystemTime are kept as raw strings; nothing here parses or compares them.
     */
    private String PublishTime;
    private String SystemTime;
    /**
     * Features and PhotoUris are string lists stored by reference, and an absent key leaves them
     * null.
     */
    private List<String> Features;
    private List<String> PhotoUris;
    private List<TroubleTagsEntity> TroubleTags;

    /**
     * Parses str as one JSON object. Malformed text makes Gson throw its unchecked
     * JsonSyntaxException, which this method does not catch.
     */
    public static GoodsDetailData objectFromData(String str) {

        return new Gson().fromJson(str, GoodsDetailData.class);
    }

    /**
     * Parses str with org.json, reads the entry under key with getString and hands that string to
     * Gson. For example, with key "data" and str {"data":"{\"Name\":\"x\"}"}, getString returns
     * {"Name":"x"} and the result has Name "x". If str is not a JSON object or key is missing, the
     * JSONException is printed and null is returned, so callers must null-check; Gson errors still
     * propagate.
     */
    public static GoodsDetailData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), GoodsDetailData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<GoodsDetailData> at run
     * time. Passing a raw List class instead would leave Gson building maps rather than
     * GoodsDetailData elements.
     */
    public static List<GoodsDetailData> arrayGoodsDetailDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<GoodsDetailData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Does the same keyed lookup as the keyed objectFromData. On a JSONException it prints the
     * trace and returns a new empty ArrayList instead of null, so in that case callers can iterate
     * the result without a null check.
     */
    public static List<GoodsDetailData> arrayGoodsDetailDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<GoodsDetailData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    public SellerEntity getSeller() {
        return Seller;
    }

    public void setSeller(SellerEntity Seller) {
        this.Seller = Seller;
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

    public double getPostage() {
        return Postage;
    }

    public void setPostage(double Postage) {
        this.Postage = Postage;
    }

    public double getJd() {
        return jd;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public double getWd() {
        return wd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double Distance) {
        this.Distance = Distance;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String District) {
        this.District = District;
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

    /**
     * The accessor names keep the field's Is prefix, giving isIsInterested; renaming them would
     * not affect Gson, which reads the field directly.
     */
    public boolean isIsInterested() {
        return IsInterested;
    }

    public void setIsInterested(boolean IsInterested) {
        this.IsInterested = IsInterested;
    }

    public YanjiInfoEntity getYanjiInfo() {
        return YanjiInfo;
    }

    public void setYanjiInfo(YanjiInfoEntity YanjiInfo) {
        this.YanjiInfo = YanjiInfo;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getShareUri() {
        return ShareUri;
    }

    public void setShareUri(String ShareUri) {
        this.ShareUri = ShareUri;
    }

    public String getTroubleRemark() {
        return TroubleRemark;
    }

    public void setTroubleRemark(String TroubleRemark) {
        this.TroubleRemark = TroubleRemark;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }

    public String getSystemTime() {
        return SystemTime;
    }

    public void setSystemTime(String SystemTime) {
        this.SystemTime = SystemTime;
    }

    public List<String> getFeatures() {
        return Features;
    }

    public void setFeatures(List<String> Features) {
        this.Features = Features;
    }

    public List<String> getPhotoUris() {
        return PhotoUris;
    }

    public void setPhotoUris(List<String> PhotoUris) {
        this.PhotoUris = PhotoUris;
    }

    public List<TroubleTagsEntity> getTroubleTags() {
        return TroubleTags;
    }

    public void setTroubleTags(List<TroubleTagsEntity> TroubleTags) {
        this.TroubleTags = TroubleTags;
    }

    /**
     * Seller block read from the Seller key. Its four parsers repeat the GoodsDetailData ones with
     * SellerEntity as the target type: the keyed object parser returns null and the keyed list
     * parser returns an empty list when the JSON lookup fails.
     */
    public static class SellerEntity implements Serializable {

        private int UserId;
        private String Name;
        private String AvatarUri;
        private int ProductCount;
        /**
         * ProductCount and TradeCompleteCount default to 0 when absent.
         */
        private int TradeCompleteCount;

        public static SellerEntity objectFromData(String str) {

            return new Gson().fromJson(str, SellerEntity.class);
        }

        public static SellerEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), SellerEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<SellerEntity> arraySellerEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<SellerEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<SellerEntity> arraySellerEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<SellerEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getAvatarUri() {
            return AvatarUri;
        }

        public void setAvatarUri(String AvatarUri) {
            this.AvatarUri = AvatarUri;
        }

        public int getProductCount() {
            return ProductCount;
        }

        public void setProductCount(int ProductCount) {
            this.ProductCount = ProductCount;
        }

        public int getTradeCompleteCount() {
            return TradeCompleteCount;
        }

        public void setTradeCompleteCount(int TradeCompleteCount) {
            this.TradeCompleteCount = TradeCompleteCount;
        }
    }

    /**
     * Two flags and two strings. The accessors keep the Is prefix, as in isIsYanji, and a missing
     * flag key reads as false. The parsers follow the same failure rules as the outer class.
     */
    public static class YanjiInfoEntity implements Serializable {

        private boolean IsSupportYanjiService;
        private boolean IsYanji;
        private String YanjiUser;
        private String YanjiTime;

        public static YanjiInfoEntity objectFromData(String str) {

            // Builds a fresh Gson on each call, so nothing is cached between parses.
            return new Gson().fromJson(str, YanjiInfoEntity.class);
        }

        public static YanjiInfoEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), YanjiInfoEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<YanjiInfoEntity> arrayYanjiInfoEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<YanjiInfoEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<YanjiInfoEntity> arrayYanjiInfoEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<YanjiInfoEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public boolean isIsSupportYanjiService() {
            return IsSupportYanjiService;
        }

        public void setIsSupportYanjiService(boolean IsSupportYanjiService) {
            this.IsSupportYanjiService = IsSupportYanjiService;
        }

        public boolean isIsYanji() {
            return IsYanji;
        }

        public void setIsYanji(boolean IsYanji) {
            this.IsYanji = IsYanji;
        }

        public String getYanjiUser() {
            return YanjiUser;
        }

        public void setYanjiUser(String YanjiUser) {
            this.YanjiUser = YanjiUser;
        }

        public String getYanjiTime() {
            return YanjiTime;
        }

        public void setYanjiTime(String YanjiTime) {
            this.YanjiTime = YanjiTime;
        }
    }

    /**
     * A Name with a selection flag; a missing IsSelected key gives false, and the parsers below
     * behave like those of the outer class.
     */
    public static class TroubleTagsEntity implements Serializable {

        private String Name;
        private boolean IsSelected;

        public static TroubleTagsEntity objectFromData(String str) {

            return new Gson().fromJson(str, TroubleTagsEntity.class);
        }

        public static TroubleTagsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), TroubleTagsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<TroubleTagsEntity> arrayTroubleTagsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<TroubleTagsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<TroubleTagsEntity> arrayTroubleTagsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<TroubleTagsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public boolean isIsSelected() {
            return IsSelected;
        }

        public void setIsSelected(boolean IsSelected) {
            this.IsSelected = IsSelected;
        }
    }
}
