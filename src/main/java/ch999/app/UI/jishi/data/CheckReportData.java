/*
 * Maps a JSON report into a tree of plain objects: one top-level record with product fields, an
 * EngineerEntity and several lists of item, value and match rows, each row type being a nested
 * static class. Every class here offers the same four static parsers: a single object or a list,
 * each taking either the whole text or the text found under one key of a wrapping JSON object.
 * Each parser builds a fresh default Gson, which fills private fields by matching JSON keys to
 * field names exactly, so the capitalized field names here are the wire names. Getters and setters
 * only read and write fields; nothing is validated or derived.
 */
package ch999.app.UI.jishi.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level report record. Gson leaves a field null when its key is missing from the JSON or holds
 * a JSON null, so every string and list here may be null after parsing and needs a check before
 * use.
 */
public class CheckReportData {

    /**
     * Filled from a nested JSON object under the key Engineer; when that object is absent this
     * stays null, so getEngineer() can return null.
     */
    private EngineerEntity Engineer;
    /**
     * Kept exactly as the JSON string; this class does no date parsing or formatting.
     */
    private String YanjiTime;
    private String Tag;
    private String TagUri;
    private String Remark;
    private String Imei;
    private String ProductName;
    private String ProductColor;
    private String ProductRom;
    private String ProductInsource;
    private String SellerRemarkInspection;
    /**
     * Declared with a wildcard element type, so Gson picks element types from the JSON itself:
     * strings stay String, numbers become Double, objects become maps and arrays become lists.
     * Code reading it must check element types at run time.
     */
    private List<?> SellerRemark;
    private List<String> PackingList;
    /**
     * Each of the five row lists from here on maps a JSON array of objects to its nested entity
     * type; an empty JSON array gives an empty list and an absent key gives null.
     */
    private List<ParameterInspectionsEntity> ParameterInspections;
    private List<VisualInspectionsEntity> VisualInspections;
    private List<DetailsEntity> Details;
    private List<FunctionDetectionsEntity> FunctionDetections;
    private List<DisassembleInspectionsEntity> DisassembleInspections;
    private List<String> TroubleRemark;

    /**
     * Parses the whole string as one report. Malformed text throws Gson's unchecked
     * JsonSyntaxException, which escapes this method, and the JSON literal null returns null.
     */
    public static CheckReportData objectFromData(String str) {

        return new Gson().fromJson(str, CheckReportData.class);
    }

