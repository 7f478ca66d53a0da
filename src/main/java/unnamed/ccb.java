package unnamed;

import android.content.Context;

/**
 * The screen's width in pixels.
 */
public class ccb {
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
