package com.tuya.smart.tuyaconfig.base.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A device in pairing mode that the scan found: what it advertises (id, type, name, icon and, for
 * a mesh, its sub-devices) and how far its configuration got. Types: 1 Wi-Fi device, 2 Bluetooth
 * device, 3 gateway, 4 mesh device, 5 mesh with sub-devices.
 */
public class DeviceScanConfigBean {
    /** Found, not configured yet. */
    public static final int NEW = 4096;
    public static final int FAILED = 4097;
    public static final int ADDED = 4099;

    private final JSONObject data;
    /**
     * Every found device starts as NEW. Only setConfigStatus changes it, and it accepts any int.
     */
    private int configStatus = NEW;

    public DeviceScanConfigBean(JSONObject data) {
        this.data = data;
    }

    public String getDeviceConfigId() {
        return data.getString("id");
    }

    public int getDeviceType() {
        // getIntValue gives 0 when type is missing, which is none of the listed types.
        return data.getIntValue("type");
    }

    public String getDeviceConfigName() {
        return data.getString("name");
    }

    public String getDeviceConfigIcon() {
        return data.getString("icon");
    }

    /** A mesh's sub-devices, each with its id and name. */
    public JSONArray getSubDevices() {
        JSONArray devices = data.getJSONArray("devices");
        // A missing devices key gives a new empty array, never null. That array is not stored in
        // data, so changes to it are lost.
        return devices == null ? new JSONArray() : devices;
    }

    public JSONObject getData() {
        return data;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }
}
