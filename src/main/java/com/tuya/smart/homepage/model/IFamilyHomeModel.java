package com.tuya.smart.homepage.model;

import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/**
 * Contract for the family home data model: current home id, home items, rooms and admin rights.
 */
public interface IFamilyHomeModel {


    boolean isFamilyOwner();

    void requestHomeData();

    void setLoadingState(boolean isFamilyOwner, boolean reload);

    void refreshData();

    long getCurrentHomeId();

    void setCurrentHomeId(long homeId);

    List<HomeItemUIBean> getHomeItems();

    void clearData();

    boolean isHomeEmpty();

    FamilyHomeDataManager getDataManager();

    List<RoomUIBean> getRooms();

    boolean isAdmin();

    /**
     * Shows homeUIBean's sub items when expanded, else hides them; homeUIBeans, when given, is
     * the multi-style list whose other items close.
     */
    void setItemExpanded(List<HomeItemUIBean> homeUIBeans, HomeItemUIBean homeUIBean, boolean expanded);

    Object findItemBean(HomeItemUIBean item);

    /**
     * Maps a group id to the id of the home that holds it.
     */
    long getHomeIdOf(long groupId);
}
