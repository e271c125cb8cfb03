// Part of the replacement for the lanrevan resource service (originally https://api.service.example/),
// which can't be had here. It serves what the app's loading screen fetches through app.support.ApiClient:
// configuration, localizations and resource files, from seed.json and placeholders made at start.
//
// Routes (base http://127.0.0.1:<port>/; <appId> is any application id, e.g. org.example.client,
// com.example.app; every response is JSON unless said otherwise):
//
//   GET  configuration/<appId>
//        -> {"checksum":"<md5 of the values>","values":{"<key>":"<string>",...}}
//   POST configuration/dump/<appId>   body {"values":"<base64 of a JSON object key->default>","checksum":"…","base64":true}
//        -> {"status":"ok","received":<number of keys>}   (the keys are recorded; the checksum can't be checked here)
//
//   GET  localization/<appId>          the localization index
//        -> {"checksum":"…","locales":[{"name":"English","code":"en","isDefault":true,"rtl":false,"checksum":"…"},
//                                      {"name":"Arabic","code":"ar","isDefault":false,"rtl":true,"checksum":"…"}]}
//   GET  localization/<name>/<appId>   one locale, <name> being its name ("English") or its code ("en")
//        -> {"name":"English","code":"en","checksum":"…","values":{"<key>":"<text>",...}}
//   POST localization/dump/<appId>     body {"values":["<key>",...],"checksum":"…"}
//        -> {"status":"ok","received":<number of keys>}
//
//   GET  resources/<appId>             the resource index
//        -> {"checksum":"…","items":[{"id":1,"name":"temoor-splash","type":"other|image|icon|font",
//             "hash":"<md5 hex of the file>","size":<bytes>,"priority":"IMMEDIATE|ESSENTIAL|PREFERRED|ONDEMAND",
//             "order":0,"attr":{…},"attr_hash":"<md5 of attr>"},...]}
//   GET  resources/<appId>/download/<id>,<id>,...
//        -> 200, Content-Type application/octet-stream, headers X-Resource-Items: id,id,...  X-Resource-Sizes: size,size,...
//           body, for each id in order: [1 byte N][N delimiter bytes][the file][the same N bytes], N = 16;
//           an unknown id -> 404 with a plain-text message.
//
// Resources: Other: temoor-splash (Lottie, ~1 s), temoor-loading and loadingAnimationLottie (Lottie loops),
// OnBoardingModel ({"items":[{"image","title","text"}]}), checkoutPaymentMethodImages ({"images":{"<payment code>":"<image name>"}});
// Image (PNG, one solid shape each): logo, emptyCart, noResults, heartFilled, onboardingCircle, order, profile,
// successOrder, onboardingLanguage, address, onboarding1-3, paymentCash, paymentKnet, paymentCard;
// Icon (NZIcon v2 vector, one solid polygon, attr {"color":"#RRGGBB"}): NZIconPlaceholder and the app's icons;
// Font: Font-Regular, Font-Medium, Font-Bold, Font-Light (copies of a font found on the machine).
package com.gardavan.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.gardavan.stubs.Http.*;

final class ResourceService {

    static final class Locale {
        String name, code, checksum;
        boolean isDefault, rtl;
        Map<String, String> values;
    }

    static final class Item {
        int id, order;
        String name, type, priority, hash, attrHash;
        Map<String, Object> attr;
        byte[] bytes;
    }

    static final String[] ICONS = {"accountIcon", "arrowDown", "arrowRight", "back", "calendar", "cartIcon", "category", "checkList",
            "clock", "close", "edit", "filter", "heart", "heartFill", "home", "info", "menu", "minus", "nb_Lanrevan-Logo", "phone", "plus",
            "privacyPolicy", "search", "setting", "share", "terms", "trash", "email", "web", "instagram-contact", "whatsapp-contact",
            "g_credit-card-outline", "location", "signOut"};
    static final String[] IMAGES = {"emptyCart", "noResults", "heartFilled", "onboardingCircle", "order", "profile", "successOrder",
            "onboardingLanguage", "address"};
    static final String[][] FONTS = {{"Font-Regular", "DejaVuSans.ttf"}, {"Font-Medium", "DejaVuSans.ttf"},
            {"Font-Bold", "DejaVuSans-Bold.ttf"}, {"Font-Light", "DejaVuSans-ExtraLight.ttf"}};

