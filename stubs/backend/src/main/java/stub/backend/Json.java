// Stands in for the shop's server (the stand-in backend): builds its JSON answers and reads the
// fields of its rows.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

    /** A field as text, or otherwise when o is null or the field is missing or null. */
    public static String text(JsonObject o, String key, String otherwise) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : otherwise;
    }

    /** A field as text, or "". */
    public static String str(JsonObject o, String key) {
        return text(o, key, "");
    }

    /** A field as a number, or 0 when o is null or the field is missing, null or not a number. */
    public static double num(JsonObject o, String key) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A field as a boolean, or false when o is null or the field is missing or null. */
    public static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    /**
     * A field as an array: a missing one, or one that is not an array, becomes a new empty one in o;
     * a null o gives an empty array.
     */
    public static JsonArray arr(JsonObject o, String key) {
        if (o == null) {
            return new JsonArray();
        }
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** The rows of a table (or a list of them) as a JSON array. */
    public static JsonArray rows(List<JsonObject> table) {
        JsonArray list = new JsonArray();
        for (JsonObject row : table) {
            list.add(row);
        }
        return list;
    }

    /** Page n (from 1; 0 counts as 1) of rows, size rows a page. */
    public static List<JsonObject> page(List<JsonObject> rows, int n, int size) {
        int from = (Math.max(n, 1) - 1) * size;
        return from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** How many pages of size rows count rows fill (at least 1). */
    public static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    /** An amount with two decimals. */
    public static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The time now, "yyyy-MM-dd HH:mm:ss" as the answers give times. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Whole minutes from one such time to another, or 0 when either is not one. */
    public static int minutes(String from, String to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return (int) ((f.parse(to).getTime() - f.parse(from).getTime()) / 60000L);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
