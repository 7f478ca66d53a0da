package com.tuya.smart.commonbiz.bean;

import java.util.List;

/**
 * A device's or group's dps, parsed: the list, and its switch dp if it has one. Switch status 1 is
 * on, 2 is off or offline (the other dps can't be used), 0 is an online item without a switch.
 */
public interface IClientParseBean {
    List<IDpParseBean> getDpParseBeanList();

    boolean hasSwitch();

    /**
     * Only meaningful when hasSwitch() is true.
     */
    String getSwitchDpId();

    IDpParseBean getSwitchDpParseBean();

    int getSwitchStatus();
}
