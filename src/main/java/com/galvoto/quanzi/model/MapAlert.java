/*
 * Models a map alert of type traffic, construction, parking or enforcement, parsed from JSON, and
 * list turns a JSON array into alerts. from flattens the nested navigation and user objects into
 * plain fields, and the instance helpers derive display text and flags from those fields.
 * expireText reads the current clock, so its result changes between calls for the same alert.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

public class MapAlert {
    public static final String TYPE_TRAFFIC = "traffic";
    public static final String TYPE_CONSTRUCTION = "construction";
    public static final String TYPE_PARKING = "parking";
    public static final String TYPE_ENFORCEMENT = "enforcement";

    public long id;
    public long userId;
    public String type = TYPE_TRAFFIC;
    public String typeLabel = "";
    public String placeName = "";
    public String content = "";
    public List<String> images = new ArrayList<>();
    public double lat;
    public double lng;
    public String fee = "";
    public String expiresAt = "";
    public boolean expired;
    public String status = "normal";
    public String createdAt = "";
    public String navAmap = "";
    public String navBaidu = "";
    public String navTencent = "";

    public String userName = "";
    public String userAvatar = "";

    public static MapAlert from(JSONObject o) {
        MapAlert m = new MapAlert();
        if (o == null) return m;
        m.id = o.optLong("id", 0);
        String t = JsonUtils.getString("type", o);
        // An empty type falls back to traffic, which matches the default branch of typeName.
        m.type = t.isEmpty() ? TYPE_TRAFFIC : t;
        m.typeLabel = JsonUtils.getString("type_label", o);
        m.placeName = JsonUtils.getString("place_name", o);
        m.content = JsonUtils.getString("content", o);
        m.images = JsonUtils.getStringList("images", o);
        m.lat = o.optDouble("lat", 0);
        m.lng = o.optDouble("lng", 0);
        m.fee = JsonUtils.getString("fee", o);
        m.expiresAt = JsonUtils.getString("expires_at", o);
        m.expired = JsonUtils.getBoolean("expired", o);
        m.status = JsonUtils.getString("status", o);
        m.createdAt = JsonUtils.getString("created_at", o);
        JSONObject nav = o.optJSONObject("navigation");
        if (nav != null) {
            m.navAmap = JsonUtils.getString("amap", nav);
            m.navBaidu = JsonUtils.getString("baidu", nav);
            m.navTencent = JsonUtils.getString("tencent", nav);
        }
        JSONObject u = o.optJSONObject("user");
        if (u != null) {
            m.userId = u.optLong("id", 0);
            m.userName = JsonUtils.getString("nickname", u);
            m.userAvatar = JsonUtils.getString("avatar", u);
        }
        return m;
    }

    public static List<MapAlert> list(JSONArray arr) {
        ArrayList<MapAlert> result = new ArrayList<>();
        if (arr == null) return result;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            // Entries that are not objects are skipped, so the result can be shorter than the
            // array.
            if (o != null) result.add(from(o));
        }
        return result;
    }

    /**
     * Null and any unknown type both map to the traffic label through the shared default branch.
     */
    public static String typeName(String type) {
        if (type == null) type = "";
        switch (type) {
            case TYPE_CONSTRUCTION: return "修路";
            case TYPE_PARKING: return "停车攻略";
            case TYPE_ENFORCEMENT: return "路况提醒";
            case TYPE_TRAFFIC:
            default:
                return "拥堵提醒";
        }
    }

    public String typeText() {
        // A label sent with the alert takes precedence over the local mapping.
        if (!typeLabel.isEmpty()) return typeLabel;
        return typeName(type);
    }

    public boolean parking() {
        return TYPE_PARKING.equals(type);
    }

    public boolean hasGeo() {
        // A coordinate of exactly 0 on either axis counts as no location, which is also the
        // optDouble default when lat or lng is absent.
        return lat != 0 && lng != 0;
    }

    public boolean hasNav() {
        return !navAmap.isEmpty() || !navBaidu.isEmpty() || !navTencent.isEmpty();
    }

    public String expireText() {
        // A parse result of zero or below means no usable expiry, so an empty string is returned.
        long at = DateFormatter.parseMillis(expiresAt);
        if (at <= 0) return "";
        long left = at - System.currentTimeMillis();
        if (left <= 0) return "已失效";
        // Integer division truncates at each step: 59.9 minutes left shows 59 minutes, 90 minutes
        // shows 1 hour, and 47 hours shows 1 day.
        long minute = left / 60000L;
        if (minute < 60) return minute + " 分钟后失效";
        long hour = minute / 60L;
        if (hour < 24) return hour + " 小时后失效";
        long day = hour / 24L;
        return day + " 天后失效";
    }
}
