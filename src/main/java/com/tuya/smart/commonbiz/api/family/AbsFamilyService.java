package com.tuya.smart.commonbiz.api.family;

/**
 * The family service: the current home, and observers told when the family changes.
 */
public abstract class AbsFamilyService {
    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    /**
     * Pair each register with an unregister of the same observer instance.
     */
    public abstract void registerFamilyShiftObserver(OnFamilyChangeExObserver observer);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeExObserver observer);
}
