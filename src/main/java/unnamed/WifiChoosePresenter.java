/*
 * init must run before the screen is used: it registers the receiver, shows the current network
 * and fills in the stored password, and release must be called later to unregister. The receiver
 * refreshes the shown network on each network change except while paused. confirm stores the
 * password under the network name before asking the SDK, so the password is kept even when
 * activation fails.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;

/**
 * Presenter of the Wi-Fi choose screen: shows the phone's Wi-Fi network (again when it changes)
 * with the password last used on it, and on confirm hands network name and password to the
 * found device ("config_id" of the screen's arguments) through the SDK. The screen then closes
 * with the new device's "devId" (RESULT_OK); cancel closes it without a result.
 */
public class WifiChoosePresenter extends BasePresenter {
    private final Fragment mFragment;
    private final IWifiChooseView mView;
    private final int mConfigType;
    /**
     * Password per network name in the "config_wifi" preferences, written by confirm and read by
     * init.
     */
    private final SharedPreferences mPasswords;
    private boolean mPaused;

    private final BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mPaused) {
                resume();
            }
        }
    };

    public WifiChoosePresenter(Context context, Fragment fragment, IWifiChooseView view, int configType) {
        super(context);
        mFragment = fragment;
        mView = view;
        mConfigType = configType;
        mPasswords = context.getSharedPreferences("config_wifi", Context.MODE_PRIVATE);
    }

    public void init(Context context) {
        mContext.registerReceiver(mWifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        resume();
        // A network name never confirmed before gives an empty password field.
        mView.setWifiPass(mPasswords.getString(mView.getSSID(), ""));
    }

    /** Shows the network the phone is on. */
    public void resume() {
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi.isWifiEnabled()) {
            // The system reports the name in double quotes, which are stripped here, e.g.
            // "\"Home\"" shows as Home.
            mView.showSSID(wifi.getConnectionInfo().getSSID().replace("\"", ""));
        } else {
            mView.showNoWifi();
        }
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public void onPasswordTooLong() {
        ToastUtils.showToast(mContext, R.string.config_password_too_long);
    }

    public void confirm() {
        final String ssid = mView.getSSID();
        String password = mView.getPwd();
        mPasswords.edit().putString(ssid, password).apply();
        // The button keeps loading until an answer comes; only onError turns it off, because
        // success closes the screen.
        mView.showButtonLoading(true);
        JSONObject params = new JSONObject();
        params.put("ssid", ssid);
        params.put("password", password);
        params.put("configType", mConfigType);
        // The arguments must hold "config_id"; it is sent for activation and also handed back with
        // the result.
        final String configId = mFragment.getArguments().getString("config_id");
        // The home is whichever HomeManager currently picks, which is -1 when the user has none.
        TuyaHomeSdk.newHomeInstance(HomeManager.getInstance().getCurrentHomeId()).activateDevice(configId, params,
                new ITuyaResultCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean result) {
                        Activity activity = mFragment.getActivity();
                        // The result carries both the new devId and the config_id the screen was
                        // opened for.
                        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("devId", result.getDevId()).putExtra("config_id", configId));
                        activity.finish();
                    }

                    @Override
                    public void onError(String code, String error) {
                        mView.showButtonLoading(false);
                        ToastUtils.showToast(mContext, error);
                    }
                });
    }

    public void cancel() {
        mFragment.getActivity().finish();
    }

    public void release() {
        // Must pair with the registration in init; unregistering a receiver that was never
        // registered throws.
        mContext.unregisterReceiver(mWifiReceiver);
    }
}
