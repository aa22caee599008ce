package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's REST backend, which can't be had. A small HTTP server on the JDK's
 * com.sun.net.httpserver: it answers from the seed data in stubs/backend/data and keeps what the
 * app posts, so that later reads see it. The app reaches it with no change to its URLs: the JVM's
 * proxy setting (http.proxyHost, http.proxyPort; see {@link #useAsProxy()}) sends every http://
 * request to it, and it routes on the part of the path that names a call (/api/GetTestSection ->
 * GetTestSection; else the last part; the parts after the name are {@link Request#segments}).
 * A path with a file extension is a download, served from the placeholder files in
 * stubs/backend/files.
 */
public class Backend {

    /** Answers one call; returns a JsonElement, or null for 404. */
    public interface Handler {
        JsonElement handle(Request request) throws Exception;
    }

    /** One call: its query and form parameters (names case-insensitive) and its body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final String body;
        /** The parts of the path after the call's name. */
        public final String[] segments;

        Request(String method, String path, String name, String query, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
            String rest = path.substring(path.indexOf(name) + name.length());
            this.segments = rest.length() > 1 ? rest.substring(1).split("/") : new String[0];
            for (int i = 0; i < segments.length; i++) {
                segments[i] = decode(segments[i]);
            }
            parse(query);
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : json().getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else if (!body.isEmpty() && !body.startsWith("[")) {
                parse(body);
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        /** The parameter, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    private static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, JsonArray> tables = new TreeMap<>();
    private HttpServer server;

    /** Loads the seed data and the routes of every part of the backend. */
    public Backend() {
        CoreApi.install(this);
        ScheduleApi.install(this);
        StoreApi.install(this);
        FeedbackApi.install(this);
        QodApi.install(this);
        TestApi.install(this);
        ForumApi.install(this);
        StudyApi.install(this);
        MediaApi.install(this);
        DeviceApi.install(this);
    }

    /** Starts a backend on the loopback port given (0: a free one). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's http proxy setting at this backend, so the app's requests reach it. */
    public Backend useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    /** The handler of a call, or null: a part may pass on the calls it does not answer. */
    public Handler handler(String name) {
        return routes.get(name);
    }

    /** Loads the tables of one seed data file (a JSON object of arrays) from stubs/backend/data. */
    public void seed(String file) {
        InputStream in = Backend.class.getResourceAsStream("data/" + file);
        JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            tables.put(e.getKey(), e.getValue().getAsJsonArray());
        }
    }

    /** A table of the seed data, as changed by the calls so far. */
    public JsonArray table(String name) {
        JsonArray rows = tables.get(name);
        if (rows == null) {
            rows = new JsonArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The rows of a table whose field equals the value given (as text, ignoring case). */
    public JsonArray rows(String table, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equalsIgnoreCase(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row of a table whose field equals the value given, or null. */
    public JsonObject row(String table, String field, String value) {
        JsonArray found = rows(table, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The usual reply to a call that changes something: {"Status": "1"|"0", "Message": ...}. */
    public static JsonObject status(boolean ok, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", ok ? "1" : "0");
        reply.addProperty("Message", message);
        return reply;
    }

    /** A reply sent as an XML document (a SOAP envelope) instead of JSON. */
    public static JsonElement xml(String document) {
        return new com.google.gson.JsonPrimitive(document);
    }

    public static JsonArray array(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement e : elements) {
            array.add(e);
        }
        return array;
    }

    public static JsonElement toJson(Object value) {
        return GSON.toJsonTree(value);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            for (String segment : path.split("/")) {
                if (routes.containsKey(segment)) {
                    name = segment;
                    break;
                }
            }
            byte[] reply;
            String type = "application/json; charset=utf-8";
            int code = 200;
            if (!routes.containsKey(name) && name.contains(".")) {
                reply = file(name);
                type = "application/octet-stream";
            } else {
                Handler handler = routes.get(name);
                JsonElement answer;
                synchronized (this) {
                    answer = handler == null ? null
                            : handler.handle(new Request(exchange.getRequestMethod(), path, name,
                            exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody())));
                }
                if (answer == null) {
                    code = 404;
                    answer = status(false, "No such call: " + name);
                }
                boolean xml = answer.isJsonPrimitive() && answer.getAsString().startsWith("<?xml");
                if (xml) {
                    type = "text/xml; charset=utf-8";
                    code = answer.getAsString().contains(":Fault>") ? 500 : code;
                }
                reply = (xml ? answer.getAsString() : answer.toString()).getBytes(StandardCharsets.UTF_8);
            }
            if (reply == null) {
                code = 404;
                reply = new byte[0];
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
            if (reply.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] reply = status(false, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } finally {
            exchange.close();
        }
    }

    /** A download: the placeholder file of that name, else the placeholder for its extension. */
    private static byte[] file(String name) throws IOException {
        InputStream in = Backend.class.getResourceAsStream("files/" + name);
        if (in == null) {
            in = Backend.class.getResourceAsStream("files/placeholder" + name.substring(name.lastIndexOf('.')).toLowerCase());
        }
        return in == null ? null : readBytes(in);
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the backend alone: java backend.Backend [port]. */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in on 127.0.0.1:" + backend.port());
    }
}
