/*
 * Plain data models for hot words, banners, achievements, announcements and invites, each built
 * from a JSON object by its static from method. Every from returns a new instance even for a null
 * object, so on null input callers get the field initializers instead of null. Banner is the
 * lenient one: each field tries several alternative key names in order through pick, pickLng and
 * optBool, and missing values fall back to defaults.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.ViewUtils;
import unnamed.JsonUtils;

public final class Misc {

    /**
     * Private constructor: Misc only groups the nested model classes and is never instantiated.
     */
    private Misc() {}

    public static class HotWord {
        public String word = "";
        public int hits;

        /**
         * A null object gives a HotWord with an empty word and zero hits; a missing hits key also
         * reads as 0.
         */
        public static HotWord from(JSONObject o) {
            HotWord h = new HotWord();
            if (o == null) {
                return h;
            }
            h.word = JsonUtils.getString("word", o);
            h.hits = o.optInt("hits", 0);
            return h;
        }
    }

    public static class Banner {
        public long id;
        public String title = "";
        public String imageUrl = "";
        public String linkUrl = "";
        public String position = "home";
        /** 后台排序 */
        public int sort;
        public String startsAt = "";
        public String endsAt = "";
        public boolean enabled = true;
        /** 是否来自广告投放 */
        public boolean isAd;
        public String adPositionCode = "";

        /**
         * Fields are read by trying alternative key spellings in a fixed order, so payloads using
         * any of the listed names fill the same model; the first non-empty or non-zero value wins.
         */
        public static Banner from(JSONObject o) {
            Banner b = new Banner();
            if (o == null) {
                return b;
            }
            b.id = o.optLong("id", 0);
            // An id of zero or below falls back to ad_id, so entries that carry only ad_id still
            // get an identifier.
            if (b.id <= 0) {
                b.id = o.optLong("ad_id", 0);
            }
            b.isAd = JsonUtils.getBool("is_ad", o);
            b.title = pick(o, "title", "name", "text", "subtitle");
            b.imageUrl = pick(o, "image_url", "image", "img", "pic", "cover", "banner", "photo");
            b.linkUrl = pick(o, "link_url", "link", "target_url", "jump_url", "redirect_url", "url");
            b.position = pick(o, "position", "place", "slot", "location");
            b.adPositionCode = pick(o, "position_code");
            // pick returns "" when none of the keys has text, which has already replaced the
            // "home" initializer, so it is restored here.
            if (b.position.isEmpty()) {
                b.position = "home";
            }
            // The first non-zero key wins, so an explicit sort of 0 falls through:
            // {"sort":0,"weight":5} yields 5. The long is cast down to int.
            b.sort = (int) pickLng(o, "sort", "sort_order", "weight", "order", "rank");
            b.startsAt = pick(o, "starts_at", "start_at", "start_time", "begin_at");
            b.endsAt = pick(o, "ends_at", "end_at", "end_time", "finish_at");
            // enabled stays true unless one of these keys is present with a non-null value; see
            // optBool for how that value is read.
            b.enabled = optBool(o, true, "enabled", "is_enabled", "active", "is_active", "status");
            // A banner with no image key but an image-like link is treated as an image-only
            // banner: {"url":"a.png"} ends with imageUrl "a.png" and an empty linkUrl, so
            // hasLink() becomes false.
            if (b.imageUrl.isEmpty() && looksLikeImage(b.linkUrl)) {
                b.imageUrl = b.linkUrl;
                b.linkUrl = "";
            }
            return b;
        }

        /**
         * This is a case-insensitive substring test, not a suffix test, so "x.PNG?v=2" passes, as
         * does any URL with ".jpg" anywhere in it.
         */
        private static boolean looksLikeImage(String url) {
            if (url == null || url.isEmpty()) {
                return false;
            }
            String u = url.toLowerCase();
            return u.contains(".jpg") || u.contains(".jpeg") || u.contains(".png")
                || u.contains(".gif") || u.contains(".webp") || u.contains(".bmp");
        }

        /**
         * Only the first key that is present and non-null decides; later keys are never consulted,
         * even if that first value is an unrecognised word. Booleans are used as is. Numbers count
         * as true only when intValue() is above 0, so 0.5 and -1 are false. Any other value is
         * lowercased and is true only for the listed words, so "Active" gives true and "disabled"
         * gives false. def is returned only when no key has a non-null value.
         */
        private static boolean optBool(JSONObject o, boolean def, String... keys) {
            for (String k : keys) {
                if (o.has(k) && !o.isNull(k)) {
                    Object v = o.opt(k);
                    if (v instanceof Boolean) {
                        return (Boolean) v;
                    }
                    if (v instanceof Number) {
                        return ((Number) v).intValue() > 0;
                    }
                    String s = String.valueOf(v).toLowerCase();
                    return s.equals("1") || s.equals("true") || s.equals("active")
                        || s.equals("enabled") || s.equals("on") || s.equals("yes");
                }
            }
            return def;
        }

        /**
         * Returns the first non-empty string among the keys in order, or "" when every key is
         * missing or empty.
         */
        private static String pick(JSONObject o, String... keys) {
            for (String k : keys) {
                String v = JsonUtils.getString(k, o);
                if (!v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        /**
         * Zero is treated as absent, so a key holding 0 never stops the search; all zeros give 0.
         */
        private static long pickLng(JSONObject o, String... keys) {
            for (String k : keys) {
                long v = JsonUtils.getLong(k, o);
                if (v != 0) {
                    return v;
                }
            }
            return 0;
        }

        /**
         * The null check is there because the fields are public and can be reassigned after from.
         */
        public boolean hasLink() {
            return linkUrl != null && !linkUrl.isEmpty();
        }

        public boolean hasImage() {
            return imageUrl != null && !imageUrl.isEmpty();
        }
    }

    public static class Achievement {
        public long id;
        public String title = "";
        public String description = "";
        public String icon = "";
        public String conditionType = "";
        public int conditionValue;
        public String rewardType = "points";
        public int rewardValue;
        public String unlockedAt = "";
        public boolean hidden;
        public boolean unlocked;

        /**
         * The "points" initializer of rewardType is not kept as a fallback: reward_type is always
         * assigned here, and the initializer is only guaranteed when o is null.
         */
        public static Achievement from(JSONObject o) {
            Achievement a = new Achievement();
            if (o == null) {
                return a;
            }
            a.id = o.optLong("id", 0);
            a.title = JsonUtils.getString("title", o);
            a.description = JsonUtils.getString("description", o);
            a.icon = JsonUtils.getString("icon", o);
            a.conditionType = JsonUtils.getString("condition_type", o);
            a.rewardType = JsonUtils.getString("reward_type", o);
            a.unlockedAt = JsonUtils.getString("unlocked_at", o);
            a.conditionValue = o.optInt("condition_value", 0);
            a.rewardValue = o.optInt("reward_value", 0);
            a.hidden = JsonUtils.getBool("hidden", o);
            a.unlocked = JsonUtils.getBool("unlocked", o);
            return a;
        }

        /**
         * No reward text for zero or negative values. The "points" type gives a count followed by
         * 积分, for example "20 积分". Any other type is shown as a 补签卡 count built by
         * ViewUtils.concatInt.
         */
        public String rewardText() {
            if (rewardValue <= 0) {
                return "";
            }
            if ("points".equals(rewardType)) {
                return rewardValue + " 积分";
            }
            return ViewUtils.concatInt("补签卡 ×", rewardValue);
        }
    }

    public static class Announcement {
        public long id;
        public String title = "";
        public String content = "";
        public String createdAt = "";
        public boolean pinned;

        /**
         * A straight field copy; a null object gives an Announcement with empty strings and pinned
         * false.
         */
        public static Announcement from(JSONObject o) {
            Announcement a = new Announcement();
            if (o == null) {
                return a;
            }
            a.id = o.optLong("id", 0);
            a.title = JsonUtils.getString("title", o);
            a.content = JsonUtils.getString("content", o);
            a.createdAt = JsonUtils.getString("created_at", o);
            a.pinned = JsonUtils.getBool("pinned", o);
            return a;
        }
    }

    public static class Invite {
        public String inviteCode = "";
        public String inviteUrl = "";
        public int invitedCount;
        public int inviterReward;
        public int inviteeReward;
        public boolean customCodeEnabled;
        public long inviterId;

        /**
         * Counts, rewards and inviterId default to 0 when their keys are missing.
         */
        public static Invite from(JSONObject o) {
            Invite v = new Invite();
            if (o == null) {
                return v;
            }
            v.inviteCode = JsonUtils.getString("invite_code", o);
            v.inviteUrl = JsonUtils.getString("invite_url", o);
            v.invitedCount = o.optInt("invited_count", 0);
            v.inviterReward = o.optInt("inviter_reward", 0);
            v.inviteeReward = o.optInt("invitee_reward", 0);
            v.customCodeEnabled = JsonUtils.getBool("custom_code_enabled", o);
            v.inviterId = o.optLong("inviter_id", 0);
            return v;
        }
    }
}
