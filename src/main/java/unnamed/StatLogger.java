package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * Debug log of the statistics module.
 */
public class StatLogger {
    public static void debug(String tag, String msg) {
        // Debug level only, through the app's L logger.
        L.d(tag, msg);
    }
}
