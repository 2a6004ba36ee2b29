// Stand-in for the promo server (see README): on 127.0.0.1, one draw per id every 12 hours, the apps
// of the data file in turn, each with its next unused code (JSON null when none is left).
import com.eltavo.promo.Security;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoServer {

    static final String KEY = "YOUR_ENCRYPTION_KEY";
    static final long DRAW_INTERVAL_SECONDS = 12 * 60 * 60;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        JSONArray apps = new JSONArray(Files.readString(Path.of(args.length > 1 ? args[1] : "stubs/apps.json")));
        Map<String, Long> lastDraw = new HashMap<>();
        int[] nextApp = {0};

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/twitter/getCode4.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8"));
            }
            String id = query.getOrDefault("id", "");
            if (!Security.encrypt(id, KEY).equals(query.get("code"))) {
                respond(exchange, 403, "{}".getBytes());
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            // The server's one thread handles one request at a time
            Long last = lastDraw.get(id);
            JSONObject answer;
            if (last != null && now - last < DRAW_INTERVAL_SECONDS) {
                answer = new JSONObject().put("remaining_time", last + DRAW_INTERVAL_SECONDS - now);
            } else {
                lastDraw.put(id, now);
                JSONObject app = apps.getJSONObject(nextApp[0]++ % apps.length());
                String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
                answer = new JSONObject(app, "app_name", "app_url", "app_summary", "app_rating");
                answer.put("image_url", images + app.getString("image"));
                JSONArray screenshots = app.getJSONArray("screenshots");
                for (int i = 0; i < 5; i++) {
                    answer.put("ss" + (i + 1) + "_url", images + screenshots.getString(i));
                }
                JSONArray codes = app.getJSONArray("codes");
                answer.put("code", codes.isEmpty() ? JSONObject.NULL : codes.remove(0));
            }
            respond(exchange, 200, answer.toString().getBytes("UTF-8"));
        });
        server.createContext("/img/", exchange -> {
            Path image = Path.of("stubs/img").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
            respond(exchange, 200, Files.readAllBytes(image));
        });
        server.start();
        System.out.println("Promo server on http://127.0.0.1:" + port);
    }

    static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
