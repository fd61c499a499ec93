/*
 * Stand-in for the Google Places web service's Nearby Search (https://maps.googleapis.com/maps/api/place/nearbysearch/json),
 * which can't be had here. The JVM's https proxy setting points the app at it: it answers the CONNECT and speaks TLS with
 * a certificate for maps.googleapis.com that keytool makes at start, which the JVM's default SSL context is set to trust.
 * It answers from the seeded places (table "places": type, name, lat, lng) of the type asked within the radius asked,
 * nearest first, in the service's JSON shape.
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class PlacesWebService {
    private static final char[] PASS = "places".toCharArray();

    /** Makes the certificate, trusts it, listens on 127.0.0.1 and points the https proxy at it. */
    static void start(Db db) throws Exception {
        File store = new File("target/places-tls.p12");
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "places", "-alias", "places",
                "-keyalg", "RSA", "-validity", "2", "-dname", "CN=maps.googleapis.com", "-ext", "SAN=dns:maps.googleapis.com")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = listener.accept();
                    new Thread(() -> serve(db, server, socket)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(listener.getLocalPort()));
    }

    /** One tunnel: CONNECT, then one GET over TLS. */
    private static void serve(Db db, SSLContext tls, Socket socket) {
        try (Socket raw = socket) {
            head(raw.getInputStream());
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(raw, "127.0.0.1", raw.getPort(), false);
            ssl.setUseClientMode(false);
            URI uri = new URI(head(ssl.getInputStream()).split(" ")[1]);
            byte[] body;
            synchronized (db) {
                body = nearbySearch(db, query(uri.getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
            }
            OutputStream out = ssl.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=UTF-8\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
            ssl.close();
        } catch (Exception e) {
            e.printStackTrace();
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

    /** Reads a request line and headers, up to the blank line, byte by byte. */
    private static String head(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
            if (out.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) break;
        }
        return out.toString(StandardCharsets.US_ASCII);
    }
}
