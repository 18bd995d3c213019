/*
 * Turns server order JSON into public fields; list runs each object element of an array through
 * from and skips anything that is not an object. of parses an order-creation response the same
 * way, then fills its empty or non-positive fields from the Product that was ordered. The text
 * helpers and the can* checks all switch on the status string. A code outside the five listed ones
 * shows as its raw text and enables no action. Counts and Review are separate parsers, one for
 * per-status totals and one for a review record.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/**
 * 店铺订单。
 */
public class ShopOrder {

    public long id;
    public String orderNo = "";

    public long shopId;
    public String shopName = "";
    public String shopLogo = "";

    public long sellerId;
    public String sellerName = "";

    public long buyerId;
    public String buyerName = "";
    public String buyerAvatar = "";

    public long productId;
    public String productTitle = "";
    public String productImage = "";

    public double unitPrice;
    /**
     * from forces a missing, zero or negative quantity back to 1, so display code can rely on a
     * positive count.
     */
    public int quantity = 1;
    public double totalAmount;

    /** pending | confirmed | shipped | completed | cancelled */
    public String status = "pending";

    public String receiverName = "";
    public String receiverPhone = "";
    public String receiverAddress = "";
    public String remark = "";

    public String expressCompany = "";
    public String trackingNo = "";

    public String shippedAt = "";
    public String completedAt = "";
    public String cancelledAt = "";
    public String createdAt = "";
    public String updatedAt = "";

