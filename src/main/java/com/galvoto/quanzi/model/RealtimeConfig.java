/*
 * Builds the client's realtime-channel settings from the server's realtime value. Every field
 * starts with a default, and from overrides a default only when the server sends a non-empty
 * string or a positive number, so partial or odd input still leaves usable values. blockReason and
 * connectable check the same three conditions, so blockReason returns an empty string exactly when
 * connectable is true.
 */
package com.galvoto.quanzi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

/**
 * 客户端读取的实时通道协商结果，对应服务端下发的 realtime 字段。
 */
public class RealtimeConfig {

    /**
     * Both flags default to false, so a config built from empty input is never connectable.
     */
    public boolean enabled;
    public boolean gatewayOnline;
    public String url = "";
    public String transport = "websocket";
    public String fallback = "long_polling";
    /**
     * These timing defaults stay unless the server sends a positive value; their units are
     * whatever the server's fields use.
     */
    public int heartbeatInterval = 30;
    public int idleTimeout = 90;
    public String authMode = "first_message";
    public String authTokenField = "token";
    public int authTimeout = 10;
    /**
     * The list is final and starts empty; from appends to a fresh instance, so repeated parsing
     * does not accumulate events.
     */
    public final List<String> events = new ArrayList<>();

    public static RealtimeConfig from(Object raw) {
        RealtimeConfig cfg = new RealtimeConfig();
        JSONObject o = JsonUtils.asObject(raw);
        // An empty object returns all defaults at once, which leaves the channel disabled.
        if (o.length() == 0) return cfg;

        cfg.enabled = JsonUtils.optBool("enabled", o);
        cfg.gatewayOnline = JsonUtils.optBool("gateway_online", o);
        // The url has no default and is copied directly, so an empty url is what makes blockReason
        // report the missing address.
        cfg.url = JsonUtils.optString("url", o);

        String transport = JsonUtils.optString("transport", o);
        if (!transport.isEmpty()) cfg.transport = transport;
        String fallback = JsonUtils.optString("fallback", o);
        if (!fallback.isEmpty()) cfg.fallback = fallback;

        // Zero and negative values are ignored. For example, a heartbeat_interval of -5 keeps the
        // default of 30.
        int heartbeat = o.optInt("heartbeat_interval", 0);
        if (heartbeat > 0) cfg.heartbeatInterval = heartbeat;
        int idle = o.optInt("idle_timeout", 0);
        if (idle > 0) cfg.idleTimeout = idle;

        // Without an auth object, all three auth settings keep their defaults.
        JSONObject auth = o.optJSONObject("auth");
        if (auth != null) {
            String mode = JsonUtils.optString("mode", auth);
            if (!mode.isEmpty()) cfg.authMode = mode;
            String field = JsonUtils.optString("token_field", auth);
            if (!field.isEmpty()) cfg.authTokenField = field;
            int timeout = auth.optInt("timeout", 0);
            if (timeout > 0) cfg.authTimeout = timeout;
        }

        JSONArray arr = o.optJSONArray("events");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // Empty strings are skipped, so the events list never holds "".
                String e = arr.optString(i, "");
                if (!e.isEmpty()) cfg.events.add(e);
            }
        }
        return cfg;
    }

    public String blockReason() {
        // Checks run in a fixed order and the first failure wins. A config that is both disabled
        // and missing its url reports only the disabled reason.
        if (!enabled) return "服务端已关闭实时通道";
        if (!gatewayOnline) return "实时网关未上线";
        if (url.isEmpty()) return "未下发 WebSocket 地址";
        return "";
    }

    public boolean connectable() {
        return enabled && gatewayOnline && !url.isEmpty();
    }
}
