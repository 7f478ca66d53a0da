package com.tuya.smart.home.sdk.api;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.cloud.CloudServer;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the home SDK's data cache (stubs/): the homes as the cloud stand-in holds them now. */
public class DataInstance {

    public List<HomeBean> getHomeList() {
        JSONArray homes = CloudServer.getInstance().list("homes");
        synchronized (CloudServer.getInstance()) {
            return homes.toJavaList(HomeBean.class);
        }
    }

    public HomeBean getHomeBean(long homeId) {
        for (HomeBean home : getHomeList()) {
            if (home.getHomeId() == homeId) {
                return home;
            }
        }
        return null;
    }

    public DeviceBean getDeviceBean(String devId) {
        for (HomeBean home : getHomeList()) {
            List<DeviceBean> devices = new ArrayList<>(home.getDeviceList());
            devices.addAll(home.getSharedDeviceList());
            for (DeviceBean device : devices) {
                if (device.getDevId().equals(devId)) {
                    return device;
                }
            }
        }
        return null;
    }

    public GroupBean getGroupBean(long groupId) {
        for (HomeBean home : getHomeList()) {
            List<GroupBean> groups = new ArrayList<>(home.getGroupList());
            groups.addAll(home.getSharedGroupList());
            for (GroupBean group : groups) {
                if (group.getId() == groupId) {
                    return group;
                }
            }
        }
        return null;
    }
}
