/*
 * Wraps an org.json object so that nested objects and arrays read from it come back as wrapper
 * types. The OrNull readers turn a missing, null or badly typed value into null. Nested values are
 * swapped for wrappers the first time the opt readers reach them. The get readers call the opt
 * readers first and fall back to the parent class only to throw its exception. getJSONObjectOrNull
 * and getJSONArrayOrNull are the same as the opt readers.
 */
package ch999.app.UI.common.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * org.json JSONObject whose nested objects and arrays come back as JSONObjectProcess /
 * JSONArrayProcess, with *OrNull getters that give null for a missing or null value instead of
 * throwing.
 */
public class JSONObjectProcess extends JSONObject {

    public JSONObjectProcess(String json) throws JSONException {
        super(json);
    }

    /**
     * Copies only the top-level entries. Nested values stay shared with the source until they are
     * first read here, when a wrapped copy replaces them in this object.
     */
    public JSONObjectProcess(JSONObject source) {
        super();
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                put(key, source.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public JSONObjectProcess getJSONObject(String name) throws JSONException {
        // When opt gives null, the key is missing or not an object, and the parent throws.
        JSONObjectProcess value = optJSONObject(name);
        return value != null ? value : (JSONObjectProcess) super.getJSONObject(name);
    }

    @Override
    public JSONArrayProcess getJSONArray(String name) throws JSONException {
        JSONArrayProcess value = optJSONArray(name);
        return value != null ? value : (JSONArrayProcess) super.getJSONArray(name);
    }

    /** The wrapper replaces the plain value, so later reads and changes share one instance. */
    @Override
    public JSONObjectProcess optJSONObject(String name) {
        JSONObject value = super.optJSONObject(name);
        if (value != null && !(value instanceof JSONObjectProcess)) {
            value = new JSONObjectProcess(value);
            try {
                put(name, value);
            } catch (JSONException ignored) {
            }
        }
        return (JSONObjectProcess) value;
    }

    @Override
    public JSONArrayProcess optJSONArray(String name) {
        JSONArray value = super.optJSONArray(name);
        if (value != null && !(value instanceof JSONArrayProcess)) {
            value = new JSONArrayProcess(value);
            try {
                put(name, value);
            } catch (JSONException ignored) {
            }
        }
        return (JSONArrayProcess) value;
    }

    public String getStringOrNull(String name) {
        // isNull is true both for a missing key and for JSON null. Any other value goes through
        // optString as text, for example the number 5 becomes "5".
        return isNull(name) ? null : optString(name);
    }

    public Integer getIntOrNull(String name) {
        try {
            // getInt also converts a numeric string, for example "12" gives 12. A non-numeric
            // string such as "abc" throws, and the catch turns that into null.
            return isNull(name) ? null : getInt(name);
        } catch (JSONException e) {
            return null;
        }
    }

    public Boolean getBooleanOrNull(String name) {
        try {
            // Anything getBoolean cannot read as a boolean throws here, and the catch turns it
            // into null.
            return isNull(name) ? null : getBoolean(name);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObjectProcess getJSONObjectOrNull(String name) {
        // Also gives null when the value exists but is not an object, for example a string.
        return optJSONObject(name);
    }

    public JSONArrayProcess getJSONArrayOrNull(String name) {
        return optJSONArray(name);
    }
}
