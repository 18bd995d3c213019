/*
 * Parses a voice loudspeaker entry from JSON and derives display values from it. from copies the
 * audio, counters and flags, defaults transcript status to none and status to normal when they are
 * empty, and reads the author id, nickname and avatar from a nested user object when present.
 * seconds, displayName and transcriptHint turn the parsed values into numbers or text for display.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

/** 语音喇叭条目。 */
public class Loudspeaker {
    /**
     * Values for transcriptStatus; only FROM_FAILED changes what transcriptHint returns.
     */
    public static final String FROM_SERVER = "server";
    public static final String FROM_CLIENT = "client";
    public static final String FROM_NONE = "none";
    public static final String FROM_FAILED = "failed";

    public long id, userId;
    public String audioUrl = "", transcript = "", transcriptStatus = FROM_NONE, status = "normal", createdAt = "";
    public int durationMs, likeCount, favoriteCount, shareCount, commentCount;
    public boolean liked, favorited, author;
    public String userName = "", userAvatar = "";

    public boolean hasTranscript() {
        return transcript != null && !transcript.trim().isEmpty();
    }

    /** 时长换算为秒，四舍五入，最少 1 秒。 */
    public int seconds() {
        // Float division then rounding half up; e.g. 2500 ms gives 3 and 1400 ms gives 1, while 0
        // or 400 ms gives 0, which is raised to 1.
        int value = Math.round(durationMs / 1000f);
        return value < 1 ? 1 : value;
    }

    public static Loudspeaker from(JSONObject obj) {
        Loudspeaker s = new Loudspeaker();
        if (obj == null) return s;
        s.id = obj.optLong("id", 0);
        s.audioUrl = JsonUtils.getString("audio_url", obj);
        s.durationMs = obj.optInt("duration_ms", 0);
        s.transcript = JsonUtils.getString("transcript", obj);
        String origin = JsonUtils.getString("transcript_status", obj);
        s.transcriptStatus = origin.isEmpty() ? FROM_NONE : origin;
        s.status = JsonUtils.getString("status", obj);
        if (s.status.isEmpty()) s.status = "normal";
        s.likeCount = obj.optInt("like_count", 0);
        s.favoriteCount = obj.optInt("favorite_count", 0);
        s.shareCount = obj.optInt("share_count", 0);
        s.commentCount = obj.optInt("comment_count", 0);
        s.liked = JsonUtils.getBoolean("liked", obj);
        s.favorited = JsonUtils.getBoolean("favorited", obj);
        s.author = JsonUtils.getBoolean("is_author", obj);
        s.createdAt = JsonUtils.getString("created_at", obj);
        // Without a user object userId stays 0, so displayName falls back to 匿名 unless a name was
        // set.
        JSONObject user = obj.optJSONObject("user");
        if (user != null) {
            s.userId = user.optLong("id", 0);
            s.userName = JsonUtils.getString("nickname", user);
            s.userAvatar = JsonUtils.getString("avatar", user);
        }
        return s;
    }

    /**
     * A blank nickname falls back to 用户 followed by the id, e.g. 用户42, or to 匿名 when the id is not
     * positive.
     */
    public String displayName() { return userName == null || userName.trim().isEmpty() ? (userId > 0 ? "用户" + userId : "匿名") : userName; }
    public String timeText() { return DateFormatter.formatTime(createdAt); }
    public String transcriptHint() {
        if (hasTranscript()) return "";
        // Only a failed transcript without any text gets a hint; an existing transcript always
        // suppresses it.
        if (FROM_FAILED.equals(transcriptStatus)) return "这段没听清";
        return "";
    }
}
