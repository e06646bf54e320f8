/*
 * Holds an interested count, an IsInterested flag and a price. It offers the same Gson factories
 * as the other models in this package: one object or a list, read from the whole string or from
 * the value under a key.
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

public class getpartproductData  implements Serializable{
    /**
     * Gson fills these by exact name, so the JSON keys must be InterestedCount, IsInterested and
     * Price with this capitalisation; missing keys leave 0 or false.
     */
    private int InterestedCount;
    private boolean IsInterested;
    private int Price;

    public static getpartproductData objectFromData(String str){

        return new Gson().fromJson(str,getpartproductData.class);
    }

    public static getpartproductData objectFromData(String str,String key){

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), getpartproductData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException, so null here means the outer text could not be
        // parsed or the key was absent.
        return null;
    }

    public static List<getpartproductData> arraygetpartproductDataFromData(String str){

        Type listType = new TypeToken<ArrayList<getpartproductData>>(){}.getType();

        return new Gson().fromJson(str,listType);
    }

    public static List<getpartproductData> arraygetpartproductDataFromData(String str, String key){

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<getpartproductData>>(){}.getType();

            return new Gson().fromJson(jsonObject.getString(key),listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns an empty list rather than null on JSONException.
        return new ArrayList<getpartproductData>();
    }
    public int getInterestedCount() {
        return InterestedCount;
    }

    public void setInterestedCount(int InterestedCount) {
        this.InterestedCount = InterestedCount;
    }

    public boolean isIsInterested() {
        return IsInterested;
    }

    public void setIsInterested(boolean IsInterested) {
        this.IsInterested = IsInterested;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

}
