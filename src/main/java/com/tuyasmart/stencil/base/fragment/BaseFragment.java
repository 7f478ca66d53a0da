package com.tuyasmart.stencil.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuyasmart.stencil.R;

/**
 * Base of the app's fragments, with the title bar of the toolbar_top_view layout in their view.
 */
public abstract class BaseFragment extends Fragment {
    private Toolbar mToolBar;

    /** The page's name for statistics. */
    protected abstract String getPageName();

    /**
     * Pass the fragment's inflated view. setTitle and setMenu need this first, and getToolBar
     * returns null until then.
     */
    protected void initToolbar(View view) {
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar_top_view);
    }

    protected void setTitle(String title) {
        mToolBar.setTitle(title);
    }

    /**
     * Each call adds the menu's items to the existing ones, and the listener replaces the previous
     * one.
     */
    protected Toolbar setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
        return mToolBar;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }
}
