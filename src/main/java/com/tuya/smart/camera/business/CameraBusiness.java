/*
 * Each public method names a cloud API and hands its parameters as name and value pairs to
 * request. request fills a JSONObject at once but defers the blocking syncRequest to
 * Observable.fromCallable, so the call runs when the Observable is subscribed, and again on each
 * new subscription. The result string is parsed with fastjson and cast to the type the caller
 * expects.
 */
package com.tuya.smart.camera.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Cloud storage queries of a camera as Observables; each call is made when subscribed, and a
 * failed call ends in an error whose message is the cloud's error code.
 */
public class CameraBusiness extends Business {

    public Observable<JSONObject> queryCloudStorageServiced(String uuid, String productId) {
        return request("tuya.m.ipc.storage.served", "uuid", uuid, "productId", productId);
    }

    public Observable<JSONArray> queryCloudMediaCount(String devId, String timeZone) {
        return request("tuya.m.ipc.storage.days", "devId", devId, "timeZone", timeZone);
    }

    public Observable<JSONObject> getCloudSecret(String devId) {
        return request("tuya.m.ipc.storage.secret", "devId", devId);
    }

    public Observable<JSONObject> getAuthorityGet(String devId) {
        return request("tuya.m.ipc.storage.authority", "devId", devId);
    }

    public Observable<JSONObject> getTimeRange(String devId, String startTime, String endTime, int offset, int limit) {
        return request("tuya.m.ipc.storage.ranges", "devId", devId, "startTime", startTime, "endTime", endTime,
                "offset", offset, "limit", limit);
    }

    /** Params are given as name, value, name, value... */
    private <T> Observable<T> request(final String api, Object... nameValues) {
        final JSONObject params = new JSONObject();
        // Pairs are read two at a time; an odd count makes nameValues[i + 1] throw, and a
        // non-String name throws ClassCastException.
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put((String) nameValues[i], nameValues[i + 1]);
        }
        return Observable.fromCallable(new Callable<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T call() throws Exception {
                BusinessResponse response = syncRequest(api, params);
                if (!response.isSuccess()) {
                    throw new Exception(response.getErrorCode());
                }
                // JSON.parse gives a JSONObject for an object result and a JSONArray for an array,
                // and a mismatch with T shows up as ClassCastException only where the value is
                // used.
                return (T) JSON.parse(response.getResult());
            }
        });
    }
}
