/*
 * Stand-in for the app's backend (https://203.0.113.10 and 203.0.113.1, paths /selfie/AndroidApis/index.php/ and
 * /citizen/AndroidApis/index.php/), which can't be had here. It is an HTTPS server on 127.0.0.1 that the app's
 * requests reach through the JVM's https proxy setting (see Tls); a request in cleartext, through the http proxy
 * setting, is refused with 403. Each path Controller/method is answered by the public static method of that name
 * (Controller_method first, then method) taking (Db, JSONObject request) in one of the *Api classes beside this
 * file; uploaded files are served back under /uploads/.
 */
package com.galvevex.epolice.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Backend {
    private static Backend running;
    public final Db db;
    private final HttpsServer server;
    private final HttpServer cleartext;
    private final List<Class<?>> apis = new ArrayList<>();

    private Backend(Db db) throws Exception {
        this.db = db;
        File[] files = new File(Backend.class.getResource("Backend.class").toURI()).getParentFile().listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().endsWith("Api.class")) {
                apis.add(Class.forName("com.galvevex.epolice.backend." + f.getName().replace(".class", "")));
            }
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 0)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext()));
        server.createContext("/", this::handle);
        server.createContext("/maps/api/place/nearbysearch/json", exchange -> PlacesWebService.answer(db, exchange));
        server.start();
        cleartext = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cleartext.createContext("/", exchange -> {
            try {
                send(exchange, 403, "https only".getBytes(StandardCharsets.UTF_8), "text/plain");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        cleartext.start();
    }

    /** Starts the server once per JVM, seeded from stubs/server/seed.json, and points the proxies at it. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            running = new Backend(Db.load(new File("stubs/server/seed.json")));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.cleartext.getAddress().getPort()));
            System.setProperty("http.nonProxyHosts", "");
            Tls.startProxy(running.server.getAddress().getPort());
        }
        return running;
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            int uploads = path.indexOf("/uploads/");
            if (uploads >= 0) {
                byte[] file = db.file(path.substring(uploads + 9));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            String[] parts = path.substring(path.indexOf("index.php/") + 10).split("/");
            String body = read(exchange.getRequestBody()).trim();
            JSONObject request = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
            Method method = find(parts[0] + "_" + parts[1]);
            if (method == null) method = find(parts[1]);
            if (method == null) {
                send(exchange, 404, ("no endpoint " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            JSONObject answer;
            synchronized (db) {
                answer = (JSONObject) method.invoke(null, db, request);
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
            } catch (Exception ignored) {
            }
        }
    }

    private Method find(String name) {
        for (Class<?> api : apis) {
            for (Method m : api.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == 2) return m;
            }
        }
        return null;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
