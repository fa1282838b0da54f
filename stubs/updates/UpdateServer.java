/*
 * Stand-in for the update server, run on this machine. Started with a port and
 * <package>=<versionCode> pairs, it answers /apps/update?pack=<package> with
 * {"ret":200,"msg":<versionCode>} for a package it was given and {"ret":404,"msg":0} for another.
 * The app reaches it through the JVM's proxy settings (see README).
 */
package updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {

    /**
     * Serves on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port, String... pairs) throws IOException {
        final Map<String, Integer> versions = new HashMap<>();
        for (String pair : pairs) {
            String[] parts = pair.split("=", 2);
            versions.put(parts[0], Integer.parseInt(parts[1]));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps/update", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String pack = null;
                String query = exchange.getRequestURI().getQuery();
                for (String param : (query == null ? "" : query).split("&")) {
                    if (param.startsWith("pack=")) {
                        pack = param.substring(5);
                    }
                }
                Integer version = versions.get(pack);
                String body = version == null ? "{\"ret\":404,\"msg\":0}" : "{\"ret\":200,\"msg\":" + version + "}";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String[] pairs = new String[args.length - 1];
        System.arraycopy(args, 1, pairs, 0, pairs.length);
        HttpServer server = start(Integer.parseInt(args[0]), pairs);
        System.out.println("update server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
