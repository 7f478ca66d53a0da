package com.tuya.smart.android.network.util;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

/** Stand-in for the SDK's server clock (stubs/): the cloud's time, in milliseconds. */
public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** Asks the cloud for its time; falls back to the device clock when the cloud can't answer. */
    public long getCurrentTimeStamp() {
        BusinessResponse response = new Business().syncRequest("tuya.p.time.get", null);
        return response.isSuccess() ? Long.parseLong(response.getResult()) : System.currentTimeMillis();
    }
}
