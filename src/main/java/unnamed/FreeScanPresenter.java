package unnamed;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.BleRadio;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHostActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.tuyaconfig.base.fragment.ScanConfigWifiChooseFragment;
import com.tuya.smart.tuyaconfig.base.view.IScanDeviceView;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the auto-scan tab (FreeScanFragment). It scans for devices in pairing mode through
 * the Bluetooth radio (for two minutes at a time), keeps the devices found, follows the phone's
 * Bluetooth, location and permission state, and runs each device type's flow: a Wi-Fi device
 * goes to the Wi-Fi choose screen (result 2049), a gateway to the bind screen (2046), a
 * Bluetooth or mesh device is added here through the SDK, a failed mesh goes to the mesh page
 * (2048). Outcomes go back to the view.
 */
public class FreeScanPresenter extends BasePresenter {
    private static final int MSG_SCAN_TIMEOUT = 1;
    /**
     * 120000 ms is two minutes, after which handleMessage stops the scan.
     */
    private static final long SCAN_TIME = 120000;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    private final Activity mActivity;
    private final Fragment mFragment;
    private final IScanDeviceView mView;
    private final CheckPermissionUtils mPermissions;
    private final List<DeviceScanConfigBean> mConfigs = new ArrayList<>();
    private boolean mBluetoothOn;
    private boolean mLocationOn;
    private boolean mLocationPermission;

    public FreeScanPresenter(Context context, Fragment fragment, IScanDeviceView view) {
        super(context);
        mActivity = (Activity) context;
        mFragment = fragment;
        mView = view;
        mPermissions = new CheckPermissionUtils(mActivity);
        refreshState();
    }

    /** Whether there is a current home to add devices to. */
    public boolean hasHome() {
        return HomeManager.getInstance().getHomeBean() != null;
    }

    /** Whether the current home is one the user may not add devices to. */
    public boolean isNotHomeAdmin() {
        HomeBean home = HomeManager.getInstance().getHomeBean();
        return home != null && !home.isAdmin();
    }

    /** Says why no scan runs. */
    public void showNoHomeToast() {
        ToastUtils.showToast(mContext, R.string.config_scan_no_home);
    }

    /** Plain Bluetooth devices are looked for. */
    public boolean isBleSupported() {
        return mContext.getResources().getBoolean(R.bool.is_need_ble_support);
    }

    /** Mesh devices are looked for. */
    public boolean isBleMeshSupported() {
        return mContext.getResources().getBoolean(R.bool.is_need_blemesh_support);
    }

    /** Starts the time limit of the scan. */
    public void startScanTimeout() {
        // Removing first restarts the limit instead of adding a second timer, so a restarted scan
        // gets its full two minutes.
        mHandler.removeMessages(MSG_SCAN_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, SCAN_TIME);
    }

    /** Drops the time limit. */
    public void stopScanTimeout() {
        mHandler.removeMessages(MSG_SCAN_TIMEOUT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_SCAN_TIMEOUT) {
            // Only the radio stops; the devices found stay in mConfigs.
            stopScan();
            return true;
        }
        return super.handleMessage(msg);
    }

    /** Scans; each device not found before is kept and shown. */
    public void startScan() {
        BleRadio.startScan(new BleRadio.ScanListener() {
            @Override
            public void onDeviceFound(JSONObject advertisement) {
                // A device seen again with the same id is ignored, and mConfigs is never cleared,
                // so each device shows once while the presenter lives.
                if (find(advertisement.getString("id")) == null) {
                    DeviceScanConfigBean bean = new DeviceScanConfigBean(advertisement);
                    mConfigs.add(bean);
                    mView.showScanResult(bean);
                }
            }
        });
    }

    public void stopScan() {
        BleRadio.stopScan();
    }

    public List<DeviceScanConfigBean> getScanConfigs() {
        return mConfigs;
    }

    /** Opens the list of all devices found (a page of another module). */
    public void openDeviceList() {
        JSONArray found = new JSONArray();
        for (DeviceScanConfigBean bean : mConfigs) {
            found.add(bean.getData());
        }
        Bundle bundle = new Bundle();
        bundle.putString("config_data", found.toJSONString());
        RouteManager.route(RouteManager.createUrl(mActivity, "config_device_list").putExtras(bundle));
    }

    /** Bluetooth on, location permission granted and location on: the scan can run. */
    public boolean canScan() {
        return isBluetoothOn() && hasLocationPermission() && isLocationOn();
    }

