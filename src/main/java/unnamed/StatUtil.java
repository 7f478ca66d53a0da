package unnamed;

import android.os.Process;

/**
 * Helpers of the statistics module.
 */
public class StatUtil {
    /** Tells the statistics threads of different processes apart. */
    public static String getNameSuffix() {
        // Example: process 1234 gives "-1234".
        return "-" + Process.myPid();
    }
}
