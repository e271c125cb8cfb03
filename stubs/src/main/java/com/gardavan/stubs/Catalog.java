// Part of the replacement for the shop's REST API (simiconnector/rest/v2/), which can't be had here.
// The catalogue: categories (a tree), products with prices, images, configurable and custom options
// and stock, the product listing with its filters, layers, orders and paging, home, deeplinks and
// store views, all read from seed.json; plus the generated placeholder images under /media/.
package com.gardavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.gardavan.stubs.Http.*;

final class Catalog {

    static final class Category {
        String id, parent, name, nameAr, urlKey;
        final List<String> children = new ArrayList<>();

        String name(boolean ar) {
            return ar && nameAr != null ? nameAr : name;
        }
    }

    static final class OptionValue {
        String id, title, titleAr;
        double price;
    }

    static final class CustomOption {
        String id, title, titleAr;
        final List<OptionValue> values = new ArrayList<>();
    }

    static final class Product {
        String id, sku, name, nameAr, unit, origin, originAr, description, descriptionAr, urlKey, specialFrom;
        double price;
        Double special;
        int stock, images, position;
        boolean visible = true;
        final List<String> categories = new ArrayList<>();
        final List<String> related = new ArrayList<>();
        final List<double[]> tiers = new ArrayList<>();
        final List<CustomOption> customOptions = new ArrayList<>();
        // configurable parents: the attribute and its variants; variants: their parent and option
        String attrId, attrCode, attrLabel, attrLabelAr;
        final List<Product> variants = new ArrayList<>();
        Product parent;
        String optionId, optionLabel, optionLabelAr;

        boolean configurable() {
            return !variants.isEmpty();
        }

        String name(boolean ar) {
            return ar && nameAr != null ? nameAr : name;
        }

        double finalPrice() {
            if (configurable()) return variants.stream().mapToDouble(Product::finalPrice).min().orElse(0);
            // In this stub the special price applies whenever it is below the price, and
            // special_from_date is never checked. Magento applies a special price only within its
            // from and to dates.
            return special != null && special < price ? special : price;
        }

        double regularPrice() {
            if (configurable()) return variants.stream().min(Comparator.comparingDouble(Product::finalPrice)).map(v -> v.price).orElse(0.0);
            return price;
        }

        boolean salable() {
            return configurable() ? variants.stream().anyMatch(Product::salable) : stock > 0;
        }

        /** The unit price for a quantity: the final price, lowered by the best tier the quantity reaches. */
        double unitPrice(long qty) {
            double p = finalPrice();
            Product owner = parent != null ? parent : this;
            for (double[] t : owner.tiers) if (qty >= t[0] && t[1] < p) p = t[1];
            return p;
        }
    }

    static final class Area {
        String code, en, ar;
        double fee;
    }

    final String base;
    final JsonObject seed;
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<Integer, List<String>> storeAreas = new LinkedHashMap<>();
    final String rootId;
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();

