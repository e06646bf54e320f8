/*
 * Gson data model for an evaluation payload: a list of detail entries, each pairing a Self and an
 * Other record with identical fields, and a list of tag entries holding a text, a count and a
 * type. Each class repeats the same static parsers: a whole string to one object, a whole string
 * to a list, and keyed forms of both that first open the outer JSON with org.json and hand the
 * value under the key to Gson. Field names are capitalized to match the JSON keys exactly, since
 * Gson maps by field name here. Every class is Serializable, so a parsed tree can be stored or
 * passed as one object.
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
 * Both lists stay null when their key is absent from the JSON; Gson does not fill in empty lists.
 */
public class AllEvaluateData implements Serializable{

    private List<EvaluateDetailsEntity> EvaluateDetails;
    /**
     * Filled independently of EvaluateDetails, so the two lists need not match in length.
     */
    private List<EvaluateTagsEntity> EvaluateTags;

    /**
     * Gson exceptions for malformed text are unchecked and pass straight to the caller, unlike the
     * JSONException handled in the keyed form below.
     */
    public static AllEvaluateData objectFromData(String str) {

        return new Gson().fromJson(str, AllEvaluateData.class);
    }

    /**
     * getString on a key whose value is an object returns that object's JSON text, which Gson then
     * parses; a missing key or an unparseable outer string throws JSONException, which is printed
     * and turned into a null result, so callers must check for null.
     */
    public static AllEvaluateData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AllEvaluateData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass records the full ArrayList<AllEvaluateData> type, so Gson
     * builds typed elements instead of generic maps.
     */
    public static List<AllEvaluateData> arrayAllEvaluateDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<AllEvaluateData>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    /**
     * The outer string is parsed once into a JSONObject, and Gson then parses the selected value a
     * second time.
     */
    public static List<AllEvaluateData> arrayAllEvaluateDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<AllEvaluateData>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failure here gives an empty, modifiable list rather than null, so callers cannot tell a
        // bad response from an empty array.
        return new ArrayList();
    }

    /**
     * Getters hand out the stored list itself, so changes made through it alter this object.
     */
    public List<EvaluateTagsEntity> getEvaluateTags() {
        return EvaluateTags;
    }

    public void setEvaluateTags(List<EvaluateTagsEntity> EvaluateTags) {
        this.EvaluateTags = EvaluateTags;
    }

    public List<EvaluateDetailsEntity> getEvaluateDetails() {
        return EvaluateDetails;
    }

    public void setEvaluateDetails(List<EvaluateDetailsEntity> EvaluateDetails) {
        this.EvaluateDetails = EvaluateDetails;
    }

    /**
     * One tag summary; Count and Type stay 0 when the JSON omits them, because Gson leaves
     * primitive fields at their defaults.
     */
    public static class EvaluateTagsEntity implements Serializable {
        private String Evaluate;
        private int Count;
        /**
         * The field name Type does not clash with the imported java.lang.reflect.Type used by the
         * parsers, since Java resolves field names and type names separately.
         */
        private int Type;

        /**
         * Like every single-object parser here, a JSON null literal as input yields null rather
         * than an exception.
         */
        public static EvaluateTagsEntity objectFromData(String str) {

            return new Gson().fromJson(str, EvaluateTagsEntity.class);
        }

        public static EvaluateTagsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), EvaluateTagsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A list entry that is JSON null becomes a null element in the returned list.
         */
        public static List<EvaluateTagsEntity> arrayEvaluateTagsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<EvaluateTagsEntity>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        /**
         * The key's value must be a JSON array; an object there makes Gson throw an unchecked
         * exception that the JSONException handler does not catch.
         */
        public static List<EvaluateTagsEntity> arrayEvaluateTagsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<EvaluateTagsEntity>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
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

    /**
     * Pairs the two sides of one evaluation; either side is null when its key is missing.
     */
    public static class EvaluateDetailsEntity implements Serializable {
        private SelfEntity Self;
        private OtherEntity Other;

        public static EvaluateDetailsEntity objectFromData(String str) {

            return new Gson().fromJson(str, EvaluateDetailsEntity.class);
        }

        public static EvaluateDetailsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), EvaluateDetailsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<EvaluateDetailsEntity> arrayEvaluateDetailsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<EvaluateDetailsEntity>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        public static List<EvaluateDetailsEntity> arrayEvaluateDetailsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<EvaluateDetailsEntity>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public SelfEntity getSelf() {
            return Self;
        }

        public void setSelf(SelfEntity Self) {
            this.Self = Self;
        }

        public OtherEntity getOther() {
            return Other;
        }

        public void setOther(OtherEntity Other) {
            this.Other = Other;
        }

        /**
         * One side's evaluation record; ServerTime and EvaluateTime are kept as raw strings, and
         * nothing here parses or checks their format.
         */
        public static class SelfEntity implements Serializable {
            private int UserId;
            private String UserName;
            private String UserAvatarUri;
            /**
             * Minute, Type and UserType are plain ints with no range checks; Gson accepts 1.0 for
             * them but throws on a fractional value such as 1.5.
             */
            private int Minute;
            private int Type;
            private String Remark;
            private int UserType;
            private String ServerTime;
            private String EvaluateTime;
            /**
             * Tag texts for this record, null rather than empty when the JSON has no Tags key.
             */
            private List<String> Tags;

            public static SelfEntity objectFromData(String str) {

                return new Gson().fromJson(str, SelfEntity.class);
            }

            public static SelfEntity objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), SelfEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Lets a caller parse a bare array of these records without the wrapping detail entry.
             */
            public static List<SelfEntity> arraySelfEntityFromData(String str) {

                Type listType = new TypeToken<ArrayList<SelfEntity>>() {
                }.getType();
                return new Gson().fromJson(str, listType);
            }

            public static List<SelfEntity> arraySelfEntityFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<SelfEntity>>() {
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

            public int getMinute() {
                return Minute;
            }

            public void setMinute(int Minute) {
                this.Minute = Minute;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public int getUserType() {
                return UserType;
            }

            public void setUserType(int UserType) {
                this.UserType = UserType;
            }

            public String getServerTime() {
                return ServerTime;
            }

            public void setServerTime(String ServerTime) {
                this.ServerTime = ServerTime;
            }

            public String getEvaluateTime() {
                return EvaluateTime;
            }

            public void setEvaluateTime(String EvaluateTime) {
                this.EvaluateTime = EvaluateTime;
            }

            public List<String> getTags() {
                return Tags;
            }

            public void setTags(List<String> Tags) {
                this.Tags = Tags;
            }
        }

        /**
         * A separate class with the same fields as SelfEntity; a field added to one is not added
         * to the other, and the two types cannot be used in place of each other.
         */
        public static class OtherEntity implements Serializable {
            private int UserId;
            private String UserName;
            private String UserAvatarUri;
            private int Minute;
            private int Type;
            private String Remark;
            private int UserType;
            private String ServerTime;
            private String EvaluateTime;
            private List<String> Tags;

            public static OtherEntity objectFromData(String str) {

                return new Gson().fromJson(str, OtherEntity.class);
            }

            /**
             * Each call builds a new Gson instance, so parsing in a loop pays that setup cost
             * every time.
             */
            public static OtherEntity objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), OtherEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<OtherEntity> arrayOtherEntityFromData(String str) {

                Type listType = new TypeToken<ArrayList<OtherEntity>>() {
                }.getType();
                return new Gson().fromJson(str, listType);
            }

            /**
             * A missing key gives an empty list, and the exception's stack trace is only printed.
             */
            public static List<OtherEntity> arrayOtherEntityFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<OtherEntity>>() {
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

            public int getMinute() {
                return Minute;
            }

            public void setMinute(int Minute) {
                this.Minute = Minute;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public int getUserType() {
                return UserType;
            }

            public void setUserType(int UserType) {
                this.UserType = UserType;
            }

            public String getServerTime() {
                return ServerTime;
            }

            public void setServerTime(String ServerTime) {
                this.ServerTime = ServerTime;
            }

            public String getEvaluateTime() {
                return EvaluateTime;
            }

            public void setEvaluateTime(String EvaluateTime) {
                this.EvaluateTime = EvaluateTime;
            }

            /**
             * Returns the stored list itself, which may be null.
             */
            public List<String> getTags() {
                return Tags;
            }

            public void setTags(List<String> Tags) {
                this.Tags = Tags;
            }
        }
    }
}
