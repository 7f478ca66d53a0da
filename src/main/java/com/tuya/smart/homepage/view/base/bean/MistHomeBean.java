package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.List;

/**
 * The home's device list, handed to the multi-style template with each row.
 */
public class MistHomeBean {
    private final List<HomeItemUIBean> deviceItemList;

    public MistHomeBean(List<HomeItemUIBean> deviceItemList) {
        // Keeps the given list itself, so later changes to it show through.
        this.deviceItemList = deviceItemList;
    }

    public List<HomeItemUIBean> getDeviceItemList() {
        return deviceItemList;
    }
}
