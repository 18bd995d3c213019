// Stand-in API server for the tests and the start command (not part of the app): users/me and uploads.
package stubs;

import java.util.Iterator;
import java.util.Set;

import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * users/me (GET, PUT, DELETE), users/me/privacy (GET, PUT), users/me/recommendation, and uploads
 * (POST uploads, multipart with a "file" part; the file is served back at the url in the answer).
 */
final class UsersApi {
    private UsersApi() {
    }

    static final String[] VISIBILITY = {"public", "followers", "private"};
    static final String[] DM = {"all", "followers", "none"};
    static final String[] POST_VISIBILITY = {"public", "friends", "private"};
    static final String[] PRIVACY_KEYS = {"privacy_phone", "privacy_email", "privacy_qq", "privacy_birthday",
            "privacy_gender", "privacy_following", "privacy_followers", "privacy_online"};

    static void register(ApiServer server) {
        Store store = server.store;

        server.on("GET", "users/me", true, call -> userJson(store, call.user));

        server.on("PUT", "users/me", true, call -> {
            Store.User u = call.user;
            JSONObject b = call.body;
            String nickname = b.optString("nickname", u.nickname).trim();
            if (nickname.isEmpty() || nickname.length() > 20) throw new ApiServer.Fail(400, "昵称应为 1 到 20 个字");
            String gender = b.optString("gender", u.gender);
            if (!Set.of("unknown", "male", "female").contains(gender)) throw new ApiServer.Fail(400, "性别取值不对");
            String dm = b.optString("dm_permission", u.dmPermission);
            if (!Set.of(DM).contains(dm)) throw new ApiServer.Fail(400, "私信权限取值不对");
            synchronized (store) {
                u.nickname = nickname;
                u.bio = b.optString("bio", u.bio);
                u.gender = gender;
                u.dmPermission = dm;
                u.avatar = b.optString("avatar", u.avatar);
                u.birthday = b.optString("birthday", u.birthday);
            }
            return userJson(store, u);
        });

        server.on("DELETE", "users/me", true, call -> {
            Store.User u = call.user;
            boolean proven = call.body.has("password")
                    ? !u.passwordHash.isEmpty() && u.passwordHash.equals(Store.hash(call.body.optString("password"), u.id))
                    : store.useCode(call.body.optString("phone", u.phone), "reset", call.body.optString("code", ""))
                    && call.body.optString("phone", u.phone).equals(u.phone);
            if (!proven) throw new ApiServer.Fail(400, call.body.has("password") ? "密码不对" : "验证码错误或已过期");
            store.remove(u);
            return new JSONObject().put("receipt_id", store.newId()).put("status", "deleted");
        });

        server.on("GET", "users/me/privacy", true, call -> privacy(call.user));

        server.on("PUT", "users/me/privacy", true, call -> {
            JSONObject settings = privacy(call.user).getJSONObject("settings");
            for (Iterator<String> it = call.body.keys(); it.hasNext(); ) {
                String key = it.next();
                // PrivacyActivity saves its personalised-recommendation switch here too.
                if (!settings.has(key) && !key.equals("personalized")) throw new ApiServer.Fail(400, "未知的设置项 " + key);
                Object value = call.body.get(key);
                boolean ok = key.equals("privacy_searchable") || key.equals("personalized") ? value instanceof Boolean
                        : Set.of(key.equals("dm_permission") ? DM : key.equals("default_post_visibility")
                        ? POST_VISIBILITY : VISIBILITY).contains(String.valueOf(value));
                if (!ok) throw new ApiServer.Fail(400, "设置项 " + key + " 的取值不对");
            }
            synchronized (store) {
                for (Iterator<String> it = call.body.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (key.equals("dm_permission")) call.user.dmPermission = call.body.getString(key);
                    else if (key.equals("personalized")) call.user.personalized = call.body.getBoolean(key);
                    else call.user.privacy.put(key, call.body.get(key));
                }
            }
            return privacy(call.user);
        });

        server.on("GET", "users/me/recommendation", true, call -> recommendation(call.user));

        server.on("PUT", "users/me/recommendation", true, call -> {
            call.user.personalized = call.body.optBoolean("personalized", call.user.personalized);
            return recommendation(call.user);
        });

        server.on("POST", "uploads", true, call -> {
            String type = call.request.getHeader("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) throw new ApiServer.Fail(400, "请用 multipart 上传");
            MultipartReader reader = new MultipartReader(new Buffer().write(call.raw), type.substring(at + 9));
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = part.headers().get("Content-Disposition");
                if (disposition == null || !disposition.contains("name=\"file\"")) continue;
                int f = disposition.indexOf("filename=\"");
                String name = f < 0 ? "file" : disposition.substring(f + 10, disposition.indexOf('"', f + 10));
                String partType = part.headers().get("Content-Type");
                byte[] bytes = part.body().readByteArray();
                if (bytes.length == 0) throw new ApiServer.Fail(400, "文件是空的");
                String path = server.keep(name, partType == null ? "application/octet-stream" : partType, bytes);
                return new JSONObject().put("url", server.urlOf(path)).put("path", path).put("size", bytes.length);
            }
            throw new ApiServer.Fail(400, "没有 file 这一项");
        });

        server.on("GET", "files/{}/{}", false, call -> {
            Store.Upload upload;
            synchronized (store) {
                upload = store.uploads.get(call.path);
            }
            if (upload == null) throw new ApiServer.Fail(404, "文件不存在");
            return new MockResponse().setHeader("Content-Type", upload.type).setBody(new Buffer().write(upload.bytes));
        });
    }

