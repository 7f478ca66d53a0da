package unnamed;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

/**
 * The device service: a dissolved group leaves the home's data, so the device lists reload.
 */
public class DeviceServiceImpl extends AbsDeviceService {
    @Override
    public void onGroupDissolved(long groupId) {
        // Every device list reloads whole, so the group id is not needed here.
        TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
    }
}
