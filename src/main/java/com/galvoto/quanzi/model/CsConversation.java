/*
 * Maps a customer-service conversation from JSON and turns its status, subject and last message
 * into list texts. Status starts as waiting and keeps that value when the JSON status is empty,
 * and canSend allows messages only in the active state.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 在线客服会话
 */
public class CsConversation {

    public static final String STATUS_WAITING = "waiting";
    public static final String STATUS_ACTIVE  = "active";
    public static final String STATUS_CLOSED  = "closed";

    public long   id;
    public long   userId;
    public long   agentId;
    public String agentName  = "";
    public String subject    = "";
    public String groupName  = "";
    public String status     = STATUS_WAITING;
    public int    priority;
    public String lastMessage = "";
    public String lastMessageAt = "";
    public String createdAt = "";

    public static CsConversation from(JSONObject o) {
        CsConversation c = new CsConversation();
        if (o == null) return c;
        c.id            = o.optLong("id", 0);
        c.userId        = o.optLong("user_id", 0);
        c.agentId       = o.optLong("agent_id", 0);
        c.agentName     = JsonUtils.getString("agent_name", o);
        c.subject       = JsonUtils.getString("subject", o);
        c.groupName     = JsonUtils.getString("group_name", o);
        String s        = JsonUtils.getString("status", o);
        // An empty status keeps the waiting default rather than clearing it.
        if (!s.isEmpty()) c.status = s;
        c.priority      = o.optInt("priority", 0);
        c.lastMessage   = JsonUtils.getString("last_message", o);
        c.lastMessageAt = JsonUtils.getString("last_message_at", o);
        c.createdAt     = JsonUtils.getString("created_at", o);
        return c;
    }

    public boolean isWaiting() { return STATUS_WAITING.equals(status); }
    public boolean isActive()  { return STATUS_ACTIVE.equals(status); }
    public boolean isClosed()  { return STATUS_CLOSED.equals(status); }

    /** 仅进行中的会话可发消息 */
    public boolean canSend()  { return isActive(); }

    /** 简短预览文案 */
    public String preview() {
        // Without a last message the preview shows the status text, so a new queued conversation
        // reads 排队中.
        if (!lastMessage.isEmpty()) return lastMessage;
        return statusText();
    }

    public String statusText() {
        switch (status) {
            case STATUS_WAITING: return "排队中";
            case STATUS_ACTIVE:  return "进行中";
            case STATUS_CLOSED:  return "已结束";
            // Unknown statuses are shown raw.
            default:             return status;
        }
    }

    /** 会话标题 */
    public String title() {
        // Subject comes first; without it a waiting conversation reads 等待接入 and any other,
        // including a closed one, reads 在线客服.
        if (!subject.isEmpty()) return subject;
        if (isWaiting()) return "等待接入";
        return "在线客服";
    }
}
