// Stands in for the app's REST server: an in-process HTTP server on 127.0.0.1 serving ApiService's endpoints.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The REST server the app talks to, run in-process for tests and the start. Replies use the
 * envelope {"success":1,"data":...} or {"success":0,"errorCode":N,"errorMessage":"..."}, always
 * with HTTP 200; every path but sys/ and files/ needs "Authorization: Bearer &lt;token&gt;".
 * Verification codes are "sent" by printing "SMS to +86 13800000001: code 123456".
 */
public final class OuyuServer {

    static final int BAD_REQUEST = 400001, NOT_LOGGED_IN = 401001, TOKEN_EXPIRED = 401003,
            FORBIDDEN = 403001, NOT_FOUND = 404001;

    /** An app-level failure: becomes success 0 with this code and message. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        ApiError(String message) {
            this(BAD_REQUEST, message);
        }
    }

    /** One request as the handlers see it; {@code me} is the signed-in user (null under sys/). */
    static final class Call {
        String method, token, contentType;
        String[] seg;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;
        Data.UserRec me;
        private JsonObject json;

        String seg(int i) {
            return seg[i];
        }

        String query(String name) {
            return query.get(name);
        }

        JsonObject json() throws ApiError {
            if (json == null) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (!e.isJsonObject()) throw new ApiError("请求格式错误");
                    json = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError("请求格式错误");
                }
            }
            return json;
        }

        /** A string field, null when absent or JSON null. */
        String str(String key) throws ApiError {
            JsonElement e = json().get(key);
            if (e == null || e.isJsonNull()) return null;
            if (!e.isJsonPrimitive()) throw new ApiError("参数错误: " + key);
            return e.getAsString();
        }

        /** A string field that must be present and not blank. */
        String need(String key, String message) throws ApiError {
            String s = str(key);
            if (s == null || s.trim().isEmpty()) throw new ApiError(message);
            return s.trim();
        }

        /** An int field (number or numeric string), null when absent. */
        Integer integer(String key) throws ApiError {
            String s = str(key);
            if (s == null) return null;
            try {
                return Integer.valueOf(s.trim());
            } catch (NumberFormatException e) {
                throw new ApiError("参数错误: " + key);
            }
        }

        /** A list of strings (JSON array), null when absent. */
        List<String> strings(String key) throws ApiError {
            JsonElement e = json().get(key);
            if (e == null || e.isJsonNull()) return null;
            if (!e.isJsonArray()) throw new ApiError("参数错误: " + key);
            List<String> out = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) {
                if (x.isJsonPrimitive()) out.add(x.getAsString());
            }
            return out;
        }

        /** The multipart part with this name, as {filename, bytes}. */
        Object[] part(String name) throws ApiError {
            return Multipart.part(body, contentType, name);
        }
    }

    interface Handler {
        Object handle(Call c) throws ApiError;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = path.split("/");
            this.handler = handler;
        }

        boolean matches(String m, String[] seg) {
            if (!method.equals(m) || seg.length != pattern.length) return false;
            for (int i = 0; i < seg.length; i++) {
                if (!pattern[i].equals("*") && !pattern[i].equals(seg[i])) return false;
            }
            return true;
        }
    }

    final Data data = new Data();
    final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    public OuyuServer() {
        AccountRoutes.register(this);
        FriendRoutes.register(this);
        GroupRoutes.register(this);
    }

    /** Adds a route; "*" in the path matches one segment. Earlier routes win. */
    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** Binds 127.0.0.1 on a free port and serves in the background. */
    public OuyuServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ouyu-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** "http://127.0.0.1:PORT/", the value for the app's base_url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last verification code sent to this number (what its owner reads in the SMS), or null. */
    public synchronized String lastCode(String mobile) {
        return data.lastCodes.get(mobile);
    }

    /** Makes the token expire now: requests with it get 401003 until sys/reLogin trades it. */
    public synchronized void expireToken(String token) {
        Data.Token t = data.tokens.get(token);
        if (t != null) t.expiresAt = data.now();
    }

    /** Moves the server's clock forward (code and token lifetimes, "N分钟前" ages). */
    public synchronized void advanceClock(long millis) {
        data.clockOffset += millis;
    }

    String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    /** Stores the multipart part {@code name} and returns the URL that serves it back. */
    String storeUpload(Call c, String name, String prefix, String missing) throws ApiError {
        Object[] part = c.part(name);
        if (part == null) throw new ApiError(missing);
        byte[] bytes = (byte[]) part[1];
        if (bytes.length == 0) throw new ApiError("文件为空");
        String file = prefix + "_" + (data.nextFile++) + Multipart.extension((String) part[0]);
        data.files.put(file, bytes);
        return fileUrl(file);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String issueToken(Data.UserRec u) {
        String token = randomHex(16);
        Data.Token t = new Data.Token();
        t.uid = u.uid;
        t.expiresAt = data.now() + Data.TOKEN_TTL;
        data.tokens.put(token, t);
        return token;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
                byte[] file;
                synchronized (this) {
                    file = data.files.get(path.substring(6));
                }
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, Multipart.mime(path), file);
                }
                return;
            }
            Call c = new Call();
            c.method = ex.getRequestMethod();
            c.seg = path.split("/");
            c.body = body;
            c.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            c.query = parseQuery(ex.getRequestURI().getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) c.token = auth.substring(7).trim();
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object result;
                synchronized (this) {
                    result = dispatch(path, c);
                }
                reply.put("success", 1);
                reply.put("data", result == null ? "" : result);
            } catch (ApiError e) {
                reply.put("success", 0);
                reply.put("errorCode", e.code);
                reply.put("errorMessage", e.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(String path, Call c) throws ApiError {
        for (Route r : routes) {
            if (r.matches(c.method, c.seg)) {
                if (!path.startsWith("sys/")) c.me = authenticate(c.token);
                return r.handler.handle(c);
            }
        }
        throw new ApiError(NOT_FOUND, "接口不存在");
    }

    /** The token's user; 401001 for a missing or unknown token, 401003 for an expired one. */
    Data.UserRec authenticate(String token) throws ApiError {
        Data.Token t = token == null ? null : data.tokens.get(token);
        if (t == null || !data.users.containsKey(t.uid)) throw new ApiError(NOT_LOGGED_IN, "请先登录");
        if (data.now() >= t.expiresAt) throw new ApiError(TOKEN_EXPIRED, "登录已过期");
        return data.users.get(t.uid);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }
}
