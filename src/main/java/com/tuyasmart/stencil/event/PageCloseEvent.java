package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PageCloseEventModel;

/**
 * Event-bus subscriber of PageCloseEventModel: a page that closes when a flow is over.
 */
public interface PageCloseEvent {
    /**
     * The bus finds this method by its name, so renaming it stops delivery.
     */
    void onEvent(PageCloseEventModel model);
}
