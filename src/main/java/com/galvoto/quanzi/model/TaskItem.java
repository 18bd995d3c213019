/*
 * Parses one task record from JSON and formats its progress and reward; `isDone` and
 * `progressText` both compare progress against the condition target.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class TaskItem {
    public long id;
    public String title = "";
    public String description = "";
    public String type = "";
    public String conditionType = "";
    public int conditionValue;
    public int progress;
    public String status = "";
    public String rewardType = "";
    public int rewardValue;
    public String completedAt = "";
    public boolean rewardClaimed;

    public static TaskItem from(JSONObject o) {
        TaskItem item = new TaskItem();
        if (o == null) return item;
        item.id = o.optLong("id", 0L);
        item.title = JsonUtils.getString("title", o);
        item.description = JsonUtils.getString("description", o);
        item.type = JsonUtils.getString("type", o);
        item.conditionType = JsonUtils.getString("condition_type", o);
        item.conditionValue = o.optInt("condition_value", 0);
        item.progress = o.optInt("progress", 0);
        item.status = JsonUtils.getString("status", o);
        item.rewardType = JsonUtils.getString("reward_type", o);
        item.rewardValue = o.optInt("reward_value", 0);
        item.completedAt = JsonUtils.getString("completed_at", o);
        item.rewardClaimed = JsonUtils.getBoolean("reward_claimed", o);
        return item;
    }

    /**
     * A task with a target of zero or less is never done; for example progress 5 with
     * conditionValue 0 gives false, and progress 5 with conditionValue 5 gives true.
     */
    public boolean isDone() {
        return progress >= conditionValue && conditionValue > 0;
    }

    public String progressText() {
        // The target is raised to at least 1 so the text never ends in "/0", and progress is
        // capped at the target; for example progress 7 with target 5 gives "5/5", and target 0
        // with progress 0 gives "0/1".
        int value = Math.max(conditionValue, 1);
        int current = Math.min(progress, value);
        return current + "/" + value;
    }

    public String rewardText() {
        // Only the reward type "points" is localized; any other type is shown as sent, so
        // rewardType "points" with rewardValue 10 gives "+10 积分".
        String unit = "points".equals(rewardType) ? "积分" : rewardType;
        return "+" + rewardValue + " " + unit;
    }
}
