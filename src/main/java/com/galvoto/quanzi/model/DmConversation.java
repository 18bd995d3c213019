/*
 * Represents one direct-message conversation row read from JSON and supplies its sort order and
 * display text. compare puts pinned conversations first and then orders newest first by sortTime,
 * which falls back through three timestamp fields. title gives the peer name or a fallback built
 * from the peer id, letter takes an initial from it, and timeText formats the last message time.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

public class DmConversation {
    public String createdAt = "";

    public long id;

    public String lastMessage = "";

    public String lastMessageAt = "";

    public String peerAvatar = "";

    public String peerName = "";

    public long peerId;

    public boolean pinned;

    public boolean muted;

    public boolean stranger;

    public String updatedAt = "";

    public int unread;

    /**
     * Pinned sorts before unpinned. Within the same pin state the arguments to Long.compare are
     * swapped, so a larger sortTime comes first and the order is descending.
     */
    public static int compare(DmConversation a, DmConversation b) {
        if (a.pinned != b.pinned) return a.pinned ? -1 : 1;
        return Long.compare(b.sortTime(), a.sortTime());
    }

    public static DmConversation from(JSONObject j) {
        DmConversation c = new DmConversation();
        if (j == null) return c;
        c.id = j.optLong("id", 0L);
        c.peerId = j.optLong("peer_id", 0L);
        c.peerName = JsonUtils.getString("peer_name", j);
        c.peerAvatar = JsonUtils.getString("peer_avatar", j);
        c.lastMessage = JsonUtils.getString("last_message", j);
        c.lastMessageAt = JsonUtils.getString("last_message_at", j);
        c.updatedAt = JsonUtils.getString("updated_at", j);
        c.createdAt = JsonUtils.getString("created_at", j);
        c.unread = j.optInt("unread", 0);
        // These flags arrive as integers, and only exactly 1 counts as true; 0 or any other
        // number, such as 2, gives false.
        c.pinned = j.optInt("pinned", 0) == 1;
        c.muted = j.optInt("muted", 0) == 1;
        c.stranger = j.optInt("is_stranger", 0) == 1;
        return c;
    }

    public static List<DmConversation> list(JSONArray a) {
        List<DmConversation> out = new ArrayList<>();
        if (a == null) return out;
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j != null) out.add(from(j));
        }
        return out;
    }
    /**
     * The first character of title is upper-cased; characters without case, such as Chinese, stay
     * unchanged.
     */
    public String letter() {
        String t = title();
        if (t.isEmpty()) return "?";
        return t.substring(0, 1).toUpperCase();
    }

    /**
     * The first timestamp that parses to a positive value wins. If none does, the createdAt result
     * is returned as is, so such conversations sort after every dated one in compare.
     */
    public long sortTime() {
        long t = DateFormatter.parseMillis(lastMessageAt);
        if (t <= 0) t = DateFormatter.parseMillis(updatedAt);
        if (t <= 0) t = DateFormatter.parseMillis(createdAt);
        return t;
    }

    public String timeText() {
        return DateFormatter.formatTime(lastMessageAt);
    }

    public String title() {
        return peerName.isEmpty() ? "用户" + peerId : peerName;
    }
}
