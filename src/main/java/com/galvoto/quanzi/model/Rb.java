/*
 * Turns server JSON for red/black list entries into plain objects with public fields, and does the
 * same for the per-shop summary cards built from them. The static from and list methods parse one
 * object or an array; list skips elements that are not objects. Small helpers derive display text
 * from the parsed fields: the red/black label, whether a shop link exists, the card badge and a
 * signed score. The nested Card type follows the same parse-then-format pattern and shares no
 * state with entries.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * Rb — 红黑榜条目。
 * 条目自带 shop_id（轻量关联），可点进本站店铺；type 为 red（推荐）/ black（避雷）。
 * shop_id=0 表示未关联本站店铺（仅展示文字）。
 */
public class Rb {

    /**
     * isBlack compares only against TYPE_BLACK, so any type other than exactly "black", including
     * unknown values, is shown as the red list.
     */
    public static final String TYPE_RED   = "red";
    public static final String TYPE_BLACK = "black";

    public long          id;
    public String        type         = TYPE_RED;
    public String        merchantName = "";
    /**
     * hasShop treats only positive ids as a link, so 0 and negative ids both mean text only.
     */
    public long          shopId;
    public String        content      = "";
    public List<String>  images       = new ArrayList<>();
    public int           upCount;
    public int           downCount;
    public String        status       = "normal";
    public String        createdAt    = "";

    public long   userId;
    public String userName   = "";
    public String userAvatar = "";

    /**
     * A null object returns a default red entry with id 0 and no shop. The user block is read only
     * when "user" is a JSON object.
     */
    public static Rb from(JSONObject o) {
        Rb r = new Rb();
        if (o == null) return r;
        r.id           = o.optLong("id");
        String t       = JsonUtils.optString("type", o);
        // An empty type falls back to red, which matches what isBlack would decide anyway.
        r.type         = t.isEmpty() ? TYPE_RED : t;
        r.merchantName = JsonUtils.optString("merchant_name", o);
        // optLong gives 0 when shop_id is missing, which hasShop reads as "not linked".
        r.shopId       = o.optLong("shop_id");
        r.content      = JsonUtils.optString("content", o);
        r.images       = JsonUtils.optStringList("images", o);
        r.upCount      = o.optInt("up_count", 0);
        r.downCount    = o.optInt("down_count", 0);
        r.status       = JsonUtils.optString("status", o);
        r.createdAt    = JsonUtils.optString("created_at", o);
        JSONObject u   = o.optJSONObject("user");
        if (u != null) {
            r.userId     = u.optLong("id");
            r.userName   = JsonUtils.optString("nickname", u);
            r.userAvatar = JsonUtils.optString("avatar", u);
        }
        return r;
    }

    /**
     * Non-object elements are dropped and a null array gives an empty list, so callers never need
     * a null check.
     */
    public static List<Rb> list(JSONArray arr) {
        List<Rb> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(from(o));
        }
        return out;
    }

    /** 是否关联了本站店铺（可打开店铺卡片）。 */
    public boolean hasShop() { return shopId > 0; }
    public boolean isBlack() { return TYPE_BLACK.equals(type); }
    /**
     * Only two labels exist, so an unknown type is labelled as the red list.
     */
    public String typeText() { return isBlack() ? "黑榜" : "红榜"; }

    // -------------------------------------------------------------------------
    // 店铺卡（按店铺聚合）
    // -------------------------------------------------------------------------

    public static class Card {
        /**
         * Aggregate counts and the score come from the server as-is; nothing in Card derives them
         * from the entries.
         */
        public String merchantKey  = "";
        public String merchantName = "";
        public long   shopId;
        public int    upCount;
        public int    downCount;
        public int    postCount;
        public String lastAt       = "";
        public String cardType     = "";   // treasure / warning
        public int    redCount;
        public int    blackCount;
        public int    score;               // 积分，>0 前缀 + 展示

        /**
         * A null object gives a card with empty cardType, so neither treasure() nor warning() is
         * true and no badge is shown.
         */
        public static Card from(JSONObject o) {
            Card c = new Card();
            if (o == null) return c;
            c.merchantKey  = JsonUtils.optString("merchant_key", o);
            c.merchantName = JsonUtils.optString("merchant_name", o);
            c.shopId       = o.optLong("shop_id");
            c.upCount      = o.optInt("up_count", 0);
            c.downCount    = o.optInt("down_count", 0);
            c.postCount    = o.optInt("post_count", 0);
            c.lastAt       = JsonUtils.optString("last_at", o);
            c.cardType     = JsonUtils.optString("card_type", o);
            c.redCount     = o.optInt("red_count", 0);
            c.blackCount   = o.optInt("black_count", 0);
            c.score        = o.optInt("score", 0);
            return c;
        }

        public static List<Card> list(JSONArray arr) {
            List<Card> out = new ArrayList<>();
            if (arr == null) return out;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) out.add(from(o));
            }
            return out;
        }

        /**
         * Both checks use exact string matches, so any other cardType, including empty, makes both
         * return false.
         */
        public boolean treasure() { return "treasure".equals(cardType); }
        public boolean warning()  { return "warning".equals(cardType); }

        public String cardTypeText() {
            if (warning())  return "避坑预警";
            if (treasure()) return "本地宝藏";
            return "";  // 其他类型不展示标签
        }

        /**
         * Positive scores get an explicit plus sign and the rest print as-is: 3 gives "+3", 0
         * gives "0", and -2 gives "-2".
         */
        public String scoreText() { return score > 0 ? "+" + score : String.valueOf(score); }
    }
}
