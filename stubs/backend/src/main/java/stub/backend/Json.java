// Stands in for the shop's server (the stand-in backend): builds its JSON answers.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The answers' envelope: stats 1 = ok, 0 = failed, msg a text for the user, data the payload
 * (DataControl reads the payload from info, Data, result or data, in that order).
 */
public final class Json {
    public static final Gson GSON = new Gson();

    private Json() {
    }

    /** {"stats":1,"msg":"","data":data} */
    public static String ok(Object data) {
        return okTop("data", data);
    }

    /** {"stats":1,"msg":msg}: for calls whose callers read only the message. */
    public static String msg(String msg) {
        JsonObject o = obj("stats", 1, "msg", msg);
        return o.toString();
    }

    /** {"stats":0,"msg":msg} */
    public static String fail(String msg) {
        return obj("stats", 0, "msg", msg).toString();
    }

    /** {"stats":1,"msg":"", k1:v1, ...}: for callers that read keys beside stats. */
    public static String okTop(Object... kv) {
        JsonObject o = obj("stats", 1, "msg", "");
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o.toString();
    }

    /** A JSON object from name, value pairs. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    /** Any value (a JsonElement, String, number, boolean, List, Map or bean) as a JSON tree. */
    public static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }
}
