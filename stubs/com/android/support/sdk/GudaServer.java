/*
 * Stand-in for the server that Guda asks for the `black` switch: a small HTTP server on this
 * machine that answers every request with {"black": N}, the N it was started with, or with {}
 * when started without one. Run: java -cp target/classes com.android.support.sdk.GudaServer PORT [N]
 */
package com.android.support.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class GudaServer {
    private final HttpServer server;
    /** How many lookups it has answered. */
    public final AtomicInteger requests = new AtomicInteger();

    public GudaServer(int port, final Integer black) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                byte[] body = (black == null ? "{}" : "{\"black\": " + black + "}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new GudaServer(Integer.parseInt(args[0]), args.length > 1 ? Integer.valueOf(args[1]) : null);
    }
}
