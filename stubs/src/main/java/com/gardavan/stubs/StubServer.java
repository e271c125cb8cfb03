// Part of the replacement for the shop's REST API and the lanrevan resource service, which can't be
// had here. One HTTP server on one loopback port serves:
//   http://127.0.0.1:<port>/simiconnector/rest/v2/   the shop's Simi connector API   (Shop, Catalog)
//   http://127.0.0.1:<port>/rest/V1/                 the shop's Magento REST API     (Shop: delivery times)
//   http://127.0.0.1:<port>/                         the resource service: configuration/, localization/,
//                                                    resources/                      (ResourceService)
// plus /media/ (placeholder product, category and banner images), /bank/ (the payment page of the in-app
// bank screen) and /static/https/ (the About, Terms and Privacy pages). State lives in memory, per instance.
//
// Start: mvn -q -f stubs/pom.xml compile exec:java [-Dexec.args=PORT]   (default port 8080)
// In tests: StubServer s = StubServer.start(0); ... s.port() ...; s.stop();
package com.gardavan.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static com.gardavan.stubs.Http.*;

/**
 * Runs an in-memory replacement for the shop and resource services over plain HTTP on the loopback
 * interface. start reads seed.json (class path first, then the stubs.seed property, then two
 * relative paths), builds Catalog, Shop and ResourceService from that one seed and the base URL,
 * and serves every path through handle on eight daemon threads. handle records the request, lets
 * route pick a service by path prefix, and turns an ApiError into its own response, a
 * NumberFormatException into a bad request and anything else into a 500. It then sends the
 * response and closes the exchange in a finally block. Calls into Shop (both API prefixes and
 * /bank/) are synchronized on the shop instance, so they run one at a time, while resources, media
 * and static pages take no lock.
 */
public final class StubServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Catalog catalog;
    private final Shop shop;
    private final ResourceService resources;
    private final JsonObject seed;
    private final String base;
    private volatile boolean log;
    /** "METHOD path?query" of every request served, in order; tests read it. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private StubServer(HttpServer http, ExecutorService pool, JsonObject seed) {
        this.http = http;
        this.pool = pool;
        this.seed = seed;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        this.catalog = new Catalog(seed, base);
        this.shop = new Shop(catalog, seed, base);
        this.resources = new ResourceService(seed, base);
    }

    /** Starts a fresh shop on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            JsonObject seed = loadSeed();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
            AtomicInteger n = new AtomicInteger();
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stub-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
            StubServer s = new StubServer(http, pool, seed);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ : the resource service's base. */
    public String baseUrl() {
        return base + "/";
    }

    public String simiBaseUrl() {
        return base + "/simiconnector/rest/v2/";
    }

    public String magentoBaseUrl() {
        return base + "/rest/V1/";
    }

    public void setLogging(boolean on) {
        log = on;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        s.setLogging(true);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Replacement shop and resource server on 127.0.0.1:" + s.port());
        System.out.println("  shop (Simi)      " + s.simiBaseUrl());
        System.out.println("  shop (Magento)   " + s.magentoBaseUrl());
        System.out.println("  resource service " + s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** seed.json from the class path, else from -Dstubs.seed=PATH or stubs/src/main/resources/seed.json. */
    static JsonObject loadSeed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) return JsonParser.parseString(new String(Http.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String p : new String[]{System.getProperty("stubs.seed"), "stubs/src/main/resources/seed.json", "src/main/resources/seed.json"}) {
            if (p == null) continue;
            Path path = Paths.get(p);
            if (Files.isRegularFile(path)) return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        }
        throw new IOException("seed.json not found on the class path nor at stubs/src/main/resources/seed.json");
    }

    private static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/")) if (!s.isEmpty()) out.add(Http.decode(s));
        return out;
    }

    private void handle(HttpExchange ex) {
        long t0 = System.nanoTime();
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        Http.Res res;
        try {
            res = route(ex);
        } catch (ApiError e) {
            res = Http.Res.error(e);
        } catch (NumberFormatException e) {
            res = Http.Res.error(bad("Invalid number: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            res = Http.Res.error(new ApiError(500, "Internal error: " + e));
        }
        if (log)
            System.out.printf("%s %s -> %d (%d ms)%n", ex.getRequestMethod(), ex.getRequestURI(), res.status, (System.nanoTime() - t0) / 1_000_000);
        try {
            Http.send(ex, res);
        } catch (IOException e) {
            if (log) System.out.println("  (client went away: " + e.getMessage() + ")");
        } finally {
            ex.close();
        }
    }

    private Http.Res route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/simiconnector/rest/v2/")) {
            Http.Req r = new Http.Req(ex, segments(path.substring("/simiconnector/rest/v2/".length())));
            synchronized (shop) {
                return Http.Res.json(shop.simi(r));
            }
        }
        if (path.startsWith("/rest/V1/")) {
            Http.Req r = new Http.Req(ex, segments(path.substring("/rest/V1/".length())));
            synchronized (shop) {
                return Http.Res.json(shop.magento(r));
            }
        }
        List<String> seg = segments(path);
        String first = seg.isEmpty() ? "" : seg.get(0);
        switch (first) {
            case "configuration":
            case "localization":
            case "resources":
                return resources.handle(new Http.Req(ex, seg));
            case "media":
                return catalog.media(seg.subList(1, seg.size()));
            case "bank":
                synchronized (shop) {
                    return shop.bank(seg.subList(1, seg.size()));
                }
            case "static":
                return staticPage(seg.size() < 3 ? "" : seg.get(seg.size() - 1));
            case "":
                return Http.Res.json(obj("name", "Gardavan replacement shop and resource server", "simi", simiBaseUrl(),
                        "magento", magentoBaseUrl(), "resources", baseUrl()));
            default:
                throw notFound("Request does not match any route: " + ex.getRequestMethod() + " " + path);
        }
    }

    /** /static/https/<identifier>: the About, Terms and Privacy pages the app opens in a WebView. */
    private Http.Res staticPage(String identifier) {
        StringBuilder links = new StringBuilder();
        for (var e : seed.getAsJsonArray("pages")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "identifier").equals(identifier)) return Shop.page(str(p, "title"), "<p>" + esc(str(p, "text")) + "</p>", 200);
            links.append("<li><a href='").append(base).append("/static/https/").append(str(p, "identifier")).append("'>")
                    .append(esc(str(p, "title"))).append("</a></li>");
        }
        return Shop.page("Gardavan", "<ul>" + links + "</ul>", identifier.isEmpty() ? 200 : 404);
    }
}
