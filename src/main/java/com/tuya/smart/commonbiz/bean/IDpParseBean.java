package com.tuya.smart.commonbiz.bean;

/**
 * One dp of a device, parsed from its schema and value: type "bool", "enum" or "value".
 */
public interface IDpParseBean {
    /**
     * The key this dp uses in a dps JSON object.
     */
    String getDpId();

    String getType();

    /** The dps to send for a tap: a bool dp toggles, the others resend their value. */
    String getDps();
}
