/*
 * Holds one checked item as a name, its value and whether it matched, using the same four Gson and
 * org.json parsers as the report row classes, plus a constructor for building rows in code. Gson
 * fills the private fields by exact key name.
 */
package ch999.app.UI.jishi.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckReportItemData {
    /**
     * Item : 物理容量
     * ItemValue : 128GB
     * IsMatch : true
     */

    private String Item;
    private String ItemValue;
    private boolean IsMatch;

    public static CheckReportItemData objectFromData(String str) {

        return new Gson().fromJson(str, CheckReportItemData.class);
    }

    /**
     * Returns null when str is not a JSON object or lacks key; Gson errors on the inner text are
     * not caught.
     */
    public static CheckReportItemData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), CheckReportItemData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<CheckReportItemData> arrayCheckReportItemDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<CheckReportItemData>>() {
        }.getType();

        // Unkeyed list form; malformed JSON throws Gson's unchecked exception out of this method.
        return new Gson().fromJson(str, listType);
    }

    public static List<CheckReportItemData> arrayCheckReportItemDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<CheckReportItemData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }



    /**
     * Gson does not run this constructor when parsing: with no no-arg constructor it allocates the
     * object without one and sets fields directly, so checks added here would not apply to parsed
     * rows.
     */
    public CheckReportItemData(String Item, String ItemValue, boolean IsMatch) {
        this.Item = Item;
        this.ItemValue = ItemValue;
        this.IsMatch = IsMatch;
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
