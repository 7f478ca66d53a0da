package com.tuyasmart.stencil.event.type;

/**
 * Posted when the home's devices or groups changed, so lists reload.
 */
public class MyDeviceListUpdateModel {
}
