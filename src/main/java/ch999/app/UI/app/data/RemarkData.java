/*
 * Holds one remark and provides four static factories that build RemarkData from JSON text with
 * Gson. The single-argument forms parse the whole string. The two-argument forms first parse it as
 * a JSONObject and pass the text under key to Gson. Gson's default mapping uses field names as
 * JSON keys, so it expects keys such as "Id" and "SellProductId" spelled exactly as the fields
 * are.
 */
package ch999.app.UI.app.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemarkData {

    private int Id;
    private int SellProductId;
    private String Remark;
    private int UserId;
    private String UserName;
    private String UserAvatarUri;
    private int RefRemarkId;
    private String RefRemarkUserName;
    private int Minutes;
    private String ServerTime;
    private String RemarkTime;

    public int getSellProductId() {
        return SellProductId;
    }

    public void setSellProductId(int sellProductId) {
        SellProductId = sellProductId;
    }

    /**
     * Parses str as one object. Gson returns null for null input, and its unchecked exception on
     * malformed JSON is not caught here.
     */
    public static RemarkData objectFromData(String str) {

        return new Gson().fromJson(str, RemarkData.class);
    }

    /**
     * A str that is not a JSON object, or a missing key, raises JSONException, which is printed
     * and turns into a null result. A malformed value under key fails inside Gson, which throws an
     * unchecked exception that is not a JSONException and so escapes this catch.
     */
    public static RemarkData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), RemarkData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<RemarkData> arrayRemarkDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the full type ArrayList<RemarkData> at runtime,
        // so Gson builds RemarkData elements instead of its own generic map objects.
        Type listType = new TypeToken<ArrayList<RemarkData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<RemarkData> arrayRemarkDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<RemarkData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On JSONException this overload returns an empty list, unlike the single-object overload,
        // which returns null in the same case.
        return new ArrayList<>();
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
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

    public int getRefRemarkId() {
        return RefRemarkId;
    }

    public void setRefRemarkId(int RefRemarkId) {
        this.RefRemarkId = RefRemarkId;
    }

    public String getRefRemarkUserName() {
        return RefRemarkUserName;
    }

    public void setRefRemarkUserName(String RefRemarkUserName) {
        this.RefRemarkUserName = RefRemarkUserName;
    }

    public int getMinutes() {
        return Minutes;
    }

    public void setMinutes(int Minutes) {
        this.Minutes = Minutes;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }

    public String getRemarkTime() {
        return RemarkTime;
    }

    public void setRemarkTime(String RemarkTime) {
        this.RemarkTime = RemarkTime;
    }
}
