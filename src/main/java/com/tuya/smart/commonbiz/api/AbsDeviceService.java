package com.tuya.smart.commonbiz.api;

/**
 * The device service: other modules tell it about changes to the home's devices and groups.
 */
public abstract class AbsDeviceService {
    /**
     * Other modules call this once a group is dissolved. groupId is the id it had.
     */
    public abstract void onGroupDissolved(long groupId);
}
