// Stand-in for vivo's order server: a small HTTP server on 127.0.0.1 that checks the order
// form's signature with the app key it shares with the app and answers a signed order.
package com.vivo.pay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valtebex.cqss.vivo.VivoSignUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class OrderServer {
    private final HttpServer server;
    private final AtomicLong orderNumber = new AtomicLong(System.currentTimeMillis());

    public OrderServer(final String appKey) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vivoPay/getVivoOrderNum", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<String, String>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                Map<String, String> reply = new HashMap<String, String>();
                if (VivoSignUtils.getVivoSign(form, appKey).equals(form.get("signature"))) {
                    reply.put("respCode", "200");
                    reply.put("respMsg", "OK");
                    reply.put("orderAmount", form.get("orderAmount"));
                    reply.put("vivoOrder", String.valueOf(orderNumber.incrementAndGet()));
                    reply.put("vivoSignature", VivoSignUtils.getVivoSign(reply, appKey));
                } else {
                    reply.put("respCode", "400");
                    reply.put("respMsg", "signature mismatch");
                }
                byte[] out = new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/vivoPay/getVivoOrderNum";
    }

    public void stop() {
        server.stop(0);
    }
}
