/*
 * Holds one customer-support ticket read from a JSON object and turns its state into short display
 * text. from fills the fields and keeps the defaults for keys that are absent. isPending decides
 * whether the ticket still counts as active, and rightText uses that to choose between the
 * statusText label and the resolution date.
 */
package com.galvoto.quanzi.model;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class CsTicket {
    public static final String STATUS_CLOSED = "closed";

    public static final String STATUS_OPEN = "open";

    public static final String STATUS_PROCESSING = "processing";

    public static final String STATUS_RESOLVED = "resolved";

    public long agentId;

    public String createdAt = "";

    public String description = "";

    public long id;

    public int priority;

    public String resolvedAt = "";

    public String status = STATUS_OPEN;

    public String title = "";

    public long userId;

    /**
     * A null object gives a ticket with id 0 and status open. An empty parsed status also keeps
     * open instead of leaving the status blank.
     */
    public static CsTicket from(JSONObject j) {
        CsTicket t = new CsTicket();
        if (j == null) return t;
        t.id = j.optLong("id", 0L);
        t.userId = j.optLong("user_id", 0L);
        t.agentId = j.optLong("agent_id", 0L);
        t.title = JsonUtils.getString("title", j);
        t.description = JsonUtils.getString("description", j);
        String status = JsonUtils.getString("status", j);
        if (!status.isEmpty()) t.status = status;
        t.priority = j.optInt("priority", 0);
        t.createdAt = JsonUtils.getString("created_at", j);
        t.resolvedAt = JsonUtils.getString("resolved_at", j);
        return t;
    }
    /**
     * Any status other than resolved or closed counts as pending, including unknown strings.
     */
    public boolean isPending() {
        return !STATUS_RESOLVED.equals(status) && !STATUS_CLOSED.equals(status);
    }

    /**
     * Pending tickets, and finished ones with no resolvedAt, show the status label. Otherwise
     * resolvedAt is cut to its first 10 characters, so a 19-character timestamp shows 10
     * characters; shorter values are returned whole.
     */
    public String rightText() {
        if (isPending() || resolvedAt.isEmpty()) return statusText();
        return resolvedAt.length() >= 10 ? resolvedAt.substring(0, 10) : resolvedAt;
    }

    public String statusText() {
        switch (status) {
            case STATUS_OPEN:
                return "待处理";
            case STATUS_PROCESSING:
                return "处理中";
            case STATUS_RESOLVED:
                return "已解决";
            case STATUS_CLOSED:
                return "已关闭";
            // Unknown statuses get the same label as open, which matches isPending treating them
            // as active.
            default:
                return "待处理";
        }
    }
}
