package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

/**
 * Event bus subscriber: The home's device list changed.
 */
public interface MyDeviceUpdateEvent {
    /**
     * Delivered on the main thread, so the subscriber may reload views directly.
     */
    void onEventMainThread(MyDeviceListUpdateModel model);
}
