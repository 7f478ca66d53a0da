package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.shortcut.BaseShortcutManager;
import com.tuya.smart.homepage.view.api.IFamilyHomeListFragmentView;
import com.tuya.smart.homepage.view.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

/**
 * Handles clicks on the DP status items and switches of the home page list.
 */
public class DpStatusPresenter extends BasePresenter {
	private IFamilyHomeListFragmentView view;
	private Activity activity;
	private DeviceDataManager dataManager;

	private EnumDpShortcutManager enumPresenter;
	private NumDpShortcutManager numPresenter;

	private ShortcutHandler shortcutHandler = new ShortcutHandler();

	DpStatusPresenter(Activity activity, IFamilyHomeListFragmentView view, FamilyHomeDataManager homeDataMgr) {
		super(activity);
		this.activity = activity;
		this.view = view;
		this.dataManager = new DeviceDataManager(activity);
		dataManager.setDataManager(homeDataMgr);
	}

	private static IDpParseBean findDpParseBean(IClientParseBean deviceData, String dpId){
		IDpParseBean dpParseBean = null;
		for (IDpParseBean dpData : deviceData.getDpParseBeanList()) {
			if (dpId.equals(dpData.getDpId())) {
				dpParseBean = dpData;
				break;
			}
		}
		return dpParseBean;
	}

	/**
	 * 点击事件
	 * @param item
	 * @param isLongClick
	 */
	public void onSubItemClick(HomeItemDeviceUiBean item, boolean isLongClick) {
		IClientParseBean deviceData = dataManager.getParseBean(item.getParentId());
		if (deviceData == null) {
			L.e("DpStatusPresenter","onSubItemClick device can not found data.");
			return;
		}

		IDpParseBean dpParseBean = findDpParseBean(deviceData, item.getId());
		// With a switch DP, only the switch itself stays usable while the status is 2, so the item
		// can still be turned on. Without one, status 2 blocks every DP.
		if (deviceData.hasSwitch()) {
			if (!deviceData.getSwitchDpId().equals(item.getId())) {
				if (deviceData.getSwitchStatus() == 2) {
					view.showToast(activity.getString(R.string.devicelist_noopen));
					return;
				}
			}
		} else {
			if (deviceData.getSwitchStatus() == 2) {
				view.showToast(activity.getString(R.string.devicelist_noopen));
				return;
			}
		}
		// 按码点
		if (dpParseBean != null) {
			switch (dpParseBean.getType()) {
				case "enum":
					IEnumDpParseBean enumDp = (IEnumDpParseBean) dpParseBean;

					// The one shared handler reads checked when the user confirms, so the flag is
					// set before each dialog and the latest click decides.
					shortcutHandler.setChecked(isLongClick);
					enumPresenter = new EnumDpShortcutManager(activity, item.getParentId(),enumDp, shortcutHandler);
					enumPresenter.update(item.getParentId(), enumDp);
					break;
				case "value":
					INumDpParseBean numDp = (INumDpParseBean) dpParseBean;
					shortcutHandler.setChecked(isLongClick);
					numPresenter = new NumDpShortcutManager(activity, item.getParentId(),numDp, shortcutHandler);
					numPresenter.update(item.getParentId(), numDp);
					break;
				case "bool":
					// Bool DPs have no picker and are sent at once.
					dispatchOperate(item.getParentId(), dpParseBean.getDps(),isLongClick);
					break;

			}
		}else{
			L.e("DpStatusPresenter","onSubItemClick device can not found data.");
		}
	}


	/**
	 * 开关点击
	 * @param item uiData
	 */
	public void onSwitchClick(HomeItemUIBean item,boolean isLongClick) {
		// This is looked up by the item's own id, not a parent id.
		IClientParseBean deviceParm = dataManager.getParseBean(item.getId());

		if (deviceParm != null) {
			String dps = deviceParm.getSwitchDpParseBean().getDps();
			if (item.isGroup()){
				operateGroup(item.getId(),dps, isLongClick);
			}else{
				applyDeviceValue(item.getId(),dps);
			}
		}else{
			L.d("huohuo","onSwitchClick can not found data.");
		}
	}


	/**
	 * The confirm callback routes the chosen dps through dispatchOperate, using the long-click
	 * flag stored at click time.
	 */
	class ShortcutHandler implements BaseShortcutManager.OnShortcutConfirmListener {
		boolean checked = false;

		private ShortcutHandler() {}

		public void setChecked(boolean checked){
			this.checked = checked;
		}
		@Override
		public void onConfirm(String uiId, String dps) {
			dispatchOperate(uiId, dps,checked);
		}
	}

	/**
	 * Routes by UI id type. Ids that are neither device nor group are only logged.
	 */
	private  void dispatchOperate(String uiId,String dps,boolean isLongClick){
		if (HomeItemUIBean.isDevice(uiId)){
			applyDeviceValue(uiId,dps);
		}else if (HomeItemUIBean.isGroup(uiId)){
			operateGroup(uiId,dps,isLongClick);
		}else{
			L.e("DpStatusPresenter","unknown operate uiId, " + uiId);
		}
	}

	private void applyDeviceValue(String devId, String dps) {
		int error = dataManager.applyValue(devId, dps);
		// Only error code -2 produces a toast. All other results are silent here.
		if (-2 == error) {
			ToastUtils.showToast(activity, com.tuyasmart.stencil.R.string.env_wrong_tip);
		}
	}

	/**
	 * 操作分组
	 *
	 * @param groupId
	 */
	private void operateGroup(String groupId, String dps,boolean isLongClick) {
		// A new helper is built for each operation, carrying the dps and the long-click flag. It
		// checks the group's devices before acting.
		GroupActionHelper groupActionHelper = new GroupActionHelper(activity, dataManager, dps, groupId,isLongClick);
		groupActionHelper.checkGroupDevices(dataManager.getGroupBean(groupId));

	}


	@Override
	public void onDestroy() {
		// Releases the device data manager created in the constructor.
		if(dataManager!=null){
			dataManager.onDestroy();
		}
	}

}
