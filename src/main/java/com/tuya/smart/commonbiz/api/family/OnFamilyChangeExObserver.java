package com.tuya.smart.commonbiz.api.family;

/**
 * Told about family changes: removed from a family, no family left, the current family renamed,
 * and a switch to another family.
 */
public interface OnFamilyChangeExObserver {
    void a(long homeId, String name, boolean fromManager);

    void a();

    void a(String name);

    void a(long homeId, String homeName);
}
