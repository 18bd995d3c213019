/*
 * Builds favorite records from JSON, filling a preview text and a cover image by trying several
 * keys in a fixed order. from reads the top-level fields first, then falls back to the first entry
 * of images. Only when preview or cover is still empty does it look into one nested object picked
 * by firstObject. list applies from to each object in an array, and timeText and typeLabel turn
 * the parsed fields into display text.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

public class FavoriteItem {
    /**
     * Keeps "post" only when from gets a null object; otherwise target_type replaces it, and
     * typeLabel shows an unlisted value as it is.
     */
    public String targetType = "post"; // post / product / job / confession
    public long targetId;
    public String folder = "";
    public String createdAt = "";

    // 预览文本与封面；顶层字段缺失时从嵌套的目标对象里补取。
    public String preview = "";
    public String cover = "";

    /** 解析一条收藏。预览与封面按多个候选字段依次取第一个非空值：title/summary/content/description、cover/image/thumbnail。 */
    public static FavoriteItem from(JSONObject obj) {
        FavoriteItem item = new FavoriteItem();
        if (obj == null) return item;
        item.targetType  = JsonUtils.getString("target_type", obj);
        item.targetId    = obj.optLong("target_id", 0L);
        item.folder      = JsonUtils.getString("folder", obj);
        item.createdAt   = JsonUtils.getString("created_at", obj);

        // Keys are tried left to right, and the first value that is not blank after trimming wins,
        // returned trimmed; e.g. a blank title with summary "Hi " gives "Hi".
        item.preview = firstNonEmpty(obj, "title", "summary", "excerpt", "content", "description");
        item.cover   = firstNonEmpty(obj, "cover", "image", "thumbnail", "thumb");
        if (item.cover.isEmpty()) {
            item.cover = firstImage(obj);
        }
        // The nested lookup fills only fields that are still empty, so top-level values take
        // priority; its key lists are shorter and put content before description.
        if (item.preview.isEmpty() || item.cover.isEmpty()) {
            // Only the first key holding a non-empty object is used; if target is {} and post has
            // data, post is read.
            JSONObject target = firstObject(obj, "target", "post", "product", "confession", "job", "content");
            if (target != null) {
                if (item.preview.isEmpty()) {
                    item.preview = firstNonEmpty(target, "title", "content", "description", "summary");
                }
                if (item.cover.isEmpty()) {
                    item.cover = firstNonEmpty(target, "cover", "image");
                    if (item.cover.isEmpty()) {
                        item.cover = firstImage(target);
                    }
                }
            }
        }
        return item;
    }

    public static List<FavoriteItem> list(JSONArray arr) {
        List<FavoriteItem> out = new ArrayList<>();
        if (arr == null) return out;
        // Entries that are not JSON objects are skipped rather than turned into default items, so
        // the result can be shorter than arr.
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            if (obj != null) out.add(from(obj));
        }
        return out;
    }

    public String timeText() {
        return DateFormatter.formatTime(createdAt);
    }

    public String typeLabel() {
        switch (targetType) {
            case "post":       return "帖子";
            case "product":    return "商品";
            case "job":        return "招聘";
            case "confession": return "表白";
            default:           return targetType;
        }
    }

    private static String firstImage(JSONObject obj) {
        JSONArray arr = obj.optJSONArray("images");
        // Only the first entry is read; a missing or empty images array yields an empty string.
        if (arr == null || arr.length() == 0) return "";
        return arr.optString(0, "");
    }

    private static String firstNonEmpty(JSONObject obj, String... keys) {
        for (String key : keys) {
            String value = JsonUtils.getString(key, obj);
            if (!value.trim().isEmpty()) return value.trim();
        }
        return "";
    }

    private static JSONObject firstObject(JSONObject obj, String... keys) {
        for (String key : keys) {
            JSONObject child = obj.optJSONObject(key);
            if (child != null && child.length() > 0) return child;
        }
        return null;
    }
}
