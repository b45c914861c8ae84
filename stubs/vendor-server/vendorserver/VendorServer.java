/*
 * Stand-in for the maker's ad statistics servers (a game's server, not rebuilt): HTTPS on
 * 127.0.0.1:443 with the key of the trust store the build makes (system properties
 * javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword).
 *   /games/ew5/advideosupport/mi/  answers JSON with support, cd and limit from a settings file,
 *                                  read at each request;
 *   /Games/WC3/AdVideo/            answers 200 and appends the request's query to a log file.
 * Start: java -Djavax.net.ssl.trustStore=target/vendor.p12 -Djavax.net.ssl.trustStorePassword=changeit \
 *        stubs/vendor-server/vendorserver/VendorServer.java stubs/vendor-server/advideosupport.properties target/vendor-requests.log
 */
package vendorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorServer {
    private static final String[] FIELDS = {"support", "cd", "limit"};

    public static HttpsServer start(Path settings, Path requests) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("javax.net.ssl.trustStore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/games/ew5/advideosupport/mi/", exchange -> answer(exchange, support(settings)));
        server.createContext("/Games/WC3/AdVideo/", exchange -> {
            Files.writeString(requests, exchange.getRequestURI().getRawQuery() + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            answer(exchange, "");
        });
        server.start();
        return server;
    }

    private static String support(Path settings) throws IOException {
        Properties values = new Properties();
        try (InputStream in = Files.newInputStream(settings)) {
            values.load(in);
        }
        StringBuilder json = new StringBuilder("{");
        for (String field : FIELDS) {
            if (values.containsKey(field)) {
                json.append(json.length() > 1 ? "," : "")
                        .append('"').append(field).append("\":\"").append(values.getProperty(field)).append('"');
            }
        }
        return json.append('}').toString();
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        start(Path.of(args[0]), Path.of(args[1]));
    }
}
