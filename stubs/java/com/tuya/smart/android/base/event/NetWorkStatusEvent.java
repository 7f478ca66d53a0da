package com.tuya.smart.android.base.event;

/** Stand-in for the SDK's network event contract (stubs/), delivered on TuyaSdk's event bus. */
public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel model);
}
