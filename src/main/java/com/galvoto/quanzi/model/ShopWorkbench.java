/*
 * Builds the shop workbench screen model from one aggregate response. from reads the shop header,
 * the to-do counts, the per-status order counts and the low-stock threshold. It also reads the
 * low-stock and recent-order arrays and an optional stats block, taking each section only when its
 * key holds the expected JSON type. LowStock and RecentOrder parse their array items and format
 * their own display text, and the stats block is passed to ShopStats.from. hasPending and
 * pendingTotal summarize the to-do counts in two different ways.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/**
 * 店铺工作台聚合数据。
 * 待办 pending_actions / 订单状态统计 order_counts / 库存预警 low_stock / 最近订单 recent_orders。
 */
public class ShopWorkbench {

    public long shopId;
    public String shopName = "";
    /**
     * Kept only when the response has no shop object.
     */
    public String shopStatus = "active";

    // ===== pending_actions（待办数量，>0 表示待处理）=====
    public int acceptOrders;     // 待接单
    public int shipOrders;       // 待发货
    public int reviewProducts;   // 待审核
    public int lowStockCount;    // 库存不足
    public int soldOut;          // 已售完

    // ===== order_counts（各状态订单数）=====
    public int orderAll;
    public int orderPending;
    public int orderConfirmed;
    public int orderShipped;
    public int orderCompleted;
    public int orderCancelled;

    /** 库存预警阈值 */
    public int lowStockThreshold = 5;

    public final List<LowStock> lowStock = new ArrayList<>();
    public final List<RecentOrder> recentOrders = new ArrayList<>();

    /** 经营统计，未返回时为 null */
    public ShopStats stats;

    public static ShopWorkbench from(Object dataOrWrap) {
        ShopWorkbench w = new ShopWorkbench();
        JSONObject o = JsonUtils.toObject(dataOrWrap);
        // An empty object returns the defaults: empty lists, zero counts, threshold 5 and null
        // stats.
        if (o.length() == 0) return w;
        JSONObject shop = o.optJSONObject("shop");
        if (shop != null) {
            w.shopId = shop.optLong("id", 0);
            w.shopName = JsonUtils.optString("name", shop);
            // Replaces the active default with whatever the shop object carries.
            w.shopStatus = JsonUtils.optString("status", shop);
        }
        JSONObject pa = o.optJSONObject("pending_actions");
        if (pa != null) {
            w.acceptOrders = pa.optInt("accept_orders", 0);
            w.shipOrders = pa.optInt("ship_orders", 0);
            w.reviewProducts = pa.optInt("review_products", 0);
            w.lowStockCount = pa.optInt("low_stock", 0);
            w.soldOut = pa.optInt("sold_out", 0);
        }
        JSONObject oc = o.optJSONObject("order_counts");
        if (oc != null) {
            w.orderAll = oc.optInt("all", 0);
            w.orderPending = oc.optInt("pending", 0);
            w.orderConfirmed = oc.optInt("confirmed", 0);
            w.orderShipped = oc.optInt("shipped", 0);
            w.orderCompleted = oc.optInt("completed", 0);
            w.orderCancelled = oc.optInt("cancelled", 0);
        }
        int threshold = o.optInt("low_stock_threshold", 0);
        // Only a positive threshold overrides the default of 5; a missing, zero or negative value
        // keeps it.
        if (threshold > 0) w.lowStockThreshold = threshold;
        JSONArray ls = o.optJSONArray("low_stock");
        if (ls != null) {
            for (int i = 0; i < ls.length(); i++) {
                JSONObject item = ls.optJSONObject(i);
                // Entries in the array that are not objects are skipped.
                if (item != null) w.lowStock.add(LowStock.from(item));
            }
        }
        JSONArray rs = o.optJSONArray("recent_orders");
        if (rs != null) {
            for (int i = 0; i < rs.length(); i++) {
                JSONObject item = rs.optJSONObject(i);
                if (item != null) w.recentOrders.add(RecentOrder.from(item));
            }
        }
        JSONObject st = o.optJSONObject("stats");
        // stats stays null unless "stats" is a JSON object, so callers must null-check it before
        // use.
        if (st != null) w.stats = ShopStats.from(st);
        return w;
    }

    /** 是否存在任何待处理事项 */
    public boolean hasPending() {
        // Low-stock and sold-out items count as pending here as well; for example, a lowStockCount
        // of 4 alone makes this true while pendingTotal stays 0.
        return acceptOrders > 0 || shipOrders > 0 || reviewProducts > 0 || lowStockCount > 0 || soldOut > 0;
    }

    /** 待接单、待发货、待审核的总数 */
    public int pendingTotal() {
        // Leaves out the low-stock and sold-out counts; for example, 2 to accept, 1 to ship and 0
        // to review give 3.
        return acceptOrders + shipOrders + reviewProducts;
    }

    // ---------- 库存预警 ----------

    public static class LowStock {
        public long id;
        public String title = "";
        public double price;
        public int stock;
        public boolean soldOut;
        public String image = "";

        public static LowStock from(JSONObject o) {
            LowStock s = new LowStock();
            s.id = JsonUtils.optLong("id", o);
            s.title = JsonUtils.optString("title", o);
            // org.json is called directly here, so the null guard supplies a price of 0 when the
            // item is null.
            s.price = o != null ? o.optDouble("price", 0) : 0;
            s.stock = JsonUtils.optInt("stock", o);
            s.soldOut = JsonUtils.optBoolean("sold_out", o);
            s.image = JsonUtils.optString("image", o);
            return s;
        }

        public String priceText() {
            // A non-positive price yields empty text rather than a zero amount.
            return price > 0 ? "¥" + DateFormatter.formatMoney(price) : "";
        }

        /** 库存描述：已售罄 / 不限库存 / 仅剩N件 */
        public String stockText() {
            // Checked in this order: the soldOut flag or a stock of 0 means sold out, a negative
            // stock means unlimited, and otherwise a stock of 3 reads 仅剩 3 件.
            return soldOut || stock == 0 ? "已售罄" : stock < 0 ? "不限库存" : ("仅剩 " + stock + " 件");
        }
    }

    // ---------- 最近订单 ----------

    public static class RecentOrder {
        public long id;
        public String orderNo = "";
        public String productTitle = "";
        public String buyerName = "";
        public double totalAmount;
        public String status = "pending";
        public String createdAt = "";

        public static RecentOrder from(JSONObject o) {
            RecentOrder r = new RecentOrder();
            r.id = JsonUtils.optLong("id", o);
            r.orderNo = JsonUtils.optString("order_no", o);
            r.productTitle = JsonUtils.optString("product_title", o);
            r.buyerName = JsonUtils.optString("buyer_name", o);
            // Unlike ShopOrder.from, this replaces the pending default without first checking for
            // an empty status.
            r.status = JsonUtils.optString("status", o);
            r.totalAmount = o != null ? o.optDouble("total_amount", 0) : 0;
            r.createdAt = JsonUtils.optString("created_at", o);
            return r;
        }

        public String amountText() {
            // A non-positive total renders as empty text.
            return totalAmount > 0 ? "¥" + DateFormatter.formatMoney(totalAmount) : "";
        }

        public boolean needsAction() {
            // True for pending and confirmed, the same two statuses in which
            // ShopOrder.buyerCanCancel allows cancelling.
            return "pending".equals(status) || "confirmed".equals(status);
        }

        public String statusText() {
            switch (status) {
                case "pending": return "待接单";
                case "confirmed": return "待发货";
                case "shipped": return "已发货";
                case "completed": return "已完成";
                case "cancelled": return "已取消";
                default: return status;
            }
        }
    }
}
