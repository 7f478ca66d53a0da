/*
 * Keeps at most one dialog in a static field: showing a new one dismisses the old one first, and
 * dismissing clears the field, so isShowing then answers false.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;

/**
 * The one loading dialog of the app.
 */
public class LoadingUtils {
    private static LoadingStyleDialog dialog;

    public static void showLoading(Context context, int resId) {
        dismissLoading();
        dialog = new LoadingStyleDialog(context, context.getString(resId));
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
