/*
 * Wraps one DeviceTypeBean, fixed at construction, and returns it unchanged from getTypeBean.
 */
package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A device type chosen for configuration.
 */
public class DeviceTypeBeanWrapper {
    private final DeviceTypeBean typeBean;

    public DeviceTypeBeanWrapper(DeviceTypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public DeviceTypeBean getTypeBean() {
        return typeBean;
    }
}
