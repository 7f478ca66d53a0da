package com.tuya.smart.android.mvp.view;

/** Stand-in for the SDK's view contract (stubs/). */
public interface IView {
    void showToast(int resId);

    void showToast(String msg);
}
