package com.tuyasmart.stencil.utils;

import android.app.Activity;

/**
 * Starting and leaving screens.
 */
public class ActivityUtils {
    /** Leaves the screen; the transition kind is not used. */
    public static void back(Activity activity, int transition) {
        activity.finish();
    }
}