    public static List<ShopOrder> list(JSONArray arr) {
        List<ShopOrder> out = new ArrayList<>();
        // A null array yields an empty list, not null.
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(from(o));
        }
        return out;
    }

    public static ShopOrder from(JSONObject o) {
        ShopOrder s = new ShopOrder();
        // Null input gives an order with all defaults, including status pending and quantity 1.
        if (o == null) return s;
        s.id = o.optLong("id", 0);
        s.orderNo = JsonUtils.optString("order_no", o);
        s.shopId = o.optLong("shop_id", 0);
        s.shopName = JsonUtils.optString("shop_name", o);
        s.shopLogo = JsonUtils.optString("shop_logo", o);
        s.sellerId = o.optLong("seller_id", 0);
        s.sellerName = JsonUtils.optString("seller_name", o);
        s.buyerId = o.optLong("buyer_id", 0);
        s.buyerName = JsonUtils.optString("buyer_name", o);
        s.buyerAvatar = JsonUtils.optString("buyer_avatar", o);
        s.productId = o.optLong("product_id", 0);
        s.productTitle = JsonUtils.optString("product_title", o);
        s.productImage = JsonUtils.optString("product_image", o);
        s.unitPrice = o.optDouble("unit_price", 0);
        s.quantity = o.optInt("quantity", 0);
        // For example, a response without "quantity" reads 0 here and ends as 1.
        if (s.quantity <= 0) s.quantity = 1;
        s.totalAmount = o.optDouble("total_amount", 0);
        String st = JsonUtils.optString("status", o);
        // An empty status keeps the pending default rather than leaving an unknown code.
        if (!st.isEmpty()) s.status = st;
        s.receiverName = JsonUtils.optString("receiver_name", o);
        s.receiverPhone = JsonUtils.optString("receiver_phone", o);
        s.receiverAddress = JsonUtils.optString("receiver_address", o);
        s.remark = JsonUtils.optString("remark", o);
        s.expressCompany = JsonUtils.optString("express_company", o);
        s.trackingNo = JsonUtils.optString("tracking_no", o);
        s.shippedAt = JsonUtils.optString("shipped_at", o);
        s.completedAt = JsonUtils.optString("completed_at", o);
        s.cancelledAt = JsonUtils.optString("cancelled_at", o);
        s.createdAt = JsonUtils.optString("created_at", o);
        s.updatedAt = JsonUtils.optString("updated_at", o);
        return s;
    }

    /** 用商品信息补全下单返回的数据中缺少的字段 */
    public static ShopOrder of(Product product, JSONObject data) {
        // Values from data win; product values only fill what the response left empty or
        // non-positive.
        ShopOrder s = from(data);
        // Second attempt at the id, through JsonUtils, when optLong found none.
        if (s.id <= 0) s.id = JsonUtils.optLong("id", data);
        if (product != null) {
            if (s.productTitle.isEmpty()) s.productTitle = product.title;
            if (s.shopId <= 0) s.shopId = product.shopId;
            if (s.shopName.isEmpty()) s.shopName = product.shopName;
            if (s.quantity <= 0) s.quantity = 1;
            if (s.unitPrice <= 0) s.unitPrice = product.price;
            // The total is computed from the product price, not from the stored unitPrice; for
            // example, price 12.5 and quantity 3 give 37.5.
            if (s.totalAmount <= 0) s.totalAmount = product.price * Math.max(1, s.quantity);
        }
        return s;
    }

    public String statusText() {
        // This is the same status-to-label mapping as RecentOrder.statusText in ShopWorkbench, so
        // keep the two in step when adding a status.
        switch (status) {
            case "pending": return "待接单";
            case "confirmed": return "待发货";
            case "shipped": return "已发货";
            case "completed": return "已完成";
            case "cancelled": return "已取消";
            // Unknown codes are shown as they are, not hidden.
            default: return status;
        }
    }

    public String amountText() {
        return "¥" + DateFormatter.formatMoney(totalAmount);
    }

    /** 收件信息展示（姓名、电话，换行后地址） */
    public String receiverText() {
        StringBuilder sb = new StringBuilder();
        // Each part is added only when non-empty, and a separator goes in only after something
        // already written. Name and phone are joined by two spaces and the address starts a new
        // line; with only an address there is no leading newline.
        if (!receiverName.isEmpty()) sb.append(receiverName);
        if (!receiverPhone.isEmpty()) {
            if (sb.length() > 0) sb.append("  ");
            sb.append(receiverPhone);
        }
        if (!receiverAddress.isEmpty()) {
            if (sb.length() > 0) sb.append("\n");
            sb.append(receiverAddress);
        }
        return sb.toString();
    }

    public String shippingText() {
        StringBuilder sb = new StringBuilder();
        if (!expressCompany.isEmpty()) sb.append(expressCompany);
        if (!trackingNo.isEmpty()) {
            // The separator is added only after a company, so a lone tracking number has no
            // leading dot.
            if (sb.length() > 0) sb.append(" · ");
            sb.append(trackingNo);
        }
        return sb.toString();
    }

    /**
     * Each can* check matches exactly one status code; accepting is offered only while the order
     * is pending.
     */
    public boolean canAccept() {
        return "pending".equals(status);
    }

    public boolean canShip() {
        return "confirmed".equals(status);
    }

    public boolean canConfirm() {
        return "shipped".equals(status);
    }

    public boolean canReview() {
        return "completed".equals(status);
    }

    public boolean buyerCanCancel() {
        // Cancelling is offered only in pending or confirmed, before the order is shipped.
        return "pending".equals(status) || "confirmed".equals(status);
    }

    // ---------- 状态统计 ----------

    public static class Counts {
        public int all;
        public int pending;
        public int confirmed;
        public int shipped;
        public int completed;
        public int cancelled;

        /**
         * A missing object or missing keys leave the counts at 0.
         */
        public static Counts from(JSONObject o) {
            Counts c = new Counts();
            if (o == null) return c;
            c.all = o.optInt("all", 0);
            c.pending = o.optInt("pending", 0);
            c.confirmed = o.optInt("confirmed", 0);
            c.shipped = o.optInt("shipped", 0);
            c.completed = o.optInt("completed", 0);
            c.cancelled = o.optInt("cancelled", 0);
            return c;
        }
    }

    // ---------- 评价 ----------

    public static class Review {
        public long id;
        public long orderId;
        public long shopId;
        public long productId;
        public long userId;
        public int rating;
        public String content = "";
        public final List<String> images = new ArrayList<>();
        public boolean anonymous;
        public String userName = "";
        public String userAvatar = "";
        public String createdAt = "";

        public static Review from(JSONObject o) {
            // Returns null, not an empty review, when the object is missing or has no positive id,
            // so callers must null-check the result.
            if (o == null) return null;
            Review r = new Review();
            r.id = o.optLong("id", 0);
            if (r.id <= 0) return null;
            r.orderId = o.optLong("order_id", 0);
            r.shopId = o.optLong("shop_id", 0);
            r.productId = o.optLong("product_id", 0);
            r.rating = o.optInt("rating", 0);
            r.content = JsonUtils.optString("content", o);
            // images is final, so it is only ever appended to, never replaced.
            r.images.addAll(JsonUtils.optStringList("images", o));
            r.anonymous = JsonUtils.optBoolean("anonymous", o);
            // Reviewer id, nickname and avatar come from the nested user object; without that
            // object they keep their defaults.
            JSONObject u = o.optJSONObject("user");
            if (u != null) {
                r.userId = u.optLong("id", 0);
                r.userName = JsonUtils.optString("nickname", u);
                r.userAvatar = JsonUtils.optString("avatar", u);
            }
            r.createdAt = JsonUtils.optString("created_at", o);
            return r;
        }
    }

}
