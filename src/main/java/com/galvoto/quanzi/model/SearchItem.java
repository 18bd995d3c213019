/*
 * Maps search results of different kinds onto one flat shape for the UI. from reads a few common
 * fields first, then picks a branch by an exact match on type. Each branch fills title, desc and
 * extra from that kind's own fields, falling back to fixed placeholder text when a field is empty.
 * list applies from to each object element, and typeLabel maps the same type strings to display
 * labels. Private helpers handle empty values, shorten long text, name job types and print prices.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 全站搜索结果的统一项。
 *
 * 不同 type 的结果字段名不同，通过 from() 解析成统一的 title/desc/extra/type 字段，
 * UI 层只接触这一组。
 */
public class SearchItem {

    public String type = "";
    public long   id;
    public String title = "";
    public String desc = "";
    public String extra = "";       // 副信息：薪资 / 价格 / 板块 / 分类 / VIP
    public String authorName = "";  // 作者昵称
    public String boardName = "";   // 所属板块（post）
    /**
     * This is read for every type, but none of the branches below uses it for title, desc or
     * extra.
     */
    public int    likeCount;

    // product 类型用
    public double price;          // 商品价格

    public long   userId;         // 用户 id

    /**
     * Common fields are read before the branch so every type carries id, userId, author, board,
     * likes and price, even when a branch does not use them.
     */
    public static SearchItem from(JSONObject o) {
        SearchItem r = new SearchItem();
        r.type = JsonUtils.optString("type", o);
        r.id   = JsonUtils.optLong("id", o);
        r.userId = JsonUtils.optLong("user_id", o);
        r.authorName = JsonUtils.optString("author_name", o);
        r.boardName  = JsonUtils.optString("board_name", o);
        r.likeCount  = JsonUtils.optInt("like_count", o);
        r.price      = o != null ? o.optDouble("price", 0) : 0;
        String t = r.type;
        // Types are matched exactly and in lowercase. Any other value, including empty, reaches
        // the final branch and gets a generic title built from the id.
        if ("user".equals(t)) {
            // An empty nickname falls back to a label built from the id; for example, id 42 gives
            // "用户42".
            r.title = fallback(JsonUtils.optString("nickname", o), "用户" + r.id);
            r.desc  = JsonUtils.optString("bio", o);
            r.extra = JsonUtils.optInt("vip_level", o) > 0 ? "VIP" : "";
        } else if ("shop".equals(t)) {
            r.title = fallback(JsonUtils.optString("name", o), "店铺");
            r.desc  = JsonUtils.optString("description", o);
            r.extra = JsonUtils.optString("category", o);
        } else if ("post".equals(t)) {
            // A post has no title of its own here, so the author name serves as the title.
            r.title = fallback(r.authorName, "帖子");
            r.desc  = cut(JsonUtils.optString("content", o), 80);
            r.extra = fallback(r.boardName, "");
        } else if ("job".equals(t)) {
            r.title = fallback(JsonUtils.optString("title", o), "岗位");
            String loc = JsonUtils.optString("location", o);
            String co  = JsonUtils.optString("company", o);
            String jt  = jobTypeText(JsonUtils.optString("job_type", o));
            // The description is joined with " · " separators. For example, location "A", job_type
            // "internship" and company "B" give "A · 实习 · B"; an empty location gives "实习 · B".
            // The job-type text is never empty, so the middle part is always there.
            StringBuilder sb = new StringBuilder();
            if (!loc.isEmpty()) sb.append(loc);
            if (sb.length() > 0) sb.append(" · ");
            sb.append(jt);
            if (!co.isEmpty())  sb.append(" · ").append(co);
            r.desc = sb.toString();
            String salary = JsonUtils.optString("salary", o);
            r.extra = salary.isEmpty() ? "面议" : salary;
        } else if ("product".equals(t)) {
            r.title = fallback(JsonUtils.optString("title", o), "商品");
            r.desc  = JsonUtils.optString("category", o);
            // The price goes through trim, so 12.0 shows as "¥12" and 12.5 shows as "¥12.5"; a
            // missing price shows as "¥0".
            r.extra = "¥" + trim(r.price);
        } else if ("tag".equals(t)) {
            // An empty name still gets the prefix, giving a bare "#".
            r.title = "#" + fallback(JsonUtils.optString("name", o), "");
            int cnt = JsonUtils.optInt("use_count", o);
            // A missing use_count shows as a count of 0.
            r.desc  = "共 " + cnt + " 条内容";
        } else if ("board".equals(t)) {
            r.title = fallback(JsonUtils.optString("name", o), "板块");
            r.desc  = JsonUtils.optString("description", o);
        } else if ("confession".equals(t)) {
            r.title = fallback(JsonUtils.optString("title", o), "表白");
            r.desc  = cut(JsonUtils.optString("content", o), 80);
        } else {
            r.title = "内容 " + r.id;
            r.desc  = JsonUtils.optString("content", o);
        }
        return r;
    }

    public static List<SearchItem> list(JSONArray arr) {
        List<SearchItem> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(from(o));
        }
        return out;
    }

    /** 去重 key——不同类型可能 id 撞号，要带 type 一起做 key。 */
    public String dedupeKey() { return type + ":" + id; }

    /** 类型中文标签，UI 用。 */
    public String typeLabel() {
        String t = type;
        if ("user".equals(t))       return "用户";
        if ("shop".equals(t))       return "店铺";
        if ("post".equals(t))       return "帖子";
        if ("job".equals(t))        return "招聘";
        if ("product".equals(t))    return "商品";
        if ("tag".equals(t))        return "话题";
        if ("board".equals(t))      return "板块";
        if ("confession".equals(t)) return "表白";
        // Unknown types show their raw type string, so a new type appears as its code rather than
        // a blank.
        return type;
    }

    private static String jobTypeText(String jt) {
        if ("part_time".equals(jt))  return "兼职";
        if ("internship".equals(jt)) return "实习";
        // Anything that is neither part-time nor internship, including empty, is shown as
        // full-time.
        return "全职";
    }

    private static String fallback(String v, String d) {
        // Null and empty both count as missing. With d set to "", this only turns null into an
        // empty string.
        return (v == null || v.isEmpty()) ? d : v;
    }

    private static String cut(String s, int max) {
        if (s == null) return "";
        // Newlines become spaces before trimming, so the preview stays on one line. The limit
        // counts Java chars: 100 chars of text give the first 80 plus "…".
        String t = s.replace('\n', ' ').trim();
        return t.length() <= max ? t : t.substring(0, max) + "…";
    }

    private static String trim(double d) {
        // Whole numbers are printed without ".0" by casting to long; other values use Double's
        // default text.
        if (d == Math.floor(d)) return String.valueOf((long) d);
        return String.valueOf(d);
    }
}
