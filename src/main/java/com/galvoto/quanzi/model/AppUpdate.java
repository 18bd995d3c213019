/*
 * Describes an app update parsed from a JSON object whose nested latest block supplies the
 * download details. After parsing, resolveAgainst can overwrite the server's hasUpdate by
 * comparing dotted version names, and it clears both force flags when the remote version is not
 * newer. The remaining helpers turn the resulting fields into what the update prompt shows: a
 * download check, changelog lines, a size string and a version label.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 应用更新信息。
 */
public class AppUpdate {
    public String platform = "android";
    public String channel = "";
    public int currentVersionCode;
    public boolean hasUpdate;
    public boolean force;
    public int latestVersionCode;
    public String latestVersionName = "";
    public String downloadUrl = "";
    public long fileSize;
    public String md5 = "";
    public String changelog = "";
    public String publishedAt = "";
    /** true = 强制更新；为 true 时同时置 force */
    public boolean forceUpdate;

    /** 按本地 versionName 与远端最新版本名比对，重算 hasUpdate */
    public void resolveAgainst(String localVersionName) {
        // Blank version names on either side keep the server's hasUpdate and force flags
        // unchanged.
        if (latestVersionName == null || latestVersionName.trim().isEmpty()) return;
        if (localVersionName == null || localVersionName.trim().isEmpty()) return;
        int cmp = compareVersionName(latestVersionName.trim(), localVersionName.trim());
        if (cmp == Integer.MIN_VALUE) return; // 解析失败，保留远端判断
        // Only a strictly newer remote version counts; "2.0" against "2" compares as 0, so
        // hasUpdate becomes false.
        hasUpdate = cmp > 0;
        if (!hasUpdate) {
            force = false;
            forceUpdate = false;
        }
    }

    /**
     * Compares segment by segment, padding the shorter name with "0", and returns 1, -1 or 0. It
     * returns Integer.MIN_VALUE if a segment reached before any difference is not an integer.
     * "1.10" vs "1.9" gives 1 since 10 > 9, and "1.2-beta" vs "1.2" gives MIN_VALUE, but
     * "1.2-beta" vs "2.0" gives -1 because the first segments already differ.
     */
    public static int compareVersionName(String a, String b) {
        if (a == null || b == null) return Integer.MIN_VALUE;
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        int max = Math.max(partsA.length, partsB.length);
        for (int i = 0; i < max; i++) {
            String pa = i < partsA.length ? partsA[i] : "0";
            String pb = i < partsB.length ? partsB[i] : "0";
            final long na;
            final long nb;
            try {
                na = Long.parseLong(pa.trim());
                nb = Long.parseLong(pb.trim());
            } catch (NumberFormatException e) {
                return Integer.MIN_VALUE;
            }
            if (na != nb) return na > nb ? 1 : -1;
        }
        return 0;
    }

    public static AppUpdate from(JSONObject o) {
        AppUpdate u = new AppUpdate();
        if (o == null) return u;
        u.platform = JsonUtils.getString("platform", o);
        u.channel = JsonUtils.getString("channel", o);
        u.currentVersionCode = o.optInt("current_version_code", 0);
        u.hasUpdate = JsonUtils.getBoolean("has_update", o);
        u.force = JsonUtils.getBoolean("force", o);
        u.latestVersionCode = o.optInt("latest_version_code", 0);
        u.latestVersionName = JsonUtils.getString("latest_version_name", o);
        JSONObject latest = o.optJSONObject("latest");
        if (latest != null) {
            u.downloadUrl = JsonUtils.getString("download_url", latest);
            u.fileSize = latest.optLong("file_size", 0);
            u.md5 = JsonUtils.getString("md5", latest);
            u.changelog = JsonUtils.getString("changelog", latest);
            u.publishedAt = JsonUtils.getString("published_at", latest);
            u.forceUpdate = JsonUtils.getBoolean("force_update", latest);
            // The nested version name is used only when the top-level one is empty.
            if (u.latestVersionName.isEmpty()) {
                u.latestVersionName = JsonUtils.getString("version_name", latest);
            }
        }
        // force_update 与顶层 force 合并
        if (u.forceUpdate) u.force = true;
        return u;
    }

    public boolean canDownload() {
        // resolveAgainst may have cleared hasUpdate, in which case no download is offered even
        // with a URL.
        return hasUpdate && downloadUrl != null && !downloadUrl.trim().isEmpty();
    }

    /** 按行拆分 changelog，去掉空白行 */
    public String[] changelogLines() {
        if (changelog == null || changelog.trim().isEmpty()) return new String[0];
        // Splitting on \n and then trimming also strips a trailing \r from CRLF line ends.
        String[] parts = changelog.split("\n");
        ArrayList<String> out = new ArrayList<>();
        for (String p : parts) {
            String line = p.trim();
            if (!line.isEmpty()) out.add(line);
        }
        return out.toArray(new String[0]);
    }

    public String sizeText() {
        if (fileSize <= 0) return "";
        double mb = fileSize / 1024.0 / 1024.0;
        // Sizes under 1 MiB are shown in whole KB: 524288 bytes gives "512 KB", while 5242880
        // bytes gives "5.0 MB".
        if (mb < 1) return String.format(Locale.US, "%.0f KB", fileSize / 1024.0);
        return String.format(Locale.US, "%.1f MB", mb);
    }

    public String versionLabel() {
        if (latestVersionName != null && !latestVersionName.trim().isEmpty()) {
            // The name is returned as stored, untrimmed; without a name, a positive code gives
            // "版本号 57" for code 57.
            return latestVersionName;
        }
        if (latestVersionCode > 0) return "版本号 " + latestVersionCode;
        return "";
    }
}
