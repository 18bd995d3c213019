/*
 * Turns a carpool JSON object from the server into a Carpool with public fields, and derives the
 * short Chinese texts a listing shows from those fields. from reads one object and listOf maps an
 * array through from. The text and check methods only read fields, so they reflect whatever from
 * or the caller last stored. Seat, status, owner and application fields together decide whether
 * the current user can still apply.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/**
 * 拼车 / 顺路搭乘模型
 */
public class Carpool {

    /**
     * Status values are compared with equals against these constants; any other string from the
     * server is kept but matches none of them.
     */
    public static final String STATUS_ACTIVE     = "active";
    public static final String STATUS_FULL       = "full";
    public static final String STATUS_CANCELLED  = "cancelled";
    public static final String STATUS_HIDDEN     = "hidden";

    public long   id;
    public String origin        = "";
    public String destination   = "";
    public String departAt      = "";
    public int    seatsTotal;
    public int    seatsLeft;
    public double price;              // 0=免费
    public String remark        = "";
    public String contact       = "";
    public String status        = STATUS_ACTIVE;
    public boolean isOwner;
    /** 本人报名状态（pending/accepted/rejected/cancelled/null（未报名）） */
    public String  myApplicationStatus;
    /**
     * Owner fields are filled only when the JSON has an owner object; otherwise they keep these
     * defaults.
     */
    public String ownerName   = "";
    public String ownerAvatar = "";
    public long   ownerId;
    public String createdAt   = "";

    // ---------------------------------------------------------------- Parser

    public static Carpool from(JSONObject j) {
        Carpool c = new Carpool();
        // A null object yields a default instance rather than null, so callers need no null check;
        // its status is active but seatsLeft is 0, so canApply is false for it.
        if (j == null) return c;
        c.id            = j.optLong("id", 0);
        c.origin        = JsonUtils.getString("origin", j);
        c.destination   = JsonUtils.getString("destination", j);
        c.departAt      = JsonUtils.getString("depart_at", j);
        c.seatsTotal    = j.optInt("seats_total", 0);
        c.seatsLeft     = j.optInt("seats_left", 0);
        c.price         = j.optDouble("price", 0);
        c.remark        = JsonUtils.getString("remark", j);
        c.contact       = JsonUtils.getString("contact", j);
        String st       = JsonUtils.getString("status", j);
        // A missing or empty status is treated as active, so a record without status still counts
        // as open when it has seats left.
        c.status        = st.isEmpty() ? STATUS_ACTIVE : st;
        c.createdAt     = JsonUtils.getString("created_at", j);
        c.isOwner       = JsonUtils.getBoolean("is_owner", j);

        JSONObject o = j.optJSONObject("owner");
        if (o != null) {
            c.ownerId     = o.optLong("id", 0);
            c.ownerName   = JsonUtils.getString("nickname", o);
            c.ownerAvatar = JsonUtils.getString("avatar", o);
        }

        JSONObject mi = j.optJSONObject("my_application");
        if (mi != null) {
            // Only the presence of a my_application object marks the user as applied; canApply
            // requires this field to stay null.
            c.myApplicationStatus = JsonUtils.getString("status", mi);
        }
        return c;
    }

    public static List<Carpool> listOf(JSONArray arr) {
        List<Carpool> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject j = arr.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array; a null array gives an empty list.
            if (j != null) out.add(from(j));
        }
        return out;
    }

    // ---------------------------------------------------------------- 工具

    /** 是否可继续报名 —— 本人不可，已报名不可，无余座不可，状态非 active 不可 */
    public boolean canApply() {
        // All four conditions must hold: status active with seatsLeft 2, not owner and no
        // application gives true, while status full with seatsLeft 2 still gives false.
        return STATUS_ACTIVE.equals(status)
                && seatsLeft > 0
                && !isOwner
                && myApplicationStatus == null;
    }

    /** 余座显示文案："余 N 座" / "已满座" */
    public String seatsText() {
        // Zero and negative seat counts both show as full.
        if (seatsLeft <= 0) return "已满座";
        return "余 " + seatsLeft + " 座";
    }

    /** 价格显示："免费" / "¥N/人" */
    public String priceText() {
        // Any price of zero or below falls through to the free label.
        if (price > 0) return "¥" + DateFormatter.formatNumber(price) + "/人";
        return "免费";
    }

    /** 出发时间显示："今天 17:30" / "明天 17:30" / "5月20日 17:30" */
    public String departText() {
        long ts = DateFormatter.parseTime(departAt);
        // When parseTime returns zero or less, the raw departAt string is shown as is.
        if (ts <= 0) return departAt;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ts);
        Calendar today = Calendar.getInstance();
        // days is the calendar-day difference from today, so a ride at 08:00 tomorrow seen at
        // 22:00 today gives 1 and shows as 明天 08:00; past rides give negative values and use the
        // month-day form.
        int days = daysBetween(today, c);
        String hm = String.format(Locale.US, "%02d:%02d",
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        if (days == 0) return "今天 " + hm;
        if (days == 1) return "明天 " + hm;
        if (days == 2) return "后天 " + hm;
        // Calendar.MONTH is zero-based, hence the plus one.
        return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 " + hm;
    }

    private static int daysBetween(Calendar a, Calendar b) {
        // Cloning keeps the callers' calendars unchanged while the time of day is cleared below.
        Calendar a0 = (Calendar) a.clone();
        Calendar b0 = (Calendar) b.clone();
        a0.set(Calendar.HOUR_OF_DAY, 0);
        a0.set(Calendar.MINUTE, 0);
        a0.set(Calendar.SECOND, 0);
        a0.set(Calendar.MILLISECOND, 0);
        b0.set(Calendar.HOUR_OF_DAY, 0);
        b0.set(Calendar.MINUTE, 0);
        b0.set(Calendar.SECOND, 0);
        b0.set(Calendar.MILLISECOND, 0);
        long diff = b0.getTimeInMillis() - a0.getTimeInMillis();
        // Rounding instead of truncating absorbs days of 23 or 25 hours at daylight-saving
        // changes, which would otherwise turn one day into 0.
        return (int) Math.round(diff / (24.0 * 3600 * 1000));
    }

    /** 路线显示："起点 → 终点" */
    public String routeText() {
        return origin + " → " + destination;
    }

    /** 已失效（已满座 / 隐藏 / 取消）的语义文案 */
    public String statusText() {
        // Order matters: cancelled and hidden win over full, and an active ride with seats left
        // returns an empty string.
        if (STATUS_CANCELLED.equals(status)) return "已取消";
        if (STATUS_HIDDEN    .equals(status)) return "已隐藏";
        if (isFull())                          return "已满座";
        return "";
    }

    public boolean isFull() {
        // Either the server status or a seat count of zero or less counts as full, so a full ride
        // is caught even when the two disagree.
        return STATUS_FULL.equals(status) || seatsLeft <= 0;
    }

    /** 本人报名状态文案 */
    public String myApplyText() {
        if (myApplicationStatus == null) return "";
        // Unrecognised application statuses are shown raw instead of blank.
        switch (myApplicationStatus) {
            case "accepted":  return "已通过";
            case "pending":   return "报名审核中";
            case "rejected":  return "未通过";
            case "cancelled": return "已取消报名";
            default:          return myApplicationStatus;
        }
    }
}
