package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for the SDK's phone helper (stubs/). */
public class PhoneUtil {
    /** The platform's id of this device for this app. */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
