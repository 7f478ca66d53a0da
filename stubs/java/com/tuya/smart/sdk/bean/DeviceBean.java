package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

/**
 * Stand-in for the SDK's device data (stubs/), as the cloud stand-in's store holds it: the dp
 * schema (id, code, name, type and the type's range) and the current dp values.
 */
public class DeviceBean {
    public String devId;
    public String name;
    public String productId;
    public String uuid;
    public String iconUrl;
    public boolean online;
    public boolean share;
    public int displayOrder;
    /** How the device joins the network, e.g. 4097 a Zigbee gateway. */
    public int capability;
    public long time;
    public JSONArray schema;
    public Map<String, Object> dps;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isShare() {
        return share;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getCapability() {
        return capability;
    }

    public long getTime() {
        return time;
    }

    public JSONArray getSchema() {
        return schema;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
