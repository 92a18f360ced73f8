/*
 * Stand-in for the app's servers (weather, radar, city search, ads, news, reports), which can't be
 * had here. One plain HTTP server on a loopback port; each stand-in registers its paths on it.
 * The app reaches it through its own test-address setting (preferences file "weather_test":
 * use_addr_type = 3, use_custom_test_addr = the base address this server prints).
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class LocalServer {
    private static LocalServer instance;

    private final HttpServer server;
    /** Path prefix (without leading slash) to handler; the longest matching prefix wins. */
    private final Map<String, HttpHandler> handlers = new TreeMap<>();

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // One root context: the app joins its base address and paths with "/" or "//".
        server.createContext("/", exchange -> {
            String path = path(exchange);
            HttpHandler best = null;
            int bestLength = -1;
            for (Map.Entry<String, HttpHandler> e : handlers.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                    best = e.getValue();
                    bestLength = e.getKey().length();
                }
            }
            if (best == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                best.handle(exchange);
            }
        });
    }

    /** Starts the server once (port 0 picks a free port) with every stand-in's paths. */
    public static synchronized LocalServer start(int port) throws IOException {
        if (instance == null) {
            instance = new LocalServer(port);
            WeatherServer.register(instance);
            AdServer.register(instance);
            instance.server.start();
        }
        return instance;
    }

    /**
     * The request's path without its leading and doubled slashes. getPath() would read a leading
     * "//x/" as an authority, so the raw target is used.
     */
    static String path(HttpExchange exchange) {
        return exchange.getRequestURI().toString().replaceFirst("[?#].*$", "").replaceAll("/+", "/").replaceFirst("^/", "");
    }

    /** Serves every request whose path (leading and doubled slashes removed) starts with prefix. */
    public void handle(String prefix, HttpHandler handler) {
        handlers.put(prefix, handler);
    }

    /** The base address, with a trailing slash: http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("local server at " + start(port).baseUrl());
    }
}
