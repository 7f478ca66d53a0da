package unnamed;

/**
 * Statistics of the auto scan: a() records that a Bluetooth scan starts.
 */
public class bwc {
    public static void a() {
        TrackerUtils.trackEvent("config_ble_scan_start");
    }
}
