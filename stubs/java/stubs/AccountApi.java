// Stand-in API server for the tests and the start command (not part of the app): account security, settings, block list and the app update.
package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of account security (users/me/bind, unbind, export), the block list (users/me/blocks,
 * DELETE users/{id}/block), shares, youth mode (youth/status, enable, disable), the update check
 * (app/version, from the release {@link #publish} put up; none at first) and health, computed from
 * what the app posts (state in memory, one per server).
 */
public final class AccountApi {
    static final int DAILY_MINUTES = 40;
    private static final Map<ApiServer, AccountApi> STATES = new WeakHashMap<>();

    /** Youth mode of one user: on or off, the guardian PIN (hashed), the seconds used today. */
    static final class Youth {
        boolean active;
        String pinHash = "";
        int usedSeconds;
    }

    final Map<Long, Youth> youth = new HashMap<>();
    /** Who shared each target ("post/12"), one entry per share. */
    final Map<String, List<Long>> shares = new HashMap<>();
    /** The published release: version_name, version_code, download_url, file_size, changelog. */
    JSONObject release;

    private AccountApi() {
    }

    static synchronized AccountApi of(ApiServer server) {
        return STATES.computeIfAbsent(server, s -> new AccountApi());
    }

    /** Puts up a release whose package (bytes) the server keeps and serves at its download_url. */
    public static JSONObject publish(ApiServer server, String versionName, int versionCode, byte[] apk, String changelog) {
        String path = server.keep("app-update.apk", "application/vnd.android.package-archive", apk);
        try {
            JSONObject release = new JSONObject().put("version_name", versionName).put("version_code", versionCode)
                    .put("download_url", server.urlOf(path)).put("file_size", apk.length).put("changelog", changelog)
                    .put("published_at", java.time.Instant.now().toString()).put("force_update", false);
            synchronized (server.store) {
                of(server).release = release;
            }
            return release;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A registered user with a phone and a password, as one who signed up and set it. */
    public static Store.User addUser(ApiServer server, String phone, String password) {
        Store.User user = server.store.register(phone);
        AuthApi.setPassword(user, password);
        return user;
    }

    /** The user an account (phone or email) signs in, or null. */
    public static Store.User user(ApiServer server, String account) {
        return server.store.byAccount(account);
    }

    /** How many times a target ("post", 12) was shared. */
    public static int shareCount(ApiServer server, String type, long id) {
        synchronized (server.store) {
            List<Long> by = of(server).shares.get(type + "/" + id);
            return by == null ? 0 : by.size();
        }
    }

    /** Whether a user has youth mode on (for tests). */
    public static boolean youthActive(ApiServer server, Store.User user) {
        synchronized (server.store) {
            Youth y = of(server).youth.get(user.id);
            return y != null && y.active;
        }
    }

    static void register(ApiServer server) {
        Store store = server.store;
        AccountApi state = of(server);

        server.on("GET", "health", false, call -> new JSONObject().put("status", "ok"));

        server.on("GET", "app/version", false, call -> {
            int code = call.qi("version_code", 0);
            JSONObject release;
            synchronized (store) {
                release = state.release;
            }
            JSONObject out = new JSONObject().put("platform", call.q("platform", "android"))
                    .put("channel", call.q("channel", "default")).put("current_version_code", code);
            if (release == null) return out.put("has_update", false).put("force", false);
            boolean newer = release.getInt("version_code") > code;
            return out.put("has_update", newer).put("force", false)
                    .put("latest_version_code", release.getInt("version_code"))
                    .put("latest_version_name", release.getString("version_name")).put("latest", release);
        });

        // ---- account security ----

        server.on("PUT", "users/me/bind", true, call -> {
            String channel = call.body.optString("channel", "");
            String account = call.body.optString("account", "").trim();
            if (!channel.equals("phone") && !channel.equals("email")) throw new ApiServer.Fail(400, "绑定方式不对");
            Store.User owner = store.byAccount(account);
            if (owner != null && owner != call.user) throw new ApiServer.Fail(409, "这个账号已被其他用户绑定");
            if (!store.useCode(account, "bind", call.body.optString("code", ""))) {
                throw new ApiServer.Fail(400, "验证码错误或已过期");
            }
            synchronized (store) {
                if (channel.equals("phone")) call.user.phone = account;
                else call.user.email = account;
            }
            return UsersApi.userJson(store, call.user);
        });

        server.on("PUT", "users/me/unbind", true, call -> {
            String channel = call.body.optString("channel", "");
            Store.User u = call.user;
            synchronized (store) {
                if (!channel.equals("phone") && !channel.equals("email")) throw new ApiServer.Fail(400, "解绑方式不对");
                String other = channel.equals("phone") ? u.email : u.phone;
                if (other.isEmpty()) throw new ApiServer.Fail(400, "这是唯一的登录方式，不能解绑");
                if (channel.equals("phone")) u.phone = "";
                else u.email = "";
            }
            return UsersApi.userJson(store, u);
        });

        server.on("GET", "users/me/export", true, call -> {
            JSONArray posts = new JSONArray();
            synchronized (store) {
                for (JSONObject p : store.posts) {
                    if (p.optLong("user_id") == call.user.id) posts.put(p);
                }
            }
            return new JSONObject().put("exported_at", java.time.Instant.now().toString())
                    .put("profile", UsersApi.userJson(store, call.user))
                    .put("privacy", UsersApi.privacy(call.user).getJSONObject("settings")).put("posts", posts);
        });

        // ---- shares (ShareChosenReceiver records a share once a target app is chosen) ----

        server.on("POST", "shares", true, call -> {
            String type = call.body.optString("target_type", "");
            long id = call.body.optLong("target_id", 0);
            if (type.isEmpty() || id <= 0) throw new ApiServer.Fail(400, "分享对象不对");
            int count;
            synchronized (store) {
                List<Long> by = state.shares.computeIfAbsent(type + "/" + id, k -> new ArrayList<>());
                by.add(call.user.id);
                count = by.size();
                if (type.equals("post")) {
                    for (JSONObject p : store.posts) {
                        if (p.optLong("id") == id) p.put("share_count", count);
                    }
                }
            }
            return new JSONObject().put("target_type", type).put("target_id", id).put("share_count", count);
        });

        // ---- block list ----

        server.on("GET", "users/me/blocks", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (Long id : call.user.blocked) {
                    Store.User b = store.byId(id);
                    if (b != null) list.add(new JSONObject().put("id", b.id).put("nickname", b.nickname).put("avatar", b.avatar));
                }
            }
            return ApiServer.page(call, list, 20);
        });

        server.on("DELETE", "users/{}/block", true, call -> {
            long id = call.arg(0);
            synchronized (store) {
                if (!call.user.blocked.remove(id)) throw new ApiServer.Fail(404, "没有拉黑这个用户");
            }
            return new JSONObject().put("blocked", false).put("user_id", id);
        });

        // ---- youth mode ----

        server.on("GET", "youth/status", true, call -> youthJson(store, state, call.user));

        server.on("POST", "youth/enable", true, call -> {
            String pin = call.body.optString("pin", "");
            if (!pin.matches("\\d{4}")) throw new ApiServer.Fail(400, "监护人密码应为 4 位数字");
            synchronized (store) {
                Youth y = state.youth.computeIfAbsent(call.user.id, k -> new Youth());
                if (call.body.has("old_pin")) {
                    if (!y.active || !y.pinHash.equals(Store.hash(call.body.optString("old_pin"), call.user.id))) {
                        throw new ApiServer.Fail(400, "监护人密码不对");
                    }
                } else if (y.active) {
                    throw new ApiServer.Fail(409, "青少年模式已经开启");
                }
                y.active = true;
                y.pinHash = Store.hash(pin, call.user.id);
            }
            return youthJson(store, state, call.user);
        });

        server.on("POST", "youth/disable", true, call -> {
            synchronized (store) {
                Youth y = state.youth.get(call.user.id);
                if (y == null || !y.active) throw new ApiServer.Fail(400, "青少年模式没有开启");
                if (!y.pinHash.equals(Store.hash(call.body.optString("pin", ""), call.user.id))) {
                    throw new ApiServer.Fail(400, "监护人密码不对");
                }
                y.active = false;
            }
            return youthJson(store, state, call.user);
        });
    }

    /** MinorModeStatus.fromJson's fields; restrict names what the mode forbids (dm and orders). */
    static JSONObject youthJson(Store store, AccountApi state, Store.User u) throws Exception {
        Youth y;
        synchronized (store) {
            y = state.youth.get(u.id);
        }
        boolean active = y != null && y.active;
        int used = y == null ? 0 : y.usedSeconds;
        int left = Math.max(0, DAILY_MINUTES - used / 60);
        return new JSONObject().put("available", true).put("active", active).put("forced", false)
                .put("self_enabled", active).put("pin_set", y != null && !y.pinHash.isEmpty())
                .put("used_seconds", used).put("daily_minutes", active ? DAILY_MINUTES : 0)
                .put("minutes_left", active ? left : 0).put("locked", active && left == 0)
                .put("lock_reason", active && left == 0 ? "time" : "").put("blocked_board_ids", new JSONArray())
                .put("restrict", new JSONObject().put("publish", false).put("comment", false).put("dm", active)
                        .put("like", false).put("order", active));
    }
}
