/*
 * Forwards view events from a Mist item to a FamilyHomePresenter, with each handler calling one
 * presenter method. Handlers cast the payload to the bean that method expects. Call setPresenter
 * before events arrive, because until then every handler returns without doing anything.
 */
package com.tuya.smart.homepage.view.classic.controller;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import unnamed.FamilyHomePresenter;

public class BaseHomepageController extends ItemController {

    /**
     * Stays null until setPresenter is called, and subclasses read it directly.
     */
    protected FamilyHomePresenter mPresenter;

    public BaseHomepageController(MistItem item) {
        super(item);
    }

    public void setPresenter(FamilyHomePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * A payload that is not a HomeItemUIBean throws ClassCastException, but only once a presenter
     * is set.
     */
    public void switchAction(NodeEvent event, Object msg) {
        if (mPresenter != null) {
            mPresenter.onSwitchClick((HomeItemUIBean) msg);
        }
    }

    public void deviceClicked(NodeEvent event, Object msg) {
        if (mPresenter != null) {
            mPresenter.onHomeItemClick((HomeItemUIBean) msg);
        }
    }

    public void onAddDevice(NodeEvent event, Object msg) {
        if (mPresenter != null) {
            mPresenter.onMemberActionClick();
        }
    }
}
