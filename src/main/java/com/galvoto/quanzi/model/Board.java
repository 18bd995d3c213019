/*
 * Represents a board with its counters, its moderators and the current user's relation to it,
 * parsed by from() or list(). canPost and cannotPostReason check the same conditions in the same
 * order: board status, then whether the type accepts posts, then the normalized post permission
 * against the user's VIP level. list() and parseModerators skip array entries that are not
 * objects, and moderators without a positive id are dropped.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 板块。
 *
 * <p>状态字段按服务端原值透出：
 * type ∈ general / confession / market / jobs。
 */
public class Board {
    public long id;
    public String name = "";
    public String slug = "";
    public String description = "";
    public String rules = "";
    public String icon = "";
    public String type = "general";
    public String postPermission = "all";
    public String status = "enabled";
    public String parentName = "";
    public long parentId;
    public int postCount;
    public int contentCount;
    public int followerCount;
    public int productCount;
    public int confessionCount;
    public int childCount;
    public String avatarLetter() {
        // Takes the first character of the name, or 圈 when the name is empty.
        return name.isEmpty() ? "圈" : name.substring(0, 1);
    }

    /** 板块标签样式 */
    public String badge() {
        // Any other type, including empty, is labeled as discussion.
        if ("confession".equals(type)) return "表白";
        if ("market".equals(type)) return "二手";
        if ("jobs".equals(type)) return "招聘";
        return "讨论";
    }
    /** 当前用户是否为该板块版主 */
    public boolean isModerator;
    /** 是否允许当前用户审核 */
    public boolean canModerate;
    public int moderatorCount;
    public boolean needAudit;
    public boolean allowAnonymous;
    /** 当前用户是否已关注 */
    public boolean followed;
    /** 板块管理员/版主列表 */
    public List<User> moderators = new ArrayList<>();

    /** 当前用户是否能在该板块审核 / 下架帖子 */
    public boolean canReview() {
        return isModerator || canModerate;
    }

    /** 仅通用板块（或未设类型）收帖子 */
    public boolean acceptsPosts() {
        // Only general or empty types accept posts; confession, market and jobs boards are refused
        // here.
        return type.isEmpty() || "general".equals(type);
    }

    /** 当前用户能否在此板块发帖（状态/权限/VIP） */
    public boolean canPost(int myVip) {
        // Status is checked first, so a closed board refuses even VIP users.
        if ("disabled".equals(status) || "banned".equals(status)) return false;
        if (!acceptsPosts()) return false;
        // The permission is trimmed and lower-cased before matching, so " VIP " counts as vip;
        // null becomes empty and, like any unknown value, allows posting.
        String p = postPermission == null ? "" : postPermission.trim().toLowerCase();
        switch (p) {
            case "banned":
            case "disabled":
            case "closed":
            case "moderator":
            case "staff":
            case "admin":
            case "owner":
            case "readonly":
            case "read_only":
            case "none":
                return false;
            case "vip":
            case "vip_only":
                return myVip > 0;
            default:
                return true;
        }
    }

    /** 不能发帖时的原因文案；可发帖时为空串 */
    public String cannotPostReason(int myVip) {
        // Returns the reason for the first check that fails, in canPost's order, so the text
        // agrees with canPost; a market board gives 闲置请走「二手」 whatever its permission.
        if ("disabled".equals(status) || "banned".equals(status)) return "板块已关闭";
        if (!acceptsPosts()) {
            switch (type) {
                case "jobs": return "招聘请走「招聘」";
                case "market": return "闲置请走「二手」";
                case "confession": return "表白请走「表白墙」";
                default: return "这个板块不收帖子";
            }
        }
        if (!canPost(myVip)) {
            String p = postPermission == null ? "" : postPermission.trim().toLowerCase();
            // Among permission refusals only vip and vip_only get the VIP text; every other
            // refusing value gets the generic one.
            return ("vip".equals(p) || "vip_only".equals(p))
                ? "仅 VIP 可发帖" : "暂无发帖权限";
        }
        return "";
    }

    public static Board from(JSONObject o) {
        Board b = new Board();
        if (o == null) return b;
        b.id = o.optLong("id", 0);
        b.parentId = o.optLong("parent_id", 0);
        b.name = JsonUtils.getString("name", o);
        b.slug = JsonUtils.getString("slug", o);
        b.description = JsonUtils.getString("description", o);
        b.rules = JsonUtils.getString("rules", o);
        b.icon = JsonUtils.getString("icon", o);
        b.type = JsonUtils.getString("type", o);
        b.postPermission = JsonUtils.getString("post_permission", o);
        b.status = JsonUtils.getString("status", o);
        b.parentName = JsonUtils.getString("parent_name", o);
        b.postCount = o.optInt("post_count", 0);
        b.contentCount = o.optInt("content_count", 0);
        // content_count fills postCount only when the post_count key is absent; an explicit
        // post_count of 0 is kept.
        if (!o.has("post_count") && b.contentCount > 0) {
            b.postCount = b.contentCount;
        }
        b.followerCount = o.optInt("follower_count", 0);
        b.productCount = o.optInt("product_count", 0);
        b.confessionCount = o.optInt("confession_count", 0);
        b.childCount = o.optInt("child_count", 0);
        b.moderatorCount = o.optInt("moderator_count", 0);
        b.moderators = parseModerators(o.optJSONArray("moderators"));
        // A missing or non-positive moderator_count falls back to the number of parsed moderators
        // with a positive id.
        if (b.moderatorCount <= 0) {
            b.moderatorCount = b.moderators.size();
        }
        b.followed = JsonUtils.getBoolean("followed", o);
        b.needAudit = JsonUtils.getBoolean("need_audit", o);
        b.allowAnonymous = JsonUtils.getBoolean("allow_anonymous", o);
        b.isModerator = JsonUtils.getBoolean("is_moderator", o);
        b.canModerate = JsonUtils.getBoolean("can_moderate", o);
        return b;
    }

    private static List<User> parseModerators(JSONArray arr) {
        List<User> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject mod = arr.optJSONObject(i);
            if (mod == null) continue;
            User mu = User.from(mod);
            // Entries whose parsed id is 0 or negative are dropped.
            if (mu.id > 0) out.add(mu);
        }
        return out;
    }

    public static List<Board> list(JSONArray arr) {
        List<Board> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            // Entries that are not objects are skipped, so the result can be shorter than the
            // array.
            if (o != null) out.add(from(o));
        }
        return out;
    }
}
