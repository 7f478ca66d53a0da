package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A kind of device that can be added, as the cloud lists it: name, icon, capability (how it joins
 * the network, e.g. 4096 a Zigbee sub-device, 4097 a Zigbee gateway) and its display data for the
 * configuration pages.
 */
public class DeviceTypeBean {
    /**
     * Plain fields filled through setters; capability is 0 and display null until set.
     */
    private String name;
    private String icon;
    private int capability;
    /**
     * display has no fixed type here; readers cast it to what the configuration pages expect.
     */
    private Object display;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public Object getDisplay() {
        return display;
    }

    public void setDisplay(Object display) {
        this.display = display;
    }
}
