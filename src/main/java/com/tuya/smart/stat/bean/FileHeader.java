/*
 * Holds fourteen immutable public strings that describe the device, app and system a statistics
 * log comes from. The constructor copies its arguments into the fields in declaration order.
 */
package com.tuya.smart.stat.bean;

/**
 * The header of the statistics log: which device, app and system the records come from.
 */
public class FileHeader {
    public final String devId;
    public final String appId;
    public final String model;
    public final String os;
    public final String osVersion;
    public final String lang;
    public final String channel;
    public final String screenWidth;
    public final String screenHeight;
    public final String density;
    public final String sdkVersion;
    public final String timezoneOffset;
    public final String ttid;
    public final String sdkName;

    /**
     * Every argument is a String and they are positional, so the compiler cannot catch two swapped
     * values. Screen sizes, density and time zone offset are strings too, so callers convert
     * numbers before passing them.
     */
    public FileHeader(String devId, String appId, String model, String os, String osVersion, String lang,
                      String channel, String screenWidth, String screenHeight, String density, String sdkVersion,
                      String timezoneOffset, String ttid, String sdkName) {
        this.devId = devId;
        this.appId = appId;
        this.model = model;
        this.os = os;
        this.osVersion = osVersion;
        this.lang = lang;
        this.channel = channel;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.density = density;
        this.sdkVersion = sdkVersion;
        this.timezoneOffset = timezoneOffset;
        this.ttid = ttid;
        this.sdkName = sdkName;
    }
}
