/*
 * Presents the family home screen, relaying taps, network changes and event-bus events to the home
 * model, the dp status presenter and the panel caller. The model posts its results to the shared
 * mHandler, and handleMessage turns them into view updates. Code 9091 pushes rooms and items to
 * the view, 9093 reports a load error, and 9092 asks for location permission. 10214 is a 15-second
 * load timeout that refreshData and reloadData arm and that a load result or the no-family
 * callback removes. The constructor registers with the event bus, the family service and the
 * homepage service, and onDestroy undoes those registrations and tears down the collaborators.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.model.IFamilyHomeModel;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.homepage.view.api.IFamilyHomeListFragmentView;
import com.tuya.smart.homepage.view.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.app.Constant;
import com.tuyasmart.stencil.event.GroupDeviceJumpEvent;
import com.tuyasmart.stencil.event.MyDeviceUpdateEvent;
import com.tuyasmart.stencil.event.OpenDevControlPanelEvent;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;
import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;
import com.tuyasmart.stencil.utils.MessageUtil;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import java.util.List;

public class FamilyHomePresenter extends BasePresenter implements NetWorkStatusEvent, HomepageServiceListener, GroupDeviceJumpEvent, MyDeviceUpdateEvent, OpenDevControlPanelEvent {

    private IFamilyHomeListFragmentView view;
    private Activity activity;
    private IFamilyHomeModel model;
    private DpStatusPresenter dpStatusPresenter;
    /**
     * Opens the family settings, member management and no-family pages for this presenter.
     */
    private HomeRouter router = new HomeRouter();
    private AbsPanelCallerService panelCaller;
    private CheckPermissionUtils permissionUtils;
    private Fragment fragment;
    private AbsFamilyService familyService;
    private HomeDataCleaner dataCleaner;
    private HomepageServiceImpl homepageService;
    /**
     * Fetches the notice message for loadNoticeMessage and is destroyed in onDestroy.
     */
    private NoticeRequester noticeRequester = new NoticeRequester();

    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        // A network change only shows or hides the no-network tip; it does not trigger a reload.
        handleNetworkState(eventModel.isAvailable());
    }

    @Override
    public void onCreateFamilySuccess() {

    }

    @Override
    public void onEvent(GroupDeviceJumpEventModel eventModel) {
        // The group id travels as msg.obj on message 10212. After a one-second delay,
        // handleMessage passes it to handleGroupJump, which opens the panel on the handler thread.
        Message message = Message.obtain();
        message.obj = eventModel.getGroupId();
        message.what = 10212;
        mHandler.sendMessageDelayed(message, 1000L);
    }

    @Override
    public void onRoomRelationChanged() {
        // Shows loading and clears the model data; unlike refreshData and reloadData, this path
        // does not arm the 10214 load timeout.
        view.loadStart();
        model.clearData();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 12340 with result code -2 exits the application; any other result is
        // ignored.
        if (requestCode == 12340 && resultCode == -2) {
            Constant.exitApplication();
        }
    }

    public FamilyHomePresenter(Fragment fragment, IFamilyHomeListFragmentView view) {
        super(fragment.getContext());
        activity = fragment.getActivity();
        this.fragment = fragment;
        //打开安全处理Handle调试
        SafeHandler.setDebugMode(true);
        this.view = view;
        // Registration routes the onEvent and onEventMainThread callbacks to this presenter;
        // onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);

        permissionUtils = new CheckPermissionUtils(activity);
        // The model gets the shared mHandler, so its results come back through handleMessage. It
        // also gets permissionUtils for the location permission flow.
        model = new FamilyHomeModelImpl(fragment.getContext(), activity, mHandler, permissionUtils);

        // Uses the same data manager as the model, so switch and sub-item taps act on the same
        // home data.
        dpStatusPresenter = new DpStatusPresenter(activity, view, model.getDataManager());

        // The service lookups here may return null, and panelCaller is null-checked in
        // cancelPanel, openPanel and onDestroy.
        panelCaller = (AbsPanelCallerService) ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName());

        familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (familyService != null) {
            // Receives family removal, no-family, rename and shift callbacks through
            // familyChangeObserver until onDestroy unregisters it.
            familyService.registerFamilyShiftObserver(familyChangeObserver);
        }

        // The cast requires the registered homepage service to be a HomepageServiceImpl.
        homepageService = (HomepageServiceImpl) ServiceManager.getInstance().getService(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.setHomepageServiceListener(this);
        }

        dataCleaner = new HomeDataCleaner();
    }

    /**
     * Sets the network tip for the current connectivity. Then, if the launching intent carries a
     * devId or groupId extra, it opens that panel.
     */
    public void initData() {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(activity);
        this.handleNetworkState(isNetworkAvailable);
        Intent intent = activity.getIntent();
        if (intent != null && (intent.hasExtra("devId") || intent.hasExtra("groupId"))) {
            this.handleIntentExtras();
        }
    }

    public void cancelPanel() {
        if (panelCaller != null) {
            panelCaller.cancel();
        }
    }

    /**
     * res is used only when the network is unavailable; the available case passes -1.
     */
    private void updateNetWorkTip(boolean available, int res) {
        if (available)
            view.hideNetWorkTipView();
        else
            view.showNetWorkTipView(res);
    }

    private void handleNetworkState(boolean available) {
        if (available)
            this.updateNetWorkTip(true, -1);
        else
            this.updateNetWorkTip(false, com.tuyasmart.stencil.R.string.ty_no_net_info);
    }

    /**
     * Request code 222 matches the location request made for message 9092. A grant sets the
     * model's loading state for the owner flag. A denial, or any other request code, shows the BLE
     * permission toast and stores HAS_CHOOSE_PROHIBIT_BLE_LOCATE, so 9092 no longer prompts.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 222 && permissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
            model.setLoadingState(model.isFamilyOwner(), true);
        } else {
            ToastUtils.showToast(activity, R.string.ty_ble_permission_tip);
            PreferencesGlobalUtil.set("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
        }
    }

    /**
     * Ends loading and cancels the pending 10214 timeout before pushing rooms, items and the
     * family name to the view. msg.obj is read as a Long group id and mapped to a home id. Unless
     * that id is -1, a new 9091 message built from the home id is posted after 500 ms and handled
     * here again.
     */
    private void handleHomeDataLoaded(Message msg) {
        view.loadFinish(false);
        view.showUpdateBt(false);
        mHandler.removeMessages(10214);
        view.updateData(model.getRooms(), model.getHomeItems());
        if (familyService != null) {
            view.updateFamilyName(familyService.getCurrentHomeName());
        }
        Long groupId = (Long) msg.obj;
        long homeId = model.getHomeIdOf(groupId);
        if (homeId != -1L) {
            mHandler.sendMessageDelayed(MessageUtil.getMessage(9091, homeId), 500L);
        }
    }

    /**
     * Returns true for the codes handled here; other codes go to the base presenter, whose result
     * is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = true;
        switch (msg.what) {
            case 9091:
                handleHomeDataLoaded(msg);
                break;
            case 10212:
                // msg.obj is the group id set in onEvent for GroupDeviceJumpEventModel.
                handleGroupJump((long) msg.obj);
                break;
            case 9093:
                view.loadFinish(false);
                mHandler.removeMessages(10214);
                // Result may be null, in which case no toast is shown.
                Result result = (Result) msg.obj;
                if (result != null) {
                    // Error code 11100123 skips the toast, but the empty-data check below still
                    // runs.
                    if (!"11100123".equals(result.getErrorCode())) {
                        view.showToast(result.getError());
                    }
                }
                // The error placeholder appears only when the model has no items, so a failed
                // refresh leaves already loaded items on screen.
                if (model.getHomeItems() == null || model.getHomeItems().isEmpty()) {
                    view.updateNoneDataByError();
                }
                break;
            case 9092:
                boolean hasChoose = PreferencesGlobalUtil.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE");
                // Once the user has declined, as recorded in onRequestPermissionsResult, the
                // permission prompt is never shown again.
                if (!hasChoose) {
                    permissionUtils.checkSinglePermissionWhitFragment(fragment, Manifest.permission.ACCESS_COARSE_LOCATION, 222);
                }
                break;
            case 10214:
                // Reached when 15 seconds pass after startLoadTimeout without a 9091, a 9093 or
                // the no-family callback removing the message; it shows an error toast, ends
                // loading and reveals the update button.
                view.showToast(R.string.load_error);
                view.loadFinish(false);
                view.showUpdateBt(true);
                break;
            default:
                ret = super.handleMessage(msg);
                break;
        }
        return ret;
    }

    /**
     * Handles one extra per launch, with devId taking priority over groupId. The extra is removed
     * after use, so a later initData on the same intent does not reopen the panel.
     */
    private void handleIntentExtras() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            /**
             * devId 单个设备跳转进入
             * groupId 群组跳转进入
             */
            if (intent.hasExtra("devId")) {
                String devId = intent.getStringExtra("devId");
                this.openPanel(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
                intent.removeExtra("devId");
            } else if (intent.hasExtra("groupId")) {
                String groupId = intent.getStringExtra("groupId");
                // Long.parseLong throws NumberFormatException if the groupId extra is not numeric.
                long id = Long.parseLong(groupId);
                this.openPanel(TuyaHomeSdk.getDataInstance().getGroupBean(id));
                intent.removeExtra("groupId");
            }
        }
    }

    public void onRoomManageClick() {
        // Only an admin may manage rooms; anyone else gets a no-permission dialog.
        if (model.isAdmin()) {
            this.openRoomManage();
        } else {
            FamilyDialogUtils.showConfirmDialog(activity, activity.getString(R.string.ty_room_none_permission_title), activity.getString(R.string.ty_room_none_permission_tip), null);
        }
    }

    private void openRoomManage() {
        RouteManager.route(RouteManager.createUrl(activity, "room_manage"));
    }

    /**
     * A group id that is no longer found in the SDK cache is ignored.
     */
    private void handleGroupJump(long deviceGroupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(deviceGroupId);
        if (groupBean != null) {
            this.openPanel(groupBean);
        }
    }

    /**
     * Shows loading, asks the model to refresh and restarts the 15-second timeout.
     */
    public void refreshData() {
        view.loadStart();
        model.refreshData();
        startLoadTimeout();
    }

    /**
     * Unlike refreshData, this clears the model data instead of refreshing it and does not show
     * the loading state.
     */
    public void reloadData() {
        model.clearData();
        startLoadTimeout();
    }

    public void openNetDiagnosis() {
        RouteManager.route(RouteManager.createUrl(activity, "netdiagnosis_home"));
    }

    /**
     * Removing first keeps a single pending timeout, so repeated refreshes restart the 15 seconds
     * instead of stacking several error toasts.
     */
    private void startLoadTimeout() {
        mHandler.removeMessages(10214);
        mHandler.sendEmptyMessageDelayed(10214, 15000L);
    }

    /**
     * Counts clicks on items the model could not resolve; it starts at 0, so the first miss
     * requests data.
     */
    private int refreshCounter = 0;

    public void openFamilySettings() {
        router.openFamilySettings(activity);
    }

    public void onMemberActionClick() {
        if (model.isAdmin()) {
            router.openManagePage(activity);
        } else {
            FamilyDialogUtils.showConfirmDialog(activity, R.string.ty_member_not_operate, R.string.ty_contact_manager, null);
        }

    }

    /**
     * A resolved item opens its panel and is tracked. On a miss, data is requested when the
     * counter is 0, 3, 6 and so on, so the first, fourth and seventh misses reload while the
     * others only count.
     */
    public void onHomeItemClick(HomeItemUIBean homeItemUIBean) {
        Object bean = model.findItemBean(homeItemUIBean);
        if (bean != null) {
            openPanel(bean);
            TrackerUtils.trackEvent("4f3nbUVR1c9H3ofCcpRen");
        } else {
            // refreshCounter counts the misses, so the request runs on every third one.
            if (refreshCounter % 3 == 0) {
                model.requestHomeData();
            }
            refreshCounter++;
        }
    }

    /**
     * Groups open with the admin flag and devices without it; a null item, any other type, or a
     * missing panel caller does nothing.
     */
    private void openPanel(Object itemData) {
        if (itemData != null && panelCaller != null) {
            if (itemData instanceof GroupBean) {
                panelCaller.goPanel(activity, (GroupBean) itemData, model.isAdmin());
            } else if (itemData instanceof DeviceBean) {
                panelCaller.goPanel(activity, (DeviceBean) itemData);
            }
        }
    }

    public void onDeviceItemClick(HomeItemDeviceUiBean homeItemDeviceUiBean) {
        // Hands the tap to the dp status presenter along with whether the user is an admin.
        dpStatusPresenter.onSubItemClick(homeItemDeviceUiBean, model.isAdmin());
    }

    public void onSwitchClick(HomeItemUIBean homeItem) {
        dpStatusPresenter.onSwitchClick(homeItem, model.isAdmin());
        TrackerUtils.trackEvent("4YxsLvpijz4jH03KzlWfg");
    }

    public void onItemExpandToggle(HomeItemUIBean homeItem) {
        // Passes the negation of the item's current expanded flag, so each call toggles it.
        model.setItemExpanded(null, homeItem, !homeItem.isShowAllSubItems());
        TrackerUtils.trackEvent("473ajM1zSfIb4SynsxVOv");
    }

    public void onItemExpandToggleWithList(List<HomeItemUIBean> items, HomeItemUIBean homeItem) {
        model.setItemExpanded(items, homeItem, !homeItem.isShowAllSubItems());
        TrackerUtils.trackEvent("473ajM1zSfIb4SynsxVOv");
    }

    private OnFamilyChangeExObserver familyChangeObserver = new OnFamilyChangeExObserver() {
        @Override
        public void onFamilyRemoved(long homeId, String name, boolean fromManager) {
            // Removals started from the manager side show no dialog; otherwise the user is told
            // they were removed from the named family.
            if (!fromManager) {
                FamilyDialogUtils.showConfirmDialog(activity, "", StringResUtils.getString(AppContextHolder.getContext(), R.string.ty_remove_out_family, name), null);
            }
        }

        @Override
        public void onNoFamily() {
            // The pending load timeout is dropped so its error toast does not appear. The
            // no-family page opens only if the family business service exists and its page is not
            // already on top, and other activities are finished first.
            mHandler.removeMessages(10214);
            AbsFamilyBusinessService familyBusinessService = (AbsFamilyBusinessService) ServiceManager.getInstance().getService(AbsFamilyBusinessService.class.getName());
            if (null != familyBusinessService && !familyBusinessService.noFamilyActivityInTop()) {
                Constant.finishOtherActivity(activity.getLocalClassName());
                router.openNoFamilyPage(activity);
            }
        }


        @Override
        public void onFamilyNameChanged(String name) {
            view.updateFamilyName(name);
        }


        @Override
        public void onFamilyShift(long homeId, String homeName) {
            Log.e("HomeDebug", "onFamilyShift " + homeName);
            // A shift to the home already shown is ignored. Otherwise the UI cache is cleared and
            // loading is shown before the model switches home.
            if (homeId != model.getCurrentHomeId()) {
                view.clearUICache();
                view.loadStart();
                model.setCurrentHomeId(homeId);
            }
        }
    };

    public void openFriendShare() {
        Bundle bundle = new Bundle();
        // Share type 1000 is always set; homeId is added only when the family service exists.
        bundle.putInt("receive share type", 1000);
        if (familyService != null) {
            bundle.putLong("homeId", familyService.getCurrentHomeId());
        }
        RouteManager.route(RouteManager.createUrl(activity, "friend").putExtras(bundle));
    }

    @Override
    public void onEventMainThread(DevControlPanelEventModel eventModel) {
        // Polls the SDK cache off the main thread for the device with the event's gateway id,
        // every 100 ms for up to 500 attempts, about 50 seconds. The result reaches onPostExecute
        // on the main thread.
        new AsyncTask<Void, Void, DeviceBean>() {

            int attempts = 0;

            @Override
            protected DeviceBean doInBackground(Void... voids) {
                DeviceBean device;
                while (true) {
                    device = TuyaHomeSdk.getDataInstance().getDeviceBean(eventModel.getGwId());
                    if (device != null) {
                        break;
                    }
                    try {
                        attempts++;
                        // The counter is raised before sleeping, so an interrupted sleep still
                        // counts toward the 500-attempt limit.
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {

                    }
                    if (attempts >= 500) {
                        break;
                    }
                }
                return device;
            }

            @Override
            protected void onPostExecute(DeviceBean deviceBean) {
                onDeviceFound(deviceBean);
            }

            protected void onDeviceFound(DeviceBean bean) {
                if (bean != null) {
                    openPanel(bean);
                }
                // Loading is dismissed whether or not the device was found.
                LoadingUtils.dismissLoading();
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (panelCaller != null) {
            panelCaller.onDestroy();
        }

        if (model != null) {
            // Home data is cleared only when the user owns the family and the home is empty, and
            // this happens before the model is destroyed.
            if (model.isFamilyOwner() && model.isHomeEmpty()) {
                dataCleaner.clear();
            }
            ((BaseModel) model).onDestroy();
        }

        if (noticeRequester != null) {
            noticeRequester.onDestroy();
        }

        // Stops event-bus callbacks into this presenter after teardown.
        TuyaSdk.getEventBus().unregister(this);

        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
        }

        if (homepageService != null) {
            homepageService.onDestroy();
        }

        if (dpStatusPresenter != null) {
            dpStatusPresenter.onDestroy();
        }
    }

    @Override
    public void onEventMainThread(MyDeviceListUpdateModel myDeviceListUpdateModel) {
        // Any device list update re-requests home data, without showing loading or arming the
        // timeout.
        model.requestHomeData();
    }


    public void loadNoticeMessage() {
        // Only a non-null success bean opens the notice page; failures are ignored.
        noticeRequester.requestNotice(new Business.ResultListener<NoticeMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, NoticeMsgBean bean, String apiName) {
                handleFailure(bizResponse, bean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, NoticeMsgBean bean, String apiName) {
                handleSuccess(bizResponse, bean, apiName);
            }

            public void handleSuccess(BusinessResponse bizResponse, NoticeMsgBean bean, String apiName) {
                if (bean != null) {
                    openNoticePage(activity, bean);
                }
            }

            public void handleFailure(BusinessResponse bizResponse, NoticeMsgBean bean, String apiName) {

            }


        });
    }

    /**
     * Passes the notice fields to UserTipsActivity, storing the content under the "Uri" key and
     * the id as a long.
     */
    private static void openNoticePage(Activity act, NoticeMsgBean msgBean) {
        String title = msgBean.getTitle();
        String content = msgBean.getContent();
        String buttonText = msgBean.getButtonText();
        long id = msgBean.getId();
        Intent intent = new Intent(act, UserTipsActivity.class);
        intent.putExtra("notice title", title);
        intent.putExtra("Uri", content);
        intent.putExtra("notice button text", buttonText);
        intent.putExtra("notice id", id);
        ActivityUtils.startActivity(act, intent, 0, false);
    }
}
