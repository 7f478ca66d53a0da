package unnamed;

import android.content.Context;

/**
 * Holds the application context, set once at start.
 */
public class AppContextHolder {
    private static Context context;

    /**
     * Must run before the preferences and crash helpers are used, since they read the context
     * unchecked.
     */
    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
