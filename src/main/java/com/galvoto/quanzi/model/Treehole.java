/*
 * Parses posts that carry content, like and comment counts, a status and image addresses, plus
 * their comments in the nested `Comment` class. Each `from` returns a default-filled instance for
 * null input, and each `list` skips array entries that are not objects.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

public class Treehole {
    public long id;
    public String content = "";
    public int likeCount;
    public int commentCount;
    public String createdAt = "";
    public String status = "";
    public boolean liked;
    /**
     * Records whether the payload had a "liked" key at all, so callers can tell "not liked" apart
     * from "not reported"; when this is false, liked stays false.
     */
    public boolean likedKnown;
    /**
     * The list is final and is filled only by `from`, which appends to it rather than replacing
     * it.
     */
    public final List<String> images = new ArrayList<>();

    public static Treehole from(JSONObject o) {
        Treehole hole = new Treehole();
        if (o == null) return hole;
        hole.id = o.optLong("id", 0L);
        hole.content = JsonUtils.getString("content", o);
        hole.likeCount = o.optInt("like_count", 0);
        hole.commentCount = o.optInt("comment_count", 0);
        hole.createdAt = JsonUtils.getString("created_at", o);
        hole.status = JsonUtils.getString("status", o);
        if (o.has("liked")) {
            hole.likedKnown = true;
            hole.liked = JsonUtils.getBoolean("liked", o);
        }
        JSONArray images = o.optJSONArray("images");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                // optString falls back to "" for a missing index, and empty entries are skipped,
                // so images holds only non-empty strings.
                String image = images.optString(i, "");
                if (!image.isEmpty()) hole.images.add(image);
            }
        }
        return hole;
    }

    public static List<Treehole> list(JSONArray array) {
        List<Treehole> holes = new ArrayList<>();
        if (array == null) return holes;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Non-object entries are skipped, so holes can be shorter than the array.
            if (o != null) holes.add(from(o));
        }
        return holes;
    }

    public boolean hidden() {
        // Only the exact status "hidden" counts; any other value, including an empty one, means
        // visible.
        return "hidden".equals(status);
    }

    /**
     * Comment parses id, content and creation time in the same null-tolerant way as the outer
     * class.
     */
    public static class Comment {
        public long id;
        public String content = "";
        public String createdAt = "";

        public static Comment from(JSONObject o) {
            Comment comment = new Comment();
            if (o == null) return comment;
            comment.id = o.optLong("id", 0L);
            comment.content = JsonUtils.getString("content", o);
            comment.createdAt = JsonUtils.getString("created_at", o);
            return comment;
        }

        public static List<Comment> list(JSONArray array) {
            List<Comment> comments = new ArrayList<>();
            if (array == null) return comments;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // As in the outer list, entries that are not objects are dropped.
                if (o != null) comments.add(from(o));
            }
            return comments;
        }
    }
}
