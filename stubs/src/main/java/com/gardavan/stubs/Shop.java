// Part of the replacement for the shop's REST API (simiconnector/rest/v2/ and rest/V1/), which can't
// be had here. The shop's state in memory: customers and their simi_hash sessions, carts (quotes per
// guest quote_id or per customer, merged at login), wishlists, addresses, the orders/onepage checkout,
// orders with tracking, cancel and reorder, delivery time slots, and the payment page of the in-app
// bank screen. Every method runs under the StubServer's lock on this object.
package com.gardavan.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.gardavan.stubs.Http.*;

final class Shop {

    static final class Customer {
        int id;
        String email, firstname, lastname, phone, salt, passwordHash, created;
        final List<Address> addresses = new ArrayList<>();
        final Map<String, String> wishlist = new LinkedHashMap<>(); // product id -> wishlist item id
        Quote quote;
    }

    static final class Address {
        String id;
        final Map<String, String> f = new LinkedHashMap<>();
    }

    static final class Line {
        String id;
        Catalog.Product product, parent;
        final Map<String, String> options = new LinkedHashMap<>(); // custom option id -> value id
        long qty;
    }

    static final class Quote {
        String mask;
        Customer owner;
        boolean active = true;
        final List<Line> lines = new ArrayList<>();
        String coupon, ship, pay;
        Address billing, shipping;
    }

    static final class Order {
        int id;
        String increment, invoice, status, email, coupon, shipCode, shipTitle, payCode, payTitle, created, updated, deliveryDate, deliveryTime;
        boolean bank;
        Customer customer;
        Quote quote;
        Address billing, shipping;
        final List<Line> lines = new ArrayList<>();
        final Map<Line, Double> unitPrices = new LinkedHashMap<>();
        Map<String, Object> total;
    }

    private static final String[] ADDRESS_FIELDS = {"firstname", "lastname", "street", "telephone", "email", "area", "block",
            "avenue", "building_no", "floor", "apartment", "delivery_instruction"};
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    final Catalog cat;
    final JsonObject seed;
    final String base;
    final ZoneId zone;
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, Customer> byEmail = new LinkedHashMap<>();
    private final Map<String, Customer> sessions = new LinkedHashMap<>();
    private final Map<String, Quote> quotes = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    final List<String> passwordResets = new ArrayList<>();
    private int nextCustomer = 1, nextAddress = 1, nextItem = 1, nextWish = 1;

