package unnamed;

import com.tuya.smart.stat.analysis.EventAnalysis;

/**
 * Records the user's actions as statistics events.
 */
public class TrackerUtils {
    public static void trackEvent(String eventId) {
        // Recorded with no attributes (null).
        EventAnalysis.getInstance().recordEvent(eventId, null);
    }
}
