/*
 * Holds an interest flag and a count, parsed from JSON by the same four Gson factories used across
 * this package. The keyed readers give null or an empty list on JSONException.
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
 * Unlike the other models in this package, this class does not implement Serializable.
 */
public class isWantData {

    /**
     * Gson matches the spellings IsIntersted and InterstedCount exactly. Keys spelled IsInterested
     * or InterestedCount, as getpartproductData expects, leave these fields at false and 0.
     */
    private boolean IsIntersted;
    private int InterstedCount;

    public static isWantData objectFromData(String str){

        return new Gson().fromJson(str,isWantData.class);
    }

    public static isWantData objectFromData(String str,String key){

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), isWantData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<isWantData> arrayisWantDataFromData(String str){

        Type listType = new TypeToken<ArrayList<isWantData>>(){}.getType();

        return new Gson().fromJson(str,listType);
    }

    public static List<isWantData> arrayisWantDataFromData(String str, String key){

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<isWantData>>(){}.getType();

            return new Gson().fromJson(jsonObject.getString(key),listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList<isWantData>();
    }
    public boolean isIsIntersted() {
        return IsIntersted;
    }

    public void setIsIntersted(boolean IsIntersted) {
        this.IsIntersted = IsIntersted;
    }

    public int getInterstedCount() {
        return InterstedCount;
    }

    public void setInterstedCount(int InterstedCount) {
        this.InterstedCount = InterstedCount;
    }

}
