/*
 * Reads a user's identity badge (V) and achievement medals (Medal) from user JSON. `readV` accepts
 * the v_badge value as either an object or a plain code string, and `readMedals` walks the medals
 * array. Both parsers take the first non-empty value among alternative key names, fall back to
 * built-in Chinese names for known codes, and return null when nothing can be shown. The helpers
 * are stateless and static.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 用户身份上下文（V 勋章 + 成就徽章）。
 */
public final class UserBadge {

    /**
     * The private constructor stops instantiation; the class is used only through its static
     * members.
     */
    private UserBadge() {}

    /** V 勋章：code、label、color。 */
    public static class V {
        public String code = "";
        public String label = "";
        public String color = "";

        public static V from(JSONObject o) {
            // Unlike the model `from` methods, this returns null for null input, and callers must
            // handle that.
            if (o == null) return null;
            V dst = new V();
            dst.code  = JsonUtils.getString("code", o);
            // The label is taken from "label", then "name", then "title"; this class's own
            // firstNonEmpty trims the value it returns.
            dst.label = firstNonEmpty(
                JsonUtils.getString("label", o),
                JsonUtils.getString("name", o),
                JsonUtils.getString("title", o)
            );
            // When only a code is present, a known code supplies the label; for example code
            // "admin" gives "管理员".
            if (dst.label.isEmpty()) dst.label = nameOf(dst.code);
            dst.color = firstNonEmpty(
                JsonUtils.getString("color", o),
                JsonUtils.getString("bg_color", o),
                JsonUtils.getString("background", o)
            );
            // A badge with only a color is discarded. An unknown non-empty code with no label is
            // kept with an empty label.
            return (dst.code.isEmpty() && dst.label.isEmpty()) ? null : dst;
        }

        /** 后端只返回了 code 时的本地文案兜底。 */
        public static String nameOf(String code) {
            // A null code is turned into "" because a switch on a null String throws
            // NullPointerException.
            if (code == null) code = "";
            switch (code) {
                case "official":  return "官方账号";
                case "admin":     return "管理员";
                case "founder":   return "创始人";
                case "moderator": return "版主";
                case "partner":   return "合作方";
                case "media":     return "媒体";
                default:          return "";
            }
        }

        /** code 是否像管理员类身份。 */
        public boolean adminLike() {
            // Lower-casing with Locale.US keeps the match independent of the device locale. The
            // check is a substring test, so any code containing "admin", "staff" or "system"
            // counts.
            String value = code == null ? "" : code.toLowerCase(java.util.Locale.US);
            return value.contains("admin") || value.contains("staff") || value.contains("system");
        }

        /**
         * This version trims its result, while the outer firstNonEmpty returns the value
         * untrimmed; Medal.from resolves to the outer one.
         */
        private static String firstNonEmpty(String... values) {
            for (String value : values) {
                if (value != null && !value.trim().isEmpty()) return value.trim();
            }
            return "";
        }
    }

    /** 成就徽章。图标字段可以是文字或图片地址。 */
    public static class Medal {
        public long id;
        public String code = "";
        public String name = "";
        public String icon = "";
        public String color = "";
        public String desc = "";

        public static Medal from(JSONObject o) {
            if (o == null) return null;
            Medal dst = new Medal();
            dst.id   = o.optLong("id", 0L);
            dst.code = JsonUtils.getString("code", o);
            // name 优先，回退到 title / label。
            dst.name = firstNonEmpty(
                JsonUtils.getString("name", o),
                JsonUtils.getString("title", o),
                JsonUtils.getString("label", o)
            );
            // The icon is looked up under "icon", "icon_url", "image" and then "image_url"; it may
            // be text or an address, and iconIsImage tells the two apart.
            dst.icon = firstNonEmpty(
                JsonUtils.getString("icon", o),
                JsonUtils.getString("icon_url", o),
                JsonUtils.getString("image", o),
                JsonUtils.getString("image_url", o)
            );
            dst.color = firstNonEmpty(
                JsonUtils.getString("color", o),
                JsonUtils.getString("bg_color", o),
                JsonUtils.getString("background", o)
            );
            dst.desc = firstNonEmpty(
                JsonUtils.getString("description", o),
                JsonUtils.getString("desc", o),
                JsonUtils.getString("remark", o)
            );
            // The code fallback runs only after every name key has come up empty.
            if (dst.name.isEmpty()) dst.name = nameOf(dst.code);
            // A medal is dropped only when it has neither a name nor an icon; for example code
            // "top" with no other fields gets the name "活跃之星" and is kept.
            if (dst.name.isEmpty() && dst.icon.isEmpty()) return null;
            return dst;
        }

        /** 后端只返回 code 时的本地名称兜底。 */
        public static String nameOf(String code) {
            // As in V.nameOf, a null code is normalized so the switch cannot throw.
            if (code == null) code = "";
            switch (code) {
                case "helper":      return "热心助人";
                case "expert":      return "达人";
                case "top":         return "活跃之星";
                case "founder":     return "创始成员";
                case "anniversary": return "周年纪念";
                default:            return "";
            }
        }

        public boolean iconIsImage() {
            return icon != null && !icon.isEmpty()
                && (icon.startsWith("/")
                    || icon.startsWith("http://")
                    || icon.startsWith("https://"));
        }

        public String letter() {
            // A text icon is returned whole, so it may be longer than one character; otherwise the
            // first char of the name is used, and "★" when the name is empty.
            if (icon != null && !icon.isEmpty() && !iconIsImage()) return icon;
            if (!name.isEmpty()) return name.substring(0, 1);
            return "★";
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            // Whitespace-only values are skipped, but the returned value keeps its surrounding
            // spaces.
            if (value != null && !value.trim().isEmpty()) return value;
        }
        return "";
    }

    /** 从 user JSON 抽取成就徽章列表。 */
    public static List<Medal> readMedals(JSONObject o) {
        List<Medal> out = new ArrayList<>();
        if (o == null) return out;
        JSONArray arr = o.optJSONArray("medals");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject it = arr.optJSONObject(i);
                // Non-object entries give null here and Medal.from returns null for them, so they
                // are skipped along with medals that have neither name nor icon.
                Medal m = Medal.from(it);
                if (m != null) out.add(m);
            }
        }
        return out;
    }

    /** 从 user JSON 抽取 V 勋章。 */
    public static V readV(JSONObject o) {
        if (o == null) return null;
        // v_badge 可以是对象，也可以是字符串。
        Object obj = o.opt("v_badge");
        if (obj instanceof JSONObject) {
            return V.from((JSONObject) obj);
        }
        if (obj instanceof String) {
            String code = ((String) obj).trim();
            // The literal text "null" is treated the same as an absent badge.
            if (code.isEmpty() || "null".equals(code)) return null;
            V info = new V();
            String localName = V.nameOf(code);
            // A known code sets both code and label. An unknown string becomes the label only and
            // leaves code empty, so for example "staff_x" gives label "staff_x", yet adminLike()
            // returns false.
            if (!localName.isEmpty()) {
                info.code = code;
                info.label = localName;
            } else {
                // 未知的 code 直接作为文案展示。
                info.label = code;
            }
            return info;
        }
        return null;
    }
}
