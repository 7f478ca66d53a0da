package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.UserInstance;

/** Stand-in for the home SDK's entry point (stubs/), answering from the cloud stand-in. */
public class TuyaHomeSdk {
    private static final UserInstance USER = new UserInstance();

    public static UserInstance getUserInstance() {
        return USER;
    }
}
