/*
 * Keeps the home page's item list for whichever home HomeManager marks as current, rebuilding it
 * from the two item providers after each detail load and after each expand or collapse.
 * requestHomeData is the only loading path: setLoadingState, refreshData and clearData call it,
 * and setCurrentHomeId reaches it through clearData. Its callbacks post to the handler unless
 * onDestroy has run. Expanded state is kept by item id in a set that survives rebuilds and is
 * emptied only by clearData.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.model.IFamilyHomeModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;
import com.tuyasmart.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The current home's data for the home page: loads it through the home SDK and builds the items
 * from the device and group providers, ordered by display order, then by time. Answers go to the
 * presenter's handler: 9091 loaded (obj a group id, -1 for none), 9093 failed (obj a Result),
 * 9092 location permission needed for BLE (asked once while the model lives).
 */
public class FamilyHomeModelImpl extends BaseModel implements IFamilyHomeModel, FamilyHomeDataManager.OnDataGetListener {
    /**
     * Used only after a successful load, to test the coarse location permission before 9092 is
     * posted.
     */
    private final CheckPermissionUtils permissionUtils;
    /**
     * Created once and handed to each provider in the constructor; getDataManager returns this
     * same instance.
     */
    private final FamilyHomeDataManager dataManager = new FamilyHomeDataManager();
    private final List<HomeItemBaseProvider> providers = new ArrayList<>();
    /**
     * Ids of items whose sub-item rows are shown; they stay across rebuilds, so a reload keeps
     * open rows open.
     */
    private final Set<String> expandedIds = new HashSet<>();
    /**
     * Replaced, never edited: buildItems assigns a new list, so a list returned earlier by
     * getHomeItems keeps its old contents.
     */
    private List<HomeItemUIBean> homeItems = new ArrayList<>();
    /**
     * Set by onDestroy and never cleared; SDK callbacks that arrive later check it and post
     * nothing.
     */
    private boolean destroyed;
    /**
     * Keeps 9092 to one post for this instance, however many reloads succeed.
     */
    private boolean locationAsked;

    public FamilyHomeModelImpl(Context context, Activity activity, Handler handler, CheckPermissionUtils permissionUtils) {
        super(context, handler);
        this.permissionUtils = permissionUtils;
        // Items are collected in this order before sorting, and Collections.sort is stable, so a
        // device comes before a group when display order and time both tie.
        providers.add(new DeviceItemManager(this));
        providers.add(new GroupItemManager(this));
        // Each provider gets the shared data manager right after construction, before any getItems
        // call.
        for (HomeItemBaseProvider provider : providers) {
            provider.dataManager = dataManager;
        }
    }

    @Override
    public boolean isFamilyOwner() {
        // No current home counts as not the owner rather than failing.
        HomeBean home = HomeManager.getInstance().getHomeBean();
        return home != null && home.isOwner();
    }

    /** Whether the user administers the current home. */
    @Override
    public boolean isAdmin() {
        HomeBean home = HomeManager.getInstance().getHomeBean();
        return home != null && home.isAdmin();
    }

    @Override
    public void requestHomeData() {
        // Fetches the detail of the home that is current when this runs; a later home switch does
        // not cancel it, so its callback still rebuilds the items.
        TuyaHomeSdk.newHomeInstance(getCurrentHomeId()).getHomeDetail(new IResultCallback() {
            @Override
            public void onSuccess() {
                // A callback after onDestroy stops here, so the handler gets nothing.
                if (destroyed) {
                    return;
                }
                // Items are rebuilt before the message goes out, so whoever handles 9091 reads the
                // new list through getHomeItems.
                buildItems();
                mHandler.sendMessage(MessageUtil.getMessage(9091, -1L));
                if (!locationAsked && BleSupportUtils.isBleSupported(mContext)
                        && !permissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // Set before sending so later loads skip the request even if the permission is
                    // still missing.
                    locationAsked = true;
                    mHandler.sendEmptyMessage(9092);
                }
            }

            @Override
            public void onError(String code, String error) {
                // Errors are likewise dropped once destroyed; otherwise the code and message
                // travel inside a Result.
                if (!destroyed) {
                    mHandler.sendMessage(MessageUtil.getMessage(9093, new Result(code, error)));
                }
            }
        });
    }

