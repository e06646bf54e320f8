// Stands in for the shop's server (the stand-in backend): its data, in memory, seeded from
// seed.json.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every top-level array of objects in seed.json is a table and every top-level object an object,
 * both by name; "{base}" in the seed stands for the server's address (links to its images).
 * Areas add their data to seed.json and use it by name. Tables and objects are live: changes stay
 * until ShopBackend.reset().
 */
public final class Store {
    private final String base;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> objects = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();

    Store(String base) {
        this.base = base;
        String seed;
        try (InputStream in = Store.class.getResourceAsStream("/stub/backend/seed.json")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            seed = buf.toString("UTF-8").replace("{base}", base);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(seed).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            } else {
                objects.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    /** The server's address, "http://127.0.0.1:PORT/". */
    public String base() {
        return base;
    }

    /** A table by name; a name not in the seed gives a new empty table. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            tables.put(name, rows = new ArrayList<>());
        }
        return rows;
    }

    /** An object by name; a name not in the seed gives a new empty object. */
    public synchronized JsonObject object(String name) {
        JsonObject o = objects.get(name);
        if (o == null) {
            objects.put(name, o = new JsonObject());
        }
        return o;
    }

    /** The first row of a table whose field equals value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Every row of a table whose field, a number, equals value, in table order. */
    public synchronized List<JsonObject> findAll(String table, String field, int value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.get(field).getAsInt() == value) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The signed-in user's "users" row (the "userid" every request carries), or null. */
    public synchronized JsonObject user(Request r) {
        return r.get("userid").isEmpty() ? null : find("users", "id", r.get("userid"));
    }

    /** A row id one more than the table's largest "Id" (the marketplace tables' numbering). */
    public synchronized int newId(String table) {
        int max = 0;
        for (JsonObject row : table(table)) {
            max = Math.max(max, (int) Json.num(row, "Id"));
        }
        return max + 1;
    }

    /** A new id for a table's row: one more than the largest "id" in it, or than the last one given. */
    public synchronized int nextId(String table) {
        Integer last = ids.get(table);
        int next = last == null ? 0 : last;
        for (JsonObject row : table(table)) {
            if (row.has("id")) {
                next = Math.max(next, row.get("id").getAsInt());
            }
        }
        ids.put(table, ++next);
        return next;
    }
}
