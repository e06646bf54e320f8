/*
 * Decodes a user's profile summary from JSON with Gson. The summary holds identity, income,
 * several product and message counters, and a status text. Gson matches JSON keys to the exact
 * field names by reflection, so the fields must keep their names; a key missing from the JSON
 * leaves its field at 0 or null. Static decoders parse either the whole text or the value under a
 * key in a wrapper object read with org.json. The class implements Serializable, so a decoded
 * profile can go through Java serialization.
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
 * SuccessSellProductCount 售出件数
 * BuyProductCount 买到件数
 * InterestedProductCount 想要件数
 */
public class MyInfoData  implements Serializable{
    /**
     * UserId" : "用户ID",
     * "UserName" : "用户名称",
     * "UserAvatarUri" : "用户头像",
     * "IncomeMoney" : 131023.73,
     * "SellProductCount" : 102,
     * "BuyProductCount": 3,
     * "NewMessageCount": 2
     * "InterestedProductCount": 4
     * "SuccessSellProductCount": 12
     */
    private String ProcessStateString;

    /**
     * This is null when the response has no ProcessStateString key.
     */
    public String getProcessStateString() {
        return ProcessStateString;
    }

    public void setProcessStateString(String processStateString) {
        ProcessStateString = processStateString;
    }

    /**
     * Malformed JSON throws Gson's unchecked JsonSyntaxException, and empty input returns null.
     */
    public static MyInfoData objectFromData(String str) {

        return new Gson().fromJson(str, MyInfoData.class);
    }

    /**
     * A JSONException from a bad wrapper or a missing key is printed and yields null.
     */
    public static MyInfoData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MyInfoData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The TypeToken keeps the element type, so Gson creates MyInfoData objects for a JSON array.
     */
    public static List<MyInfoData> arrayMyInfoDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<MyInfoData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Returns an empty list, not null, on a JSONException.
     */
    public static List<MyInfoData> arrayMyInfoDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<MyInfoData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * UserId is an int, so Gson accepts a JSON number or a numeric string here; any other text
     * makes decoding throw.
     */
    private int UserId;
    private String UserName;
    private String UserAvatarUri;
    /**
     * IncomeMoney is a double and keeps fractions such as 131023.73. The counters below are ints
     * and make Gson throw on a fractional value.
     */
    private double IncomeMoney;
    private int SellProductCount;
    private int SuccessSellProductCount;
    private int BuyProductCount;
    private int InterestedProductCount;

    public int getNewMessageCount() {
        return NewMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        NewMessageCount = newMessageCount;
    }

    /**
     * NewMessageCount is declared after its accessors. Gson still maps the NewMessageCount key to
     * it and defaults it to 0 when the key is absent.
     */
    private int NewMessageCount;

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

    public double getIncomeMoney() {
        return IncomeMoney;
    }

    public void setIncomeMoney(double IncomeMoney) {
        this.IncomeMoney = IncomeMoney;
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

    public void setSuccessSellProductCount(int successSellProductCount) {
        SuccessSellProductCount = successSellProductCount;
    }

    public int getBuyProductCount() {
        return BuyProductCount;
    }

    public void setBuyProductCount(int BuyProductCount) {
        this.BuyProductCount = BuyProductCount;
    }

    public int getInterestedProductCount() {
        return InterestedProductCount;
    }

    public void setInterestedProductCount(int interestedProductCount) {
        InterestedProductCount = interestedProductCount;
    }
}
