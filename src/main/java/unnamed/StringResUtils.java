/*
 * Passes the arguments to Context.getString, which formats the resource with them.
 */
package unnamed;

import android.content.Context;

/**
 * Formats string resources.
 */
public class StringResUtils {
    public static String getString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
