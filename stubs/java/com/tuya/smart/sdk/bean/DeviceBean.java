package com.tuya.smart.sdk.bean;

/** Stand-in for the SDK's device data (stubs/), as the cloud stand-in's store holds it. */
public class DeviceBean {
    public String devId;
    public String name;
    public String productId;
    public String uuid;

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
}
