package com.tuya.smart.tuyaconfig.base.view;

import android.os.Bundle;

/**
 * A bind screen as its presenter sees it: the outcome of binding, with the screen's arguments.
 */
public interface IFreeScanDeviceBindView {
    /**
     * status is true when binding succeeded; bundle holds the screen's arguments.
     */
    void showConfigStatus(Bundle bundle, boolean status);
}
