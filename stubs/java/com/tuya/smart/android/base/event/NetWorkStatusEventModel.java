package com.tuya.smart.android.base.event;

/** Stand-in for the SDK's network event (stubs/): whether the network is available now. */
public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
