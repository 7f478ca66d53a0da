package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.cloud.CloudServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the SDK's network base (stubs/): sends api calls to the cloud stand-in. Requesters
 * extend it; asynchronous answers reach their listener on the main thread unless onDestroy came
 * first.
 */
public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T bizResult, String apiName);

        void onSuccess(BusinessResponse response, T bizResult, String apiName);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public BusinessResponse syncRequest(String api, JSONObject params) {
        try {
            return new BusinessResponse(true, null, null, JSON.toJSONString(CloudServer.getInstance().request(api, params)));
        } catch (CloudServer.CloudException e) {
            return new BusinessResponse(false, e.code, e.getMessage(), null);
        }
    }

    /** Sends a file's text as the "content" of the call. */
    public BusinessResponse syncUpload(String api, File file, JSONObject params) {
        try {
            params.put("name", file.getName());
            params.put("content", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new BusinessResponse(false, "FILE_READ_ERROR", e.getMessage(), null);
        }
        return syncRequest(api, params);
    }

    public <T> void asyncRequest(final String api, JSONObject params, final Class<T> type, final ResultListener<T> listener) {
        if (!CloudServer.getInstance().answers(api)) {
            return;
        }
        final BusinessResponse response = syncRequest(api, params);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (response.isSuccess()) {
                    listener.onSuccess(response, JSON.parseObject(response.getResult(), type), api);
                } else {
                    listener.onFailure(response, null, api);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
