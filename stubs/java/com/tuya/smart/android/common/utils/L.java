package com.tuya.smart.android.common.utils;

import android.util.Log;

/** Stand-in for the SDK's log helper (stubs/): writes to the platform log. */
public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
