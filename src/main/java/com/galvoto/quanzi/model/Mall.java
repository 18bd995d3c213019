/*
 * Holds the points-mall data shapes: categories, products, exchange orders and the reply to an
 * exchange request. Each shape is built from a JSONObject by its static from method and then read
 * by small display helpers. Each from returns the field defaults unchanged when given null, and
 * otherwise reads each key with an optLong or optInt default of 0 or through JsonUtils. Product
 * availability and its refusal text apply the same three checks in the same order.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/**
 * Non-instantiable holder; the private constructor leaves only the nested model types for callers
 * to use.
 */
public final class Mall {
    private Mall() {
    }

    public static class Category {
        public long id;
        public String name = "";
        public long parentId;
        public int sortOrder;

        public static Category from(JSONObject o) {
            Category x = new Category();
            // A null object yields a category with id 0 and parentId 0, which isTop then treats as
            // top-level.
            if (o == null) return x;
            x.id = o.optLong("id", 0);
            x.name = JsonUtils.getString("name", o);
            x.parentId = o.optLong("parent_id", 0);
            x.sortOrder = o.optInt("sort_order", 0);
            return x;
        }

        /**
         * Any parent id of zero or below counts as top-level, so a missing parent_id (read as 0)
         * also lands here.
         */
        public boolean isTop() {
            return parentId <= 0;
        }
    }

    public static class Product {
        public long id;
        public String title = "";
        public String description = "";
        public String shipNote = "";
        public String imageUrl = "";
        public long categoryId;
        public String categoryName = "";
        /**
         * These type and status defaults survive only when from returns early on null; otherwise
         * from replaces them with whatever JsonUtils returns for those keys.
         */
        public String type = "physical";
        public String status = "on_sale";
        public int pointsPrice;
        public int stock;
        /**
         * An exchangeLimit of 0 or less means no per-user cap; exchangeCount is compared against
         * it only when the limit is positive.
         */
        public int exchangeLimit;
        public int exchangeCount;
        public boolean requiresAddress;

        public static Product from(JSONObject o) {
            Product p = new Product();
            if (o == null) return p;
            p.id = o.optLong("id", 0);
            p.title = JsonUtils.getString("title", o);
            p.description = JsonUtils.getString("description", o);
            p.shipNote = JsonUtils.getString("ship_note", o);
            p.imageUrl = JsonUtils.getString("image_url", o);
            p.categoryId = o.optLong("category_id", 0);
            p.categoryName = JsonUtils.getString("category_name", o);
            p.type = JsonUtils.getString("type", o);
            p.status = JsonUtils.getString("status", o);
            p.pointsPrice = o.optInt("points_price", 0);
            p.stock = o.optInt("stock", 0);
            p.exchangeLimit = o.optInt("exchange_limit", 0);
            p.exchangeCount = o.optInt("exchange_count", 0);
            p.requiresAddress = JsonUtils.getBoolean("requires_address", o);
            return p;
        }

        /**
         * Checks run in the order status, stock, limit: status on_sale, stock 3, limit 2 and count
         * 2 fails at the third check. blockReason repeats the same checks in the same order, so it
         * returns empty exactly when this returns true.
         */
        public boolean exchangable() {
            if (!"on_sale".equals(status)) return false;
            if (stock <= 0) return false;
            if (exchangeLimit > 0 && exchangeCount >= exchangeLimit) return false;
            return true;
        }

        /**
         * Returns the label of the first failing check only, so a product that is both off sale
         * and out of stock reports the off-sale label.
         */
        public String blockReason() {
            if (!"on_sale".equals(status)) return "已下架";
            if (stock <= 0) return "已售罄";
            if (exchangeLimit > 0 && exchangeCount >= exchangeLimit) return "已达兑换上限";
            return "";
        }

        public String typeText() {
            // Only the exact string virtual counts as virtual; any other value, including empty,
            // shows the physical-goods label.
            return "virtual".equals(type) ? "虚拟商品" : "实物商品";
        }

        public String stockText() {
            // A stock of 0 or below shows the same sold-out label that blockReason uses.
            return stock > 0 ? "库存 " + stock : "已售罄";
        }

        public String limitText() {
            // Empty when there is no cap: exchangeLimit 0 gives an empty string, while 5 gives the
            // per-person limit text with 5.
            return exchangeLimit > 0 ? "每人限兑 " + exchangeLimit + " 件" : "";
        }
    }

    public static class Order {
        /**
         * statusText switches on these strings, so they must remain compile-time constants for the
         * case labels to compile.
         */
        public static final String STATUS_PENDING = "pending";
        public static final String STATUS_COMPLETED = "completed";
        public static final String STATUS_SHIPPED = "shipped";
        public static final String STATUS_CANCELLED = "cancelled";

        public long id;
        public String orderNo = "";
        public long productId;
        public String productTitle = "";
        public String productImage = "";
        public String productType = "physical";
        public String status = STATUS_PENDING;
        public String expressCompany = "";
        public String trackingNo = "";
        public String createdAt = "";
        public int pointsPrice;
        public int quantity = 1;
        public int totalPoints;
        public String receiverName = "";
        public String receiverPhone = "";
        public String receiverAddress = "";
        public String shippedAt = "";
        public String completedAt = "";
        public String cancelledAt = "";
        public String fulfillment = "";

