// Part of the replacement for the shop's REST API and the lanrevan resource service, which can't be
// had here. Request/response helpers shared by the replacement's handlers: query parsing, JSON
// bodies (PUT bodies are JSON whatever the Content-Type says), the error contract and JSON output.
package com.gardavan.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {
    private Http() {
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An application error: rendered as {"errors":[{code,message}],"message","parameters"}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http;
        final int code;

        ApiError(int http, String message) {
            this(http, http, message);
        }

        ApiError(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    static ApiError notFound(String message) {
        return new ApiError(404, message);
    }

    static ApiError unauthorized(String message) {
        return new ApiError(401, message);
    }

    /** One request: method, path segments below the family base, decoded query and raw body. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final List<String> seg;
        final Map<String, String> query;
        final byte[] raw;
        private JsonObject json;

        Req(HttpExchange ex, List<String> seg) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.seg = seg;
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.raw = readAll(ex.getRequestBody());
        }

        String q(String key) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        int qInt(String key, int def) {
            String v = q(key);
            if (v == null) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw bad("Invalid value for " + key + ": " + v);
            }
        }

        String seg(int i) {
            return i < seg.size() ? seg.get(i) : null;
        }

        boolean is(String m, int size) {
            return method.equals(m) && seg.size() == size;
        }

        /** Store view from the app's storeid query (1 = en, 2 = ar). */
        boolean ar() {
            return "2".equals(q("storeid"));
        }

        /** The body parsed as a JSON object whatever the Content-Type; an empty body is {}. */
        JsonObject body() {
            if (json != null) return json;
            String s = new String(raw, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return json = new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(s);
                if (!e.isJsonObject()) throw bad("The request body must be a JSON object.");
                return json = e.getAsJsonObject();
            } catch (RuntimeException e) {
                if (e instanceof ApiError) throw e;
                throw bad("The request body is not valid JSON.");
            }
        }
    }

    /** A response: status, content type, bytes and extra headers (names kept in their exact case). */
    static final class Res {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Res json(Object o) {
            Res r = new Res();
            r.body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res html(String html) {
            Res r = new Res();
            r.type = "text/html; charset=utf-8";
            r.body = html.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res bytes(String type, byte[] b) {
            Res r = new Res();
            r.type = type;
            r.body = b;
            return r;
        }

        static Res redirect(String location) {
            Res r = html("<a href=\"" + location + "\">continue</a>");
            r.status = 302;
            r.headers.put("Location", location);
            return r;
        }

        static Res error(ApiError e) {
            Res r = json(obj(
                    "errors", List.of(obj("code", e.code, "message", e.getMessage())),
                    "message", e.getMessage(),
                    "parameters", new LinkedHashMap<>()));
            r.status = e.http;
            return r;
        }
    }

    static void send(HttpExchange ex, Res r) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", r.type);
        for (Map.Entry<String, String> e : r.headers.entrySet()) putExact(h, e.getKey(), e.getValue());
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(r.status, head || r.body.length == 0 ? -1 : r.body.length);
        if (!head && r.body.length > 0) ex.getResponseBody().write(r.body);
        ex.close();
    }

    private static Object unsafe;
    private static java.lang.reflect.Method getObject;
    private static long headerMapOffset = -2;

    /**
     * The JDK server writes header names as "X-resource-items"; the JDK HttpURLConnection (used by
     * the app under Robolectric) looks header names up case-sensitively in getHeaderFields(), so the
     * names are put into the Headers' backing map in their exact case when that map can be reached
     * (through sun.misc.Unsafe, found by reflection); otherwise the normalised name is used.
     */
    @SuppressWarnings("unchecked")
    private static synchronized void putExact(Headers h, String name, String value) {
        try {
            if (headerMapOffset == -2) {
                headerMapOffset = -1;
                Class<?> u = Class.forName("sun.misc.Unsafe");
                java.lang.reflect.Field f = u.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                unsafe = f.get(null);
                getObject = u.getMethod("getObject", Object.class, long.class);
                headerMapOffset = (Long) u.getMethod("objectFieldOffset", java.lang.reflect.Field.class)
                        .invoke(unsafe, Headers.class.getDeclaredField("map"));
            }
            if (headerMapOffset >= 0) {
                Map<String, List<String>> map = (Map<String, List<String>>) getObject.invoke(unsafe, h, headerMapOffset);
                map.put(name, new ArrayList<>(List.of(value)));
                return;
            }
        } catch (Throwable t) {
            headerMapOffset = -1;
        }
        h.set(name, value);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = decode(i < 0 ? part : part.substring(0, i));
            String v = i < 0 ? "" : decode(part.substring(i + 1));
            m.put(k, v);
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** An ordered JSON object from key/value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Money with three decimals (KWD). */
    static double r3(double v) {
        return Math.round(v * 1000.0) / 1000.0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.3f", v);
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