    Shop(Catalog cat, JsonObject seed, String base) {
        this.cat = cat;
        this.seed = seed;
        this.base = base;
        this.zone = ZoneId.of(str(seed.getAsJsonObject("store"), "timezone"));
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject o = e.getAsJsonObject();
            Customer c = createCustomer(str(o, "email"), str(o, "password"), str(o, "firstname"), str(o, "lastname"), str(o, "phone"));
            for (JsonElement a : Catalog.arr(o, "addresses")) c.addresses.add(address(a.getAsJsonObject(), null));
        }
    }

    private int setting(String key) {
        return seed.getAsJsonObject("store").get(key).getAsInt();
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TS);
    }

    // ================================================================== routing

    Object simi(Http.Req r) {
        String s0 = r.seg(0) == null ? "" : r.seg(0);
        switch (s0) {
            case "homes":
                if (r.is("GET", 2) && "lite".equals(r.seg(1))) return cat.homeLite(r);
                break;
            case "homeproductlists":
                if (r.is("GET", 1)) return cat.homeProductLists(r, wishlistLookup(r));
                break;
            case "categories":
                if (r.is("GET", 1)) return cat.categories(r);
                if (r.is("GET", 2)) return cat.category(r, r.seg(1));
                break;
            case "products":
                if (r.is("GET", 1)) return cat.products(r, wishlistLookup(r));
                if (r.is("GET", 2)) return cat.product(r, r.seg(1), wishlistLookup(r));
                break;
            case "deeplinks":
                if (r.is("GET", 1)) return cat.deeplink(r);
                break;
            case "storeviews":
                if (r.is("GET", 2)) return cat.storeView(parseInt(r.seg(1)));
                break;
            case "checkwishlists":
                if (r.is("GET", 2)) return checkWishlist(r, r.seg(1));
                break;
            case "wishlistitems":
                if (r.is("GET", 1)) return wishlist(r);
                if (r.is("POST", 1)) return addWishlist(r);
                if (r.is("DELETE", 2)) return removeWishlist(r, r.seg(1));
                break;
            case "quoteitems":
                if (r.is("GET", 1)) return quoteJson(quote(r), r, null);
                if (r.is("POST", 1)) return addToCart(r);
                if (r.is("PUT", 1)) return updateCart(r);
                break;
            case "customers":
                if (r.is("GET", 2) && "login".equals(r.seg(1))) return login(r);
                if (r.is("GET", 2) && "logout".equals(r.seg(1))) return logout(r);
                if (r.is("GET", 2) && "forgetpassword".equals(r.seg(1))) return forgetPassword(r);
                if (r.is("GET", 2) && "profile".equals(r.seg(1))) return obj("customer", customerJson(requireCustomer(r), r.q("simi_hash")));
                if (r.is("POST", 1)) return signUp(r);
                if (r.is("PUT", 1)) return updateProfile(r);
                break;
            case "addresses":
                if (r.is("GET", 1)) return addresses(r);
                if (r.is("POST", 1)) return saveAddress(r, false);
                if (r.is("PUT", 1)) return saveAddress(r, true);
                if (r.is("DELETE", 2)) return deleteAddress(r, r.seg(1));
                break;
            case "orders":
                if (r.is("GET", 1)) return orderList(r);
                if (r.seg.size() == 2 && "onepage".equals(r.seg(1))) {
                    if (r.method.equals("GET")) return onePage(r, quote(r), null);
                    if (r.method.equals("PUT")) return updateOnePage(r);
                    if (r.method.equals("POST")) return placeOrder(r);
                }
                if (r.is("GET", 2) && "1".equals(r.q("reorder"))) return reorder(r, r.seg(1));
                if (r.is("GET", 2)) return obj("order", orderJson(findOrder(r, r.seg(1)), r.ar()));
                if (r.is("PUT", 2)) return updateOrder(r, r.seg(1));
                break;
            default:
        }
        throw notFound("Request does not match any route: " + r.method + " simiconnector/rest/v2/" + String.join("/", r.seg));
    }

    Object magento(Http.Req r) {
        if (r.is("POST", 3) && "acme".equals(r.seg(0)) && "shipping".equals(r.seg(1)) && "deliveryTimes".equals(r.seg(2))) {
            String d = str(r.body(), "date");
            if (d == null) throw bad("\"date\" is required. Enter and try again.");
            try {
                return deliveryTimes(LocalDate.parse(d));
            } catch (java.time.format.DateTimeParseException e) {
                throw bad("Invalid date: " + d + ". Use yyyy-MM-dd.");
            }
        }
        throw notFound("Request does not match any route: " + r.method + " rest/V1/" + String.join("/", r.seg));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw notFound("No such id: " + s);
        }
    }

    // ================================================================== customers & sessions

    private Customer createCustomer(String email, String password, String firstname, String lastname, String phone) {
        Customer c = new Customer();
        c.id = nextCustomer++;
        c.email = email;
        c.firstname = firstname;
        c.lastname = lastname == null || lastname.isEmpty() ? "." : lastname;
        c.phone = phone == null ? "" : phone;
        setPassword(c, password);
        c.created = now();
        byEmail.put(email.toLowerCase(Locale.ROOT), c);
        return c;
    }

    private void setPassword(Customer c, String password) {
        c.salt = token(8);
        c.passwordHash = sha256(c.salt + password) + ":" + c.salt + ":1";
    }

    private boolean checkPassword(Customer c, String password) {
        return password != null && c.passwordHash.equals(sha256(c.salt + password) + ":" + c.salt + ":1");
    }

    /** The customer of a request's email + simi_hash; null for guests; 401 for a stale or foreign hash. */
    Customer session(Http.Req r) {
        String hash = r.q("simi_hash");
        if (hash == null) return null;
        Customer c = sessions.get(hash);
        String email = r.q("email");
        if (c == null || email == null || !c.email.equalsIgnoreCase(email.trim()))
            throw unauthorized("Your session has expired. Please log in again.");
        return c;
    }

    private Customer requireCustomer(Http.Req r) {
        Customer c = session(r);
        if (c == null) throw unauthorized("Please login to continue!");
        return c;
    }

    private java.util.function.Function<String, String> wishlistLookup(Http.Req r) {
        Customer c;
        try {
            c = session(r);
        } catch (ApiError e) {
            c = null;
        }
        final Customer customer = c;
        return pid -> customer == null ? null : customer.wishlist.get(pid);
    }

    private String newSession(Customer c) {
        String hash = token(20);
        sessions.put(hash, c);
        return hash;
    }

    private Map<String, Object> customerJson(Customer c, String hash) {
        return obj("entity_id", String.valueOf(c.id), "email", c.email, "firstname", c.firstname, "middlename", null,
                "lastname", c.lastname, "password_hash", c.passwordHash, "confirmation", null, "simi_phone", c.phone,
                "wishlist_count", c.wishlist.size(), "simi_hash", hash, "created_at", c.created, "reward_point", null);
    }

    private Object login(Http.Req r) {
        String email = r.q("email"), password = r.q("password");
        if (email == null || password == null) throw bad("Login and password are required.");
        Customer c = byEmail.get(email.trim().toLowerCase(Locale.ROOT));
        if (c == null || !checkPassword(c, password)) throw unauthorized("Invalid login or password.");
        return obj("customer", customerJson(c, newSession(c)), "message", List.of("You have signed in successfully."));
    }

    private Object logout(Http.Req r) {
        String hash = r.q("simi_hash");
        if (hash != null) sessions.remove(hash);
        return obj("status", "success", "message", List.of("You have signed out."));
    }

    private Object forgetPassword(Http.Req r) {
        String email = r.q("email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) throw bad("Please enter a valid email address.");
        if (byEmail.containsKey(email.trim().toLowerCase(Locale.ROOT))) passwordResets.add(email.trim());
        return obj("message", List.of("If there is an account associated with " + email.trim()
                + " you will receive an email with a link to reset your password."));
    }

    private static String require(JsonObject o, String key, String message) {
        String v = str(o, key);
        if (v == null || v.trim().isEmpty()) throw bad(message);
        return v.trim();
    }

    private void checkNewPassword(String password) {
        if (password.length() < 6) throw bad("The password needs at least 6 characters. Create a new password and try again.");
    }

    private Object signUp(Http.Req r) {
        JsonObject b = r.body();
        String email = require(b, "email", "Please Enter your email");
        if (!EMAIL.matcher(email).matches()) throw bad("Please enter a valid email address.");
        String password = require(b, "password", "Please enter your password");
        checkNewPassword(password);
        String first = require(b, "firstname", "Please enter your name");
        if (byEmail.containsKey(email.toLowerCase(Locale.ROOT)))
            throw bad("There is already an account with this email address. If you are sure that it is your email address, sign in.");
        Customer c = createCustomer(email, password, first, str(b, "lastname"), str(b, "simi_phone"));
        return obj("customer", customerJson(c, newSession(c)), "message", List.of("Thank you for registering with Gardavan."));
    }

    private Object updateProfile(Http.Req r) {
        Customer c = requireCustomer(r);
        JsonObject b = r.body();
        String email = require(b, "email", "Please Enter your email");
        if (!EMAIL.matcher(email).matches()) throw bad("Please enter a valid email address.");
        Customer other = byEmail.get(email.toLowerCase(Locale.ROOT));
        if (other != null && other != c) throw bad("A customer with the same email address already exists.");
        String first = require(b, "firstname", "Please enter your name");
        if ("1".equals(str(b, "change_password"))) {
            String old = str(b, "old_password"), np = str(b, "new_password"), confirm = str(b, "com_password");
            if (!checkPassword(c, old)) throw bad("The password doesn't match this account. Verify the password and try again.");
            if (np == null || np.isEmpty()) throw bad("Please enter a new password");
            checkNewPassword(np);
            if (!np.equals(confirm)) throw bad("Password confirmation doesn't match entered password.");
            setPassword(c, np);
        }
        byEmail.remove(c.email.toLowerCase(Locale.ROOT));
        c.email = email;
        byEmail.put(email.toLowerCase(Locale.ROOT), c);
        c.firstname = first;
        if (str(b, "lastname") != null) c.lastname = str(b, "lastname");
        if (str(b, "simi_phone") != null) c.phone = str(b, "simi_phone");
        return obj("customer", customerJson(c, r.q("simi_hash")), "message", List.of("You saved the account information."));
    }

    // ================================================================== addresses

    /** Reads an address body; "area" may be the area's code or its English or Arabic label. */
    private Address address(JsonObject o, String id) {
        Address a = new Address();
        a.id = id != null ? id : String.valueOf(nextAddress++);
        for (String k : ADDRESS_FIELDS) a.f.put(k, str(o, k) == null ? null : str(o, k).trim());
        if (a.f.get("lastname") == null || a.f.get("lastname").isEmpty()) a.f.put("lastname", ".");
        require(o, "firstname", "Please enter your name");
        require(o, "street", "Please enter the street.");
        String phone = require(o, "telephone", "Please enter your phone number");
        if (phone.replaceAll("\\D", "").length() < 8) throw bad("Please enter a valid phone number.");
        String email = a.f.get("email");
        if (email != null && !email.isEmpty() && !EMAIL.matcher(email).matches()) throw bad("Please enter a valid email address.");
        Catalog.Area area = cat.area(a.f.get("area"));
        if (area == null) throw bad("Please choose a valid area.");
        a.f.put("area", area.code);
        return a;
    }

    private Map<String, Object> addressJson(Address a, boolean ar) {
        Map<String, Object> m = obj("entity_id", a.id);
        for (String k : ADDRESS_FIELDS) m.put(k, a.f.get(k) == null && !k.equals("email") ? "" : a.f.get(k));
        Catalog.Area area = cat.areas.get(a.f.get("area"));
        m.put("area_name", area == null ? null : ar ? area.ar : area.en);
        m.put("city", area == null ? null : area.en);
        m.put("country_id", "KW");
        return m;
    }

    private Address customerAddress(Customer c, String id) {
        for (Address a : c.addresses) if (a.id.equals(id)) return a;
        throw notFound("The address with id " + id + " doesn't exist.");
    }

    private Object addresses(Http.Req r) {
        Customer c = requireCustomer(r);
        int size = setting("address_page_size"), page = Math.max(1, r.qInt("page", 1)), from = (page - 1) * size;
        List<Object> list = c.addresses.stream().skip(from).limit(size).map(a -> addressJson(a, r.ar())).collect(Collectors.toList());
        return obj("addresses", list, "total", c.addresses.size(), "page_size", size, "from", from);
    }

    private Object saveAddress(Http.Req r, boolean update) {
        Customer c = requireCustomer(r);
        JsonObject b = r.body();
        if (update) {
            String id = require(b, "entity_id", "The address id is required.");
            Address old = customerAddress(c, id);
            Address a = address(b, id);
            c.addresses.set(c.addresses.indexOf(old), a);
            return obj("Address", addressJson(a, r.ar()), "message", List.of("You saved the address."));
        }
        Address a = address(b, null);
        c.addresses.add(a);
        return obj("Address", addressJson(a, r.ar()), "message", List.of("You saved the address."));
    }

    private Object deleteAddress(Http.Req r, String id) {
        Customer c = requireCustomer(r);
        c.addresses.remove(customerAddress(c, id));
        return obj("status", "success", "message", List.of("You deleted the address."));
    }

    // ================================================================== wishlist

    private Map<String, Object> wishJson(String wishId, Catalog.Product p, boolean ar) {
        return obj("wishlist_item_id", wishId, "product_id", p.id, "name", p.name(ar), "type_id", p.configurable() ? "configurable" : "simple",
                "app_prices", Catalog.prices(p.regularPrice(), p.finalPrice()), "product_image", cat.image(p, 1),
                "product_sharing_url", cat.shareUrl(p), "stock_status", p.salable(), "qty", 1);
    }

    private Object wishlistPage(Customer c, Http.Req r, int page, int limit) {
        List<Object> all = new ArrayList<>();
        for (Map.Entry<String, String> e : c.wishlist.entrySet()) all.add(wishJson(e.getValue(), cat.products.get(e.getKey()), r.ar()));
        int from = (page - 1) * limit;
        return obj("wishlistitems", all.stream().skip(from).limit(limit).collect(Collectors.toList()),
                "total", all.size(), "page_size", limit, "from", from);
    }

    private Object wishlist(Http.Req r) {
        Customer c = requireCustomer(r);
        return wishlistPage(c, r, Math.max(1, r.qInt("page", 1)), Math.max(1, r.qInt("limit", setting("wishlist_page_size"))));
    }

    private Object addWishlist(Http.Req r) {
        Customer c = requireCustomer(r);
        Catalog.Product p = cat.visibleProduct(require(r.body(), "product", "The product is required."));
        String id = c.wishlist.computeIfAbsent(p.id, k -> String.valueOf(nextWish++));
        return obj("wishlistitem", wishJson(id, p, r.ar()), "message", List.of(p.name + " has been added to your Wish List."));
    }

    private Object removeWishlist(Http.Req r, String wishId) {
        Customer c = requireCustomer(r);
        if (!c.wishlist.values().remove(wishId)) throw notFound("The wish list item with id " + wishId + " doesn't exist.");
        return wishlistPage(c, r, 1, setting("wishlist_page_size"));
    }

    private Object checkWishlist(Http.Req r, String productId) {
        Customer c = session(r);
        cat.visibleProduct(productId);
        String id = c == null ? null : c.wishlist.get(productId);
        return obj("in_wishlist", id != null, "wishlist_item_id", id);
    }

    // ================================================================== cart

    /** The cart of a request: the customer's (merging a guest quote_id into it) or the guest's quote_id. */
    Quote quote(Http.Req r) {
        Customer c = session(r);
        String qid = r.q("quote_id");
        if (c != null) {
            if (c.quote == null) c.quote = newQuote(c);
            Quote guest = qid == null ? null : quotes.get(qid);
            if (guest != null && guest.owner == null && guest.active && guest != c.quote) {
                for (Line l : guest.lines) addLine(c.quote, l.parent, l.product, l.options, l.qty, true);
                if (c.quote.coupon == null) c.quote.coupon = guest.coupon;
                guest.active = false;
                guest.lines.clear();
            }
            return c.quote;
        }
        Quote q = qid == null ? null : quotes.get(qid);
        return q != null && q.active && q.owner == null ? q : newQuote(null);
    }

    private Quote newQuote(Customer owner) {
        Quote q = new Quote();
        q.mask = token(16);
        q.owner = owner;
        quotes.put(q.mask, q);
        return q;
    }

    private long qtyInCart(Quote q, Catalog.Product p) {
        return q.lines.stream().filter(l -> l.product == p).mapToLong(l -> l.qty).sum();
    }

    /** Adds a quantity, merging with a line of the same product and options; capped at stock when merging carts. */
    private void addLine(Quote q, Catalog.Product parent, Catalog.Product product, Map<String, String> options, long qty, boolean capAtStock) {
        long room = product.stock - qtyInCart(q, product);
        if (capAtStock) qty = Math.min(qty, room);
        else if (qty > room) throw bad("The requested qty is not available");
        if (qty <= 0) return;
        for (Line l : q.lines)
            if (l.product == product && l.options.equals(options)) {
                l.qty += qty;
                return;
            }
        Line l = new Line();
        l.id = String.valueOf(nextItem++);
        l.parent = parent;
        l.product = product;
        l.options.putAll(options);
        l.qty = qty;
        q.lines.add(l);
    }

    private Object addToCart(Http.Req r) {
        Quote q = quote(r);
        JsonObject b = r.body();
        Catalog.Product parent = cat.visibleProduct(require(b, "product", "The product is required."));
        long qty = 1;
        if (b.has("qty") && !b.get("qty").isJsonNull()) {
            try {
                qty = (long) b.get("qty").getAsDouble();
            } catch (RuntimeException e) {
                throw bad("Please enter a valid quantity.");
            }
        }
        if (qty <= 0) throw bad("Please enter a valid quantity.");
        Catalog.Product product = parent;
        if (parent.configurable()) {
            JsonObject sa = b.has("super_attribute") && b.get("super_attribute").isJsonObject() ? b.getAsJsonObject("super_attribute") : null;
            String optionId = sa == null ? null : str(sa, parent.attrId);
            if (optionId == null) throw bad("You need to choose options for your item.");
            product = parent.variants.stream().filter(v -> v.optionId.equals(optionId)).findFirst()
                    .orElseThrow(() -> bad("The option you chose for " + parent.name + " doesn't exist."));
        }
        Map<String, String> options = new LinkedHashMap<>();
        JsonObject os = b.has("options") && b.get("options").isJsonObject() ? b.getAsJsonObject("options") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : os.entrySet()) {
            Catalog.CustomOption co = parent.customOptions.stream().filter(o -> o.id.equals(e.getKey())).findFirst()
                    .orElseThrow(() -> bad("The option " + e.getKey() + " doesn't belong to " + parent.name + "."));
            String value = e.getValue().getAsString();
            if (co.values.stream().noneMatch(v -> v.id.equals(value))) throw bad("The value " + value + " of option " + co.title + " doesn't exist.");
            options.put(co.id, value);
        }
        if (!product.salable()) throw bad("Product that you are trying to add is not available.");
        addLine(q, parent, product, options, qty, false);
        return quoteJson(q, r, null);
    }

    private Object updateCart(Http.Req r) {
        Quote q = quote(r);
        JsonObject b = r.body();
        if (b.has("coupon_code")) {
            String problem = applyCoupon(q, str(b, "coupon_code"));
            return quoteJson(q, r, problem == null ? null : List.of(problem));
        }
        Map<Line, Long> changes = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            Line line = q.lines.stream().filter(l -> l.id.equals(e.getKey())).findFirst().orElse(null);
            if (line == null) continue; // already gone (e.g. a repeated "remove all")
            long qty;
            try {
                qty = (long) e.getValue().getAsDouble();
            } catch (RuntimeException ex) {
                throw bad("Please enter a valid quantity.");
            }
            changes.put(line, qty);
        }
        for (Map.Entry<Line, Long> e : changes.entrySet()) {
            Line l = e.getKey();
            long others = qtyInCart(q, l.product) - l.qty;
            if (e.getValue() > 0 && e.getValue() + others > l.product.stock)
                throw bad("The requested qty is not available for " + l.parent.name + ". Only " + Math.max(0, l.product.stock - others) + " left.");
        }
        changes.forEach((l, qty) -> {
            if (qty <= 0) q.lines.remove(l);
            else l.qty = qty;
        });
        return quoteJson(q, r, null);
    }

    private double unitPrice(Line l) {
        double p = l.product.unitPrice(l.qty);
        for (Map.Entry<String, String> o : l.options.entrySet())
            for (Catalog.CustomOption co : l.parent.customOptions)
                if (co.id.equals(o.getKey()))
                    for (Catalog.OptionValue v : co.values) if (v.id.equals(o.getValue())) p += v.price;
        return r3(p);
    }

    private List<Object> lineOptions(Line l, boolean ar) {
        List<Object> out = new ArrayList<>();
        if (l.parent.configurable())
            out.add(obj("option_title", ar && l.parent.attrLabelAr != null ? l.parent.attrLabelAr : l.parent.attrLabel,
                    "option_value", ar && l.product.optionLabelAr != null ? l.product.optionLabelAr : l.product.optionLabel));
        for (Map.Entry<String, String> o : l.options.entrySet())
            for (Catalog.CustomOption co : l.parent.customOptions)
                if (co.id.equals(o.getKey()))
                    for (Catalog.OptionValue v : co.values)
                        if (v.id.equals(o.getValue()))
                            out.add(obj("option_title", ar && co.titleAr != null ? co.titleAr : co.title,
                                    "option_value", ar && v.titleAr != null ? v.titleAr : v.title));
        return out;
    }

    private Object quoteJson(Quote q, Http.Req r, List<String> messages) {
        boolean ar = r.ar();
        List<Object> items = new ArrayList<>();
        List<String> msgs = messages == null ? new ArrayList<>() : new ArrayList<>(messages);
        boolean canCheckout = !q.lines.isEmpty();
        for (Line l : q.lines) {
            boolean enough = l.product.stock >= qtyInCart(q, l.product);
            if (!enough) {
                canCheckout = false;
                msgs.add(l.product.stock <= 0 ? "Product " + l.parent.name + " is out of stock."
                        : "The requested qty of " + l.parent.name + " is not available. Only " + l.product.stock + " left.");
            }
            items.add(obj("item_id", l.id, "product_id", l.parent.id, "name", l.parent.name(ar), "qty", l.qty,
                    "price", money(unitPrice(l)), "row_total", money(unitPrice(l) * l.qty), "image", cat.image(l.product, 1),
                    "sku", l.product.sku, "product", obj("price", money(l.product.configurable() ? l.product.regularPrice() : l.product.price),
                            "special_price", l.product.finalPrice() < l.product.price ? money(l.product.finalPrice()) : null,
                            "is_salable", l.product.salable() ? 1 : 0, "qty", l.product.stock),
                    "option", lineOptions(l, ar)));
        }
        return obj("quote_id", q.mask, "quoteitems", items, "total", totals(q, q.ship != null && q.shipping != null),
                "cart_total", q.lines.stream().mapToLong(l -> l.qty).sum(), "message", msgs.isEmpty() ? null : msgs,
                "is_can_checkout", canCheckout ? 1 : 0);
    }

    // ------------------------------------------------------------------ totals, coupons, shipping

    private double subtotal(Quote q) {
        return r3(q.lines.stream().mapToDouble(l -> unitPrice(l) * l.qty).sum());
    }

    private JsonObject coupon(String code) {
        if (code == null) return null;
        for (JsonElement e : seed.getAsJsonArray("coupons"))
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        return null;
    }

    /** Why a coupon does not apply to a quote, or null when it does. */
    private String couponProblem(JsonObject cp, Quote q) {
        double sub = subtotal(q);
        if (q.lines.isEmpty()) return "your cart is empty";
        if (cp.has("min_subtotal") && sub < cp.get("min_subtotal").getAsDouble())
            return "the subtotal must be at least " + money(cp.get("min_subtotal").getAsDouble()) + " KD";
        long items = q.lines.stream().mapToLong(l -> l.qty).sum();
        if (cp.has("min_items") && items < cp.get("min_items").getAsInt())
            return "You need at least " + cp.get("min_items").getAsInt() + " items to get discount";
        if (cp.has("category")) {
            Set<String> cats = cat.subtree(str(cp, "category"));
            if (q.lines.stream().noneMatch(l -> cat.inCategory(l.parent, cats)))
                return "it only applies to " + cat.categories.get(str(cp, "category")).name + " products";
        }
        if (cp.has("uses_per_customer") && q.owner != null) {
            long used = orders.stream().filter(o -> o.customer == q.owner && !"canceled".equals(o.status)
                    && str(cp, "code").equalsIgnoreCase(o.coupon)).count();
            if (used >= cp.get("uses_per_customer").getAsInt()) return "you have already used it";
        }
        return null;
    }

    private double discount(Quote q) {
        JsonObject cp = coupon(q.coupon);
        if (cp == null || couponProblem(cp, q) != null) return 0;
        double amount = cp.get("amount").getAsDouble();
        if ("fixed".equals(str(cp, "type"))) return r3(Math.min(amount, subtotal(q)));
        double eligible = subtotal(q);
        if (cp.has("category")) {
            Set<String> cats = cat.subtree(str(cp, "category"));
            eligible = q.lines.stream().filter(l -> cat.inCategory(l.parent, cats)).mapToDouble(l -> unitPrice(l) * l.qty).sum();
        }
        return r3(eligible * amount / 100.0);
    }

    /** Applies or (with an empty code) removes a coupon; returns the rejection text or null. */
    private String applyCoupon(Quote q, String code) {
        if (code == null || code.trim().isEmpty()) {
            q.coupon = null;
            return null;
        }
        JsonObject cp = coupon(code);
        if (cp == null) return "The coupon code \"" + code.trim() + "\" is not valid.";
        String problem = couponProblem(cp, q);
        if (problem != null) return "The coupon code \"" + code.trim() + "\" is not valid: " + problem + ".";
        q.coupon = str(cp, "code");
        return null;
    }

    /** Shipping methods available to a quote: {id, code, title, fee}. */
    private List<Map<String, Object>> shippingMethods(Quote q, boolean ar) {
        List<Map<String, Object>> out = new ArrayList<>();
        double after = subtotal(q) - discount(q);
        for (JsonElement e : seed.getAsJsonArray("shipping_methods")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("min_subtotal") && after < m.get("min_subtotal").getAsDouble()) continue;
            double fee;
            if ("area".equals(str(m, "fee"))) {
                Catalog.Area a = q.shipping == null ? null : cat.areas.get(q.shipping.f.get("area"));
                fee = a == null ? 1.0 : a.fee;
            } else fee = m.get("fee").getAsDouble();
            out.add(obj("id", str(m, "id"), "code", str(m, "code"), "title", ar && m.has("title_ar") ? str(m, "title_ar") : str(m, "title"), "fee", fee));
        }
        return out;
    }

    private Map<String, Object> chosenShipping(Quote q, boolean ar) {
        List<Map<String, Object>> methods = shippingMethods(q, ar);
        for (Map<String, Object> m : methods) if (m.get("code").equals(q.ship)) return m;
        return methods.isEmpty() ? null : methods.get(0);
    }

    private JsonObject paymentMethod(String code) {
        for (JsonElement e : seed.getAsJsonArray("payment_methods"))
            if (str(e.getAsJsonObject(), "code").equals(code)) return e.getAsJsonObject();
        return null;
    }

    private Map<String, Object> totals(Quote q, boolean withShipping) {
        double sub = subtotal(q), disc = discount(q);
        Map<String, Object> ship = withShipping ? chosenShipping(q, false) : null;
        double fee = ship == null ? 0 : (Double) ship.get("fee");
        double grand = r3(sub - disc + fee);
        return obj("subtotal_excl_tax", sub, "subtotal_incl_tax", sub, "tax", 0.0, "discount", disc == 0 ? 0.0 : -disc,
                "coupon_code", disc > 0 || coupon(q.coupon) != null ? q.coupon : null,
                "grand_total_excl_tax", grand, "grand_total_incl_tax", grand, "shipping_hand_incl_tax", fee, "shipping_hand_excl_tax", fee);
    }

    // ================================================================== checkout (orders/onepage)

    /** An address of the onepage body: {"entity_id": id} of the customer's book, or a full address. */
    private Address onePageAddress(JsonElement e, Customer c, Quote q, Address current) {
        if (e == null || !e.isJsonObject()) return current;
        JsonObject o = e.getAsJsonObject();
        if (o.has("street") || o.has("telephone") || o.has("firstname")) {
            Address a = address(o, o.has("entity_id") && str(o, "entity_id") != null ? str(o, "entity_id") : "0");
            String pw = str(o, "customer_password");
            if (pw != null && !pw.isEmpty()) {
                if (c != null) throw bad("You are already signed in.");
                String email = a.f.get("email");
                if (email == null || email.isEmpty() || email.equalsIgnoreCase("guest@store.example"))
                    throw bad("Please Enter your email");
                if (byEmail.containsKey(email.toLowerCase(Locale.ROOT)))
                    throw bad("There is already an account with this email address. Please sign in or use another email.");
                checkNewPassword(pw);
                String confirm = str(o, "confirm_password");
                if (confirm != null && !confirm.equals(pw)) throw bad("Please make sure your passwords match.");
                a.f.put("customer_password", pw);
            }
            return a;
        }
        String id = str(o, "entity_id");
        if (id == null) return current;
        if (c != null) return customerAddress(c, id);
        if (current != null && current.id.equals(id)) return current;
        throw notFound("The address with id " + id + " doesn't exist.");
    }

    private Object updateOnePage(Http.Req r) {
        Customer c = session(r);
        Quote q = quote(r);
        if (q.lines.isEmpty()) throw bad("You have no items in your shopping cart");
        JsonObject b = r.body();
        q.billing = onePageAddress(b.get("b_address"), c, q, q.billing);
        q.shipping = onePageAddress(b.get("s_address"), c, q, q.shipping);
        if (q.billing == null && q.shipping != null) q.billing = q.shipping;
        if (q.shipping == null && q.billing != null) q.shipping = q.billing;
        List<String> messages = new ArrayList<>();
        if (b.has("s_method") && b.get("s_method").isJsonObject()) {
            String code = str(b.getAsJsonObject("s_method"), "method");
            if (shippingMethods(q, false).stream().noneMatch(m -> m.get("code").equals(code)))
                throw bad("The shipping method \"" + code + "\" is not available.");
            q.ship = code;
        }
        if (b.has("p_method") && b.get("p_method").isJsonObject()) {
            String code = str(b.getAsJsonObject("p_method"), "method");
            if (paymentMethod(code) == null) throw bad("The requested Payment Method is not available.");
            q.pay = code;
        }
        if (b.has("coupon_code")) {
            String problem = applyCoupon(q, str(b, "coupon_code"));
            if (problem != null) messages.add(problem);
        }
        return onePage(r, q, messages);
    }

    private Object onePage(Http.Req r, Quote q, List<String> messages) {
        boolean ar = r.ar();
        if (q.shipping == null) throw bad("Please specify a shipping address.");
        Map<String, Object> chosen = chosenShipping(q, ar);
        q.ship = chosen == null ? null : (String) chosen.get("code");
        List<Object> shipping = new ArrayList<>();
        for (Map<String, Object> m : shippingMethods(q, ar))
            shipping.add(obj("s_method_id", m.get("id"), "s_method_code", m.get("code"), "s_method_title", m.get("title"),
                    "s_method_selected", m.get("code").equals(q.ship), "s_method_fee_incl_tax", m.get("fee"), "s_method_fee_excl_tax", m.get("fee")));
        List<Object> payment = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("payment_methods")) {
            JsonObject m = e.getAsJsonObject();
            payment.add(obj("payment_method", str(m, "code"), "title", ar && m.has("title_ar") ? str(m, "title_ar") : str(m, "title"),
                    "p_method_selected", str(m, "code").equals(q.pay), "options", null));
        }
        boolean stockOk = q.lines.stream().allMatch(l -> l.product.stock >= qtyInCart(q, l.product));
        return obj("order", obj("billing_address", addressJson(q.billing, ar), "shipping_address", addressJson(q.shipping, ar),
                        "shipping", shipping, "payment", payment, "total", totals(q, true),
                        "is_able_to_checkout", obj("status", stockOk && !q.lines.isEmpty(), "message",
                                stockOk ? null : "Not all of your products are available in the requested quantity.")),
                "message", messages == null || messages.isEmpty() ? null : messages);
    }

    private Object placeOrder(Http.Req r) {
        Customer c = session(r);
        Quote q = quote(r);
        JsonObject b = r.body();
        if (q.lines.isEmpty()) throw bad("You have no items in your shopping cart");
        q.billing = onePageAddress(b.get("b_address"), c, q, q.billing);
        q.shipping = onePageAddress(b.get("s_address"), c, q, q.shipping);
        if (q.shipping == null) q.shipping = q.billing;
        if (q.billing == null) q.billing = q.shipping;
        if (q.shipping == null) throw bad("Please specify a shipping address.");
        for (Line l : q.lines)
            if (l.product.stock < qtyInCart(q, l.product))
                throw bad("Not all of your products are available in the requested quantity.");
        Map<String, Object> ship = chosenShipping(q, false);
        if (ship == null) throw bad("The shipping method is missing. Select the shipping method and try again.");
        JsonObject pay = paymentMethod(q.pay);
        if (pay == null) throw bad("The payment method is missing. Select the payment method and try again.");
        String date = null, time = null;
        if (b.has("customize_delivery") && b.get("customize_delivery").isJsonObject()) {
            JsonObject d = b.getAsJsonObject("customize_delivery");
            LocalDate day = parseDay(require(d, "mp_delivery_date", "Please select a delivery date."));
            String[] slot = matchSlot(day, require(d, "mp_delivery_time", "Please select a delivery time."));
            date = day.format(DMY);
            time = slot[0] + " - " + slot[1];
        }
        if (c == null) {
            String pw = q.billing.f.get("customer_password");
            if (pw == null) pw = q.shipping.f.get("customer_password");
            String email = q.billing.f.get("email");
            if (pw != null && email != null && !byEmail.containsKey(email.toLowerCase(Locale.ROOT))) {
                c = createCustomer(email, pw, q.billing.f.get("firstname"), q.billing.f.get("lastname"), q.billing.f.get("telephone"));
                Address saved = new Address();
                saved.id = String.valueOf(nextAddress++);
                saved.f.putAll(q.shipping.f);
                saved.f.remove("customer_password");
                c.addresses.add(saved);
            }
            q.billing.f.remove("customer_password");
            q.shipping.f.remove("customer_password");
        }
        Order o = new Order();
        o.id = orders.size() + 1;
        o.increment = String.valueOf(100000000 + o.id);
        o.invoice = "INV" + o.increment;
        o.customer = c;
        String billingEmail = q.billing.f.get("email");
        o.email = c != null ? c.email : billingEmail != null && !billingEmail.isEmpty() ? billingEmail : "guest@store.example";
        o.quote = q;
        o.billing = q.billing;
        o.shipping = q.shipping;
        o.coupon = discount(q) > 0 ? q.coupon : null;
        o.shipCode = (String) ship.get("code");
        o.shipTitle = (String) ship.get("title");
        o.payCode = str(pay, "code");
        o.payTitle = str(pay, "title");
        o.bank = pay.get("bank").getAsBoolean();
        o.status = o.bank ? "pending_payment" : "pending";
        o.created = o.updated = now();
        o.deliveryDate = date;
        o.deliveryTime = time;
        o.total = totals(q, true);
        for (Line l : q.lines) {
            o.lines.add(l);
            o.unitPrices.put(l, unitPrice(l));
            l.product.stock -= l.qty;
        }
        orders.add(o);
        q.lines.clear();
        q.coupon = null;
        q.ship = null;
        q.pay = null;
        String url = o.bank ? base + "/bank/pay/" + o.invoice + "?via=https" : null;
        return obj("order", obj("invoice_number", o.invoice, "increment_id", o.increment, "entity_id", String.valueOf(o.id),
                "status", o.status, "url_action", url), "message", List.of("Thank you for your purchase!"));
    }

    // ------------------------------------------------------------------ delivery slots

    private static LocalDate parseDay(String s) {
        try {
            return s.contains("/") ? LocalDate.parse(s.trim(), DMY) : LocalDate.parse(s.trim());
        } catch (RuntimeException e) {
            throw bad("Please select a valid delivery date.");
        }
    }

    private static final Pattern TIME = Pattern.compile("(\\d{1,2})(?::(\\d{2}))?\\s*([aApP][mM])?");

    /** The slot {from, to} a delivery time text names by its start, if that slot is open on the day. */
    private String[] matchSlot(LocalDate day, String text) {
        Matcher m = TIME.matcher(text);
        if (!m.find()) throw bad("Please select a valid delivery time.");
        int h = Integer.parseInt(m.group(1)) % 24, min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        if (m.group(3) != null && m.group(3).equalsIgnoreCase("pm") && h < 12) h += 12;
        String from = String.format(Locale.US, "%02d:%02d", h, min);
        for (Object s : deliveryTimes(day)) {
            @SuppressWarnings("unchecked") Map<String, Object> slot = (Map<String, Object>) s;
            if (((List<?>) slot.get("from")).get(0).equals(from))
                return new String[]{from, (String) ((List<?>) slot.get("to")).get(0)};
        }
        throw bad("The selected delivery time is no longer available. Please choose another time.");
    }

    /** The open slots of a day: [{"from":["HH:mm"],"to":["HH:mm"]}], none in the past, closed or full. */
    List<Object> deliveryTimes(LocalDate day) {
        JsonObject d = seed.getAsJsonObject("delivery");
        ZonedDateTime now = ZonedDateTime.now(zone);
        LocalDate today = now.toLocalDate();
        List<Object> out = new ArrayList<>();
        if (day.isBefore(today) || day.isAfter(today.plusDays(d.get("days_ahead").getAsInt()))) return out;
        LocalDateTime earliest = now.toLocalDateTime().plusMinutes(d.get("lead_minutes").getAsInt());
        int capacity = d.get("capacity").getAsInt();
        for (JsonElement e : d.getAsJsonArray("slots")) {
            JsonObject s = e.getAsJsonObject();
            boolean closed = false;
            for (JsonElement cd : Catalog.arr(s, "closed_days")) closed |= cd.getAsString().equals(day.getDayOfWeek().name());
            String from = str(s, "from"), to = str(s, "to");
            if (closed || day.atTime(LocalTime.parse(from)).isBefore(earliest)) continue;
            String label = from + " - " + to, date = day.format(DMY);
            long booked = orders.stream().filter(o -> !"canceled".equals(o.status) && date.equals(o.deliveryDate) && label.equals(o.deliveryTime)).count();
            if (booked < capacity) out.add(obj("from", List.of(from), "to", List.of(to)));
        }
        return out;
    }

    // ================================================================== orders

    /** An order by increment id or invoice number (open, as for tracking), or by entity id (its owner only). */
    private Order findOrder(Http.Req r, String id) {
        for (Order o : orders) if (o.increment.equals(id) || o.invoice.equalsIgnoreCase(id)) return o;
        Customer c = session(r);
        for (Order o : orders) if (String.valueOf(o.id).equals(id) && c != null && o.customer == c) return o;
        throw notFound("The order " + id + " doesn't exist.");
    }

    private Map<String, Object> orderJson(Order o, boolean ar) {
        List<Object> items = new ArrayList<>();
        int count = 0;
        for (Line l : o.lines) {
            double unit = o.unitPrices.get(l);
            double original = l.product.configurable() ? l.product.regularPrice() : l.product.price;
            List<Object> attrs = new ArrayList<>();
            for (Object opt : lineOptions(l, ar)) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) opt;
                attrs.add(obj("label", m.get("option_title"), "value", m.get("option_value")));
            }
            items.add(obj("item_id", l.id, "product_id", l.parent.id, "name", l.parent.name(ar), "sku", l.product.sku,
                    "qty_ordered", (double) l.qty, "base_cost", money(unit), "price", unit, "base_price", unit,
                    "original_price", original, "base_original_price", original, "row_total", r3(unit * l.qty),
                    "image", cat.image(l.product, 1), "product_options", obj("attributes_info", attrs)));
            count += l.qty;
        }
        String description = o.shipTitle + (o.deliveryDate == null ? "" : " - " + o.deliveryDate + " " + o.deliveryTime);
        String state = "pending".equals(o.status) ? "new" : o.status;
        return obj("entity_id", String.valueOf(o.id), "increment_id", o.increment, "invoice_number", o.invoice,
                "state", state, "status", o.status, "coupon_code", o.coupon == null ? "" : o.coupon,
                "shipping_method", o.shipCode, "shipping_description", description, "created_at", o.created, "updated_at", o.updated,
                "mp_delivery_information", o.deliveryDate == null ? null : GSON.toJson(obj("deliveryDate", o.deliveryDate, "deliveryTime", o.deliveryTime)),
                "payment_method", o.payTitle, "payment_code", o.payCode, "customer_email", o.email,
                "customer_id", o.customer == null ? null : String.valueOf(o.customer.id),
                "billing_address", addressJson(o.billing, ar), "shipping_address", addressJson(o.shipping, ar),
                "order_items", items, "total_item_count", count, "total", o.total);
    }

    private Object orderList(Http.Req r) {
        Customer c = requireCustomer(r);
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).customer == c) mine.add(orders.get(i));
        int size = setting("order_page_size"), page = Math.max(1, r.qInt("page", 1)), from = (page - 1) * size;
        return obj("orders", mine.stream().skip(from).limit(size).map(o -> orderJson(o, r.ar())).collect(Collectors.toList()),
                "total", mine.size(), "page_size", size, "from", from);
    }

    private Object updateOrder(Http.Req r, String id) {
        Order o = findOrder(r, id);
        String status = require(r.body(), "status", "The status is required.");
        if (!status.equals("cancel") && !status.equals("canceled")) throw bad("The order status \"" + status + "\" can't be set.");
        cancel(o);
        return obj("order", orderJson(o, r.ar()), "message", List.of("Your order has been canceled"));
    }

    /** Cancels a pending order: stock goes back, and an unpaid bank order's lines go back into its cart. */
    private void cancel(Order o) {
        if ("canceled".equals(o.status)) return;
        if (!"pending".equals(o.status) && !"pending_payment".equals(o.status))
            throw bad("You can no longer cancel this order; its status is " + o.status + ".");
        boolean unpaid = "pending_payment".equals(o.status);
        o.status = "canceled";
        o.updated = now();
        for (Line l : o.lines) l.product.stock += l.qty;
        if (unpaid && o.quote.active) {
            for (Line l : o.lines) addLine(o.quote, l.parent, l.product, l.options, l.qty, true);
            if (o.quote.coupon == null) o.quote.coupon = o.coupon;
        }
    }

    private Object reorder(Http.Req r, String id) {
        Customer c = requireCustomer(r);
        Order o = findOrder(r, id);
        Quote q = quote(r);
        int added = 0;
        List<String> missing = new ArrayList<>();
        for (Line l : o.lines) {
            long before = qtyInCart(q, l.product);
            addLine(q, l.parent, l.product, l.options, l.qty, true);
            if (qtyInCart(q, l.product) - before < l.qty) missing.add(l.parent.name);
            else added++;
        }
        String msg = added + " product(s) of order #" + o.increment + " were added to your cart."
                + (missing.isEmpty() ? "" : " Not available in the requested quantity: " + String.join(", ", missing) + ".");
        return obj("message", msg, "quote_id", c.quote.mask);
    }

    // ================================================================== payment page of the in-app bank screen

    /** GET /bank/pay/<invoice>, /bank/pay/<invoice>/confirm|cancel, /bank/result/<invoice>, /bank/done/<invoice>. */
    Http.Res bank(List<String> seg) {
        String kind = seg.isEmpty() ? "" : seg.get(0);
        Order o = seg.size() < 2 ? null : orders.stream().filter(x -> x.invoice.equals(seg.get(1))).findFirst().orElse(null);
        if (o == null) return page("Payment", "<p>Unknown payment.</p>", 404);
        String amount = money((Double) o.total.get("grand_total_incl_tax")) + " KD";
        String back = base + "/bank/";
        if (kind.equals("pay") && seg.size() == 3) {
            if ("pending_payment".equals(o.status)) {
                if (seg.get(2).equals("confirm")) {
                    o.status = "processing";
                    o.updated = now();
                } else if (seg.get(2).equals("cancel")) cancel(o);
            }
            return Http.Res.redirect(back + "result/" + o.invoice + "?via=https&status=" + o.status);
        }
        if (kind.equals("pay") && seg.size() == 2) {
            if (!"pending_payment".equals(o.status))
                return page("Payment", "<p>Order " + o.increment + " is " + esc(o.status) + ".</p>", 200);
            return page(o.payTitle + " payment", "<p>Order <b>" + o.increment + "</b></p><p>Amount: <b id='amount'>" + amount + "</b></p>"
                    + "<p><a id='pay' href='" + back + "pay/" + o.invoice + "/confirm?via=https'>Pay</a></p>"
                    + "<p><a id='cancel' href='" + back + "pay/" + o.invoice + "/cancel?via=https'>Cancel</a></p>", 200);
        }
        if (kind.equals("result")) {
            String text = "processing".equals(o.status) ? "Payment accepted." : "canceled".equals(o.status) ? "Payment canceled." : "Payment " + o.status + ".";
            return page("Payment result", "<p id='result'>" + text + "</p><script>setTimeout(function(){location.replace('"
                    + back + "done/" + o.invoice + "?via=https&status=" + o.status + "');},300);</script>", 200);
        }
        if (kind.equals("done")) return page("Payment", "<p>Order " + o.increment + ": " + esc(o.status) + ".</p>", 200);
        return page("Payment", "<p>Unknown page.</p>", 404);
    }

    static Http.Res page(String title, String body, int status) {
        Http.Res r = Http.Res.html("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
        r.status = status;
        return r;
    }
}
