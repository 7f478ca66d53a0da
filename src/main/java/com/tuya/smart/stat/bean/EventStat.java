package com.tuya.smart.stat.bean;

import java.util.Map;

/**
 * A statistics event: its key, the user's uid, the server time and the values.
 */
public class EventStat {
    public final String key;
    public final String uid;
    public final long timestamp;
    public final Map<String, String> value;

    /**
     * The value map is kept by reference; changing it later changes this event.
     */
    public EventStat(String key, String uid, long timestamp, Map<String, String> value) {
        this.key = key;
        this.uid = uid;
        this.timestamp = timestamp;
        this.value = value;
    }
}
