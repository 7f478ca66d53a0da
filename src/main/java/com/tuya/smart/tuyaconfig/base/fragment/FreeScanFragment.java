/*
 * Runs the device scan screen: devices found nearby appear as tiles at random spots that do not
 * overlap, over a ripple animation. The FreeScanPresenter drives the scan and calls back into the
 * IScanDeviceView methods here to add tiles, show each tile's config outcome, rename tiles and
 * update mesh counts. Tapping a tile hands the device to a presenter action chosen by its type and
 * config status. Screens started along the way return through onActivityResult, keyed by request
 * code, and most of those paths call startScan again. A hint text and a bottom popup lead the user
 * to turn on Bluetooth and location. onViewCreated sets things up in order: presenter, views, tile
 * bookkeeping, then the scan.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.tynetfree.view.RippleView;
import com.tuya.smart.tuyaconfig.base.view.IScanDeviceView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.DeviceInfoUtil;
import unnamed.FreeScanPresenter;
import unnamed.ScreenUtil;
import unnamed.TrackerUtils;

@SuppressWarnings("ConstantConditions")
public class FreeScanFragment extends BaseFragment implements IScanDeviceView {

    private static final String TAG = "FreeScanFragment";

    /**
     * These views are looked up once in initView, and the scan callbacks use them afterwards, so
     * the callbacks must not arrive before onViewCreated has run.
     */
    private Button config_scan_all_intent;
    private TextView config_blue_con;
    private FrameLayout config_fl_free;
    private RippleView config_rippleView;
    private LinearLayout config_ll_more_device;

    /**
     * Holds the pixel bounds of every tile placed so far, and intersect uses it to keep new tiles
     * apart. Only showScanResult adds to it, and nothing here removes entries.
     */
    private List<Rect> mDeviceRects;
    private LayoutInflater mLayoutInflater;

    private FreeScanPresenter mPresenter;

    /**
     * Sizes are in dp and go through ScreenUtil.dp2px before use as pixels. A device tile is 60 by 86,
     * placed inside a 300-high band, so the random top lies in 0..214 dp.
     */
    private final int deviceDisplayRange = 300;
    private final int deviceDisplayWidth = 60;
    private final int deviceDisplayHeight = 86;
    /**
     * Caps the tiles shown. Once the presenter holds more than 10 scan configs, for example 11, a
     * new result reveals the "more devices" row instead of adding a tile.
     */
    private final int DEVICE_DISPLAY_NUM = 10;

    /**
     * Maps a device config id to its tile so the update callbacks can find it. If an id repeats,
     * the new tile replaces the earlier entry, so later updates reach only the newest tile.
     */
    private HashMap<String,View> scanViewMap = new HashMap<>();

    /**
     * Built in initView only when the hint text is visible at that moment. The hint's click
     * listener is the only caller of showPopupWindow, which relies on these two fields.
     */
    private View contentView;

    private PopupWindow mPopWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_free_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fresco is set up here, before any scan result tile is built and loads its icon.
        Fresco.initialize(getContext());
        // The presenter must exist before initView, which reads isBleSupported() and
        // isBleMeshSupported() to decide whether the hint text starts hidden.
        initPresenter();
        initView(view);
        // initData must run before startScanDevice, because showScanResult needs the inflater and
        // the rect list it creates as soon as results arrive.
        initData();
        startScanDevice();
    }
    /**
     * 开始扫描蓝牙设备
     */
    private void startScanDevice() {
        if(mPresenter==null){
            return;
        }
        // When hasHome() is false or isNotHomeAdmin() is true, scanning is not started and
        // showNoHomeToast() is called instead.
        if(!mPresenter.hasHome()||mPresenter.isNotHomeAdmin()){
            mPresenter.showNoHomeToast();
        }else{
            mPresenter.startScanTimeout();
            if(mPresenter.isBleMeshSupported()||mPresenter.isBleSupported()) {
                TrackerUtils.trackEvent("config_ble_scan_start");
                // startScan() runs only when checkPermission passes. That check also shows or
                // hides the hint text.
                if (checkPermission()){
                    mPresenter.startScan();
                }
            }
        }
    }

    /**
     * 停止扫描
     */
    private void stopScan(){
        if(mPresenter==null){
            return;
        }
        // stopScanTimeout() runs before stopScan(). onHiddenChanged calls this so that a hidden
        // fragment does not keep scanning.
        mPresenter.stopScanTimeout();
        mPresenter.stopScan();
    }

    /**
     * Returns false when neither isBleSupported() nor isBleMeshSupported() holds, and then leaves
     * the hint text untouched. Otherwise the hint is shown exactly when canScan() reports false.
     */
    public boolean checkPermission(){
        if(mPresenter.isBleSupported()||mPresenter.isBleMeshSupported()) {
            // A single canScan answer decides both the hint's visibility and the value returned,
            // so the two always agree.
            boolean checkPermission = mPresenter.canScan();
            if (checkPermission) {
                config_blue_con.setVisibility(View.GONE);
            } else {
                config_blue_con.setVisibility(View.VISIBLE);
            }
            return checkPermission;
        }
        return false;
    }

    private void initPresenter() {
        mPresenter=new FreeScanPresenter(getActivity(),this,this);
    }

    private void initView(View view) {
        config_blue_con=(TextView)view.findViewById(R.id.config_blue_con);
        // When neither Bluetooth mode is supported, the hint starts hidden. Otherwise it keeps its
        // layout visibility until checkPermission sets it.
        if(!mPresenter.isBleSupported()&&!mPresenter.isBleMeshSupported()){
            config_blue_con.setVisibility(View.GONE);
        }
        config_scan_all_intent =(Button)view.findViewById(R.id.config_scan_all_intent);
        config_ll_more_device=(LinearLayout)view.findViewById(R.id.config_ll_more_device);
        config_fl_free =(FrameLayout)view.findViewById(R.id.config_fl_free);
        config_rippleView =(RippleView)view.findViewById(R.id.config_rippleView);
        // The ripple keeps running for the life of the view and is stopped and released in
        // onDestroyView.
        config_rippleView.startRippleAnimation();
        config_ll_more_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.openDeviceList();
            }
        });
        config_blue_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        config_scan_all_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addAll();
            }
        });
        // The popup is prepared only when the hint is visible, since tapping the hint is the only
        // way to open it.
        if(config_blue_con.getVisibility()==View.VISIBLE){
            contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.scan_config_permission_popuplayout, null);
            mPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.setContentView(contentView);
            WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int width = manager.getDefaultDisplay().getWidth();
            // The popup width is the display width minus 20 px. For example, a 1080 px display
            // gives 1060.
            mPopWindow.setWidth(width-20);
        }
    }

    private void initData() {
        mDeviceRects =new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Returns true as soon as the candidate touches any placed tile. With an empty list it returns
     * false, so the first tile always stays where it was first drawn.
     */
    private boolean intersect(Rect one){
        for (Rect rect: mDeviceRects){
            if (one.intersect(rect)){
                return true;
            }
        }
        return false;
    }

    /**
     * Draws a random tile rect in pixels. With a 1080 px screen at density 3, the tile is 180 by
     * 258 px. Left falls in 0..899 and top in 0..641, because dp2px(214) is 642 and nextInt's
     * bound is exclusive. Returns null once the fragment has no activity. The screen must be wider
     * than one tile, because nextInt needs a positive bound.
     */
    private Rect buildRect(){
        FragmentActivity context = getActivity();
        if(context==null){
            return null;
        }
        // Subtracting the tile width from the screen width keeps right, which is left plus the
        // tile width, at or inside the screen edge.
        int left = (new Random().nextInt(DeviceInfoUtil.getScreenWidth(context) - ScreenUtil.dp2px(context,deviceDisplayWidth)));
        int top = ( new Random().nextInt(ScreenUtil.dp2px(getActivity(),deviceDisplayRange - deviceDisplayHeight)));
        int right = left + ScreenUtil.dp2px(getActivity(),deviceDisplayWidth);
        int bottom = top + ScreenUtil.dp2px(getActivity(),deviceDisplayHeight);
        return new Rect(left,top,right,bottom);
    }

    @Override
    public void showScanResult(final DeviceScanConfigBean deviceScanConfig) {
        // Results without a config id are dropped. Results with one are capped first, then built
        // into a clickable tile and placed.
        if(deviceScanConfig!=null&&!TextUtils.isEmpty(deviceScanConfig.getDeviceConfigId())){
            if(mPresenter!=null){
                // Once the "more devices" row is showing, further results add no tiles at all.
                if(config_ll_more_device.getVisibility()==View.VISIBLE){
                    return;
                }
                if(mPresenter.getScanConfigs().size()>DEVICE_DISPLAY_NUM){
                    config_ll_more_device.setVisibility(View.VISIBLE);
                    return;
                }
            }
            FrameLayout.LayoutParams layoutParam =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            View scanView=mLayoutInflater.inflate(R.layout.config_item_free_device,null);
            ImageView scanImg=(ImageView) scanView.findViewById(R.id.config_scan_img);
            TextView scanName =(TextView)scanView.findViewById(R.id.config_scan_name);
            // An icon URL wins. Without one, types 2, 4 and 5 get the Bluetooth icon and type 3
            // gets config_bitmap. Any other type keeps the layout's default image.
            if (!TextUtils.isEmpty(deviceScanConfig.getDeviceConfigIcon())) {
                scanImg.setImageURI(Uri.parse(deviceScanConfig.getDeviceConfigIcon()));
            } else if (deviceScanConfig.getDeviceType() == 4 ||
                    deviceScanConfig.getDeviceType() == 5 ||
                    deviceScanConfig.getDeviceType() == 2) {
                scanImg.setBackgroundResource(R.drawable.bluetooth_device_icon);
            } else if (deviceScanConfig.getDeviceType() == 3) {
                scanImg.setBackgroundResource(R.drawable.config_bitmap);
            }
            if (!TextUtils.isEmpty(deviceScanConfig.getDeviceConfigName())) {
                scanName.setText(deviceScanConfig.getDeviceConfigName());
            } else {
                // With no name, only type 3 falls back to the gateway string. Other types keep the
                // layout's default text.
                if (deviceScanConfig.getDeviceType() == 3) {
                    scanName.setText(R.string.smart_gateway);
                }
            }
            // The tile is registered before it is placed. A tile dropped by the placement loop
            // below therefore stays in the map and can still receive updates.
            scanViewMap.put(deviceScanConfig.getDeviceConfigId(),scanView);
            scanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LottieAnimationView lottieView=(LottieAnimationView)view.findViewById(R.id.config_lottieAnimator);
                    // Each tap plays the tile's Lottie overlay and attaches a listener that hides
                    // it when it ends, then triggers the presenter action.
                    lottieStart(lottieView);
                    lottieListener(lottieView);
                    // For status 4099 only type 5 is handled, through addMeshSubDevices(). For every
                    // other status the action is chosen by device type, and types 4 and 5 first call stopScan().
                    if(deviceScanConfig.getConfigStatus()!=4099){
                        if (deviceScanConfig.getDeviceType() == 1) {
                            mPresenter.configWifiDevice(deviceScanConfig);
                          } else if (deviceScanConfig.getDeviceType() == 3) {
                            mPresenter.bindGateway(deviceScanConfig);
                        } else if (deviceScanConfig.getDeviceType() == 2) {
                            mPresenter.addBleDevice(deviceScanConfig);
                        } else if (deviceScanConfig.getDeviceType() == 5) {
                            if (deviceScanConfig.getConfigStatus() == 4097) {
                                mPresenter.stopScan();
                                mPresenter.openMeshConfig(deviceScanConfig);
                            } else {
                                mPresenter.stopScan();
                                mPresenter.addMeshSubDevices(deviceScanConfig);
                            }
                        } else if (deviceScanConfig.getDeviceType() == 4) {
                            mPresenter.stopScan();
                            mPresenter.addMeshDevice(deviceScanConfig);
                        }
                    }else{
                        if (deviceScanConfig.getDeviceType() == 5) {
                            mPresenter.addMeshSubDevices(deviceScanConfig);
                        }
                    }
                }
            });
            Rect rect =buildRect();
            // Draws random spots until one clears every placed tile. After 1000 misses the band is
            // taken as full: the tile is left out and the "more devices" row lists every device.
            int tries=0;
            while (rect!=null&&intersect(rect)){
                if(++tries>1000){
                    config_ll_more_device.setVisibility(View.VISIBLE);
                    return;
                }
                rect=buildRect();
            }
            if(rect!=null) {
                // The left margin is the rect's left plus 10 px, but mDeviceRects stores the
                // unshifted rect. The overlap test therefore compares positions 10 px left of
                // where tiles are drawn.
                layoutParam.setMargins(rect.left + 10,rect.top,10,0);
                mDeviceRects.add(rect);
                config_fl_free.addView(scanView, layoutParam);
            }
            // Reached whenever the result was not cut off by the cap or a full band. The hint is
            // hidden here even when buildRect returned null.
            config_blue_con.setVisibility(View.GONE);
        }
    }

    @Override
    public void useOtherWifi() {
        // Opens the system Wi-Fi settings with request code 224. On return, onActivityResult runs
        // checkPermission and restarts the scan if it passes.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(intent, 224);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivityForResult(intent, 224);
            }
        }
    }

    /**
     * 更新添加设备状态
     */
    @Override
    public void updateDeviceConfigStatus(String deviceConfigId,boolean status) {
        // Scans every entry and updates each tile whose id matches, then reports the same outcome
        // to the presenter.
        if(scanViewMap!=null&&scanViewMap.size()>0) {
            for (Map.Entry<String, View> entry : scanViewMap.entrySet()) {
                String configId= entry.getKey();
                View scanView=entry.getValue();
                if(TextUtils.equals(configId,deviceConfigId)){
                    if(scanView!=null) {
                        // Both tips are cleared first, so only the latest outcome shows even after
                        // a retry.
                        scanView.findViewById(R.id.config_finish_tip).setVisibility(View.INVISIBLE);
                        scanView.findViewById(R.id.config_retry_tip).setVisibility(View.INVISIBLE);
                        if (status) {
                            scanView.findViewById(R.id.config_finish_tip).setVisibility(View.VISIBLE);
                        } else {
                            scanView.findViewById(R.id.config_retry_tip).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        if (mPresenter != null) {
            mPresenter.updateConfigStatus(deviceConfigId,status);
            /**
             * 添加全部子设备时设置按钮可见
             */
            if(config_scan_all_intent.getVisibility()!=View.VISIBLE){
                List<DeviceBean> addableDevices =mPresenter.getAddableDevices();
                if(addableDevices!=null&&addableDevices.size()>0){
                    config_scan_all_intent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void updateDeviceName(String deviceConfigId, String deviceCustomName) {
        if(scanViewMap!=null&&scanViewMap.size()>0) {
            for (Map.Entry<String, View> entry : scanViewMap.entrySet()) {
                String configId= entry.getKey();
                View scanView=entry.getValue();
                if(TextUtils.equals(configId,deviceConfigId)){
                    if(scanView!=null) {
                        TextView scanCustomName=(TextView)scanView.findViewById(R.id.config_scan_name);
                        // Replaces whatever name showScanResult set, including the gateway
                        // fallback text.
                        scanCustomName.setText(deviceCustomName);
                    }
                }
            }
        }
    }

    @Override
    public void updateBlueMeshSubDevicesResult(boolean status, String deviceConfigId, int count, int deviceAllNum) {
        if(scanViewMap!=null&&scanViewMap.size()>0) {
            for (Map.Entry<String, View> entry : scanViewMap.entrySet()) {
                String configId= entry.getKey();
                View scanView=entry.getValue();
                if(TextUtils.equals(configId,deviceConfigId)) {
                    if (scanView != null) {
                        if (status) {
                            TextView scanCustomName = (TextView) scanView.findViewById(R.id.config_count);
                            // On success the counter reads count over total. For example, 3 and 8
                            // give "3 / 8". On failure the counter is hidden instead.
                            scanCustomName.setText(count + " / " + deviceAllNum);
                        } else {
                            scanView.findViewById(R.id.config_count).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * lottie开始播放
     */
    private void lottieStart(LottieAnimationView lottieView) {
        lottieView.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    /**
     * lottie结束播放
     */
    @SuppressLint("NewApi")
    private void lottieListener(final LottieAnimationView lottieView) {
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, the overlay is cancelled and removed, so it shows for a
                // single play per tap.
                lottieView.cancelAnimation();
                lottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshState runs on every resume, including the return from the settings screens this
        // fragment opens.
        mPresenter.refreshState();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the ripple is stopped, and presenter onDestroy follows.
        // super.onDestroyView runs last, while the views still exist for these calls.
        mPresenter.release();
        config_rippleView.stopRippleAnimation();
        config_rippleView.releaseAnimation();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    public void backgroundAlpha(float bgAlpha)
    {
        // Dims or restores the whole activity window. It is set to 0.5 while the popup is open and
        // back to 1.0 by the popup's dismiss listener.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 扫描失败提示
     */
    private void showPopupWindow(){
        // The listeners are set again on every opening and replace the previous ones. Each one
        // dismisses the popup before asking the presenter to act.
        View permission = contentView.findViewById(R.id.ty_config_bluetooth);
        permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if(mPresenter!=null){
                    mPresenter.requestBluetoothOn();
                }
            }
        });
        View location = contentView.findViewById(R.id.ty_config_location);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if(mPresenter!=null){
                    // Without the location permission, only requestLocationPermission() is called.
                    // openLocationSettings() is tried only once it is granted and location is off.
                    if(!mPresenter.hasLocationPermission()){
                        mPresenter.requestLocationPermission();
                        return;
                    }
                    if(!mPresenter.isLocationOn()){
                        mPresenter.openLocationSettings();
                    }
                }
            }
        });
        if(mPresenter!=null) {
            // Each row is hidden once its condition already holds. Location needs both the
            // permission and location on.
            if (mPresenter.isBluetoothOn()) {
                permission.setVisibility(View.GONE);
            }
            if (mPresenter.hasLocationPermission()&&mPresenter.isLocationOn()) {
                location.setVisibility(View.GONE);
            }
        }

        // The window is dimmed before the popup is shown. The dismiss listener registered just
        // below undoes it.
        backgroundAlpha(0.5f);
        // A freshly inflated copy of the screen layout serves as the anchor for showAtLocation.
        // The popup sits at the bottom centre, raised 10 px.
        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.config_fragment_free_scan, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        mPopWindow.setBackgroundDrawable(null);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // Slides the popup content up from a full parent height below its place to its final spot,
        // over 200 ms with acceleration.
        Animation animation =new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f                , Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        contentView.startAnimation(animation);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code handles one kind of returning screen. Several cases call startScan
        // only after re-reading the state they depend on.
        switch (requestCode) {
            // Scanning restarts only when Bluetooth is on (2) and location is on and permitted.
            case 223:
                if(mPresenter.getBluetoothState()==2){
                    mPresenter.setBluetoothOn(true);
                    if(mPresenter.isLocationOn()&&mPresenter.hasLocationPermission()) {
                        config_blue_con.setVisibility(View.GONE);
                        mPresenter.startScan();
                    }
                }
                break;
            case 221:
                // The GPS provider must be on. When isLocationOn() is false, openLocationSettings()
                // runs instead of starting the scan.
                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                // Only the GPS provider is consulted. Network location alone does not count as
                // location being on here.
                boolean locationGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (locationGPS) {
                    mPresenter.setLocationOn(true);
                    if(mPresenter.isLocationOn()) {
                        if (mPresenter.isBluetoothOn()) {
                            config_blue_con.setVisibility(View.GONE);
                            mPresenter.startScan();
                        }
                    }else{
                        mPresenter.openLocationSettings();
                    }
                }
                break;
            case 222:
                // Request code 222 is handled both here and in onRequestPermissionsResult. Both
                // paths record the permission and resume scanning when Bluetooth is on.
                if(mPresenter.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mPresenter.setLocationPermission(true);
                    if (mPresenter.hasLocationPermission()) {
                        if(mPresenter.isBluetoothOn()){
                            config_blue_con.setVisibility(View.GONE);
                            mPresenter.startScan();
                        }
                    }
                }
                break;
            case 224:
                // 224 is the code useOtherWifi starts the Wi-Fi settings with. After returning,
                // the hint is refreshed and the scan resumes if scanning is allowed.
                if (checkPermission()) {
                    mPresenter.startScan();
                }
                break;
            case 2046:
                if(data==null){
                    return;
                }
                // The configId and configStatus extras match those put by showConfigStatus in
                // FreeScanGatewayBindFragment.
                String zigbeeConfigId=data.getStringExtra("configId");
                boolean result =data.getBooleanExtra("configStatus",false);
                mPresenter.onGatewayConfigResult(zigbeeConfigId,result);
                break;
            case 2048:
                // For 2048 and 2049, scanning resumes with startScan() even when data is null.
                mPresenter.startScan();
                if(data==null){
                    return;
                }
                String configData=data.getStringExtra("config_data");
                String subConfigId=data.getStringExtra("config_id");
                // success_data is parsed with fastjson as a JSON array of strings, giving the
                // device ids passed to onMeshConfigResult.
                List<String> deviceIds= JSONObject.parseArray(data.getStringExtra("success_data"),String.class);
                mPresenter.onMeshConfigResult(subConfigId,deviceIds,configData);
                break;
            case 2049:
                mPresenter.startScan();
                if(data==null){
                    return;
                }
                String devId = data.getStringExtra("devId");
                String deviceMeshId = data.getStringExtra("config_id");
                // Success needs both RESULT_OK and a non-empty devId. The device name is always
                // passed as an empty string on this path.
                if (resultCode == Activity.RESULT_OK) {
                    L.d(TAG, "config success devId：" + devId);
                    if(!TextUtils.isEmpty(devId)) {
                        mPresenter.onDeviceConfigResult(deviceMeshId, devId, "",true);
                    }else{
                        mPresenter.onDeviceConfigResult(deviceMeshId, devId, "",false);
                    }
                } else {
                    L.d(TAG, "config fail");
                    mPresenter.onDeviceConfigResult(deviceMeshId, devId, "",false);
                }
                break;
            case 2047:
                if(data==null){
                    return;
                }
                String uuid = data.getStringExtra("key_uuid");
                String deviceId = data.getStringExtra("key_deviceId");
                String deviceName = data.getStringExtra("key_deviceName");
                // A missing device id counts as failure, and empty strings replace the id and
                // name, while uuid still identifies the config.
                if(!TextUtils.isEmpty(deviceId)){
                    mPresenter.onDeviceConfigResult(uuid, deviceId, deviceName,true);
                }else{
                    mPresenter.onDeviceConfigResult(uuid, "", "",false);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                // An empty grantResults array, as when the request is interrupted, changes
                // nothing.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.setLocationPermission(true);
                        if(mPresenter.hasLocationPermission()){
                            if(mPresenter.isBluetoothOn()){
                                config_blue_con.setVisibility(View.GONE);
                                mPresenter.startScan();
                            }
                        }
                    } else {
                        // A denial sends the user to the app settings through the presenter, and
                        // scanning is not started.
                        mPresenter.openAppSettings();
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the scan and its timeout. Showing again repeats the full startScanDevice
        // checks, including the home checks and the permission check.
        if(hidden){
            stopScan();
        }else{
            startScanDevice();
        }
    }

}
