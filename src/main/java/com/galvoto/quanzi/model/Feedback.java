/*
 * Parses a user feedback record from JSON and turns its type and status codes into display text.
 * from copies every field, keeps the bug and pending defaults when type or status come back empty,
 * and appends image URLs to the final images list. typeText prefers the server label over the
 * built-in table, while statusText maps known status codes and shows unknown ones as received.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class Feedback {
    public static final String TYPE_BUG = "bug";
    public static final String TYPE_FEATURE = "feature";
    public static final String TYPE_COMPLAINT = "complaint";
    public static final String TYPE_OTHER = "other";

    public long id;
    public long userId;
    /**
     * Stays bug when from reads an empty type; typeText also gives the bug label "功能异常" for any
     * unrecognized code through its shared default case.
     */
    public String type = TYPE_BUG;
    public String typeLabel = "";
    public String content = "";
    public String contact = "";
    /**
     * Final, so from fills it with addAll instead of assigning a new list.
     */
    public final List<String> images = new ArrayList<>();
    public String status = "pending";
    public String reply = "";
    public String repliedAt = "";
    public String readAt = "";
    public String createdAt = "";
    public String updatedAt = "";

    public static Feedback from(JSONObject obj) {
        Feedback item = new Feedback();
        if (obj == null) return item;
        item.id = obj.optLong("id", 0);
        item.userId = obj.optLong("user_id", 0);
        String type = JsonUtils.getString("type", obj);
        if (!type.isEmpty()) item.type = type;
        item.typeLabel = JsonUtils.getString("type_label", obj);
        item.content = JsonUtils.getString("content", obj);
        item.contact = JsonUtils.getString("contact", obj);
        item.images.addAll(JsonUtils.getStringList("images", obj));
        String status = JsonUtils.getString("status", obj);
        if (!status.isEmpty()) item.status = status;
        item.reply = JsonUtils.getString("reply", obj);
        item.repliedAt = JsonUtils.getString("replied_at", obj);
        item.readAt = JsonUtils.getString("read_at", obj);
        item.createdAt = JsonUtils.getString("created_at", obj);
        item.updatedAt = JsonUtils.getString("updated_at", obj);
        return item;
    }

    public String firstImage() {
        return images.isEmpty() ? "" : images.get(0);
    }

    public boolean hasImages() {
        return !images.isEmpty();
    }

    public boolean hasReply() {
        // A whitespace-only reply counts as no reply; hasReadAt applies the same rule to readAt.
        return reply != null && !reply.trim().isEmpty();
    }

    public boolean hasReadAt() {
        return readAt != null && !readAt.trim().isEmpty();
    }

    public String typeText() {
        // A non-empty type_label from the server wins, and the switch runs only when it is
        // missing.
        if (typeLabel != null && !typeLabel.isEmpty()) return typeLabel;
        switch (type) {
            case TYPE_FEATURE: return "功能建议";
            case TYPE_COMPLAINT: return "投诉举报";
            case TYPE_OTHER: return "其他问题";
            case TYPE_BUG:
            default: return "功能异常";
        }
    }

    public String statusText() {
        // An empty status reads as pending; resolved and done share one label, and an unlisted
        // code such as "escalated" is returned unchanged.
        if (status == null || status.isEmpty()) return "待处理";
        switch (status) {
            case "replied": return "已回复";
            case "processing": return "处理中";
            case "resolved":
            case "done": return "已处理";
            case "rejected": return "已驳回";
            case "closed": return "已关闭";
            case "pending": return "待处理";
            default: return status;
        }
    }
}
