package com.tuya.smart.android.common.utils;

import java.util.TimeZone;

/** Stand-in for the SDK's common helper (stubs/). */
public class TyCommonUtil {
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
