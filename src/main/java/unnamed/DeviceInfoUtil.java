package unnamed;

import android.content.Context;

/**
 * Device and app facts for the statistics header.
 */
public class DeviceInfoUtil {
    /** The store that installed the app, or null for a direct install. */
    public static String getChannel(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returned as text, unlike the int from getScreenWidth.
     */
    public static String getScreenHeight(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
    }

    public static float getDensity(Context context) {
        // A scale factor, for example 2.0 on a 320 dpi screen.
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getSdkName() {
        return "stat";
    }
}