    Catalog(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        String root = null;
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = str(o, "id");
            c.parent = str(o, "parent");
            c.name = str(o, "name");
            c.nameAr = str(o, "name_ar");
            c.urlKey = str(o, "url_key");
            categories.put(c.id, c);
            if (c.parent == null) root = c.id;
        }
        rootId = root;
        for (Category c : categories.values())
            if (c.parent != null && categories.containsKey(c.parent)) categories.get(c.parent).children.add(c.id);
        int pos = 0;
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = readProduct(o);
            p.position = pos++;
            for (JsonElement c : arr(o, "categories")) p.categories.add(c.getAsString());
            for (JsonElement c : arr(o, "related")) p.related.add(c.getAsString());
            for (JsonElement t : arr(o, "tier_price"))
                p.tiers.add(new double[]{t.getAsJsonObject().get("qty").getAsDouble(), t.getAsJsonObject().get("price").getAsDouble()});
            for (JsonElement c : arr(o, "custom_options")) {
                JsonObject co = c.getAsJsonObject();
                CustomOption opt = new CustomOption();
                opt.id = str(co, "id");
                opt.title = str(co, "title");
                opt.titleAr = str(co, "title_ar");
                for (JsonElement v : arr(co, "values")) {
                    JsonObject vo = v.getAsJsonObject();
                    OptionValue val = new OptionValue();
                    val.id = str(vo, "id");
                    val.title = str(vo, "title");
                    val.titleAr = str(vo, "title_ar");
                    val.price = vo.has("price") ? vo.get("price").getAsDouble() : 0;
                    opt.values.add(val);
                }
                p.customOptions.add(opt);
            }
            if (o.has("configurable")) {
                JsonObject conf = o.getAsJsonObject("configurable");
                p.attrId = str(conf, "attribute_id");
                p.attrCode = str(conf, "code");
                p.attrLabel = str(conf, "label");
                p.attrLabelAr = str(conf, "label_ar");
                for (JsonElement v : arr(conf, "variants")) {
                    JsonObject vo = v.getAsJsonObject();
                    Product child = readProduct(vo);
                    child.visible = false;
                    child.parent = p;
                    child.optionId = str(vo, "option_id");
                    child.optionLabel = str(vo, "label");
                    child.optionLabelAr = str(vo, "label_ar");
                    child.sku = child.sku != null ? child.sku : p.sku + "-" + child.optionId;
                    child.name = p.name;
                    child.nameAr = p.nameAr;
                    child.unit = p.unit;
                    child.images = 1;
                    p.variants.add(child);
                    products.put(child.id, child);
                }
            }
            products.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            JsonObject o = e.getAsJsonObject();
            Area a = new Area();
            a.code = str(o, "code");
            a.en = str(o, "en");
            a.ar = str(o, "ar");
            a.fee = o.has("fee") ? o.get("fee").getAsDouble() : 1.0;
            areas.put(a.code, a);
        }
        for (JsonElement e : seed.getAsJsonArray("storeviews")) {
            JsonObject o = e.getAsJsonObject();
            List<String> codes = new ArrayList<>();
            for (JsonElement c : arr(o, "areas")) codes.add(c.getAsString());
            storeAreas.put(o.get("id").getAsInt(), codes);
        }
    }

    private static Product readProduct(JsonObject o) {
        Product p = new Product();
        p.id = str(o, "id");
        p.sku = str(o, "sku");
        p.name = str(o, "name");
        p.nameAr = str(o, "name_ar");
        p.unit = str(o, "unit");
        p.origin = str(o, "origin");
        p.originAr = str(o, "origin_ar");
        p.description = str(o, "description");
        p.descriptionAr = str(o, "description_ar");
        p.price = o.has("price") ? o.get("price").getAsDouble() : 0;
        p.special = o.has("special_price") ? o.get("special_price").getAsDouble() : null;
        p.specialFrom = str(o, "special_from_date");
        p.stock = o.has("stock") ? o.get("stock").getAsInt() : 0;
        p.images = o.has("images") ? o.get("images").getAsInt() : 1;
        p.urlKey = p.name == null ? p.id : p.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        return p;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    // ------------------------------------------------------------------ lookups

    Product visibleProduct(String id) {
        Product p = products.get(id);
        if (p == null || !p.visible) throw notFound("The product that was requested doesn't exist. Verify the product and try again.");
        return p;
    }

    Category category(String id) {
        Category c = categories.get(id);
        if (c == null) throw notFound("The category that was requested doesn't exist.");
        return c;
    }

    Set<String> subtree(String catId) {
        Set<String> out = new LinkedHashSet<>();
        List<String> todo = new ArrayList<>(List.of(catId));
        while (!todo.isEmpty()) {
            String id = todo.remove(0);
            if (out.add(id) && categories.containsKey(id)) todo.addAll(categories.get(id).children);
        }
        return out;
    }

    boolean inCategory(Product p, Set<String> cats) {
        Product owner = p.parent != null ? p.parent : p;
        for (String c : owner.categories) if (cats.contains(c)) return true;
        return false;
    }

    Area area(String codeOrLabel) {
        if (codeOrLabel == null) return null;
        String s = codeOrLabel.trim();
        for (Area a : areas.values())
            if (a.code.equalsIgnoreCase(s) || a.en.equalsIgnoreCase(s) || a.ar.equals(s)) return a;
        return null;
    }

    String image(Product p, int n) {
        return base + "/media/product/" + p.id + "/" + n + ".png";
    }

    String shareUrl(Product p) {
        return str(seed.getAsJsonObject("store"), "share_base") + p.urlKey + ".html";
    }

    // ------------------------------------------------------------------ JSON shapes

    static Map<String, Object> prices(double regular, double fin) {
        boolean special = fin < regular;
        return obj(
                "oldPrice", obj("amount", r3(regular)),
                "basePrice", obj("amount", r3(regular)),
                "finalPrice", obj("amount", r3(fin)),
                "has_special_price", special ? 1 : 0,
                "show_ex_in_price", 0,
                "price", r3(fin),
                "price_label", special ? "Special Price" : "Price",
                "regular_price", r3(regular),
                "special_price_label", special ? "Regular Price" : null);
    }

    List<Object> images(Product p) {
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= Math.max(1, p.images); i++) out.add(obj("url", image(p, i), "position", i));
        return out;
    }

    Map<String, Object> listing(Product p, boolean ar, String wishlistItemId) {
        boolean required = p.configurable();
        return obj(
                "entity_id", p.id,
                "type_id", p.configurable() ? "configurable" : "simple",
                "name", p.name(ar),
                "sku", p.sku,
                "images", images(p),
                "app_prices", prices(p.regularPrice(), p.finalPrice()),
                "price", money(p.regularPrice()),
                "special_price", p.finalPrice() < p.regularPrice() ? money(p.finalPrice()) : null,
                "is_salable", p.salable() ? 1 : 0,
                "qty", p.configurable() ? p.variants.stream().mapToInt(v -> v.stock).sum() : p.stock,
                "required_options", required ? 1 : 0,
                "has_options", p.configurable() || !p.customOptions.isEmpty() ? 1 : 0,
                "unit", p.unit == null ? "" : p.unit,
                "wishlist_item_id", wishlistItemId);
    }

    Map<String, Object> detail(Product p, boolean ar, String wishlistItemId) {
        Map<String, Object> m = listing(p, ar, wishlistItemId);
        m.put("description", ar && p.descriptionAr != null ? p.descriptionAr : p.description);
        m.put("image", image(p, 1));
        m.put("special_from_date", p.finalPrice() < p.regularPrice() ? p.specialFrom : null);
        m.put("sharing_url", shareUrl(p));
        m.put("origin", ar && p.originAr != null ? p.originAr : p.origin);
        Map<String, Object> options = new LinkedHashMap<>();
        if (p.configurable()) {
            List<Object> opts = new ArrayList<>();
            Map<String, Object> optionPrices = new LinkedHashMap<>();
            Map<String, Object> imgs = new LinkedHashMap<>();
            for (Product v : p.variants) {
                opts.add(obj("id", v.optionId, "label", ar && v.optionLabelAr != null ? v.optionLabelAr : v.optionLabel,
                        "products", List.of(v.id), "is_salable", v.salable()));
                optionPrices.put(v.id, prices(v.price, v.finalPrice()));
                imgs.put(v.id, List.of(obj("full", image(v, 1), "position", 1)));
            }
            Map<String, Object> attrs = new LinkedHashMap<>();
            attrs.put(p.attrId, obj("id", p.attrId, "code", p.attrCode, "label", ar && p.attrLabelAr != null ? p.attrLabelAr : p.attrLabel,
                    "options", opts, "position", "0"));
            options.put("configurable_options", obj("attributes", attrs, "optionPrices", optionPrices, "images", imgs));
        }
        if (!p.customOptions.isEmpty()) {
            List<Object> customs = new ArrayList<>();
            for (CustomOption o : p.customOptions) {
                List<Object> vals = new ArrayList<>();
                for (OptionValue v : o.values)
                    vals.add(obj("id", v.id, "title", ar && v.titleAr != null ? v.titleAr : v.title, "price", r3(v.price)));
                customs.add(obj("id", o.id, "title", ar && o.titleAr != null ? o.titleAr : o.title, "values", vals));
            }
            options.put("custom_options", customs);
        }
        m.put("app_options", options.isEmpty() ? null : options);
        double fin = p.finalPrice();
        List<Object> tiers = new ArrayList<>();
        for (double[] t : p.tiers)
            tiers.add(obj("price_qty", (int) t[0], "percentage_value", (float) Math.round((1 - t[1] / fin) * 100), "website_price", r3(t[1])));
        m.put("tier_price", tiers.isEmpty() ? null : tiers);
        return m;
    }

    Map<String, Object> categoryJson(Category c, boolean ar) {
        return obj("entity_id", c.id, "parent_id", c.parent, "children_count", String.valueOf(c.children.size()),
                "name", c.name(ar), "url_key", c.urlKey, "image_url", base + "/media/category/" + c.id + ".png");
    }

    // ------------------------------------------------------------------ endpoints

    Object categories(Http.Req r) {
        int limit = r.qInt("limit", 100);
        List<Object> out = categories.get(rootId).children.stream().limit(Math.max(0, limit))
                .map(id -> categoryJson(categories.get(id), r.ar())).collect(Collectors.toList());
        return obj("categories", out, "total", categories.get(rootId).children.size());
    }

    Object category(Http.Req r, String id) {
        Category c = category(id);
        List<Object> out = c.children.stream().map(ch -> categoryJson(categories.get(ch), r.ar())).collect(Collectors.toList());
        return obj("categories", out, "total", out.size());
    }

    private static final List<String> LAYERS = List.of("cat", "price", "origin");

    /** GET products: filter[cat_id], filter[q], filter[related_to_id], filter[layer][x] / filter[x], order, dir, page, limit. */
    Object products(Http.Req r, Function<String, String> wishlist) {
        boolean ar = r.ar();
        List<Product> set = products.values().stream().filter(p -> p.visible).collect(Collectors.toList());
        String cat = r.q("filter[cat_id]");
        Category current = null;
        if (cat != null) {
            current = category(cat);
            Set<String> cats = subtree(cat);
            set.removeIf(p -> !inCategory(p, cats));
        }
        String q = r.q("filter[q]");
        if (q != null) {
            String needle = q.toLowerCase(Locale.ROOT).trim();
            set.removeIf(p -> !p.name.toLowerCase(Locale.ROOT).contains(needle)
                    && (p.nameAr == null || !p.nameAr.contains(q.trim())));
        }
        String rel = r.q("filter[related_to_id]");
        if (rel != null) {
            Product of = visibleProduct(rel);
            Set<String> ids = new LinkedHashSet<>(of.related);
            if (ids.isEmpty()) {
                Set<String> cats = new LinkedHashSet<>(of.categories);
                set.stream().filter(p -> inCategory(p, cats)).forEach(p -> ids.add(p.id));
            }
            ids.remove(of.id);
            set.removeIf(p -> !ids.contains(p.id));
        }
        List<Object> layers = layers(set, current, ar);
        for (String layer : LAYERS) {
            String v = r.q("filter[layer][" + layer + "]");
            if (v == null) v = r.q("filter[" + layer + "]");
            if (v == null) continue;
            final String value = v;
            switch (layer) {
                case "cat": {
                    Set<String> cats = subtree(value);
                    set.removeIf(p -> !inCategory(p, cats));
                    break;
                }
                case "price": {
                    String[] lh = value.split("-", -1);
                    double lo = lh[0].isEmpty() ? 0 : Double.parseDouble(lh[0]);
                    double hi = lh.length < 2 || lh[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(lh[1]);
                    set.removeIf(p -> p.finalPrice() < lo || p.finalPrice() >= hi);
                    break;
                }
                default:
                    set.removeIf(p -> p.origin == null || !p.origin.equalsIgnoreCase(value));
            }
        }
        String order = r.q("order") == null ? "position" : r.q("order");
        Comparator<Product> cmp;
        switch (order) {
            case "name":
                cmp = Comparator.comparing(p -> p.name(ar).toLowerCase(Locale.ROOT));
                break;
            case "price":
                cmp = Comparator.comparingDouble(Product::finalPrice);
                break;
            case "position":
                cmp = Comparator.comparingInt(p -> p.position);
                break;
            default:
                throw bad("Unknown sort order: " + order);
        }
        if ("desc".equalsIgnoreCase(r.q("dir"))) cmp = cmp.reversed();
        set.sort(cmp);
        int limit = Math.max(1, r.qInt("limit", 18));
        int page = Math.max(1, r.qInt("page", 1));
        int from = (page - 1) * limit;
        List<Object> items = set.stream().skip(from).limit(limit).map(p -> listing(p, ar, wishlist.apply(p.id))).collect(Collectors.toList());
        List<Object> orders = list(
                sort("position", ar ? "الترتيب" : "Position", "asc"),
                sort("name", ar ? "الاسم: أ - ي" : "Name: A to Z", "asc"),
                sort("name", ar ? "الاسم: ي - أ" : "Name: Z to A", "desc"),
                sort("price", ar ? "السعر: من الأقل إلى الأعلى" : "Price: Low to High", "asc"),
                sort("price", ar ? "السعر: من الأعلى إلى الأقل" : "Price: High to Low", "desc"));
        return obj("products", items, "layers", obj("layer_filter", layers), "orders", orders,
                "total", set.size(), "page_size", limit, "from", from);
    }

    private static Map<String, Object> sort(String key, String label, String dir) {
        return obj("key", key, "value", label, "direction", dir);
    }

    private List<Object> layers(List<Product> set, Category current, boolean ar) {
        List<Object> out = new ArrayList<>();
        if (current != null && !current.children.isEmpty()) {
            List<Object> items = new ArrayList<>();
            for (String ch : current.children) {
                Set<String> cats = subtree(ch);
                long n = set.stream().filter(p -> inCategory(p, cats)).count();
                if (n > 0) items.add(obj("label", categories.get(ch).name(ar), "value", ch, "count", n));
            }
            if (!items.isEmpty()) out.add(obj("attribute", "cat", "title", ar ? "الفئة" : "Category", "filter", items));
        }
        TreeMap<Integer, Integer> buckets = new TreeMap<>();
        for (Product p : set) buckets.merge((int) Math.floor(p.finalPrice()), 1, Integer::sum);
        if (!buckets.isEmpty()) {
            List<Object> items = new ArrayList<>();
            buckets.forEach((lo, n) -> items.add(obj("label", String.format(Locale.US, "%s %d.000 - %d.999", ar ? "د.ك" : "KD", lo, lo),
                    "value", lo + "-" + (lo + 1), "count", n)));
            out.add(obj("attribute", "price", "title", ar ? "السعر" : "Price", "filter", items));
        }
        TreeMap<String, Integer> origins = new TreeMap<>();
        Map<String, String> originLabels = new LinkedHashMap<>();
        for (Product p : set) {
            if (p.origin == null) continue;
            origins.merge(p.origin, 1, Integer::sum);
            originLabels.put(p.origin, ar && p.originAr != null ? p.originAr : p.origin);
        }
        if (!origins.isEmpty()) {
            List<Object> items = new ArrayList<>();
            origins.forEach((k, n) -> items.add(obj("label", originLabels.get(k), "value", k, "count", n)));
            out.add(obj("attribute", "origin", "title", ar ? "بلد المنشأ" : "Origin", "filter", items));
        }
        return out;
    }

    Object product(Http.Req r, String id, Function<String, String> wishlist) {
        Product p = visibleProduct(id);
        return obj("product", detail(p, r.ar(), wishlist.apply(p.id)));
    }

    Object homeLite(Http.Req r) {
        boolean ar = r.ar();
        JsonObject home = seed.getAsJsonObject("home");
        List<Object> banners = new ArrayList<>();
        for (JsonElement e : arr(home, "banners")) {
            JsonObject b = e.getAsJsonObject();
            String type = str(b, "type");
            String catId = str(b, "category_id");
            String productId = str(b, "product_id");
            if (catId != null) category(catId);
            if (productId != null) visibleProduct(productId);
            banners.add(obj("banner_id", str(b, "id"), "banner_title", str(b, "name"),
                    "banner_name", base + "/media/banner/" + str(b, "id") + ".png",
                    "banner_url", str(b, "url"), "type", type,
                    "product_id", productId == null ? "" : productId,
                    "category_id", catId == null ? "" : catId,
                    "cat_name", catId == null ? null : categories.get(catId).name(ar)));
        }
        List<Object> cats = new ArrayList<>();
        for (JsonElement e : arr(home, "categories")) {
            Category c = category(e.getAsString());
            String img = base + "/media/category/" + c.id + ".png";
            cats.add(obj("simicategory_name", c.name(ar), "simicategory_filename", img, "cat_name", c.name(ar),
                    "image_url", img, "category_id", c.id, "has_children", c.children.isEmpty() ? 0 : 1));
        }
        return obj("home", obj("homebanners", obj("homebanners", banners, "total", banners.size()),
                "homecategories", obj("homecategories", cats, "total", cats.size())));
    }

    /** GET homeproductlists: each list's product_array is {"products":[listing products],"total","page_size","from"}. */
    Object homeProductLists(Http.Req r, Function<String, String> wishlist) {
        boolean ar = r.ar();
        JsonArray lists = arr(seed.getAsJsonObject("home"), "product_lists");
        int size = seed.getAsJsonObject("store").get("home_lists_page_size").getAsInt();
        int page = Math.max(1, r.qInt("page", 1));
        int from = (page - 1) * size;
        List<Object> out = new ArrayList<>();
        for (int i = from; i < Math.min(lists.size(), from + size); i++) {
            JsonObject l = lists.get(i).getAsJsonObject();
            List<Product> ps = new ArrayList<>();
            String cat = str(l, "category_id");
            if (l.has("products")) for (JsonElement id : l.getAsJsonArray("products")) ps.add(visibleProduct(id.getAsString()));
            else if (cat != null) {
                Set<String> cats = subtree(cat);
                products.values().stream().filter(p -> p.visible && inCategory(p, cats)).forEach(ps::add);
            } else if (l.has("special"))
                products.values().stream().filter(p -> p.visible && p.finalPrice() < p.regularPrice()).forEach(ps::add);
            List<Object> items = ps.stream().limit(10).map(p -> listing(p, ar, wishlist.apply(p.id))).collect(Collectors.toList());
            out.add(obj("list_title", ar && l.has("title_ar") ? str(l, "title_ar") : str(l, "title"),
                    "category_id", cat,
                    "product_array", obj("products", items, "total", ps.size(), "page_size", 10, "from", 0)));
        }
        return obj("homeproductlists", out, "total", lists.size(), "page_size", size, "from", from);
    }

    /** GET deeplinks?url=: type 1 category {id,name,has_child}, 2 product {id,name}, 3 page {id}, 0 nothing. */
    Object deeplink(Http.Req r) {
        String url = r.q("url");
        if (url == null) throw bad("The url parameter is required.");
        String path = url.replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("[?#].*$", "");
        String[] parts = path.split("/");
        String last = parts.length == 0 ? "" : parts[parts.length - 1].replaceFirst("\\.html$", "");
        String prev = parts.length < 2 ? "" : parts[parts.length - 2];
        for (Product p : products.values())
            if (p.visible && (p.urlKey.equals(last) || ("product".equals(prev) && p.id.equals(last))))
                return obj("deeplink", obj("type", 2, "id", p.id, "name", p.name(r.ar()), "has_child", null));
        for (Category c : categories.values())
            if (!c.id.equals(rootId) && (last.equals(c.urlKey) || ("category".equals(prev) && c.id.equals(last))))
                return obj("deeplink", obj("type", 1, "id", c.id, "name", c.name(r.ar()), "has_child", c.children.isEmpty() ? 0 : 1));
        for (JsonElement e : arr(seed, "pages"))
            if (last.equals(str(e.getAsJsonObject(), "identifier")))
                return obj("deeplink", obj("type", 3, "id", last, "name", str(e.getAsJsonObject(), "title"), "has_child", null));
        return obj("deeplink", obj("type", 0, "id", null, "name", null, "has_child", null));
    }

    Object storeView(int number) {
        List<String> codes = storeAreas.get(number);
        if (codes == null) throw notFound("The store view " + number + " doesn't exist.");
        boolean ar = number == 2;
        List<Object> out = new ArrayList<>();
        for (String code : codes) {
            Area a = areas.get(code);
            out.add(obj("area_label", ar ? a.ar : a.en, "arabic_label", a.ar, "area_code", a.code));
        }
        return obj("storeview", obj("id", String.valueOf(number), "code", ar ? "ar" : "en", "customization", obj("areas", out)));
    }

    // ------------------------------------------------------------------ placeholder images

    /** GET /media/product/<id>/<n>.png, /media/category/<id>.png, /media/banner/<id>.png. */
    Http.Res media(List<String> seg) {
        String key = String.join("/", seg);
        byte[] png = media.computeIfAbsent(key, k -> {
            if (seg.size() == 3 && seg.get(0).equals("product") && products.containsKey(seg.get(1)))
                return png(400, 400, colour(seg.get(1)), Integer.parseInt(seg.get(2).replace(".png", "").replaceAll("\\D", "0")) - 1);
            if (seg.size() == 2 && seg.get(0).equals("category") && categories.containsKey(seg.get(1).replace(".png", "")))
                return png(300, 300, colour("c" + seg.get(1)), 0);
            if (seg.size() == 2 && seg.get(0).equals("banner"))
                return png(870, 500, colour("b" + seg.get(1)), 1);
            return null;
        });
        if (png == null) throw notFound("No such image: " + key);
        return Http.Res.bytes("image/png", png);
    }

    static Color colour(String key) {
        float hue = (Math.abs(key.hashCode()) % 360) / 360f;
        return Color.getHSBColor(hue, 0.65f, 0.85f);
    }

    static Color colour(int index) {
        return Color.getHSBColor((index * 0.618034f) % 1f, 0.7f, 0.85f);
    }

    /** A PNG with one solid shape (0 circle, 1 rounded rectangle, 2 triangle, 3 diamond) on a light tint. */
    static byte[] png(int w, int h, Color c, int shape) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 40));
        g.fillRect(0, 0, w, h);
        g.setColor(c);
        int s = Math.min(w, h) * 3 / 5, x = (w - s) / 2, y = (h - s) / 2;
        switch (Math.floorMod(shape, 4)) {
            case 0:
                g.fillOval(x, y, s, s);
                break;
            case 1:
                g.fillRoundRect(x, y, s, s, s / 5, s / 5);
                break;
            case 2:
                g.fillPolygon(new Polygon(new int[]{w / 2, x + s, x}, new int[]{y, y + s, y + s}, 3));
                break;
            default:
                g.fillPolygon(new Polygon(new int[]{w / 2, x + s, w / 2, x}, new int[]{y, h / 2, y + s, h / 2}, 4));
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
