/*
 * Holds a filter group, made up of an int id, a name and a list of ValueEntity choices, and builds
 * it from JSON text with Gson. For both FilterData and ValueEntity there are single-object and
 * list parsers, and each comes in two forms: one takes the whole text, the other takes a JSON
 * object and a key whose value is parsed again. The keyed forms catch only JSONException,
 * returning null for objects or an empty ArrayList for lists; Gson parse errors are not caught.
 */
package ch999.app.UI.app.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterData implements Serializable {

    private int id;
    private String name;
    private List<ValueEntity> value;

    public static FilterData objectFromData(String str) {

        // A new Gson per call maps JSON keys to fields by their exact names; for an empty string
        // Gson returns null rather than an object.
        return new Gson().fromJson(str, FilterData.class);
    }

    public static FilterData objectFromData(String str, String key) {

        try {
            // Throws JSONException when str is not JSON object text, and getString throws it too
            // when key is absent; both cases end in the null return below.
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), FilterData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<FilterData> arrayFilterDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<FilterData> element type at
        // runtime, so Gson builds FilterData objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<FilterData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<FilterData> arrayFilterDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<FilterData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so the caller cannot tell a missing key or bad outer
        // text from a key that holds an empty array.
        return new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ValueEntity> getValue() {
        return value;
    }

    public void setValue(List<ValueEntity> value) {
        this.value = value;
    }

    public static class ValueEntity implements Serializable {

        private int id;
        private String name;
        /**
         * A Boolean wrapper, so it stays null until setClick runs or the JSON contains isClick;
         * unboxing a null getClick() result into a boolean throws NullPointerException.
         */
        private Boolean isClick;

        public Boolean getClick() {
            return isClick;
        }

        public void setClick(Boolean click) {
            isClick = click;
        }

        public static ValueEntity objectFromData(String str) {

            return new Gson().fromJson(str, ValueEntity.class);
        }

        /**
         * Same keyed pattern as FilterData.objectFromData: outer text parsed with org.json, inner
         * string with Gson, and null on JSONException.
         */
        public static ValueEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ValueEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public static List<ValueEntity> arrayValueEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ValueEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ValueEntity> arrayValueEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<ValueEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a JSONException, so an empty result can mean either bad input or
            // an empty array.
            return new ArrayList<>();
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
