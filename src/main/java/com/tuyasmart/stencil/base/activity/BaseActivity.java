package com.tuyasmart.stencil.base.activity;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuyasmart.stencil.R;

/**
 * Base of the app's screens, with the title bar of the toolbar_top_view layout: title, back arrow
 * and menu.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolBar;
    /** The title bar's colour; menus pick their variant by it. */
    protected int mTitleBarColor = Color.WHITE;

    /** The screen's name for statistics. */
    protected abstract String getPageName();

    /**
     * Call after the content view is set, since the toolbar is looked up in it. The colour applied
     * is mTitleBarColor as it stands now, so a subclass sets it first.
     */
    protected void initToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        mToolBar.setBackgroundColor(mTitleBarColor);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A title set before initToolbar reaches the activity only, not the toolbar.
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    /** A back arrow that closes the screen. */
    protected void setDisplayHomeAsUpEnabled() {
        mToolBar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * Needs initToolbar first. Each call adds the menu's items to those already shown, and the
     * listener replaces the previous one.
     */
    protected Toolbar setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
        return mToolBar;
    }

    public void finishActivity() {
        finish();
    }
}
