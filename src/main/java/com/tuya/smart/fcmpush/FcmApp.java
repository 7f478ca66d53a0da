/*
 * Routes push-registration requests to the shared push manager. The bundle's "action" value
 * selects register or unregister, and any other value does nothing.
 */
package com.tuya.smart.fcmpush;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseRouter;
import unnamed.FcmPushManager;

public class FcmApp extends BaseRouter {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        String action = bundle.getString("action");
        // bundle must be non-null and hold an "action" string, because switching on a null String
        // throws NullPointerException.
        switch (action) {
            case "register":
                FcmPushManager.getInstance().register();
                break;
            case "unregister":
                FcmPushManager.getInstance().unregister();
                break;
            default:
                break;
        }
    }
}
