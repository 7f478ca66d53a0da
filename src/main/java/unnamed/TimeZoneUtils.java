package unnamed;

import java.util.TimeZone;

/**
 * Turns a time zone given as an id or as an offset like "+08:00" into a time zone id.
 */
public class TimeZoneUtils {
    public static String convert(String timeZone) {
        // "+08:00" becomes "GMT+08:00". An id TimeZone doesn't know comes back as "GMT".
        if (timeZone.startsWith("+") || timeZone.startsWith("-")) {
            timeZone = "GMT" + timeZone;
        }
        return TimeZone.getTimeZone(timeZone).getID();
    }
}
