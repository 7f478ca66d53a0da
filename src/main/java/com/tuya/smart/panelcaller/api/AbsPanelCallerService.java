package com.tuya.smart.panelcaller.api;

import android.app.Activity;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * The panel caller service: opens a device's or group's control panel.
 */
public abstract class AbsPanelCallerService {
    public abstract void goPanel(Activity activity, DeviceBean device);

    /**
     * For a group, the caller also passes whether the current user is its admin.
     */
    public abstract void goPanel(Activity activity, GroupBean group, boolean isAdmin);

    public abstract void cancel();

    public abstract void onDestroy();
}
