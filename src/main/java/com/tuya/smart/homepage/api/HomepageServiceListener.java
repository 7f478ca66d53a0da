package com.tuya.smart.homepage.api;

/**
 * Told by the homepage service when a family was created or room relations changed.
 */
public interface HomepageServiceListener {
    /**
     * Called after a family was created.
     */
    void onCreateFamilySuccess();

    void onRoomRelationChanged();
}
