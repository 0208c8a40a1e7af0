// Stand-in for every server the app calls (the *.example hosts). One small HTTP server on the
// JDK's com.sun.net.httpserver, routed by path: the paths of the different hosts do not clash.
// Started in-process by the tests and AppHost, or alone with its main method (README).
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** Answers one request; the returned object is written as JSON. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    static final File DATA = new File("stubs/server/data");
    static final Gson GSON = new Gson();

    public final Store store = new Store();
    public final FeedApi feed;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        AccountApi.register(this);
        AdApi.register(this);
        StoryApi.register(this);
        TaskApi.register(this);
        WalletApi.register(this);
        VideoApi.register(this);
        RewardApi.register(this);
        SdkAdApi.register(this);
        feed = new FeedApi(this);
    }

    /** Starts on the given port, 0 for a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        stub.server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The URL under which the server gives a file of its data folder. */
    String fileUrl(String name) {
        return url() + "/files/" + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            Route route = routes.get(path);
            File file = new File(DATA, path.replaceFirst("^/files/", ""));
            if (route != null) {
                body = GSON.toJson(route.handle(new Req(exchange))).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = Files.probeContentType(file.toPath());
            } else {
                status = 404;
                body = "{}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = ("{\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A reply of the app's own API: {code, message, data}. */
    static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + stub.url() + " (set -Dquba.server=" + stub.url() + ")");
    }
}
