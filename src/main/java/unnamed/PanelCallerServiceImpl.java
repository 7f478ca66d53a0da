/*
 * Both goPanel forms put the panel's id in a Bundle and route to "panel", which SmartApplication
 * registers to a PanelRouter, so that router gets the extras and no URL intent is started.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * The panel caller service: opens panels through the "panel" route. Panels open at once, so
 * nothing is pending to cancel.
 */
public class PanelCallerServiceImpl extends AbsPanelCallerService {
    @Override
    public void goPanel(Activity activity, DeviceBean device) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", device.getDevId());
        RouteManager.route(RouteManager.createUrl(activity, "panel").putExtras(bundle));
    }

    @Override
    public void goPanel(Activity activity, GroupBean group, boolean isAdmin) {
        // A group panel also carries the caller's admin flag; a device panel gets only its id.
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", group.getId());
        bundle.putBoolean("isAdmin", isAdmin);
        RouteManager.route(RouteManager.createUrl(activity, "panel").putExtras(bundle));
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onDestroy() {
    }
}