    /**
     * Reads a report wrapped in an outer object, for example one whose key Data holds the report,
     * called with key Data. The outer text is parsed with org.json, the value under key is taken
     * out as a string, and Gson then parses that string a second time.
     */
    public static CheckReportData objectFromData(String str, String key) {

        try {
            // Throws JSONException if str is not a JSON object, which the catch below turns into a
            // null result.
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException when key is missing. Errors raised by Gson here are
            // not JSONException, so bad inner JSON still escapes to the caller.
            return new Gson().fromJson(jsonObject.getString(key), CheckReportData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so null means the outer text or the key was
        // unusable; the caller cannot tell which.
        return null;
    }

    /**
     * Parses a top-level JSON array into a list of reports, keeping the array's order.
     */
    public static List<CheckReportData> arrayCheckReportDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop; with a raw List type Gson would fill the list with maps instead of
        // CheckReportData objects.
        Type listType = new TypeToken<ArrayList<CheckReportData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same two-step parse as the keyed objectFromData, but for an array stored under key.
     */
    public static List<CheckReportData> arrayCheckReportDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<CheckReportData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the keyed single-object parser, failure here yields a new empty list instead of
        // null, so this path alone needs no null check. A Gson failure on the inner text still
        // throws.
        return new ArrayList<>();
    }

    public EngineerEntity getEngineer() {
        return Engineer;
    }

    public void setEngineer(EngineerEntity Engineer) {
        this.Engineer = Engineer;
    }

    public String getYanjiTime() {
        return YanjiTime;
    }

    public void setYanjiTime(String YanjiTime) {
        this.YanjiTime = YanjiTime;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public String getTagUri() {
        return TagUri;
    }

    public void setTagUri(String TagUri) {
        this.TagUri = TagUri;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String Imei) {
        this.Imei = Imei;
    }

    public String getSellerRemarkInspection() {
        return SellerRemarkInspection;
    }

    public void setSellerRemarkInspection(String SellerRemarkInspection) {
        this.SellerRemarkInspection = SellerRemarkInspection;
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

    public String getProductRom() {
        return ProductRom;
    }

    public void setProductRom(String ProductRom) {
        this.ProductRom = ProductRom;
    }

    public String getProductInsource() {
        return ProductInsource;
    }

    public void setProductInsource(String ProductInsource) {
        this.ProductInsource = ProductInsource;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this record; the
     * same holds for every list getter in this file.
     */
    public List<?> getSellerRemark() {
        return SellerRemark;
    }

    public void setSellerRemark(List<?> SellerRemark) {
        this.SellerRemark = SellerRemark;
    }

    public List<String> getPackingList() {
        return PackingList;
    }

    public void setPackingList(List<String> PackingList) {
        this.PackingList = PackingList;
    }

    public List<ParameterInspectionsEntity> getParameterInspections() {
        return ParameterInspections;
    }

    public void setParameterInspections(List<ParameterInspectionsEntity> ParameterInspections) {
        this.ParameterInspections = ParameterInspections;
    }

    public List<VisualInspectionsEntity> getVisualInspections() {
        return VisualInspections;
    }

    public void setVisualInspections(List<VisualInspectionsEntity> VisualInspections) {
        this.VisualInspections = VisualInspections;
    }

    public List<DetailsEntity> getDetails() {
        return Details;
    }

    public void setDetails(List<DetailsEntity> Details) {
        this.Details = Details;
    }

    public List<FunctionDetectionsEntity> getFunctionDetections() {
        return FunctionDetections;
    }

    public void setFunctionDetections(List<FunctionDetectionsEntity> FunctionDetections) {
        this.FunctionDetections = FunctionDetections;
    }

    public List<DisassembleInspectionsEntity> getDisassembleInspections() {
        return DisassembleInspections;
    }

    public void setDisassembleInspections(List<DisassembleInspectionsEntity> DisassembleInspections) {
        this.DisassembleInspections = DisassembleInspections;
    }

    public List<String> getTroubleRemark() {
        return TroubleRemark;
    }

    public void setTroubleRemark(List<String> TroubleRemark) {
        this.TroubleRemark = TroubleRemark;
    }

    /**
     * Engineer block of the report. Its int fields stay 0 when their key is absent, so a zero
     * Ch999Id or YanjiCount cannot be told apart from a missing one.
     */
    public static class EngineerEntity {

        private int Ch999Id;
        private String Ch999Name;
        private String Title;
        private String AvatarUri;
        private int YanjiCount;

        /**
         * The four parsers of this class follow the outer class's contract: unkeyed forms let Gson
         * errors escape, the keyed single form returns null on JSONException and the keyed list
         * form returns an empty list.
         */
        public static EngineerEntity objectFromData(String str) {

            return new Gson().fromJson(str, EngineerEntity.class);
        }

        public static EngineerEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), EngineerEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<EngineerEntity> arrayEngineerEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<EngineerEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<EngineerEntity> arrayEngineerEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<EngineerEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getCh999Id() {
            return Ch999Id;
        }

        public void setCh999Id(int Ch999Id) {
            this.Ch999Id = Ch999Id;
        }

        public String getCh999Name() {
            return Ch999Name;
        }

        public void setCh999Name(String Ch999Name) {
            this.Ch999Name = Ch999Name;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getAvatarUri() {
            return AvatarUri;
        }

        public void setAvatarUri(String AvatarUri) {
            this.AvatarUri = AvatarUri;
        }

        public int getYanjiCount() {
            return YanjiCount;
        }

        public void setYanjiCount(int YanjiCount) {
            this.YanjiCount = YanjiCount;
        }
    }

    /**
     * One row of the parameter check. The row classes after it repeat the same Item, ItemValue and
     * IsMatch fields and the same parsers, and only DetailsEntity adds photo fields; a change to
     * the wire format has to be made in each class separately.
     */
    public static class ParameterInspectionsEntity {
        /**
         * Item : 物理容量
         * ItemValue : 128GB
         * IsMatch : true
         */

        private String Item;
        private String ItemValue;
        /**
         * A primitive, so an absent IsMatch key parses as false, the same as an explicit false.
         */
        private boolean IsMatch;

        public static ParameterInspectionsEntity objectFromData(String str) {

            return new Gson().fromJson(str, ParameterInspectionsEntity.class);
        }

        public static ParameterInspectionsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ParameterInspectionsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ParameterInspectionsEntity> arrayParameterInspectionsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ParameterInspectionsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ParameterInspectionsEntity> arrayParameterInspectionsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<ParameterInspectionsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getItem() {
            return Item;
        }

        public void setItem(String Item) {
            this.Item = Item;
        }

        public String getItemValue() {
            return ItemValue;
        }

        public void setItemValue(String ItemValue) {
            this.ItemValue = ItemValue;
        }

        /**
         * Named as is plus the field name IsMatch, giving isIsMatch; Gson reads fields directly,
         * so renaming this getter does not affect parsing.
         */
        public boolean isIsMatch() {
            return IsMatch;
        }

        public void setIsMatch(boolean IsMatch) {
            this.IsMatch = IsMatch;
        }
    }

    /**
     * Row of the visual check, with the same shape and parsing rules as
     * ParameterInspectionsEntity.
     */
    public static class VisualInspectionsEntity {
        /**
         * Item : 机身表面
         * ItemValue : 坏/漆
         * IsMatch : false
         */

        private String Item;
        private String ItemValue;
        private boolean IsMatch;

        public static VisualInspectionsEntity objectFromData(String str) {

            return new Gson().fromJson(str, VisualInspectionsEntity.class);
        }

        public static VisualInspectionsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), VisualInspectionsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<VisualInspectionsEntity> arrayVisualInspectionsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<VisualInspectionsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<VisualInspectionsEntity> arrayVisualInspectionsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<VisualInspectionsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getItem() {
            return Item;
        }

        public void setItem(String Item) {
            this.Item = Item;
        }

        public String getItemValue() {
            return ItemValue;
        }

        public void setItemValue(String ItemValue) {
            this.ItemValue = ItemValue;
        }

        public boolean isIsMatch() {
            return IsMatch;
        }

        public void setIsMatch(boolean IsMatch) {
            this.IsMatch = IsMatch;
        }
    }

    /**
     * Row of the detail check. Besides the item, value and match fields it carries PhotoUris and
     * ThumbnailUris, each held as one string rather than a list; nothing in this class splits them
     * into separate URIs.
     */
    public static class DetailsEntity {
        /**
         * Item : 主板表面
         * ItemValue : 好/脏/翘/松
         * IsMatch : true
         */

        private String PhotoUris;
        /**
         * Read from its own ThumbnailUris key; nothing here ties its content to PhotoUris.
         */
        private String ThumbnailUris;
        private String Item;
        private String ItemValue;
        private boolean IsMatch;

        public static DetailsEntity objectFromData(String str) {

            return new Gson().fromJson(str, DetailsEntity.class);
        }

        public static DetailsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DetailsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<DetailsEntity> arrayDetailsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<DetailsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<DetailsEntity> arrayDetailsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<DetailsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getPhotoUris() {
            return PhotoUris;
        }

        public void setPhotoUris(String PhotoUris) {
            this.PhotoUris = PhotoUris;
        }

        public String getThumbnailUris() {
            return ThumbnailUris;
        }

        public void setThumbnailUris(String ThumbnailUris) {
            this.ThumbnailUris = ThumbnailUris;
        }

        public String getItem() {
            return Item;
        }

        public void setItem(String Item) {
            this.Item = Item;
        }

        public String getItemValue() {
            return ItemValue;
        }

        public void setItemValue(String ItemValue) {
            this.ItemValue = ItemValue;
        }

        public boolean isIsMatch() {
            return IsMatch;
        }

        public void setIsMatch(boolean IsMatch) {
            this.IsMatch = IsMatch;
        }
    }

    /**
     * Row of the function check, with the same shape and parsing rules as
     * ParameterInspectionsEntity.
     */
    public static class FunctionDetectionsEntity {
        /**
         * Item : 外打电话
         * ItemValue : 正常
         * IsMatch : true
         */

        private String Item;
        private String ItemValue;
        private boolean IsMatch;

        public static FunctionDetectionsEntity objectFromData(String str) {

            return new Gson().fromJson(str, FunctionDetectionsEntity.class);
        }

        public static FunctionDetectionsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), FunctionDetectionsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<FunctionDetectionsEntity> arrayFunctionDetectionsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<FunctionDetectionsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed list form: on a missing key or bad outer text it prints the stack trace and
         * returns an empty list.
         */
        public static List<FunctionDetectionsEntity> arrayFunctionDetectionsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<FunctionDetectionsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getItem() {
            return Item;
        }

        public void setItem(String Item) {
            this.Item = Item;
        }

        public String getItemValue() {
            return ItemValue;
        }

        public void setItemValue(String ItemValue) {
            this.ItemValue = ItemValue;
        }

        public boolean isIsMatch() {
            return IsMatch;
        }

        public void setIsMatch(boolean IsMatch) {
            this.IsMatch = IsMatch;
        }
    }

    /**
     * Row of the disassembly check, with the same shape and parsing rules as
     * ParameterInspectionsEntity. Like every row class here it defines no equals or hashCode, so
     * rows compare by identity.
     */
    public static class DisassembleInspectionsEntity {
        /**
         * Item : 主板背面
         * ItemValue : 脏/液
         * IsMatch : false
         */

        private String Item;
        private String ItemValue;
        private boolean IsMatch;

        public static DisassembleInspectionsEntity objectFromData(String str) {

            return new Gson().fromJson(str, DisassembleInspectionsEntity.class);
        }

        public static DisassembleInspectionsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DisassembleInspectionsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<DisassembleInspectionsEntity> arrayDisassembleInspectionsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<DisassembleInspectionsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<DisassembleInspectionsEntity> arrayDisassembleInspectionsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<DisassembleInspectionsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getItem() {
            return Item;
        }

        public void setItem(String Item) {
            this.Item = Item;
        }

        public String getItemValue() {
            return ItemValue;
        }

        public void setItemValue(String ItemValue) {
            this.ItemValue = ItemValue;
        }

        public boolean isIsMatch() {
            return IsMatch;
        }

        /**
         * Setters only change this in-memory object; no JSON text is updated by them.
         */
        public void setIsMatch(boolean IsMatch) {
            this.IsMatch = IsMatch;
        }
    }
}
