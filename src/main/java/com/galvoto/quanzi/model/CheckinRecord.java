/*
 * Maps one check-in history JSON object to a record and formats its date, streak and reward for a
 * list row.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 签到记录模型
 *
 * 字段：
 * - checkin_date：打卡日期
 * - reward：本次打卡发放的积分
 * - continuous_days：打卡时连签第几日
 * - is_repair：是否为补签
 * - created_at：打卡发生时间
 */
public class CheckinRecord {

    public String date = "";
    public int    reward;
    public int    continuousDays;
    public boolean repair;
    public String createdAt = "";

    public static CheckinRecord from(JSONObject j) {
        CheckinRecord r = new CheckinRecord();
        if (j == null) return r;
        r.date           = JsonUtils.getString("checkin_date", j);
        r.reward         = j.optInt("reward", 0);
        r.continuousDays = j.optInt("continuous_days", 0);
        r.repair         = JsonUtils.getBoolean("is_repair", j);
        r.createdAt      = JsonUtils.getString("created_at", j);
        return r;
    }

    /** "yyyy-MM-dd" → "MM-dd"，列表主显日期用 */
    public String dayLabel() {
        // Drops the first five characters, so yyyy-MM-dd becomes MM-dd; anything after the tenth
        // character is kept, and shorter strings are returned unchanged.
        if (date.length() >= 10) return date.substring(5);
        return date;
    }

    /** 元数据文案："连续第 N 天 · 补签" */
    public String metaText() {
        StringBuilder sb = new StringBuilder();
        // A streak of 3 with a repair gives 连续第 3 天 · 补签; the separator appears only when both
        // parts exist, and neither part gives an empty string.
        if (continuousDays > 0) {
            sb.append("连续第 ").append(continuousDays).append(" 天");
        }
        if (repair) {
            if (sb.length() > 0) sb.append(" · ");
            sb.append("补签");
        }
        return sb.toString();
    }

    /** 积分右侧文案："+N" */
    public String rewardText() {
        // Zero or negative rewards show a dash.
        if (reward > 0) return "+" + reward;
        return "—";
    }
}
