/*
 * Parses aggregated emoji reaction counts for a post. list keeps only entries that have a
 * non-empty emoji and a positive count. ToggleResult pairs the refreshed counts with whether the
 * current user now has a reaction.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * Reaction — 帖子反应（表情贴纸）聚合项。
 * counts[] 每项形如 {"emoji":"👍","count":3,"mine":true}。
 */
public class Reaction {

    /** 客户端支持的固定 emoji 集。 */
    public static final String[] SUPPORTED = {"👍", "❤️", "🔥", "😡"};

    public String emoji   = "";
    public int    count;
    public boolean mine;

    public static Reaction from(JSONObject o) {
        Reaction r = new Reaction();
        if (o == null) return r;
        r.emoji = JsonUtils.optString("emoji", o);
        r.count = o.optInt("count", 0);
        r.mine  = JsonUtils.optBool("mine", o);
        return r;
    }

    /**
     * Entries with an empty emoji or a count of zero or less are discarded. For example,
     * {"emoji":"🔥","count":0} does not appear in the result. A null array gives an empty list.
     */
    public static List<Reaction> list(JSONArray arr) {
        List<Reaction> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o == null) continue;
            Reaction r = from(o);
            if (!r.emoji.isEmpty() && r.count > 0) out.add(r);
        }
        return out;
    }

    /** 切换反应的结果：{ counts:[...], reacted:bool }。 */
    public static class ToggleResult {
        /**
         * Starts as an empty list, so a result that was never filled can still be iterated.
         */
        public List<Reaction> counts  = new ArrayList<>();
        public boolean        reacted;
    }
}
