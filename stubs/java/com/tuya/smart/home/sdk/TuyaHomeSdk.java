package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.DataInstance;
import com.tuya.smart.home.sdk.api.ItemInstance;
import com.tuya.smart.home.sdk.api.UserInstance;

/** Stand-in for the home SDK's entry point (stubs/), answering from the cloud stand-in. */
public class TuyaHomeSdk {
    private static final UserInstance USER = new UserInstance();
    private static final DataInstance DATA = new DataInstance();

    public static UserInstance getUserInstance() {
        return USER;
    }

    public static DataInstance getDataInstance() {
        return DATA;
    }

    /**
     * Unlike the SDK's separate home, group and device types, all three here are one ItemInstance.
     */
    public static ItemInstance newHomeInstance(long homeId) {
        return new ItemInstance("homeId", homeId);
    }

    public static ItemInstance newGroupInstance(long groupId) {
        return new ItemInstance("groupId", groupId);
    }

    public static ItemInstance newDeviceInstance(String devId) {
        return new ItemInstance("devId", devId);
    }
}
