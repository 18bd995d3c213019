/*
 * Turns server JSON for crowd-review posts into plain objects with public fields, plus the
 * per-merchant summaries built from those posts. The static from builds one post, and list maps a
 * JSON array by calling from on each object element. categoryText and stars then turn the parsed
 * fields into display text. The nested Merchant type holds one merchant's aggregate numbers and is
 * parsed the same way; its categoryText reuses the static categoryName mapping. No state is shared
 * between instances.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * RadarPost — 「动校雷达」群众点评帖。
 * images 字段是 list<string>，status 在帖子级（而非图片级）。
 */
public class RadarPost {

    /**
     * Category codes are matched by exact, case-sensitive equals, so a code such as "Gas" falls
     * through to the "other" label.
     */
    public static final String CAT_GAS    = "gas";
    public static final String CAT_MARKET = "market";
    public static final String CAT_OTHER  = "other";

    public long           id;
    public String         category      = CAT_OTHER;
    public String         categoryLabel = "";
    public String         merchantName  = "";
    public String         merchantKey   = "";
    public int            score;
    public String         priceNote     = "";
    public String         content       = "";
    public List<String>   images        = new ArrayList<>();
    public String         status        = "normal";
    public String         createdAt     = "";

    public long   userId;
    public String userName   = "";
    public String userAvatar = "";

    /**
     * A null code is turned into an empty string first so the equals calls cannot throw; null and
     * any unknown code both give the "other" label.
     */
    public static String categoryName(String cat) {
        if (cat == null) cat = "";
        if (cat.equals(CAT_GAS))    return "加油站";
        if (cat.equals(CAT_MARKET)) return "菜市场";
        return "其他";
    }

    /**
     * A null object yields a post that holds only the field initializers. Otherwise each field is
     * overwritten from the JSON. The nested user object is optional: without it, userId stays 0
     * and the name and avatar keep their empty defaults.
     */
    public static RadarPost from(JSONObject o) {
        RadarPost r = new RadarPost();
        if (o == null) return r;
        r.id            = o.optLong("id");
        String cat      = JsonUtils.optString("category",       o);
        // An empty category is replaced with CAT_OTHER, so later equality checks and categoryName
        // always see a non-empty code.
        r.category      = cat.isEmpty() ? CAT_OTHER : cat;
        r.categoryLabel = JsonUtils.optString("category_label", o);
        r.merchantName  = JsonUtils.optString("merchant_name",  o);
        r.merchantKey   = JsonUtils.optString("merchant_key",   o);
        // The score is stored as sent, with no range check; stars() does the clamping when it
        // renders.
        r.score         = o.optInt("score", 0);
        r.priceNote     = JsonUtils.optString("price_note",     o);
        r.content       = JsonUtils.optString("content",        o);
        r.images        = JsonUtils.optStringList("images",     o);
        r.status        = JsonUtils.optString("status",         o);
        r.createdAt     = JsonUtils.optString("created_at",     o);
        JSONObject u    = o.optJSONObject("user");
        if (u != null) {
            r.userId     = u.optLong("id");
            r.userName   = JsonUtils.optString("nickname", u);
            r.userAvatar = JsonUtils.optString("avatar",   u);
        }
        return r;
    }

    /**
     * Elements that are not JSON objects are skipped, so the result can be shorter than the array.
     * A null array gives an empty list, never null.
     */
    public static List<RadarPost> list(JSONArray arr) {
        List<RadarPost> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(from(o));
        }
        return out;
    }

    /** 分类展示文本：优先服务端 categoryLabel，否则本地映射兜底。 */
    public String categoryText() {
        // A non-empty server label wins even when the category code is unknown locally; the local
        // mapping is used only when the label is empty.
        if (!categoryLabel.isEmpty()) return categoryLabel;
        if (CAT_MARKET.equals(category)) return "菜市场";
        if (CAT_GAS.equals(category))    return "加油站";
        return "其他";
    }

    /** 评分渲染为五星字符串，如 "★★★★☆"（分数限制在 0–5）。 */
    public String stars() {
        // The score is clamped before rendering. For example, 7 becomes 5 (five filled stars), -2
        // becomes 0 (five empty stars), and 3 gives "★★★☆☆".
        int s = Math.max(0, Math.min(5, score));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) sb.append(i < s ? '★' : '☆');
        return sb.toString();
    }

    // -------------------------------------------------------------------------
    // 商户雷达卡（按 merchant_key 聚合）
    // -------------------------------------------------------------------------

    public static class Merchant {
        /**
         * These are summary values for one merchant_key, as the server sends them; nothing here
         * computes them from the posts.
         */
        public String merchantKey   = "";
        public String merchantName  = "";
        public String category      = CAT_OTHER;
        public String categoryLabel = "";
        public double avgScore;
        public int    postCount;
        public String latestPriceNote = "";
        public String lastAt        = "";

        public static Merchant from(JSONObject o) {
            Merchant m = new Merchant();
            if (o == null) return m;
            m.merchantKey     = JsonUtils.optString("merchant_key",      o);
            m.merchantName    = JsonUtils.optString("merchant_name",     o);
            String cat        = JsonUtils.optString("category",          o);
            m.category        = cat.isEmpty() ? CAT_OTHER : cat;
            m.categoryLabel   = JsonUtils.optString("category_label",    o);
            // A missing avg_score defaults to 0, and scoreText shows 0 as a dash rather than
            // "0.0".
            m.avgScore        = o.optDouble("avg_score", 0);
            m.postCount       = o.optInt("post_count", 0);
            m.latestPriceNote = JsonUtils.optString("latest_price_note", o);
            m.lastAt          = JsonUtils.optString("last_at",           o);
            return m;
        }

        public static List<Merchant> list(JSONArray arr) {
            List<Merchant> out = new ArrayList<>();
            if (arr == null) return out;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) out.add(from(o));
            }
            return out;
        }

        public String categoryText() {
            // When there is no label, this falls back to the shared static categoryName mapping;
            // that mapping also covers a null category.
            if (!categoryLabel.isEmpty()) return categoryLabel;
            return RadarPost.categoryName(category);
        }

        public String scoreText() {
            // Locale.US keeps a dot as the decimal separator whatever the device locale. For
            // example, 3.96 gives "4.0", while 0 or any negative average gives "—".
            return avgScore > 0 ? String.format(Locale.US, "%.1f", avgScore) : "—";
        }
    }
}
