// Stands in for the shop's server: a small HTTP server on 127.0.0.1 that answers every request
// DataControl sends, from an in-memory Store seeded from seed.json.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One handler for every path: it reads the query and form fields (urlencoded or multipart), takes
 * "act" (or, when a request has none, the last segment of its path, e.g. a third party's
 * "userinfo") and hands the request to the Api registered for it. GET /img/NAME serves the
 * placeholder pictures the seed links to. System property stub.backend.log set: each request is
 * printed.
 */
public final class ShopBackend {

    /** Every area's answers; an area adds its own line here. */
    private static void register(Map<String, Api> acts) {
        HomeApi.register(acts);
        ProductApi.register(acts);
        CartApi.register(acts);
        FrontApi.register(acts);
        UserApi.register(acts);
        TopicApi.register(acts);
        ListApi.register(acts);
        ChatApi.register(acts);
        MarketApi.register(acts);
        PublishApi.register(acts);
    }

    private static ShopBackend running;

    private final HttpServer server;
    private final Map<String, Api> acts = new HashMap<>();
    private volatile Store store;

    private ShopBackend(HttpServer server) {
        this.server = server;
        register(acts);
        store = new Store(url());
    }

    /** Starts the server once per JVM (later calls return the running one) and points ch999.domain at it. */
    public static synchronized ShopBackend start() {
        if (running == null) {
            try {
                final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                running = new ShopBackend(server);
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange ex) throws IOException {
                        running.serve(ex);
                    }
                });
                // The server's thread takes its daemon flag from the thread that starts it, so a
                // daemon starter keeps the server from holding the JVM open.
                Thread starter = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        server.start();
                    }
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("stand-in backend", e);
            }
        }
        System.setProperty("ch999.domain", running.url());
        return running;
    }

    /** Puts the store back to the seed. */
    public static synchronized void reset() {
        if (running != null) {
            running.store = new Store(running.url());
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The data the answers come from (for a test to look at or change). */
    public Store store() {
        return store;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/")) {
            InputStream in = ShopBackend.class.getResourceAsStream("/stub/backend" + path);
            if (in == null) {
                reply(ex, 404, "text/plain", new byte[0]);
            } else {
                reply(ex, 200, "image/png", read(in));
            }
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, List<byte[]>> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), fields);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(ex.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        String act = fields.get("act");
        if (act == null || act.isEmpty()) {
            act = path.substring(path.lastIndexOf('/') + 1);
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (System.getProperty("stub.backend.log") != null) {
            System.out.println("backend " + act + " " + fields + (files.isEmpty() ? "" : " files " + files.keySet()));
        }
        Api api = acts.get(act);
        int status = 200;
        String answer;
        try {
            synchronized (ShopBackend.class) {
                answer = api == null ? Json.fail("unknown act: " + act)
                        : api.answer(new Request(path, fields, files, cookie == null ? "" : cookie), store);
            }
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            System.err.println("backend " + act + " failed: " + trace);
            status = 500;
            answer = Json.fail(act + ": " + e);
        }
        reply(ex, status, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void parseForm(String text, Map<String, String> fields) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!name.isEmpty()) {
                fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart body on its boundary: parts with a filename are files, the rest fields. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, List<byte[]>> files) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it; search from a virtual CRLF in front of the body.
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 2 > all.length || (all[start] == '-' && all[start + 1] == '-')) {
                break;
            }
            start += 2; // CRLF after the boundary line
            int next = indexOf(all, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(all, headEnd + 4, next);
            String name = attribute(head, "name");
            if (attribute(head, "filename") != null) {
                List<byte[]> list = files.get(name);
                if (list == null) {
                    files.put(name, list = new ArrayList<>());
                }
                list.add(content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
