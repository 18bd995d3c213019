// Stand-in API server for the tests and the start command (not part of the app): boards, board posts and moderation.
package stubs;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of boards, board posts and moderation, computed from what the app posts (state in memory).
 * The boards list, mine, follow and the pending-moderation list are StartApi's; a board's posts are
 * the Store's posts with its board_id, public when their status is "normal".
 */
public final class BoardsApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private BoardsApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        // Moderator applications: {id, board_id, board_name, user_id, status, reason, experience, contact, created_at}.
        List<JSONObject> applications = new ArrayList<>();

        server.on("GET", "boards/{}", false, call -> {
            JSONObject b = StartApi.board(store, StartApi.findBoard(store, call.arg(0)), call.user);
            JSONArray mods = new JSONArray();
            JSONArray ids = b.optJSONArray("moderator_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                Store.User u = store.byId(ids.optLong(i));
                if (u != null) mods.put(publicUser(u));
            }
            return b.put("moderators", mods);
        });

        server.on("GET", "boards/{}/children", false, call -> {
            long id = StartApi.findBoard(store, call.arg(0)).optLong("id");
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject b : store.boards) {
                    if (b.optLong("parent_id") == id) list.add(StartApi.board(store, b, call.user));
                }
            }
            return ApiServer.page(call, list, 100);
        });

        server.on("GET", "boards/{}/posts", false, call -> {
            long id = StartApi.findBoard(store, call.arg(0)).optLong("id");
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject p : store.posts) {
                    if (p.optLong("board_id") == id && "normal".equals(p.optString("status", "normal"))) list.add(p);
                }
            }
            list.sort(StartApi.NEWEST.thenComparing(p -> -p.optLong("id")));
            return ApiServer.page(call, list, 20);
        });

        server.on("PUT", "boards/{}/moderation/posts/{}", true, call -> {
            long id = call.arg(0);
            if (!StartApi.board(store, StartApi.findBoard(store, id), call.user).getBoolean("is_moderator")) {
                throw new ApiServer.Fail(403, "你不是这个板块的版主");
            }
            String action = call.body.optString("action");
            String reason = call.body.optString("reason").trim();
            String status;
            switch (action) {
                case "approve":
                case "restore":
                    status = "normal";
                    break;
                case "reject":
                    status = "rejected";
                    break;
                case "remove":
                    status = "removed";
                    break;
                default:
                    throw new ApiServer.Fail(400, "不支持的操作");
            }
            if (status.startsWith("re") && reason.isEmpty()) throw new ApiServer.Fail(400, "请填写原因");
            synchronized (store) {
                for (JSONObject p : store.posts) {
                    if (p.optLong("id") == call.arg(1) && p.optLong("board_id") == id) {
                        p.put("status", status).put("reject_reason", status.equals("normal") ? "" : reason)
                                .put("moderated_by", call.user.id);
                        return new JSONObject(p.toString());
                    }
                }
            }
            throw new ApiServer.Fail(404, "帖子不存在");
        });

        server.on("POST", "boards/{}/moderator/apply", true, call -> {
            JSONObject b = StartApi.board(store, StartApi.findBoard(store, call.arg(0)), call.user);
            String reason = call.body.optString("reason").trim();
            if (reason.length() < 10) throw new ApiServer.Fail(400, "申请理由至少 10 个字");
            if (reason.length() > 500) throw new ApiServer.Fail(400, "申请理由不能超过 500 字");
            if (b.getBoolean("is_moderator")) throw new ApiServer.Fail(409, "你已经是这个板块的版主了");
            synchronized (applications) {
                for (JSONObject a : applications) {
                    if (a.optLong("user_id") == call.user.id && a.optLong("board_id") == b.optLong("id")
                            && "pending".equals(a.optString("status"))) {
                        throw new ApiServer.Fail(409, "你已经申请过这个板块了");
                    }
                }
                JSONObject a = new JSONObject().put("id", store.newId()).put("board_id", b.optLong("id"))
                        .put("board_name", b.optString("name")).put("user_id", call.user.id).put("status", "pending")
                        .put("reason", reason).put("experience", call.body.optString("experience"))
                        .put("contact", call.body.optString("contact")).put("created_at", now());
                applications.add(a);
                return a;
            }
        });

        server.on("GET", "users/me/moderator-applications", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (applications) {
                for (JSONObject a : applications) {
                    if (a.optLong("user_id") == call.user.id && a.optString("status").equals(call.q("status", a.optString("status")))) {
                        list.add(0, a);
                    }
                }
            }
            return ApiServer.page(call, list, 20);
        });
    }

    /** The time now as the posts' created_at: fixed width, so that it sorts as text. */
    static String now() {
        return TIME.format(Instant.now());
    }

    static JSONObject publicUser(Store.User u) throws Exception {
        return new JSONObject().put("id", u.id).put("username", "u" + u.id).put("nickname", u.nickname)
                .put("avatar", u.avatar).put("vip_level", u.vipLevel);
    }

    // ---- seeding for tests and the start command ----

    /** Adds a board (type general|confession|market|jobs; parentId 0 for a top-level one) and returns it. */
    public static JSONObject addBoard(ApiServer server, String name, long parentId, String description, String rules,
                                      boolean needAudit) throws Exception {
        JSONObject b = new JSONObject().put("id", server.store.newId()).put("parent_id", parentId).put("name", name)
                .put("slug", "b" + server.store.newId()).put("description", description).put("rules", rules)
                .put("type", "general").put("post_permission", "all").put("status", "normal")
                .put("need_audit", needAudit).put("allow_anonymous", false).put("moderator_ids", new JSONArray())
                .put("created_at", now());
        synchronized (server.store) {
            server.store.boards.add(b);
        }
        return b;
    }

    /** Makes user a moderator of the board. */
    public static void makeModerator(ApiServer server, long boardId, Store.User user) throws Exception {
        synchronized (server.store) {
            StartApi.findBoard(server.store, boardId).getJSONArray("moderator_ids").put(user.id);
        }
    }

    /** Removes a board (as an administrator closing it would). */
    public static void removeBoard(ApiServer server, long boardId) {
        synchronized (server.store) {
            server.store.boards.removeIf(b -> b.optLong("id") == boardId);
        }
    }

    /** Adds a post by user into a board with status normal|pending|rejected|removed and returns it. */
    public static JSONObject addPost(ApiServer server, long boardId, Store.User user, String content, String status)
            throws Exception {
        JSONObject p = new JSONObject().put("id", server.store.newId()).put("board_id", boardId)
                .put("user_id", user.id).put("author_name", user.nickname).put("author_avatar", user.avatar)
                .put("content", content).put("format", "text").put("visibility", "public").put("status", status)
                .put("images", new JSONArray()).put("tags", new JSONArray()).put("like_count", 0)
                .put("comment_count", 0).put("created_at", now());
        synchronized (server.store) {
            server.store.posts.add(p);
        }
        return p;
    }

    /** The stored post with that id (null if none). */
    public static JSONObject post(ApiServer server, long id) {
        synchronized (server.store) {
            for (JSONObject p : server.store.posts) {
                if (p.optLong("id") == id) return p;
            }
        }
        return null;
    }

    /** The user signed up with phone, registered now if new. */
    public static Store.User user(ApiServer server, String phone) {
        Store.User u = server.store.byAccount(phone);
        return u != null ? u : server.store.register(phone);
    }
}
