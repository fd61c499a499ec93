/*
 * Stand-in for the Google Places web service's Nearby Search (https://maps.googleapis.com/maps/api/place/nearbysearch/json),
 * which can't be had here. The JVM's https proxy setting points the app at Tls, whose tunnel reaches the backend's HTTPS
 * server, where this answers the path. It answers from the seeded places (table "places": type, name, lat, lng) of the
 * type asked within the radius asked, nearest first, in the service's JSON shape.
 */
package com.galvevex.epolice.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesWebService {

    /** Answers one Nearby Search GET. */
    static void answer(Db db, HttpExchange exchange) throws java.io.IOException {
        byte[] body;
        try {
            synchronized (db) {
                body = nearbySearch(db, query(exchange.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The places of the type (query "type" or "types") within "radius" metres of "location", nearest first. */
    static JSONObject nearbySearch(Db db, Map<String, String> q) throws Exception {
        String[] at = q.getOrDefault("location", "0,0").split(",");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        double radiusKm = Double.parseDouble(q.getOrDefault("radius", "50000")) / 1000;
        String type = q.containsKey("type") ? q.get("type") : q.get("types");
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject p : db.where("places", "type", type)) {
            if (StationApi.km(lat, lng, p.optDouble("lat"), p.optDouble("lng")) <= radiusKm) near.add(p);
        }
        near.sort(Comparator.comparingDouble(p -> StationApi.km(lat, lng, p.optDouble("lat"), p.optDouble("lng"))));
        JSONArray results = new JSONArray();
        for (JSONObject p : near) {
            results.put(new JSONObject().put("name", p.getString("name")).put("types", new JSONArray().put(type))
                    .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", p.getDouble("lat")).put("lng", p.getDouble("lng")))));
        }
        return new JSONObject().put("html_attributions", new JSONArray()).put("results", results)
                .put("status", results.length() == 0 ? "ZERO_RESULTS" : "OK");
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }
}
