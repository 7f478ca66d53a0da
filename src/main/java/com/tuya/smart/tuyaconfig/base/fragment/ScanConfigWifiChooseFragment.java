/*
 * Shows the Wi-Fi network name and a password field for a device configuration flow, and hands
 * user actions to a WifiChoosePresenter. onViewCreated reads "config_type" from the arguments,
 * binds the views, then builds the presenter with this fragment as its view and calls init. The
 * presenter pushes values in through showSSID and setWifiPass and reads them back through getSSID
 * and getPwd. The lifecycle callbacks forward resume, pause and teardown to the presenter, which
 * therefore has to exist before onResume runs. Several view callbacks are empty, and both boolean
 * queries return a fixed false.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.WifiChoosePresenter;

public class ScanConfigWifiChooseFragment extends BaseFragment implements IWifiChooseView {

    private TextView mTvSsid;
    private EditText mEtPwd;
    private ImageView mWifiPassImage;
    private WifiChoosePresenter mPresenter;
    /**
     * Stays 0 when there are no arguments or no "config_type" key, because Bundle.getInt defaults
     * to 0; only the value 0 enables the long-password prompt.
     */
    private int mConfigTypeValue;
    private TextView mChangeWifiView, mConfirm, mCancel;
    /**
     * Shared by the three buttons: each branch first hides the soft keyboard, then acts by view
     * id, and clicks from any other view do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_confirm) {
                closeInputMethod();
                mPresenter.confirm();
            } else if (v.getId() == R.id.ec_wifi_switch) {
                closeInputMethod();
                useOtherWifi();
            } else if (v.getId() == R.id.tv_cancel) {
                closeInputMethod();
                mPresenter.cancel();
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mConfigTypeValue = bundle.getInt("config_type");
        }
        // Views are bound before the presenter is built and initialised, so any view callback made
        // during init finds the fields already set.
        initView(view);
        mPresenter = new WifiChoosePresenter(getContext(), this, this, mConfigTypeValue);
        mPresenter.init(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_scan_config_wifi_choose, container, false);
    }

    @Override
    protected String getPageName() {
        return "ScanConfigWifiChooseFragment";
    }


    private void initView(View view) {
        mWifiPassImage = view.findViewById(R.id.iv_password);
        mTvSsid = view.findViewById(R.id.et_wifi_name);
        mEtPwd = view.findViewById(R.id.et_wifi_pwd);
        // A one-element array lets the anonymous watcher clear the flag. It is never set back to
        // true, so the prompt fires at most once per created view.
        final boolean[] shouldPrompt = {true};
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every edit, including setText from setWifiPass, so a prefilled password
                // also updates the icon and can trigger the prompt.
                String pwd = mEtPwd.getText().toString();
                if (pwd.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }
                // notify the presenter only once when the password grows long
                if (mConfigTypeValue == 0 && pwd.length() > 58 && shouldPrompt[0]) {
                    mPresenter.onPasswordTooLong();
                    shouldPrompt[0] = false;
                }
            }
        });

        mChangeWifiView = view.findViewById(R.id.ec_wifi_switch);
        mChangeWifiView.setOnClickListener(mOnClickListener);

        mConfirm = view.findViewById(R.id.tv_confirm);
        mConfirm.setOnClickListener(mOnClickListener);
        mCancel = view.findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(mOnClickListener);

    }

    /**
     * Hides the keyboard for whichever view holds focus in the activity; when nothing is focused,
     * nothing is hidden.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
        mPresenter.setPaused(false);
    }

    @Override
    public void onPause() {
        // The presenter is marked paused before the base class pauses, which is the reverse of the
        // order in onResume.
        mPresenter.setPaused(true);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released and destroyed while the views still exist, before the base
        // class tears them down.
        mPresenter.release();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void showButtonLoading(boolean show) {

    }

    @Override
    public void showNoWifi() {

    }

    @Override
    public void showSSID(String ssid) {
        // Placeholder values ("<unknown ssid>" and "0x", compared in lower case) and empty names
        // are ignored, so the field keeps its earlier text and stays editable.
        if (ssid.toLowerCase().equals("<unknown ssid>")
                || ssid.toLowerCase().equals("0x")
                || TextUtils.isEmpty(ssid)) {
            return;
        }
        mTvSsid.setText(ssid);
        // Once a real name is shown, the field is locked so the user cannot type in it. Focus
        // moves to the password with the caret at its end, and the change-Wi-Fi link appears.
        mTvSsid.setEnabled(false);
        mTvSsid.setFocusable(false);
        mTvSsid.setFocusableInTouchMode(false);
        mEtPwd.requestFocus();
        if (!TextUtils.isEmpty(mEtPwd.getText())) {
            mEtPwd.setSelection(mEtPwd.getText().toString().length());
        }
        mChangeWifiView.setVisibility(View.VISIBLE);
    }

    @Override
    public void useOtherWifi() {
        // Opens the system Wi-Fi settings only if some activity can handle the intent; otherwise
        // the click has no effect.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void setWifiPass(String password) {
        mEtPwd.setText(password);
    }

    @Override
    public String getSSID() {
        return mTvSsid.getText().toString();
    }

    @Override
    public String getPwd() {
        return mEtPwd.getText().toString();
    }

    @Override
    public boolean getIsInitativeCheck() {
        return false;
    }

    @Override
    public boolean getLocationPermission() {
        return false;
    }
}
