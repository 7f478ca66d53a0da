package com.tuya.smart.panel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseRouter;

/**
 * Stand-in for the device panel container's router (stubs/, a plain stand-in for a renderer):
 * opens PanelActivity for the device or group in the extras.
 */
public class PanelRouter extends BaseRouter {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        context.startActivity(new Intent(context, PanelActivity.class).putExtras(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