        public static Order from(JSONObject o) {
            Order x = new Order();
            if (o == null) return x;
            x.id = o.optLong("id", 0);
            x.orderNo = JsonUtils.getString("order_no", o);
            x.productId = o.optLong("product_id", 0);
            x.productTitle = JsonUtils.getString("product_title", o);
            x.productImage = JsonUtils.getString("product_image", o);
            x.productType = JsonUtils.getString("product_type", o);
            x.status = JsonUtils.getString("status", o);
            x.expressCompany = JsonUtils.getString("express_company", o);
            x.trackingNo = JsonUtils.getString("tracking_no", o);
            x.createdAt = JsonUtils.getString("created_at", o);
            x.pointsPrice = o.optInt("points_price", 0);
            // Quantity is clamped to at least 1, so a missing key (optInt default 0) reads as 1,
            // and so does -3.
            x.quantity = Math.max(1, o.optInt("quantity", 0));
            x.totalPoints = o.optInt("total_points", 0);
            x.receiverName = JsonUtils.getString("receiver_name", o);
            x.receiverPhone = JsonUtils.getString("receiver_phone", o);
            x.receiverAddress = JsonUtils.getString("receiver_address", o);
            x.shippedAt = JsonUtils.getString("shipped_at", o);
            x.completedAt = JsonUtils.getString("completed_at", o);
            x.cancelledAt = JsonUtils.getString("cancelled_at", o);
            x.fulfillment = JsonUtils.getString("fulfillment", o);
            return x;
        }

        public boolean isVirtual() {
            return "virtual".equals(productType);
        }

        public String statusText() {
            // Any status outside the four constants falls to default and is shown as the raw
            // status string.
            switch (status) {
                case STATUS_PENDING:
                    // The pending wording depends on product type: virtual orders get the
                    // to-be-issued label, all others the to-be-shipped label.
                    return isVirtual() ? "待发放" : "待发货";
                case STATUS_SHIPPED:
                    return "已发货";
                case STATUS_COMPLETED:
                    return "已完成";
                case STATUS_CANCELLED:
                    return "已取消";
                default:
                    return status;
            }
        }

        public String timeText() {
            return DateFormatter.formatTime(createdAt);
        }

        public boolean hasReceiver() {
            // A phone number alone does not count as receiver info; a name or an address is
            // required.
            return !receiverName.isEmpty() || !receiverAddress.isEmpty();
        }

        /**
         * Name and phone share one line, separated by two spaces, and the address goes on the next
         * line. Separators are added only after an earlier part, so phone plus address gives
         * phone, newline, address.
         */
        public String receiverText() {
            StringBuilder b = new StringBuilder();
            if (!receiverName.isEmpty()) b.append(receiverName);
            if (!receiverPhone.isEmpty()) {
                if (b.length() > 0) b.append("  ");
                b.append(receiverPhone);
            }
            if (!receiverAddress.isEmpty()) {
                if (b.length() > 0) b.append("\n");
                b.append(receiverAddress);
            }
            return b.toString();
        }

        public boolean hasFulfillment() {
            // A fulfillment made only of whitespace counts as absent.
            return fulfillment != null && !fulfillment.trim().isEmpty();
        }

        /**
         * Each non-empty timestamp gets its own labelled line, in ship, complete, cancel order,
         * with newlines only between entries that are present.
         */
        public String timelineText() {
            StringBuilder b = new StringBuilder();
            if (!shippedAt.isEmpty()) b.append("发货：").append(shippedAt);
            if (!completedAt.isEmpty()) {
                if (b.length() > 0) b.append("\n");
                b.append("完成：").append(completedAt);
            }
            if (!cancelledAt.isEmpty()) {
                if (b.length() > 0) b.append("\n");
                b.append("取消：").append(cancelledAt);
            }
            return b.toString();
        }

        public String expressText() {
            // Without a tracking number nothing is shown even if a company is set; without a
            // company only the number is shown.
            if (trackingNo.isEmpty()) return "";
            if (expressCompany.isEmpty()) return trackingNo;
            return expressCompany + " " + trackingNo;
        }
    }

    /**
     * Parsed reply to an exchange request; the receiver fields come from a nested receiver object
     * rather than from top-level keys as in Order.
     */
    public static class ExchangeResult {
        public long orderId;
        public String orderNo = "";
        public String status = "";
        public String productTitle = "";
        public int quantity = 1;
        public int totalPoints;
        public int balance;
        public String fulfillment = "";
        public String receiverName = "";
        public String receiverPhone = "";
        public String receiverAddress = "";

        public static ExchangeResult from(JSONObject o) {
            ExchangeResult r = new ExchangeResult();
            if (o == null) return r;
            r.orderId = o.optLong("order_id", 0);
            r.orderNo = JsonUtils.getString("order_no", o);
            r.status = JsonUtils.getString("status", o);
            r.productTitle = JsonUtils.getString("product_title", o);
            // Same clamp as Order: quantity never drops below 1.
            r.quantity = Math.max(1, o.optInt("quantity", 0));
            r.totalPoints = o.optInt("total_points", 0);
            r.balance = o.optInt("balance", 0);
            r.fulfillment = JsonUtils.getString("fulfillment", o);
            JSONObject recv = o.optJSONObject("receiver");
            // Without a receiver object, the three receiver fields keep their empty defaults.
            if (recv != null) {
                r.receiverName = JsonUtils.getString("name", recv);
                r.receiverPhone = JsonUtils.getString("phone", recv);
                r.receiverAddress = JsonUtils.getString("address", recv);
            }
            return r;
        }

        public boolean isCompleted() {
            // Compares against the literal completed, which is the same value as
            // Order.STATUS_COMPLETED.
            return "completed".equals(status);
        }

        public boolean hasFulfillment() {
            return fulfillment != null && !fulfillment.trim().isEmpty();
        }
    }
}
