/*
 * Holds what the home list shows for one device or group: name, icon, status text, room, sharing,
 * switch state, ordering and time, plus the dp row. The static isDevice and isGroup classify any
 * ui id by prefix, and the instance isGroup applies that to this row's id.
 */
package com.tuya.smart.homepage.view.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device or group row of the home page. Its id is the ui id: "device-" plus the device id, or
 * "group-" plus the group id.
 */
public class HomeItemUIBean implements IHomeUIItem {
    private String id;
    private String name;
    private String iconUrl;
    private String statusTip;
    private String roomBelong;
    /**
     * Final and created empty with no setter; room ids are changed through the list
     * getRoomBelongList returns.
     */
    private final List<Long> roomBelongList = new ArrayList<>();
    private boolean shared;
    private boolean showAllSubItems;
    private int switchStatus;
    private int displayOrder;
    private long time;
    /**
     * Unlike roomBelongList this can be replaced: setDpList keeps the caller's list itself, and a
     * null set here is what getDpList returns.
     */
    private List<HomeItemDeviceUiBean> dpList = new ArrayList<>();

    public static boolean isDevice(String uiId) {
        // A null id gives false instead of throwing; the dash is part of the prefix, so
        // "devices-1" does not count as a device.
        return uiId != null && uiId.startsWith("device-");
    }

    public static boolean isGroup(String uiId) {
        return uiId != null && uiId.startsWith("group-");
    }

    public boolean isGroup() {
        // A row whose id is still null is neither a device nor a group.
        return isGroup(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public String getRoomBelong() {
        return roomBelong;
    }

    public void setRoomBelong(String roomBelong) {
        this.roomBelong = roomBelong;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isShowAllSubItems() {
        return showAllSubItems;
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        this.showAllSubItems = showAllSubItems;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The dp row: one entry per dp, shown when the item shows all its sub items. */
    public List<HomeItemDeviceUiBean> getDpList() {
        return dpList;
    }

    public void setDpList(List<HomeItemDeviceUiBean> dpList) {
        this.dpList = dpList;
    }
}