    /** The signed-in user's own profile: User, UserProfile and the counts ProfileFragment reads. */
    static JSONObject userJson(Store store, Store.User u) throws Exception {
        int posts = 0;
        synchronized (store) {
            for (JSONObject p : store.posts) {
                if (p.optLong("user_id") == u.id) posts++;
            }
        }
        return new JSONObject().put("id", u.id).put("username", "u" + u.id).put("nickname", u.nickname)
                .put("avatar", u.avatar).put("bio", u.bio).put("gender", u.gender).put("birthday", u.birthday)
                .put("email", u.email).put("phone", u.phone).put("qq", "").put("role", u.role)
                .put("is_admin", "admin".equals(u.role)).put("dm_permission", u.dmPermission)
                .put("vip_level", u.vipLevel).put("vip_expires_at", u.vipExpiresAt).put("points", u.points)
                .put("repair_cards", u.repairCards).put("post_count", posts).put("invite_code", u.inviteCode)
                .put("follower_count", ProfileApi.followers(store, u.id)).put("following_count", u.following.size())
                .put("mutual_count", ProfileApi.mutual(store, u))
                .put("counts", new JSONObject().put("mutual_count", ProfileApi.mutual(store, u)).put("post_count", posts))
                .put("created_at", u.createdAt);
    }

    static JSONObject privacy(Store.User u) throws Exception {
        JSONObject settings = new JSONObject();
        for (String key : PRIVACY_KEYS) settings.put(key, u.privacy.optString(key, "public"));
        settings.put("dm_permission", u.dmPermission)
                .put("privacy_searchable", u.privacy.optBoolean("privacy_searchable", true))
                .put("default_post_visibility", u.privacy.optString("default_post_visibility", "public"));
        JSONObject options = new JSONObject().put("visibility", new JSONArray(VISIBILITY))
                .put("dm_permission", new JSONArray(DM)).put("default_post_visibility", new JSONArray(POST_VISIBILITY));
        return new JSONObject().put("settings", settings).put("options", options);
    }

    static JSONObject recommendation(Store.User u) throws Exception {
        return new JSONObject().put("personalized", u.personalized).put("site_enabled", true)
                .put("user_disabled", !u.personalized);
    }
}
