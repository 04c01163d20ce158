/*
 * Runs HttpUtil.get and HttpUtil.post against an in-process HttpServer and checks the code and
 * message of the returned HttpRet. Covers a 200 reply, a 404 reply, a refused connection and a
 * post with no body map.
 */
package com.pelvenor.pro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void getSendsTheQueryAndReadsOnlyA200Body() throws Exception {
        // Port 0 lets the OS pick a free port, read back through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the raw query as the body, so the assertion sees exactly what HttpUtil encoded.
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestURI().getRawQuery().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            Map<String, String> query = new LinkedHashMap<>();
            query.put("a", "1");
            // The space is form-encoded as "+", and LinkedHashMap keeps the order, giving
            // "a=1&b=x+y".
            query.put("b", "x y");
            HttpUtil.HttpRet ok = HttpUtil.get(base + "/echo", query);
            assertEquals(200, ok.code);
            assertEquals("a=1&b=x+y", ok.message);

            // HttpServer answers 404 for a path with no context; the message is then expected to
            // be null.
            HttpUtil.HttpRet missing = HttpUtil.get(base + "/missing", null);
            assertEquals(404, missing.code);
            assertNull(missing.message);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
        // Nothing listens on port 1, so the connection fails and HttpUtil reports the code -200.
        assertEquals(-200, HttpUtil.get("http://localhost:1/", null).code);
    }

    @Test
    public void postWithNoBodyMapSendsAnEmptyBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/form", exchange -> {
            // Brackets around the echoed body make an empty request body read as "[]".
            byte[] body = ("[" + new String(exchange.getRequestBody().readAllBytes()) + "]").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            HttpUtil.HttpRet ret = HttpUtil.post("http://localhost:" + server.getAddress().getPort() + "/form", null);
            assertEquals(200, ret.code);
            assertEquals("[]", ret.message);
        } finally {
            server.stop(0);
        }
    }
}
