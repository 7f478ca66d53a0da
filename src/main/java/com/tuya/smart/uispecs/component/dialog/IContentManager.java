package com.tuya.smart.uispecs.component.dialog;

/**
 * The content part of a family dialog, which a footer may work with.
 */
public interface IContentManager {
}
