package com.tuya.smart.homepage.view.base.adapter;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * The home page list adapter as the fragment uses it.
 */
public interface IHomeAdapter<T> {
    void setData(List<T> data);

    void setPresenter(BasePresenter presenter);

    void onDestroy();
}
