// Stand-in for the XY channel's server, which can't be reached here: a small HTTP server on this
// machine, at the address that the meta-data XY_SERVER names. POST /login checks that a uid and a
// session are given and answers the user; POST /order makes an order id; POST /extend keeps the
// role data it is sent. Every answer is {"code":..,"msg":..,"data":..}. The example and the tests
// start it; the app only talks to it.
package xyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class XYServer {
    public static final List<String> extendData = Collections.synchronizedList(new ArrayList<String>());
    private static final AtomicInteger orderCount = new AtomicInteger();
    private static HttpServer server;

    // url: the meta-data XY_SERVER, e.g. http://127.0.0.1:18765/
    public static synchronized void start(String url) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/login", new Handler() {
            @Override
            JSONObject answer(JSONObject request) throws JSONException {
                String uid = request.optString("uid");
                if (uid.isEmpty() || request.optString("session").isEmpty()) {
                    return reply(0, "no uid or session", null);
                }
                return reply(1, "", new JSONObject().put("", uid));
            }
        });
        server.createContext("/order", new Handler() {
            @Override
            JSONObject answer(JSONObject request) throws JSONException {
                String orderId = "XY" + System.currentTimeMillis() + orderCount.incrementAndGet();
                return reply("1", "", new JSONObject().put("", orderId));
            }
        });
        server.createContext("/extend", new Handler() {
            @Override
            JSONObject answer(JSONObject request) throws JSONException {
                extendData.add(request.toString());
                return reply(1, "", null);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static JSONObject reply(Object code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private abstract static class Handler implements HttpHandler {
        abstract JSONObject answer(JSONObject request) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            byte[] out;
            int status = 200;
            try {
                out = answer(new JSONObject(body.toString("UTF-8"))).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                status = 400;
                out = e.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }
    }
}
