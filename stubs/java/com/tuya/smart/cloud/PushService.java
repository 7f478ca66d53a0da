package com.tuya.smart.cloud;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the FCM push service (stubs/): hands out this device's push token, derived from
 * the app and the device so that it stays the same across starts.
 */
public class PushService {
    public static String getToken(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Unlike FCM, where the service issues the token and may replace it later, this stub
        // computes the same token locally every time.
        return "fcm-" + UUID.nameUUIDFromBytes((context.getPackageName() + "/" + device).getBytes(StandardCharsets.UTF_8));
    }
}
