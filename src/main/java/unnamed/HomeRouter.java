/*
 * Each method routes one fixed target at once, with no extras and no request code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Opens the family module's pages.
 */
public class HomeRouter {
    /**
     * Takes any Context; a non-Activity one makes RouteManager add a new-task flag.
     */
    public void openFamilySettings(Context context) {
        RouteManager.route(RouteManager.createUrl(context, "family_setting"));
    }

    public void openManagePage(Activity activity) {
        RouteManager.route(RouteManager.createUrl(activity, "member_manage"));
    }

    public void openNoFamilyPage(Activity activity) {
        RouteManager.route(RouteManager.createUrl(activity, "no_family"));
    }
}
