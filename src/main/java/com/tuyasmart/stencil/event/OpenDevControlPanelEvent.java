package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;

/**
 * Event bus subscriber: A device's panel is to be opened once the device is known.
 */
public interface OpenDevControlPanelEvent {
    /**
     * Delivered on the main thread, so the panel can be opened directly.
     */
    void onEventMainThread(DevControlPanelEventModel model);
}
