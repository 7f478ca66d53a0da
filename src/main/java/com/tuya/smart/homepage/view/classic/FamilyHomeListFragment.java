/*
 * Builds the home tab's views and passes every tap and lifecycle event to a FamilyHomePresenter,
 * which calls back through the view methods to change the title, network tip, update button,
 * spinner, error text and list. The rows on screen are held in mShownItems, the same list object
 * the adapter was last given. updateData diffs that old list against the new one before swapping
 * them, so only changed rows are animated. The presenter is created in onActivityCreated, after
 * onCreateView has built the adapter, so setPresenter has an adapter to receive it.
 */
package com.tuya.smart.homepage.view.classic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.api.IFamilyHomeListFragmentView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.classic.adapter.DeviceListFewStyleAdapter;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyHomePresenter;
import unnamed.ToastUtils;

/**
 * The home page tab: the current home's name, its devices and groups, the network tip, and the
 * loading, update and error states.
 */
public class FamilyHomeListFragment extends BaseFragment implements IFamilyHomeListFragmentView, View.OnClickListener {
    /**
     * Null until onActivityCreated, so clicks and the lifecycle methods below that use it rely on
     * that call having run.
     */
    private FamilyHomePresenter mPresenter;
    private DeviceListFewStyleAdapter mAdapter;
    /**
     * Replaced by updateData and clearUICache, never edited in place. It must always be the list
     * the adapter last received, because it is the old side of the next diff.
     */
    private List<HomeItemUIBean> mShownItems = new ArrayList<>();
    private TextView mFamilyName;
    private TextView mNetworkTip;
    private View mUpdateButton;
    private View mLoading;
    private View mErrorView;
    private RecyclerView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homepage_fragment_family_home_list, container, false);
        mFamilyName = (TextView) view.findViewById(R.id.tv_family_name);
        mNetworkTip = (TextView) view.findViewById(R.id.tv_network_tip);
        mUpdateButton = view.findViewById(R.id.btn_update);
        mLoading = view.findViewById(R.id.pb_loading);
        mErrorView = view.findViewById(R.id.tv_load_error);
        mList = (RecyclerView) view.findViewById(R.id.rv_home_list);
        // The room manage text is not kept in a field, so onClick reaches it through its final
        // else branch. A view added to this array without its own branch there would also open
        // room management.
        for (View clickable : new View[]{mFamilyName, mNetworkTip, mUpdateButton, mErrorView, view.findViewById(R.id.tv_room_manage)}) {
            clickable.setOnClickListener(this);
        }
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DeviceListFewStyleAdapter(getContext());
        // At first the adapter and the fragment share the same empty list.
        mAdapter.setData(mShownItems);
        mList.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter = new FamilyHomePresenter(this, this);
        mAdapter.setPresenter(mPresenter);
        mPresenter.initData();
        mPresenter.refreshData();
        mPresenter.loadNoticeMessage();
    }

    @Override
    public void onClick(View v) {
        if (v == mFamilyName) {
            mPresenter.openFamilySettings();
        } else if (v == mNetworkTip) {
            mPresenter.openNetDiagnosis();
        } else if (v == mUpdateButton) {
            mPresenter.refreshData();
        } else if (v == mErrorView) {
            mPresenter.reloadData();
        } else {
            mPresenter.onRoomManageClick();
        }
    }

    @Override
    protected String getPageName() {
        return "FamilyHomeListFragment";
    }

    @Override
    public void updateFamilyName(String familyName) {
        mFamilyName.setText(familyName);
    }

    @Override
    public void clearUICache() {
        // A new list is made because mShownItems may be the very list the presenter passed to
        // updateData, and clearing it in place would empty that list too. notifyDataSetChanged
        // redraws every row because no diff is computed here.
        mShownItems = new ArrayList<>();
        mAdapter.setData(mShownItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadFinish(boolean isFirstData) {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void loadStart() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetWorkTipView() {
        mNetworkTip.setVisibility(View.GONE);
    }

    @Override
    public void showNetWorkTipView(int resId) {
        mNetworkTip.setText(resId);
        mNetworkTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUpdateBt(boolean isVisible) {
        mUpdateButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateNoneDataByError() {
        // updateData reverses both of these visibility changes on the next successful load.
        mErrorView.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
    }

    @Override
    public void updateData(List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> homeUIBeans) {
        // Must run before mShownItems is replaced, since the old list is the first argument. For
        // example, old [A, B] and new [X, A, B] give one insertion at position 0.
        DiffUtil.DiffResult diff = mAdapter.calcDiffResult(mShownItems, homeUIBeans);
        // Read before the updates are dispatched, because inserted rows change whether the list
        // can still scroll up.
        boolean atTop = !mList.canScrollVertically(-1);
        mShownItems = homeUIBeans;
        // The adapter gets the new list before the diff notifications arrive, so its item count
        // already matches them. RecyclerView throws an inconsistency error when counts and
        // notifications disagree.
        mAdapter.setData(homeUIBeans);
        diff.dispatchUpdatesTo(mAdapter);
        if (atTop) {
            // Rows inserted above the first shown one stay in view.
            mList.scrollToPosition(0);
        }
        // A successful load clears any error state that updateNoneDataByError set earlier.
        mErrorView.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(getContext(), resId);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getContext(), msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called every time the tab leaves the foreground, not only when it is destroyed.
        mPresenter.cancelPanel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        mAdapter.onDestroy();
    }
}
