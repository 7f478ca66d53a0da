package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The home page's dp parse layer: the parsed dps of the current home's devices and groups, by ui
 * id. A group is online when any of its devices is.
 */
public class FamilyHomeDataManager {

    /** Gets the home data that the item providers build. */
    public interface OnDataGetListener {
    }

    private final Map<String, IClientParseBean> parseBeans = new HashMap<>();

    public IClientParseBean updateDeviceParseData(DeviceBean device) {
        IClientParseBean parse = new ClientParseBean(device.getSchema(), device.getDps(), device.isOnline());
        // The "device-" prefix matches HomeItemUIBean ids, so getParseBean(uiId) finds this. It
        // replaces any earlier parse for the device.
        parseBeans.put("device-" + device.getDevId(), parse);
        return parse;
    }

    public IClientParseBean updateGroupParseData(GroupBean group) {
        boolean online = false;
        // One online device is enough. A device missing from the SDK's cache counts as offline, so
        // a group with no devices is offline.
        for (String devId : group.getDevIds()) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            online |= device != null && device.isOnline();
        }
        IClientParseBean parse = new ClientParseBean(group.getSchema(), group.getDps(), online);
        parseBeans.put("group-" + group.getId(), parse);
        return parse;
    }

    /** The parsed dps of a group, by group id. */
    public IClientParseBean getDeviceParse(long groupId) {
        return parseBeans.get("group-" + groupId);
    }

    public IClientParseBean getParseBean(String uiId) {
        return parseBeans.get(uiId);
    }
}
