package com.tuya.smart.tuyaconfig.base.tynetall.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The manual list as ConfigAllNetPresenter sees it: the config history, the categories (name to
 * its device types' JSON), errors and messages.
 */
public interface IConfigAllNetView {
    void getHistoriesList(ArrayList<DeviceTypeBean> list);

    /**
     * Raw maps, one per category, each from the category name to its device types' JSON.
     */
    void getDevicesList(ArrayList<Map> list);

    void getErrMsg(String err);

    void updateTypeList(List<DeviceTypeBeanWrapper> list);

    void showToast(String msg);
}
