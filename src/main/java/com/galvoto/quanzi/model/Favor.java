/*
 * Models a favor request of type pickup, carry or borrow, plus its replies, as read from JSON,
 * with helpers that turn codes and times into display text. from supplies defaults for type and
 * status and reads the author from a nested user object; Reply does the same for each reply.
 * expectText compares the expected time with today by calendar day through daysBetween, then picks
 * a relative-day label or a month-day date.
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
import unnamed.ViewUtils;

public class Favor {
    public static final String STATUS_DONE = "done";

    public static final String STATUS_OPEN = "open";

    public static final String TYPE_BORROW = "borrow";

    public static final String TYPE_CARRY = "carry";

    public static final String TYPE_PICKUP = "pickup";

    public String content = "";

    public String createdAt = "";

    public long id;

    public List<String> images = new ArrayList<>();

    public String status = STATUS_OPEN;

    public String title = "";

    public String type = TYPE_PICKUP;

    public String typeLabel = "";

    public String location = "";

    public String expectAt = "";

    public String expiresAt = "";

    public int replyCount;

    public long userId;

    public String userAvatar = "";

    public String userName = "";

    /**
     * An empty type becomes pickup and an empty status becomes open. When the nested user object
     * is absent, userId stays 0 and the name and avatar stay empty.
     */
    public static Favor from(JSONObject j) {
        Favor f = new Favor();
        if (j == null) return f;
        f.id = j.optLong("id", 0L);
        String type = JsonUtils.getString("type", j);
        f.type = type.isEmpty() ? TYPE_PICKUP : type;
        f.typeLabel = JsonUtils.getString("type_label", j);
        f.title = JsonUtils.getString("title", j);
        f.content = JsonUtils.getString("content", j);
        f.images = JsonUtils.getStringList("images", j);
        f.location = JsonUtils.getString("location", j);
        f.expectAt = JsonUtils.getString("expect_at", j);
        f.expiresAt = JsonUtils.getString("expires_at", j);
        String status = JsonUtils.getString("status", j);
        f.status = status.isEmpty() ? STATUS_OPEN : status;
        f.replyCount = j.optInt("reply_count", 0);
        f.createdAt = JsonUtils.getString("created_at", j);

        JSONObject user = j.optJSONObject("user");
        if (user != null) {
            f.userId = user.optLong("id", 0L);
            f.userName = JsonUtils.getString("nickname", user);
            f.userAvatar = JsonUtils.getString("avatar", user);
        }
        return f;
    }

    public static List<Favor> list(JSONArray a) {
        List<Favor> out = new ArrayList<>();
        if (a == null) return out;
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j != null) out.add(from(j));
        }
        return out;
    }

    /**
     * A null or unrecognised type maps to the pickup label, the same fallback that typeText uses.
     */
    public static String typeName(String type) {
        switch (type == null ? "" : type) {
            case "borrow":
                return "借用工具";
            case "carry":
                return "求带东西";
            default:
                return "顺路代取";
        }
    }

    public boolean done() {
        return STATUS_DONE.equals(status);
    }

    /**
     * An empty expectAt gives an empty string, and a value that does not parse to a positive time
     * is returned raw. Days are counted by calendar date, not by 24-hour spans. At 23:00, a time
     * of 01:00 the next morning gives days 1 and "明天 01:00 前". Past times and times three or more
     * days ahead use the month-day form; Calendar.MONTH counts from 0, hence the +1, as in "3月5日
     * 14:30 前".
     */
    public String expectText() {
        if (expectAt.isEmpty()) return "";
        long ms = DateFormatter.parseMillis(expectAt);
        if (ms <= 0L) return expectAt;

        Calendar expect = Calendar.getInstance();
        expect.setTimeInMillis(ms);
        Calendar today = Calendar.getInstance();
        int days = daysBetween(today, expect);
        String clock = String.format(Locale.US, "%02d:%02d",
                expect.get(Calendar.HOUR_OF_DAY),
                expect.get(Calendar.MINUTE));

        if (days == 0) return ViewUtils.concatThree("今天 ", clock, " 前");
        if (days == 1) return ViewUtils.concatThree("明天 ", clock, " 前");
        if (days == 2) return ViewUtils.concatThree("后天 ", clock, " 前");
        return (expect.get(Calendar.MONTH) + 1) + "月" + expect.get(Calendar.DAY_OF_MONTH) + "日 " + clock + " 前";
    }

    /**
     * A label sent by the server takes priority over the local mapping of the type code.
     */
    public String typeText() {
        if (!typeLabel.isEmpty()) return typeLabel;
        switch (type) {
            case TYPE_BORROW:
                return "借用工具";
            case TYPE_CARRY:
                return "求带东西";
            default:
                return "顺路代取";
        }
    }
    /**
     * The inputs are cloned so the callers' calendars are not changed. Both are set to midnight,
     * and the difference is divided by milliseconds per day and rounded, so a day of 23 or 25
     * hours across a clock change still counts as one. The result is positive when b falls on a
     * later date.
     */
    private static int daysBetween(Calendar a, Calendar b) {
        Calendar first = (Calendar) a.clone();
        Calendar second = (Calendar) b.clone();
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        second.set(Calendar.HOUR_OF_DAY, 0);
        second.set(Calendar.MINUTE, 0);
        second.set(Calendar.SECOND, 0);
        second.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((second.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
    }

    /**
     * A single reply to a favor post; the author is read from the same nested user layout that
     * Favor uses.
     */
    public static class Reply {
        public String content = "";

        public String createdAt = "";

        public long id;

        public long postId;

        public String userAvatar = "";

        public String userName = "";

        public long userId;

        public static Reply from(JSONObject j) {
            Reply r = new Reply();
            if (j == null) return r;
            r.id = j.optLong("id", 0L);
            r.postId = j.optLong("post_id", 0L);
            r.content = JsonUtils.getString("content", j);
            r.createdAt = JsonUtils.getString("created_at", j);

            JSONObject user = j.optJSONObject("user");
            if (user != null) {
                r.userId = user.optLong("id", 0L);
                r.userName = JsonUtils.getString("nickname", user);
                r.userAvatar = JsonUtils.getString("avatar", user);
            }
            return r;
        }

        /**
         * A null array gives an empty list, and elements that are not objects are skipped.
         */
        public static List<Reply> list(JSONArray a) {
            List<Reply> out = new ArrayList<>();
            if (a == null) return out;
            for (int i = 0; i < a.length(); i++) {
                JSONObject j = a.optJSONObject(i);
                if (j != null) out.add(from(j));
            }
            return out;
        }
    }
}
