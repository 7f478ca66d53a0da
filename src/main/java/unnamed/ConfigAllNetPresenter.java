package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.tynetall.view.IConfigAllNetView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Presenter of the manual list: the config history and the categories of device types from the
 * cloud, and the gateways of the current home that sub-devices join.
 */
public class ConfigAllNetPresenter extends BasePresenter {
    private final IConfigAllNetView mView;
    /**
     * One Business serves all of this presenter's requests and is destroyed with it in onDestroy.
     */
    private final Business mBusiness = new Business();

    public ConfigAllNetPresenter(Context context, IConfigAllNetView view) {
        super(context);
        mView = view;
    }

    public void requestHistoryList() {
        mBusiness.asyncRequest("tuya.m.device.config.history", new JSONObject(), JSONArray.class, new Answer() {
            @Override
            public void onSuccess(BusinessResponse response, JSONArray history, String apiName) {
                // The history is copied into an ArrayList of DeviceTypeBean for the view.
                mView.getHistoriesList(new ArrayList<>(history.toJavaList(DeviceTypeBean.class)));
            }
        });
    }

    /** Categories, each a map of its name to its device types' JSON. */
    public void requestDeviceList() {
        mBusiness.asyncRequest("tuya.m.device.category.list", new JSONObject(), JSONArray.class, new Answer() {
            @Override
            public void onSuccess(BusinessResponse response, JSONArray categories, String apiName) {
                // Dismissed on success before the view gets the list.
                LoadingUtils.dismissLoading();
                ArrayList<Map> maps = new ArrayList<>();
                for (Object category : categories) {
                    // Each category must be a JSON object, which fastjson gives as a Map. Any
                    // other element throws ClassCastException here.
                    maps.add((Map) category);
                }
                mView.getDevicesList(maps);
            }
        });
    }

    /** A Zigbee gateway (capability 4097) in the current home. */
    public boolean hasGateway() {
        return !gateways(4097).isEmpty();
    }

    /** A 433 MHz gateway (capability 16385) in the current home. */
    public boolean hasGateway433() {
        return !gateways(16385).isEmpty();
    }

    /**
     * Opens the sub-device page (another module) on the home's gateways for this kind of
     * sub-device; a gateway's capability is its sub-devices' plus one.
     */
    public void selectGateway(Context context, long subDeviceCapability) {
        Bundle bundle = new Bundle();
        // Sub-device capability 4096 looks up gateways of 4097, the Zigbee ones; 16384 looks up
        // 16385. The cast keeps only the low 32 bits.
        bundle.putStringArrayList("extra_gateway_ids", gateways((int) subDeviceCapability + 1));
        bundle.putLong("extra_capability", subDeviceCapability);
        // The result returns under 911, the code DeviceConfigRouter uses for a device
        // configuration.
        RouteManager.route(RouteManager.createUrl(context, "gateway_sub_config").putExtras(bundle).setRequestCode(911));
    }

    /** Configures a gateway first; its page answers 1012 with the new gateway's id to request 912. */
    public void configGateway(Context context, DeviceTypeBeanWrapper gatewayType) {
        // Null when the categories hold no gateway type. This is logged and no page opens.
        if (gatewayType == null) {
            L.e("ConfigAllNetPresenter", "no gateway type in the categories");
            return;
        }
        DeviceConfigRouter.startConfig(context, gatewayType, 912);
    }

    private ArrayList<String> gateways(int capability) {
        ArrayList<String> ids = new ArrayList<>();
        HomeBean home = HomeManager.getInstance().getHomeBean();
        // With no current home the list is empty, so hasGateway is false.
        for (DeviceBean device : home == null ? new ArrayList<DeviceBean>() : home.getDeviceList()) {
            // An exact match, so a device whose capability has further bits is not counted.
            if (device.getCapability() == capability) {
                ids.add(device.getDevId());
            }
        }
        return ids;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Business after the base presenter's teardown.
        mBusiness.onDestroy();
    }

    /** A cloud answer; a failure goes to the view as its message. */
    private abstract class Answer implements Business.ResultListener<JSONArray> {
        /**
         * onSuccess is left to each request. Every failure shows the cloud's error message on the
         * view.
         */
        @Override
        public void onFailure(BusinessResponse response, JSONArray bizResult, String apiName) {
            mView.getErrMsg(response.getErrorMsg());
        }
    }
}
