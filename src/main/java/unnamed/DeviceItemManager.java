/*
 * Adapts the current home's DeviceBeans to HomeItemBaseProvider: it lists own then shared devices,
 * maps each to a ui id of device- plus its dev id and back, fills the rooms an item belongs to,
 * and answers the per-item questions from the bean, with fixed answers for default time,
 * visibility and lock.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the devices of the current home, own then shared, as home page list items.
 */
public class DeviceItemManager extends HomeItemBaseProvider {

    public DeviceItemManager(FamilyHomeDataManager.OnDataGetListener dataListener) {
        super(dataListener);
    }

    @Override
    public List<DeviceBean> getGroups() {
        // A new list on each call, own devices before shared ones; empty when there is no current
        // home.
        List<DeviceBean> devices = new ArrayList<>();
        HomeBean home = homeManager.getHomeBean();
        if (home != null) {
            devices.addAll(home.getDeviceList());
            devices.addAll(home.getSharedDeviceList());
        }
        return devices;
    }

    @Override
    public Object findByUiId(String uiId) {
        // Non-device ui ids give null; "device-abc" is looked up as "abc".
        return HomeItemUIBean.isDevice(uiId) ? findBeanById(uiId.substring("device-".length())) : null;
    }

    @Override
    public Object findBeanById(Object id) {
        // Linear scan of the fresh list, comparing with equals on the dev id, so only a String id
        // can match.
        for (DeviceBean device : getGroups()) {
            if (device.getDevId().equals(id)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public String getUiId(Object bean) {
        // Same prefix that findByUiId and DeviceDataManager.applyValue strip.
        return "device-" + getIdString(bean);
    }

    @Override
    public String getIdString(Object bean) {
        return ((DeviceBean) bean).getDevId();
    }

    @Override
    public List<String> getUiIds() {
        // In getGroups order.
        List<String> uiIds = new ArrayList<>();
        for (DeviceBean device : getGroups()) {
            uiIds.add(getUiId(device));
        }
        return uiIds;
    }

    /** Every room that holds the device; the item shows the last one's name. */
    @Override
    protected void fillRoomBelong(HomeItemUIBean item, Object bean) {
        // Cleared first so a reused item keeps no rooms from an earlier fill.
        item.getRoomBelongList().clear();
        item.setRoomBelong(null);
        for (RoomBean room : homeManager.getHomeBean().getRooms()) {
            for (DeviceBean device : room.getDeviceList()) {
                if (device.getDevId().equals(getIdString(bean))) {
                    item.getRoomBelongList().add(room.getRoomId());
                    // The last matching room wins the name: a device in rooms A then B gets list
                    // [A, B] and name B; with no room it stays null.
                    item.setRoomBelong(room.getName());
                }
            }
        }
    }

    @Override
    protected void bindParseBean(Object bean, IClientParseBean parseData, HomeItemUIBean item) {
        bindParseBean(parseData, item);
    }

    @Override
    protected IClientParseBean getUpdatedParseData(Object bean) {
        // Asks the data manager to parse the device again, unlike getDeviceParseBean, which looks
        // up by ui id.
        return dataManager.updateDeviceParseData((DeviceBean) bean);
    }

    @Override
    protected IClientParseBean getDeviceParseBean(Object bean) {
        return dataManager.getParseBean(getUiId(bean));
    }

    @Override
    protected long getDefaultTime(Object bean) {
        // Devices use no default time, are always visible and never locked.
        return 0L;
    }

    @Override
    protected boolean isVisible(Object bean) {
        return true;
    }

    @Override
    protected boolean isShare(Object bean) {
        return ((DeviceBean) bean).isShare();
    }

    @Override
    protected String getName(Object bean) {
        return ((DeviceBean) bean).getName();
    }

    @Override
    protected int getDisplayOrder(Object bean) {
        return ((DeviceBean) bean).getDisplayOrder();
    }

    @Override
    protected long getTime(Object bean) {
        return ((DeviceBean) bean).getTime();
    }

    @Override
    protected String getIconUrl(Object bean) {
        return ((DeviceBean) bean).getIconUrl();
    }

    @Override
    protected boolean isLocked(Object bean) {
        return false;
    }
}
