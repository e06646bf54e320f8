// Stand-in for library.HttpCore.MyHttp (the app's HTTP client library, not served by any
// registry), on HttpURLConnection. init() records the base address that relative request URLs are
// resolved against (an absolute URL is used as it is); post() sends form fields and upload() sends
// files as multipart/form-data. Both are synchronous, read the answer as UTF-8 text and throw
// IOException on a network error or an HTTP status of 400 or more.
package library.HttpCore;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class MyHttp {

    private static String baseUrl;
    private static int timeoutSeconds = 30;

    public MyHttp() {
    }

    public static void init(Context context, String url) {
        baseUrl = url;
    }

    /** Connect and read timeout of every request, in seconds. */
    public void setConnectTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

    /** POSTs params as application/x-www-form-urlencoded (UTF-8) and returns the answer text. */
    public static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = open(url);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return answer(conn);
    }

    /** POSTs params and files (each under the form field fileField) as multipart/form-data. */
    public static String upload(String url, Map<String, String> params, String fileField, List<File> files)
            throws IOException {
        String boundary = "----MyHttp" + System.currentTimeMillis();
        HttpURLConnection conn = open(url);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
            }
            for (File file : files) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        return answer(conn);
    }

    private static HttpURLConnection open(String url) throws IOException {
        URL base = baseUrl == null ? null : new URL(baseUrl);
        HttpURLConnection conn = (HttpURLConnection) new URL(base, url).openConnection();
        conn.setConnectTimeout(timeoutSeconds * 1000);
        conn.setReadTimeout(timeoutSeconds * 1000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        return conn;
    }

    private static String answer(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + conn.getURL());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, buf);
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
    }
}
