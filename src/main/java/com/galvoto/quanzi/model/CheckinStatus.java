/*
 * Reads the daily check-in summary from a JSON object: today's flag, the streak, points, repair
 * cards, the configured base reward and the day numbers already checked this month. from extracts
 * those day numbers from the date strings in month_days.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 每日签到状态模型
 *
 * 字段：
 * - checked_today：今日是否已签到
 * - continuous_days：连续打卡天数
 * - points：积分
 * - repair_cards：剩余补签卡
 * - month：当前月
 * - config：{base_reward（基础奖励）, ...}
 * - month_days：本月已打卡日期数组
 */
public class CheckinStatus {

    public boolean checkedToday;
    public int     continuousDays;
    public int     points;
    public int     repairCards;
    public String  month        = "";
    /**
     * Stays 5 when the JSON lacks a config object or its base_reward key.
     */
    public int     baseReward   = 5;
    /** 本月已打卡的日期号（"yyyy-MM-dd" → 取日即可） */
    public List<Integer> monthDays = new ArrayList<>();

    public static CheckinStatus from(JSONObject j) {
        CheckinStatus s = new CheckinStatus();
        if (j == null) return s;

        s.checkedToday    = JsonUtils.getBoolean("checked_today", j);
        s.continuousDays  = j.optInt("continuous_days", 0);
        s.points          = j.optInt("points", 0);
        s.repairCards     = j.optInt("repair_cards", 0);
        s.month           = JsonUtils.getString("month", j);

        JSONObject cfg = j.optJSONObject("config");
        if (cfg != null) {
            s.baseReward = cfg.optInt("base_reward", 5);
        }

        JSONArray days = j.optJSONArray("month_days");
        if (days != null) {
            for (int i = 0; i < days.length(); i++) {
                String d = days.optString(i, "");
                // 取末两位作为日期号
                try {
                    // Takes the last two characters, so a date ending in -07 yields 7; a
                    // one-character string is parsed whole, and non-numeric or empty entries throw
                    // and are skipped, so the list may be shorter than the array. Duplicates are
                    // kept.
                    int dd = Integer.parseInt(d.substring(Math.max(0, d.length() - 2)));
                    s.monthDays.add(dd);
                } catch (Exception ignore) {}
            }
        }
        return s;
    }
}
