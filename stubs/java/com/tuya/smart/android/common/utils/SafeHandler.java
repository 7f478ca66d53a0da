package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the SDK's main-thread handler (stubs/): a message that throws is logged instead of
 * crashing the app, except in debug mode.
 */
public class SafeHandler extends Handler {
    private static boolean debugMode;

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (RuntimeException e) {
            if (debugMode) {
                throw e;
            }
            L.e("SafeHandler", String.valueOf(e));
        }
    }
}
