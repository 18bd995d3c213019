/*
 * Parses supply listings, either produce or casual labor, each possibly carrying the posting user.
 * list and from fill the fields and use defaults for an empty kind or status. The text helpers
 * format the kind, the price and the labor work date, and shortDate turns a dash-separated date
 * into Chinese month and day form.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/**
 * 供应信息。
 */
public class Supply {

    /** kind：produce 农副产品 / labor 零工 */
    public static final String KIND_PRODUCE = "produce";
    public static final String KIND_LABOR = "labor";

    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_CLOSED = "closed";

    public long id;
    /**
     * Any kind other than labor is treated as produce by isLabor and kindText.
     */
    public String kind = KIND_PRODUCE;
    public String title = "";
    public String content = "";
    public double price;
    public String unit = "";
    public String workDate = "";
    public String contact = "";
    public String location = "";
    public String status = STATUS_ACTIVE;
    public String createdAt = "";

    public long userId;
    public String userName = "";
    public String userAvatar = "";

    public static List<Supply> list(JSONArray arr) {
        List<Supply> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(from(o));
        }
        return out;
    }

    public static Supply from(JSONObject o) {
        Supply s = new Supply();
        if (o == null) return s;
        s.id = o.optLong("id", 0);
        s.kind = JsonUtils.optString("kind", o);
        // An empty kind falls back to produce, just as an empty status falls back to active below.
        if (s.kind.isEmpty()) s.kind = KIND_PRODUCE;
        s.title = JsonUtils.optString("title", o);
        s.content = JsonUtils.optString("content", o);
        s.price = o.optDouble("price", 0);
        s.unit = JsonUtils.optString("unit", o);
        s.workDate = JsonUtils.optString("work_date", o);
        s.contact = JsonUtils.optString("contact", o);
        s.location = JsonUtils.optString("location", o);
        s.status = JsonUtils.optString("status", o);
        if (s.status.isEmpty()) s.status = STATUS_ACTIVE;
        s.createdAt = JsonUtils.optString("created_at", o);
        JSONObject u = o.optJSONObject("user");
        // The poster's id, nickname and avatar come only from the nested user object.
        if (u != null) {
            s.userId = u.optLong("id", 0);
            s.userName = JsonUtils.optString("nickname", u);
            s.userAvatar = JsonUtils.optString("avatar", u);
        }
        return s;
    }

    public boolean isLabor() { return KIND_LABOR.equals(kind); }
    public boolean closed() { return STATUS_CLOSED.equals(status); }

    public String kindText() { return isLabor() ? "零工" : "农副产品"; }

    /** 标价：price<=0 显示「面议」 */
    public String priceText() {
        if (price <= 0) return "面议";
        // A missing unit falls back to 元, so a price of 30 with no unit reads as the formatted
        // amount followed by 元.
        String u = unit.isEmpty() ? "元" : unit;
        return DateFormatter.formatMoney(price) + " " + u;
    }

    /** 零工用工日期展示（当年省略年份） */
    public String workDateText() {
        // Empty for produce listings and for labor listings without a date.
        if (!isLabor() || workDate.isEmpty()) return "";
        return "用工日期 " + shortDate(workDate);
    }

    // 把 yyyy-MM-dd 转成中文年月日，当年省略年份；解析失败时原样返回
    private static String shortDate(String d) {
        String[] p = d.split("-");
        // Fewer than three dash-separated parts returns the input unchanged; any parts after the
        // third are ignored.
        if (p.length < 3) return d;
        try {
            int year = Integer.parseInt(p[0]);
            int month = Integer.parseInt(p[1]);
            int day = Integer.parseInt(p[2]);
            // The year is compared with the default-time-zone Calendar. Parsing as int drops
            // leading zeros, so month 07 and day 05 in the current year give 7月5日; any other year
            // gets its number followed by 年 in front.
            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            return (year == nowYear ? "" : year + "年") + month + "月" + day + "日";
        } catch (Throwable t) {
            return d;
        }
    }
}
