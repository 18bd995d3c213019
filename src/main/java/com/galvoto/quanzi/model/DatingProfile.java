/*
 * Models a dating profile card read from JSON and builds the short strings a card or detail view
 * shows. from and list parse server data and keep defaults for absent keys. They accept two key
 * spellings each for the liked and matched flags and read the badge and medals through UserBadge
 * helpers. summaryLine and detailLine join only the non-empty parts with a " · " separator, and
 * detailLine uses maritalText to turn the marital code into a label.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

public class DatingProfile {
    public int age;

    public UserBadge.V badge;

    public String city = "";

    public String contactWechat = "";

    public boolean contactVisible;

    public String createdAt = "";

    public String education = "";

    public String expectation = "";

    public boolean hasChildren;

    public int heightCm;

    public String avatar = "";

    public String bio = "";

    public int likeCount;

    public String likedAt = "";

    public boolean liked;

    public String gender = "";

    public long id;

    public String income = "";

    public List<UserBadge.Medal> medals = new ArrayList<>();

    public String matchedAt = "";

    public boolean matched;

    public String maritalStatus = "";

    public String nickname = "";

    public String occupation = "";

    public List<String> photos = new ArrayList<>();

    public String status = "normal";

    public int viewCount;

    public int vipLevel;

    public long userId;

    /**
     * A null object gives a profile with zero ids, empty strings and status normal. A status is
     * replaced only when the parsed value is non-empty.
     */
    public static DatingProfile from(JSONObject j) {
        DatingProfile p = new DatingProfile();
        if (j == null) return p;
        p.id = j.optLong("id", 0L);
        p.userId = j.optLong("user_id", 0L);
        p.nickname = JsonUtils.getString("nickname", j);
        p.avatar = JsonUtils.getString("avatar", j);
        p.vipLevel = j.optInt("vip_level", 0);
        p.badge = UserBadge.V.from(j.optJSONObject("v_badge"));
        p.medals = UserBadge.readMedals(j);
        p.gender = JsonUtils.getString("gender", j);
        p.age = j.optInt("age", 0);
        p.heightCm = j.optInt("height_cm", 0);
        p.city = JsonUtils.getString("city", j);
        p.occupation = JsonUtils.getString("occupation", j);
        p.education = JsonUtils.getString("education", j);
        p.income = JsonUtils.getString("income", j);
        p.maritalStatus = JsonUtils.getString("marital_status", j);
        p.hasChildren = JsonUtils.getBoolean("has_children", j);
        p.bio = JsonUtils.getString("bio", j);
        p.expectation = JsonUtils.getString("expectation", j);
        p.photos = JsonUtils.getStringList("photos", j);
        p.contactWechat = JsonUtils.getString("contact_wechat", j);
        p.contactVisible = JsonUtils.getBoolean("contact_visible", j);
        p.likeCount = j.optInt("like_count", 0);
        p.viewCount = j.optInt("view_count", 0);
        // Either key name sets the flag, so payloads using is_liked or liked both work; the same
        // holds for matched below.
        p.liked = JsonUtils.getBoolean("is_liked", j) || JsonUtils.getBoolean("liked", j);
        p.matched = JsonUtils.getBoolean("is_matched", j) || JsonUtils.getBoolean("matched", j);
        String status = JsonUtils.getString("status", j);
        if (!status.isEmpty()) p.status = status;
        p.createdAt = JsonUtils.getString("created_at", j);
        p.likedAt = JsonUtils.getString("liked_at", j);
        p.matchedAt = JsonUtils.getString("matched_at", j);
        return p;
    }

    /**
     * A null array gives an empty list. Elements that are not JSON objects are skipped, so the
     * result can be shorter than the array.
     */
    public static List<DatingProfile> list(JSONArray a) {
        List<DatingProfile> out = new ArrayList<>();
        if (a == null) return out;
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j != null) out.add(from(j));
        }
        return out;
    }
    /**
     * The first photo serves as the cover; with no photos the result is an empty string.
     */
    public String cover() {
        return photos.isEmpty() ? "" : photos.get(0);
    }

    /**
     * A separator is added only when something already precedes, so the line never starts with " ·
     * ". Example: empty education, income "10k", single, with children gives "10k · 未婚 · 有子女".
     */
    public String detailLine() {
        StringBuilder sb = new StringBuilder();
        if (!education.isEmpty()) sb.append(education);
        if (!income.isEmpty()) {
            if (sb.length() > 0) sb.append(" · ");
            sb.append(income);
        }
        String marital = maritalText();
        if (!marital.isEmpty()) {
            if (sb.length() > 0) sb.append(" · ");
            sb.append(marital);
        }
        if (hasChildren) {
            if (sb.length() > 0) sb.append(" · ");
            sb.append("有子女");
        }
        return sb.toString();
    }

    /**
     * The nickname is trimmed first, so a blank or null nickname falls back to a prefix plus the
     * user id; userId 42 gives "用户42".
     */
    public String displayName() {
        String n = nickname == null ? "" : nickname.trim();
        if (n.isEmpty()) n = "用户" + userId;
        return n;
    }

    /**
     * Any gender other than female or male, including empty, gives no symbol.
     */
    public String genderSymbol() {
        if ("female".equals(gender)) return "♀";
        if ("male".equals(gender)) return "♂";
        return "";
    }

    public boolean isFemale() {
        return "female".equals(gender);
    }

    /**
     * Only the three listed codes map to labels. Any other value, or null, gives an empty string,
     * and detailLine then leaves out that segment.
     */
    public String maritalText() {
        if (maritalStatus == null) return "";
        switch (maritalStatus) {
            case "single":
                return "未婚";
            case "divorced":
                return "离异";
            case "widowed":
                return "丧偶";
            default:
                return "";
        }
    }

    /**
     * A zero age or height is left out. Example: age 28, height 0, city "X", empty occupation
     * gives "28岁 · X".
     */
    public String summaryLine() {
        StringBuilder sb = new StringBuilder();
        if (age > 0) sb.append(age).append("岁");
        if (heightCm > 0) {
            if (sb.length() > 0) sb.append(" · ");
            sb.append(heightCm).append("cm");
        }
        if (!city.isEmpty()) {
            if (sb.length() > 0) sb.append(" · ");
            sb.append(city);
        }
        if (!occupation.isEmpty()) {
            if (sb.length() > 0) sb.append(" · ");
            sb.append(occupation);
        }
        return sb.toString();
    }
}
