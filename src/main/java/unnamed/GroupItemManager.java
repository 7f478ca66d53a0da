/*
 * Adapts the SDK's GroupBean to the generic list provider, so the groups of the current home
 * appear as home page items. Each Object-typed override casts its argument and forwards to the
 * GroupBean overload of the same name. getGroups reads the groups fresh from TuyaHomeSdk on every
 * call, own groups first and then shared ones, and every lookup scans that list. Ui ids are
 * "group-" followed by the numeric id; buildUiId creates them, while findGroupByUiId and
 * parseGroupId take them apart.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provides the groups of the current home as home page list items.
 */
public class GroupItemManager extends HomeItemBaseProvider {

	
	/**
	 * Every override below that takes a bean casts it to GroupBean, so passing any other bean type
	 * throws ClassCastException.
	 */
	@Override
	public Object findByUiId(String uiId) {
		return findGroupByUiId(uiId);
	}

	@Override
	public String getUiId(Object bean) {
		return buildUiId((GroupBean)bean);
	}

	@Override
	protected void fillRoomBelong(HomeItemUIBean itemUiBean,Object deviceBean) {
		fillRoomBelong(itemUiBean, ((GroupBean) deviceBean));
	}

	@Override
	protected void bindParseBean(Object device, IClientParseBean parseData, HomeItemUIBean item) {
		bindParseBean((GroupBean) device,parseData,item);
	}
	@Override
	protected void applyStatusTip(Object object, HomeItemUIBean item) {
		applyStatusTip((GroupBean)object,item);
	}

	@Override
	public String getIdString(Object bean) {
		return getIdString((GroupBean) bean);
	}


	@Override
	public Object findBeanById(Object id) {
		return findGroupById(id);
	}

	@Override
	protected long getDefaultTime(Object bean) {
		return getDefaultTime((GroupBean) bean);
	}

	@Override
	protected boolean isVisible(Object bean) {
		return isVisible((GroupBean) bean);
	}

	@Override
	protected boolean isShare(Object bean) {
		return isShare((GroupBean) bean);
	}

	@Override
	protected String getName(Object bean) {
		return getName((GroupBean) bean);
	}

	@Override
	protected int getDisplayOrder(Object bean) {
		return getDisplayOrder((GroupBean) bean);
	}

	@Override
	protected long getTime(Object bean) {
		return getTime((GroupBean) bean);
	}

	@Override
	protected String getIconUrl(Object bean) {
		return getIconUrl((GroupBean) bean);
	}

	@Override
	protected boolean isLocked(Object bean) {
		return isLocked((GroupBean) bean);
	}

	@Override
	protected IClientParseBean getUpdatedParseData(Object item) {
		return getUpdatedParseData((GroupBean) item);
	}

	@Override
	protected IClientParseBean getDeviceParseBean(Object item) {
		return getDeviceParseBean((GroupBean) item);
	}

	public GroupItemManager(FamilyHomeDataManager.OnDataGetListener groupDataListener) {
		super(groupDataListener);
	}

	@Override
	public List<GroupBean> getGroups() {
		// A new list is built on every call; it stays empty when the SDK has no home bean for the
		// current home id.
		List<GroupBean> groupList = new CopyOnWriteArrayList<>();
		HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeManager.getCurrentHomeId());
		if (homeBean != null){
			groupList.addAll(homeBean.getGroupList());
			groupList.addAll(homeBean.getSharedGroupList());
		}

