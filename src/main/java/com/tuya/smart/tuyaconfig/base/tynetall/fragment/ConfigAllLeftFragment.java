/*
 * Shows a two-pane device-type picker. Category labels sit in a vertical list on the left, and a
 * three-column grid on the right has an adapter that receives the device groups. When the activity
 * is created, the fragment builds the presenter, shows a loading indicator and asks for the
 * history list. The getHistoriesList callback stores that list and asks for the device list. The
 * getDevicesList callback then rebuilds the shared label list and the position-keyed group map.
 * Left clicks select a group in both adapters, and right clicks either pick or configure a gateway
 * through the presenter or hand off to the generic config router.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.tynetall.adapter.ConfigAllHandLeftAdapter;
import com.tuya.smart.tuyaconfig.base.tynetall.adapter.ConfigAllHandRightAdapter;
import com.tuya.smart.tuyaconfig.base.tynetall.interfaces.IHandClickCallBack;
import com.tuya.smart.tuyaconfig.base.tynetall.view.IConfigAllNetView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ConfigAllNetPresenter;
import unnamed.ConfigResultUtils;
import unnamed.DeviceConfigRouter;
import unnamed.LoadingUtils;
import unnamed.ToastUtils;

public class ConfigAllLeftFragment extends BaseFragment implements IHandClickCallBack, IConfigAllNetView {
    private Context mContext;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView config_all_dms_rv_left;
    private RecyclerView config_all_dms_rv_right;
    private ConfigAllNetPresenter configAllNetPresenter;
    private ArrayList<DeviceTypeBean> mHistoryList; //历史配网列表
    /**
     * Flat list of device types given to the right grid adapter; it is refilled from group 0 after
     * each device-list load.
     */
    private List<DeviceTypeBean> mDeviceBeans;
    /**
     * Labels for the left list; the label at index i names the group stored under key i in
     * listSparseArray.
     */
    private List<String> mStrings;
    /**
     * Device groups keyed by left-list position; keys are filled one after another from 0, so they
     * line up with mStrings.
     */
    private SparseArray<List<DeviceTypeBean>> listSparseArray;
    private ConfigAllHandLeftAdapter configAllHandLeftAdapter;
    private ConfigAllHandRightAdapter configAllHandRightAdapter;
    private static final String TAG = "ConfigAllLeftFragment";
    /**
     * Wraps the last device type with capability 4097 seen while loading groups; it is passed to
     * configGateway for capability-4096 clicks when no gateway exists.
     */
    private DeviceTypeBeanWrapper gatewayTypeBean;
    /**
     * Wraps the last capability-16385 device type; it is used by the 16384 click branch in the
     * same way.
     */
    private DeviceTypeBeanWrapper gateway433TypeBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here because initView and every later init step pass mContext along.
        mContext = getContext();
        return initView(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initData creates the presenter that initHistoryData calls, and the lists
        // that initAdapter hands to the adapters.
        super.onActivityCreated(savedInstanceState);
        initData();
        initHistoryData();
        initAdapter();
    }

    private void initHistoryData() {
        //初始化 历史配网列表
        LoadingUtils.showLoading(mContext, R.string.loading);
        // On failure getErrMsg dismisses the indicator; a successful result arrives through
        // getHistoriesList.
        configAllNetPresenter.requestHistoryList();
    }


    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_config_all_left, container, false);
        config_all_dms_rv_left = (RecyclerView) view.findViewById(R.id.config_all_dms_rv_left);
        config_all_dms_rv_right = (RecyclerView) view.findViewById(R.id.config_all_dms_rv_right);
        // Kept as a field because moveToCenter needs findFirstVisibleItemPosition from it.
        linearLayoutManager = new LinearLayoutManager(mContext);
        config_all_dms_rv_left.setLayoutManager(linearLayoutManager);
        config_all_dms_rv_right.setLayoutManager(new GridLayoutManager(mContext, 3));
        return view;
    }


    private void initData() {
        configAllNetPresenter = new ConfigAllNetPresenter(mContext, this);
        mStrings = new ArrayList<>();
        mDeviceBeans = new ArrayList<>();
        listSparseArray = new SparseArray<>();
    }


    private void initAdapter() {
        configAllHandLeftAdapter = new ConfigAllHandLeftAdapter(mContext, mStrings, this);
        config_all_dms_rv_left.setAdapter(configAllHandLeftAdapter);
        // Both adapters receive the same list and map objects that getDevicesList clears and
        // refills before calling notifyDataSetChanged.
        configAllHandRightAdapter = new ConfigAllHandRightAdapter(mContext, mDeviceBeans, listSparseArray, this);
        config_all_dms_rv_right.setAdapter(configAllHandRightAdapter);
    }


    @Override
    public void getHistoriesList(ArrayList<DeviceTypeBean> historyList) {
        // Stored before the device request is made, because getDevicesList reads it to build the
        // history group.
        this.mHistoryList = historyList;
        //获取历史配网列表执行后，执行获取列表的方法接口
        configAllNetPresenter.requestDeviceList();
    }

    @Override
    public void getDevicesList(ArrayList<Map> mapsList) {
        // Null or empty input returns before anything is cleared, so the groups already shown stay
        // on screen.
        if (mapsList == null || mapsList.isEmpty()) {
            return;
        }
        //每次回来之后，都需要重新clear
        listSparseArray.clear();
        mDeviceBeans.clear();
        mStrings.clear();
        // The history label is added first, so history takes left position 0 and key 0 whenever it
        // is non-empty; the label stays even if every entry is then removed.
        if (!mHistoryList.isEmpty()) {
            //如果历史配网列表非空
            mStrings.add(getString(R.string.tuyaconfig_add_history));
            //移除历史配网列表中 capability 为 16384 的设备
            Iterator<DeviceTypeBean> iterator = mHistoryList.iterator();
            while (iterator.hasNext()) {
                DeviceTypeBean bean = iterator.next();
                if (bean.getCapability() == 16384) {
                    iterator.remove();
                }
            }
            listSparseArray.put(0, mHistoryList);
        }
        for (int i = 0; i < mapsList.size(); i++) {
            Map<String, JSONArray> map = mapsList.get(i);
            Iterator<Map.Entry<String, JSONArray>> entryIterator = map.entrySet().iterator();
            while (entryIterator.hasNext()) {
                try {
                    Map.Entry<String, JSONArray> mapEntry = entryIterator.next();
                    String categoryName = mapEntry.getKey();
                    JSONArray jsonArray = mapEntry.getValue();
                    // Each category array is turned back into a string and parsed with Gson; a
                    // JsonSyntaxException skips only that category, and the loop goes on with the
                    // next entry.
                    List<DeviceTypeBean> categoryBeans = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<DeviceTypeBean>>() {
                    }.getType());
                    Iterator<DeviceTypeBean> beanIterator = categoryBeans.iterator();
                    while (beanIterator.hasNext()) {
                        DeviceTypeBean typeBean = beanIterator.next();
                        if (typeBean.getCapability() == 16384) {
                            beanIterator.remove();
                        }
                    }
                    //如果列表非空
                    if (!categoryBeans.isEmpty()) {
                        mStrings.add(categoryName);
                        // Using the current map size as the key keeps keys contiguous. With a
                        // non-empty history the first category lands at key 1, otherwise at key 0,
                        // which matches its label's index in mStrings.
                        int index = listSparseArray.size();
                        listSparseArray.put(index, categoryBeans);
                        // If several devices share capability 4097 or 16385, the last one seen
                        // across all categories wins.
                        for (DeviceTypeBean deviceBean : categoryBeans) {
                            //如果是下面设备为4097
                            if (deviceBean.getCapability() == 4097) {
                                gatewayTypeBean = new DeviceTypeBeanWrapper(deviceBean);
                            }
                            if (deviceBean.getCapability() == 16385) {
                                gateway433TypeBean = new DeviceTypeBeanWrapper(deviceBean);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        configAllHandLeftAdapter.notifyDataSetChanged();
        // The right grid starts on group 0, which is the history group when there is one; with no
        // groups it stays empty.
        if (listSparseArray.size() != 0) {
            mDeviceBeans.addAll(listSparseArray.get(0));
        }
        configAllHandRightAdapter.notifyDataSetChanged();

    }

    @Override
    public void getErrMsg(String err) {
        ToastUtils.showToast(mContext, err);
        if (LoadingUtils.isShowing()) {
            LoadingUtils.dismissLoading();
        }
    }

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> list) {
    }


    @Override
    public void leftClick(int position) {
        // The same index goes to the right adapter, because left positions and group keys are the
        // same numbers.
        configAllHandLeftAdapter.setCheckedPosition(position);
        moveToCenter(position);
        configAllHandRightAdapter.setCheckedPosition(position);
    }

    @Override
    public void rightClick(DeviceTypeBean bean) {
        DeviceTypeBeanWrapper typeWrapper = new DeviceTypeBeanWrapper(bean);
        // Capabilities 4096 and 16384 take the gateway path. The item's display data is saved as
        // JSON in preferences, and then an existing gateway is selected, or a new one is
        // configured with the wrapper captured in getDevicesList rather than the clicked bean.
        // Every other capability goes to DeviceConfigRouter.
        if (bean.getCapability() == 4096) {
            //网关
            PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(bean.getDisplay()));
            if (configAllNetPresenter.hasGateway()) {
                configAllNetPresenter.selectGateway(mContext, 4096L);
            } else {
                configAllNetPresenter.configGateway(mContext, gatewayTypeBean);
            }
        } else if (bean.getCapability() == 16384) {
            //网关433 支持
            PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(bean.getDisplay()));
            if (configAllNetPresenter.hasGateway433()) {
                configAllNetPresenter.selectGateway(mContext, 16384L);
            } else {
                configAllNetPresenter.configGateway(mContext, gateway433TypeBean);
            }
        } else {
            DeviceConfigRouter.startConfig(mContext, typeWrapper);
        }
    }


    private void moveToCenter(int position) {
        //左侧滚动至中间
        View childAt = config_all_dms_rv_left.getChildAt(position - linearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            // Example: a row with top 700 in an 800-pixel list gives 700 - 400 = 300, which
            // scrolls down until that row's top reaches the middle; a row above the middle gives a
            // negative value and scrolls up.
            int y = (childAt.getTop() - (config_all_dms_rv_left.getHeight() / 2));
            config_all_dms_rv_left.smoothScrollBy(0, y);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 911 with result 1014 closes the host activity. Request 912 with result 1012
        // passes the returned device id and the host activity's intent to
        // ConfigResultUtils.putDeviceId, then closes the activity.
        switch (requestCode) {
            case 911:
                if (resultCode == 1014) {
                    getActivity().finish();
                }
                break;
            case 912:
                if (resultCode == 1012) {
                    String gwId = intent.getStringExtra("extra_device_id");
                    ConfigResultUtils.putDeviceId(getActivity().getIntent(), gwId);
                    getActivity().finish();
                }
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter created in initData is released when the view is torn down.
        configAllNetPresenter.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }
}
