package com.tuya.smart.tuyaconfig.base.view;

/**
 * The Wi-Fi choose screen as WifiChoosePresenter sees it: network name and password in and out.
 */
public interface IWifiChooseView {
    void showButtonLoading(boolean show);

    void showNoWifi();

    void showSSID(String ssid);

    void useOtherWifi();

    void setWifiPass(String password);

    String getSSID();

    String getPwd();

    boolean getIsInitativeCheck();

    /**
     * Whether location permission is granted, which recent Android versions require for reading
     * the network name.
     */
    boolean getLocationPermission();
}
