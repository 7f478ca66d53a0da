package com.tuya.smart.stat.bean;

/**
 * One line of the statistics log: the kind of record and the record itself.
 */
public class Data {
    public final String type;
    public final Object data;

    public Data(EventStat event) {
        this("event", event);
    }

    public Data(EventPv pv) {
        this("pv", pv);
    }

    public Data(LogError error) {
        this("error", error);
    }

    public Data(LogCrash crash) {
        this("crash", crash);
    }

    /**
     * type names the record kind in the log: event, pv, error or crash. Only the public
     * constructors set it.
     */
    private Data(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
