package com.tuya.smart.sdk.api;

/** Stand-in for the SDK's result callback (stubs/). */
public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
