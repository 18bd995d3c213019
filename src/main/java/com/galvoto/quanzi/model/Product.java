/*
 * Holds one marketplace listing read from a JSON object and turns its raw codes into display text.
 * from fills each field from a snake_case key and returns a default-filled object when given null.
 * The text helpers map status and condition codes to labels, falling back to the raw code or an
 * empty string. The status checks group states for the on-sale, closed and dimmed views.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/** 商品 */
public class Product {
    public long id;
    public long sellerId;
    public String sellerName = "";
    public String sellerAvatar = "";
    public UserBadge.V sellerBadge;
    public List<UserBadge.Medal> sellerMedals = new ArrayList<>();
    public String title = "";
    public String description = "";
    /**
     * Prices are doubles; priceText drops a zero fraction via trim.
     */
    public double price;
    public double originalPrice;
    public String category = "";
    public String condition = "";
    /**
     * A bare instance starts as on_sale; from overwrites this with whatever getString returns for
     * status.
     */
    public String status = "on_sale";
    public String contact = "";
    public boolean hasPhone = false;
    public boolean hasWechat = false;
    public int viewCount;
    public int likeCount;
    public int commentCount;
    public boolean negotiable;
    public boolean liked;
    public boolean favorited;
    public String boardName = "";
    public String createdAt = "";
    /** 成交时间 */
    public String soldAt = "";
    public List<String> images = new ArrayList<>();
    public List<String> tradeMethods = new ArrayList<>();
    /** 线上商品剩余库存 */
    public int stock = -1;
    public long shopId;
    public String shopName = "";
    public String shopLogo = "";

    /** 驳回原因 */
    public String rejectReason = "";

    public static Product from(JSONObject o) {
        Product p = new Product();
        // A null object returns the field defaults rather than failing.
        if (o == null) return p;
        p.id = o.optLong("id", 0);
        p.sellerId = o.optLong("seller_id", 0);
        p.sellerName = JsonUtils.getString("seller_name", o);
        p.sellerAvatar = JsonUtils.getString("seller_avatar", o);
        p.title = JsonUtils.getString("title", o);
        p.description = JsonUtils.getString("description", o);
        p.category = JsonUtils.getString("category", o);
        p.condition = JsonUtils.getString("condition", o);
        p.status = JsonUtils.getString("status", o);
        p.contact = JsonUtils.getString("contact", o);
        p.hasPhone = JsonUtils.getBoolean("has_phone", o);
        p.hasWechat = JsonUtils.getBoolean("has_wechat", o);
        p.boardName = JsonUtils.getString("board_name", o);
        p.createdAt = JsonUtils.getString("created_at", o);
        p.soldAt = JsonUtils.getString("sold_at", o);
        p.price = o.optDouble("price", 0);
        p.originalPrice = o.optDouble("original_price", 0);
        p.viewCount = o.optInt("view_count", 0);
        p.likeCount = o.optInt("like_count", 0);
        p.commentCount = o.optInt("comment_count", 0);
        p.negotiable = JsonUtils.getBoolean("negotiable", o);
        p.liked = JsonUtils.getBoolean("liked", o);
        p.favorited = JsonUtils.getBoolean("favorited", o);
        p.images = JsonUtils.getStringList("images", o);
        p.tradeMethods = JsonUtils.getStringList("trade_methods", o);
        // When the key is absent, from stores 0, so a parsed product keeps -1 only if the server
        // sends it.
        p.stock = o.optInt("stock", 0);
        p.shopId = o.optLong("shop_id", 0);
        p.shopName = JsonUtils.getString("shop_name", o);
        p.shopLogo = JsonUtils.getString("shop_logo", o);
        p.rejectReason = JsonUtils.getString("reject_reason", o);
        p.sellerBadge = UserBadge.readV(o);
        p.sellerMedals = UserBadge.readMedals(o);
        return p;
    }

    public static String priceTextOf(double v) {
        return "¥" + trim(v);
    }

    public String priceText() {
        return "¥" + trim(price);
    }

    public String statusText() {
        // Unknown status codes are shown as the raw code; for example, "archived" stays
        // "archived".
        switch (status) {
            case "pending": return "待审核";
            case "on_sale": return "在售";
            case "sold": return "已售出";
            case "off_shelf": return "已下架";
            case "rejected": return "已驳回";
            default: return status;
        }
    }

    public boolean onSale() { return "on_sale".equals(status); }
    /**
     * Sold and off-shelf count as closed, while pending and rejected count as neither on sale nor
     * closed.
     */
    public boolean closed() { return "sold".equals(status) || "off_shelf".equals(status); }

    /** 该商品应该用灰/淡化呈现（已成交、已下架、被驳回都算） */
    public boolean shouldDim() { return closed() || "rejected".equals(status); }

    /** 成交/下架日期：优先用 sold_at；为空回落 created_at */
    public String soldText() {
        // Uses sold_at when it is non-empty, else created_at, so a listing with no sale time shows
        // its creation date.
        String raw = soldAt != null && !soldAt.isEmpty() ? soldAt : createdAt;
        return DateFormatter.format(raw);
    }

    public String conditionText() {
        // Unknown or empty condition codes give an empty string, unlike statusText, which echoes
        // the code.
        switch (condition) {
            case "new": return "全新";
            case "like_new": return "几乎全新";
            case "good": return "成色良好";
            case "fair": return "成色一般";
            default: return "";
        }
    }

    public String timeText() { return DateFormatter.format(createdAt); }

    /**
     * Whole values drop the fraction: 12.0 gives "12" and 12.5 gives "12.5", so priceTextOf(12.0)
     * is "¥12".
     */
    public static String trim(double v) { return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v); }
}
