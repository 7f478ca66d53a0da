/*
 * Immutable payload: the group id is fixed at construction and only read afterwards.
 */
package com.tuyasmart.stencil.event.type;

/**
 * Asks for a group's panel.
 */
public class GroupDeviceJumpEventModel {
    private final long groupId;

    public GroupDeviceJumpEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
