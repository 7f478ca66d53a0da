package unnamed;

import android.content.Intent;

/**
 * What a configuration flow hands back to the page that started it.
 */
public class ConfigResultUtils {
    /**
     * The key must match what the starting page reads from the result.
     */
    public static void putDeviceId(Intent intent, String devId) {
        intent.putExtra("extra_device_id", devId);
    }
}
