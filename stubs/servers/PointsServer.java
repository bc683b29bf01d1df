/*
 * Stand-in for the points-of-service server that ChannelsIntentService asks (not reachable here).
 * It answers GET .../search/{lat}/{lon}/d=1;t={type};s=...;st=...; with the points of that type
 * from stubs/servers/points.json, each with its distance in km from the given position and, where
 * the point keeps opening hours and is open now, the time left until it closes, nearest first.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

public class PointsServer {

    public static final int PORT = 18089;
    private static final String SEARCH = "/points-of-service-portlet/restServices/search/";

    private final HttpServer server;
    private final JSONObject data;

    public PointsServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/servers/points.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext(SEARCH, this::search);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(SEARCH.length()).split("/");
            body = find(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                    parts[2].replaceAll("(^|.*;)t=([^;]*);.*", "$2")).toString();
        } catch (Exception e) {
            status = 400;
            body = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject find(double latitude, double longitude, String type) throws Exception {
        JSONArray all = data.getJSONArray("points");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject stored = all.getJSONObject(i);
            if (!stored.getString("type").equals(type))
                continue;
            JSONObject point = new JSONObject();
            for (String key : new String[]{"code", "name", "address", "phoneNumber", "latitude", "longitude"})
                point.put(key, stored.get(key));
            point.put("distance", distanceKm(latitude, longitude, stored.getDouble("latitude"), stored.getDouble("longitude")));
            point.put("remainingTime", remainingTime(stored));
            point.put("type", data.getJSONObject("types").getJSONObject(type));
            found.add(point);
        }
        found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        return new JSONObject().put("points", new JSONArray(found));
    }

    /** Hours left until the point closes, as decimal text, or JSON null where it keeps no hours or is closed. */
    private static Object remainingTime(JSONObject point) throws Exception {
        if (!point.has("closes"))
            return JSONObject.NULL;
        LocalTime now = LocalTime.now();
        LocalTime opens = LocalTime.parse(point.getString("opens"));
        LocalTime closes = LocalTime.parse(point.getString("closes"));
        if (now.isBefore(opens) || !now.isBefore(closes))
            return JSONObject.NULL;
        return String.valueOf(Duration.between(now, closes).toMinutes() / 60.0);
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
