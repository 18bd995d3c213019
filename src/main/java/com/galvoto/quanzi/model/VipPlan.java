/*
 * Parses a purchasable VIP plan from JSON, covering level, duration and prices, and formats its
 * duration and price for display.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

public class VipPlan {
    public long id;
    public String name = "";
    public int level;
    public int durationDays;
    public double price;
    public double originalPrice;
    public String description = "";

    public static VipPlan from(JSONObject o) {
        VipPlan plan = new VipPlan();
        if (o == null) return plan;
        plan.id = o.optLong("id", 0L);
        plan.name = JsonUtils.getString("name", o);
        plan.level = o.optInt("level", 0);
        plan.durationDays = o.optInt("duration_days", 0);
        // optDouble gives 0 when the key is missing or not numeric, and the same applies to
        // original_price.
        plan.price = o.optDouble("price", 0);
        plan.originalPrice = o.optDouble("original_price", 0);
        plan.description = JsonUtils.getString("description", o);
        return plan;
    }

    public String durationText() {
        // Builds the days label; for example durationDays 30 gives "30 天".
        return new StringBuilder().append(durationDays).append(" 天").toString();
    }

    public String priceText() {
        // Number formatting is left to DateFormatter.formatDecimal; this method only adds the "¥"
        // prefix.
        return "¥" + DateFormatter.formatDecimal(price);
    }
}
