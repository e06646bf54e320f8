// Stands in for the shop's server (the stand-in backend): one request as an Api sees it.
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The query and form fields of a request (urlencoded or multipart), its uploaded files and cookie. */
public final class Request {
    public final String path;
    public final Map<String, String> fields;
    /** Uploaded files by form field, each as its bytes. */
    public final Map<String, List<byte[]>> files;
    /** The Cookie header, or "". */
    public final String cookie;

    Request(String path, Map<String, String> fields, Map<String, List<byte[]>> files, String cookie) {
        this.path = path;
        this.fields = fields;
        this.files = files;
        this.cookie = cookie;
    }

    /** A field's value, or "" when it was not sent. */
    public String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    /** A field as an int, or 0 when it is missing or not a number. */
    public int getInt(String name) {
        return toInt(get(name));
    }

    /** A field as a double, or 0 when it is missing or not a number. */
    public double getDouble(String name) {
        return toDouble(get(name));
    }

    /** The signed-in user's id (the "userid" every request carries), or 0. */
    public int uid() {
        return getInt("userid");
    }

    /** Text (a field or a part of one) as an int, or 0 when it is not a number. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Text (a field or a part of one) as a double, or 0 when it is not a number. */
    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A comma list's parts, trimmed, the empty ones left out. */
    public static List<String> split(String comma) {
        List<String> list = new ArrayList<>();
        for (String part : comma.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }
}
