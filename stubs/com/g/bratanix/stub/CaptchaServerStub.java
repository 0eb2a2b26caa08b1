/*
 * Stand-in for the "gy.as" captcha server, which can't be had here: a loopback HTTP server at the address
 * that servers.properties gives for "gy.as". It accepts the SDK's feedback POSTs (a JSON array of events),
 * prints each event it receives, keeps them for the tests, and answers 200.
 */
package com.g.bratanix.stub;

import com.getui.gtc.server.ServerManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CaptchaServerStub {

    private final HttpServer server;
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();

    private CaptchaServerStub() throws IOException {
        URL url = new URL(ServerManager.getServer("gy.as"));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/feedback", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                try {
                    JSONArray array = new JSONArray(read(exchange.getRequestBody()));
                    for (int i = 0; i < array.length(); i++) {
                        System.out.println("[gy.as stub] feedback event: " + array.getJSONObject(i));
                        events.add(array.getJSONObject(i));
                    }
                } catch (Exception e) {
                    status = 400;
                }
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public static CaptchaServerStub start() throws IOException {
        return new CaptchaServerStub();
    }

    /** Waits until at least count events arrived, or the timeout passed; returns what arrived. */
    public List<JSONObject> awaitEvents(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (events.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return events;
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
