// Stand-in for the app's back end, which is not here: a small HTTP server on 127.0.0.1 that serves
// the endpoints the app's RS classes call (the URL paths are the values of res/raw/config) from its
// own state, seeded from the JSON files in stubs/appserver/data/. Started in the test JVM by the
// tests and by the start command (LaunchApp).
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServer {

    public static final int PORT = 18765;
    static final Path DATA = Path.of("stubs/appserver/data");
    static final Path UPLOADS = Path.of("target/appserver-uploads");

    /** One endpoint: answers a request with the data of a success, or throws Failure. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** An answer with a status other than success. */
    public static class Failure extends Exception {
        final int status;
        final Object data;

        public Failure(int status, String message) {
            this(status, message, null);
        }

        public Failure(int status, String message, Object data) {
            super(message);
            this.status = status;
            this.data = data;
        }
    }

    /** A request's form fields and uploaded files. */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, File> files = new LinkedHashMap<>();
        /** The version the answer reports, if any. */
        public Object version;

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    private static final Map<String, Object> STATE = new HashMap<>();
    private static HttpServer server;

    /** Starts the server (once per JVM class loader) and seeds its state anew from the data files. */
    public static synchronized void start() throws IOException {
        STATE.clear();
        // Each Robolectric sandbox loads this class anew: the latest started server holds the port.
        Object current = System.getProperties().get(AppServer.class.getName());
        if (server != null && current == server) return;
        if (current instanceof HttpServer) ((HttpServer) current).stop(0);
        ENDPOINTS.clear();
        CoreApi.register();
        SocialApi.register();
        AppApi.register();
        UserApi.register();
        HomeApi.register();
        AudioApi.register();
        PublishApi.register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", AppServer::serve);
        server.start();
        System.getProperties().put(AppServer.class.getName(), server);
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Registers the endpoint for a key of res/raw/config (its path is "api/" + key). */
    static void endpoint(String configKey, Endpoint endpoint) {
        ENDPOINTS.put("/api/" + configKey, endpoint);
    }

    /** A part of the state (a JSON object or array), loaded from data/NAME.json on first use. */
    public static synchronized Object state(String name) {
        return STATE.computeIfAbsent(name, n -> {
            try {
                String text = Files.readString(DATA.resolve(n + ".json"));
                return text.trim().startsWith("[") ? new JSONArray(text) : new JSONObject(text);
            } catch (Exception e) {
                throw new IllegalStateException("data file " + n, e);
            }
        });
    }

    public static JSONObject object(String name) {
        return (JSONObject) state(name);
    }

    public static JSONArray array(String name) {
        return (JSONArray) state(name);
    }

    /** The URL at which the server serves an uploaded file. */
    static String fileUrl(File file) {
        return "http://127.0.0.1:" + PORT + "/files/" + file.getName();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                // The languages' settings ship with the data files; everything else was uploaded.
                Path root = path.startsWith("/files/settings/") ? DATA : UPLOADS;
                sendFile(exchange, root, root.resolve(path.substring(7)).normalize());
                return;
            }
            Endpoint endpoint = ENDPOINTS.get(exchange.getRequestURI().getPath());
            if (endpoint == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            Request request = parse(exchange);
            try {
                Object data;
                synchronized (AppServer.class) {
                    data = endpoint.handle(request);
                }
                answer.put("status", 100);
                answer.put("data", data == null ? JSONObject.NULL : data);
                if (request.version != null) answer.put("version", request.version);
            } catch (Failure failure) {
                answer.put("status", failure.status);
                answer.put("message", failure.getMessage());
                answer.put("data", failure.data == null ? JSONObject.NULL : failure.data);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private static void sendFile(HttpExchange exchange, Path root, Path file) throws IOException {
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, request);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void parseForm(String form, Request request) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.params.put(name, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = between(headers, "name=\"", "\"");
            String fileName = headers.contains("filename=\"") ? between(headers, "filename=\"", "\"") : null;
            if (fileName == null) {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                Files.createDirectories(UPLOADS);
                File file = UPLOADS.resolve(System.nanoTime() + "-" + fileName).toFile();
                Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                request.files.put(name, file);
            }
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }
}
