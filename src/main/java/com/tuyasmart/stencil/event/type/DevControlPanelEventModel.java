package com.tuyasmart.stencil.event.type;

/**
 * Asks for a device's panel, such as a gateway just added.
 */
public class DevControlPanelEventModel {
    /**
     * Id of the device whose panel opens. It is fixed at construction.
     */
    private final String gwId;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }
}
