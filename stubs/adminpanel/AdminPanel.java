// Stand-in for the app's admin panel, a server that can't be had here: a small HTTP server on this
// machine that registers devices and answers them from the data file beside it (panel.json), and
// serves the icons that the data lists from icons/ beside that file.
package adminpanel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdminPanel {
    private static final String[] REGISTER_FIELDS = {"fcmRegId", "accountCode", "applicationCode", "deviceId"};

    /** Per account code, per application code: the answer's fields and app lists. */
    private final JSONObject data;
    private final File icons;
    private final HttpServer server;

    /** The registered device ids, per "accountCode/applicationCode". */
    public final Map<String, Set<String>> registrations = new ConcurrentHashMap<>();

    public AdminPanel(int port, File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        icons = new File(dataFile.getAbsoluteFile().getParentFile(), "icons");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File icon = new File(icons, path.substring(path.lastIndexOf('/') + 1));
        try {
            if (path.endsWith("/json-register-user.php") && "POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                send(exchange, 200, "application/json", register(form(body), host).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/icons/") && icon.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** Records the device and answers with its application's settings and app lists. */
    private JSONObject register(Map<String, String> fields, String host) throws JSONException {
        JSONObject app = null;
        if (fields.keySet().containsAll(Arrays.asList(REGISTER_FIELDS))) {
            JSONObject account = data.optJSONObject(fields.get("accountCode"));
            app = account == null ? null : account.optJSONObject(fields.get("applicationCode"));
        }
        if (app == null) {
            return new JSONObject().put("success", false).put("applist", new JSONArray()).put("specialapplist", new JSONArray());
        }
        registrations.computeIfAbsent(fields.get("accountCode") + "/" + fields.get("applicationCode"),
                key -> ConcurrentHashMap.newKeySet()).add(fields.get("deviceId"));
        JSONObject answer = new JSONObject(app.toString()).put("success", true);
        for (String list : new String[]{"applist", "specialapplist"}) {
            JSONArray entries = answer.getJSONArray(list);
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (!entry.getString("imgpath").contains("://")) {
                    entry.put("imgpath", host + entry.getString("imgpath"));
                }
            }
        }
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
