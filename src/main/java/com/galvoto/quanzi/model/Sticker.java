/*
 * Parses sticker records and groups them by pack for display. list turns an array into Sticker
 * objects through from. group buckets each sticker that has an image under its packName, in
 * first-seen order, and gathers stickers without a pack into a final 其他 bucket. Stickers are never
 * reordered by sortOrder inside a group.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 表情。
 * <p>
 * 表情按所属表情包（pack_name）分组展示，
 * 通过 {@link #group(List)} 按表情包名归组，保持首次出现的顺序。
 */
public class Sticker {

    public long id;
    public long packId;
    public String packName = "";
    public String name = "";
    public String imageUrl = "";
    public int sortOrder;

    public static Sticker from(JSONObject o) {
        Sticker s = new Sticker();
        // Null input gives a sticker with an empty imageUrl, which group then drops.
        if (o == null) return s;
        s.id = o.optLong("id", 0);
        s.packId = o.optLong("pack_id", 0);
        s.packName = JsonUtils.optString("pack_name", o);
        s.name = JsonUtils.optString("name", o);
        s.imageUrl = JsonUtils.optString("image_url", o);
        s.sortOrder = o.optInt("sort_order", 0);
        return s;
    }

    public static List<Sticker> list(JSONArray arr) {
        List<Sticker> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(from(o));
        }
        return out;
    }

    /** 按所属表情包分组，保持首次出现顺序。 */
    public static Map<String, List<Sticker>> group(List<Sticker> stickers) {
        Map<String, List<Sticker>> groups = new LinkedHashMap<>();
        if (stickers == null) return groups;
        List<Sticker> others = new ArrayList<>();
        for (Sticker s : stickers) {
            // Stickers without a usable image URL are dropped before grouping.
            if (s == null || !s.hasImage()) continue;
            // Without a positive packId or a pack name, the sticker counts as unpacked.
            if (s.packId <= 0 || s.packName == null || s.packName.isEmpty()) {
                // 不属于任何表情包的落到「其他」
                others.add(s);
                continue;
            }
            List<Sticker> bucket = groups.get(s.packName);
            if (bucket == null) {
                bucket = new ArrayList<>();
                groups.put(s.packName, bucket);
            }
            bucket.add(s);
        }
        // A real pack named 其他 is merged into the unpacked bucket, with its stickers placed first.
        // The merged list is put back after the removal, so it always ends up as the last group;
        // for example, packs A, 其他 and B plus loose stickers come out as A, B, 其他.
        List<Sticker> named = groups.remove("其他");
        if (named != null) others.addAll(0, named);
        if (!others.isEmpty()) groups.put("其他", others);
        return groups;
    }

    public boolean hasImage() {
        // A URL made only of whitespace counts as no image.
        return imageUrl != null && !imageUrl.trim().isEmpty();
    }

    public String desc() {
        return name != null && !name.isEmpty() ? name : "表情";
    }
}
