/*
 * Holds the personalized-recommendation state for the feed and the settings screen. from parses
 * server flags, and a missing site_enabled counts as on. One parsed instance can be kept in a
 * static slot with cache and cleared with reset. shouldTellClosed reads that slot, so it stays
 * false until cache has been called with a non-null value.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * Recommend — 「基于浏览偏好的个性化推荐」UI 状态。
 *
 *   siteEnabled = false  → 平台整关个性化（服务端没返回该字段时按 true 处理）
 *   userDisabled = true  → 用户主动关
 *   personalized = true  → 当前为个性化推荐
 */
public class Recommend {

    public boolean personalized;
    public boolean siteEnabled = true;   // 平台默认开
    public boolean userDisabled;          // 用户主动关

    /**
     * This static slot is shared by every caller of cached, cache, reset and shouldTellClosed.
     */
    private static Recommend cached;

    /** 推荐状态缓存。 */
    public static Recommend cached() { return cached; }
    public static void cache(Recommend r) { cached = r; }
    public static void reset() { cached = null; }

    public static Recommend from(JSONObject o) {
        Recommend r = new Recommend();
        if (o == null) return r;
        r.personalized = JsonUtils.optBool("personalized", o);
        // The flag is read only when the key is present; an absent key leaves the platform switch
        // on.
        r.siteEnabled  = !o.has("site_enabled") || JsonUtils.optBool("site_enabled", o);
        r.userDisabled = JsonUtils.optBool("user_disabled", o);
        return r;
    }

    /** 是否需要提示「已关闭个性化推荐」：平台开启且用户主动关闭时。 */
    public static boolean shouldTellClosed() {
        Recommend r = cached;
        // Reads the field once into a local, so the null check and the flag reads all use the same
        // instance.
        return r != null && r.siteEnabled && r.userDisabled;
    }

    /** 设置页开关是否可点：平台关掉时不让用户改。 */
    public boolean editable() { return siteEnabled; }

    /** 设置页用的状态文字。 */
    public String summary() {
        // The platform switch is checked first, so userDisabled does not affect the text while the
        // platform has personalization off.
        if (!siteEnabled) return "平台已关闭个性化推荐";
        if (userDisabled) return "已关闭，信息流按热度排序";
        return "已开启";
    }
}
