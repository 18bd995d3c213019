/*
 * Represents a favorites folder and builds the JSON request bodies for creating, deleting and
 * renaming folders and for moving an item into one. list accepts an array that mixes objects and
 * plain strings. It reads each element through the matching from overload and drops empty or
 * already-seen names. The request bodies repeat the folder name under several keys.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

public class FavoriteFolder {
    public int count;

    /**
     * Separates a reported count of 0 from a payload that gave no count.
     */
    public boolean hasCount;

    public String name = "";

    /**
     * A linear scan with exact, case-sensitive name matching.
     */
    private static boolean contains(List<FavoriteFolder> folders, String name) {
        for (FavoriteFolder folder : folders) {
            if (folder.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static JSONObject createBody(String name) {
        return JsonUtils.objectOf("name", name, "folder", name, "title", name);
    }

    public static JSONObject deleteBody(String folder) {
        return JsonUtils.objectOf("name", folder, "folder", folder);
    }

    /**
     * The name comes from the first non-empty of name, title, folder and label. The count comes
     * from the first key present among count, total and favorite_count; presence is tested with
     * has, so a present key with a non-numeric value gives 0 with hasCount true.
     */
    public static FavoriteFolder from(JSONObject j) {
        FavoriteFolder f = new FavoriteFolder();
        if (j == null) return f;
        f.name = JsonUtils.getString("name", j);
        if (f.name.isEmpty()) f.name = JsonUtils.getString("title", j);
        if (f.name.isEmpty()) f.name = JsonUtils.getString("folder", j);
        if (f.name.isEmpty()) f.name = JsonUtils.getString("label", j);
        if (j.has("count")) {
            f.count = j.optInt("count", 0);
            f.hasCount = true;
        } else if (j.has("total")) {
            f.count = j.optInt("total", 0);
            f.hasCount = true;
        } else if (j.has("favorite_count")) {
            f.count = j.optInt("favorite_count", 0);
            f.hasCount = true;
        }
        return f;
    }

    /**
     * The name is trimmed, and null becomes empty, which list then drops.
     */
    public static FavoriteFolder from(String name) {
        FavoriteFolder f = new FavoriteFolder();
        f.name = name == null ? "" : name.trim();
        return f;
    }

    /**
     * Example: ["Work", {"title":"Work"}, " ", {"name":"Trips","total":3}] gives Work without a
     * count and Trips with count 3. The first occurrence of a name is kept, and the blank string
     * trims to empty and is dropped.
     */
    public static List<FavoriteFolder> list(JSONArray a) {
        List<FavoriteFolder> out = new ArrayList<>();
        if (a == null) return out;
        for (int i = 0; i < a.length(); i++) {
            Object item = a.opt(i);
            FavoriteFolder f = item instanceof JSONObject
                    ? from((JSONObject) item)
                    : from(item == null ? "" : String.valueOf(item));
            if (!f.name.isEmpty() && !contains(out, f.name)) {
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Moves one target, identified by type and id, into the named folder.
     */
    public static JSONObject moveBody(String targetType, long targetId, String folder) {
        return JsonUtils.objectOf("target_type", targetType,
                "target_id", targetId,
                "folder", folder);
    }

    public static JSONObject renameBody(String oldName, String newName) {
        return JsonUtils.objectOf("old_name", oldName, "name", newName, "folder", newName);
    }
}
