/*
 * Stand-in server for local runs and tests (not any vendor's code). It plays three services:
 *  - the ADX ad server: GET /adx/config (ad config), GET /adx/behavior (key-behaviour config),
 *    GET /adx/ads?slot_id=N&type=T&count=C (ads of one slot and type);
 *  - the SLS log store: POST /{project}/logstores/{store} prints "LOG <project>/<store> <body>"
 *    and answers {};
 *  - the app's config service: GET /config prints "CONFIG query: <raw query>" and answers
 *    data/app_config.json.
 * Anything else is 404. Every answer is application/json; charset=UTF-8.
 *
 * Run from the project root, no build:  java stubs/server/StubServer.java PORT [DATA_DIR]
 * DATA_DIR defaults to stubs/server/data (relative to the working directory). Files are read
 * again on each request, so edits take effect at once.
 *
 * data/ads.json format: a JSON array with ONE AD OBJECT PER LINE, e.g.
 *   [
 *   {"slotId":1702100,"type":"reward","uuid":"r-1702100-1",...},
 *   {"slotId":1704000,"type":"feed","uuid":"f-1704000-1",...}
 *   ]
 * The JDK has no JSON parser, so ads are picked by line: a line matches when it contains
 * "slotId":N, and "type":"T" (keep slotId followed directly by a comma, no spaces). Up to
 * count (default 1) matching lines are returned in file order, trailing comma removed.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Pattern LOGSTORE = Pattern.compile("^/([^/]+)/logstores/([^/]+)$");
    private static Path dataDir;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        dataDir = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("StubServer on port " + port + ", data " + dataDir.toAbsolutePath());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            System.out.println(method + " " + path);
            Matcher m = LOGSTORE.matcher(path);
            if (method.equals("GET") && path.equals("/adx/config")) {
                send(ex, 200, read("config.json"));
            } else if (method.equals("GET") && path.equals("/adx/behavior")) {
                send(ex, 200, read("behavior.json"));
            } else if (method.equals("GET") && path.equals("/adx/ads")) {
                send(ex, 200, ads(params(query)));
            } else if (method.equals("POST") && m.matches()) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("LOG " + m.group(1) + "/" + m.group(2) + " " + body);
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/config")) {
                System.out.println("CONFIG query: " + (query == null ? "" : query));
                send(ex, 200, read("app_config.json"));
            } else {
                send(ex, 404, "{\"code\":404,\"msg\":\"not found\"}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":500,\"msg\":\"server error\"}");
        }
    }

    // Up to count ads of ads.json whose line holds "slotId":N, and "type":"T".
    private static String ads(Map<String, String> p) throws IOException {
        String slotKey = "\"slotId\":" + p.getOrDefault("slot_id", "") + ",";
        String typeKey = "\"type\":\"" + p.getOrDefault("type", "") + "\"";
        int count = 1;
        try {
            count = Integer.parseInt(p.getOrDefault("count", "1"));
        } catch (NumberFormatException ignored) {
            // keep the default
        }
        List<String> picked = new ArrayList<>();
        for (String line : read("ads.json").split("\n")) {
            String ad = line.trim();
            if (picked.size() >= count) {
                break;
            }
            if (ad.startsWith("{") && ad.contains(slotKey) && ad.contains(typeKey)) {
                picked.add(ad.endsWith(",") ? ad.substring(0, ad.length() - 1) : ad);
            }
        }
        return "{\"code\":0,\"msg\":\"ok\",\"data\":[" + String.join(",", picked) + "]}";
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(String name) throws IOException {
        return Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
