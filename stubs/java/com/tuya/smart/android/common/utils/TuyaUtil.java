package com.tuya.smart.android.common.utils;

import android.content.Context;

/** Stand-in for the SDK's locale helper (stubs/). */
public class TuyaUtil {
    /** The language of the app's current configuration, such as "en". */
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
