package com.tuya.smart.stat.bean;

import java.util.Map;

/**
 * A page view: its key, the user's uid, the server time and the values.
 */
public class EventPv {
    public final String key;
    public final String uid;
    public final long timestamp;
    public final Map<String, String> value;

    /**
     * The map is stored as passed, not copied, so later changes to it show in the record.
     */
    public EventPv(String key, String uid, long timestamp, Map<String, String> value) {
        this.key = key;
        this.uid = uid;
        this.timestamp = timestamp;
        this.value = value;
    }
}
