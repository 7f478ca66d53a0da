package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

/** Stand-in for the SDK's presenter base (stubs/): its handler hands messages to handleMessage. */
public class BasePresenter implements Handler.Callback {
    protected Context mContext;
    protected Handler mHandler;

    public BasePresenter(Context context) {
        mContext = context;
        mHandler = new SafeHandler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /** Drops the messages still waiting. */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
