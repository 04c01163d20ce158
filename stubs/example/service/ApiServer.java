// Stand-in for the backend at https://api.service.example (initialize, login, refresh_token and
// order/create), which can't be had here: an HTTPS server on 127.0.0.1:443 that checks each
// request's HMAC-SHA256 signature with the app key it serves and answers from what it is sent.
// The JVM reaches it through its own settings, not the code's: -Djdk.net.hosts.file maps
// api.service.example to 127.0.0.1 and -Djavax.net.ssl.trustStore trusts its self-signed
// certificate, whose key store is named by -Dstub.tls.keystore (password changeit); pom.xml makes
// both and sets all three for the tests and the example.
package example.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    private final String appId;
    private final String appKey;
    private final HttpsServer server;
    /** The tokens it has issued and still honours; clearing it is what a restarted server does. */
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Lifetime of the tokens it issues, in seconds. */
    public volatile long expiresIn = 7200;
    /** The paths it has been asked for, in order. */
    public final List<String> served = new CopyOnWriteArrayList<>();
    /** The fields of the last order it created, and that order's id. */
    public volatile Map<String, String> lastOrder;
    public volatile String lastOrderId;

    public ApiServer(String appId, String appKey) throws Exception {
        this.appId = appId;
        this.appKey = appKey;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.tls.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        served.add(path);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        boolean bearer = authorization != null && authorization.startsWith("Bearer ")
                && tokens.contains(authorization.substring("Bearer ".length()));
        String reply = null;
        switch (path) {
        case "/api/initialize":
            reply = signed(form, appId + "&" + form.get("version")) ? "{}" : null;
            break;
        case "/api/login":
            reply = signed(form, appId + "&" + form.get("channel_id") + "&" + form.get("channel_token")) ? issueToken() : null;
            break;
        case "/api/refresh_token":
            reply = bearer && signed(form, appId) ? issueToken() : null;
            break;
        case "/api/order/create":
            String origin = form.get("amount") + "&" + appId + "&" + form.get("callback_info") + "&"
                    + form.get("callback_url") + "&" + form.get("cp_order_id") + "&"
                    + form.get("product_id") + "&" + form.get("product_name");
            if (bearer && signed(form, origin)) {
                lastOrder = form;
                lastOrderId = UUID.randomUUID().toString();
                reply = "{\"order_id\":\"" + lastOrderId + "\"}";
            }
            break;
        default:
            break;
        }
        byte[] body = (reply != null ? reply : "{\"error\":\"refused\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply != null ? 200 : 401, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private boolean signed(Map<String, String> form, String origin) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String signature = HexFormat.of().formatHex(mac.doFinal(origin.getBytes(StandardCharsets.UTF_8)));
            return appId.equals(form.get("app_id")) && signature.equals(form.get("signature"));
        } catch (Exception e) {
            return false;
        }
    }

    private String issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":" + expiresIn + "}";
    }
}
