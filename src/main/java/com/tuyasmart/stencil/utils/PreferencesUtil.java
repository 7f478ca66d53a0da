package com.tuyasmart.stencil.utils;

import android.content.Context;

import unnamed.AppContextHolder;

/**
 * Stored values of the signed-in user's app.
 */
public class PreferencesUtil {
    public static void set(String key, String value) {
        AppContextHolder.getContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
