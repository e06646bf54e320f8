/*
 * Wraps an org.json array so that objects and arrays read from it come back as the wrapper types
 * JSONObjectProcess and JSONArrayProcess. The opt readers swap each plain nested value for a
 * wrapper the first time it is read. The get readers go through the opt readers and only reach the
 * parent class to get its JSONException.
 */
package ch999.app.UI.common.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json JSONArray whose elements that are objects or arrays come back as JSONObjectProcess /
 * JSONArrayProcess.
 */
public class JSONArrayProcess extends JSONArray {

    public JSONArrayProcess(String json) throws JSONException {
        super(json);
    }

    /**
     * Copies the elements one by one, so nested objects and arrays are shared with the source.
     * They become wrappers only when first read through this array.
     */
    public JSONArrayProcess(JSONArray source) {
        super();
        for (int i = 0; i < source.length(); i++) {
            put(source.opt(i));
        }
    }

    @Override
    public JSONObjectProcess getJSONObject(int index) throws JSONException {
        // A null here means the element is missing or not an object, so the parent call throws the
        // usual JSONException.
        JSONObjectProcess value = optJSONObject(index);
        return value != null ? value : (JSONObjectProcess) super.getJSONObject(index);
    }

    @Override
    public JSONArrayProcess getJSONArray(int index) throws JSONException {
        JSONArrayProcess value = optJSONArray(index);
        return value != null ? value : (JSONArrayProcess) super.getJSONArray(index);
    }

    /** The wrapper replaces the plain element, so later reads and changes share one instance. */
    @Override
    public JSONObjectProcess optJSONObject(int index) {
        JSONObject value = super.optJSONObject(index);
        if (value != null && !(value instanceof JSONObjectProcess)) {
            value = new JSONObjectProcess(value);
            try {
                // The element is already present at this index. Any exception from the put is
                // ignored, and the wrapper is still returned.
                put(index, value);
            } catch (JSONException ignored) {
            }
        }
        return (JSONObjectProcess) value;
    }

    @Override
    public JSONArrayProcess optJSONArray(int index) {
        JSONArray value = super.optJSONArray(index);
        if (value != null && !(value instanceof JSONArrayProcess)) {
            value = new JSONArrayProcess(value);
            try {
                put(index, value);
            } catch (JSONException ignored) {
            }
        }
        return (JSONArrayProcess) value;
    }
}
