/*
 * A notification parsed from JSON. Its extra field holds a JSON string that is parsed again by
 * extraJson on every call to isReply, reviewReason, reviewAction, banUntil and commentId. category
 * maps the raw type onto a small set of groups. typeLabel, displayName and descText produce
 * display text, each falling back to the type label when sender name, content or title are empty.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

public class Notice {
    public long id;
    public String type = "";
    public String title = "";
    public String content = "";
    public long senderId;
    public String senderName = "";
    public String senderAvatar = "";
    public String targetType = "";
    public long targetId;
    public String link = "";
    public String extra = "";
    public String createdAt = "";
    public boolean read;

    /**
     * There is no caching, so each accessor pays for a fresh parse. A blank or malformed extra
     * yields null, which the accessors turn into "", 0 or false.
     */
    private JSONObject extraJson() {
        if (extra == null || extra.trim().isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(extra);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static Notice from(JSONObject o) {
        Notice n = new Notice();
        if (o == null) {
            return n;
        }
        n.id = o.optLong("id", 0);
        n.type = JsonUtils.getString("type", o);
        n.title = JsonUtils.getString("title", o);
        n.content = JsonUtils.getString("content", o);
        n.senderId = o.optLong("sender_id", 0);
        n.senderName = JsonUtils.getString("sender_name", o);
        n.senderAvatar = JsonUtils.getString("sender_avatar", o);
        n.targetType = JsonUtils.getString("target_type", o);
        n.targetId = o.optLong("target_id", 0);
        n.link = JsonUtils.getString("link", o);
        n.extra = JsonUtils.getString("extra", o);
        n.createdAt = JsonUtils.getString("created_at", o);
        // Either of the two read flags marks the notice read.
        n.read = JsonUtils.getBool("read", o) || JsonUtils.getBool("is_read", o);
        return n;
    }

    /**
     * Groups related types: like and favorite become "like", follow and mutual become "follow",
     * and vip, task, checkin and achievement become "reward". Types such as board, trade, mall and
     * cs have labels in typeLabel but fall into "other" here.
     */
    public String category() {
        String t = type;
        switch (t) {
            case "like":
            case "favorite":
                return "like";
            case "comment":
                return "comment";
            case "follow":
            case "mutual":
                return "follow";
            case "mention":
                return "mention";
            case "review":
                return "review";
            case "system":
            case "announce":
                return "system";
            case "vip":
            case "task":
            case "checkin":
            case "achievement":
                return "reward";
            default:
                return "other";
        }
    }

    public boolean isReply() {
        JSONObject e = extraJson();
        return e != null && JsonUtils.getBool("reply", e);
    }

    /**
     * A notice without a positive senderId counts as system whatever its type. An "announce"
     * notice that has a sender is not system.
     */
    public boolean isSystem() {
        return senderId <= 0 || "system".equals(type) || "task".equals(type)
            || "achievement".equals(type) || "checkin".equals(type) || "vip".equals(type);
    }

    public String typeLabel() {
        switch (type) {
            case "like":
                return "点赞";
            case "favorite":
                return "收藏";
            case "comment":
                return "评论";
            case "follow":
                return "粉丝";
            case "mutual":
                return "互相关注";
            case "mention":
                return "@我的";
            case "review":
                return "内容处置";
            case "system":
                return "系统";
            case "announce":
                return "公告";
            case "vip":
                return "会员";
            case "task":
                return "任务";
            case "checkin":
                return "签到";
            case "achievement":
                return "成就";
            case "board":
                return "圈子";
            case "trade":
                return "交易";
            case "mall":
                return "积分商城";
            case "cs":
                return "客服";
            default:
                return "消息";
        }
    }

    public String displayName() {
        if (senderName != null && !senderName.isEmpty()) {
            return senderName;
        }
        return typeLabel();
    }

    /**
     * Review notices get a multi-line body. The first line is content, else title, else a
     * placeholder. Then come a reason line and a ban-until line, each added only when extra holds
     * that key. For example, content "Post removed" with extra {"reason":"spam"} gives two lines.
     */
    public String descText() {
        if ("review".equals(type)) {
            StringBuilder s = new StringBuilder();
            s.append(content != null && !content.isEmpty() ? content : (title != null && !title.isEmpty() ? title : "内容处置"));
            String reason = reviewReason();
            if (!reason.isEmpty()) {
                s.append("\n原因：").append(reason);
            }
            String until = banUntil();
            if (!until.isEmpty()) {
                s.append("\n封禁至 ").append(until);
            }
            return s.toString();
        }
        // Other types show content, then title, then the type label, so the text is never empty.
        if (content != null && !content.isEmpty()) {
            return content;
        }
        if (title != null && !title.isEmpty()) {
            return title;
        }
        return typeLabel();
    }

    public String reviewReason() {
        JSONObject e = extraJson();
        return e == null ? "" : JsonUtils.getString("reason", e);
    }

    public String reviewAction() {
        JSONObject e = extraJson();
        return e == null ? "" : JsonUtils.getString("action", e);
    }

    public String banUntil() {
        JSONObject e = extraJson();
        return e == null ? "" : JsonUtils.getString("until", e);
    }

    /**
     * Reads comment_id from extra, giving 0 when extra is blank, malformed or lacks the key.
     */
    public long commentId() {
        JSONObject e = extraJson();
        return e == null ? 0 : e.optLong("comment_id", 0);
    }

    public String timeText() {
        return DateFormatter.format(createdAt);
    }
}
