/*
 * Callbacks a presenter uses to drive the family home list screen. They cover loading progress,
 * network and error tips, the family name, and the room and item lists to show.
 */
package com.tuya.smart.homepage.view.api;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

public interface IFamilyHomeListFragmentView extends IView {


    void updateFamilyName(String familyName);

    void clearUICache();

    void loadFinish(boolean isFirstData);

    void loadStart();

    void hideNetWorkTipView();

    void showNetWorkTipView(int resId);

    void showUpdateBt(boolean isVisible);

    void updateNoneDataByError();

    void updateData(List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> homeUIBeans);
}