    /**
     * Collects every provider's items, sorts them, marks the expanded ones, then swaps the whole
     * list in at once.
     */
    private void buildItems() {
        List<HomeItemUIBean> items = new ArrayList<>();
        for (HomeItemBaseProvider provider : providers) {
            items.addAll(provider.getItems());
        }
        Collections.sort(items, new Comparator<HomeItemUIBean>() {
            @Override
            public int compare(HomeItemUIBean a, HomeItemUIBean b) {
                // Lower display order first; ties go by time, smaller first. Example: orders 2 and
                // 1 put the order-1 item first; two items of order 3 with times 500 and 200 come
                // out 200, then 500.
                return a.getDisplayOrder() != b.getDisplayOrder() ? a.getDisplayOrder() - b.getDisplayOrder()
                        : Long.compare(a.getTime(), b.getTime());
            }
        });
        for (HomeItemUIBean item : items) {
            // Each item's flag is set afresh from expandedIds, so any id not in the set ends up
            // collapsed.
            item.setShowAllSubItems(expandedIds.contains(item.getId()));
        }
        homeItems = items;
    }

    /** Loads again once location permission was granted. */
    @Override
    public void setLoadingState(boolean isFamilyOwner, boolean reload) {
        // With reload false this does nothing.
        if (reload) {
            requestHomeData();
        }
    }

    @Override
    public void refreshData() {
        requestHomeData();
    }

    @Override
    public long getCurrentHomeId() {
        return HomeManager.getInstance().getCurrentHomeId();
    }

    @Override
    public void setCurrentHomeId(long homeId) {
        // The new id is stored before clearData runs, so its reload fetches the new home.
        HomeManager.getInstance().setCurrentHomeId(homeId);
        clearData();
    }

    @Override
    public List<HomeItemUIBean> getHomeItems() {
        return homeItems;
    }

    /** Drops the items and loads the home again. */
    @Override
    public void clearData() {
        // Reset before the reload, so getHomeItems returns an empty list until the new detail
        // arrives, and ids open in the old home are forgotten.
        homeItems = new ArrayList<>();
        expandedIds.clear();
        requestHomeData();
    }

    @Override
    public boolean isHomeEmpty() {
        HomeBean home = HomeManager.getInstance().getHomeBean();
        // && binds tighter than ||: true with no current home, or when the device and group lists
        // are both empty.
        return home == null || home.getDeviceList().isEmpty() && home.getGroupList().isEmpty();
    }

    @Override
    public FamilyHomeDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public List<RoomUIBean> getRooms() {
        List<RoomUIBean> rooms = new ArrayList<>();
        HomeBean home = HomeManager.getInstance().getHomeBean();
        // No current home yields an empty room list.
        for (RoomBean room : home == null ? new ArrayList<RoomBean>() : home.getRooms()) {
            rooms.add(new RoomUIBean(room.getRoomId(), room.getName()));
        }
        return rooms;
    }

    /**
     * Shows or hides the item's dp row. Given the multi-style device list, only this item of the
     * list stays open.
     */
    @Override
    public void setItemExpanded(List<HomeItemUIBean> homeUIBeans, HomeItemUIBean homeUIBean, boolean expanded) {
        // Every id in the given list is collapsed first, which leaves at most this one item of
        // that list open; a null list skips this step.
        if (homeUIBeans != null) {
            for (HomeItemUIBean item : homeUIBeans) {
                expandedIds.remove(item.getId());
            }
        }
        if (expanded) {
            expandedIds.add(homeUIBean.getId());
        } else {
            // Collapsing removes only this item's id; ids of other lists stay in the set.
            expandedIds.remove(homeUIBean.getId());
        }
        // Rebuilds at once and reports 9091 with -1 as a load does, without asking the cloud.
        buildItems();
        mHandler.sendMessage(MessageUtil.getMessage(9091, -1L));
    }

    @Override
    public Object findItemBean(HomeItemUIBean item) {
        // Providers are asked in order and the first non-null bean wins, so an id both could
        // resolve goes to the device provider.
        for (HomeItemBaseProvider provider : providers) {
            Object bean = provider.findByUiId(item.getId());
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public long getHomeIdOf(long groupId) {
        // Searches every home the SDK holds, own and shared groups alike; the first home holding
        // the id wins, and -1 means no home has it.
        for (HomeBean home : TuyaHomeSdk.getDataInstance().getHomeList()) {
            List<GroupBean> groups = new ArrayList<>(home.getGroupList());
            groups.addAll(home.getSharedGroupList());
            for (GroupBean group : groups) {
                if (group.getId() == groupId) {
                    return home.getHomeId();
                }
            }
        }
        return -1L;
    }

    @Override
    public void onDestroy() {
        // Only sets the flag; a request already sent still completes and its result is ignored.
        destroyed = true;
    }
}
