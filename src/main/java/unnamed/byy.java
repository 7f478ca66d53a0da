package unnamed;

import android.content.Context;

/**
 * Converts dp to pixels of the screen.
 */
public class byy {
    public static int a(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
