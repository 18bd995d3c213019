// Stand-in API server for the tests and the start command (not part of the app): confessions, tree hole, memories, loudspeaker and favours.
package stubs;

import java.util.ArrayList;
import java.util.Collections;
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
 * The calls of confessions, tree hole, memories, loudspeaker and favours, computed from what the app posts (state in memory).
 * Each item is kept as the JSON the app sent plus the server's fields (id, user_id, status, counts, created_at); answers
 * are copies with the author as the caller may see it. Newest first is highest id first. Likes, favourites, shares and
 * comments of confessions/loudspeakers/memories go to the shared likes/favorites/shares/comments calls (feed area).
 */
public final class CommunityApi {
    private static final Map<ApiServer, CommunityApi> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    static final String[] FAVOR_TYPES = {"pickup", "borrow", "carry"};
    static final String[] FAVOR_LABELS = {"顺路代取", "借用工具", "求带东西"};

    private final ApiServer server;
    final List<String> categories = new ArrayList<>(List.of("表白", "暗恋", "感谢", "道歉"));
    final Map<Long, JSONObject> confessions = new LinkedHashMap<>();
    final Map<Long, JSONObject> treeholes = new LinkedHashMap<>();
    final Map<Long, List<JSONObject>> treeholeComments = new LinkedHashMap<>();
    final Map<Long, JSONObject> memories = new LinkedHashMap<>();
    final Map<Long, Set<Long>> memoryLikes = new LinkedHashMap<>();
    final JSONObject declaration = new JSONObject();
    final Map<Long, JSONObject> loudspeakers = new LinkedHashMap<>();
    final Map<Long, JSONObject> favors = new LinkedHashMap<>();
    final Map<Long, JSONObject> favorReplies = new LinkedHashMap<>();
    /** When true, new confessions wait for review (status "pending") instead of showing at once. */
    public volatile boolean reviewConfessions;

    private CommunityApi(ApiServer server) {
        this.server = server;
    }

    /** The community state of a server (for tests: seeding and reading what the app posted). */
    public static CommunityApi of(ApiServer server) {
        return ALL.get(server);
    }

    static void register(ApiServer server) {
        CommunityApi c = new CommunityApi(server);
        ALL.put(server, c);
        FeedApi.target(server, "confession", id -> c.item("confessions", id));
        FeedApi.target(server, "treehole", id -> c.item("treehole", id));
        FeedApi.target(server, "memory", id -> c.item("memories", id));
        FeedApi.target(server, "loudspeaker", id -> c.item("loudspeaker", id));
        try {
            c.declaration.put("title", "原创与授权声明").put("version", "v1")
                    .put("text", "上传的照片须为本人拍摄或已获授权，平台仅在本站展示，你可以随时下架。");
        } catch (Exception ignored) {
        }
        c.confessionRoutes();
        c.treeholeRoutes();
        c.memoryRoutes();
        c.loudspeakerRoutes();
        c.favorRoutes();
    }

    // ---- shared pieces ----

    /** The user with this phone, registered if new (for tests and runs that seed items). */
    public static Store.User person(ApiServer server, String phone) {
        Store.User u = server.store.byAccount(phone);
        return u != null ? u : server.store.register(phone);
    }

    private JSONObject userJson(long id) throws Exception {
        Store.User u = server.store.byId(id);
        return new JSONObject().put("id", id).put("nickname", u == null ? "" : u.nickname).put("avatar", u == null ? "" : u.avatar);
    }

    private JSONObject newItem(Store.User user) throws Exception {
        return new JSONObject().put("id", server.store.newId()).put("user_id", user.id)
                .put("created_at", java.time.Instant.now().toString()).put("like_count", 0).put("comment_count", 0);
    }

    private JSONObject find(Map<Long, JSONObject> map, ApiServer.Call call, String missing) {
        synchronized (this) {
            JSONObject item = map.get(call.arg(0));
            if (item == null) throw new ApiServer.Fail(404, missing);
            return item;
        }
    }

    private static void own(JSONObject item, ApiServer.Call call, String message) {
        if (item.optLong("user_id") != call.user.id) throw new ApiServer.Fail(403, message);
    }

