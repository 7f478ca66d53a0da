package unnamed;

import android.view.View;

/**
 * Sets click listeners for the dialog components.
 */
public class ClickUtils {
    /**
     * Replaces any listener the view already had.
     */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
