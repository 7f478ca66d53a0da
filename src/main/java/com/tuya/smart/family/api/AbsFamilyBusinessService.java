package com.tuya.smart.family.api;

/**
 * The family business service: family pages' state that other modules ask about.
 */
public abstract class AbsFamilyBusinessService {
    public abstract boolean noFamilyActivityInTop();
}
