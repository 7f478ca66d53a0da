/*
 * Adds handlers for expand toggles, sub-item clicks and share-help clicks, each passed to the
 * presenter inherited from the base controller. As in the base class, each handler does nothing
 * while no presenter is set.
 */
package com.tuya.smart.homepage.view.classic.controller;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.homepage.view.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

public class HomepageFewStyleController extends BaseHomepageController {

    public HomepageFewStyleController(MistItem item) {
        super(item);
    }

    public void showUsefulFunc(NodeEvent event, Object msg) {
        if (mPresenter != null) {
            mPresenter.onItemExpandToggle((HomeItemUIBean) msg);
        }
    }

    /**
     * Here the payload is a single device bean, not a whole home item.
     */
    public void onSubItemClick(NodeEvent event, Object msg) {
        if (mPresenter != null) {
            mPresenter.onDeviceItemClick((HomeItemDeviceUiBean) msg);
        }
    }

    public void onShareDeviceHelpClick(NodeEvent event, Object msg) {
        if (mPresenter != null) {
            mPresenter.openFriendShare();
        }
    }

}
