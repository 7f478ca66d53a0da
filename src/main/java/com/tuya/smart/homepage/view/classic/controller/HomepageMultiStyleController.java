package com.tuya.smart.homepage.view.classic.controller;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.homepage.view.base.bean.MistHomeBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.Map;

/**
 * Same handlers as the few-style controller, except the expand toggle, which also passes the
 * device list.
 */
public class HomepageMultiStyleController extends HomepageFewStyleController {

    public HomepageMultiStyleController(MistItem item) {
        super(item);
    }

    /**
     * Like the parent, this does nothing until a presenter has been set.
     */
    @Override
    public void showUsefulFunc(NodeEvent event, Object msg) {
        // the event payload carries both the clicked item and the home bean holding the device list
        Map map = (Map) msg;
        HomeItemUIBean itemUIBean = (HomeItemUIBean) map.get("homeItemBean");
        // A missing "mistHomeBean" key throws NullPointerException below once a presenter is set.
        MistHomeBean mistHomeBean = (MistHomeBean) map.get("mistHomeBean");
        if (mPresenter != null) {
            mPresenter.onItemExpandToggleWithList(mistHomeBean.getDeviceItemList(), itemUIBean);
        }
    }
}
