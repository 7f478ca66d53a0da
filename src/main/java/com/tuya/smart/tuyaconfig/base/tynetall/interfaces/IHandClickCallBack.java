package com.tuya.smart.tuyaconfig.base.tynetall.interfaces;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

/**
 * Taps in the manual list: a category on the left, a device type on the right.
 */
public interface IHandClickCallBack {
    /**
     * position is the tapped row's index in the left list, read when tapped.
     */
    void leftClick(int position);

    void rightClick(DeviceTypeBean bean);
}
