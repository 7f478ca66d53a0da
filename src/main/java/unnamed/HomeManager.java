package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * The current home: the one chosen while the user still has it, otherwise the user's first home;
 * -1 when the user has none.
 */
public class HomeManager {
    private static final HomeManager INSTANCE = new HomeManager();
    private long currentHomeId = -1;

    public static HomeManager getInstance() {
        return INSTANCE;
    }

    /**
     * A chosen id the user no longer has falls back to the first home, and currentHomeId stays as
     * it was. Example: chosen 7, homes [3, 5] gives 3.
     */
    public long getCurrentHomeId() {
        List<HomeBean> homes = TuyaHomeSdk.getDataInstance().getHomeList();
        for (HomeBean home : homes) {
            if (home.getHomeId() == currentHomeId) {
                return currentHomeId;
            }
        }
        return homes.isEmpty() ? -1 : homes.get(0).getHomeId();
    }

    public void setCurrentHomeId(long homeId) {
        currentHomeId = homeId;
    }

    public HomeBean getHomeBean() {
        return TuyaHomeSdk.getDataInstance().getHomeBean(getCurrentHomeId());
    }
}