    /** Items of map that pass keep, newest first. */
    private List<JSONObject> select(Map<Long, JSONObject> map, Predicate<JSONObject> keep) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (this) {
            for (JSONObject item : map.values()) {
                if (keep.test(item)) list.add(item);
            }
        }
        list.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        return list;
    }

    private static JSONArray array(List<JSONObject> list) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) out.put(o);
        return out;
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            if (!a.optString(i, "").isEmpty()) out.add(a.optString(i));
        }
        return out;
    }

    private static String text(JSONObject body, String key) {
        return body.optString(key, "").trim();
    }

    // ---- confessions ----

    /** A confession as viewer sees it: an anonymous one names no author except to the author. */
    JSONObject confession(JSONObject c, Store.User viewer) throws Exception {
        JSONObject out = new JSONObject(c.toString());
        boolean mine = viewer != null && viewer.id == c.optLong("user_id");
        if (c.optBoolean("is_anonymous")) {
            out.put("author_name", "匿名").put("author_avatar", "");
            if (!mine) out.put("user_id", 0);
        } else {
            JSONObject u = userJson(c.optLong("user_id"));
            out.put("author_name", u.getString("nickname")).put("author_avatar", u.getString("avatar"));
        }
        return out.put("is_author", mine).put("liked", FeedApi.liked(server, "confession", c.optLong("id"), viewer))
                .put("favorited", FeedApi.favorited(server, "confession", c.optLong("id"), viewer));
    }

    private void confessionRoutes() {
        server.on("GET", "confessions/categories", false, call -> new JSONArray(categories));

        server.on("GET", "confessions", false, call -> {
            long userId = call.qi("user_id", 0);
            String category = call.q("category", ""), anon = call.q("anon", ""), keyword = call.q("keyword", "");
            List<JSONObject> list = select(confessions, c -> "normal".equals(c.optString("status"))
                    && (userId == 0 || c.optLong("user_id") == userId && !c.optBoolean("is_anonymous"))
                    && (category.isEmpty() || category.equals(c.optString("category")))
                    && (anon.isEmpty() || c.optBoolean("is_anonymous") == anon.equals("1"))
                    && (keyword.isEmpty() || (c.optString("title") + c.optString("content") + c.optString("target_name")).contains(keyword)));
            if ("hot".equals(call.q("order", "latest"))) list.sort(StartApi.HOTTEST);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : list) out.add(confession(c, call.user));
            return ApiServer.page(call, out, 20);
        });

        // The author's own, whatever their status (MineListActivity's 我的表白).
        server.on("GET", "confessions/mine", true, call -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : select(confessions, c -> c.optLong("user_id") == call.user.id)) out.add(confession(c, call.user));
            return ApiServer.page(call, out, 20);
        });

        server.on("GET", "confessions/{}", false, call -> {
            JSONObject c = find(confessions, call, "表白不存在或已删除");
            boolean mine = call.user != null && call.user.id == c.optLong("user_id");
            if (!mine && !"normal".equals(c.optString("status"))) throw new ApiServer.Fail(404, "表白不存在或已删除");
            synchronized (this) {
                c.put("view_count", c.optInt("view_count") + 1);
            }
            return confession(c, call.user);
        });

        ApiServer.Handler save = call -> {
            String content = text(call.body, "content");
            if (content.isEmpty()) throw new ApiServer.Fail(400, "内容不能为空");
            String category = text(call.body, "category");
            if (!category.isEmpty() && !categories.contains(category)) throw new ApiServer.Fail(400, "没有这个分类");
            JSONObject c;
            if (call.method.equals("PUT")) {
                c = find(confessions, call, "表白不存在或已删除");
                own(c, call, "只能编辑自己的表白");
            } else {
                c = newItem(call.user).put("view_count", 0).put("status", reviewConfessions ? "pending" : "normal");
            }
            synchronized (this) {
                c.put("content", content).put("title", text(call.body, "title")).put("target_name", text(call.body, "target_name"))
                        .put("category", category).put("is_anonymous", call.body.optBoolean("is_anonymous"))
                        .put("allow_comment", call.body.optBoolean("allow_comment", true));
                confessions.put(c.getLong("id"), c);
            }
            return new JSONObject().put("id", c.getLong("id")).put("status", c.getString("status"));
        };
        server.on("POST", "confessions", true, save);
        server.on("PUT", "confessions/{}", true, save);

        server.on("DELETE", "confessions/{}", true, call -> {
            JSONObject c = find(confessions, call, "表白不存在或已删除");
            own(c, call, "只能删除自己的表白");
            synchronized (this) {
                confessions.remove(c.getLong("id"));
            }
            return null;
        });
    }

    /** Adds a published confession by author (for tests and runs). */
    public static JSONObject addConfession(ApiServer server, Store.User author, String content, boolean anonymous, boolean allowComment) throws Exception {
        CommunityApi c = of(server);
        JSONObject item = c.newItem(author).put("content", content).put("is_anonymous", anonymous).put("allow_comment", allowComment)
                .put("status", "normal").put("view_count", 0).put("title", "").put("target_name", "").put("category", "");
        synchronized (c) {
            c.confessions.put(item.getLong("id"), item);
        }
        return item;
    }

    // ---- tree hole (anonymous: no author in any answer) ----

    JSONObject treehole(JSONObject t) throws Exception {
        JSONObject out = new JSONObject(t.toString());
        out.remove("user_id");
        synchronized (this) {
            out.put("comment_count", treeholeComments.getOrDefault(t.getLong("id"), List.of()).size());
        }
        return out;
    }

    private void treeholeRoutes() {
        server.on("GET", "treehole", false, call -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : select(treeholes, t -> "normal".equals(t.optString("status")))) out.add(treehole(t));
            return ApiServer.page(call, out, 20);
        });

        server.on("GET", "treehole/mine", true, call -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : select(treeholes, t -> t.optLong("user_id") == call.user.id)) out.put(treehole(t));
            return out;
        });

        server.on("GET", "treehole/{}", false, call -> {
            JSONObject t = find(treeholes, call, "这条树洞不存在或已被删除");
            boolean mine = call.user != null && call.user.id == t.optLong("user_id");
            if (!mine && !"normal".equals(t.optString("status"))) throw new ApiServer.Fail(404, "这条树洞不存在或已被删除");
            return treehole(t).put("is_author", mine);
        });

        server.on("GET", "treehole/{}/comments", false, call -> {
            JSONObject t = find(treeholes, call, "这条树洞不存在或已被删除");
            synchronized (this) {
                return new JSONArray(treeholeComments.getOrDefault(t.getLong("id"), List.of()).toString());
            }
        });

        server.on("POST", "treehole/{}/comments", true, call -> {
            JSONObject t = find(treeholes, call, "这条树洞不存在或已被删除");
            String content = text(call.body, "content");
            if (content.isEmpty()) throw new ApiServer.Fail(400, "评论内容不能为空");
            JSONObject comment = new JSONObject().put("id", server.store.newId()).put("content", content)
                    .put("created_at", java.time.Instant.now().toString());
            synchronized (this) {
                treeholeComments.computeIfAbsent(t.getLong("id"), k -> new ArrayList<>()).add(comment);
            }
            return comment;
        });

        ApiServer.Handler save = call -> {
            String content = text(call.body, "content");
            if (content.isEmpty()) throw new ApiServer.Fail(400, "写点什么再发布吧");
            if (content.length() > 2000) throw new ApiServer.Fail(400, "最多 2000 字");
            JSONObject t;
            if (call.method.equals("PUT")) {
                t = find(treeholes, call, "这条树洞不存在或已被删除");
                own(t, call, "只能编辑自己的树洞");
            } else {
                t = newItem(call.user).put("status", "normal");
            }
            synchronized (this) {
                t.put("content", content).put("images", new JSONArray(strings(call.body.optJSONArray("images"))));
                treeholes.put(t.getLong("id"), t);
            }
            return treehole(t);
        };
        server.on("POST", "treehole", true, save);
        server.on("PUT", "treehole/{}", true, save);

        server.on("DELETE", "treehole/{}", true, call -> {
            JSONObject t = find(treeholes, call, "这条树洞不存在或已被删除");
            own(t, call, "只能删除自己的树洞");
            synchronized (this) {
                treeholes.remove(t.getLong("id"));
                treeholeComments.remove(t.getLong("id"));
            }
            return null;
        });
    }

    /** Adds a tree hole by author (for tests and runs). */
    public static JSONObject addTreehole(ApiServer server, Store.User author, String content) throws Exception {
        CommunityApi c = of(server);
        JSONObject item = c.newItem(author).put("content", content).put("status", "normal").put("images", new JSONArray());
        synchronized (c) {
            c.treeholes.put(item.getLong("id"), item);
        }
        return item;
    }

    // ---- memories (old photos; "memory" or "snapshot"; the owner takes them offline and back) ----

    JSONObject memory(JSONObject m, Store.User viewer) throws Exception {
        JSONObject out = new JSONObject(m.toString());
        synchronized (this) {
            Set<Long> likes = memoryLikes.getOrDefault(m.getLong("id"), Set.of());
            out.put("like_count", likes.size()).put("liked", viewer != null && likes.contains(viewer.id));
        }
        return out.put("user", userJson(m.optLong("user_id"))).put("is_author", viewer != null && viewer.id == m.optLong("user_id"));
    }

    private JSONObject visibleMemory(ApiServer.Call call) {
        JSONObject m = find(memories, call, "这张照片不存在或已删除");
        boolean mine = call.user != null && call.user.id == m.optLong("user_id");
        if (!mine && !"normal".equals(m.optString("status"))) throw new ApiServer.Fail(404, "这张照片不存在或已删除");
        return m;
    }

    private void memoryRoutes() {
        server.on("GET", "memories", false, call -> {
            String kind = call.q("kind", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : select(memories, m -> "normal".equals(m.optString("status"))
                    && (kind.isEmpty() || kind.equals(m.optString("kind"))))) out.add(memory(m, call.user));
            return ApiServer.page(call, out, 20);
        });

        server.on("GET", "memories/mine", true, call -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : select(memories, m -> m.optLong("user_id") == call.user.id)) out.add(memory(m, call.user));
            return ApiServer.page(call, out, 20);
        });

        server.on("GET", "memories/declaration", false, call -> declaration);

        server.on("GET", "memories/{}", false, call -> memory(visibleMemory(call), call.user));

        ApiServer.Handler onOff = call -> {
            JSONObject m = find(memories, call, "这张照片不存在或已删除");
            own(m, call, "只能操作自己的照片");
            boolean online = call.path.endsWith("/online");
            if (online && "hidden".equals(m.optString("status"))) throw new ApiServer.Fail(403, "平台已隐藏，不能重新上架");
            synchronized (this) {
                m.put("status", online ? "normal" : "offline");
            }
            return memory(m, call.user);
        };
        server.on("POST", "memories/{}/online", true, onOff);
        server.on("POST", "memories/{}/offline", true, onOff);

        ApiServer.Handler like = call -> {
            JSONObject m = visibleMemory(call);
            synchronized (this) {
                Set<Long> likes = memoryLikes.computeIfAbsent(m.getLong("id"), k -> new HashSet<>());
                if (call.method.equals("POST")) likes.add(call.user.id);
                else likes.remove(call.user.id);
                return new JSONObject().put("liked", likes.contains(call.user.id)).put("like_count", likes.size());
            }
        };
        server.on("POST", "memories/{}/like", true, like);
        server.on("DELETE", "memories/{}/like", true, like);

        ApiServer.Handler save = call -> {
            JSONObject b = call.body;
            List<String> images = strings(b.optJSONArray("images"));
            if (images.isEmpty()) throw new ApiServer.Fail(400, "至少选一张照片");
            if (text(b, "title").isEmpty() && text(b, "content").isEmpty()) throw new ApiServer.Fail(400, "写个标题或说两句，别让人猜");
            JSONObject m;
            if (call.method.equals("PUT")) {
                m = find(memories, call, "这张照片不存在或已删除");
                own(m, call, "只能编辑自己的照片");
            } else {
                if (!b.optBoolean("copyright_declared")) throw new ApiServer.Fail(400, "请先勾选原创与授权声明");
                String kind = b.optString("kind", "memory");
                if (!kind.equals("memory") && !kind.equals("snapshot")) throw new ApiServer.Fail(400, "没有这个分类");
                m = newItem(call.user).put("kind", kind).put("status", "normal").put("favorite_count", 0).put("share_count", 0)
                        .put("declaration_version", b.optString("declaration_version", ""));
            }
            synchronized (this) {
                m.put("title", text(b, "title")).put("content", text(b, "content")).put("images", new JSONArray(images));
                memories.put(m.getLong("id"), m);
            }
            return memory(m, call.user);
        };
        server.on("POST", "memories", true, save);
        server.on("PUT", "memories/{}", true, save);

        server.on("DELETE", "memories/{}", true, call -> {
            JSONObject m = find(memories, call, "这张照片不存在或已删除");
            own(m, call, "只能删除自己的照片");
            synchronized (this) {
                memories.remove(m.getLong("id"));
                memoryLikes.remove(m.getLong("id"));
            }
            return null;
        });
    }

    /** Adds an online memory by author with one image URL (for tests and runs). */
    public static JSONObject addMemory(ApiServer server, Store.User author, String kind, String title, String image) throws Exception {
        CommunityApi c = of(server);
        JSONObject item = c.newItem(author).put("kind", kind).put("title", title).put("content", "").put("status", "normal")
                .put("images", new JSONArray().put(image)).put("favorite_count", 0).put("share_count", 0);
        synchronized (c) {
            c.memories.put(item.getLong("id"), item);
        }
        return item;
    }

    // ---- loudspeaker (voice posts) ----

    JSONObject loudspeaker(JSONObject l, Store.User viewer) throws Exception {
        return new JSONObject(l.toString()).put("user", userJson(l.optLong("user_id")))
                .put("is_author", viewer != null && viewer.id == l.optLong("user_id"))
                .put("liked", FeedApi.liked(server, "loudspeaker", l.optLong("id"), viewer))
                .put("favorited", FeedApi.favorited(server, "loudspeaker", l.optLong("id"), viewer));
    }

    private void loudspeakerRoutes() {
        server.on("GET", "loudspeaker", false, call -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : select(loudspeakers, l -> "normal".equals(l.optString("status")))) out.add(loudspeaker(l, call.user));
            return ApiServer.page(call, out, 20);
        });

        server.on("GET", "loudspeaker/mine", true, call -> {
            JSONArray out = new JSONArray();
            for (JSONObject l : select(loudspeakers, l -> l.optLong("user_id") == call.user.id)) out.put(loudspeaker(l, call.user));
            return out;
        });

        server.on("GET", "loudspeaker/{}", false, call -> {
            JSONObject l = find(loudspeakers, call, "这条大喇叭不存在或已删除");
            boolean mine = call.user != null && call.user.id == l.optLong("user_id");
            if (!mine && !"normal".equals(l.optString("status"))) throw new ApiServer.Fail(404, "这条大喇叭不存在或已删除");
            return loudspeaker(l, call.user);
        });

        server.on("POST", "loudspeaker", true, call -> {
            String url = text(call.body, "audio_url");
            int duration = call.body.optInt("duration_ms");
            if (url.isEmpty()) throw new ApiServer.Fail(400, "先按住按钮录一段");
            if (duration < 1000) throw new ApiServer.Fail(400, "太短了，按住多说一会儿");
            String transcript = text(call.body, "transcript");
            JSONObject l = newItem(call.user).put("audio_url", url).put("duration_ms", duration).put("transcript", transcript)
                    .put("transcript_status", transcript.isEmpty() ? "none" : "client").put("status", "normal")
                    .put("favorite_count", 0).put("share_count", 0);
            synchronized (this) {
                loudspeakers.put(l.getLong("id"), l);
            }
            return loudspeaker(l, call.user);
        });

        server.on("PUT", "loudspeaker/{}/transcript", true, call -> {
            JSONObject l = find(loudspeakers, call, "这条大喇叭不存在或已删除");
            own(l, call, "只能修改自己的大喇叭");
            String transcript = text(call.body, "transcript");
            synchronized (this) {
                l.put("transcript", transcript).put("transcript_status", transcript.isEmpty() ? "none" : "client");
            }
            return loudspeaker(l, call.user);
        });

        // The stand-in has no speech recogniser: it says so, as a recogniser that is down would.
        server.on("POST", "loudspeaker/{}/transcribe", true, call -> {
            own(find(loudspeakers, call, "这条大喇叭不存在或已删除"), call, "只能修改自己的大喇叭");
            throw new ApiServer.Fail(503, "识别服务暂不可用，可以手动修改文字");
        });

        server.on("DELETE", "loudspeaker/{}", true, call -> {
            JSONObject l = find(loudspeakers, call, "这条大喇叭不存在或已删除");
            own(l, call, "只能删除自己的大喇叭");
            synchronized (this) {
                loudspeakers.remove(l.getLong("id"));
            }
            return null;
        });
    }

    /** Adds a loudspeaker post by author whose audio is audioPath (from {@link ApiServer#keep}), for tests and runs. */
    public static JSONObject addLoudspeaker(ApiServer server, Store.User author, String audioPath, int durationMs, String transcript) throws Exception {
        CommunityApi c = of(server);
        JSONObject item = c.newItem(author).put("audio_url", server.urlOf(audioPath)).put("duration_ms", durationMs)
                .put("transcript", transcript).put("transcript_status", transcript.isEmpty() ? "none" : "client")
                .put("status", "normal").put("favorite_count", 0).put("share_count", 0);
        synchronized (c) {
            c.loudspeakers.put(item.getLong("id"), item);
        }
        return item;
    }

    // ---- favours (顺手帮: requests for help and the neighbours' replies) ----

    JSONObject favor(JSONObject f) throws Exception {
        int replies = 0;
        synchronized (this) {
            for (JSONObject r : favorReplies.values()) {
                if (r.optLong("post_id") == f.getLong("id")) replies++;
            }
        }
        int type = List.of(FAVOR_TYPES).indexOf(f.optString("type"));
        return new JSONObject(f.toString()).put("reply_count", replies).put("type_label", FAVOR_LABELS[Math.max(0, type)])
                .put("user", userJson(f.optLong("user_id")));
    }

    JSONObject reply(JSONObject r) throws Exception {
        return new JSONObject(r.toString()).put("user", userJson(r.optLong("user_id")));
    }

    private void favorRoutes() {
        server.on("GET", "favors/posts", false, call -> {
            String type = call.q("type", ""), keyword = call.q("keyword", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : select(favors, f -> (type.isEmpty() || type.equals(f.optString("type")))
                    && (keyword.isEmpty() || (f.optString("title") + f.optString("content") + f.optString("location")).contains(keyword)))) {
                out.add(favor(f));
            }
            return ApiServer.page(call, out, 20);
        });

        server.on("GET", "favors/posts/{}", false, call -> favor(find(favors, call, "这条求助不存在或已删除")));

        server.on("GET", "favors/posts/{}/replies", false, call -> {
            long id = find(favors, call, "这条求助不存在或已删除").getLong("id");
            List<JSONObject> list = select(favorReplies, r -> r.optLong("post_id") == id);
            Collections.reverse(list);
            JSONArray out = new JSONArray();
            for (JSONObject r : list) out.put(reply(r));
            return out;
        });

        server.on("POST", "favors/posts/{}/replies", true, call -> {
            JSONObject f = find(favors, call, "这条求助不存在或已删除");
            if ("done".equals(f.optString("status"))) throw new ApiServer.Fail(400, "这条求助已解决，不用再回复了");
            String content = text(call.body, "content");
            if (content.isEmpty()) throw new ApiServer.Fail(400, "说一句你想怎么帮");
            JSONObject r = new JSONObject().put("id", server.store.newId()).put("post_id", f.getLong("id"))
                    .put("user_id", call.user.id).put("content", content).put("created_at", java.time.Instant.now().toString());
            synchronized (this) {
                favorReplies.put(r.getLong("id"), r);
            }
            return reply(r);
        });

        server.on("PUT", "favors/posts/{}/status", true, call -> {
            JSONObject f = find(favors, call, "这条求助不存在或已删除");
            own(f, call, "只能修改自己的求助");
            String status = call.body.optString("status");
            if (!status.equals("open") && !status.equals("done")) throw new ApiServer.Fail(400, "状态取值不对");
            synchronized (this) {
                f.put("status", status);
            }
            return favor(f);
        });

        server.on("DELETE", "favors/posts/{}", true, call -> {
            JSONObject f = find(favors, call, "这条求助不存在或已删除");
            own(f, call, "只能删除自己的求助");
            synchronized (this) {
                favors.remove(f.getLong("id"));
                favorReplies.values().removeIf(r -> r.optLong("post_id") == f.optLong("id"));
            }
            return null;
        });

        server.on("DELETE", "favors/replies/{}", true, call -> {
            JSONObject r = find(favorReplies, call, "这条回复不存在或已删除");
            JSONObject f;
            synchronized (this) {
                f = favors.get(r.optLong("post_id"));
            }
            if (r.optLong("user_id") != call.user.id && (f == null || f.optLong("user_id") != call.user.id)) {
                throw new ApiServer.Fail(403, "只能删除自己的回复");
            }
            synchronized (this) {
                favorReplies.remove(r.getLong("id"));
            }
            return null;
        });

        server.on("GET", "favors/mine", true, call -> {
            JSONArray out = new JSONArray();
            for (JSONObject f : select(favors, f -> f.optLong("user_id") == call.user.id)) out.put(favor(f));
            return out;
        });

        server.on("GET", "favors/replies/mine", true, call -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : select(favorReplies, r -> r.optLong("user_id") == call.user.id)) {
                JSONObject f;
                synchronized (this) {
                    f = favors.get(r.optLong("post_id"));
                }
                out.put(reply(r).put("post", f == null ? JSONObject.NULL : favor(f)));
            }
            return out;
        });

        server.on("POST", "favors/posts", true, call -> {
            JSONObject b = call.body;
            if (text(b, "title").isEmpty()) throw new ApiServer.Fail(400, "请填写标题");
            if (text(b, "content").isEmpty()) throw new ApiServer.Fail(400, "请填写具体说明");
            String type = b.optString("type", "pickup");
            if (!List.of(FAVOR_TYPES).contains(type)) throw new ApiServer.Fail(400, "没有这个类型");
            List<String> images = strings(b.optJSONArray("images"));
            if (images.size() > 9) throw new ApiServer.Fail(400, "最多 9 张图片");
            JSONObject f = newItem(call.user).put("type", type).put("title", text(b, "title")).put("content", text(b, "content"))
                    .put("location", text(b, "location")).put("expect_at", text(b, "expect_at")).put("images", new JSONArray(images))
                    .put("status", "open");
            f.remove("like_count");
            f.remove("comment_count");
            synchronized (this) {
                favors.put(f.getLong("id"), f);
            }
            return favor(f);
        });
    }

    /** Adds an open favour request by author (for tests and runs). */
    public static JSONObject addFavor(ApiServer server, Store.User author, String type, String title, String content) throws Exception {
        CommunityApi c = of(server);
        JSONObject item = c.newItem(author).put("type", type).put("title", title).put("content", content).put("location", "")
                .put("expect_at", "").put("images", new JSONArray()).put("status", "open");
        synchronized (c) {
            c.favors.put(item.getLong("id"), item);
        }
        return item;
    }

    /** The stored item of id in the named area (confessions, treehole, memories, loudspeaker, favors), or null. */
    public synchronized JSONObject item(String area, long id) {
        return area(area).get(id);
    }

    /** The favour replies kept, newest first. */
    public synchronized List<JSONObject> latestReplies() {
        return select(favorReplies, x -> true);
    }

    /** The newest stored item of the named area, or null. */
    public synchronized JSONObject latest(String area) {
        List<JSONObject> list = select(area(area), x -> true);
        return list.isEmpty() ? null : list.get(0);
    }

    private Map<Long, JSONObject> area(String area) {
        switch (area) {
            case "confessions": return confessions;
            case "treehole": return treeholes;
            case "memories": return memories;
            case "loudspeaker": return loudspeakers;
            default: return favors;
        }
    }
}
