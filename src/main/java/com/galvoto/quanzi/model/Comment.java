/*
 * Maps a comment JSON object, including author badge and medals read through UserBadge, to a
 * Comment, and adds helpers for the avatar letter, the AI-comment check and a formatted time.
 * Parent and reply ids let a caller build threads; this class only stores them.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;
import unnamed.ResourceUtils;

/**
 * 评论模型
 */
public class Comment {

    public long   id;
    public long   userId;
    public long   targetId;
    /**
     * The post default applies only to instances not built by from, which overwrites it with the
     * JSON value.
     */
    public String targetType = "post";
    public String authorName    = "";
    public String authorAvatar  = "";
    public int    authorVipLevel;
    public UserBadge.V authorBadge;
    public List<UserBadge.Medal> authorMedals = new ArrayList<>();
    public String content  = "";
    public int    likeCount;
    public boolean liked;
    public boolean anonymous;
    /** 评论层级 */
    public int    level;
    public long   parentId;          // 父评论 id
    public long   replyToUserId;     // "回复 @某用户"
    public String replyToName = "";
    public String createdAt = "";

    public static Comment from(JSONObject o) {
        Comment c = new Comment();
        if (o == null) return c;
        c.id            = o.optLong("id", 0);
        c.userId        = o.optLong("user_id", 0);
        c.targetId      = o.optLong("target_id", 0);
        c.targetType    = JsonUtils.getString("target_type", o);
        c.authorName    = JsonUtils.getString("author_name", o);
        c.authorAvatar  = JsonUtils.getString("author_avatar", o);
        c.authorVipLevel= o.optInt("author_vip_level", 0);
        c.authorBadge   = UserBadge.readV(o);
        c.authorMedals  = UserBadge.readMedals(o);
        c.content       = JsonUtils.getString("content", o);
        c.likeCount     = o.optInt("like_count", 0);
        c.liked         = JsonUtils.getBoolean("liked", o);
        c.anonymous     = JsonUtils.getBoolean("anonymous", o);
        c.level         = o.optInt("level", 0);
        c.parentId      = o.optLong("parent_id", 0);
        c.replyToUserId = o.optLong("reply_to_user_id", 0);
        c.replyToName   = JsonUtils.getString("reply_to_name", o);
        c.createdAt     = JsonUtils.getString("created_at", o);
        return c;
    }

    /** 头像字符（首字符），空则 ? */
    public String avatarLetter() {
        // Anonymous comments always show 匿 so the author's name does not reach the avatar;
        // otherwise the first character of the name is upper-cased, which changes only letters
        // that have a case.
        String s = anonymous ? "匿" : authorName;
        if (s.isEmpty()) return "?";
        return s.substring(0, 1).toUpperCase();
    }

    // 是否 AI 生成评论：
    // 1. 作者名叫"鱼小宝";
    // 2. 或内容含 AI_KEYWORDS 中任一关键词。
    public boolean isAi() {
        // The author-name check runs first, so that author's comments are flagged even with empty
        // content.
        if ("鱼小宝".equals(authorName)) return true;
        String s = content == null ? "" : content;
        if (s.isEmpty()) return false;
        // Any single keyword found anywhere in the content is enough; matching is case-sensitive
        // because contains is.
        for (String kw : ResourceUtils.AI_KEYWORDS) {
            if (s.contains(kw)) return true;
        }
        return false;
    }

    public String timeText() { return DateFormatter.formatTime(createdAt); }
}
