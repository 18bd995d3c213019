/*
 * Parses a user summary from JSON: identity, contact fields, VIP level, social counters, points
 * and follow state. `displayName` picks the visible name and `avatarLetter` derives a
 * one-character avatar from it.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class User {
    public long id;
    public String username = "";
    public String nickname = "";
    public String avatar = "";
    public String bio = "";
    public String gender = "";
    public String email = "";
    public String phone = "";
    public int vipLevel;
    public String vipExpiresAt = "";
    public int followerCount;
    public int followingCount;
    public int mutualCount;
    public int postCount;
    public int points;
    public int repairCards;
    public boolean followed;

    public static User from(JSONObject o) {
        User user = new User();
        if (o == null) return user;
        user.id = o.optLong("id", 0L);
        user.username = JsonUtils.getString("username", o);
        user.nickname = JsonUtils.getString("nickname", o);
        user.avatar = JsonUtils.getString("avatar", o);
        user.bio = JsonUtils.getString("bio", o);
        user.gender = JsonUtils.getString("gender", o);
        user.email = JsonUtils.getString("email", o);
        user.phone = JsonUtils.getString("phone", o);
        user.vipLevel = o.optInt("vip_level", 0);
        user.vipExpiresAt = JsonUtils.getString("vip_expires_at", o);
        user.followerCount = o.optInt("follower_count", 0);
        user.followingCount = o.optInt("following_count", 0);
        user.mutualCount = o.optInt("mutual_count", 0);
        user.postCount = o.optInt("post_count", 0);
        user.points = o.optInt("points", 0);
        user.repairCards = o.optInt("repair_cards", 0);
        // Followed is true when either "is_followed" or "followed" reports true, checked in that
        // order.
        user.followed = JsonUtils.getBoolean("is_followed", o) || JsonUtils.getBoolean("followed", o);
        return user;
    }

    public String displayName() {
        // The name falls back from nickname to username to "用户" plus the id; for example both
        // empty with id 42 gives "用户42". Both fields must be non-null here because isEmpty is
        // called on them.
        if (!nickname.isEmpty()) return nickname;
        if (!username.isEmpty()) return username;
        return "用户" + id;
    }

    public String avatarLetter() {
        String name = displayName();
        // The result is the first UTF-16 char of the display name, upper-cased with the default
        // locale, so Latin letters become capitals and Chinese characters are unchanged.
        return name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
    }
}