    private final Map<String, String> config = new LinkedHashMap<>();
    private final String configChecksum;
    private final List<Locale> locales = new ArrayList<>();
    private final String localesChecksum;
    private final List<Item> items = new ArrayList<>();
    private final String indexChecksum;
    private final SecureRandom rnd = new SecureRandom();
    final List<String> dumpedConfigKeys = Collections.synchronizedList(new ArrayList<>());
    final List<String> dumpedLocalizationKeys = Collections.synchronizedList(new ArrayList<>());

    ResourceService(JsonObject seed, String base) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("configuration").entrySet())
            config.put(e.getKey(), e.getValue().getAsString().replace("{base}", base));
        configChecksum = md5(GSON.toJson(config));

        JsonObject tr = seed.getAsJsonObject("translations");
        Set<String> keys = new LinkedHashSet<>(tr.getAsJsonObject("ar").keySet());
        keys.addAll(tr.getAsJsonObject("en").keySet());
        StringBuilder all = new StringBuilder();
        for (JsonElement e : seed.getAsJsonArray("locales")) {
            JsonObject o = e.getAsJsonObject();
            Locale l = new Locale();
            l.name = str(o, "name");
            l.code = str(o, "code");
            l.isDefault = o.get("isDefault").getAsBoolean();
            l.rtl = o.get("rtl").getAsBoolean();
            JsonObject own = tr.has(l.code) ? tr.getAsJsonObject(l.code) : new JsonObject();
            JsonObject en = tr.getAsJsonObject("en");
            l.values = new LinkedHashMap<>();
            for (String k : keys) l.values.put(k, own.has(k) ? own.get(k).getAsString() : en.has(k) ? en.get(k).getAsString() : k);
            l.checksum = md5(GSON.toJson(l.values));
            all.append(l.code).append(l.checksum);
            locales.add(l);
        }
        localesChecksum = md5(all.toString());

        add("temoor-splash", "other", "IMMEDIATE", lottie("temoor-splash", Catalog.colour(0), false), obj());
        add("NZIconPlaceholder", "icon", "IMMEDIATE", nzIcon(0), obj("color", hex(Color.GRAY)));
        add("logo", "image", "IMMEDIATE", Catalog.png(512, 512, Catalog.colour(1), 0), obj("width", 512, "height", 512));
        add("temoor-loading", "other", "ESSENTIAL", lottie("temoor-loading", Catalog.colour(2), true), obj());
        add("loadingAnimationLottie", "other", "ESSENTIAL", lottie("loadingAnimationLottie", Catalog.colour(3), true), obj());
        List<Object> slides = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("onboarding")) slides.add(e);
        add("OnBoardingModel", "other", "ESSENTIAL", GSON.toJson(obj("items", slides)).getBytes(StandardCharsets.UTF_8), obj());
        Map<String, Object> payImages = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("payment_methods"))
            payImages.put(str(e.getAsJsonObject(), "code"), str(e.getAsJsonObject(), "image"));
        add("checkoutPaymentMethodImages", "other", "ESSENTIAL", GSON.toJson(obj("images", payImages)).getBytes(StandardCharsets.UTF_8), obj());
        int n = 4;
        List<String> images = new ArrayList<>(List.of(IMAGES));
        for (JsonElement e : seed.getAsJsonArray("onboarding")) images.add(str(e.getAsJsonObject(), "image"));
        payImages.values().forEach(v -> images.add((String) v));
        for (String name : new LinkedHashSet<>(images))
            add(name, "image", "ESSENTIAL", Catalog.png(256, 256, Catalog.colour(n), n++), obj("width", 256, "height", 256));
        for (String name : ICONS) add(name, "icon", "ESSENTIAL", nzIcon(n), obj("color", hex(Catalog.colour(n++))));
        for (String[] f : FONTS) {
            byte[] font = font(f[1]);
            if (font != null) add(f[0], "font", "ESSENTIAL", font, obj("file", f[1]));
            else System.err.println("[stubs] no font found on this machine; " + f[0] + " is not served");
        }
        StringBuilder sb = new StringBuilder();
        for (Item i : items) sb.append(i.id).append(':').append(i.name).append(':').append(i.hash).append(':').append(i.priority).append(':').append(i.attrHash).append(';');
        indexChecksum = md5(sb.toString());
    }

    private void add(String name, String type, String priority, byte[] bytes, Map<String, Object> attr) {
        Item i = new Item();
        i.id = items.size() + 1;
        i.order = items.size();
        i.name = name;
        i.type = type;
        i.priority = priority;
        i.bytes = bytes;
        i.hash = md5(bytes);
        i.attr = new LinkedHashMap<>(attr);
        i.attrHash = md5(GSON.toJson(i.attr));
        items.add(i);
    }

    Item item(String name) {
        return items.stream().filter(i -> i.name.equals(name)).findFirst().orElse(null);
    }

    // ------------------------------------------------------------------ routes

    Http.Res handle(Http.Req r) {
        String family = r.seg(0);
        int n = r.seg.size();
        if ("configuration".equals(family)) {
            if (r.is("GET", 2)) return Http.Res.json(obj("checksum", configChecksum, "values", config));
            if (r.is("POST", 3) && "dump".equals(r.seg(1))) {
                JsonObject b = r.body();
                String values = str(b, "values");
                if (values == null) throw bad("values is required");
                JsonElement parsed;
                try {
                    String json = b.has("base64") && b.get("base64").getAsBoolean()
                            ? new String(Base64.getMimeDecoder().decode(values), StandardCharsets.UTF_8) : values;
                    parsed = JsonParser.parseString(json);
                } catch (RuntimeException e) {
                    throw bad("values is not base64 of a JSON object");
                }
                if (!parsed.isJsonObject()) throw bad("values is not base64 of a JSON object");
                dumpedConfigKeys.addAll(parsed.getAsJsonObject().keySet());
                return Http.Res.json(obj("status", "ok", "received", parsed.getAsJsonObject().size()));
            }
        }
        if ("localization".equals(family)) {
            if (r.is("GET", 2)) {
                List<Object> out = new ArrayList<>();
                for (Locale l : locales)
                    out.add(obj("name", l.name, "code", l.code, "isDefault", l.isDefault, "rtl", l.rtl, "checksum", l.checksum));
                return Http.Res.json(obj("checksum", localesChecksum, "locales", out));
            }
            if (r.is("POST", 3) && "dump".equals(r.seg(1))) {
                JsonObject b = r.body();
                if (!b.has("values") || !b.get("values").isJsonArray()) throw bad("values must be an array of keys");
                int count = 0;
                for (JsonElement k : b.getAsJsonArray("values")) {
                    dumpedLocalizationKeys.add(k.getAsString());
                    count++;
                }
                return Http.Res.json(obj("status", "ok", "received", count));
            }
            if (r.is("GET", 3)) {
                for (Locale l : locales)
                    if (l.name.equalsIgnoreCase(r.seg(1)) || l.code.equalsIgnoreCase(r.seg(1)))
                        return Http.Res.json(obj("name", l.name, "code", l.code, "checksum", l.checksum, "values", l.values));
                throw notFound("Unknown locale: " + r.seg(1));
            }
        }
        if ("resources".equals(family)) {
            if (r.is("GET", 2)) {
                List<Object> out = new ArrayList<>();
                for (Item i : items)
                    out.add(obj("id", i.id, "name", i.name, "type", i.type, "hash", i.hash, "size", i.bytes.length, "priority", i.priority,
                            "order", i.order, "attr", i.attr, "attr_hash", i.attrHash));
                return Http.Res.json(obj("checksum", indexChecksum, "items", out));
            }
            if (r.is("GET", 4) && "download".equals(r.seg(2))) return download(r.seg(3));
        }
        throw notFound("Request does not match any route: " + r.method + " " + String.join("/", r.seg) + " (" + n + " segments)");
    }

    private Http.Res download(String idList) {
        List<Item> wanted = new ArrayList<>();
        for (String s : idList.split(",")) {
            Item found = null;
            try {
                int id = Integer.parseInt(s.trim());
                found = id >= 1 && id <= items.size() ? items.get(id - 1) : null;
            } catch (NumberFormatException ignored) {
            }
            if (found == null) {
                Http.Res r = Http.Res.bytes("text/plain; charset=utf-8", ("Unknown resource id: " + s).getBytes(StandardCharsets.UTF_8));
                r.status = 404;
                return r;
            }
            wanted.add(found);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Item i : wanted) {
            byte[] delimiter = new byte[16];
            rnd.nextBytes(delimiter);
            out.write(delimiter.length);
            out.writeBytes(delimiter);
            out.writeBytes(i.bytes);
            out.writeBytes(delimiter);
        }
        Http.Res r = Http.Res.bytes("application/octet-stream", out.toByteArray());
        r.headers.put("X-Resource-Items", wanted.stream().map(i -> String.valueOf(i.id)).collect(Collectors.joining(",")));
        r.headers.put("X-Resource-Sizes", wanted.stream().map(i -> String.valueOf(i.bytes.length)).collect(Collectors.joining(",")));
        return r;
    }

    // ------------------------------------------------------------------ placeholders

    static String hex(Color c) {
        return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
    }

    /** An NZIcon v2: "NZ", type 10, version 2, 8 unused bytes, width and height floats, then M/L commands. */
    static byte[] nzIcon(int index) {
        int sides = 3 + index % 6;
        ByteBuffer b = ByteBuffer.allocate(20 + 9 * sides);
        b.put((byte) 'N').put((byte) 'Z').put((byte) 10).put((byte) 2).put(new byte[8]).putFloat(24f).putFloat(24f);
        for (int k = 0; k < sides; k++) {
            double a = -Math.PI / 2 + 2 * Math.PI * k / sides;
            b.put((byte) (k == 0 ? 'M' : 'L')).putFloat((float) (12 + 10 * Math.cos(a))).putFloat((float) (12 + 10 * Math.sin(a)));
        }
        return b.array();
    }

    private static List<Object> rgba(Color c) {
        return List.of(c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0, 1);
    }

    private static Map<String, Object> still(Object k) {
        return obj("a", 0, "k", k);
    }

    private static Map<String, Object> moving(Object from, Object to, int frames) {
        int dims = from instanceof List ? ((List<?>) from).size() : 1;
        List<Object> x = new ArrayList<>(), y0 = new ArrayList<>(), y1 = new ArrayList<>();
        for (int i = 0; i < dims; i++) {
            x.add(0.5);
            y0.add(0);
            y1.add(1);
        }
        return obj("a", 1, "k", List.of(
                obj("t", 0, "s", from instanceof List ? from : List.of(from), "i", obj("x", x, "y", y1), "o", obj("x", x, "y", y0)),
                obj("t", frames, "s", to instanceof List ? to : List.of(to))));
    }

    /** A minimal Lottie file: one solid shape, 30 frames at 30 fps; the splash grows, the loaders spin. */
    static byte[] lottie(String name, Color c, boolean spin) {
        int frames = 30;
        Map<String, Object> shape = spin
                ? obj("ty", "rc", "nm", "box", "d", 1, "p", still(List.of(0, 0)), "s", still(List.of(80, 80)), "r", still(12))
                : obj("ty", "el", "nm", "dot", "d", 1, "p", still(List.of(0, 0)), "s", still(List.of(120, 120)));
        Map<String, Object> group = obj("ty", "gr", "nm", "shape", "it", List.of(shape,
                obj("ty", "fl", "nm", "fill", "c", still(rgba(c)), "o", still(100), "r", 1),
                obj("ty", "tr", "p", still(List.of(0, 0)), "a", still(List.of(0, 0)), "s", still(List.of(100, 100)), "r", still(0), "o", still(100))));
        Map<String, Object> transform = obj("o", still(100),
                "r", spin ? moving(0, 360, frames) : still(0),
                "p", still(List.of(100, 100, 0)), "a", still(List.of(0, 0, 0)),
                "s", spin ? still(List.of(100, 100, 100)) : moving(List.of(40, 40, 100), List.of(100, 100, 100), frames));
        Map<String, Object> layer = obj("ddd", 0, "ind", 1, "ty", 4, "nm", "shape", "sr", 1, "ks", transform, "ao", 0,
                "shapes", List.of(group), "ip", 0, "op", frames, "st", 0, "bm", 0);
        return GSON.toJson(obj("v", "5.7.4", "fr", 30, "ip", 0, "op", frames, "w", 200, "h", 200, "nm", name, "ddd", 0,
                "assets", List.of(), "layers", List.of(layer))).getBytes(StandardCharsets.UTF_8);
    }

    /** A font file from the machine: the named DejaVu file if present, else any TrueType font found. */
    static byte[] font(String file) {
        try {
            Path preferred = Paths.get("/usr/share/fonts/truetype/dejavu", file);
            if (Files.isRegularFile(preferred)) return Files.readAllBytes(preferred);
            for (String dir : List.of("/usr/share/fonts", "/usr/local/share/fonts", "/Library/Fonts", "C:\\Windows\\Fonts")) {
                Path d = Paths.get(dir);
                if (!Files.isDirectory(d)) continue;
                try (Stream<Path> s = Files.walk(d)) {
                    Path any = s.filter(p -> p.toString().toLowerCase(java.util.Locale.ROOT).endsWith(".ttf")).sorted().findFirst().orElse(null);
                    if (any != null) return Files.readAllBytes(any);
                }
            }
        } catch (IOException e) {
            System.err.println("[stubs] cannot read a font: " + e);
        }
        return null;
    }
}
