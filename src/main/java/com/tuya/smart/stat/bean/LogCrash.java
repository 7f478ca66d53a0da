package com.tuya.smart.stat.bean;

import java.util.Map;

/**
 * A crash report: the user's uid, the server time and the crash's values.
 */
public class LogCrash {
    public final String uid;
    public final long timestamp;
    public final Map<String, String> value;

    /**
     * Unlike the other records, a crash has no key; its values describe it.
     */
    public LogCrash(String uid, long timestamp, Map<String, String> value) {
        this.uid = uid;
        this.timestamp = timestamp;
        this.value = value;
    }
}
