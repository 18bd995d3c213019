/*
 * Maps a confession-wall post from JSON to a Confession and derives the author name, time and
 * title shown in lists. Anonymity and the comment permission are read leniently, and titleText
 * falls back to the body when the title is empty.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/**
 * 表白墙帖子模型
 */
public class Confession {

    public long   id;
    public long   userId;
    public long   boardId;
    public String boardName = "";
    public String authorName   = "";
    public String authorAvatar = "";
    public String title = "";
    public String content = "";
    public String targetName = "";
    public String category = "";
    public String createdAt = "";
    public boolean anonymous;
    public boolean allowComment = true;
    public List<String> images = new ArrayList<>();
    public boolean liked;
    public boolean favorited;
    public int    likeCount;
    public int    commentCount;
    public int    viewCount;

    public static Confession from(JSONObject o) {
        Confession c = new Confession();
        if (o == null) return c;
        c.id           = o.optLong("id", 0);
        c.userId       = o.optLong("user_id", 0);
        c.boardId      = o.optLong("board_id", 0);
        c.boardName    = JsonUtils.getString("board_name", o);
        c.authorName   = JsonUtils.getString("author_name", o);
        c.authorAvatar = JsonUtils.getString("author_avatar", o);
        c.title        = JsonUtils.getString("title", o);
        c.content      = JsonUtils.getString("content", o);
        c.targetName   = JsonUtils.getString("target_name", o);
        c.category     = JsonUtils.getString("category", o);
        c.createdAt    = JsonUtils.getString("created_at", o);
        // is_anonymous 与 anonymous 任一为真即视为匿名
        c.anonymous    = JsonUtils.getBoolean("is_anonymous", o)
                         || JsonUtils.getBoolean("anonymous", o);
        // A missing allow_comment key leaves comments allowed; only a present key is read as a
        // boolean.
        c.allowComment = !o.has("allow_comment") || JsonUtils.getBoolean("allow_comment", o);
        c.liked        = JsonUtils.getBoolean("liked", o);
        c.favorited    = JsonUtils.getBoolean("favorited", o);
        c.likeCount    = o.optInt("like_count", 0);
        c.commentCount = o.optInt("comment_count", 0);
        c.viewCount    = o.optInt("view_count", 0);
        c.images       = JsonUtils.getStringList("images", o);
        return c;
    }

    /** 展示用作者名（含匿名处理） */
    public String displayName() {
        // Anonymity wins over any stored name; an empty name falls back to 用户 plus the id, so
        // userId 42 gives 用户42.
        if (anonymous) return "匿名";
        if (authorName.isEmpty()) return "用户" + userId;
        return authorName;
    }

    /** 时间显示 */
    public String timeText() {
        return DateFormatter.formatTime(createdAt);
    }

    /** 标题为空时取正文开头作标题 */
    public String titleText() {
        if (!title.isEmpty()) return title;
        // Line breaks become spaces and the ends are trimmed before cutting, so a 30-character
        // body becomes its first 22 characters plus an ellipsis, while 22 or fewer are kept whole;
        // length counts UTF-16 units.
        String s = content.replace('\n', ' ').trim();
        return s.length() > 22 ? s.substring(0, 22) + "…" : s;
    }
}
