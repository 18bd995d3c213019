/*
 * Keeps the online state of each user in an in-memory map, so a user never reported can be told
 * apart from one recorded as offline.
 */
package com.galvoto.quanzi.model;

import java.util.HashMap;
import java.util.Map;

public class DmPresence {
    private final Map<Long, Boolean> states = new HashMap<>();

    public boolean isOnline(long uid) {
        Boolean value = this.states.get(uid);
        return Boolean.TRUE.equals(value);
    }

    public boolean known(long uid) {
        return this.states.containsKey(uid);
    }

    /**
     * Non-positive ids are ignored, and the instance is returned so calls can be chained.
     */
    public DmPresence put(long uid, boolean online) {
        if (uid > 0) {
            this.states.put(uid, online);
        }
        return this;
    }
}
