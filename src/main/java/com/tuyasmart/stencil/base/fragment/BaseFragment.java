package com.tuyasmart.stencil.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class BaseFragment extends Fragment {
    /** The page's name for statistics. */
    protected abstract String getPageName();
}
