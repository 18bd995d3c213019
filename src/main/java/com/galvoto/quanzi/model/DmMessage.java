/*
 * Holds one direct message read from JSON and answers the questions a chat view needs. These are
 * whether it is a system notice, whether the current user sent it, whether the peer has read it,
 * and which image a sticker message shows. Sticker lookup reads the shared list in
 * StickerPanel.allStickers, so an id resolves only when that list holds the matching sticker.
 */
package com.galvoto.quanzi.model;

import com.galvoto.quanzi.ui.StickerPanel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DateFormatter;
import unnamed.JsonUtils;

public class DmMessage {
    public String clientMsgId = "";

    public String content = "";

    public String contentType = "text";

    public String createdAt = "";

    public int duration;

    public long conversationId;

    public long id;

    public String readAt = "";

    public boolean revoked;

    public long senderId;

    public long stickerId;

    /**
     * The "text" default for contentType holds only when the object is null; otherwise contentType
     * takes whatever value is parsed.
     */
    public static DmMessage from(JSONObject j) {
        DmMessage m = new DmMessage();
        if (j == null) return m;
        m.id = j.optLong("id", 0L);
        m.conversationId = j.optLong("conversation_id", 0L);
        m.senderId = j.optLong("sender_id", 0L);
        m.content = JsonUtils.getString("content", j);
        m.contentType = JsonUtils.getString("content_type", j);
        m.readAt = JsonUtils.getString("read_at", j);
        m.createdAt = JsonUtils.getString("created_at", j);
        m.clientMsgId = JsonUtils.getString("client_msg_id", j);
        m.duration = j.optInt("duration", 0);
        m.stickerId = j.optLong("sticker_id", 0L);
        // Revoked is true for the integer 1 or for a boolean true, so both encodings from the
        // server are accepted.
        m.revoked = j.optInt("revoked", 0) == 1 || JsonUtils.getBoolean("revoked", j);
        return m;
    }

    public static List<DmMessage> list(JSONArray a) {
        List<DmMessage> out = new ArrayList<>();
        if (a == null) return out;
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j != null) out.add(from(j));
        }
        return out;
    }
    /**
     * A non-positive sender id or the system content type makes the message a system notice.
     */
    public boolean isSystem() {
        return senderId <= 0 || "system".equals(contentType);
    }

    /**
     * System messages and a non-positive current user id never count as mine.
     */
    public boolean mine(long me) {
        return !isSystem() && me > 0 && senderId == me;
    }

    public boolean readByPeer() {
        return readAt != null && !readAt.isEmpty();
    }

    /**
     * Content that starts with an http or https scheme or a slash is used directly as the image.
     * Otherwise the sticker id is searched linearly in the shared list. The result is empty when
     * the id is 0 or less, the list is null or nothing matches.
     */
    public String stickerImage() {
        String body = content == null ? "" : content.trim();
        if (body.startsWith("http://") || body.startsWith("https://") || body.startsWith("/")) {
            return body;
        }
        long stickerId = this.stickerId;
        List<Sticker> allStickers = StickerPanel.allStickers;
        if (allStickers != null && stickerId > 0) {
            for (Sticker sticker : allStickers) {
                if (sticker.id == stickerId) {
                    return sticker.imageUrl;
                }
            }
        }
        return "";
    }

    public String timeText() {
        return DateFormatter.formatTime(createdAt);
    }
}
