/*
 * Represents a post as seen in the moderation queue, parsed from JSON by from. It also offers
 * display helpers, excerpt, statusLabel and timeText, plus restorable and reviewable, which gate
 * actions on the status string. from fills imagesList from the "images" key and leaves the images
 * string field at its initializer.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

public class ModerationPost {
    public long id;
    public long userId;
    public String authorName = "";
    public String authorAvatar = "";
    public String content = "";
    public String format = "text";
    public String visibility = "public";
    public String status = "";
    public String images = "";
    public String createdAt = "";
    public String rejectReason = "";
    public List<String> imagesList = new ArrayList<>();
    public List<String> tags = new ArrayList<>();

    public static ModerationPost from(JSONObject o) {
        ModerationPost p = new ModerationPost();
        if (o == null) return p;
        p.id = o.optLong("id", 0);
        p.userId = o.optLong("user_id", 0);
        p.authorName = JsonUtils.getString("author_name", o);
        p.authorAvatar = JsonUtils.getString("author_avatar", o);
        p.content = JsonUtils.getString("content", o);
        p.format = JsonUtils.getString("format", o);
        p.visibility = JsonUtils.getString("visibility", o);
        p.status = JsonUtils.getString("status", o);
        // A missing or empty status is read as "pending", so such posts count as reviewable().
        if (p.status.isEmpty()) {
            p.status = "pending";
        }
        p.createdAt = JsonUtils.getString("created_at", o);
        p.rejectReason = JsonUtils.getString("reject_reason", o);
        p.imagesList = JsonUtils.getStringList("images", o);
        p.tags = JsonUtils.getStringList("tags", o);
        return p;
    }

    /**
     * Newlines become spaces before trimming, so the excerpt stays on one line. Text that is empty
     * after trimming gives the placeholder.
     */
    public String excerpt(int maxLen) {
        String t = content == null ? "" : content.replace('\n', ' ').trim();
        if (t.isEmpty()) {
            return "（无正文）";
        }
        // The limit never drops below 10: with maxLen 5, a 30-character text returns its first 10
        // characters plus "…", while a text of exactly 10 characters is returned whole.
        int min = Math.max(10, maxLen);
        if (t.length() <= min) {
            return t;
        }
        return t.substring(0, min) + "…";
    }

    /**
     * Only rejected or removed posts can be restored; "normal" and "pending" cannot.
     */
    public boolean restorable() {
        return "rejected".equals(status) || "removed".equals(status);
    }

    public boolean reviewable() {
        return "pending".equals(status);
    }

    /**
     * Unknown statuses are shown raw rather than mapped to a label.
     */
    public String statusLabel() {
        switch (status) {
            case "pending":
                return "待审核";
            case "normal":
                return "已通过";
            case "rejected":
                return "已驳回";
            case "removed":
                return "已删除";
            default:
                return status;
        }
    }

    public String timeText() {
        return DateFormatter.format(createdAt);
    }
}
