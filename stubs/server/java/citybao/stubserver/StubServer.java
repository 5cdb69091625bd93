// The backend replacement: one small HTTP server standing in for the app's city and module servers.
// Routes: "path?operate" or "path" -> Handler, added by one class per backend area; FILES serves bytes.
package citybao.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final int[] PORTS = {80, 8080, 8085, 8086, 8087};
    static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    /** Files served by path (APK, remark databases, later uploads). */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static boolean started;

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on 127.0.0.1 ports 80 8080 8085 8086 8087, recorder stand-in");
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        // one line per backend area
        UserArea.init();
        MessageArea.init();
        VersionArea.init();
        WebArea.init();
        AdviceArea.init();
        NewsArea.init();
        CommunityArea.init();
        PayGatewayArea.init();
        FileArea.init();
        ApplicantArea.init();
        ModulesArea.init();
        MainArea.init();
        Recorder.start();
        try {
            for (int port : PORTS) {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                s.createContext("/", StubServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-" + port);
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
    }

    /** key: "path?operate" for the city server, or a plain path. */
    public static void route(String key, Handler h) {
        ROUTES.put(key, h);
    }

    static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req r = new Req(ex);
            Handler h = ROUTES.get(r.path + "?" + r.get("operate"));
            h = h != null ? h : ROUTES.get(r.path);
            out = h != null ? h.handle(r) : FILES.get(r.path);
            if (out == null) {
                status = 404;
                out = "not found: " + r.path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e);
        }
        byte[] b = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().putIfAbsent("Content-Type", List.of(out instanceof byte[] ? "application/octet-stream"
                : out instanceof String ? "text/plain;charset=UTF-8" : "application/json;charset=UTF-8"));
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** A request: its path and its query and form parameters (UTF-8). */
    public static final class Req {
        public final HttpExchange ex;
        public final String path;
        public final byte[] body;
        public final Map<String, String> p = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            body = ex.getRequestBody().readAllBytes();
            parse(ex.getRequestURI().getRawQuery());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct == null || ct.contains("urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                if (!k.isEmpty()) {
                    p.put(dec(k), i < 0 ? "" : dec(kv.substring(i + 1)));
                }
            }
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        public String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** The city server's "model.k" parameter. */
        public String m(String k) {
            return get("model." + k);
        }
    }

    /** City-server reply: result "0" is success. */
    public static Map<String, Object> reply(boolean ok, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", ok ? "0" : "1");
        m.put("message", message);
        return m;
    }

    /** Module-server reply. */
    public static Map<String, Object> flag(int flag, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", flag);
        m.put("data", data);
        return m;
    }

    /** Fields as "model.k", leaving out the keys named. */
    public static Map<String, Object> model(Map<String, String> fields, String... skip) {
        Map<String, Object> m = new LinkedHashMap<>();
        fields.forEach((k, v) -> m.put("model." + k, v));
        for (String k : skip) {
            m.remove("model." + k);
        }
        return m;
    }

    public static Path data(String name) {
        return Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), name);
    }

    public static <T> T load(String name, Type type) {
        try {
            return GSON.fromJson(Files.readString(data(name)), type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Map<String, String> loadMap(String name) {
        return load(name, new TypeToken<Map<String, String>>() { }.getType());
    }
}
