/*
 * Turns taps on home page list items into data point commands for devices and groups. A sub-item
 * tap looks up the parent's parse bean and may refuse with a toast when getSwitchStatus returns 2.
 * Otherwise it opens a picker for enum or value points, or sends bool points at once. Picker
 * confirmations return through the one shared ShortcutHandler, and every command ends in
 * applyDeviceValue or operateGroup. The DeviceDataManager built in the constructor serves all
 * these paths and is released in onDestroy.
 */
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
	/**
	 * Wired to the home data manager at construction; every parse bean lookup, value apply and
	 * group lookup goes through it.
	 */
	private DeviceDataManager dataManager;

	/**
	 * Reassigned on each enum tap, so the field holds only the manager from the most recent tap.
	 */
	private EnumDpShortcutManager enumShortcutManager;
	private NumDpShortcutManager numShortcutManager;

	/**
	 * A single instance serves every picker dialog; its admin flag is overwritten before each one
	 * opens.
	 */
	private ShortcutHandler shortcutHandler = new ShortcutHandler();

	DpStatusPresenter(Activity activity, IFamilyHomeListFragmentView view, FamilyHomeDataManager homeDataMgr) {
		super(activity);
		this.activity = activity;
		this.view = view;
		this.dataManager = new DeviceDataManager(activity);
		dataManager.setDataManager(homeDataMgr);
	}

	/**
	 * Linear scan that returns the first bean whose dp id equals dpId, or null when none match;
	 * dpId must be non-null because equals is called on it.
	 */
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
	 * @param isAdmin
	 */
	public void onSubItemClick(HomeItemDeviceUiBean item, boolean isAdmin) {
		IClientParseBean deviceData = dataManager.getParseBean(item.getParentId());
		if (deviceData == null) {
			L.e("DpStatusPresenter","onSubItemClick device can not found data.");
			return;
		}

		IDpParseBean dpParseBean = findDpParseBean(deviceData, item.getId());
		// With a switch point, tapping the switch itself always passes, so the item can still be
		// toggled; any other point is refused at status 2. Without a switch, every tap is refused
		// at status 2.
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
			// A type other than the three listed matches no case and the tap does nothing.
			switch (dpParseBean.getType()) {
				case "enum":
					IEnumDpParseBean enumDp = (IEnumDpParseBean) dpParseBean;

					// The one shared handler reads isAdmin when the user confirms, so the flag is
					// set before each dialog and the latest click decides.
					shortcutHandler.setAdmin(isAdmin);
					// The manager is built and then given the same parent id and bean through
					// update.
					enumShortcutManager = new EnumDpShortcutManager(activity, item.getParentId(),enumDp, shortcutHandler);
					enumShortcutManager.update(item.getParentId(), enumDp);
					break;
				case "value":
					INumDpParseBean numDp = (INumDpParseBean) dpParseBean;
					shortcutHandler.setAdmin(isAdmin);
					numShortcutManager = new NumDpShortcutManager(activity, item.getParentId(),numDp, shortcutHandler);
					numShortcutManager.update(item.getParentId(), numDp);
					break;
				case "bool":
					// Bool points skip any dialog; the bean's own dps string is sent directly.
					dispatchOperate(item.getParentId(), dpParseBean.getDps(),isAdmin);
					break;

			}
		}else{
			// Reached when the device was found but has no point whose id equals the tapped item's
			// id.
			L.e("DpStatusPresenter","onSubItemClick device can not found data.");
		}
	}


	/**
	 * 开关点击
	 * @param item uiData
	 */
	public void onSwitchClick(HomeItemUIBean item,boolean isAdmin) {
		IClientParseBean parseBean = dataManager.getParseBean(item.getId());

		if (parseBean != null) {
			// The switch point's dps string is sent unchanged. Groups go through the group helper
			// with the admin flag, while devices go to applyDeviceValue, which takes no flag.
			String dps = parseBean.getSwitchDpParseBean().getDps();
			if (item.isGroup()){
				operateGroup(item.getId(),dps, isAdmin);
			}else{
				applyDeviceValue(item.getId(),dps);
			}
		}else{
			L.d("huohuo","onSwitchClick can not found data.");
		}
	}


	/**
	 * The confirm callback routes the chosen dps through dispatchOperate, using the admin
	 * flag stored at click time.
	 */
	class ShortcutHandler implements BaseShortcutManager.OnShortcutConfirmListener {
		boolean isAdmin = false;

		private ShortcutHandler() {}

		public void setAdmin(boolean isAdmin){
			this.isAdmin = isAdmin;
		}
		@Override
		public void onConfirm(String uiId, String dps) {
			dispatchOperate(uiId, dps,isAdmin);
		}
	}

	/**
	 * Routes by the kind of ui id: the device check comes first, and an id that is neither a
	 * device nor a group is only logged.
	 */
	private  void dispatchOperate(String uiId,String dps,boolean isAdmin){
		if (HomeItemUIBean.isDevice(uiId)){
			applyDeviceValue(uiId,dps);
		}else if (HomeItemUIBean.isGroup(uiId)){
			operateGroup(uiId,dps,isAdmin);
		}else{
			L.e("DpStatusPresenter","unknown operate uiId, " + uiId);
		}
	}

	private void applyDeviceValue(String uiId, String dps) {
		int error = dataManager.applyValue(uiId, dps);
		// Only a result of -2 shows a toast; any other return code passes without feedback here.
		if (-2 == error) {
			ToastUtils.showToast(activity, com.tuyasmart.stencil.R.string.env_wrong_tip);
		}
	}

	/**
	 * 操作分组
	 *
	 * @param groupUiId
	 */
	private void operateGroup(String groupUiId, String dps,boolean isAdmin) {
		// A new helper is built for each operation, carrying the dps and the admin flag. It
		// checks the group's devices before acting.
		GroupActionHelper groupActionHelper = new GroupActionHelper(activity, dataManager, dps, groupUiId,isAdmin);
		groupActionHelper.checkGroupDevices(dataManager.getGroupBean(groupUiId));

	}


	@Override
	public void onDestroy() {
		// Releases the data manager's resources when the presenter is destroyed.
		if(dataManager!=null){
			dataManager.onDestroy();
		}
	}

}
