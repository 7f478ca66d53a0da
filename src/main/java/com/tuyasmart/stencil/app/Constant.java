/*
 * Keeps a static list of live activities, added on creation and removed on destruction by TRACKER.
 * The application must register TRACKER for the list to fill. getTopActivity returns the most
 * recently created activity still alive. The finish methods loop over a copy of the list.
 */
package com.tuyasmart.stencil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first, kept by the lifecycle callbacks the application
 * registers.
 */
public class Constant {
    /**
     * Kept in creation order, not focus order, so the last entry can be a screen that is not in
     * the foreground.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ACTIVITIES.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    public static Activity getTopActivity() {
        // Returns null when no tracked activity is alive.
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    /** Closes every screen. */
    public static void exitApplication() {
        // A null name matches no activity, because equals(null) is false, so every activity is
        // finished.
        finishOtherActivity(null);
    }

    /** Closes every screen but the one with this local class name. */
    public static void finishOtherActivity(String localClassName) {
        // Loops over a copy so that removals by onActivityDestroyed cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            // Compares against the package-relative local class name, so callers must pass that
            // form. Every activity with that name is kept.
            if (!activity.getLocalClassName().equals(localClassName)) {
                activity.finish();
            }
        }
    }
}
