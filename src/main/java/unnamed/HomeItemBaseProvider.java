/*
 * Base of the item providers: subclasses supply the bean list and the accessors for one bean, and
 * getItems assembles one HomeItemUIBean per visible bean from them. The dp row and the offline tip
 * are built here from parse beans the subclass returns. The constructor leaves dataManager unset;
 * the owner assigns it afterwards.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.DpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one kind of the current home's beans (devices, groups) into home page items, with their
 * rooms, parsed dps and status tip.
 */
public abstract class HomeItemBaseProvider {
    /**
     * Taken once, when the provider is built, from the HomeManager singleton.
     */
    protected HomeManager homeManager = HomeManager.getInstance();
    protected FamilyHomeDataManager dataManager;
    /**
     * Given by the owner at construction; FamilyHomeModelImpl passes itself.
     */
    protected final FamilyHomeDataManager.OnDataGetListener dataListener;

    public HomeItemBaseProvider(FamilyHomeDataManager.OnDataGetListener dataListener) {
        this.dataListener = dataListener;
    }

    public abstract Object findByUiId(String uiId);

    public abstract String getUiId(Object bean);

    protected abstract void fillRoomBelong(HomeItemUIBean item, Object bean);

    protected abstract void bindParseBean(Object bean, IClientParseBean parseData, HomeItemUIBean item);

    public abstract String getIdString(Object bean);

    public abstract Object findBeanById(Object id);

    protected abstract long getDefaultTime(Object bean);

    protected abstract boolean isVisible(Object bean);

    protected abstract boolean isShare(Object bean);

    protected abstract String getName(Object bean);

    protected abstract int getDisplayOrder(Object bean);

    protected abstract long getTime(Object bean);

    protected abstract String getIconUrl(Object bean);

    protected abstract boolean isLocked(Object bean);

    protected abstract IClientParseBean getUpdatedParseData(Object bean);

    protected abstract IClientParseBean getDeviceParseBean(Object bean);

    /** This provider's beans in the current home. */
    public abstract List<?> getGroups();

    public abstract List<String> getUiIds();

    /** The visible beans as items, their dps parsed anew. */
    public List<HomeItemUIBean> getItems() {
        List<HomeItemUIBean> items = new ArrayList<>();
        // Beans failing isVisible are skipped, so there can be fewer items than beans.
        for (Object bean : getGroups()) {
            if (!isVisible(bean)) {
                continue;
            }
            HomeItemUIBean item = new HomeItemUIBean();
            item.setId(getUiId(bean));
            item.setName(getName(bean));
            item.setIconUrl(getIconUrl(bean));
            item.setShared(isShare(bean));
            item.setDisplayOrder(getDisplayOrder(bean));
            // A time of zero or less falls back to the default time. Example: getTime returns 0
            // and getDefaultTime 1500, so the item's time is 1500.
            item.setTime(getTime(bean) > 0 ? getTime(bean) : getDefaultTime(bean));
            fillRoomBelong(item, bean);
            // Calls the subclass's three-argument bindParseBean with freshly updated parse data;
            // the two-argument method below is a helper it can use.
            bindParseBean(bean, getUpdatedParseData(bean), item);
            // Runs last, once the name, room and dps are set.
            applyStatusTip(bean, item);
            items.add(item);
        }
        return items;
    }

    /** The item's switch status and its dp row, one entry per dp. */
    protected void bindParseBean(IClientParseBean parseData, HomeItemUIBean item) {
        // The item and each of its dp entries get the same switch status.
        item.setSwitchStatus(parseData.getSwitchStatus());
        List<HomeItemDeviceUiBean> dpList = new ArrayList<>();
        for (IDpParseBean dp : parseData.getDpParseBeanList()) {
            HomeItemDeviceUiBean dpItem = new HomeItemDeviceUiBean();
            dpItem.setParentId(item.getId());
            dpItem.setId(dp.getDpId());
            // The casts require the parse data to be a ClientParseBean and each dp a DpParseBean;
            // any other type throws ClassCastException.
            dpItem.setTitle(((DpParseBean) dp).getName());
            dpItem.setStatus(((DpParseBean) dp).getShowValue());
            dpItem.setOnline(((ClientParseBean) parseData).isOnline());
            dpItem.setSwitchStatus(parseData.getSwitchStatus());
            // Cycles 0 to 3 by position: the fifth dp gets 0 again, the sixth 1.
            dpItem.setIndex(dpList.size() % 4);
            dpList.add(dpItem);
        }
        item.setDpList(dpList);
    }

    /** An offline item says so under its name. */
    protected void applyStatusTip(Object bean, HomeItemUIBean item) {
        // Online state comes from getDeviceParseBean, not from the updated parse data used for the
        // dps.
        boolean online = ((ClientParseBean) getDeviceParseBean(bean)).isOnline();
        // Online items get an empty tip, offline ones the offline string from resources.
        item.setStatusTip(online ? "" : AppContextHolder.getContext().getString(R.string.home_item_offline));
    }

    /** A locked item shows no status. */
    protected boolean isHidden(Object bean) {
        // Same answer as isLocked; getItems does not call this, its filter is isVisible.
        return isLocked(bean);
    }
}
