/*
 * Represents a user post of kind memory or snapshot, with its counters, the viewer's like and
 * favorite flags, a moderation status, and the author flattened from a nested user object. list
 * and Comment.list turn JSON arrays into objects and skip entries that are not objects. The status
 * helpers pick the label to show and decide whether the owner may put a post back online. Comment
 * uses the same author flattening for replies.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

public class Memory {
    public static final String KIND_MEMORY = "memory";
    public static final String KIND_SNAPSHOT = "snapshot";

    public long id;
    public String kind = KIND_MEMORY;
    public String title = "";
    public String content = "";
    public List<String> images = new ArrayList<>();
    public int likeCount;
    public int commentCount;
    public int favoriteCount;
    public int shareCount;
    public boolean favorited;
    /** normal | hidden(平台隐藏) | offline(已下架) */
    public String status = "normal";
    public String createdAt = "";
    public long userId;
    public String userName = "";
    public String userAvatar = "";
    public boolean liked;

    public static Memory from(JSONObject o) {
        Memory m = new Memory();
        if (o == null) return m;
        m.id = o.optLong("id", 0);
        String k = JsonUtils.getString("kind", o);
        // An empty kind falls back to memory, so isSnapshot is true only for the literal snapshot.
        m.kind = k.isEmpty() ? KIND_MEMORY : k;
        m.title = JsonUtils.getString("title", o);
        m.content = JsonUtils.getString("content", o);
        m.images = JsonUtils.getStringList("images", o);
        m.likeCount = o.optInt("like_count", 0);
        m.commentCount = o.optInt("comment_count", 0);
        m.favoriteCount = o.optInt("favorite_count", 0);
        m.shareCount = o.optInt("share_count", 0);
        m.favorited = JsonUtils.getBoolean("favorited", o);
        m.liked = JsonUtils.getBoolean("liked", o);
        m.status = JsonUtils.getString("status", o);
        m.createdAt = JsonUtils.getString("created_at", o);
        JSONObject u = o.optJSONObject("user");
        if (u != null) {
            m.userId = u.optLong("id", 0);
            m.userName = JsonUtils.getString("nickname", u);
            m.userAvatar = JsonUtils.getString("avatar", u);
        }
        return m;
    }

    public static List<Memory> list(JSONArray arr) {
        ArrayList<Memory> result = new ArrayList<>();
        if (arr == null) return result;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) result.add(from(o));
        }
        return result;
    }

    public boolean isSnapshot() {
        return KIND_SNAPSHOT.equals(kind);
    }

    public String kindText() {
        return isSnapshot() ? "随手拍" : "往事";
    }

    public String briefTitle() {
        if (!title.isEmpty()) return title;
        // Falls back from title to the first 20 characters of content, then to the default kind
        // label; 30 characters of content with no title returns its first 20.
        if (!content.isEmpty()) return content.length() > 20 ? content.substring(0, 20) : content;
        return "往事";
    }

    public String cover() {
        // The first image serves as the cover; a post with no images gives an empty string.
        return images.isEmpty() ? "" : images.get(0);
    }

    public boolean hidden() {
        return "hidden".equals(status);
    }

    public boolean offline() {
        return "offline".equals(status);
    }

    /** 被平台隐藏时不可重新上架 */
    public boolean canOnline() {
        // Only an offline post may be brought back; hidden and normal posts both return false.
        return offline();
    }

    public String statusLabel() {
        // hidden is checked first; normal or any unknown status gets an empty label.
        if (hidden()) return "平台已隐藏";
        if (offline()) return "已下架";
        return "";
    }

    /**
     * A reply to a post; unlike Memory, it reads no counters or viewer flags.
     */
    public static class Comment {
        public long id;
        public long userId;
        public String content = "";
        public String createdAt = "";
        public String userName = "";
        public String userAvatar = "";

        public static Comment from(JSONObject o) {
            Comment c = new Comment();
            if (o == null) return c;
            c.id = o.optLong("id", 0);
            c.content = JsonUtils.getString("content", o);
            c.createdAt = JsonUtils.getString("created_at", o);
            JSONObject u = o.optJSONObject("user");
            // Without a user object, userId stays 0 and the name and avatar keep their empty
            // defaults.
            if (u != null) {
                c.userId = u.optLong("id", 0);
                c.userName = JsonUtils.getString("nickname", u);
                c.userAvatar = JsonUtils.getString("avatar", u);
            }
            return c;
        }

        public static List<Comment> list(JSONArray arr) {
            ArrayList<Comment> result = new ArrayList<>();
            if (arr == null) return result;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) result.add(from(o));
            }
            return result;
        }
    }
}
