package com.tuya.smart.home.sdk.callback;

/** Stand-in for the home SDK's callback with a result (stubs/). */
public interface ITuyaResultCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
