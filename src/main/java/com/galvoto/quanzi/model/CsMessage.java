/*
 * Maps one customer-service chat message from JSON and classifies it by sender and content type
 * for bubbles and previews. Sender and content type default to user and text when the JSON leaves
 * them empty, and displayText turns non-text or withdrawn messages into short placeholders.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 在线客服消息实体。
 */
public class CsMessage {

    public static final String SENDER_USER   = "user";
    public static final String SENDER_AGENT  = "agent";
    public static final String SENDER_SYSTEM = "system";

    public long   id;
    public long   conversationId;
    public String senderType = SENDER_USER;   // user | agent | system
    public long   senderId;
    public String content = "";
    public String contentType = "text";       // text | image | file | sticker
    public long   stickerId;
    public String readAt     = "";
    public String createdAt  = "";
    public boolean revoked;

    public static CsMessage from(JSONObject o) {
        CsMessage m = new CsMessage();
        if (o == null) return m;
        m.id             = o.optLong("id", 0);
        m.conversationId = o.optLong("conversation_id", 0);
        String st        = JsonUtils.getString("sender_type", o);
        if (!st.isEmpty()) m.senderType = st;
        m.senderId       = o.optLong("sender_id", 0);
        m.content        = JsonUtils.getString("content", o);
        String ct        = JsonUtils.getString("content_type", o);
        if (!ct.isEmpty()) m.contentType = ct;
        m.stickerId      = o.optLong("sticker_id", 0);
        m.readAt         = JsonUtils.getString("read_at", o);
        // revoked is read both as a boolean and as the string 1, and either reading marks the
        // message withdrawn.
        m.revoked        = JsonUtils.getBoolean("revoked", o) || "1".equals(JsonUtils.getString("revoked", o));
        m.createdAt      = JsonUtils.getString("created_at", o);
        return m;
    }

    /**
     * Messages with the user sender type count as the current user's own; this includes messages
     * parsed with an empty sender_type, which keep the user default.
     */
    public boolean isMine()    { return SENDER_USER.equals(senderType); }
    public boolean isAgent()   { return SENDER_AGENT.equals(senderType); }
    public boolean isSystem()  { return SENDER_SYSTEM.equals(senderType); }
    public boolean isImage()   { return "image".equals(contentType); }
    public boolean isFile()    { return "file".equals(contentType); }
    public boolean isSticker() { return "sticker".equals(contentType); }

    /** 消息预览用紧凑文案 */
    public String displayText() {
        // Revocation is checked first so a withdrawn image shows as withdrawn; text and any
        // unknown content type fall through to the raw content.
        if (revoked) return "消息已撤回";
        if (isImage())   return "[图片]";
        if (isSticker()) return "[表情]";
        if (isFile())    return "[文件]";
        return content;
    }
}
