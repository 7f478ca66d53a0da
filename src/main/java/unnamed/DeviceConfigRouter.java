package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

/**
 * Opens the configuration page (a module outside this program) for a device type; it answers
 * 1014 to request 911 when the device was added.
 */
public class DeviceConfigRouter {
    /**
     * The public entry uses 911. Gateway configuration goes through the package-private overload
     * with 912.
     */
    public static void startConfig(Context context, DeviceTypeBeanWrapper type) {
        startConfig(context, type, 911);
    }

    static void startConfig(Context context, DeviceTypeBeanWrapper type, int requestCode) {
        Bundle bundle = new Bundle();
        // getTypeBean must not be null. The name and capability are all that the configuration
        // page gets.
        bundle.putString("extra_name", type.getTypeBean().getName());
        bundle.putInt("extra_capability", type.getTypeBean().getCapability());
        RouteManager.route(RouteManager.createUrl(context, "device_config").putExtras(bundle).setRequestCode(requestCode));
    }
}
