/*
 * Turns server JSON into tag records: `from` reads one object and `list` walks an array of them,
 * while `display` and `metaText` build the strings shown for a tag.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

public class Tag {
    public long id;
    public String name = "";
    public int postCount;
    public int followerCount;
    public boolean followed;
    public String createdAt = "";

    public static Tag from(JSONObject o) {
        Tag tag = new Tag();
        if (o == null) return tag;
        tag.id = o.optLong("id", 0L);
        tag.name = JsonUtils.getString("name", o);
        tag.postCount = o.optInt("post_count", 0);
        tag.followerCount = o.optInt("follower_count", 0);
        // The tag counts as followed when either the "followed" or the "is_followed" key reports
        // true, so payloads using either name are understood.
        tag.followed = JsonUtils.getBoolean("followed", o) || JsonUtils.getBoolean("is_followed", o);
        tag.createdAt = JsonUtils.getString("created_at", o);
        return tag;
    }

    public static List<Tag> list(JSONArray array) {
        List<Tag> tags = new ArrayList<>();
        if (array == null) return tags;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not JSON objects make optJSONObject return null and are dropped, so
            // the list can be shorter than the array.
            if (o != null) tags.add(from(o));
        }
        return tags;
    }

    public String display() {
        return "#" + name;
    }

    /**
     * Only counts above zero are shown, joined by " · " when both appear; for example postCount 3
     * with followerCount 0 gives "3 帖子", and both at zero (or negative) give "还没有内容".
     */
    public String metaText() {
        StringBuilder builder = new StringBuilder();
        if (postCount > 0) builder.append(postCount).append(" 帖子");
        if (followerCount > 0) {
            if (builder.length() > 0) builder.append(" · ");
            builder.append(followerCount).append(" 关注");
        }
        return builder.length() == 0 ? "还没有内容" : builder.toString();
    }
}
