/*
 * Sends the token that PushService holds for this app to the cloud's register or unregister API in
 * one synchronous request; a failure is only logged.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.cloud.PushService;

/**
 * Registers this device's push token with the cloud for the signed-in user, or removes it.
 */
public class FcmPushManager {
    /**
     * Eagerly built single instance with no state, so it needs no setup before use.
     */
    private static final FcmPushManager INSTANCE = new FcmPushManager();

    public static FcmPushManager getInstance() {
        return INSTANCE;
    }

    public void register() {
        send("tuya.m.push.token.register");
    }

    public void unregister() {
        send("tuya.m.push.token.unregister");
    }

    private void send(String api) {
        Context context = AppContextHolder.getContext();
        JSONObject params = new JSONObject();
        params.put("token", PushService.getToken(context));
        // syncRequest returns the response directly, so the calling thread waits for the answer.
        BusinessResponse response = new Business().syncRequest(api, params);
        // A failed answer is logged with the API name and error message; nothing is retried or
        // thrown.
        if (!response.isSuccess()) {
            L.e("FcmPushManager", api + " failed: " + response.getErrorMsg());
        }
    }
}
