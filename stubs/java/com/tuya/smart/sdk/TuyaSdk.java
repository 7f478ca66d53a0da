package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.cloud.CloudServer;

import de.greenrobot.event.EventBus;

/** Stand-in for the SDK's entry point (stubs/): the app context, the event bus, and the cloud connection. */
public class TuyaSdk {
    private static Application application;
    private static EventBus eventBus;

    /** Keeps the app context for the SDK, makes its event bus and connects to the cloud stand-in (a fresh server). */
    public static void init(Application app) {
        application = app;
        eventBus = new EventBus();
        TuyaSmartNetWork.mAppContext = app;
        TuyaSmartNetWork.mAppId = app.getPackageName();
        TuyaSmartNetWork.mTtid = "android_" + app.getPackageName();
        CloudServer.start();
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return eventBus;
    }
}
