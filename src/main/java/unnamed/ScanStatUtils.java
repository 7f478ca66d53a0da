package unnamed;

/**
 * Statistics of the auto scan.
 */
public class ScanStatUtils {
    /** Records that a Bluetooth scan starts. */
    public static void trackBleScanStart() {
        TrackerUtils.trackEvent("config_ble_scan_start");
    }
}
