package com.tuya.smart.homepage.view.bean;

/**
 * A room of the current home, as the home page shows it.
 */
public class RoomUIBean {
    /**
     * Holds the id and name as given, with no checks; a null name stays null.
     */
    private final long roomId;
    private final String name;

    public RoomUIBean(long roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }
}
