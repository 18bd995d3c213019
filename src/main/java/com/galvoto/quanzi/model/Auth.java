/*
 * Holds the token bundle from a login or register response. from() fills it from JSON and records
 * whether the body was null or had no keys, and ok() treats a non-empty access token as success.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 登录/注册返回的令牌包。
 *
 * <p>{@code empty} 标记服务端返回空 body（null 或 {@code {}}）的情况。
 */
public class Auth {
    public String accessToken = "";
    public String refreshToken = "";
    public String tokenType = "Bearer";
    public long expiresIn;
    public long userId;
    public String nickname = "";
    public String avatar = "";
    public int vipLevel;
    public boolean autoRegistered;
    public boolean needSetPassword;
    public String setupToken = "";
    public boolean empty;

    public boolean ok() {
        return !accessToken.isEmpty();
    }

    public boolean canSetupPassword() {
        // Password setup needs both the flag and a non-empty setup token.
        return needSetPassword && !setupToken.isEmpty();
    }

    public static Auth from(JSONObject o) {
        Auth a = new Auth();
        // This is set before the null check, so both a null body and {} mark empty; a {} body
        // still goes through the field reads below.
        a.empty = (o == null || o.length() == 0);
        if (o == null) return a;
        a.accessToken = JsonUtils.getString("access_token", o);
        a.refreshToken = JsonUtils.getString("refresh_token", o);
        a.tokenType = JsonUtils.getString("token_type", o);
        a.expiresIn = o.optLong("expires_in", 0);
        a.userId = o.optLong("user_id", 0);
        a.nickname = JsonUtils.getString("nickname", o);
        a.avatar = JsonUtils.getString("avatar", o);
        a.vipLevel = o.optInt("vip_level", 0);
        a.autoRegistered = JsonUtils.getBoolean("auto_registered", o);
        a.needSetPassword = JsonUtils.getBoolean("need_set_password", o);
        a.setupToken = JsonUtils.getString("setup_token", o);
        return a;
    }
}
