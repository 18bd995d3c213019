/*
 * Builds a full user profile from JSON, covering identity, contacts, role, counters and
 * relationship flags. Badge and medal extraction is delegated to UserBadge. Relationship state is
 * derived from the server flags, and the display helpers follow the same name fallback as User.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class UserProfile {
    public long id;
    public String username = "";
    public String nickname = "";
    public String avatar = "";
    public String bio = "";
    /**
     * The defaults "unknown" and "member" hold only for null input, because `from` assigns gender
     * and role unconditionally; dmPermission alone is put back to its default afterwards.
     */
    public String gender = "unknown";
    public String birthday = "";
    public String email = "";
    public String phone = "";
    public String qq = "";
    public String role = "member";
    /** V 勋章：null 表示没有。 */
    public UserBadge.V badge;
    /** 成就徽章列表：可为空集合。 */
    public final List<UserBadge.Medal> medals = new ArrayList<>();
    /** 私信权限，缺省为 all。 */
    public String dmPermission = "all";
    public int vipLevel;
    public String vipExpiresAt = "";
    public int followerCount;
    public int followingCount;
    public int postCount;
    public int productCount;
    public int confessionCount;
    public int shopCount;
    public int mutualCount;
    public int points;
    public int repairCards;
    public String createdAt = "";
    public boolean followed;
    public boolean follower;
    public boolean mutual;
    public boolean blocked;
    public boolean blockedMe;
    /** 是否管理员。 */
    public boolean admin;

    public static UserProfile from(JSONObject o) {
        UserProfile profile = new UserProfile();
        if (o == null) return profile;
        profile.id = o.optLong("id", 0L);
        profile.username = JsonUtils.getString("username", o);
        profile.nickname = JsonUtils.getString("nickname", o);
        profile.avatar = JsonUtils.getString("avatar", o);
        profile.bio = JsonUtils.getString("bio", o);
        profile.gender = JsonUtils.getString("gender", o);
        profile.birthday = JsonUtils.getString("birthday", o);
        profile.email = JsonUtils.getString("email", o);
        profile.phone = JsonUtils.getString("phone", o);
        profile.qq = JsonUtils.getString("qq", o);
        profile.role = JsonUtils.getString("role", o);
        // Admin comes only from "is_admin" and does not depend on the badge code or role.
        profile.admin = JsonUtils.getBoolean("is_admin", o);
        // The badge is null when v_badge is missing, JSON null, empty, "null", or an object with
        // neither code nor label.
        profile.badge = UserBadge.readV(o);
        profile.medals.addAll(UserBadge.readMedals(o));
        profile.dmPermission = JsonUtils.getString("dm_permission", o);
        // An empty value falls back to "all", so the field keeps a usable permission after
        // parsing.
        if (profile.dmPermission.isEmpty()) profile.dmPermission = "all";
        profile.vipLevel = o.optInt("vip_level", 0);
        profile.vipExpiresAt = JsonUtils.getString("vip_expires_at", o);
        profile.followerCount = o.optInt("follower_count", 0);
        profile.followingCount = o.optInt("following_count", 0);
        profile.postCount = o.optInt("post_count", 0);
        profile.productCount = o.optInt("product_count", 0);
        profile.confessionCount = o.optInt("confession_count", 0);
        profile.shopCount = o.optInt("shop_count", 0);
        profile.mutualCount = o.optInt("mutual_count", 0);
        profile.points = o.optInt("points", 0);
        profile.repairCards = o.optInt("repair_cards", 0);
        profile.createdAt = JsonUtils.getString("created_at", o);
        profile.followed = JsonUtils.getBoolean("is_followed", o);
        profile.follower = JsonUtils.getBoolean("is_follower", o);
        // Mutual is also derived locally, so is_mutual being false while is_followed and
        // is_follower are both true still gives true.
        profile.mutual = JsonUtils.getBoolean("is_mutual", o) || (profile.followed && profile.follower);
        profile.blocked = JsonUtils.getBoolean("is_blocked", o);
        profile.blockedMe = JsonUtils.getBoolean("blocked_me", o);
        return profile;
    }

    public String displayName() {
        if (!nickname.isEmpty()) return nickname;
        if (!username.isEmpty()) return username;
        return "用户" + id;
    }

    public String genderText() {
        // A switch on a null gender would throw. Any value other than "male" or "female",
        // including the default "unknown", shows as "保密".
        switch (gender) {
            case "male": return "男";
            case "female": return "女";
            default: return "保密";
        }
    }

    public String letter() {
        // This works the same as User.avatarLetter: the first char of the display name,
        // upper-cased with the default locale.
        String name = displayName();
        return name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
    }
}
