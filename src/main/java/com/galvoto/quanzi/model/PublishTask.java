/*
 * Holds one background publish job: post text, local media to upload, the remote path each upload
 * yields, and a state code. A task is in video mode when videoFile is non-empty and in image mode
 * otherwise, using localFiles. allUploaded, percent and uploadedCount each branch on hasVideo, so
 * the other mode's fields are ignored. toJson and from use the same key names so a task can be
 * stored and restored; a key changed in one needs the same change in the other.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台发布任务：文字 + 待上传的本地媒体，上传后记录远端相对路径。
 */
public class PublishTask {

    /** 待发布 */
    public static final int WAIT = 0;
    /** 上传媒体中 */
    public static final int UPLOADING = 1;
    /** 已上传，即将发帖 */
    public static final int PUBLISHING = 2;
    /** 已发布 */
    public static final int DONE = 3;
    /** 失败 */
    public static final int FAIL = 4;

    public long id;
    public long boardId;
    public String title = "";      // 帖子标题（空=无标题帖）
    public String content = "";          // 用户原始文字
    public List<String> tags = new ArrayList<>();
    public List<String> localFiles = new ArrayList<>();   // 待上传的本地文件路径（视频走下面单独字段）
    /**
     * Index i of remotePaths belongs to index i of localFiles; an empty string marks a file not
     * yet uploaded.
     */
    public List<String> remotePaths = new ArrayList<>();  // 已上传的相对路径（与 localFiles 对应）
    public JSONObject extra = new JSONObject();           // 透传的其它字段

    /** 视频。空串=无视频 */
    public String videoFile = "";      // 待上传的本地原视频
    public String videoRemote = "";    // 视频上传后的远端路径
    public String coverFile = "";      // 封面图本地路径
    public String coverRemote = "";    // 封面上传后的远端路径
    public long videoDurationMs;       // 视频时长（毫秒）
    public int videoWidth;
    public int videoHeight;

    /**
     * Holds one of WAIT through FAIL; from restores WAIT when the key is missing.
     */
    public int state;
    public String error = "";    // 最近一次失败原因
    public long createdAt;

    public boolean hasVideo() { return videoFile != null && !videoFile.isEmpty(); }

    /** 所有内容是否都已换成远端（用于判断能否开始发帖） */
    public boolean allUploaded() {
        if (hasVideo()) {
            if (videoRemote.isEmpty()) return false;
            // Video mode needs the video and, only when a cover file is set, the cover; the image
            // lists are not checked.
            return coverFile.isEmpty() || !coverRemote.isEmpty();   // 有封面时封面也须已上传
        }
        if (localFiles.isEmpty()) return true;
        // A shorter remote list fails early; with 3 local files, ["a","","c"] also fails, at index
        // 1.
        if (remotePaths.size() < localFiles.size()) return false;
        for (int i = 0; i < localFiles.size(); i++) {
            String r = i < remotePaths.size() ? remotePaths.get(i) : "";
            if (r.isEmpty()) return false;
        }
        return true;
    }

    /** 整体进度 0-100（视频计 video+cover） */
    public int percent() {
        if (hasVideo()) {
            // The video counts as one unit and the cover as a second: with a cover and only the
            // video uploaded, 1*100/2 gives 50.
            int total = coverFile.isEmpty() ? 1 : 2;
            return Math.min(100, uploadedCount() * 100 / total);
        }
        int total = localFiles.size();
        // With no media, the bar reads 100 only while PUBLISHING; every other state, DONE
        // included, gives 0.
        if (total == 0) return state == PUBLISHING ? 100 : 0;
        // Integer division rounds down, so 2 of 3 uploaded gives 66; min caps the result at 100
        // when remotePaths holds more filled entries than there are local files.
        return Math.min(100, uploadedCount() * 100 / total);
    }

    public int uploadedCount() {
        if (hasVideo()) {
            int n = videoRemote.isEmpty() ? 0 : 1;
            if (!coverFile.isEmpty() && !coverRemote.isEmpty()) n++;
            return n;
        }
        int n = 0;
        // Counts non-empty entries across all of remotePaths, not just the first localFiles.size()
        // ones.
        for (int i = 0; i < remotePaths.size(); i++) {
            String r = remotePaths.get(i);
            if (!r.isEmpty()) n++;
        }
        return n;
    }

    /** 通知栏显示用标题：title 字段优先，无则正文前 16 字，都空 → 兜底「发布帖子」 */
    public String noticeTitle() {
        String t = title == null ? "" : title.trim();
        if (t.isEmpty()) {
            // Newlines become spaces, and text over 16 characters is cut to 16 plus an ellipsis,
            // so a 20-character body shows its first 16.
            t = content == null ? "" : content.trim().replace('\n', ' ');
            if (t.length() > 16) t = t.substring(0, 16) + "…";
        }
        return t.isEmpty() ? "发布帖子" : t;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        // All puts share one try, so a failure keeps the keys already written and skips the rest.
        try {
            o.put("id", id);
            o.put("board_id", boardId);
            o.put("title", title);
            o.put("content", content);
            o.put("tags", new JSONArray(tags));
            o.put("local", new JSONArray(localFiles));
            o.put("remote", new JSONArray(remotePaths));
            o.put("extra", extra == null ? new JSONObject() : extra);
            o.put("video_file", videoFile);
            o.put("video_remote", videoRemote);
            o.put("cover_file", coverFile);
            o.put("cover_remote", coverRemote);
            // The duration is stored in milliseconds under video_duration; from reads it back with
            // 0 as the default.
            o.put("video_duration", videoDurationMs);
            o.put("video_w", videoWidth);
            o.put("video_h", videoHeight);
            o.put("state", state);
            o.put("error", error);
            o.put("created_at", createdAt);
        } catch (Exception ignored) {}
        return o;
    }

    public static PublishTask from(JSONObject o) {
        PublishTask t = new PublishTask();
        if (o == null) return t;
        // Missing numbers default to 0 and missing strings to "", so a partial record still yields
        // a task.
        t.id = o.optLong("id");
        t.boardId = o.optLong("board_id");
        t.title = o.optString("title", "");
        t.content = o.optString("content", "");
        t.tags = strList(o.optJSONArray("tags"));
        t.localFiles = strList(o.optJSONArray("local"));
        t.remotePaths = strList(o.optJSONArray("remote"));
        JSONObject ex = o.optJSONObject("extra");
        // A missing or non-object extra becomes a fresh empty object, so extra is not null after
        // from.
        t.extra = ex != null ? ex : new JSONObject();
        t.videoFile = o.optString("video_file", "");
        t.videoRemote = o.optString("video_remote", "");
        t.coverFile = o.optString("cover_file", "");
        t.coverRemote = o.optString("cover_remote", "");
        t.videoDurationMs = o.optLong("video_duration", 0);
        t.videoWidth = o.optInt("video_w", 0);
        t.videoHeight = o.optInt("video_h", 0);
        t.state = o.optInt("state", WAIT);
        t.error = o.optString("error", "");
        t.createdAt = o.optLong("created_at");
        return t;
    }

    private static List<String> strList(JSONArray a) {
        List<String> r = new ArrayList<>();
        if (a == null) return r;
        for (int i = 0; i < a.length(); i++) {
            String s = a.optString(i, "");
            // Empty strings are kept, so a remotePaths list with "" gaps keeps its indexes.
            r.add(s);
        }
        return r;
    }
}
