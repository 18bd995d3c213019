/*
 * Parses a shop record from server JSON into public fields and adds a few display helpers. from
 * copies scalar fields, collects alias names, and then works out hasGeo: it is true when the
 * server sets the flag or when both coordinates are non-zero. cover, ratingText, statusText and
 * typeText format the parsed values, falling back when a value is empty, zero or unknown.
 * Instances share no state and from does no validation beyond these fallbacks.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

public class Shop {
    public long   id;
    public long   ownerId;
    public String ownerName    = "";
    public String ownerAvatar  = "";
    public String name         = "";
    /**
     * from overwrites this default with the raw JSON value; typeText still shows the personal
     * label for anything except "enterprise".
     */
    public String type         = "personal";
    public String category     = "";
    public String description  = "";
    public String announcement = "";
    public String logo         = "";
    public String contact      = "";
    public boolean hasPhone    = false;   // 是否留有电话
    public boolean hasWechat   = false;
    public String status       = "active";
    public String rejectReason = "";
    public String createdAt    = "";
    public String updatedAt    = "";

    public int     followCount;
    public int     productsCount;
    public boolean followed;
    public boolean isOwner;
    /**
     * The list is final and is filled only inside from, and only with non-empty alias strings.
     */
    public final List<String> aliasNames = new ArrayList<>();
    // --- LBS / 校园打卡 ---
    /** 是否有可展示的坐标 */
    public boolean hasGeo;
    public double  lng;
    public double  lat;
    /** 服务端下发的静态地图 URL */
    public String  staticMapUrl = "";
    // 校园打卡
    public int     checkinCount;
    public int     checkinUserCount;
    public boolean checkedToday;
    // 商家评分，0 表示未评分
    public double  rating;
    public String  coverUrl = "";

    public static Shop from(JSONObject o) {
        Shop s = new Shop();
        // A null object gives a shop that holds only the initializers, so its status is "active"
        // and hasGeo is false.
        if (o == null) return s;
        s.id            = o.optLong("id");
        s.ownerId       = o.optLong("owner_id");
        s.ownerName     = JsonUtils.optString("owner_name", o);
        s.ownerAvatar   = JsonUtils.optString("owner_avatar", o);
        s.name          = JsonUtils.optString("name", o);
        s.type          = JsonUtils.optString("type", o);
        s.category      = JsonUtils.optString("category", o);
        s.description   = JsonUtils.optString("description", o);
        s.announcement  = JsonUtils.optString("announcement", o);
        s.logo          = JsonUtils.optString("logo", o);
        s.contact       = JsonUtils.optString("contact", o);
        s.hasPhone      = JsonUtils.optBool("has_phone", o);
        s.hasWechat     = JsonUtils.optBool("has_wechat", o);
        s.status        = JsonUtils.optString("status", o);
        s.rejectReason  = JsonUtils.optString("reject_reason", o);
        s.createdAt     = JsonUtils.optString("created_at", o);
        s.updatedAt     = JsonUtils.optString("updated_at", o);
        // optInt with no default returns 0 when the count is missing.
        s.followCount   = o.optInt("follow_count");
        s.productsCount = o.optInt("products_count");
        s.followed      = JsonUtils.optBool("followed", o);
        s.isOwner       = JsonUtils.optBool("is_owner", o);
        JSONArray aliases = o.optJSONArray("alias_names");
        if (aliases != null) {
            for (int i = 0; i < aliases.length(); i++) {
                String alias = aliases.optString(i, "");
                if (!alias.isEmpty()) s.aliasNames.add(alias);
            }
        }
        // has_geo 为 false 时，经纬度都非零也视为有坐标。
        s.lng          = o.optDouble("lng", 0);
        s.lat          = o.optDouble("lat", 0);
        // For example, lng 121.5 with lat 0 gives false unless has_geo is true, while two non-zero
        // values give true even if has_geo is false.
        s.hasGeo       = JsonUtils.optBool("has_geo", o) || (s.lng != 0 && s.lat != 0);
        s.coverUrl     = JsonUtils.optString("cover_url", o);
        s.staticMapUrl = JsonUtils.optString("static_map_url", o);
        // 打卡
        s.checkinCount     = o.optInt("checkin_count", 0);
        s.checkinUserCount = o.optInt("checkin_user_count", 0);
        s.checkedToday     = JsonUtils.optBool("checked_today", o);
        // A missing rating stays 0, which ratingText turns into an empty string.
        s.rating           = o.optDouble("rating", 0);
        return s;
    }

    /** 商家主图 URL：优先 cover_url，未设置就回退到 logo。 */
    public String cover() { return (coverUrl != null && !coverUrl.isEmpty()) ? coverUrl : logo; }

    /** 评分文本，如 "4.5"；rating<=0（未评分）返回空串。 */
    public String ratingText() {
        // Locale.US keeps a dot separator and the value is rounded to one decimal, so 4.46 gives
        // "4.5".
        return rating <= 0 ? "" : String.format(Locale.US, "%.1f", rating);
    }

    public String statusText() {
        if ("active".equals(status))   return "营业中";
        if ("banned".equals(status))   return "已封禁";
        if ("pending".equals(status))  return "审核中";
        if ("rejected".equals(status)) return "已驳回";
        // Unknown statuses are returned as their raw code instead of a blank label.
        return status;
    }

    public String typeText() {
        if ("enterprise".equals(type)) return "企业店铺";
        return "个人店铺";
    }
}
