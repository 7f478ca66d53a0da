package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starting and leaving screens; the transition kinds are not used.
 */
public class ActivityUtils {
    /**
     * transition is ignored. With finish, this screen closes after the new one is started.
     */
    public static void startActivity(Activity activity, Intent intent, int transition, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * This only finishes the activity, and transition has no effect.
     */
    public static void back(Activity activity, int transition) {
        activity.finish();
    }
}
