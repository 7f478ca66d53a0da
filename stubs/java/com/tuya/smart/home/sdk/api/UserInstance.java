package com.tuya.smart.home.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.cloud.CloudServer;

/** Stand-in for the home SDK's user part (stubs/): the session user of the cloud stand-in. */
public class UserInstance {
    /** The signed-in user, or null when nobody is signed in. */
    public User getUser() {
        JSONObject user = CloudServer.getInstance().store().getJSONObject("user");
        return user == null ? null : user.toJavaObject(User.class);
    }
}
