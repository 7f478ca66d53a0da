/*
 * Answers for the current home through HomeManager and keeps a plain list of family-change
 * observers that registration adds to and removes from.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The family service: the current home, and the observers that the family module tells about
 * family changes.
 */
public class FamilyServiceImpl extends AbsFamilyService {
    /**
     * Duplicates are allowed; unregistering removes only the first matching entry, as
     * ArrayList.remove does.
     */
    final List<OnFamilyChangeExObserver> observers = new ArrayList<>();

    @Override
    public long getCurrentHomeId() {
        return HomeManager.getInstance().getCurrentHomeId();
    }

    @Override
    public String getCurrentHomeName() {
        HomeBean home = HomeManager.getInstance().getHomeBean();
        // No current home yields an empty name rather than null.
        return home == null ? "" : home.getName();
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeExObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeExObserver observer) {
        observers.remove(observer);
    }
}
