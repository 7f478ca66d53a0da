/*
 * Turns the home's item list into display rows, adding placeholder rows, and leaves the drawing of
 * each row to delegates. The delegates come from a factory at construction and are registered with
 * the delegation manager, and setPresenter hands the presenter to each one. setData and
 * calcDiffResult both build rows through generateShownData, so a diff compares the same row lists
 * the adapter shows. onDestroy releases the delegates and empties the list.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.android.mist.api.Env;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.view.base.adapter.HomeUIBeanDiffCallBack;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterDelegateFactory;
import unnamed.FamilyHomePresenter;
import unnamed.HomeItemDelegate;

public class DeviceListFewStyleAdapter
        extends ListDelegationAdapter<List<IHomeUIItem>>
        implements IHomeAdapter<HomeItemUIBean> {

    protected FamilyHomePresenter mPresenter;
    private final LayoutInflater mLayoutInflater;
    private final Env mEnv;
    protected final Context mActivity;

    private List<HomeItemDelegate> mDelegateList;

    public DeviceListFewStyleAdapter(Context activity) {
        this.mLayoutInflater = LayoutInflater.from(activity);
        this.mActivity = activity;
        this.mEnv = new Env();
        if (activity != null) {
            this.mEnv.packageName = activity.getPackageName();
        }
        this.mDelegateList = new ArrayList<>();
        this.mDelegateList.addAll(AdapterDelegateFactory.createDelegates(this.mActivity, this.mLayoutInflater, this.mEnv));
        for (HomeItemDelegate delegate : mDelegateList) {
            delegatesManager.addDelegate(delegate);
        }
    }


    @Override
    public void setData(List<HomeItemUIBean> data) {
        setItems(generateShownData(data));
    }


    @Override
    public void setPresenter(BasePresenter presenter) {
        // The presenter must be a FamilyHomePresenter, or this cast throws ClassCastException.
        this.mPresenter = (FamilyHomePresenter) presenter;
        for (HomeItemDelegate delegate : mDelegateList) {
            delegate.setPresenter(this.mPresenter);
        }
    }


    /**
     * Both item lists are first expanded into rows, so the diff also covers the empty-state,
     * share-tip and last-tip rows.
     */
    public DiffUtil.DiffResult calcDiffResult(List<HomeItemUIBean> dataBeforeUpdate, List<HomeItemUIBean> dataAfterUpdate) {
        List<IHomeUIItem> oldShownData = generateShownData(dataBeforeUpdate);
        List<IHomeUIItem> newShownData = generateShownData(dataAfterUpdate);
        return DiffUtil.calculateDiff(new HomeUIBeanDiffCallBack(oldShownData, newShownData));
    }

    /**
     * 转换为界面显示的数据，如：组合空状态、分享提示等
     *
     * @param data 原始homeItemUIBean
     */
    private List<IHomeUIItem> generateShownData(List<HomeItemUIBean> data) {
        // data must not be null. Example: items [A own, B shared, C own] become [A, C, share tip,
        // B, last tip], and an empty list becomes [empty state, last tip]. Own and shared items
        // each keep their original relative order.
        List<IHomeUIItem> res = new ArrayList<>();
        if (data.isEmpty()) {
            //无数据 组合空状态数据
            res.add(new HomeUIEmpty());
        } else {//有数据

            List<HomeItemUIBean> ownData = new ArrayList<>();
            List<HomeItemUIBean> sharedData = new ArrayList<>();
            for (HomeItemUIBean item : data) {
                if (item.isShared()) {
                    sharedData.add(item);
                } else {
                    ownData.add(item);
                }
            }

            res.addAll(ownData);

            if (!sharedData.isEmpty()) {
                //显示分享标题
                res.add(new HomeUIShareTip());
                res.addAll(sharedData);
            }
        }
        //最后
        res.add(new HomeUILastTip());
        return res;
    }

    @Override
    public void onDestroy() {
        for (HomeItemDelegate delegate : mDelegateList) {
            delegate.onDestroy();
        }
        // Once the list is cleared, a later setPresenter or onDestroy reaches no delegates,
        // although the delegates remain registered in delegatesManager.
        mDelegateList.clear();
    }

}
