package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;

/**
 * The auto-scan tab as its presenter (FreeScanPresenter) sees it: found devices and their configuration results.
 */
public interface IScanDeviceView {
    void showScanResult(DeviceScanConfigBean deviceScanConfig);

    void useOtherWifi();

    void updateDeviceConfigStatus(String deviceConfigId, boolean status);

    void updateDeviceName(String deviceConfigId, String deviceCustomName);

    /**
     * count and deviceAllNum refer to the sub-devices of the mesh named by deviceConfigId.
     */
    void updateBlueMeshSubDevicesResult(boolean status, String deviceConfigId, int count, int deviceAllNum);
}
