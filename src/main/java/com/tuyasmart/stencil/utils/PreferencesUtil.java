/*
 * Reads and writes booleans and strings in the private preferences file named settings, kept apart
 * from the global one.
 */
package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContextHolder;

/**
 * The user's stored settings.
 */
public class PreferencesUtil {
    private static SharedPreferences preferences() {
        // Needs AppContextHolder set before any call.
        return AppContextHolder.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void set(String key, boolean value) {
        // apply saves in the background; each call opens its own editor.
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
