/*
 * Reads shop statistics from responses whose shape and key names vary. from picks, for each group
 * of numbers, a nested object when one exists and otherwise the top level. read tries a list of
 * candidate keys in order and stores the first usable value in a Num, setting its known flag. text
 * and soldAmountText then render anything not found as a dash instead of zero.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/**
 * 店铺经营统计。
 * <p>
 * 每个数字都带一个「是否已取到」标记：取不到就明确显示「—」，
 * 不编造数字。字段名做了多候选兼容，键名稍有不同也能正确读取。
 */
public class ShopStats {

    // ===== 商品 =====
    public final Num onSale = new Num();          // 已上架
    public final Num sold = new Num();            // 已售出
    public final Num offShelf = new Num();        // 已下架
    public final Num pending = new Num();         // 审核中
    public final Num todayNew = new Num();        // 今日新增
    // ===== 粉丝 =====
    public final Num followers = new Num();       // 关注数
    // ===== 互动 =====
    public final Num views = new Num();           // 访问量
    public final Num likes = new Num();           // 点赞量
    public final Num favorites = new Num();       // 收藏量
    public final Num comments = new Num();        // 评论量
    public final Num shares = new Num();          // 分享量
    // ===== 收入（未取到时显示「—」） =====
    public boolean hasSoldAmount;
    public double soldAmount;

    /**
     * Keeps the object as parsed, so callers can reach fields that are not mapped here.
     */
    public JSONObject raw = new JSONObject();

    public static ShopStats from(Object dataOrStats) {
        ShopStats s = new ShopStats();
        JSONObject o = JsonUtils.toObject(dataOrStats);
        s.raw = o;
        // An empty object leaves every Num unknown, so every figure renders as a dash.
        if (o.length() == 0) return s;
        JSONObject products = o.optJSONObject("products");
        // Product counts come from a nested "products" object when present, otherwise from the top
        // level.
        JSONObject src = products != null ? products : o;
        read(s.onSale, src, "on_sale", "onSale", "on_sale_count", "on_sale_num");
        read(s.sold, src, "sold", "sold_count", "sold_num", "sold_out");
        read(s.offShelf, src, "off_shelf", "offShelf", "off_shelf_count", "unlisted");
        read(s.pending, src, "pending", "pending_count", "auditing", "reviewing");
        JSONObject today = o.optJSONObject("today");
        read(s.todayNew, today != null ? today : o, "new_products", "today_new", "new_count", "added", "product_count");
        JSONObject fans = o.optJSONObject("fans");
        if (fans == null) fans = o.optJSONObject("followers");
        read(s.followers, fans != null ? fans : o, "followers", "follower_count", "follow_count", "fans", "fans_count");
        JSONObject inter = o.optJSONObject("interactions");
        if (inter == null) inter = o.optJSONObject("stats");
        // Interaction counts look in "interactions", then in "stats", then at the top level.
        if (inter == null) inter = o;
        read(s.views, inter, "views", "view_count", "total_views");
        read(s.likes, inter, "likes", "like_count", "total_likes");
        read(s.favorites, inter, "favorites", "favorite_count", "total_favorites", "collects", "collect_count");
        read(s.comments, inter, "comments", "comment_count", "total_comments");
        read(s.shares, inter, "shares", "share_count", "total_shares");
        String[] amt = {"sold_amount", "sold_total", "revenue", "total_revenue", "gmv", "sales_amount", "income"};
        for (String k : amt) {
            // Keys are tried in array order and the first one present in either object wins, with
            // inter checked before o. Presence alone sets hasSoldAmount.
            if (inter.has(k) || o.has(k)) {
                s.soldAmount = inter.has(k) ? inter.optDouble(k, 0) : o.optDouble(k, 0);
                s.hasSoldAmount = true;
                break;
            }
        }
        return s;
    }

    private static void read(Num n, JSONObject o, String... keys) {
        if (o == null) return;
        for (String k : keys) {
            // A missing key, a JSON null or a non-numeric string moves on to the next candidate
            // key.
            if (!o.has(k)) continue;
            Object v = o.opt(k);
            if (v == null || v == JSONObject.NULL) continue;
            if (v instanceof Number) {
                // Fractional numbers are truncated; for example, 3.7 becomes 3.
                n.value = ((Number) v).longValue();
                n.known = true;
                return;
            }
            if (v instanceof String) {
                try {
                    // Numeric strings such as " 42 " are accepted after trimming.
                    n.value = Long.parseLong(((String) v).trim());
                    n.known = true;
                    return;
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** 已取到显示数字，否则显示「—」。 */
    public static String text(Num n) {
        if (!n.known) return "—";
        // Values above Integer.MAX_VALUE are clamped before the int cast; for example, 3000000000
        // is formatted as 2147483647.
        return DateFormatter.formatCount((int) Math.min(n.value, Integer.MAX_VALUE));
    }

    public String soldAmountText() {
        if (!hasSoldAmount) return "—";
        return "¥" + DateFormatter.formatMoney(soldAmount);
    }

    /**
     * value means something only when known is true; a new Num is 0 and unknown.
     */
    public static class Num {
        public long value;
        public boolean known;

        public static Num of(long v, boolean known) {
            Num n = new Num();
            n.value = v;
            n.known = known;
            return n;
        }
    }
}