    /** Reads the phone's Bluetooth, location and permission state again. */
    public void refreshState() {
        // Only state 2 counts as on; having no adapter reads the same as off.
        mBluetoothOn = getBluetoothState() == 2;
        // Only the GPS provider is checked, so network location alone reads as off.
        mLocationOn = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Fine location is both the permission checked here and the one requested.
        mLocationPermission = hasPermission(LOCATION);
    }

    /** Stops scanning when the tab's view goes. */
    public void release() {
        stopScan();
        stopScanTimeout();
    }

    /** The phone's Bluetooth: 0 none, 1 off, 2 on. */
    public int getBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? 0 : adapter.isEnabled() ? 2 : 1;
    }

    public boolean hasPermission(String permission) {
        return mPermissions.hasPermission(permission);
    }

    public boolean isBluetoothOn() {
        return mBluetoothOn;
    }

    public boolean hasLocationPermission() {
        return mLocationPermission;
    }

    public boolean isLocationOn() {
        return mLocationOn;
    }

    public void setBluetoothOn(boolean bluetoothOn) {
        mBluetoothOn = bluetoothOn;
    }

    public void setLocationOn(boolean locationOn) {
        mLocationOn = locationOn;
    }

    public void setLocationPermission(boolean locationPermission) {
        mLocationPermission = locationPermission;
    }

    /** Asks for the location permission; the answer comes to the fragment as 222. */
    public void requestLocationPermission() {
        // Shares request code 222 with openAppSettings.
        mPermissions.checkSinglePermissionWhitFragment(mFragment, LOCATION, 222);
    }

    /** Opens the location settings (221). */
    public void openLocationSettings() {
        mActivity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 221);
    }

    /** The permission was refused: opens the app's settings, where it can be granted (222). */
    public void openAppSettings() {
        mActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null)), 222);
    }

    /** Asks to turn Bluetooth on (223). */
    public void requestBluetoothOn() {
        mActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 223);
    }

    /** A Wi-Fi device: the Wi-Fi choose screen configures it. */
    public void configWifiDevice(DeviceScanConfigBean bean) {
        Bundle args = new Bundle();
        args.putString("config_id", bean.getDeviceConfigId());
        ConfigHostActivity.start(mActivity, ScanConfigWifiChooseFragment.class, args, 2049);
    }

    /** A gateway: the bind screen adds it. */
    public void bindGateway(DeviceScanConfigBean bean) {
        Bundle args = new Bundle();
        args.putString("configId", bean.getDeviceConfigId());
        ConfigHostActivity.start(mActivity, FreeScanGatewayBindFragment.class, args, 2046);
    }

    /** A Bluetooth device joins the home. */
    public void addBleDevice(DeviceScanConfigBean bean) {
        // Bluetooth and mesh devices are added the same way, by their config id.
        activate(bean);
    }

    /** A mesh device joins the home. */
    public void addMeshDevice(DeviceScanConfigBean bean) {
        activate(bean);
    }

    /** A mesh whose sub-devices failed here: the mesh page (another module) adds them. */
    public void openMeshConfig(DeviceScanConfigBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("config_id", bean.getDeviceConfigId());
        bundle.putString("config_data", bean.getData().toJSONString());
        RouteManager.route(RouteManager.createUrl(mActivity, "mesh_config").putExtras(bundle).setRequestCode(2048));
    }

    /** A mesh's sub-devices not yet in the home join it; then the count of those in the home is shown. */
    public void addMeshSubDevices(final DeviceScanConfigBean bean) {
        final List<String> waiting = new ArrayList<>();
        for (Object sub : bean.getSubDevices()) {
            String uuid = ((JSONObject) sub).getString("id");
            // Sub-devices already in the home are not added again.
            if (!inHome(uuid)) {
                waiting.add(uuid);
            }
        }
        // With nothing to add, the outcome is shown at once.
        if (waiting.isEmpty()) {
            meshAdded(bean);
        }
        // A copy is iterated because answered() removes from waiting, possibly while this loop
        // still runs.
        for (final String uuid : new ArrayList<>(waiting)) {
            activate(uuid, new ITuyaResultCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean result) {
                    answered();
                }

                @Override
                public void onError(String code, String error) {
                    // An error counts as an answer too. After the last answer, meshAdded counts
                    // what is really in the home, so failures show up as a lower count.
                    answered();
                }

                private void answered() {
                    waiting.remove(uuid);
                    if (waiting.isEmpty()) {
                        meshAdded(bean);
                    }
                }
            });
        }
    }

    /** The Bluetooth and mesh devices still to add: they need no more input, so "add all" can add them. */
    public List<DeviceBean> getAddableDevices() {
        List<DeviceBean> devices = new ArrayList<>();
        for (DeviceScanConfigBean bean : mConfigs) {
            // Only types 2 and 4 that are not yet ADDED qualify, so a FAILED device is offered
            // again.
            if (addable(bean)) {
                DeviceBean device = new DeviceBean();
                device.uuid = bean.getDeviceConfigId();
                device.name = bean.getDeviceConfigName();
                device.iconUrl = bean.getDeviceConfigIcon();
                devices.add(device);
            }
        }
        return devices;
    }

    /** "Add all": every device of getAddableDevices() joins the home. */
    public void addAll() {
        // A copy is iterated, so devices found meanwhile do not disturb the loop.
        for (DeviceScanConfigBean bean : new ArrayList<>(mConfigs)) {
            if (addable(bean)) {
                activate(bean);
            }
        }
    }

    /** A device's outcome (a Bluetooth or Wi-Fi configuration): its tile, and its new name. */
    public void onDeviceConfigResult(String configId, String devId, String name, boolean success) {
        mView.updateDeviceConfigStatus(configId, success);
        // The tile's name changes only on success and with a non-empty name. Errors pass an empty
        // name.
        if (success && !TextUtils.isEmpty(name)) {
            mView.updateDeviceName(configId, name);
        }
    }

    /** A gateway's outcome from the bind screen. */
    public void onGatewayConfigResult(String configId, boolean success) {
        mView.updateDeviceConfigStatus(configId, success);
    }

    /** The mesh page's outcome: the sub-devices it added, out of those of the mesh it was given. */
    public void onMeshConfigResult(String configId, List<String> deviceIds, String configData) {
        // configData must hold a "devices" array, whose size is the total. A null deviceIds counts
        // as none added.
        int all = JSON.parseObject(configData).getJSONArray("devices").size();
        meshResult(configId, deviceIds == null ? 0 : deviceIds.size(), all);
    }

    /** Keeps the outcome the tile shows. */
    public void updateConfigStatus(String configId, boolean success) {
        DeviceScanConfigBean bean = find(configId);
        if (bean != null) {
            // An unknown id is ignored.
            bean.setConfigStatus(success ? DeviceScanConfigBean.ADDED : DeviceScanConfigBean.FAILED);
        }
    }

    private void activate(final DeviceScanConfigBean bean) {
        activate(bean.getDeviceConfigId(), new ITuyaResultCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                onDeviceConfigResult(bean.getDeviceConfigId(), result.getDevId(), result.getName(), true);
            }

            @Override
            public void onError(String code, String error) {
                onDeviceConfigResult(bean.getDeviceConfigId(), "", "", false);
            }
        });
    }

    private void activate(String uuid, ITuyaResultCallback<DeviceBean> callback) {
        TuyaHomeSdk.newHomeInstance(HomeManager.getInstance().getCurrentHomeId()).activateDevice(uuid, new JSONObject(), callback);
    }

    private void meshAdded(DeviceScanConfigBean bean) {
        int added = 0;
        for (Object sub : bean.getSubDevices()) {
            if (inHome(((JSONObject) sub).getString("id"))) {
                added++;
            }
        }
        meshResult(bean.getDeviceConfigId(), added, bean.getSubDevices().size());
    }

    private void meshResult(String configId, int added, int all) {
        // Any sub-device added shows a result with the count, but the tile counts as done only
        // when all were added. For example, 3 of 4 gives true and then false, and 0 of 0 gives
        // false and then true.
        mView.updateBlueMeshSubDevicesResult(added > 0, configId, added, all);
        mView.updateDeviceConfigStatus(configId, added == all);
    }

    private boolean inHome(String uuid) {
        HomeBean home = HomeManager.getInstance().getHomeBean();
        // Devices match by uuid, not by device id. This needs a current home.
        for (DeviceBean device : home.getDeviceList()) {
            if (uuid.equals(device.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private boolean addable(DeviceScanConfigBean bean) {
        return (bean.getDeviceType() == 2 || bean.getDeviceType() == 4) && bean.getConfigStatus() != DeviceScanConfigBean.ADDED;
    }

    private DeviceScanConfigBean find(String configId) {
        for (DeviceScanConfigBean bean : mConfigs) {
            if (bean.getDeviceConfigId().equals(configId)) {
                return bean;
            }
        }
        return null;
    }
}
