package com.tuya.smart.android.user.bean;

/** Stand-in for the SDK's signed-in user (stubs/). */
public class User {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
