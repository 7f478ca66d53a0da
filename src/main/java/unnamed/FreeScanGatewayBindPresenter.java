/*
 * Binds one scanned gateway: bind reads its config id from the fragment's arguments, asks the SDK
 * to activate it in the current home with an empty parameter object, and reports success or
 * failure to the view together with those same arguments.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IFreeScanDeviceBindView;

/**
 * Gateway bind presenter: adds the found gateway ("configId" of the screen's arguments) to the
 * current home through the SDK and reports whether that worked.
 */
public class FreeScanGatewayBindPresenter extends FreeScanDeviceBindPresenter {
    /**
     * Read only when bind runs, so the fragment's arguments must hold "configId" by then.
     */
    private final Fragment mFragment;
    private final IFreeScanDeviceBindView mView;

    public FreeScanGatewayBindPresenter(Context context, Fragment fragment, IFreeScanDeviceBindView view) {
        super(context);
        mFragment = fragment;
        mView = view;
    }

    @Override
    public void bind() {
        // Final so both callbacks hand this same Bundle back, which tells the view which device
        // the outcome is for.
        final Bundle args = mFragment.getArguments();
        // The home id is read at call time; the SDK's error code and message are not passed on.
        TuyaHomeSdk.newHomeInstance(HomeManager.getInstance().getCurrentHomeId()).activateDevice(args.getString("configId"),
                new JSONObject(), new ITuyaResultCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean result) {
                        mView.showConfigStatus(args, true);
                    }

                    @Override
                    public void onError(String code, String error) {
                        mView.showConfigStatus(args, false);
                    }
                });
    }
}
