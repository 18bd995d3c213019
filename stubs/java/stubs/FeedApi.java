// Stand-in API server for the tests and the start command (not part of the app): the home feed, posts, comments, tags, search, likes and favourites.
package stubs;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.LongFunction;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of the home feed, posts, comments, tags, search, likes and favourites, computed from what the app posts (state in memory).
 * Posts live in Store.posts (the feeds of StartApi and the boards read them); the rest lives here, keyed by
 * "target_type:target_id" or user id. Likes, favourites, comments and reactions take any target_type:
 * another area names how its items are found with {@link #target} so their counts are kept on the item.
 * All state is guarded by the Store's lock.
 */
public final class FeedApi {
    private static final Map<ApiServer, FeedApi> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    final ApiServer server;
    final Store store;
    final Map<String, LongFunction<JSONObject>> targets = new HashMap<>();
    final Map<String, LinkedHashMap<Long, String>> likes = new HashMap<>();
    final Map<String, Set<Long>> dislikes = new HashMap<>();
    final Map<String, Map<String, Set<Long>>> reactions = new HashMap<>();
    final Map<Long, List<JSONObject>> favorites = new HashMap<>();
    final Map<Long, List<String>> folders = new HashMap<>();
    final List<JSONObject> comments = new ArrayList<>();
    final Map<Long, Map<Long, List<Long>>> votes = new HashMap<>();
    final List<JSONObject> reports = new ArrayList<>();
    final Map<Long, List<JSONObject>> negative = new HashMap<>();
    final List<JSONObject> tags = new ArrayList<>();
    final Map<Long, Set<Long>> tagFollowers = new HashMap<>();
    final Map<Long, List<String>> history = new HashMap<>();
    final Map<String, Integer> searched = new LinkedHashMap<>();
    final Map<Long, List<JSONObject>> drafts = new HashMap<>();
    int behaviors;

    private FeedApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    static FeedApi of(ApiServer server) {
        return ALL.get(server);
    }

    // ---- public helpers for tests and other areas ----

    /** Names how items of a target_type are found by id (null if none), so likes/favourites/comments keep their counts on them. */
    public static void target(ApiServer server, String type, LongFunction<JSONObject> find) {
        synchronized (server.store) {
            of(server).targets.put(type, find);
        }
    }

    /** Whether user liked a target, and how many users like it (any target_type). */
    public static boolean liked(ApiServer server, String type, long id, Store.User user) {
        synchronized (server.store) {
            LinkedHashMap<Long, String> m = of(server).likes.get(type + ":" + id);
            return user != null && m != null && m.containsKey(user.id);
        }
    }

    public static boolean favorited(ApiServer server, String type, long id, Store.User user) {
        synchronized (server.store) {
            return user != null && of(server).findFavorite(user.id, type, id) != null;
        }
    }

    /** How many users keep a target among their favourites (any target_type). */
    static int favoriteCount(ApiServer server, String type, long id) {
        FeedApi f = of(server);
        int n = 0;
        synchronized (server.store) {
            for (long userId : f.favorites.keySet()) {
                if (f.findFavorite(userId, type, id) != null) n++;
            }
        }
        return n;
    }

    /** The user with this phone (registered if new), for seeding. */
    public static Store.User user(ApiServer server, String phone) {
        Store.User u = server.store.byAccount(phone);
        return u != null ? u : server.store.register(phone);
    }

    /** Adds a post by user as POST posts does (fields of the app's body), skipping the checks; returns it as user sees it. */
    public static JSONObject addPost(ApiServer server, Store.User user, JSONObject body) throws Exception {
        FeedApi f = of(server);
        synchronized (server.store) {
            return f.view(f.create(user, body, false), user);
        }
    }

    /** Adds a board (its fields as the app reads them) with a new id; returns it. */
    public static JSONObject addBoard(ApiServer server, JSONObject board) throws Exception {
        synchronized (server.store) {
            board.put("id", server.store.newId()).put("created_at", Instant.now().toString());
            server.store.boards.add(board);
            return board;
        }
    }

    public static void addBanner(ApiServer server, JSONObject banner) throws Exception {
        synchronized (server.store) {
            server.store.banners.add(banner.put("id", server.store.newId()));
        }
    }

    public static void addAnnouncement(ApiServer server, JSONObject item) throws Exception {
        synchronized (server.store) {
            server.store.announcements.add(item.put("id", server.store.newId()).put("created_at", Instant.now().toString()));
        }
    }

    /** The stored post with id (the server's own object), or null. */
    public static JSONObject post(ApiServer server, long id) {
        synchronized (server.store) {
            return of(server).findPost(id);
        }
    }

    /** The comments on a target, oldest first, as stored. */
    public static List<JSONObject> comments(ApiServer server, String type, long id) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (server.store) {
            for (JSONObject c : of(server).comments) {
                if (c.optString("target_type").equals(type) && c.optLong("target_id") == id) out.add(c);
            }
        }
        return out;
    }

    /** A user's search history, newest first. */
    public static List<String> history(ApiServer server, Store.User user) {
        synchronized (server.store) {
            return new ArrayList<>(of(server).history.getOrDefault(user.id, List.of()));
        }
    }

    /** A user's notifications, newest first (a post's mentions land here). */
    public static List<JSONObject> notices(ApiServer server, Store.User user) {
        return StartApi.notices(server.store, user);
    }

    /** A draft of user's, as POST drafts stores it. */
    public static long addDraft(ApiServer server, Store.User user, JSONObject body) throws Exception {
        synchronized (server.store) {
            JSONObject d = new JSONObject(body.toString()).put("id", server.store.newId()).put("user_id", user.id)
                    .put("created_at", now()).put("updated_at", now());
            of(server).drafts.computeIfAbsent(user.id, x -> new ArrayList<>()).add(d);
            return d.getLong("id");
        }
    }

    /** A pending report by user, as POST reports stores it. */
    public static void addReport(ApiServer server, Store.User user, String type, long id, String reason) throws Exception {
        synchronized (server.store) {
            of(server).reports.add(new JSONObject().put("id", server.store.newId()).put("user_id", user.id).put("target_type", type)
                    .put("target_id", id).put("reason", reason).put("created_at", now()).put("status", "pending"));
        }
    }

    /** The reports made so far. */
    public static List<JSONObject> reports(ApiServer server) {
        synchronized (server.store) {
            return new ArrayList<>(of(server).reports);
        }
    }

    /** Whether a post shows in user's feeds: published, visible to user, not marked 不感兴趣 by user. Used by StartApi's feeds. */
    static boolean inFeed(ApiServer server, JSONObject p, Store.User user) {
        FeedApi f = of(server);
        if (!"normal".equals(p.optString("status", "normal")) || !f.canSee(p, user)) return false;
        return user == null || f.findNegative(user.id, p.optString("type", "post"), p.optLong("id")) == null;
    }

    /** Whether user follows one of the post's tags (the "tags" feed). */
    static boolean followsTagOf(ApiServer server, JSONObject p, Store.User user) {
        FeedApi f = of(server);
        JSONArray names = p.optJSONArray("tags");
        for (int i = 0; names != null && i < names.length(); i++) {
            JSONObject t = f.tagNamed(names.optString(i));
            if (t != null && f.tagFollowers.getOrDefault(t.optLong("id"), Set.of()).contains(user.id)) return true;
        }
        return false;
    }

    /** A post as user sees it (per-user flags, counts, author, poll). Call under the Store's lock. */
    static JSONObject viewPost(ApiServer server, JSONObject p, Store.User user) throws Exception {
        return of(server).view(p, user);
    }

    // ---- the model ----

    static String now() {
        return Instant.now().toString();
    }

    static String key(String type, long id) {
        return type + ":" + id;
    }

    JSONObject findPost(long id) {
        for (JSONObject p : store.posts) {
            if (p.optLong("id") == id) return p;
        }
        return null;
    }

    JSONObject postOrFail(long id, Store.User user) {
        JSONObject p = findPost(id);
        if (p == null || "deleted".equals(p.optString("status"))) throw new ApiServer.Fail(404, "帖子不存在");
        if (!canSee(p, user)) throw new ApiServer.Fail(403, "这篇帖子仅作者可见");
        return p;
    }

    boolean mine(JSONObject item, Store.User user) {
        return user != null && item.optLong("user_id") == user.id;
    }

    /** Public posts are seen by all; "friends" and "private" ones only by their author here (nobody follows anyone yet). */
    boolean canSee(JSONObject p, Store.User user) {
        String v = p.optString("visibility", "public");
        return v.isEmpty() || v.equals("public") || mine(p, user);
    }

    /** The stored item of a target, or null when the type is known but the item is not; NO_TARGET when the type is unknown. */
    static final JSONObject NO_TARGET = new JSONObject();

    JSONObject findTarget(String type, long id) {
        if (type.equals("post")) return findPost(id);
        if (type.equals("comment")) {
            for (JSONObject c : comments) {
                if (c.optLong("id") == id) return c;
            }
            return null;
        }
        LongFunction<JSONObject> find = targets.get(type);
        return find == null ? NO_TARGET : find.apply(id);
    }

    JSONObject targetOrFail(JSONObject body) {
        String type = body.optString("target_type", "");
        long id = body.optLong("target_id", 0);
        if (type.isEmpty() || id <= 0) throw new ApiServer.Fail(400, "参数错误");
        JSONObject t = findTarget(type, id);
        if (t == null) throw new ApiServer.Fail(404, "内容不存在");
        return t;
    }

    static void bump(JSONObject item, String field, int by) throws Exception {
        if (item != NO_TARGET) item.put(field, Math.max(0, item.optInt(field) + by));
    }

    void author(JSONObject out, Store.User viewer) throws Exception {
        Store.User a = store.byId(out.optLong("user_id"));
        if (a != null) {
            out.put("author_name", a.nickname).put("author_avatar", a.avatar).put("author_vip_level", a.vipLevel);
        }
        if (out.optBoolean("anonymous")) {
            out.put("author_name", "匿名用户").put("author_avatar", "").put("author_vip_level", 0);
            if (!mine(out, viewer)) out.put("user_id", 0);
        }
    }

    JSONObject view(JSONObject p, Store.User user) throws Exception {
        JSONObject out = new JSONObject(p.toString());
        long id = p.optLong("id");
        String k = key(p.optString("type", "post"), id);
        LinkedHashMap<Long, String> l = likes.get(k);
        Set<Long> d = dislikes.getOrDefault(k, Set.of());
        out.put("liked", user != null && l != null && l.containsKey(user.id));
        out.put("favorited", user != null && findFavorite(user.id, out.optString("type", "post"), id) != null);
        out.put("disliked", user != null && d.contains(user.id)).put("dislike_count", d.size());
        out.put("comment_count", countComments(p.optString("type", "post"), id));
        if (p.has("poll")) out.put("poll", poll(p, user));
        author(out, user);
        return out;
    }

    int countComments(String type, long id) {
        int n = 0;
        for (JSONObject c : comments) {
            if (c.optString("target_type").equals(type) && c.optLong("target_id") == id) n++;
        }
        return n;
    }

    JSONObject poll(JSONObject p, Store.User user) throws Exception {
        JSONObject poll = new JSONObject(p.getJSONObject("poll").toString());
        Map<Long, List<Long>> byUser = votes.getOrDefault(p.optLong("id"), Map.of());
        Map<Long, Integer> counts = new HashMap<>();
        int total = 0;
        for (List<Long> ids : byUser.values()) {
            for (long o : ids) counts.merge(o, 1, Integer::sum);
            total += ids.size();
        }
        JSONArray options = poll.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            JSONObject o = options.getJSONObject(i);
            int n = counts.getOrDefault(o.getLong("id"), 0);
            o.put("votes", n).put("percent", total == 0 ? 0 : Math.round(n * 100f / total));
        }
        List<Long> my = user == null ? null : byUser.get(user.id);
        // The app sends the deadline as local "yyyy-MM-dd HH:mm:ss".
        String expires = poll.optString("expires_at", "");
        boolean expired = !expires.isEmpty() && expires.replace(' ', 'T').compareTo(java.time.LocalDateTime.now().toString()) < 0;
        return poll.put("post_id", p.optLong("id")).put("total_votes", byUser.size()).put("voted", my != null)
                .put("my_option_ids", new JSONArray(my == null ? List.of() : my)).put("expired", expired);
    }

    JSONObject findFavorite(long userId, String type, long id) {
        for (JSONObject f : favorites.getOrDefault(userId, List.of())) {
            if (f.optString("target_type").equals(type) && f.optLong("target_id") == id) return f;
        }
        return null;
    }

    JSONObject findNegative(long userId, String type, long id) {
        for (JSONObject n : negative.getOrDefault(userId, List.of())) {
            if (n.optString("target_type").equals(type) && n.optLong("target_id") == id) return n;
        }
        return null;
    }

    JSONObject tagNamed(String name) {
        for (JSONObject t : tags) {
            if (t.optString("name").equalsIgnoreCase(name)) return t;
        }
        return null;
    }

    JSONObject tagView(JSONObject t, Store.User user) throws Exception {
        int posts = 0;
        for (JSONObject p : store.posts) {
            JSONArray names = p.optJSONArray("tags");
            for (int i = 0; names != null && i < names.length(); i++) {
                if (names.optString(i).equalsIgnoreCase(t.optString("name")) && "normal".equals(p.optString("status", "normal"))) {
                    posts++;
                    break;
                }
            }
        }
        Set<Long> followers = tagFollowers.getOrDefault(t.optLong("id"), Set.of());
        boolean followed = user != null && followers.contains(user.id);
        return new JSONObject(t.toString()).put("post_count", posts).put("use_count", posts)
                .put("follower_count", followers.size()).put("followed", followed).put("is_followed", followed);
    }

    boolean hasTag(JSONObject p, String name) {
        JSONArray names = p.optJSONArray("tags");
        for (int i = 0; names != null && i < names.length(); i++) {
            if (names.optString(i).equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /** A preview of a target for likes/favourites/negative-feedback lists: title and content (and images) of the item. */
    JSONObject preview(String type, long id, Store.User user) throws Exception {
        JSONObject t = findTarget(type, id);
        if (t == null || t == NO_TARGET) return null;
        return type.equals("post") ? view(t, user) : t;
    }

    /** A new post from the app's body (POST posts / publish a draft); checks what the app shows when checked is true. */
    JSONObject create(Store.User user, JSONObject b, boolean checked) throws Exception {
        long boardId = b.optLong("board_id", 0);
        String video = b.optString("video_url", "");
        String content = b.optString("content", "").trim();
        JSONObject board = null;
        for (JSONObject x : store.boards) {
            if (x.optLong("id") == boardId) board = x;
        }
        if (checked) {
            if (boardId <= 0 && video.isEmpty()) throw new ApiServer.Fail(400, "请先选择板块");
            if (boardId > 0 && board == null) throw new ApiServer.Fail(404, "板块不存在");
            if (content.isEmpty() && video.isEmpty()) throw new ApiServer.Fail(400, "正文不能为空");
            if (b.optBoolean("anonymous") && (board == null || !board.optBoolean("allow_anonymous")))
                throw new ApiServer.Fail(400, "当前板块不支持匿名发布");
        }
        long id = store.newId();
        JSONObject p = new JSONObject().put("id", id).put("type", "post").put("user_id", user.id)
                .put("board_id", boardId).put("board_name", board == null ? "" : board.optString("name"))
                .put("title", b.optString("title", "")).put("content", content).put("created_at", now())
                .put("visibility", b.optString("visibility", "public")).put("allow_comment", b.optBoolean("allow_comment", true))
                .put("anonymous", b.optBoolean("anonymous")).put("images", b.optJSONArray("images") == null ? new JSONArray() : b.getJSONArray("images"))
                .put("tags", b.optJSONArray("tags") == null ? new JSONArray() : b.getJSONArray("tags"))
                .put("mentions", b.optJSONArray("mentions") == null ? new JSONArray() : b.getJSONArray("mentions"))
                .put("like_count", 0).put("share_count", 0).put("favorite_count", 0).put("view_count", 0)
                .put("status", board != null && board.optBoolean("need_audit") ? "pending" : "normal");
        for (String f : new String[]{"location_lng", "location_lat", "address_text"}) {
            if (b.has(f)) p.put(f, b.get(f)).put("has_location", true);
        }
        if (!video.isEmpty()) {
            p.put("media_type", "video").put("video", new JSONObject().put("video_url", video).put("cover_url", b.optString("cover_url", ""))
                    .put("duration_ms", b.optLong("video_duration_ms")).put("width", b.optInt("video_width")).put("height", b.optInt("video_height")));
        }
        JSONObject poll = b.optJSONObject("poll");
        if (poll != null) {
            JSONArray texts = poll.optJSONArray("options");
            Set<String> seen = new HashSet<>();
            JSONArray options = new JSONArray();
            for (int i = 0; texts != null && i < texts.length(); i++) {
                String text = texts.optJSONObject(i) != null ? texts.getJSONObject(i).optString("text") : texts.optString(i).trim();
                if (checked && (text.isEmpty() || !seen.add(text))) throw new ApiServer.Fail(400, "投票选项不能为空或重复");
                options.put(new JSONObject().put("id", store.newId()).put("text", text));
            }
            if (checked && (options.length() < 2 || options.length() > 6)) throw new ApiServer.Fail(400, "投票选项应为 2 到 6 个");
            p.put("poll", new JSONObject().put("options", options).put("multiple", poll.optBoolean("multiple"))
                    .put("expires_at", poll.isNull("expires_at") ? "" : poll.getString("expires_at")));
        }
        for (int i = 0; i < p.getJSONArray("tags").length(); i++) {
            String name = p.getJSONArray("tags").optString(i).replace("#", "").trim();
            if (!name.isEmpty() && tagNamed(name) == null) {
                tags.add(new JSONObject().put("id", store.newId()).put("name", name).put("created_at", now()));
            }
        }
        store.posts.add(p);
        if (p.getString("status").equals("normal") && p.getString("visibility").equals("public")) {
            server.realtime.broadcast("feed.new", new JSONObject().put("target_type", "post").put("target_id", id));
            // Only the ids the app sends as "mentions" are notified; the text's @names are not read.
            for (int i = 0; i < p.getJSONArray("mentions").length(); i++) {
                long to = p.getJSONArray("mentions").optLong(i);
                if (to != user.id && store.byId(to) != null) MessagesApi.notify(server, to, "mention", "sender_id", user.id, "sender_name",
                        user.nickname, "content", "在帖子中提到了你", "target_type", "post", "target_id", id, "link", "/post/" + id);
            }
        }
        return p;
    }

    /** A page by offset (when given) or page, and limit. */
    static JSONArray page(ApiServer.Call call, List<JSONObject> list, int defaultLimit) {
        if (!call.query.containsKey("offset")) return ApiServer.page(call, list, defaultLimit);
        int limit = Math.max(1, Math.min(100, call.qi("limit", defaultLimit)));
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, call.qi("offset", 0)); i < list.size() && out.length() < limit; i++) out.put(list.get(i));
        return out;
    }

    static void register(ApiServer server) {
        FeedApi f = new FeedApi(server);
        ALL.put(server, f);
        Store store = server.store;

        // ---- posts ----
        server.on("POST", "posts", true, call -> {
            synchronized (store) {
                return f.view(f.create(call.user, call.body, true), call.user);
            }
        });
        server.on("GET", "posts/{}", false, call -> {
            synchronized (store) {
                JSONObject p = f.postOrFail(call.arg(0), call.user);
                if (!"normal".equals(p.optString("status", "normal")) && !f.mine(p, call.user)) throw new ApiServer.Fail(404, "帖子不存在");
                p.put("view_count", p.optInt("view_count") + 1);
                JSONObject out = f.view(p, call.user);
                if (call.user != null) ProfileApi.addHistory(server, call.user, out);
                return out;
            }
        });
        server.on("PUT", "posts/{}", true, call -> {
            synchronized (store) {
                JSONObject p = f.postOrFail(call.arg(0), call.user);
                if (!f.mine(p, call.user)) throw new ApiServer.Fail(403, "只能编辑自己的帖子");
                JSONObject b = call.body;
                if (b.has("content") && b.optString("content").trim().isEmpty()) throw new ApiServer.Fail(400, "正文不能为空");
                for (String k : new String[]{"title", "content", "images", "tags", "allow_comment", "visibility"}) {
                    if (b.has(k)) p.put(k, b.get(k));
                }
                p.put("updated_at", now());
                return f.view(p, call.user);
            }
        });
        server.on("DELETE", "posts/{}", true, call -> {
            synchronized (store) {
                JSONObject p = f.postOrFail(call.arg(0), call.user);
                if (!f.mine(p, call.user)) throw new ApiServer.Fail(403, "只能删除自己的帖子");
                store.posts.remove(p);
                f.comments.removeIf(c -> c.optString("target_type").equals("post") && c.optLong("target_id") == p.optLong("id"));
                return new JSONObject().put("ok", true);
            }
        });
        server.on("GET", "posts/{}/location", false, call -> {
            synchronized (store) {
                JSONObject p = f.postOrFail(call.arg(0), call.user);
                if (!p.optBoolean("has_location")) return new JSONObject();
                return new JSONObject().put("post_id", p.optLong("id")).put("lng", p.optDouble("location_lng"))
                        .put("lat", p.optDouble("location_lat")).put("address_text", p.optString("address_text")).put("shop_cards", new JSONArray());
            }
        });
        server.on("GET", "posts/{}/share", false, call -> {
            synchronized (store) {
                f.postOrFail(call.arg(0), call.user);
            }
            return new JSONObject().put("share_url", server.urlOf("posts/" + call.arg(0)));
        });
        server.on("POST", "posts/{}/poll/vote", true, call -> {
            synchronized (store) {
                JSONObject p = f.postOrFail(call.arg(0), call.user);
                if (!p.has("poll")) throw new ApiServer.Fail(404, "这篇帖子没有投票");
                JSONObject poll = f.poll(p, call.user);
                if (poll.getBoolean("expired")) throw new ApiServer.Fail(400, "投票已截止");
                if (poll.getBoolean("voted")) throw new ApiServer.Fail(400, "已经投过票了");
                List<Long> chosen = new ArrayList<>();
                JSONArray ids = call.body.optJSONArray("option_ids");
                if (ids == null) chosen.add(call.body.optLong("option_id"));
                for (int i = 0; ids != null && i < ids.length(); i++) chosen.add(ids.optLong(i));
                if (chosen.isEmpty() || (chosen.size() > 1 && !poll.optBoolean("multiple"))) throw new ApiServer.Fail(400, "请选择一个选项");
                Set<Long> known = new HashSet<>();
                JSONArray options = poll.getJSONArray("options");
                for (int i = 0; i < options.length(); i++) known.add(options.getJSONObject(i).getLong("id"));
                if (!known.containsAll(chosen)) throw new ApiServer.Fail(400, "选项不存在");
                f.votes.computeIfAbsent(p.optLong("id"), k -> new LinkedHashMap<>()).put(call.user.id, new ArrayList<>(new LinkedHashSet<>(chosen)));
                return new JSONObject().put("poll", f.poll(p, call.user));
            }
        });

        // ---- comments (any target) ----
        server.on("GET", "comments", false, call -> {
            String type = call.q("target_type", "post");
            long id = call.qi("target_id", 0);
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject c : f.comments) {
                    if (!c.optString("target_type").equals(type) || c.optLong("target_id") != id) continue;
                    JSONObject out = new JSONObject(c.toString()).put("liked", liked(server, "comment", c.optLong("id"), call.user));
                    f.author(out, call.user);
                    list.add(out);
                }
            }
            return page(call, list, 20);
        });
        server.on("GET", "users/me/comments", true, call -> {
            String type = call.q("target_type", "");
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject c : f.comments) {
                    if (c.optLong("user_id") != call.user.id || !type.isEmpty() && !c.optString("target_type").equals(type)) continue;
                    JSONObject out = new JSONObject(c.toString()).put("liked", liked(server, "comment", c.optLong("id"), call.user));
                    f.author(out, call.user);
                    list.add(0, out);
                }
            }
            return page(call, list, 20);
        });
        server.on("POST", "comments", true, call -> {
            JSONObject b = call.body;
            String content = b.optString("content", "").trim();
            if (content.isEmpty()) throw new ApiServer.Fail(400, "评论内容不能为空");
            synchronized (store) {
                JSONObject t = f.targetOrFail(b);
                String type = b.getString("target_type");
                if (type.equals("post")) {
                    f.postOrFail(t.optLong("id"), call.user);
                    if (!t.optBoolean("allow_comment", true)) throw new ApiServer.Fail(403, "作者已关闭评论");
                    if (!"normal".equals(t.optString("status", "normal"))) throw new ApiServer.Fail(403, "帖子公开后才能评论");
                }
                JSONObject c = new JSONObject().put("id", store.newId()).put("target_type", type).put("target_id", b.getLong("target_id"))
                        .put("user_id", call.user.id).put("content", content).put("like_count", 0).put("level", 0)
                        .put("parent_id", 0).put("anonymous", b.optBoolean("anonymous")).put("created_at", now());
                long parentId = b.optLong("parent_id", 0);
                if (parentId > 0) {
                    JSONObject parent = null;
                    for (JSONObject x : f.comments) {
                        if (x.optLong("id") == parentId) parent = x;
                    }
                    if (parent == null || parent.optLong("target_id") != c.getLong("target_id")) throw new ApiServer.Fail(404, "回复的评论不存在");
                    Store.User to = store.byId(parent.optLong("user_id"));
                    // A reply to a reply hangs under the same top-level comment.
                    c.put("level", 1).put("parent_id", parent.optInt("level") > 0 ? parent.optLong("parent_id") : parentId)
                            .put("reply_to_user_id", parent.optLong("user_id")).put("reply_to_name", to == null ? "" : to.nickname);
                }
                if (b.has("mentions")) c.put("mentions", b.get("mentions"));
                f.comments.add(c);
                if (!type.equals("post")) bump(t, "comment_count", 1);
                JSONObject out = new JSONObject(c.toString());
                f.author(out, call.user);
                return out;
            }
        });
        server.on("DELETE", "comments/{}", true, call -> {
            synchronized (store) {
                JSONObject c = f.findTarget("comment", call.arg(0));
                if (c == null) throw new ApiServer.Fail(404, "评论不存在");
                if (!f.mine(c, call.user)) throw new ApiServer.Fail(403, "只能删除自己的评论");
                List<JSONObject> gone = new ArrayList<>();
                for (JSONObject x : f.comments) {
                    if (x == c || x.optLong("parent_id") == c.optLong("id")) gone.add(x);
                }
                f.comments.removeAll(gone);
                String type = c.optString("target_type");
                if (!type.equals("post")) bump(f.findTarget(type, c.optLong("target_id")), "comment_count", -gone.size());
                return new JSONObject().put("ok", true);
            }
        });

        // ---- likes, dislikes, reactions, reports (any target) ----
        ApiServer.Handler like = call -> {
            synchronized (store) {
                JSONObject t = f.targetOrFail(call.body);
                String k = key(call.body.getString("target_type"), call.body.getLong("target_id"));
                LinkedHashMap<Long, String> m = f.likes.computeIfAbsent(k, x -> new LinkedHashMap<>());
                boolean was = m.containsKey(call.user.id);
                boolean now = call.method.equals("POST") && !was;
                if (now) m.put(call.user.id, now());
                else m.remove(call.user.id);
                if (was != now) bump(t, "like_count", now ? 1 : -1);
                int count = t == NO_TARGET ? m.size() : t.optInt("like_count");
                return new JSONObject().put("liked", now).put("is_liked", now).put("like_count", count);
            }
        };
        server.on("POST", "likes/toggle", true, like);
        server.on("DELETE", "likes", true, like);
        server.on("POST", "dislikes/toggle", true, call -> {
            synchronized (store) {
                f.targetOrFail(call.body);
                Set<Long> s = f.dislikes.computeIfAbsent(key(call.body.getString("target_type"), call.body.getLong("target_id")), x -> new HashSet<>());
                boolean now = s.add(call.user.id) || !s.remove(call.user.id);
                return new JSONObject().put("disliked", now).put("is_disliked", now).put("dislike_count", s.size()).put("count", s.size());
            }
        });
        server.on("GET", "likes/mine", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (Map.Entry<String, LinkedHashMap<Long, String>> e : f.likes.entrySet()) {
                    String at = e.getValue().get(call.user.id);
                    if (at == null) continue;
                    String type = e.getKey().substring(0, e.getKey().lastIndexOf(':'));
                    long id = Long.parseLong(e.getKey().substring(type.length() + 1));
                    JSONObject item = new JSONObject().put("target_type", type).put("target_id", id).put("created_at", at);
                    JSONObject t = f.preview(type, id, call.user);
                    if (t != null) item.put("title", t.optString("title")).put("content", t.optString("content"));
                    list.add(item);
                }
            }
            list.sort(StartApi.NEWEST);
            return ApiServer.page(call, list, 50);
        });
        server.on("GET", "reactions", false, call -> {
            synchronized (store) {
                return f.reactionList(key(call.q("target_type", "post"), call.qi("target_id", 0)), call.user);
            }
        });
        server.on("POST", "reactions/toggle", true, call -> {
            String emoji = call.body.optString("emoji", "");
            if (emoji.isEmpty()) throw new ApiServer.Fail(400, "请选择表情");
            synchronized (store) {
                f.targetOrFail(call.body);
                String k = key(call.body.getString("target_type"), call.body.getLong("target_id"));
                Set<Long> s = f.reactions.computeIfAbsent(k, x -> new LinkedHashMap<>()).computeIfAbsent(emoji, x -> new LinkedHashSet<>());
                if (!s.add(call.user.id)) s.remove(call.user.id);
                return f.reactionList(k, call.user);
            }
        });
        // POST shares is served by AccountApi (it keeps the count on posts).
        server.on("POST", "reports", true, call -> {
            String reason = call.body.optString("reason", "").trim();
            if (reason.length() < 2 || reason.length() > 200) throw new ApiServer.Fail(400, "举报原因应为 2 到 200 个字");
            synchronized (store) {
                f.targetOrFail(call.body);
                JSONObject r = new JSONObject(call.body.toString()).put("id", store.newId()).put("user_id", call.user.id).put("created_at", now())
                        .put("status", "pending");
                f.reports.add(r);
                return new JSONObject().put("id", r.getLong("id"));
            }
        });
        server.on("GET", "reports/mine", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject r : f.reports) if (r.optLong("user_id") == call.user.id) list.add(0, r);
            }
            return page(call, list, 20);
        });
        server.on("POST", "behaviors/batch", false, call -> {
            synchronized (store) {
                JSONArray items = call.body.optJSONArray("items");
                f.behaviors += items == null ? 0 : items.length();
            }
            return new JSONObject();
        });

        // ---- favourites and their folders (any target) ----
        server.on("POST", "favorites", true, call -> {
            synchronized (store) {
                JSONObject t = f.targetOrFail(call.body);
                String type = call.body.getString("target_type");
                long id = call.body.getLong("target_id");
                if (f.findFavorite(call.user.id, type, id) == null) {
                    f.favorites.computeIfAbsent(call.user.id, x -> new ArrayList<>()).add(new JSONObject().put("target_type", type)
                            .put("target_id", id).put("folder", call.body.optString("folder", "")).put("created_at", now()));
                    bump(t, "favorite_count", 1);
                }
                return new JSONObject().put("favorited", true).put("favorite_count", t.optInt("favorite_count"));
            }
        });
        server.on("DELETE", "favorites", true, call -> {
            synchronized (store) {
                JSONObject t = f.targetOrFail(call.body);
                JSONObject fav = f.findFavorite(call.user.id, call.body.getString("target_type"), call.body.getLong("target_id"));
                if (fav != null) {
                    f.favorites.get(call.user.id).remove(fav);
                    bump(t, "favorite_count", -1);
                }
                return new JSONObject().put("favorited", false).put("favorite_count", t.optInt("favorite_count"));
            }
        });
        server.on("GET", "favorites/mine", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject fav : f.favorites.getOrDefault(call.user.id, List.of())) {
                    JSONObject item = new JSONObject(fav.toString());
                    JSONObject t = f.preview(fav.optString("target_type"), fav.optLong("target_id"), call.user);
                    if (t != null) item.put("target", t);
                    list.add(item);
                }
            }
            Collections.reverse(list);
            return ApiServer.page(call, list, 20);
        });
        server.on("GET", "favorites/folders", true, call -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                for (String name : f.folders.getOrDefault(call.user.id, List.of())) {
                    int n = 0;
                    for (JSONObject fav : f.favorites.getOrDefault(call.user.id, List.of())) {
                        if (fav.optString("folder").equals(name)) n++;
                    }
                    out.put(new JSONObject().put("name", name).put("count", n));
                }
            }
            return out;
        });
        server.on("POST", "favorites/folders", true, call -> {
            String name = call.body.optString("name", "").trim();
            if (name.isEmpty() || name.length() > 20) throw new ApiServer.Fail(400, "收藏夹名称应为 1 到 20 个字");
            synchronized (store) {
                List<String> mine = f.folders.computeIfAbsent(call.user.id, x -> new ArrayList<>());
                if (mine.contains(name)) throw new ApiServer.Fail(400, "已有同名收藏夹");
                mine.add(name);
            }
            return new JSONObject().put("name", name).put("count", 0);
        });
        server.on("PUT", "favorites/folders", true, call -> {
            String old = call.body.optString("old_name", "");
            String name = call.body.optString("name", "").trim();
            if (name.isEmpty() || name.length() > 20) throw new ApiServer.Fail(400, "收藏夹名称应为 1 到 20 个字");
            synchronized (store) {
                List<String> mine = f.folders.getOrDefault(call.user.id, new ArrayList<>());
                if (!mine.contains(old)) throw new ApiServer.Fail(404, "收藏夹不存在");
                if (!old.equals(name) && mine.contains(name)) throw new ApiServer.Fail(400, "已有同名收藏夹");
                mine.set(mine.indexOf(old), name);
                for (JSONObject fav : f.favorites.getOrDefault(call.user.id, List.of())) {
                    if (fav.optString("folder").equals(old)) fav.put("folder", name);
                }
            }
            return new JSONObject().put("name", name);
        });
        server.on("DELETE", "favorites/folders", true, call -> {
            String name = call.body.optString("name", "");
            synchronized (store) {
                if (!f.folders.getOrDefault(call.user.id, new ArrayList<>()).remove(name)) throw new ApiServer.Fail(404, "收藏夹不存在");
                for (JSONObject fav : f.favorites.getOrDefault(call.user.id, List.of())) {
                    if (fav.optString("folder").equals(name)) fav.put("folder", "");
                }
            }
            return new JSONObject().put("ok", true);
        });
        server.on("PUT", "favorites/folder", true, call -> {
            String folder = call.body.optString("folder", "");
            synchronized (store) {
                JSONObject fav = f.findFavorite(call.user.id, call.body.optString("target_type"), call.body.optLong("target_id"));
                if (fav == null) throw new ApiServer.Fail(404, "还没有收藏这条内容");
                if (!folder.isEmpty() && !f.folders.getOrDefault(call.user.id, List.of()).contains(folder)) throw new ApiServer.Fail(404, "收藏夹不存在");
                fav.put("folder", folder);
            }
            return new JSONObject().put("ok", true);
        });

        // ---- 不感兴趣 ----
        server.on("POST", "feed/negative", true, call -> {
            synchronized (store) {
                f.targetOrFail(call.body);
                String type = call.body.getString("target_type");
                long id = call.body.getLong("target_id");
                if (f.findNegative(call.user.id, type, id) == null) {
                    JSONObject t = f.preview(type, id, call.user);
                    f.negative.computeIfAbsent(call.user.id, x -> new ArrayList<>()).add(0, new JSONObject().put("target_type", type)
                            .put("target_id", id).put("title", t == null ? "" : t.optString("title"))
                            .put("content", t == null ? "" : t.optString("content")).put("created_at", now()));
                }
            }
            return new JSONObject().put("ok", true);
        });
        server.on("GET", "users/me/negative-feedback", true, call -> {
            synchronized (store) {
                return ApiServer.page(call, new ArrayList<>(f.negative.getOrDefault(call.user.id, List.of())), 20);
            }
        });
        server.on("DELETE", "users/me/negative-feedback/{}/{}", true, call -> {
            synchronized (store) {
                JSONObject n = f.findNegative(call.user.id, call.args.get(0), call.arg(1));
                if (n == null) throw new ApiServer.Fail(404, "没有这条记录");
                f.negative.get(call.user.id).remove(n);
            }
            return new JSONObject().put("ok", true);
        });

        // ---- tags ----
        server.on("GET", "tags", false, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject t : f.tags) list.add(f.tagView(t, call.user));
            }
            list.sort((a, b) -> b.optInt("post_count") - a.optInt("post_count"));
            return ApiServer.page(call, list, 100);
        });
        server.on("GET", "tags/{}", false, call -> {
            synchronized (store) {
                return f.tagView(f.tagOrFail(call.arg(0)), call.user);
            }
        });
        server.on("GET", "tags/{}/posts", false, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                String name = f.tagOrFail(call.arg(0)).optString("name");
                for (JSONObject p : store.posts) {
                    if (f.hasTag(p, name) && inFeed(server, p, call.user)) list.add(f.view(p, call.user));
                }
            }
            list.sort(StartApi.NEWEST);
            return ApiServer.page(call, list, 20);
        });
        ApiServer.Handler followTag = call -> {
            synchronized (store) {
                JSONObject t = f.tagOrFail(call.arg(0));
                Set<Long> s = f.tagFollowers.computeIfAbsent(t.optLong("id"), x -> new HashSet<>());
                if (call.method.equals("POST")) s.add(call.user.id);
                else s.remove(call.user.id);
                JSONObject v = f.tagView(t, call.user);
                return new JSONObject().put("followed", v.get("followed")).put("is_followed", v.get("followed")).put("follower_count", s.size());
            }
        };
        server.on("POST", "tags/{}/follow", true, followTag);
        server.on("DELETE", "tags/{}/follow", true, followTag);

        // ---- search ----
        server.on("GET", "search", false, call -> {
            String kw = call.q("keyword", "").trim();
            if (kw.isEmpty()) throw new ApiServer.Fail(400, "请输入关键词");
            Set<String> types = new HashSet<>(List.of(call.q("types", "post,user,tag,board").split(",")));
            String low = kw.toLowerCase();
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                f.searched.merge(kw, 1, Integer::sum);
                if (call.user != null) {
                    List<String> h = f.history.computeIfAbsent(call.user.id, x -> new ArrayList<>());
                    h.remove(kw);
                    h.add(0, kw);
                }
                if (types.contains("post")) {
                    List<JSONObject> posts = new ArrayList<>();
                    for (JSONObject p : store.posts) {
                        String text = (p.optString("title") + " " + p.optString("content")).toLowerCase();
                        if (text.contains(low) && inFeed(server, p, call.user)) posts.add(f.view(p, call.user));
                    }
                    posts.sort(StartApi.NEWEST);
                    list.addAll(posts);
                }
                if (types.contains("user")) {
                    for (Store.User u : store.allUsers()) {
                        if (u.nickname.toLowerCase().contains(low)) list.add(new JSONObject().put("type", "user").put("id", u.id)
                                .put("nickname", u.nickname).put("avatar", u.avatar).put("bio", u.bio).put("vip_level", u.vipLevel));
                    }
                }
                if (types.contains("tag")) {
                    for (JSONObject t : f.tags) {
                        if (t.optString("name").toLowerCase().contains(low)) list.add(f.tagView(t, call.user).put("type", "tag"));
                    }
                }
                if (types.contains("board")) {
                    for (JSONObject b : store.boards) {
                        if ((b.optString("name") + " " + b.optString("description")).toLowerCase().contains(low))
                            list.add(new JSONObject(b.toString()).put("type", "board"));
                    }
                }
            }
            return ApiServer.page(call, list, 30);
        });
        server.on("GET", "search/hot", false, call -> {
            List<Map.Entry<String, Integer>> words;
            synchronized (store) {
                words = new ArrayList<>(f.searched.entrySet());
            }
            words.sort((a, b) -> b.getValue() - a.getValue());
            JSONArray out = new JSONArray();
            for (int i = 0; i < words.size() && i < 10; i++) out.put(new JSONObject().put("word", words.get(i).getKey()).put("count", words.get(i).getValue()));
            return out;
        });
        server.on("GET", "search/history", true, call -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                List<String> h = f.history.getOrDefault(call.user.id, List.of());
                for (int i = 0; i < h.size() && i < call.qi("limit", 10); i++) out.put(new JSONObject().put("keyword", h.get(i)));
            }
            return out;
        });
        server.on("DELETE", "search/history", true, call -> {
            synchronized (store) {
                f.history.remove(call.user.id);
            }
            return new JSONObject().put("ok", true);
        });
        server.on("GET", "users/mention-suggest", true, call -> {
            String kw = call.q("keyword", "").toLowerCase();
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (Store.User u : store.allUsers()) {
                    if (u.id == call.user.id || !u.nickname.toLowerCase().contains(kw)) continue;
                    boolean following = call.user.following.contains(u.id), follower = u.following.contains(call.user.id);
                    list.add(new JSONObject().put("id", u.id).put("nickname", u.nickname).put("avatar", u.avatar).put("mention_text", "@" + u.nickname)
                            .put("is_following", following).put("is_follower", follower).put("is_mutual", following && follower)
                            .put("follower_count", ProfileApi.followers(store, u.id)));
                }
            }
            // 粉丝 first, then those one follows, then the rest.
            list.sort(java.util.Comparator.comparingInt(o -> (o.optBoolean("is_follower") ? 0 : 2) + (o.optBoolean("is_following") ? 0 : 1)));
            JSONArray out = new JSONArray();
            for (int i = 0; i < list.size() && i < call.qi("limit", 10); i++) out.put(list.get(i));
            return out;
        });

        // ---- drafts ----
        server.on("GET", "drafts", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject d : f.drafts.getOrDefault(call.user.id, List.of())) {
                    JSONObject out = new JSONObject(d.toString()).put("status", "draft");
                    JSONObject poll = d.optJSONObject("poll");
                    if (poll != null && poll.optJSONArray("options") != null) {
                        JSONArray options = new JSONArray();
                        for (int i = 0; i < poll.getJSONArray("options").length(); i++)
                            options.put(new JSONObject().put("id", i + 1).put("text", poll.getJSONArray("options").optString(i)));
                        out.put("poll", new JSONObject(poll.toString()).put("options", options));
                    }
                    list.add(out);
                }
            }
            list.sort(Collections.reverseOrder((a, b) -> a.optString("updated_at").compareTo(b.optString("updated_at"))));
            return ApiServer.page(call, list, 20);
        });
        server.on("POST", "drafts", true, call -> {
            JSONObject d = new JSONObject(call.body.toString());
            synchronized (store) {
                d.put("id", store.newId()).put("user_id", call.user.id).put("created_at", now()).put("updated_at", now());
                f.drafts.computeIfAbsent(call.user.id, x -> new ArrayList<>()).add(d);
            }
            return new JSONObject().put("id", d.getLong("id"));
        });
        server.on("PUT", "drafts/{}", true, call -> {
            synchronized (store) {
                JSONObject d = f.draftOrFail(call.user, call.arg(0));
                for (java.util.Iterator<String> it = call.body.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!k.equals("id") && !k.equals("user_id")) d.put(k, call.body.get(k));
                }
                d.put("updated_at", now());
                return new JSONObject().put("id", d.getLong("id"));
            }
        });
        server.on("DELETE", "drafts/{}", true, call -> {
            synchronized (store) {
                f.drafts.get(call.user.id).remove(f.draftOrFail(call.user, call.arg(0)));
            }
            return new JSONObject().put("ok", true);
        });
        server.on("POST", "drafts/{}/publish", true, call -> {
            synchronized (store) {
                JSONObject d = f.draftOrFail(call.user, call.arg(0));
                JSONObject b = new JSONObject(d.toString());
                for (java.util.Iterator<String> it = call.body.keys(); it.hasNext(); ) {
                    String k = it.next();
                    b.put(k, call.body.get(k));
                }
                JSONObject p = f.create(call.user, b, true);
                f.drafts.get(call.user.id).remove(d);
                return new JSONObject().put("id", p.getLong("id")).put("status", p.getString("status"));
            }
        });
    }

    JSONArray reactionList(String k, Store.User user) throws Exception {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Set<Long>> e : reactions.getOrDefault(k, Map.of()).entrySet()) {
            if (e.getValue().isEmpty()) continue;
            out.put(new JSONObject().put("emoji", e.getKey()).put("count", e.getValue().size()).put("mine", user != null && e.getValue().contains(user.id)));
        }
        return out;
    }

    JSONObject tagOrFail(long id) {
        for (JSONObject t : tags) {
            if (t.optLong("id") == id) return t;
        }
        throw new ApiServer.Fail(404, "话题不存在");
    }

    JSONObject draftOrFail(Store.User user, long id) {
        for (JSONObject d : drafts.getOrDefault(user.id, List.of())) {
            if (d.optLong("id") == id) return d;
        }
        throw new ApiServer.Fail(404, "草稿不存在");
    }
}
