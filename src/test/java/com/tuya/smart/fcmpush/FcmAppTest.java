package com.tuya.smart.fcmpush;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.cloud.CloudServer;
import com.tuya.smart.cloud.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteManager;
import unnamed.TestStores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FcmAppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private void route(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        // The action travels as an extra on the route to "fcmpush".
        RouteManager.route(RouteManager.createUrl(app, "fcmpush").putExtras(bundle));
    }

    @Test
    public void registerAndUnregisterTheDevicesPushToken() {
        CloudServer cloud = TestStores.use("{'user':{'uid':'u-7'}}");
        route("register");
        // Register maps this device's push token to the signed-in uid; unregister removes that
        // entry.
        assertEquals("u-7", cloud.map("pushTokens").getString(PushService.getToken(app)));
        route("unregister");
        assertTrue(cloud.map("pushTokens").isEmpty());
    }

    @Test
    public void anotherActionDoesNothing() {
        CloudServer cloud = TestStores.use("{'user':{'uid':'u-7'}}");
        // Any action other than register or unregister leaves the tokens untouched.
        route("refresh");
        assertTrue(cloud.map("pushTokens").isEmpty());
    }
}
