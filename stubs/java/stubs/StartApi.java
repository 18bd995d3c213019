// Stand-in API server for the tests and the start command (not part of the app): the calls of the start.
package stubs;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What MainActivity and its tabs ask for on the start: the feeds and posts lists, announcements,
 * banners, boards (all, mine, follow, pending moderation), the unread counts, DM conversations,
 * notifications, the check-in status and the realtime config and socket. Each answer is computed from the Store's lists (which the
 * calls of later issues fill); the server starts with none.
 */
final class StartApi {
    private StartApi() {
    }

    static final Set<String> SIGNED_IN_FEEDS = Set.of("following", "tags", "boards");
    static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject p) -> p.optString("created_at"))
            .thenComparingLong(p -> p.optLong("id")).reversed();
    static final Comparator<JSONObject> HOTTEST = Comparator.comparingInt(
            (JSONObject p) -> p.optInt("like_count") + 2 * p.optInt("comment_count") + p.optInt("view_count") / 10).reversed();

    static void register(ApiServer server) {
        Store store = server.store;

        server.on("GET", "feed/{}", false, call -> {
            String tab = call.args.get(0);
            if (SIGNED_IN_FEEDS.contains(tab) && call.user == null) throw new ApiServer.Fail(401, "登录已过期，请重新登录");
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject p : store.posts) {
                    if (!FeedApi.inFeed(server, p, call.user)) continue;
                    if (tab.equals("boards") && !call.user.followedBoards.contains(p.optLong("board_id"))) continue;
                    if (tab.equals("tags") && !FeedApi.followsTagOf(server, p, call.user)) continue;
                    if (tab.equals("following") && !call.user.following.contains(p.optLong("user_id"))) continue;
                    list.add(FeedApi.viewPost(server, p, call.user));
                }
            }
            list.sort(tab.equals("new") ? NEWEST : tab.equals("hot") || tab.equals("recommend") ? HOTTEST.thenComparing(NEWEST) : NEWEST);
            return ApiServer.page(call, list, 20);
        });

        server.on("GET", "posts", false, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject p : store.posts) {
                    if (FeedApi.inFeed(server, p, call.user)) list.add(FeedApi.viewPost(server, p, call.user));
                }
            }
            list.removeIf(p -> call.query.containsKey("board_id") && p.optLong("board_id") != call.qi("board_id", 0));
            list.sort("hot".equals(call.q("sort", "new")) ? HOTTEST : NEWEST);
            return ApiServer.page(call, list, 20);
        });

        server.on("GET", "announcements", false, call -> {
            List<JSONObject> list;
            synchronized (store) {
                list = new ArrayList<>(store.announcements);
            }
            list.sort(NEWEST);
            return ApiServer.page(call, list, 5);
        });

        server.on("GET", "banners", false, call -> {
            JSONArray out = new JSONArray();
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject b : store.banners) {
                    if (b.optBoolean("enabled", true) && b.optString("position", "home").equals(call.q("position", "home"))) list.add(b);
                }
            }
            list.sort(Comparator.comparingInt(b -> b.optInt("sort")));
            for (JSONObject b : list) out.put(b);
            return out;
        });

        server.on("GET", "boards", false, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject b : store.boards) list.add(board(store, b, call.user));
            }
            return ApiServer.page(call, list, 100);
        });

        server.on("GET", "boards/mine", true, call -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                for (JSONObject b : store.boards) {
                    JSONObject item = board(store, b, call.user);
                    if (item.getBoolean("followed") || item.getBoolean("is_moderator")) out.put(item);
                }
            }
            return out;
        });

        server.on("GET", "boards/{}/moderation/posts", true, call -> {
            long id = call.arg(0);
            JSONObject b = findBoard(store, id);
            if (!board(store, b, call.user).getBoolean("is_moderator")) throw new ApiServer.Fail(403, "你不是这个板块的版主");
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject p : store.posts) {
                    String status = call.q("status", "pending");
                    if (p.optLong("board_id") == id && (status.equals("all") || p.optString("status", "normal").equals(status))) {
                        Store.User author = store.byId(p.optLong("user_id"));
                        list.add(new JSONObject(p.toString()).put("author_name", p.optString("author_name", author == null ? "" : author.nickname)));
                    }
                }
            }
            list.sort(NEWEST);
            return ApiServer.page(call, list, 20);
        });

        ApiServer.Handler follow = call -> {
            JSONObject b = findBoard(store, call.arg(0));
            synchronized (store) {
                if (call.method.equals("POST")) call.user.followedBoards.add(call.arg(0));
                else call.user.followedBoards.remove(call.arg(0));
                JSONObject item = board(store, b, call.user);
                return new JSONObject().put("followed", item.get("followed")).put("is_followed", item.get("followed"))
                        .put("follower_count", item.get("follower_count"));
            }
        };
        server.on("POST", "boards/{}/follow", true, follow);
        server.on("DELETE", "boards/{}/follow", true, follow);

        // The realtime link: its config names the socket, which the hub serves (WebSocket upgrade).
        server.on("GET", "realtime/config", false, call ->
                server.realtime.config("wss://localhost:" + server.web.getPort() + ApiServer.PREFIX + "realtime/ws"));
        server.on("GET", "realtime/status", true, call -> server.realtime.status(call.user.id));
        server.on("GET", "realtime/ws", false, call -> new MockResponse().withWebSocketUpgrade(server.realtime));

        // The unread counts, DM conversations and notifications: MessagesApi.

        server.on("GET", "checkin/status", true, call -> {
            Store.User u = call.user;
            LocalDate today = LocalDate.now();
            int days = 0;
            synchronized (store) {
                for (LocalDate d = today; u.checkins.contains(d.toString()); d = d.minusDays(1)) days++;
                if (days == 0) {
                    for (LocalDate d = today.minusDays(1); u.checkins.contains(d.toString()); d = d.minusDays(1)) days++;
                }
                JSONArray monthDays = new JSONArray();
                for (String d : u.checkins) {
                    if (d.startsWith(today.toString().substring(0, 7))) monthDays.put(d);
                }
                boolean checked = u.checkins.contains(today.toString());
                return new JSONObject().put("checked", checked).put("checked_today", checked).put("today_checked", checked)
                        .put("continuous_days", days).put("points", u.points).put("repair_cards", u.repairCards)
                        .put("month", today.toString().substring(0, 7)).put("month_days", monthDays)
                        .put("config", new JSONObject().put("base_reward", 5));
            }
        });
    }

    static JSONObject findBoard(Store store, long id) {
        synchronized (store) {
            for (JSONObject b : store.boards) {
                if (b.optLong("id") == id) return b;
            }
        }
        throw new ApiServer.Fail(404, "板块不存在");
    }

    /** A board as user sees it: followed, follower_count and is_moderator computed from the Store. */
    static JSONObject board(Store store, JSONObject b, Store.User user) throws Exception {
        synchronized (store) {
            return boardView(store, b, user);
        }
    }

    private static JSONObject boardView(Store store, JSONObject b, Store.User user) throws Exception {
        long id = b.optLong("id");
        int followers = 0;
        for (Store.User u : store.allUsers()) {
            if (u.followedBoards.contains(id)) followers++;
        }
        JSONArray mods = b.optJSONArray("moderator_ids");
        boolean moderator = false;
        for (int i = 0; mods != null && user != null && i < mods.length(); i++) moderator |= mods.optLong(i) == user.id;
        boolean followed = user != null && user.followedBoards.contains(id);
        int posts = 0, children = 0;
        for (JSONObject p : store.posts) {
            if (p.optLong("board_id") == id && "normal".equals(p.optString("status", "normal"))) posts++;
        }
        for (JSONObject c : store.boards) {
            if (c.optLong("parent_id") == id) children++;
        }
        return new JSONObject(b.toString()).put("follower_count", followers).put("followed", followed)
                .put("is_followed", followed).put("is_moderator", moderator).put("can_moderate", moderator)
                .put("post_count", posts).put("child_count", children).put("moderator_count", mods == null ? 0 : mods.length());
    }

    static List<JSONObject> notices(Store store, Store.User user) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (store) {
            for (JSONObject n : store.notifications) {
                if (n.optLong("user_id") == user.id) list.add(n);
            }
        }
        list.sort(NEWEST);
        return list;
    }
}
