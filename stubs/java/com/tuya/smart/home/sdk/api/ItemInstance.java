package com.tuya.smart.home.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the home SDK's operations on one home, group or device (stubs/), sent to the cloud stand-in. */
public class ItemInstance {
    private final String idName;
    private final Object id;

    public ItemInstance(String idName, Object id) {
        this.idName = idName;
        this.id = id;
    }

    /** Loads the home's data; on success the data cache holds it. */
    public void getHomeDetail(IResultCallback callback) {
        send("tuya.m.home.detail", new JSONObject(), callback);
    }

    public void dismissGroup(IResultCallback callback) {
        send("tuya.m.group.dismiss", new JSONObject(), callback);
    }

    /** Sends dp values, as JSON text such as {"1":true}, to the device. */
    public void publishDps(String dps, IResultCallback callback) {
        JSONObject params = new JSONObject();
        params.put("dps", JSONObject.parseObject(dps));
        send("tuya.m.device.dp.publish", params, callback);
    }

    /**
     * Adds the device in pairing mode with this uuid to the home (a Wi-Fi device needs "ssid" and
     * "password" in params); answers the new device.
     */
    public void activateDevice(String uuid, JSONObject params, final ITuyaResultCallback<DeviceBean> callback) {
        params.put(idName, id);
        params.put("uuid", uuid);
        new Business().asyncRequest("tuya.m.device.activate", params, DeviceBean.class, new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse response, DeviceBean bizResult, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, DeviceBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    private void send(String api, JSONObject params, final IResultCallback callback) {
        params.put(idName, id);
        new Business().asyncRequest(api, params, Object.class, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse response, Object bizResult, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Object bizResult, String apiName) {
                callback.onSuccess();
            }
        });
    }
}
