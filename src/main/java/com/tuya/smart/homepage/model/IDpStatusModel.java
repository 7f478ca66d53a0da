package com.tuya.smart.homepage.model;

/**
 * Device state for dp actions: a group's status is -2 with no device, -3 with no online device,
 * 0 otherwise.
 */
public interface IDpStatusModel {
    /**
     * groupUiId is a ui id in its "group-" form.
     */
    int getGroupStatus(String groupUiId, String dps);
}
