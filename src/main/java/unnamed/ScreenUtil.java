package unnamed;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtil {
    /** The status bar's height in pixels; 25 dp where the system doesn't tell. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Example: at density 2.75, 25 dp is 68.75, rounded up to 69 px.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId)
                : (int) Math.ceil(context.getResources().getDisplayMetrics().density * 25f);
    }

    /** Converts dp to pixels of the screen. */
    public static int dp2px(Context context, int dp) {
        // Rounded to the nearest pixel: 3 dp at density 2.75 is 8.25, which gives 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
