/*
 * Serves the home page's device actions by ui id: parse beans come from a FamilyHomeDataManager
 * set beforehand, dps are published to a device found in the SDK's data, and a group's status
 * comes from its member devices.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

/**
 * The home page's device actions: parsed dps by ui id, dp publishing, and group status.
 */
public class DeviceDataManager implements IDpStatusModel {
    private final Context context;
    /**
     * Null until setDataManager and again after onDestroy; getParseBean throws
     * NullPointerException while it is null.
     */
    private FamilyHomeDataManager dataManager;

    public DeviceDataManager(Context context) {
        this.context = context;
    }

    public void setDataManager(FamilyHomeDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public IClientParseBean getParseBean(String uiId) {
        return dataManager.getParseBean(uiId);
    }

    /**
     * Publishes the dps to the device: 0 when sent, -1 for an unknown device, -2 when it is
     * offline. Once the device took them the home's list reloads.
     */
    public int applyValue(String uiId, String dps) {
        // Strips the prefix: "device-abc" gives "abc"; a uiId shorter than the prefix throws.
        String devId = uiId.substring("device-".length());
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            return -1;
        }
        if (!device.isOnline()) {
            return -2;
        }
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps, new IResultCallback() {
            @Override
            public void onSuccess() {
                TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
            }

            @Override
            public void onError(String code, String error) {
                // A failure from the device is shown as a toast with its message.
                ToastUtils.showToast(context, error);
            }
        });
        // The answer comes later, so 0 means only that the publish was sent.
        return 0;
    }

    public GroupBean getGroupBean(String uiId) {
        // "group-42" gives group 42; a non-numeric rest throws NumberFormatException.
        return TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(uiId.substring("group-".length())));
    }

    @Override
    public int getGroupStatus(String groupUiId, String dps) {
        GroupBean group = getGroupBean(groupUiId);
        int devices = 0;
        int online = 0;
        // An unknown group counts as having no devices; ids with no known device are skipped.
        for (String devId : group == null ? new String[0] : group.getDevIds().toArray(new String[0])) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device != null) {
                devices++;
                online += device.isOnline() ? 1 : 0;
            }
        }
        // -2 with no known device, -3 with none online, else 0. Example: three ids, two known,
        // both offline, gives -3.
        return devices == 0 ? -2 : online == 0 ? -3 : 0;
    }

    public void onDestroy() {
        dataManager = null;
    }
}
