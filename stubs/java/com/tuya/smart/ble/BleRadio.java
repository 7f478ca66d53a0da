package com.tuya.smart.ble;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.cloud.CloudServer;

/**
 * Stand-in for the phone's Bluetooth LE radio and the devices around it (stubs/): a scan hears
 * each device in pairing mode that the store's "nearby" list holds (id, type, name, icon, a
 * mesh's "devices") and reports what it hears, a copy, on the main thread. One scan at a time.
 */
public class BleRadio {
    public interface ScanListener {
        void onDeviceFound(JSONObject advertisement);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void startScan(final ScanListener listener) {
        stopScan();
        for (final Object device : CloudServer.getInstance().list("nearby")) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceFound(JSON.parseObject(((JSONObject) device).toJSONString()));
                }
            });
        }
    }

    public static void stopScan() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}
