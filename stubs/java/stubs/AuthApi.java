// Stand-in API server for the tests and the start command (not part of the app): auth/* calls.
package stubs;

import org.json.JSONObject;

/**
 * auth/code, auth/login_code, auth/login, auth/refresh, auth/me, auth/password/reset and
 * users/me/password, as LoginActivity, HttpClient.refreshToken, ResetPasswordActivity and
 * SetPasswordActivity send them. Codes are random, printed to the console, and readable through
 * ApiServer.codeFor. A phone that signs in by code for the first time is registered.
 */
final class AuthApi {
    private AuthApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;

        server.on("POST", "auth/code", false, call -> {
            String channel = call.body.optString("channel", "phone");
            String account = call.body.optString("account", "").trim();
            String scene = call.body.optString("scene", "login");
            if ("phone".equals(channel) ? !account.matches("^1\\d{10}$") : !account.contains("@")) {
                throw new ApiServer.Fail(400, "phone".equals(channel) ? "手机号格式不对" : "邮箱格式不对");
            }
            Store.User owner = store.byAccount(account);
            if ("reset".equals(scene) && owner == null) throw new ApiServer.Fail(404, "这个账号还没有注册");
            if ("bind".equals(scene)) {
                if (call.user == null) throw new ApiServer.Fail(401, "登录已过期，请重新登录");
                if (owner != null) throw new ApiServer.Fail(409, "这个账号已被其他用户绑定");
            }
            String code = store.sendCode(account, scene);
            System.out.println("[stand-in server] code " + code + " for " + account + " (" + scene + ")");
            return new JSONObject().put("sent", true).put("expires_in", Store.CODE_LIFETIME_MS / 1000)
                    .put("resend_after", Store.CODE_RESEND_MS / 1000);
        });

        server.on("POST", "auth/login_code", false, call -> {
            String account = call.body.optString("account", "").trim();
            String invite = call.body.optString("invite_code", "").trim();
            Store.User user = store.byAccount(account);
            Store.User inviter = null;
            if (user == null && !invite.isEmpty()) {
                inviter = store.byInviteCode(invite);
                if (inviter == null) throw new ApiServer.Fail(400, "邀请码无效");
            }
            if (!store.useCode(account, "login", call.body.optString("code", ""))) {
                throw new ApiServer.Fail(400, "验证码错误或已过期");
            }
            boolean created = user == null;
            if (created) {
                user = store.register(account);
                if (inviter != null) user.invitedBy = inviter.id;
            }
            String setup = created && user.passwordHash.isEmpty() ? store.newSetupToken(user) : "";
            return auth(store, user, created, setup);
        });

        server.on("POST", "auth/login", false, call -> {
            Store.User user = store.byAccount(call.body.optString("account", "").trim());
            String password = call.body.optString("password", "");
            if (user == null || user.passwordHash.isEmpty() || !user.passwordHash.equals(Store.hash(password, user.id))) {
                throw new ApiServer.Fail(400, "账号或密码错误");
            }
            return auth(store, user, false, "");
        });

        server.on("POST", "auth/refresh", false, call -> {
            String[] pair = store.refresh(call.body.optString("refresh_token", ""));
            if (pair == null) throw new ApiServer.Fail(401, "登录已过期，请重新登录");
            return tokens(pair);
        });

        server.on("GET", "auth/me", true, call -> UsersApi.userJson(store, call.user));

        server.on("POST", "auth/password/reset", false, call -> {
            String account = call.body.optString("account", "").trim();
            Store.User user = store.byAccount(account);
            if (user == null) throw new ApiServer.Fail(404, "这个账号还没有注册");
            if (!store.useCode(account, "reset", call.body.optString("code", ""))) {
                throw new ApiServer.Fail(400, "验证码错误或已过期");
            }
            setPassword(user, call.body.optString("password", ""));
            return new JSONObject().put("ok", true);
        });

        server.on("PUT", "users/me/password", true, call -> {
            Store.User user = call.user;
            String code = call.body.optString("code", "");
            boolean proven = call.body.has("setup_token")
                    ? store.useSetupToken(call.body.optString("setup_token", ""), user)
                    : store.useCode(user.phone, "reset", code) || store.useCode(user.email, "reset", code);
            if (!proven) throw new ApiServer.Fail(400, call.body.has("setup_token") ? "设置密码的凭证已失效，请重新登录" : "验证码错误或已过期");
            setPassword(user, call.body.optString("new_password", ""));
            return new JSONObject().put("ok", true);
        });
    }

    static void setPassword(Store.User user, String password) {
        if (password.length() < 5 || password.length() > 64) throw new ApiServer.Fail(400, "密码应为 5 到 64 位");
        user.passwordHash = Store.hash(password, user.id);
    }

    static JSONObject tokens(String[] pair) throws Exception {
        return new JSONObject().put("access_token", pair[0]).put("refresh_token", pair[1])
                .put("token_type", "Bearer").put("expires_in", Store.ACCESS_LIFETIME_MS / 1000);
    }

    /** The Auth answer of a sign-in: tokens and the basic user (model/Auth.java). */
    static JSONObject auth(Store store, Store.User user, boolean created, String setupToken) throws Exception {
        return tokens(store.signIn(user)).put("user_id", user.id).put("nickname", user.nickname)
                .put("avatar", user.avatar).put("vip_level", user.vipLevel).put("auto_registered", created)
                .put("need_set_password", !setupToken.isEmpty()).put("setup_token", setupToken);
    }
}
