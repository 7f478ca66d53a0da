package com.tuya.smart.android.network;

import android.content.Context;

/** Stand-in for the SDK's network state (stubs/): the app context and ids that TuyaSdk.init sets. */
public class TuyaSmartNetWork {
    public static Context mAppContext;
    public static String mAppId;
    public static String mTtid;

    public static Context getAppContext() {
        return mAppContext;
    }

    public static String getTtid() {
        return mTtid;
    }
}
