// Stand-in API server for the tests and the start command (not part of the app): shops, products, orders and supply.
package stubs;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of shops, products, orders and supply, computed from what the app posts (state in memory).
 * Shops: list/search/sort, following, map with distances and check-ins, apply (pending until
 * {@link #approve}), edit, follow, share, workbench and stats computed from the shop's products (and their
 * favourites), orders and shares.
 * Products: personal (二手) and shop products, their lists, counts and status changes. Orders:
 * placed without payment, moved pending → confirmed → shipped → completed (or cancelled) by the
 * seller and the buyer, reviewed once. Supply: posts of produce and labor, closed by their owner.
 */
public final class ShopsApi {
    private ShopsApi() {
    }

    static final String[] SHOP_CATEGORIES = {"美食", "服饰", "数码", "日用", "其他"};
    static final String[] PRODUCT_CATEGORIES = {"数码", "书籍", "服饰", "生活", "其他"};
    static final int LOW_STOCK = 5;

    /** One server's shops, products, orders, reviews and supply posts, by id. */
    static final class State {
        final Map<Long, JSONObject> shops = new LinkedHashMap<>();
        final Map<Long, Set<Long>> followers = new LinkedHashMap<>();
        final Map<Long, JSONObject> products = new LinkedHashMap<>();
        final Map<Long, JSONObject> orders = new LinkedHashMap<>();
        final Map<Long, JSONObject> reviews = new LinkedHashMap<>();
        final Map<Long, JSONObject> supply = new LinkedHashMap<>();
        /** "shopId/userId/date" of each check-in. */
        final List<String> checkins = new ArrayList<>();
        /** How many times each shop's share link was asked for (the shop page's 分享). */
        final Map<Long, Integer> shares = new LinkedHashMap<>();
    }

    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    static State state(ApiServer server) {
        return STATES.computeIfAbsent(server.store, s -> new State());
    }

    // ---- seeding for tests ----

    /** The user with phone, registered now if new (as a code sign-in would). */
    public static Store.User user(ApiServer server, String phone) {
        Store.User u = server.store.byAccount(phone);
        return u != null ? u : server.store.register(phone);
    }

    /** An active shop of owner (as if its application was approved); the stored object. */
    public static JSONObject addShop(ApiServer server, Store.User owner, String name) throws Exception {
        JSONObject shop = newShop(server, owner, new JSONObject().put("name", name).put("type", "personal"));
        shop.put("status", "active");
        return shop;
    }

    /** Approves (or rejects, with a reason) an application, as an administrator would. */
    public static void approve(ApiServer server, long shopId, String rejectReason) throws Exception {
        JSONObject shop = state(server).shops.get(shopId);
        shop.put("status", rejectReason == null ? "active" : "rejected").put("reject_reason", rejectReason == null ? "" : rejectReason);
    }

    /** An on-sale product, of shop (shop stock) or, with shop null, a personal listing of seller; the stored object. */
    public static JSONObject addProduct(ApiServer server, Store.User seller, JSONObject shop, String title, double price, int stock)
            throws Exception {
        JSONObject body = new JSONObject().put("title", title).put("description", title + " 的介绍").put("price", price)
                .put("condition", "good").put("stock", stock);
        return newProduct(server, seller, shop, body);
    }

    /** An active supply post of user; the stored object. */
    public static JSONObject addSupply(ApiServer server, Store.User user, String kind, String title, double price) throws Exception {
        return newSupply(server, user, new JSONObject().put("kind", kind).put("title", title).put("content", title + "，量大从优")
                .put("contact", "13900000000").put("price", price).put("unit", "斤"));
    }

    /** An order of buyer for one of product (a shop product), as placed from the order page. */
    public static JSONObject placeOrder(ApiServer server, Store.User buyer, JSONObject product) throws Exception {
        JSONObject shop = state(server).shops.get(product.getLong("shop_id"));
        return place(server, buyer, shop, new JSONObject().put("product_id", product.getLong("id")).put("quantity", 1)
                .put("receiver_name", "张三").put("receiver_phone", "13900001111").put("receiver_address", "学院路 1 号 3 栋"));
    }

    /** user follows the shop with shopId. */
    public static void follow(ApiServer server, long shopId, Store.User user) {
        synchronized (server.store) {
            state(server).followers.computeIfAbsent(shopId, k -> new java.util.LinkedHashSet<>()).add(user.id);
        }
    }

    /** The stored order with id (null if none). */
    public static JSONObject order(ApiServer server, long id) {
        return state(server).orders.get(id);
    }

    /** The stored orders, oldest first. */
    public static List<JSONObject> orders(ApiServer server) {
        synchronized (server.store) {
            return new ArrayList<>(state(server).orders.values());
        }
    }

    /** The stored products, oldest first. */
    public static List<JSONObject> products(ApiServer server) {
        synchronized (server.store) {
            return new ArrayList<>(state(server).products.values());
        }
    }

    /** The stored shops, oldest first. */
    public static List<JSONObject> shops(ApiServer server) {
        synchronized (server.store) {
            return new ArrayList<>(state(server).shops.values());
        }
    }

    /** The stored supply posts, oldest first. */
    public static List<JSONObject> supply(ApiServer server) {
        synchronized (server.store) {
            return new ArrayList<>(state(server).supply.values());
        }
    }

    // ---- helpers ----

    static String now() {
        return Instant.now().toString();
    }

    static ApiServer.Fail fail(int status, String message) {
        return new ApiServer.Fail(status, message);
    }

    static String name(Store store, long userId) {
        Store.User u = store.byId(userId);
        return u == null ? "" : u.nickname;
    }

    static String avatar(Store store, long userId) {
        Store.User u = store.byId(userId);
        return u == null ? "" : u.avatar;
    }

    static JSONObject newShop(ApiServer server, Store.User owner, JSONObject b) throws Exception {
        JSONObject shop = new JSONObject().put("id", server.store.newId()).put("owner_id", owner.id)
                .put("type", b.optString("type", "personal")).put("status", "pending").put("reject_reason", "")
                .put("created_at", now()).put("lat", 0).put("lng", 0).put("rating", 0);
        edit(shop, b);
        synchronized (server.store) {
            state(server).shops.put(shop.getLong("id"), shop);
        }
        return shop;
    }

    static void edit(JSONObject shop, JSONObject b) throws Exception {
        for (String key : new String[]{"name", "category", "description", "announcement", "contact", "logo"}) {
            shop.put(key, b.optString(key, shop.optString(key, "")).trim());
        }
        shop.put("updated_at", now());
    }

    static JSONObject newProduct(ApiServer server, Store.User seller, JSONObject shop, JSONObject b) throws Exception {
        JSONObject p = new JSONObject().put("id", server.store.newId()).put("seller_id", seller.id)
                .put("shop_id", shop == null ? 0 : shop.getLong("id")).put("status", "on_sale")
                .put("view_count", 0).put("like_count", 0).put("comment_count", 0).put("created_at", now()).put("sold_at", "");
        editProduct(p, b, shop != null);
        synchronized (server.store) {
            state(server).products.put(p.getLong("id"), p);
        }
        return p;
    }

    static void editProduct(JSONObject p, JSONObject b, boolean shop) throws Exception {
        String title = b.optString("title", "").trim();
        if (title.length() < 2) throw fail(400, "标题至少 2 个字");
        double price = b.optDouble("price", -1);
        if (!(price >= 0)) throw fail(400, "价格不对");
        p.put("title", title).put("description", b.optString("description", "")).put("price", price)
                .put("original_price", b.optDouble("original_price", 0)).put("category", b.optString("category", ""))
                .put("condition", b.optString("condition", "")).put("negotiable", b.optBoolean("negotiable"))
                .put("contact", b.optString("contact", "")).put("images", b.optJSONArray("images") == null ? new JSONArray() : b.getJSONArray("images"))
                .put("trade_methods", b.optJSONArray("trade_methods") == null ? new JSONArray() : b.getJSONArray("trade_methods"))
                .put("stock", shop ? b.optInt("stock", -1) : 1);
    }

    static JSONObject newSupply(ApiServer server, Store.User user, JSONObject b) throws Exception {
        JSONObject s = new JSONObject().put("id", server.store.newId()).put("user_id", user.id).put("status", "active")
                .put("created_at", now());
        editSupply(s, b);
        synchronized (server.store) {
            state(server).supply.put(s.getLong("id"), s);
        }
        return s;
    }

    static void editSupply(JSONObject s, JSONObject b) throws Exception {
        String kind = b.optString("kind", "produce");
        if (!kind.equals("produce") && !kind.equals("labor")) throw fail(400, "类型不对");
        if (b.optString("title", "").trim().length() < 2) throw fail(400, "标题至少 2 个字");
        if (b.optString("content", "").trim().length() < 5) throw fail(400, "描述至少 5 个字");
        if (b.optString("contact", "").trim().length() < 2) throw fail(400, "请留联系方式");
        s.put("kind", kind).put("title", b.getString("title").trim()).put("content", b.getString("content").trim())
                .put("contact", b.getString("contact").trim()).put("price", b.optDouble("price", 0))
                .put("unit", b.optString("unit", "")).put("location", b.optString("location", ""))
                .put("work_date", kind.equals("labor") ? b.optString("work_date", "") : "");
    }

    static boolean hasPhone(String contact) {
        return contact.matches(".*1[3-9]\\d{9}.*");
    }

    static boolean hasWechat(String contact) {
        return contact.toLowerCase().matches(".*(微信|wechat|vx|wx).*");
    }

    /** A shop as the app reads it, for viewer (null when signed out). */
    static JSONObject shopJson(ApiServer server, JSONObject shop, Store.User viewer) throws Exception {
        State st = state(server);
        long id = shop.getLong("id");
        Set<Long> fans = st.followers.getOrDefault(id, Collections.emptySet());
        int onSale = 0;
        for (JSONObject p : st.products.values()) {
            if (p.getLong("shop_id") == id && p.getString("status").equals("on_sale")) onSale++;
        }
        int checkins = 0;
        Set<String> people = new HashSet<>();
        boolean today = false;
        for (String c : st.checkins) {
            String[] part = c.split("/");
            if (!part[0].equals(String.valueOf(id))) continue;
            checkins++;
            people.add(part[1]);
            today |= viewer != null && part[1].equals(String.valueOf(viewer.id)) && part[2].equals(LocalDate.now().toString());
        }
        String contact = shop.optString("contact");
        JSONObject out = new JSONObject(shop.toString());
        out.remove("contact");
        return out.put("owner_name", name(server.store, shop.getLong("owner_id")))
                .put("owner_avatar", avatar(server.store, shop.getLong("owner_id")))
                .put("has_phone", hasPhone(contact)).put("has_wechat", hasWechat(contact))
                .put("follow_count", fans.size()).put("products_count", onSale)
                .put("followed", viewer != null && fans.contains(viewer.id))
                .put("is_owner", viewer != null && viewer.id == shop.getLong("owner_id"))
                .put("has_geo", shop.optDouble("lat") != 0 || shop.optDouble("lng") != 0)
                .put("checkin_count", checkins).put("checkin_user_count", people.size()).put("checked_today", today);
    }

    static JSONObject productJson(ApiServer server, JSONObject p) throws Exception {
        JSONObject out = new JSONObject(p.toString());
        long seller = p.getLong("seller_id");
        String contact = p.optString("contact");
        out.remove("contact");
        out.put("seller_name", name(server.store, seller)).put("seller_avatar", avatar(server.store, seller))
                .put("has_phone", hasPhone(contact)).put("has_wechat", hasWechat(contact));
        JSONObject shop = state(server).shops.get(p.getLong("shop_id"));
        if (shop != null) out.put("shop_name", shop.optString("name")).put("shop_logo", shop.optString("logo"));
        return out;
    }

    static JSONObject supplyJson(ApiServer server, JSONObject s) throws Exception {
        long user = s.getLong("user_id");
        return new JSONObject(s.toString()).put("user", new JSONObject().put("id", user)
                .put("nickname", name(server.store, user)).put("avatar", avatar(server.store, user)));
    }

    static JSONObject orderJson(ApiServer server, JSONObject o) throws Exception {
        return new JSONObject(o.toString()).put("buyer_name", name(server.store, o.getLong("buyer_id")))
                .put("buyer_avatar", avatar(server.store, o.getLong("buyer_id")))
                .put("seller_name", name(server.store, o.getLong("seller_id")));
    }

    static JSONObject shop(ApiServer server, ApiServer.Call call, int arg) {
        JSONObject shop = state(server).shops.get(call.arg(arg));
        boolean mine = shop != null && call.user != null && call.user.id == shop.optLong("owner_id");
        if (shop == null || !mine && !shop.optString("status").equals("active")) throw fail(404, "店铺不存在");
        return shop;
    }

    static JSONObject ownShop(ApiServer server, ApiServer.Call call, int arg) {
        JSONObject shop = shop(server, call, arg);
        if (shop.optLong("owner_id") != call.user.id) throw fail(403, "只有店主本人可以这样做");
        return shop;
    }

    static JSONObject product(ApiServer server, ApiServer.Call call) {
        JSONObject p = state(server).products.get(call.arg(0));
        if (p == null) throw fail(404, "商品不存在或已删除");
        return p;
    }

    static JSONObject ownProduct(ApiServer server, ApiServer.Call call) {
        JSONObject p = product(server, call);
        if (p.optLong("seller_id") != call.user.id) throw fail(403, "只能管理自己发布的商品");
        return p;
    }

    static JSONObject order(ApiServer server, ApiServer.Call call, int arg, boolean seller) {
        JSONObject o = state(server).orders.get(call.arg(arg));
        if (o == null || o.optLong(seller ? "seller_id" : "buyer_id") != call.user.id) throw fail(404, "订单不存在");
        return o;
    }

    static JSONObject supplyPost(ApiServer server, ApiServer.Call call, boolean own) {
        JSONObject s = state(server).supply.get(call.arg(0));
        if (s == null) throw fail(404, "信息不存在或已删除");
        if (own && s.optLong("user_id") != call.user.id) throw fail(403, "只能修改自己发布的信息");
        return s;
    }

    /** Moves an order from one of the statuses from to status to, stamping at (if given). */
    static JSONObject move(ApiServer server, JSONObject o, String to, String at, String... from) throws Exception {
        if (!List.of(from).contains(o.getString("status"))) throw fail(409, "订单状态已变化，请刷新");
        o.put("status", to).put("updated_at", now());
        if (at != null) o.put(at, now());
        return orderJson(server, o);
    }

    static <T> List<T> newestFirst(java.util.Collection<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            if (keep.test(t)) out.add(t);
        }
        Collections.reverse(out);
        return out;
    }

    static JSONArray array(List<JSONObject> list) {
        return new JSONArray(list);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static JSONObject counts(List<JSONObject> orders) throws Exception {
        JSONObject c = new JSONObject().put("all", orders.size());
        for (String s : new String[]{"pending", "confirmed", "shipped", "completed", "cancelled"}) c.put(s, 0);
        for (JSONObject o : orders) c.put(o.getString("status"), c.getInt(o.getString("status")) + 1);
        return c;
    }

    static JSONObject stats(ApiServer server, long shopId) throws Exception {
        State st = state(server);
        JSONObject products = new JSONObject().put("on_sale", 0).put("sold", 0).put("off_shelf", 0).put("pending", 0);
        int views = 0, likes = 0, favorites = 0, comments = 0, todayNew = 0;
        String today = LocalDate.now().toString();
        for (JSONObject p : st.products.values()) {
            if (p.getLong("shop_id") != shopId) continue;
            String s = p.getString("status");
            if (products.has(s)) products.put(s, products.getInt(s) + 1);
            views += p.optInt("view_count");
            likes += p.optInt("like_count");
            favorites += FeedApi.favoriteCount(server, "product", p.getLong("id"));
            comments += p.optInt("comment_count");
            if (p.getString("created_at").startsWith(today)) todayNew++;
        }
        double sold = 0;
        for (JSONObject o : st.orders.values()) {
            if (o.getLong("shop_id") == shopId && o.getString("status").equals("completed")) sold += o.getDouble("total_amount");
        }
        return new JSONObject().put("products", products).put("today", new JSONObject().put("new_products", todayNew))
                .put("fans", new JSONObject().put("followers", st.followers.getOrDefault(shopId, Collections.emptySet()).size()))
                .put("interactions", new JSONObject().put("views", views).put("likes", likes).put("favorites", favorites)
                        .put("comments", comments).put("shares", st.shares.getOrDefault(shopId, 0)).put("sold_amount", sold));
    }

    /** What a user's profile lists and counts: their products on sale and their active shops. */
    static Predicate<JSONObject> listedProduct(long userId) {
        return p -> p.optLong("seller_id") == userId && p.optString("status").equals("on_sale");
    }

    static Predicate<JSONObject> listedShop(long userId) {
        return s -> s.optLong("owner_id") == userId && s.optString("status").equals("active");
    }

    /** The counts of a user's listed products and shops, as users/{id} sends them. */
    static void profileCounts(ApiServer server, long userId, JSONObject out) throws Exception {
        State st = state(server);
        out.put("product_count", newestFirst(st.products.values(), listedProduct(userId)).size())
                .put("shop_count", newestFirst(st.shops.values(), listedShop(userId)).size());
    }

    static List<JSONObject> productsWhere(ApiServer server, Predicate<JSONObject> keep) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : newestFirst(state(server).products.values(), keep)) out.add(productJson(server, p));
        return out;
    }

    /** Places an order of buyer in shop (body as the app posts it); the order as the app reads it. */
    static JSONObject place(ApiServer server, Store.User buyer, JSONObject shop, JSONObject b) throws Exception {
        Store store = server.store;
        String name = b.optString("receiver_name", "").trim(), phone = b.optString("receiver_phone", "").trim();
        String address = b.optString("receiver_address", "").trim();
        if (name.length() < 2 || name.length() > 50) throw fail(400, "收货人需为 2-50 字");
        if (phone.length() < 5 || phone.length() > 32) throw fail(400, "手机号格式不对");
        if (address.length() < 5 || address.length() > 500) throw fail(400, "收货地址需为 5-500 字");
        int quantity = b.optInt("quantity", 1);
        if (quantity < 1) throw fail(400, "数量不对");
        synchronized (store) {
            JSONObject p = state(server).products.get(b.optLong("product_id"));
            if (p == null || p.getLong("shop_id") != shop.getLong("id")) throw fail(404, "商品不存在或已删除");
            if (!p.getString("status").equals("on_sale")) throw fail(409, "商品已下架");
            if (shop.getLong("owner_id") == buyer.id) throw fail(409, "不能购买自己店铺的商品");
            int stock = p.getInt("stock");
            if (stock >= 0 && stock < quantity) throw fail(409, "这件商品已售罄");
            if (stock >= 0) p.put("stock", stock - quantity);
            long id = store.newId();
            JSONArray images = p.getJSONArray("images");
            JSONObject o = new JSONObject().put("id", id).put("order_no", "SO" + id).put("shop_id", shop.getLong("id"))
                    .put("shop_name", shop.getString("name")).put("shop_logo", shop.optString("logo"))
                    .put("seller_id", shop.getLong("owner_id")).put("buyer_id", buyer.id)
                    .put("product_id", p.getLong("id")).put("product_title", p.getString("title"))
                    .put("product_image", images.length() > 0 ? images.getString(0) : "")
                    .put("unit_price", p.getDouble("price")).put("quantity", quantity)
                    .put("total_amount", p.getDouble("price") * quantity).put("status", "pending")
                    .put("receiver_name", name).put("receiver_phone", phone).put("receiver_address", address)
                    .put("remark", b.optString("remark", "")).put("express_company", "").put("tracking_no", "")
                    .put("shipped_at", "").put("completed_at", "").put("cancelled_at", "")
                    .put("created_at", now()).put("updated_at", now());
            state(server).orders.put(id, o);
            return orderJson(server, o);
        }
    }

    static void register(ApiServer server) {
        Store store = server.store;

        // ---- shops ----

        server.on("GET", "shops/categories", false, call -> {
            JSONArray out = new JSONArray();
            for (String c : SHOP_CATEGORIES) out.put(new JSONObject().put("name", c));
            return out;
        });

        server.on("GET", "shops", false, call -> {
            String keyword = call.q("keyword", "").toLowerCase(), category = call.q("category", "");
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject s : newestFirst(state(server).shops.values(), s -> s.optString("status").equals("active")
                        && (keyword.isEmpty() || (s.optString("name") + " " + s.optString("description")).toLowerCase().contains(keyword))
                        && (category.isEmpty() || category.equals(s.optString("category"))))) {
                    list.add(shopJson(server, s, call.user));
                }
            }
            if (call.q("sort", "").equals("follow")) list.sort(Comparator.comparingInt(s -> -s.optInt("follow_count")));
            return ApiServer.page(call, list, 20);
        });

        server.on("GET", "shops/following", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                State st = state(server);
                for (JSONObject s : newestFirst(st.shops.values(), s -> s.optString("status").equals("active")
                        && st.followers.getOrDefault(s.optLong("id"), Collections.emptySet()).contains(call.user.id))) {
                    list.add(shopJson(server, s, call.user));
                }
            }
            return ApiServer.page(call, list, 20);
        });

        server.on("GET", "shops/following/products", true, call -> {
            synchronized (store) {
                State st = state(server);
                return ApiServer.page(call, productsWhere(server, p -> p.optString("status").equals("on_sale")
                        && st.followers.getOrDefault(p.optLong("shop_id"), Collections.emptySet()).contains(call.user.id)), 50);
            }
        });

        server.on("GET", "shops/mine", true, call -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                for (JSONObject s : newestFirst(state(server).shops.values(), s -> s.optLong("owner_id") == call.user.id)) {
                    out.put(shopJson(server, s, call.user));
                }
            }
            return out;
        });

        server.on("GET", "shops/map", false, call -> {
            double lat = Double.parseDouble(call.q("center_lat", "0")), lng = Double.parseDouble(call.q("center_lng", "0"));
            int radius = call.qi("radius", 3000);
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject s : state(server).shops.values()) {
                    if (!s.optString("status").equals("active") || s.optDouble("lat") == 0 && s.optDouble("lng") == 0) continue;
                    JSONObject out = shopJson(server, s, call.user);
                    if (lat != 0 && lng != 0) {
                        double d = distance(lat, lng, s.optDouble("lat"), s.optDouble("lng"));
                        if (d > radius) continue;
                        out.put("distance_m", Math.round(d));
                    }
                    list.add(out);
                }
            }
            list.sort(Comparator.comparingLong(s -> s.optLong("distance_m")));
            return ApiServer.page(call, list, 50);
        });

        server.on("POST", "shops/apply", true, call -> {
            JSONObject b = call.body;
            if (b.optString("name", "").trim().length() < 2) throw fail(400, "店铺名称至少 2 个字");
            if (!List.of("personal", "enterprise").contains(b.optString("type"))) throw fail(400, "店铺类型不对");
            synchronized (store) {
                for (JSONObject s : state(server).shops.values()) {
                    if (s.optLong("owner_id") != call.user.id) continue;
                    if (!s.optString("status").equals("rejected")) throw fail(409, "你已拥有店铺「" + s.optString("name") + "」");
                    edit(s, b);
                    s.put("type", b.getString("type")).put("status", "pending").put("reject_reason", "");
                    return new JSONObject().put("id", s.getLong("id")).put("status", "pending");
                }
            }
            JSONObject shop = newShop(server, call.user, b);
            return new JSONObject().put("id", shop.getLong("id")).put("status", shop.getString("status"));
        });

        server.on("PUT", "shops/{}", true, call -> {
            JSONObject shop = ownShop(server, call, 0);
            if (call.body.has("name") && call.body.optString("name").trim().length() < 2) throw fail(400, "店铺名称至少 2 个字");
            synchronized (store) {
                edit(shop, call.body);
                return shopJson(server, shop, call.user);
            }
        });

        server.on("GET", "shops/{}", false, call -> {
            synchronized (store) {
                return shopJson(server, shop(server, call, 0), call.user);
            }
        });

        server.on("GET", "shops/{}/products", false, call -> {
            JSONObject shop = shop(server, call, 0);
            boolean owner = call.user != null && call.user.id == shop.optLong("owner_id");
            synchronized (store) {
                return ApiServer.page(call, productsWhere(server, p -> p.optLong("shop_id") == shop.optLong("id")
                        && (owner || p.optString("status").equals("on_sale"))), 50);
            }
        });

        ApiServer.Handler follow = call -> {
            JSONObject shop = shop(server, call, 0);
            synchronized (store) {
                Set<Long> fans = state(server).followers.computeIfAbsent(shop.getLong("id"), k -> new java.util.LinkedHashSet<>());
                if (call.method.equals("POST")) fans.add(call.user.id);
                else fans.remove(call.user.id);
                return new JSONObject().put("followed", fans.contains(call.user.id)).put("follow_count", fans.size());
            }
        };
        server.on("POST", "shops/{}/follow", true, follow);
        server.on("DELETE", "shops/{}/follow", true, follow);

        server.on("GET", "shops/{}/share", false, call -> {
            long id = shop(server, call, 0).getLong("id");
            synchronized (store) {
                state(server).shares.merge(id, 1, Integer::sum);
            }
            return new JSONObject().put("share_url", server.urlOf("shops/" + id));
        });

        server.on("GET", "shops/{}/phone", true, call -> new JSONObject().put("phone", shop(server, call, 0).optString("contact")));

        server.on("POST", "shops/{}/checkin", true, call -> {
            JSONObject shop = shop(server, call, 0);
            double lat = call.body.optDouble("lat", 0), lng = call.body.optDouble("lng", 0);
            if (lat == 0 && lng == 0) throw fail(400, "需要定位才能打卡");
            long d = Math.round(distance(lat, lng, shop.optDouble("lat"), shop.optDouble("lng")));
            if (d > 500) throw fail(422, "你不在店铺附近");
            String key = shop.getLong("id") + "/" + call.user.id + "/" + LocalDate.now();
            synchronized (store) {
                List<String> checkins = state(server).checkins;
                boolean first = !checkins.contains(key);
                if (first) checkins.add(key);
                return new JSONObject().put("first_today", first).put("distance_m", d);
            }
        });

        server.on("GET", "users/{}/shops", false, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject s : newestFirst(state(server).shops.values(), listedShop(call.arg(0)))) {
                    list.add(shopJson(server, s, call.user));
                }
            }
            return ApiServer.page(call, list, 20);
        });

        server.on("GET", "shops/{}/workbench", true, call -> {
            JSONObject shop = ownShop(server, call, 0);
            long id = shop.getLong("id");
            synchronized (store) {
                State st = state(server);
                List<JSONObject> orders = newestFirst(st.orders.values(), o -> o.optLong("shop_id") == id);
                JSONObject counts = counts(orders);
                JSONArray low = new JSONArray(), recent = new JSONArray();
                int soldOut = 0, pendingReview = 0;
                for (JSONObject p : st.products.values()) {
                    if (p.getLong("shop_id") != id) continue;
                    if (p.getString("status").equals("pending")) pendingReview++;
                    int stock = p.getInt("stock");
                    if (!p.getString("status").equals("on_sale") || stock < 0 || stock > LOW_STOCK) continue;
                    if (stock == 0) soldOut++;
                    JSONArray images = p.getJSONArray("images");
                    low.put(new JSONObject().put("id", p.getLong("id")).put("title", p.getString("title")).put("price", p.getDouble("price"))
                            .put("stock", stock).put("sold_out", stock == 0).put("image", images.length() > 0 ? images.getString(0) : ""));
                }
                for (int i = 0; i < orders.size() && i < 5; i++) {
                    JSONObject o = orderJson(server, orders.get(i));
                    recent.put(new JSONObject().put("id", o.getLong("id")).put("order_no", o.getString("order_no"))
                            .put("product_title", o.getString("product_title")).put("buyer_name", o.getString("buyer_name"))
                            .put("total_amount", o.getDouble("total_amount")).put("status", o.getString("status"))
                            .put("created_at", o.getString("created_at")));
                }
                return new JSONObject().put("shop", new JSONObject().put("id", id).put("name", shop.getString("name"))
                                .put("status", shop.getString("status")))
                        .put("pending_actions", new JSONObject().put("accept_orders", counts.getInt("pending"))
                                .put("ship_orders", counts.getInt("confirmed")).put("review_products", pendingReview)
                                .put("low_stock", low.length() - soldOut).put("sold_out", soldOut))
                        .put("order_counts", counts).put("low_stock_threshold", LOW_STOCK).put("low_stock", low)
                        .put("recent_orders", recent).put("stats", stats(server, id));
            }
        });

        server.on("GET", "shops/{}/stats", true, call -> {
            JSONObject shop = ownShop(server, call, 0);
            synchronized (store) {
                return stats(server, shop.getLong("id"));
            }
        });

        server.on("PUT", "shops/{}/products/{}/stock", true, call -> {
            JSONObject shop = ownShop(server, call, 0);
            JSONObject p = state(server).products.get(call.arg(1));
            if (p == null || p.getLong("shop_id") != shop.getLong("id")) throw fail(404, "商品不存在或已删除");
            if (!call.body.has("stock") || call.body.optInt("stock", -2) < -1) throw fail(400, "库存不对");
            p.put("stock", call.body.getInt("stock"));
            return new JSONObject().put("stock", p.getInt("stock"));
        });

        // ---- orders ----

        server.on("POST", "shops/{}/orders", true, call -> place(server, call.user, shop(server, call, 0), call.body));

        ApiServer.Handler orderList = call -> {
            boolean seller = call.args.size() > 0;
            long shopId = seller ? ownShop(server, call, 0).getLong("id") : 0;
            String status = call.q("status", "");
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject o : newestFirst(state(server).orders.values(), o -> (seller ? o.optLong("shop_id") == shopId
                        : o.optLong("buyer_id") == call.user.id) && (status.isEmpty() || status.equals(o.optString("status"))))) {
                    list.add(orderJson(server, o));
                }
            }
            return ApiServer.page(call, list, 20);
        };
        server.on("GET", "shop-orders/mine", true, orderList);
        server.on("GET", "shops/{}/orders", true, orderList);

        server.on("POST", "shops/{}/orders/{}/accept", true, call -> {
            ownShop(server, call, 0);
            synchronized (store) {
                return move(server, order(server, call, 1, true), "confirmed", null, "pending");
            }
        });

        server.on("POST", "shops/{}/orders/{}/ship", true, call -> {
            ownShop(server, call, 0);
            String company = call.body.optString("express_company", "").trim(), no = call.body.optString("tracking_no", "").trim();
            if (company.isEmpty() || no.isEmpty()) throw fail(400, "请填写快递公司和运单号");
            synchronized (store) {
                JSONObject o = order(server, call, 1, true);
                JSONObject out = move(server, o, "shipped", "shipped_at", "confirmed");
                o.put("express_company", company).put("tracking_no", no);
                return out.put("express_company", company).put("tracking_no", no);
            }
        });

        server.on("POST", "shop-orders/{}/cancel", true, call -> {
            synchronized (store) {
                JSONObject o = order(server, call, 0, false);
                JSONObject out = move(server, o, "cancelled", "cancelled_at", "pending", "confirmed");
                JSONObject p = state(server).products.get(o.getLong("product_id"));
                if (p != null && p.getInt("stock") >= 0) p.put("stock", p.getInt("stock") + o.getInt("quantity"));
                return out;
            }
        });

        server.on("POST", "shop-orders/{}/confirm", true, call -> {
            synchronized (store) {
                return move(server, order(server, call, 0, false), "completed", "completed_at", "shipped");
            }
        });

        server.on("POST", "shop-orders/{}/review", true, call -> {
            int rating = call.body.optInt("rating", 0);
            String content = call.body.optString("content", "");
            if (rating < 1 || rating > 5) throw fail(400, "请选择 1-5 星");
            if (content.length() > 500) throw fail(400, "评价最多 500 字");
            synchronized (store) {
                JSONObject o = order(server, call, 0, false);
                if (!o.getString("status").equals("completed")) throw fail(409, "确认收货后才能评价");
                if (state(server).reviews.containsKey(o.getLong("id"))) throw fail(409, "这个订单已经评价过了");
                JSONObject r = new JSONObject().put("id", store.newId()).put("order_id", o.getLong("id"))
                        .put("shop_id", o.getLong("shop_id")).put("product_id", o.getLong("product_id")).put("user_id", call.user.id)
                        .put("rating", rating).put("content", content).put("images", new JSONArray())
                        .put("anonymous", call.body.optBoolean("anonymous")).put("created_at", now());
                state(server).reviews.put(o.getLong("id"), r);
                return reviewJson(server, r);
            }
        });

        server.on("GET", "shop-orders/{}", true, call -> {
            synchronized (store) {
                JSONObject o = state(server).orders.get(call.arg(0));
                if (o == null || o.optLong("buyer_id") != call.user.id && o.optLong("seller_id") != call.user.id) {
                    throw fail(404, "订单不存在");
                }
                return orderJson(server, o);
            }
        });

        server.on("GET", "shop-orders/{}/review", true, call -> {
            synchronized (store) {
                JSONObject o = order(server, call, 0, false);
                JSONObject r = state(server).reviews.get(o.getLong("id"));
                return new JSONObject().put("review", r == null ? JSONObject.NULL : reviewJson(server, r));
            }
        });

        // ---- products ----

        server.on("GET", "products/categories", false, call -> {
            JSONArray out = new JSONArray();
            for (String c : PRODUCT_CATEGORIES) out.put(new JSONObject().put("name", c));
            return out;
        });

        server.on("GET", "products", false, call -> {
            String keyword = call.q("keyword", "").toLowerCase(), category = call.q("category", "");
            String condition = call.q("condition", "");
            double min = Double.parseDouble(call.q("min_price", "0")), max = Double.parseDouble(call.q("max_price", "1e18"));
            List<JSONObject> list;
            synchronized (store) {
                list = productsWhere(server, p -> p.optString("status").equals("on_sale")
                        && (keyword.isEmpty() || (p.optString("title") + " " + p.optString("description")).toLowerCase().contains(keyword))
                        && (category.isEmpty() || category.equals(p.optString("category")))
                        && (condition.isEmpty() || condition.equals(p.optString("condition")))
                        && p.optDouble("price") >= min && p.optDouble("price") <= max);
            }
            String sort = call.q("sort", "");
            if (sort.equals("price_asc")) list.sort(Comparator.comparingDouble(p -> p.optDouble("price")));
            if (sort.equals("price_desc")) list.sort(Comparator.comparingDouble(p -> -p.optDouble("price")));
            if (sort.equals("hot")) list.sort(Comparator.comparingInt(p -> -p.optInt("view_count") - p.optInt("like_count")));
            return ApiServer.page(call, list, 20);
        });

        server.on("GET", "products/mine", true, call -> {
            String status = call.q("status", ""), keyword = call.q("keyword", "").toLowerCase();
            synchronized (store) {
                return ApiServer.page(call, productsWhere(server, p -> p.optLong("seller_id") == call.user.id
                        && (status.isEmpty() || status.equals(p.optString("status")))
                        && (keyword.isEmpty() || p.optString("title").toLowerCase().contains(keyword))), 20);
            }
        });

        server.on("GET", "products/mine/counts", true, call -> {
            JSONObject c = new JSONObject().put("all", 0);
            for (String s : new String[]{"on_sale", "pending", "sold", "off_shelf", "rejected"}) c.put(s, 0);
            synchronized (store) {
                for (JSONObject p : state(server).products.values()) {
                    if (p.optLong("seller_id") != call.user.id) continue;
                    c.put("all", c.getInt("all") + 1);
                    if (c.has(p.getString("status"))) c.put(p.getString("status"), c.getInt(p.getString("status")) + 1);
                }
            }
            return c;
        });

        server.on("GET", "users/{}/products", false, call -> {
            synchronized (store) {
                return ApiServer.page(call, productsWhere(server, listedProduct(call.arg(0))), 20);
            }
        });

        server.on("GET", "products/{}", false, call -> {
            synchronized (store) {
                JSONObject p = product(server, call);
                boolean mine = call.user != null && call.user.id == p.optLong("seller_id");
                if (!mine && (p.optString("status").equals("pending") || p.optString("status").equals("rejected"))) {
                    throw fail(404, "商品不存在或已删除");
                }
                if (!mine) p.put("view_count", p.optInt("view_count") + 1);
                return productJson(server, p);
            }
        });

        server.on("POST", "products", true, call -> {
            JSONObject p = newProduct(server, call.user, null, call.body);
            return new JSONObject().put("id", p.getLong("id")).put("status", p.getString("status"));
        });

        server.on("POST", "shops/{}/products", true, call -> {
            JSONObject shop = ownShop(server, call, 0);
            if (!shop.optString("status").equals("active")) throw fail(409, "店铺审核通过后才能上架商品");
            JSONObject p = newProduct(server, call.user, shop, call.body);
            return new JSONObject().put("id", p.getLong("id")).put("status", p.getString("status"));
        });

        server.on("PUT", "products/{}", true, call -> {
            synchronized (store) {
                JSONObject p = ownProduct(server, call);
                JSONObject b = new JSONObject(call.body.toString());
                if (!b.has("stock")) b.put("stock", p.getInt("stock"));
                editProduct(p, b, p.getLong("shop_id") > 0);
                return productJson(server, p);
            }
        });

        server.on("PUT", "products/{}/status", true, call -> {
            String status = call.body.optString("status", "");
            if (!List.of("on_sale", "off_shelf", "sold").contains(status)) throw fail(400, "状态不对");
            synchronized (store) {
                JSONObject p = ownProduct(server, call);
                if (List.of("pending", "rejected").contains(p.getString("status"))) throw fail(409, "审核中的商品不能改状态");
                p.put("status", status).put("sold_at", status.equals("sold") ? now() : "");
                return new JSONObject().put("id", p.getLong("id")).put("status", status);
            }
        });

        server.on("DELETE", "products/{}", true, call -> {
            synchronized (store) {
                state(server).products.remove(ownProduct(server, call).getLong("id"));
            }
            return new JSONObject().put("deleted", true);
        });

        server.on("GET", "products/{}/phone", true, call -> new JSONObject().put("phone", product(server, call).optString("contact")));

        server.on("POST", "products/{}/contact", true, call -> {
            JSONObject p = product(server, call);
            Store.User seller = store.byId(p.getLong("seller_id"));
            if (seller == null) throw fail(404, "卖家已注销");
            if (seller.id == call.user.id) throw fail(409, "这是你自己发布的商品");
            // A conversation is made by the messages calls (another area): only a seller who takes no messages is answered here.
            if (!seller.dmPermission.equals("none")) throw fail(404, "请直接私信卖家");
            String contact = p.optString("contact");
            return new JSONObject().put("can_chat", false).put("conversation_id", 0).put("reason", "卖家关闭了私信")
                    .put("contact", contact).put("has_phone", hasPhone(contact)).put("has_wechat", hasWechat(contact));
        });

        // ---- supply ----

        server.on("GET", "supply/posts", false, call -> {
            String kind = call.q("kind", ""), keyword = call.q("keyword", "").toLowerCase();
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject s : newestFirst(state(server).supply.values(), s -> s.optString("status").equals("active")
                        && (kind.isEmpty() || kind.equals(s.optString("kind")))
                        && (keyword.isEmpty() || (s.optString("title") + " " + s.optString("content")).toLowerCase().contains(keyword)))) {
                    list.add(supplyJson(server, s));
                }
            }
            return ApiServer.page(call, list, 20);
        });

        server.on("GET", "supply/mine", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject s : newestFirst(state(server).supply.values(), s -> s.optLong("user_id") == call.user.id)) {
                    list.add(supplyJson(server, s));
                }
            }
            return ApiServer.page(call, list, 20);
        });

        server.on("GET", "supply/price-today", false, call -> {
            StringBuilder text = new StringBuilder();
            synchronized (store) {
                for (JSONObject s : newestFirst(state(server).supply.values(), s -> s.optString("status").equals("active")
                        && s.optString("kind").equals("produce") && s.optDouble("price") > 0)) {
                    if (text.length() > 0) text.append('\n');
                    String unit = s.optString("unit").isEmpty() ? "元" : "元/" + s.optString("unit");
                    text.append(s.optString("title")).append(' ').append(trim(s.optDouble("price"))).append(' ').append(unit);
                }
            }
            return new JSONObject().put("content", text.toString()).put("price_date", LocalDate.now().toString());
        });

        server.on("GET", "supply/posts/{}", false, call -> {
            synchronized (store) {
                return supplyJson(server, supplyPost(server, call, false));
            }
        });

        server.on("POST", "supply/posts", true, call -> supplyJson(server, newSupply(server, call.user, call.body)));

        server.on("PUT", "supply/posts/{}", true, call -> {
            synchronized (store) {
                JSONObject s = supplyPost(server, call, true);
                editSupply(s, call.body);
                return supplyJson(server, s);
            }
        });

        server.on("DELETE", "supply/posts/{}", true, call -> {
            synchronized (store) {
                supplyPost(server, call, true).put("status", "closed");
            }
            return new JSONObject().put("closed", true);
        });
    }

    static JSONObject reviewJson(ApiServer server, JSONObject r) throws Exception {
        long user = r.getLong("user_id");
        boolean anonymous = r.optBoolean("anonymous");
        return new JSONObject(r.toString()).put("user", new JSONObject().put("id", anonymous ? 0 : user)
                .put("nickname", anonymous ? "匿名用户" : name(server.store, user)).put("avatar", anonymous ? "" : avatar(server.store, user)));
    }

    /** A price as the app writes it: whole numbers without ".0". */
    static String trim(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
