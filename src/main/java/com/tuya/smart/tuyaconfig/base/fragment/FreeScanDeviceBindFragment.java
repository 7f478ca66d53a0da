/*
 * Abstract bind screen: inflates a fixed layout and, once the view exists, asks the subclass for a
 * presenter and starts binding at once. Subclasses supply the presenter through initPresenter and
 * the reaction to the outcome through showConfigStatus. The presenter is held from onViewCreated
 * until onDestroy passes the destroy on.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IFreeScanDeviceBindView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.FreeScanDeviceBindPresenter;

/**
 * Bind screen: while it shows, its presenter binds the found device named by the arguments
 * ("configId") and reports the outcome to showConfigStatus.
 */
public abstract class FreeScanDeviceBindFragment extends BaseFragment implements IFreeScanDeviceBindView {
    private FreeScanDeviceBindPresenter mPresenter;

    /**
     * Called on every view creation, and its result is used immediately, so it must not return
     * null.
     */
    protected abstract FreeScanDeviceBindPresenter initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_device_bind, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created only after the layout is inflated, so binding never starts before the screen has
        // a view.
        mPresenter = initPresenter();
        mPresenter.bind();
    }

    @Override
    protected String getPageName() {
        return "FreeScanDeviceBindFragment";
    }

    public void finishActivity() {
        // Ends the whole host activity, not just this fragment. It needs the fragment to be
        // attached, since getActivity returns null otherwise.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
