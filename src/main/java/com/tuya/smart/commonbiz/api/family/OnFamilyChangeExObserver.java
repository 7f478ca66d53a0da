package com.tuya.smart.commonbiz.api.family;

/**
 * Told about family changes: removed from a family, no family left, the current family renamed,
 * and a switch to another family.
 */
public interface OnFamilyChangeExObserver {
    /**
     * homeId and name are those of the family the user was removed from.
     */
    void onFamilyRemoved(long homeId, String name, boolean fromManager);

    void onNoFamily();

    void onFamilyNameChanged(String name);

    void onFamilyShift(long homeId, String homeName);
}
