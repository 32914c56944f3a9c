/*
 * Stand-in for the ad, push and update server that the bundled SDK (net.garrevia) calls at
 * http://api.banners.example:8688 and http://api.banner-service.example:8688. It is a plain local
 * HTTP server on 127.0.0.1:8688 that serves the data files under stubs/server/ by request path
 * (the query is ignored; "/x/y.html" is served from stubs/server/x/y.json when there is no
 * stubs/server/x/y.html). The code's host names reach it through stubs/hosts given to the JVM as
 * -Djdk.net.hosts.file.
 *
 * Start:  java stubs/java/adserver/AdServer.java   (or AdServer.start() from a test)
 * Control (works whichever JVM owns the port, through its /stub/ paths):
 *   AdServer.fail(path, n)      the next n requests of path answer 500
 *   AdServer.serve(path, file)  path is answered with stubs/server/<file> from now on
 *   AdServer.reset()            drops failures and replacements
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class AdServer {
    public static final int PORT = 8688;
    private static final Path ROOT = Paths.get(System.getProperty("adserver.root", "stubs/server"));
    private static final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private static final Map<String, String> replacements = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static void main(String[] args) {
        start();
        System.out.println("Ad server stand-in on http://127.0.0.1:" + PORT + "/ serving " + ROOT.toAbsolutePath());
    }

    /** Starts the server unless this or another process already listens on the port. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/", AdServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
            server = s;
        } catch (BindException e) {
            // Another process (e.g. a parallel test JVM) serves the port already.
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void fail(String path, int times) {
        control("fail?path=" + enc(path) + "&times=" + times);
    }

    public static void serve(String path, String file) {
        control("serve?path=" + enc(path) + "&file=" + enc(file));
    }

    public static void reset() {
        control("reset");
    }

    private static void control(String command) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/stub/" + command).openConnection();
            c.getInputStream().close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/stub/")) {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            switch (path) {
                case "/stub/fail": failures.put(q.get("path"), Integer.parseInt(q.get("times"))); break;
                case "/stub/serve": replacements.put(q.get("path"), q.get("file")); break;
                default: failures.clear(); replacements.clear(); break;
            }
            reply(exchange, 200, new byte[0], "text/plain");
            return;
        }
        Integer left = failures.get(path);
        if (left != null && left > 0) {
            failures.put(path, left - 1);
            reply(exchange, 500, new byte[0], "text/plain");
            return;
        }
        Path file = replacements.containsKey(path) ? ROOT.resolve(replacements.get(path)) : ROOT.resolve(path.substring(1));
        if (!Files.isRegularFile(file) && path.endsWith(".html")) {
            file = ROOT.resolve(path.substring(1, path.length() - 5) + ".json");
        }
        if (!file.normalize().startsWith(ROOT) || !Files.isRegularFile(file)) {
            reply(exchange, 404, new byte[0], "text/plain");
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".json") ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
        reply(exchange, 200, Files.readAllBytes(file), type);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
