/*
 * Reads and writes boolean flags in the private preferences file named global; a key never set
 * reads as false.
 */
package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContextHolder;

/**
 * App-wide stored flags.
 */
public class PreferencesGlobalUtil {
    private static SharedPreferences preferences() {
        // Needs AppContextHolder set before any call; the file is looked up again on every call.
        return AppContextHolder.getContext().getSharedPreferences("global", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void set(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
