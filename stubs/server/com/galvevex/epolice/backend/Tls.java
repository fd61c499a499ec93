/*
 * Stand-in for the network path between the app and its https hosts (the backend at 203.0.113.10 and 203.0.113.1, and
 * maps.googleapis.com), which can't be had here. It makes a certificate for those names with keytool at start, which
 * the JVM's default SSL context is set to trust, and runs the https proxy that the JVM's setting points the app at:
 * each CONNECT is answered and its tunnel relayed, still encrypted, to the backend's HTTPS server on 127.0.0.1.
 */
package com.galvevex.epolice.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Tls {
    private static final char[] PASS = "backend".toCharArray();

    /** Makes the certificate, has the JVM trust it, and returns the server's context that presents it. */
    static SSLContext serverContext() throws Exception {
        File store = new File("target/backend-tls.p12");
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "backend", "-alias", "backend",
                "-keyalg", "RSA", "-validity", "2", "-dname", "CN=203.0.113.10",
                "-ext", "SAN=ip:203.0.113.10,ip:203.0.113.1,dns:maps.googleapis.com")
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
        return server;
    }

    /** Listens on 127.0.0.1, points the https proxy at it and relays each tunnel to the given port. */
    static void startProxy(int backendPort) throws Exception {
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = listener.accept();
                    new Thread(() -> tunnel(socket, backendPort)).start();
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

    /** One tunnel: reads the CONNECT, answers it, then copies bytes both ways until either side closes. */
    private static void tunnel(Socket socket, int backendPort) {
        try (Socket client = socket; Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
            head(client.getInputStream());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> copy(client, backend));
            up.setDaemon(true);
            up.start();
            copy(backend, client);
            up.join(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (Exception ignored) {
            // the other side closed the tunnel
        }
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
