package com.tuyasmart.stencil.event.type;

/**
 * Posted on the SDK event bus when the pages of a finished flow should close.
 */
public class PageCloseEventModel {
}
