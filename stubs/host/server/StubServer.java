package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's remote hosts (ip-api.com, api.ipgeolocation.io, config-host.example,
 * www.config-host.example, cpabuild.com, mobverify.com, skins-host.example, skins.example,
 * content.example). It serves the file <data>/<host>/<path> over HTTP on 127.0.0.1:80 and HTTPS on
 * 127.0.0.1:443, 404 when absent, and prints one line per request. A path ending in "/" serves
 * the folder's "index" file. The folder is the system property stub.data, read on each request,
 * so a test may point it elsewhere. The build's hosts file sends the host names here and its key
 * store is the client's trust store.
 */
public class StubServer implements HttpHandler {

    /** Every request line served, for the tests to read. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        StubServer handler = new StubServer();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", handler);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.start();
        } catch (BindException e) {
            // Already serving in this JVM, from another class loader.
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        // Under Robolectric, Conscrypt comes first and breaks SunJSSE's first start.
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) {
            Security.removeProvider("Conscrypt");
        }
        try {
            context.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String line = exchange.getRequestMethod() + " " + host + path + (query == null ? "" : "?" + query);
        requests.add(line);
        System.out.println("[stub] " + line);
        File file = new File(new File(System.getProperty("stub.data"), host), path.endsWith("/") ? path + "index" : path);
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
