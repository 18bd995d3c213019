// Stand-in API server for the tests and the start command (not part of the app): carpool, dating, radar, red packets and the map.
package stubs;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of carpool (carpools/*), dating (dating/*), the local radar (radar/*), map alerts
 * (map/alerts/*) and the red/black list (rb/*), computed from what the app posts (state in memory).
 * MapActivity's page is the app's own asset (src/main/assets/map/index.html).
 */
public final class NearbyApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Map<String, String> RADAR_CATEGORIES = Map.of("gas", "加油站", "market", "菜市场", "other", "其他");
    static final Map<String, String> ALERT_TYPES = Map.of("traffic", "拥堵提醒", "construction", "修路",
            "parking", "停车攻略", "enforcement", "路况提醒");
    static final Map<String, Integer> ALERT_HOURS = Map.of("traffic", 2, "construction", 72, "enforcement", 4);
    private static final Map<ApiServer, NearbyApi> OF = Collections.synchronizedMap(new WeakHashMap<>());

    final Store store;
    final Map<Long, JSONObject> carpools = new LinkedHashMap<>();
    final Map<Long, JSONObject> applications = new LinkedHashMap<>();
    /** Dating profiles by user id. */
    final Map<Long, JSONObject> profiles = new LinkedHashMap<>();
    /** Dating likes: liker user id -> (liked user id -> when). */
    final Map<Long, Map<Long, String>> likes = new HashMap<>();
    final Map<Long, JSONObject> radarPosts = new LinkedHashMap<>();
    final Map<Long, JSONObject> alerts = new LinkedHashMap<>();
    final Map<Long, JSONObject> rbPosts = new LinkedHashMap<>();
    /** Red/black list votes: post id -> (user id -> 1 or -1). */
    final Map<Long, Map<Long, Integer>> votes = new HashMap<>();

    private NearbyApi(Store store) {
        this.store = store;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static JSONObject user(Store store, long id) throws Exception {
        Store.User u = store.byId(id);
        return new JSONObject().put("id", id).put("nickname", u == null ? "" : u.nickname)
                .put("avatar", u == null ? "" : u.avatar);
    }

    static String text(ApiServer.Call call, String key) {
        return call.body.optString(key, "").trim();
    }

    static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    static long mustOwn(ApiServer.Call call, JSONObject item, String message) {
        if (item.optLong("user_id") != call.user.id) throw new ApiServer.Fail(403, message);
        return item.optLong("id");
    }

    static void register(ApiServer server) {
        NearbyApi api = new NearbyApi(server.store);
        OF.put(server, api);
        synchronized (server.store) {
            api.carpoolRoutes(server);
            api.datingRoutes(server);
            api.radarRoutes(server);
            api.alertRoutes(server);
            api.rbRoutes(server);
        }
    }

    /** The user of phone (registered if new), to seed another person's items. */
    public static Store.User person(ApiServer server, String phone) {
        Store.User u = server.store.byAccount(phone);
        return u != null ? u : server.store.register(phone);
    }

    // ---- carpool ----

    int seatsLeft(JSONObject c) {
        int taken = 0;
        for (JSONObject a : applications.values()) {
            if (a.optLong("carpool_id") == c.optLong("id") && "accepted".equals(a.optString("status"))) taken += a.optInt("seats");
        }
        return c.optInt("seats_total") - taken;
    }

    JSONObject myApplication(long carpoolId, Store.User viewer) {
        JSONObject mine = null;
        for (JSONObject a : applications.values()) {
            if (viewer != null && a.optLong("carpool_id") == carpoolId && a.optLong("user_id") == viewer.id) mine = a;
        }
        return mine;
    }

    JSONObject carpoolJson(JSONObject c, Store.User viewer, boolean detail) throws Exception {
        JSONObject out = new JSONObject(c.toString());
        long owner = c.optLong("user_id");
        out.remove("user_id");
        out.put("seats_left", Math.max(0, seatsLeft(c))).put("owner", user(store, owner))
                .put("is_owner", viewer != null && viewer.id == owner);
        if ("active".equals(c.optString("status")) && seatsLeft(c) <= 0) out.put("status", "full");
        JSONObject mine = myApplication(c.optLong("id"), viewer);
        if (mine != null) out.put("my_application", new JSONObject().put("id", mine.optLong("id")).put("status", mine.optString("status")));
        if (detail && viewer != null && viewer.id == owner) {
            JSONArray apps = new JSONArray();
            for (JSONObject a : applications.values()) {
                if (a.optLong("carpool_id") == c.optLong("id")) apps.put(new JSONObject(a.toString()).put("user", user(store, a.optLong("user_id"))));
            }
            out.put("applications", apps);
        }
        return out;
    }

    JSONObject carpool(ApiServer.Call call, long id) {
        JSONObject c = carpools.get(id);
        if (c == null || "hidden".equals(c.optString("status"))) throw new ApiServer.Fail(404, "行程不存在或已被删除");
        return c;
    }

    void carpoolFields(ApiServer.Call call, JSONObject c) throws Exception {
        String origin = text(call, "origin"), destination = text(call, "destination"), contact = text(call, "contact");
        if (origin.length() < 2 || origin.length() > 80) throw new ApiServer.Fail(400, "出发地需 2~80 个字");
        if (destination.length() < 2 || destination.length() > 80) throw new ApiServer.Fail(400, "目的地需 2~80 个字");
        int seats = call.body.optInt("seats", 0);
        if (seats < 1 || seats > 8) throw new ApiServer.Fail(400, "可载人数需 1~8");
        if (contact.length() < 2 || contact.length() > 190) throw new ApiServer.Fail(400, "联系方式需 2~190 个字");
        double price = call.body.optDouble("price", 0);
        if (price < 0 || price > 9999) throw new ApiServer.Fail(400, "费用需在 0~9999 之间");
        String departAt = text(call, "depart_at");
        try {
            LocalDateTime.parse(departAt, TIME);
        } catch (Exception e) {
            throw new ApiServer.Fail(400, "请选择出发时间");
        }
        c.put("origin", origin).put("destination", destination).put("depart_at", departAt).put("seats_total", seats)
                .put("price", price).put("contact", contact).put("remark", text(call, "remark"));
    }

    void carpoolRoutes(ApiServer server) {
        server.on("GET", "carpools", false, call -> {
            String origin = call.q("origin", ""), destination = call.q("destination", ""), date = call.q("date", "");
            String from = now();
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject c : carpools.values()) {
                    if (!"active".equals(c.optString("status")) || c.optString("depart_at").compareTo(from) < 0) continue;
                    if (!c.optString("origin").contains(origin) || !c.optString("destination").contains(destination)) continue;
                    if (!c.optString("depart_at").startsWith(date)) continue;
                    list.add(carpoolJson(c, call.user, false));
                }
            }
            list.sort(Comparator.comparing(c -> c.optString("depart_at")));
            return ApiServer.page(call, list, 20);
        });
        server.on("GET", "carpools/mine", true, call -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                List<JSONObject> mine = new ArrayList<>(carpools.values());
                Collections.reverse(mine);
                for (JSONObject c : mine) {
                    if (c.optLong("user_id") == call.user.id && !"hidden".equals(c.optString("status"))) out.put(carpoolJson(c, call.user, false));
                }
            }
            return out;
        });
        server.on("GET", "carpools/applications", true, call -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                for (JSONObject c : carpools.values()) {
                    if (myApplication(c.optLong("id"), call.user) != null) out.put(carpoolJson(c, call.user, false));
                }
            }
            return out;
        });
        server.on("GET", "carpools/{}", false, call -> {
            synchronized (store) {
                return carpoolJson(carpool(call, call.arg(0)), call.user, true);
            }
        });
        server.on("POST", "carpools", true, call -> {
            synchronized (store) {
                JSONObject c = new JSONObject().put("id", store.newId()).put("user_id", call.user.id);
                carpoolFields(call, c);
                c.put("status", "active").put("created_at", now());
                carpools.put(c.getLong("id"), c);
                return carpoolJson(c, call.user, true);
            }
        });
        server.on("PUT", "carpools/{}", true, call -> {
            synchronized (store) {
                JSONObject c = carpool(call, call.arg(0));
                mustOwn(call, c, "只能修改自己发布的行程");
                carpoolFields(call, c);
                return carpoolJson(c, call.user, true);
            }
        });
        server.on("DELETE", "carpools/{}", true, call -> {
            synchronized (store) {
                JSONObject c = carpool(call, call.arg(0));
                mustOwn(call, c, "只能取消自己发布的行程");
                c.put("status", "cancelled");
                return new JSONObject().put("id", c.getLong("id")).put("status", "cancelled");
            }
        });
        server.on("POST", "carpools/{}/apply", true, call -> {
            synchronized (store) {
                JSONObject c = carpool(call, call.arg(0));
                if (c.optLong("user_id") == call.user.id) throw new ApiServer.Fail(400, "不能报名自己的行程");
                if (!"active".equals(c.optString("status"))) throw new ApiServer.Fail(400, "行程已取消");
                JSONObject mine = myApplication(c.getLong("id"), call.user);
                if (mine != null && Set.of("pending", "accepted").contains(mine.optString("status"))) throw new ApiServer.Fail(400, "你已经报过名了");
                int seats = call.body.optInt("seats", 1);
                if (seats < 1 || seats > seatsLeft(c)) throw new ApiServer.Fail(400, "余座不足");
                JSONObject a = new JSONObject().put("id", store.newId()).put("carpool_id", c.getLong("id"))
                        .put("user_id", call.user.id).put("seats", seats).put("message", text(call, "message"))
                        .put("status", "pending").put("created_at", now());
                applications.put(a.getLong("id"), a);
                return new JSONObject(a.toString());
            }
        });
        server.on("DELETE", "carpools/applications/{}", true, call -> {
            synchronized (store) {
                JSONObject a = applications.get(call.arg(0));
                if (a == null) throw new ApiServer.Fail(404, "报名不存在");
                mustOwn(call, a, "只能取消自己的报名");
                a.put("status", "cancelled");
                return new JSONObject(a.toString());
            }
        });
        server.on("PUT", "carpools/{}/applications/{}", true, call -> {
            synchronized (store) {
                JSONObject c = carpool(call, call.arg(0));
                JSONObject a = applications.get(call.arg(1));
                if (a == null || a.optLong("carpool_id") != c.getLong("id")) throw new ApiServer.Fail(404, "报名不存在");
                mustOwn(call, c, "只有车主能处理报名");
                if (!"pending".equals(a.optString("status"))) throw new ApiServer.Fail(400, "这条报名已处理");
                String action = text(call, "action");
                if (action.equals("accept")) {
                    if (a.optInt("seats") > seatsLeft(c)) throw new ApiServer.Fail(400, "余座不足");
                    a.put("status", "accepted");
                } else if (action.equals("reject")) {
                    a.put("status", "rejected");
                } else {
                    throw new ApiServer.Fail(400, "操作不对");
                }
                return new JSONObject(a.toString());
            }
        });
    }

    /** Adds a trip as POST carpools would (depart_at "yyyy-MM-dd HH:mm:ss"). */
    public static JSONObject addCarpool(ApiServer server, Store.User owner, String origin, String destination,
                                        String departAt, int seats, double price) throws Exception {
        NearbyApi api = OF.get(server);
        synchronized (server.store) {
            JSONObject c = new JSONObject().put("id", server.store.newId()).put("user_id", owner.id).put("origin", origin)
                    .put("destination", destination).put("depart_at", departAt).put("seats_total", seats).put("price", price)
                    .put("contact", "13800000000").put("remark", "").put("status", "active").put("created_at", now());
            api.carpools.put(c.getLong("id"), c);
            return c;
        }
    }

    /** The stored trips, newest last, for tests to read. */
    public static List<JSONObject> carpools(ApiServer server) {
        synchronized (server.store) {
            return new ArrayList<>(OF.get(server).carpools.values());
        }
    }

    public static List<JSONObject> applicationsOf(ApiServer server, long carpoolId) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (server.store) {
            for (JSONObject a : OF.get(server).applications.values()) {
                if (a.optLong("carpool_id") == carpoolId) out.add(a);
            }
        }
        return out;
    }

    // ---- dating ----

    boolean liked(long from, long to) {
        Map<Long, String> m = likes.get(from);
        return m != null && m.containsKey(to);
    }

    JSONObject profileJson(JSONObject p, Store.User viewer) throws Exception {
        long owner = p.optLong("user_id");
        Store.User u = store.byId(owner);
        JSONObject out = new JSONObject(p.toString());
        out.put("nickname", u == null ? "" : u.nickname).put("avatar", u == null ? "" : u.avatar)
                .put("vip_level", u == null ? 0 : u.vipLevel);
        String birthday = p.optString("birthday");
        if (!birthday.isEmpty()) out.put("age", Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        int count = 0;
        for (Map<Long, String> m : likes.values()) if (m.containsKey(owner)) count++;
        boolean liked = viewer != null && liked(viewer.id, owner);
        boolean matched = liked && liked(owner, viewer.id);
        boolean visible = matched || viewer != null && viewer.id == owner;
        out.put("like_count", count).put("is_liked", liked).put("is_matched", matched).put("contact_visible", visible);
        if (!visible) out.put("contact_wechat", "");
        return out;
    }

    JSONObject profileById(long id) {
        for (JSONObject p : profiles.values()) {
            if (p.optLong("id") == id && "normal".equals(p.optString("status"))) return p;
        }
        throw new ApiServer.Fail(404, "资料不存在或已下架");
    }

    JSONArray likeList(Store.User me, String type) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : profiles.values()) {
            long other = p.optLong("user_id");
            if (other == me.id || !"normal".equals(p.optString("status"))) continue;
            boolean sent = liked(me.id, other), received = liked(other, me.id);
            if (type.equals("matches") ? sent && received : type.equals("sent") ? sent : received) {
                JSONObject out = profileJson(p, me);
                String when = type.equals("received") ? likes.get(other).get(me.id) : likes.get(me.id).get(other);
                out.put("liked_at", when);
                if (sent && received) {
                    String a = likes.get(other).get(me.id), b = likes.get(me.id).get(other);
                    out.put("matched_at", a.compareTo(b) > 0 ? a : b);
                }
                list.add(out);
            }
        }
        list.sort(Comparator.comparing((JSONObject o) -> o.optString(type.equals("matches") ? "matched_at" : "liked_at")).reversed());
        return new JSONArray(list);
    }

    void datingRoutes(ApiServer server) {
        server.on("GET", "dating/profiles", false, call -> {
            String gender = call.q("gender", "");
            int min = call.qi("age_min", 0), max = call.qi("age_max", 200);
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject p : profiles.values()) {
                    if (!"normal".equals(p.optString("status"))) continue;
                    JSONObject out = profileJson(p, call.user);
                    if (!gender.isEmpty() && !gender.equals(out.optString("gender"))) continue;
                    if ((min > 0 || max < 200) && (!out.has("age") || out.optInt("age") < min || out.optInt("age") > max)) continue;
                    list.add(out);
                }
            }
            list.sort(Comparator.comparing((JSONObject o) -> o.optString("updated_at")).reversed());
            return ApiServer.page(call, list, 20);
        });
        server.on("GET", "dating/profiles/{}", false, call -> {
            synchronized (store) {
                JSONObject p = profileById(call.arg(0));
                if (call.user == null || call.user.id != p.optLong("user_id")) p.put("view_count", p.optInt("view_count") + 1);
                return profileJson(p, call.user);
            }
        });
        server.on("POST", "dating/profiles/{}/like", true, call -> {
            synchronized (store) {
                JSONObject p = profileById(call.arg(0));
                long other = p.optLong("user_id");
                if (other == call.user.id) throw new ApiServer.Fail(400, "不能给自己心动");
                likes.computeIfAbsent(call.user.id, k -> new LinkedHashMap<>()).putIfAbsent(other, now());
                JSONObject out = profileJson(p, call.user);
                return new JSONObject().put("is_liked", true).put("matched", out.getBoolean("is_matched"))
                        .put("like_count", out.getInt("like_count")).put("contact_wechat", out.optString("contact_wechat"));
            }
        });
        server.on("GET", "dating/profile/me", true, call -> {
            synchronized (store) {
                JSONObject p = profiles.get(call.user.id);
                return p == null ? new JSONObject() : profileJson(p, call.user);
            }
        });
        server.on("PUT", "dating/profile", true, call -> {
            String gender = text(call, "gender");
            if (!Set.of("male", "female").contains(gender)) throw new ApiServer.Fail(400, "请先选择性别");
            String birthday = text(call, "birthday");
            if (!birthday.isEmpty()) {
                try {
                    LocalDate.parse(birthday);
                } catch (Exception e) {
                    throw new ApiServer.Fail(400, "生日格式不对");
                }
            }
            synchronized (store) {
                JSONObject p = profiles.get(call.user.id);
                if (p == null) {
                    p = new JSONObject().put("id", store.newId()).put("user_id", call.user.id).put("created_at", now()).put("view_count", 0);
                    profiles.put(call.user.id, p);
                }
                p.put("gender", gender).put("birthday", birthday).put("height_cm", call.body.optInt("height_cm", 0))
                        .put("has_children", call.body.optBoolean("has_children", false))
                        .put("photos", new JSONArray(strings(call.body.optJSONArray("photos"))))
                        .put("status", "normal").put("updated_at", now());
                for (String key : new String[]{"city", "occupation", "education", "income", "marital_status", "bio",
                        "expectation", "contact_wechat"}) {
                    p.put(key, text(call, key));
                }
                return profileJson(p, call.user);
            }
        });
        server.on("DELETE", "dating/profile", true, call -> {
            synchronized (store) {
                JSONObject p = profiles.get(call.user.id);
                if (p == null) throw new ApiServer.Fail(404, "还没有资料");
                p.put("status", "hidden");
                return new JSONObject().put("id", p.getLong("id")).put("status", "hidden");
            }
        });
        server.on("GET", "dating/likes", true, call -> {
            String type = call.q("type", "received");
            if (!Set.of("received", "sent").contains(type)) throw new ApiServer.Fail(400, "type 取值不对");
            synchronized (store) {
                return ApiServer.page(call, toList(likeList(call.user, type)), 50);
            }
        });
        server.on("GET", "dating/matches", true, call -> {
            synchronized (store) {
                return ApiServer.page(call, toList(likeList(call.user, "matches")), 50);
            }
        });
    }

    static List<JSONObject> toList(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    /** Adds (or replaces) user's dating profile as PUT dating/profile would; returns its id. */
    public static long addProfile(ApiServer server, Store.User user, String gender, String birthday, String city,
                                  String wechat) throws Exception {
        NearbyApi api = OF.get(server);
        synchronized (server.store) {
            JSONObject p = new JSONObject().put("id", server.store.newId()).put("user_id", user.id).put("gender", gender)
                    .put("birthday", birthday).put("city", city).put("contact_wechat", wechat).put("photos", new JSONArray())
                    .put("status", "normal").put("created_at", now()).put("updated_at", now()).put("view_count", 0);
            api.profiles.put(user.id, p);
            return p.getLong("id");
        }
    }

    /** user likes other's profile, as POST dating/profiles/{id}/like would. */
    public static void addLike(ApiServer server, Store.User user, Store.User other) {
        synchronized (server.store) {
            OF.get(server).likes.computeIfAbsent(user.id, k -> new LinkedHashMap<>()).putIfAbsent(other.id, now());
        }
    }

    public static JSONObject profileOf(ApiServer server, Store.User user) {
        synchronized (server.store) {
            return OF.get(server).profiles.get(user.id);
        }
    }

    // ---- radar ----

    static String key(String prefix, String name) {
        return prefix + ":" + name.trim().toLowerCase().replaceAll("\\s+", "");
    }

    JSONObject radarJson(JSONObject p) throws Exception {
        JSONObject out = new JSONObject(p.toString());
        out.put("category_label", RADAR_CATEGORIES.getOrDefault(p.optString("category"), "其他"))
                .put("user", user(store, p.optLong("user_id")));
        return out;
    }

    /** The merchants of the radar: live posts grouped by merchant_key. */
    List<JSONObject> merchants() throws Exception {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject p : radarPosts.values()) {
            if ("normal".equals(p.optString("status"))) groups.computeIfAbsent(p.optString("merchant_key"), k -> new ArrayList<>()).add(p);
        }
        List<JSONObject> out = new ArrayList<>();
        for (List<JSONObject> posts : groups.values()) {
            JSONObject last = posts.get(posts.size() - 1);
            double sum = 0;
            String price = "";
            for (JSONObject p : posts) {
                sum += p.optInt("score");
                if (!p.optString("price_note").isEmpty()) price = p.optString("price_note");
            }
            out.add(new JSONObject().put("merchant_key", last.optString("merchant_key"))
                    .put("merchant_name", last.optString("merchant_name")).put("category", last.optString("category"))
                    .put("category_label", RADAR_CATEGORIES.getOrDefault(last.optString("category"), "其他"))
                    .put("avg_score", Math.round(sum * 10 / posts.size()) / 10.0).put("post_count", posts.size())
                    .put("latest_price_note", price).put("last_at", last.optString("created_at")));
        }
        return out;
    }

    JSONObject radarPost(long id) {
        JSONObject p = radarPosts.get(id);
        if (p == null || !"normal".equals(p.optString("status"))) throw new ApiServer.Fail(404, "这条评价不存在或已被删除");
        return p;
    }

    void radarRoutes(ApiServer server) {
        server.on("GET", "radar/rankings", false, call -> {
            String keyword = call.q("keyword", ""), category = call.q("category", ""), sort = call.q("sort", "score");
            List<JSONObject> list;
            synchronized (store) {
                list = merchants();
            }
            list.removeIf(m -> !m.optString("merchant_name").contains(keyword)
                    || !category.isEmpty() && !category.equals(m.optString("category")));
            Comparator<JSONObject> byNew = Comparator.comparing((JSONObject m) -> m.optString("last_at")).reversed();
            list.sort(sort.equals("new") ? byNew : Comparator.comparingDouble((JSONObject m) -> -m.optDouble("avg_score"))
                    .thenComparingInt(m -> -m.optInt("post_count")).thenComparing(byNew));
            return ApiServer.page(call, list, 20);
        });
        server.on("GET", "radar/merchants/detail", false, call -> {
            String key = call.q("key", "");
            synchronized (store) {
                for (JSONObject m : merchants()) {
                    if (!m.optString("merchant_key").equals(key)) continue;
                    List<JSONObject> posts = new ArrayList<>();
                    for (JSONObject p : radarPosts.values()) {
                        if (key.equals(p.optString("merchant_key")) && "normal".equals(p.optString("status"))) posts.add(0, radarJson(p));
                    }
                    return new JSONObject().put("merchant", m).put("posts", new JSONArray(posts));
                }
            }
            throw new ApiServer.Fail(404, "还没有这家的评价");
        });
        server.on("GET", "radar/posts/{}", false, call -> {
            synchronized (store) {
                return radarJson(radarPost(call.arg(0)));
            }
        });
        server.on("POST", "radar/posts", true, call -> {
            synchronized (store) {
                JSONObject p = new JSONObject().put("id", store.newId()).put("user_id", call.user.id);
                String category = text(call, "category");
                if (!RADAR_CATEGORIES.containsKey(category)) throw new ApiServer.Fail(400, "分类不对");
                p.put("category", category).put("images", new JSONArray(strings(call.body.optJSONArray("images"))));
                radarFields(call, p);
                p.put("status", "normal").put("created_at", now());
                radarPosts.put(p.getLong("id"), p);
                return radarJson(p);
            }
        });
        server.on("PUT", "radar/posts/{}", true, call -> {
            synchronized (store) {
                JSONObject p = radarPost(call.arg(0));
                mustOwn(call, p, "只能修改自己的评价");
                radarFields(call, p);
                return radarJson(p);
            }
        });
        server.on("DELETE", "radar/posts/{}", true, call -> {
            synchronized (store) {
                JSONObject p = radarPost(call.arg(0));
                mustOwn(call, p, "只能删除自己的评价");
                p.put("status", "deleted");
                return new JSONObject().put("id", p.getLong("id")).put("status", "deleted");
            }
        });
        server.on("GET", "radar/mine", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject p : radarPosts.values()) {
                    if (p.optLong("user_id") == call.user.id && "normal".equals(p.optString("status"))) list.add(0, radarJson(p));
                }
            }
            return new JSONArray(list);
        });
    }

    void radarFields(ApiServer.Call call, JSONObject p) throws Exception {
        String name = text(call, "merchant_name"), content = text(call, "content");
        int score = call.body.optInt("score", 0);
        if (name.isEmpty()) throw new ApiServer.Fail(400, "填一下商家或地点名称");
        if (score < 1 || score > 5) throw new ApiServer.Fail(400, "点星星打个分");
        if (content.length() < 5) throw new ApiServer.Fail(400, "至少写 5 个字");
        p.put("merchant_name", name).put("merchant_key", key(p.optString("category"), name)).put("score", score)
                .put("price_note", text(call, "price_note")).put("content", content);
    }

    /** Adds a radar review as POST radar/posts would. */
    public static JSONObject addRadarPost(ApiServer server, Store.User author, String category, String merchant,
                                          int score, String content) throws Exception {
        NearbyApi api = OF.get(server);
        synchronized (server.store) {
            JSONObject p = new JSONObject().put("id", server.store.newId()).put("user_id", author.id).put("category", category)
                    .put("merchant_name", merchant).put("merchant_key", key(category, merchant)).put("score", score)
                    .put("price_note", "").put("content", content).put("images", new JSONArray()).put("status", "normal")
                    .put("created_at", now());
            api.radarPosts.put(p.getLong("id"), p);
            return p;
        }
    }

    // ---- map alerts ----

    JSONObject alertJson(JSONObject a) throws Exception {
        JSONObject out = new JSONObject(a.toString());
        String expires = a.optString("expires_at");
        out.put("type_label", ALERT_TYPES.get(a.optString("type"))).put("user", user(store, a.optLong("user_id")))
                .put("expired", !expires.isEmpty() && expires.compareTo(now()) < 0);
        return out;
    }

    JSONObject alert(long id) {
        JSONObject a = alerts.get(id);
        if (a == null || "deleted".equals(a.optString("status"))) throw new ApiServer.Fail(404, "这条提醒不存在或已被删除");
        return a;
    }

    void alertFields(ApiServer.Call call, JSONObject a) throws Exception {
        String place = text(call, "place_name"), content = text(call, "content"), fee = text(call, "fee");
        if (place.isEmpty()) throw new ApiServer.Fail(400, "填一下地点");
        if (content.length() < 5) throw new ApiServer.Fail(400, "多写两句，说清现在什么情况");
        if ("parking".equals(a.optString("type")) && fee.isEmpty()) throw new ApiServer.Fail(400, "停车攻略要写收费，免费也请填「免费」");
        a.put("place_name", place).put("content", content).put("fee", fee);
    }

    void alertRoutes(ApiServer server) {
        server.on("GET", "map/alerts", false, call -> {
            String keyword = call.q("keyword", ""), type = call.q("type", "");
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject a : alerts.values()) {
                    JSONObject out = alertJson(a);
                    if (!"normal".equals(a.optString("status")) || out.optBoolean("expired")) continue;
                    if (!type.isEmpty() && !type.equals(a.optString("type"))) continue;
                    if (!(a.optString("place_name") + a.optString("content")).contains(keyword)) continue;
                    list.add(0, out);
                }
            }
            return ApiServer.page(call, list, 20);
        });
        server.on("GET", "map/alerts/mine", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject a : alerts.values()) {
                    if (a.optLong("user_id") == call.user.id && !"deleted".equals(a.optString("status"))) list.add(0, alertJson(a));
                }
            }
            return new JSONArray(list);
        });
        server.on("GET", "map/alerts/{}", false, call -> {
            synchronized (store) {
                return alertJson(alert(call.arg(0)));
            }
        });
        server.on("POST", "map/alerts", true, call -> {
            synchronized (store) {
                String type = text(call, "type");
                if (!ALERT_TYPES.containsKey(type)) throw new ApiServer.Fail(400, "类型不对");
                JSONArray images = new JSONArray(strings(call.body.optJSONArray("images")));
                JSONObject a = new JSONObject().put("id", store.newId()).put("user_id", call.user.id).put("type", type);
                alertFields(call, a);
                if ("traffic".equals(type) && images.length() == 0) throw new ApiServer.Fail(400, "路况类要传一张现场照片");
                Integer hours = ALERT_HOURS.get(type);
                a.put("images", images).put("lat", call.body.optDouble("lat", 0)).put("lng", call.body.optDouble("lng", 0))
                        .put("status", "normal").put("created_at", now())
                        .put("expires_at", hours == null ? "" : LocalDateTime.now().plusHours(hours).format(TIME));
                alerts.put(a.getLong("id"), a);
                return alertJson(a);
            }
        });
        server.on("PUT", "map/alerts/{}", true, call -> {
            synchronized (store) {
                JSONObject a = alert(call.arg(0));
                mustOwn(call, a, "只能修改自己报的路况");
                alertFields(call, a);
                return alertJson(a);
            }
        });
        server.on("POST", "map/alerts/{}/resolve", true, call -> {
            synchronized (store) {
                JSONObject a = alert(call.arg(0));
                a.put("status", "resolved");
                a.put("resolved_by", call.user.id);
                return alertJson(a);
            }
        });
        server.on("DELETE", "map/alerts/{}", true, call -> {
            synchronized (store) {
                JSONObject a = alert(call.arg(0));
                mustOwn(call, a, "只能删除自己报的路况");
                a.put("status", "deleted");
                return new JSONObject().put("id", a.getLong("id")).put("status", "deleted");
            }
        });
    }

    /** Adds a map alert as POST map/alerts would. */
    public static JSONObject addAlert(ApiServer server, Store.User author, String type, String place, String content)
            throws Exception {
        NearbyApi api = OF.get(server);
        synchronized (server.store) {
            Integer hours = ALERT_HOURS.get(type);
            JSONObject a = new JSONObject().put("id", server.store.newId()).put("user_id", author.id).put("type", type)
                    .put("place_name", place).put("content", content).put("fee", "").put("images", new JSONArray())
                    .put("lat", 0).put("lng", 0).put("status", "normal").put("created_at", now())
                    .put("expires_at", hours == null ? "" : LocalDateTime.now().plusHours(hours).format(TIME));
            api.alerts.put(a.getLong("id"), a);
            return a;
        }
    }

    /** The stored alerts, oldest first, for tests to read. */
    public static List<JSONObject> alerts(ApiServer server) {
        synchronized (server.store) {
            return new ArrayList<>(OF.get(server).alerts.values());
        }
    }

    // ---- red/black list ----

    static String rbKey(JSONObject p) {
        return p.optLong("shop_id") > 0 ? "shop:" + p.optLong("shop_id") : key("name", p.optString("merchant_name"));
    }

    JSONObject rbJson(JSONObject p, Store.User viewer) throws Exception {
        JSONObject out = new JSONObject(p.toString());
        int up = 0, down = 0;
        Map<Long, Integer> v = votes.getOrDefault(p.optLong("id"), Map.of());
        for (int value : v.values()) {
            if (value > 0) up++;
            else down++;
        }
        out.put("up_count", up).put("down_count", down).put("user", user(store, p.optLong("user_id")))
                .put("merchant_key", rbKey(p)).put("my_vote", viewer == null ? 0 : v.getOrDefault(viewer.id, 0));
        return out;
    }

    /** The merchants of the red/black list: live posts grouped by merchant, as cards. */
    List<JSONObject> cards() throws Exception {
        Map<String, JSONObject> cards = new LinkedHashMap<>();
        for (JSONObject p : rbPosts.values()) {
            if (!"normal".equals(p.optString("status"))) continue;
            JSONObject post = rbJson(p, null);
            JSONObject c = cards.computeIfAbsent(rbKey(p), k -> new JSONObject());
            boolean red = !"black".equals(p.optString("type"));
            c.put("merchant_key", rbKey(p)).put("merchant_name", p.optString("merchant_name")).put("shop_id", p.optLong("shop_id"))
                    .put("up_count", c.optInt("up_count") + post.optInt("up_count"))
                    .put("down_count", c.optInt("down_count") + post.optInt("down_count"))
                    .put("post_count", c.optInt("post_count") + 1).put("last_at", p.optString("created_at"))
                    .put(red ? "red_count" : "black_count", c.optInt(red ? "red_count" : "black_count") + 1)
                    .put(red ? "black_count" : "red_count", c.optInt(red ? "black_count" : "red_count"));
        }
        List<JSONObject> out = new ArrayList<>(cards.values());
        for (JSONObject c : out) {
            int score = c.optInt("red_count") - c.optInt("black_count") + c.optInt("up_count") - c.optInt("down_count");
            c.put("score", score).put("card_type", score > 0 ? "treasure" : score < 0 ? "warning" : "");
        }
        return out;
    }

    JSONObject rbPost(long id) {
        JSONObject p = rbPosts.get(id);
        if (p == null || !"normal".equals(p.optString("status"))) throw new ApiServer.Fail(404, "这条内容不存在或已被删除");
        return p;
    }

    void rbFields(ApiServer.Call call, JSONObject p) throws Exception {
        String name = text(call, "merchant_name"), content = text(call, "content");
        if (name.isEmpty()) throw new ApiServer.Fail(400, "填一下商家名称");
        if (content.length() < 5) throw new ApiServer.Fail(400, "至少写 5 个字");
        p.put("merchant_name", name).put("content", content);
    }

    void rbRoutes(ApiServer server) {
        server.on("GET", "rb/home", false, call -> {
            List<JSONObject> treasure = new ArrayList<>(), warning = new ArrayList<>();
            synchronized (store) {
                for (JSONObject c : cards()) {
                    if (c.optInt("score") > 0) treasure.add(c);
                    else if (c.optInt("score") < 0) warning.add(c);
                }
            }
            treasure.sort(Comparator.comparingInt(c -> -c.optInt("score")));
            warning.sort(Comparator.comparingInt(c -> c.optInt("score")));
            return new JSONObject().put("treasure_cards", new JSONArray(treasure.subList(0, Math.min(10, treasure.size()))))
                    .put("warning_cards", new JSONArray(warning.subList(0, Math.min(10, warning.size()))));
        });
        server.on("GET", "rb/posts", false, call -> {
            String type = call.q("type", ""), merchant = call.q("merchant", "");
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject p : rbPosts.values()) {
                    if (!"normal".equals(p.optString("status")) || !type.isEmpty() && !type.equals(p.optString("type"))) continue;
                    if (!merchant.isEmpty() && !p.optString("merchant_name").contains(merchant) && !merchant.equals(rbKey(p))) continue;
                    list.add(0, rbJson(p, call.user));
                }
            }
            return ApiServer.page(call, list, 20);
        });
        server.on("GET", "rb/mine", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject p : rbPosts.values()) {
                    if (p.optLong("user_id") == call.user.id && "normal".equals(p.optString("status"))) list.add(0, rbJson(p, call.user));
                }
            }
            return ApiServer.page(call, list, 20);
        });
        server.on("GET", "rb/posts/{}", false, call -> {
            synchronized (store) {
                return rbJson(rbPost(call.arg(0)), call.user);
            }
        });
        server.on("POST", "rb/posts", true, call -> {
            synchronized (store) {
                String type = text(call, "type");
                if (!Set.of("red", "black").contains(type)) throw new ApiServer.Fail(400, "类型不对");
                JSONArray images = new JSONArray(strings(call.body.optJSONArray("images")));
                JSONObject p = new JSONObject().put("id", store.newId()).put("user_id", call.user.id).put("type", type)
                        .put("shop_id", call.body.optLong("shop_id", 0));
                rbFields(call, p);
                if (images.length() == 0) throw new ApiServer.Fail(400, "至少传一张照片");
                p.put("images", images).put("status", "normal").put("created_at", now());
                rbPosts.put(p.getLong("id"), p);
                return rbJson(p, call.user);
            }
        });
        server.on("PUT", "rb/posts/{}", true, call -> {
            synchronized (store) {
                JSONObject p = rbPost(call.arg(0));
                mustOwn(call, p, "只能修改自己发的内容");
                rbFields(call, p);
                return rbJson(p, call.user);
            }
        });
        server.on("DELETE", "rb/posts/{}", true, call -> {
            synchronized (store) {
                JSONObject p = rbPost(call.arg(0));
                mustOwn(call, p, "只能删除自己发的内容");
                p.put("status", "deleted");
                return new JSONObject().put("id", p.getLong("id")).put("status", "deleted");
            }
        });
        server.on("POST", "rb/posts/{}/vote", true, call -> {
            int value = call.body.optInt("value", 0);
            if (value < -1 || value > 1) throw new ApiServer.Fail(400, "value 取值不对");
            synchronized (store) {
                JSONObject p = rbPost(call.arg(0));
                Map<Long, Integer> v = votes.computeIfAbsent(p.getLong("id"), k -> new HashMap<>());
                if (value == 0) v.remove(call.user.id);
                else v.put(call.user.id, value);
                JSONObject out = rbJson(p, call.user);
                return new JSONObject().put("my_vote", value).put("up_count", out.getInt("up_count"))
                        .put("down_count", out.getInt("down_count"));
            }
        });
        server.on("GET", "rb/merchants", false, call -> {
            String keyword = call.q("keyword", "");
            List<JSONObject> list;
            synchronized (store) {
                list = cards();
            }
            list.removeIf(c -> !c.optString("merchant_name").contains(keyword));
            Comparator<JSONObject> byNew = Comparator.comparing((JSONObject c) -> c.optString("last_at")).reversed();
            list.sort("new".equals(call.q("sort", "hot")) ? byNew
                    : Comparator.comparingInt((JSONObject c) -> -c.optInt("post_count") - c.optInt("up_count") - c.optInt("down_count")).thenComparing(byNew));
            return ApiServer.page(call, list, 20);
        });
        server.on("GET", "rb/merchants/detail", false, call -> {
            String key = call.q("key", "");
            synchronized (store) {
                for (JSONObject c : cards()) {
                    if (!c.optString("merchant_key").equals(key)) continue;
                    List<JSONObject> posts = new ArrayList<>();
                    for (JSONObject p : rbPosts.values()) {
                        if (key.equals(rbKey(p)) && "normal".equals(p.optString("status"))) posts.add(0, rbJson(p, call.user));
                    }
                    return new JSONObject().put("merchant", c).put("posts", new JSONArray(posts));
                }
            }
            throw new ApiServer.Fail(404, "还没有这家的内容");
        });
    }

    /** Adds a red/black list post as POST rb/posts would. */
    public static JSONObject addRb(ApiServer server, Store.User author, String type, String merchant, String content)
            throws Exception {
        NearbyApi api = OF.get(server);
        synchronized (server.store) {
            JSONObject p = new JSONObject().put("id", server.store.newId()).put("user_id", author.id).put("type", type)
                    .put("shop_id", 0).put("merchant_name", merchant).put("content", content)
                    .put("images", new JSONArray().put("files/1/a.png")).put("status", "normal").put("created_at", now());
            api.rbPosts.put(p.getLong("id"), p);
            return p;
        }
    }

    public static int rbVotes(ApiServer server, long postId, int value) {
        synchronized (server.store) {
            return (int) OF.get(server).votes.getOrDefault(postId, Map.of()).values().stream().filter(v -> v == value).count();
        }
    }
}
