/*
 * Parses the current VIP state and its privileges from JSON and builds a title and a detail line
 * for display. The text depends on whether the membership is active. The nested `Privilege` list
 * drops entries that have no name.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/** 会员状态和特权信息。 */
public class VipStatus {
    public int level;
    public boolean active;
    public String expiresAt = "";
    public int daysLeft;
    public boolean autoDowngrade;
    public int nextLevel;
    public boolean purchaseEnabled;

    public static VipStatus from(JSONObject o) {
        VipStatus status = new VipStatus();
        if (o == null) return status;
        status.level = o.optInt("level", 0);
        status.active = JsonUtils.getBoolean("active", o);
        status.expiresAt = JsonUtils.getString("expires_at", o);
        status.daysLeft = o.optInt("days_left", 0);
        // This flag is read from the key "auto_downgrade_on_expire", not from "auto_downgrade".
        status.autoDowngrade = JsonUtils.getBoolean("auto_downgrade_on_expire", o);
        status.nextLevel = o.optInt("next_level", 0);
        status.purchaseEnabled = JsonUtils.getBoolean("purchase_enabled", o);
        return status;
    }

    public String titleText() {
        // Both an active flag and a positive level are needed; active with level 0 still reads as
        // not opened.
        if (!active || level <= 0) return "当前未开通会员";
        return "当前会员：VIP" + level;
    }

    public String detailText() {
        // While inactive, only purchaseEnabled decides the text; days, expiry and next level are
        // ignored.
        if (!active) {
            return purchaseEnabled
                ? "开通后可享内容免审核、会员标识等特权"
                : "会员购买暂未开放";
        }
        StringBuilder builder = new StringBuilder();
        // The parts present are joined with " · "; for example daysLeft 5, no expiry, level 1 and
        // nextLevel 2 give "剩余 5 天 · 可升级至 VIP2". An active status with none of these parts gives
        // "".
        if (daysLeft > 0) builder.append("剩余 ").append(daysLeft).append(" 天");
        if (!expiresAt.isEmpty()) {
            if (builder.length() > 0) builder.append(" · ");
            builder.append(expiresAt).append(" 到期");
        }
        // An upgrade hint needs a next level above the current one and above zero.
        if (nextLevel > level && nextLevel > 0) {
            if (builder.length() > 0) builder.append(" · ");
            builder.append("可升级至 VIP").append(nextLevel);
        }
        return builder.toString();
    }

    public static class Privilege {
        public String code = "";
        public String name = "";
        public String scope = "";
        public boolean available;

        public static Privilege from(JSONObject o) {
            Privilege privilege = new Privilege();
            if (o == null) return privilege;
            privilege.code = JsonUtils.getString("code", o);
            privilege.name = JsonUtils.getString("name", o);
            privilege.scope = JsonUtils.getString("scope", o);
            privilege.available = JsonUtils.getBoolean("available", o);
            return privilege;
        }

        public static List<Privilege> list(JSONArray array) {
            List<Privilege> result = new ArrayList<>();
            if (array == null) return result;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Entries that are not objects are skipped before parsing.
                if (o == null) continue;
                Privilege item = from(o);
                // Privileges with an empty name are left out, so the result can be shorter than
                // the array.
                if (!item.name.isEmpty()) result.add(item);
            }
            return result;
        }
    }
}
