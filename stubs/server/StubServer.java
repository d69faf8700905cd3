// Server stand-in: a small local replacement for the app's backend (JDK HttpServer + Gson), serving data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

/** Holds the data and the routes; start/stop/port/approve are its API. */
public class StubServer {
    static final Gson GSON = new Gson();
    final JsonObject data;
    final File dataDir;
    final Auth auth = new Auth(this);
    final Account account = new Account(this);
    final Catalog catalog = new Catalog(this);
    private HttpServer http;

    public StubServer(String dataPath) throws IOException {
        File file = new File(dataPath != null ? dataPath : System.getProperty("stub.server.data", "stubs/server/data.json"));
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        dataDir = file.getAbsoluteFile().getParentFile();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the given data file (null = property or default). */
    public static StubServer start(int port, String dataPath) throws IOException {
        StubServer s = new StubServer(dataPath);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    /** The address the app's endpoint setting takes, e.g. http://127.0.0.1:8080/ */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    /** Approves a pending device code as a user of the data file signing in; false on an unknown code or wrong password. */
    public synchronized boolean approve(String userCode, String username, String password) { return auth.approve(userCode, username, password); }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println("Server stand-in listening on " + s.url());
    }

    /** One request: path segments, query and form fields, and the reply. */
    static class Req {
        final HttpExchange ex;
        final String method, path;
        final String[] seg;
        final Map<String, String> query, form;
        final String body;
        int status = 200;
        JsonElement reply;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            String[] s = path.split("/");
            for (int i = 0; i < s.length; i++) s[i] = decode(s[i]);
            seg = s;
            query = parse(ex.getRequestURI().getRawQuery());
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded") ? parse(body) : new HashMap<String, String>();
        }

        boolean is(String m, String pattern) {
            if (!method.equals(m)) return false;
            String[] p = pattern.split("/");
            if (p.length != seg.length) return false;
            for (int i = 0; i < p.length; i++) if (!p[i].equals("*") && !p[i].equals(seg[i])) return false;
            return true;
        }

        String q(String name) { return query.get(name); }
        String f(String name) { String v = form.get(name); return v == null ? "" : v; }

        void ok(Object o) { reply = o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o); }

        void error(int code, String errorCode, String message) {
            status = code;
            JsonObject o = new JsonObject();
            o.addProperty("code", errorCode);
            o.addProperty("message", message);
            reply = o;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            synchronized (this) {
                if (!auth.route(r) && !account.route(r) && !catalog.route(r)) r.error(404, "NotFound", "No route " + r.method + " /" + r.path);
            }
            if (r.status < 0) return; // the route wrote a file itself
            byte[] out = r.reply == null ? new byte[0] : r.reply.toString().getBytes(StandardCharsets.UTF_8);
            if (r.reply != null) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** The server's own base address, without a trailing slash. */
    String base() { return "http://127.0.0.1:" + port(); }

    /** Copies a data value, putting the server's address where the data says ${base}. */
    JsonElement withBase(JsonElement e) { return JsonParser.parseString(e.toString().replace("${base}", base())); }

    JsonArray list(String name) { return data.has(name) ? data.getAsJsonArray(name) : new JsonArray(); }

    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(!x.isJsonObject() ? x.getAsString() : x.getAsJsonObject().has("_id") ? str(x.getAsJsonObject(), "_id") : str(x.getAsJsonObject(), "id"));
        return out;
    }

    static SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** The app's date format (hyphens between hour, minute and second), in UTC. */
    static String date(long millis) { return dateFormat("yyyy-MM-dd'T'HH-mm-ss.SSS'Z'").format(new Date(millis)); }

    static long millis(String date) {
        try { return date == null ? 0 : dateFormat("yyyy-MM-dd'T'HH-mm-ss.SSS'Z'").parse(date).getTime(); }
        catch (ParseException e) { return 0; }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null && !raw.isEmpty()) for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            out.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
