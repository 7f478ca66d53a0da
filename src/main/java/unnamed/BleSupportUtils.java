/*
 * Reports whether Bluetooth features should be offered, returning true when either the plain BLE
 * flag or the BLE mesh flag in the boolean resources is set.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.homepage.R;

public final  class BleSupportUtils {
    public static boolean isBleSupported(Context context) {
        boolean needMeshSupport = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean shouldShowNormalBle = context.getResources().getBoolean(R.bool.is_need_ble_support);
        return shouldShowNormalBle || needMeshSupport;
    }
}
