/*
 * Parses a JSON object into a snapshot of minor-mode settings: time limits, a lock flag and
 * reason, per-action restrict flags and blocked board ids. It also renders a short Chinese status
 * line for display. Each fromJson call builds a fresh instance. describe reads only the active,
 * locked, forced, minute and reason fields.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MinorModeStatus {
    public boolean available;

    public boolean active;
    public boolean forced;
    public int minutesLeft;
    public int dailyMinutes;
    public boolean locked;
    public String lockReason = "";

    public boolean canPublish;
    public boolean canComment;
    public boolean canDm;
    public boolean canLike;
    public boolean canOrder;

    public final HashSet blockedBoardIds = new HashSet<>();

    public static MinorModeStatus fromJson(JSONObject object) {
        MinorModeStatus status = new MinorModeStatus();
        status.available = JsonUtils.readBoolean("available", object);
        status.active = JsonUtils.readBoolean("active", object);
        boolean forced = JsonUtils.readBoolean("forced", object);
        // Either the "forced" or the "force" key can set forced.
        status.forced = forced || JsonUtils.readBoolean("force", object);
        // Read but not kept.
        JsonUtils.readBoolean("self_enabled", object);
        JsonUtils.readBoolean("pin_set", object);
        object.optInt("used_seconds", 0);
        status.minutesLeft = object.optInt("minutes_left", 0);
        status.dailyMinutes = object.optInt("daily_minutes", 0);
        object.optInt("night_start", 0);
        object.optInt("night_end", 0);
        JsonUtils.readBoolean("night_now", object);
        status.locked = JsonUtils.readBoolean("locked", object);
        status.lockReason = JsonUtils.readString("lock_reason", object);
        JSONArray array = object.optJSONArray("blocked_board_ids");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                long boardId = array.optLong(i, 0L);
                // Zero and negative ids are skipped, as are entries optLong can't read as numbers,
                // since those default to 0.
                if (boardId > 0L) {
                    status.blockedBoardIds.add(boardId);
                }
            }
        }
        JSONObject restrict = object.optJSONObject("restrict");
        // Without a restrict object, all five can* flags stay false.
        if (restrict != null) {
            status.canPublish = JsonUtils.readBoolean("publish", restrict);
            status.canComment = JsonUtils.readBoolean("comment", restrict);
            status.canDm = JsonUtils.readBoolean("dm", restrict);
            status.canLike = JsonUtils.readBoolean("like", restrict);
            status.canOrder = JsonUtils.readBoolean("order", restrict);
        }
        return status;
    }

    public final String describe() {
        if (!active) return "未开启";
        StringBuilder sb = new StringBuilder("已开启");
        // Minutes appear only with a positive daily limit and no lock; e.g. minutesLeft 15 and
        // dailyMinutes 60 append " · 今日剩 15 / 60 分钟".
        if (dailyMinutes > 0 && !locked) {
            sb.append(" \u00b7 今日剩 ").append(minutesLeft).append(" / ")
                  .append(dailyMinutes).append(" 分钟");
        }
        if (locked) {
            // A lockReason of "night" picks the first message; any other value, empty included,
            // picks the second.
            sb.append(" \u00b7 ").append("night".equals(lockReason)
                  ? "夜间休息时段，明天再玩" : "今日时长已用完，明天再来");
        }
        if (forced) sb.append(" \u00b7 全站强制，不可关闭");
        return sb.toString();
    }
}
