package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;

/**
 * Event bus subscriber: A group's panel is to be opened.
 */
public interface GroupDeviceJumpEvent {
    /**
     * The bus finds this method by its name, so renaming it stops delivery.
     */
    void onEvent(GroupDeviceJumpEventModel model);
}