		return groupList;
	}

	public GroupBean findGroupById(Object groupId) {
		// Unboxing requires a Long: a null argument throws NullPointerException and an Integer
		// throws ClassCastException.
		long id = (Long) groupId;
		for (GroupBean groupBean : getGroups()) {
			if (id == groupBean.getId()) {
				return groupBean;
			}
		}
		return null;
	}

	public String buildUiId(GroupBean group) {
		// For example, a group with id 42 gets the ui id "group-42".
		return "group-" + getIdString(group);
	}

	@Override
	public List<String> getUiIds() {
		List<String> uiIds = new ArrayList<>();

		List<GroupBean> groups = getGroups();
		for (GroupBean group : groups) {
			uiIds.add(buildUiId(group));
		}

		return uiIds;
	}

	protected String getIconUrl(GroupBean group) {
		return group.getIconUrl();
	}

	protected int getDisplayOrder(GroupBean group) {
		return group.getDisplayOrder();
	}

	protected boolean isShare(GroupBean group) {
		return group.isShare();
	}

	protected String getName(GroupBean group) {
		return group.getName();
	}

	protected long getTime(GroupBean group) {
		return group.getTime();
	}

	public GroupBean findGroupByUiId(String uiId) {
		if (uiId != null) {
			// The prefix length is stripped without checking the prefix, so "group-42" yields
			// "42", which is compared as text with each id. A string shorter than the prefix
			// throws StringIndexOutOfBoundsException.
			String groupID = uiId.substring("group-".length());
			List<GroupBean> groups = getGroups();
			for (GroupBean group : groups) {
				if (TextUtils.equals(groupID, String.valueOf(group.getId()))) {
					return group;
				}
			}
		}
		return null;
	}

	protected void fillRoomBelong(HomeItemUIBean item, GroupBean group){
		// Clears the earlier room data so that binding the same item again does not pile up
		// entries.
		item.getRoomBelongList().clear();
		item.setRoomBelong(null);
		// Rooms are read from the HomeManager singleton's home bean rather than through getGroups.
		List<RoomBean> roomList = HomeManager.getInstance().getHomeBean().getRooms();
		for (RoomBean room :roomList){
			boolean isFind = false;
			for (GroupBean groupBean:room.getGroupList()){
				if (groupBean.getId() == group.getId()){
					item.getRoomBelongList().add(room.getRoomId());
					isFind = true;
					break;
				}
			}
			if (isFind){
				// Each room that contains the group adds its id, but the name is overwritten, so
				// the last matching room wins. In rooms A and C, the list is [A, C] and roomBelong
				// is C's name.
				item.setRoomBelong(room.getName());
			}
		}

	}

	protected void bindParseBean(GroupBean group, IClientParseBean parseData, HomeItemUIBean item) {
		bindParseBean(parseData, item);
	}

	protected void applyStatusTip(GroupBean group, HomeItemUIBean item) {
		// Hidden groups get an empty tip; the rest use the base class rule.
		if (isHidden(group)) {
			item.setStatusTip("");
		} else {
			super.applyStatusTip(group,item);
		}
	}

	public boolean isGroupUiId(String uiId) {
		// A null uiId throws NullPointerException here.
		return uiId.startsWith("group-");
	}

	public String getIdString(GroupBean group) {
		return String.valueOf(group.getId());
	}

	public Object parseGroupId(String groupIdString){
		// "group-42" becomes the boxed Long 42, the form findGroupById expects; a non-numeric
		// suffix throws NumberFormatException.
		return Long.parseLong(groupIdString.substring("group-".length()));
	}

	protected IClientParseBean getUpdatedParseData(GroupBean group) {
		// Returns null while the inherited dataManager is unset, so callers must handle a missing
		// parse bean.
		if(dataManager!=null){
			return dataManager.updateGroupParseData(group);
		}
		return null;
	}

	protected IClientParseBean getDeviceParseBean(GroupBean group){
		if (dataManager != null){
			return dataManager.getDeviceParse(group.getId());

		}
		return null;
	}

	/**
	 * Groups are always visible, carry a default time of 0 and are never locked.
	 */
	protected boolean isVisible(GroupBean group) {
		return true;
	}

	protected long getDefaultTime(GroupBean group) {
		return 0L;
	}

	protected boolean isLocked(GroupBean group) {
		return false;
	}

}
