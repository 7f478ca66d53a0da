package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Handler;

/** Stand-in for the SDK's model base (stubs/): answers go to the presenter through its handler. */
public class BaseModel {
    protected Context mContext;
    protected Handler mHandler;

    public BaseModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void onDestroy() {
    }
}
