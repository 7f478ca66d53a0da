package com.tuyasmart.stencil.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** The screen's name for statistics. */
    protected abstract String getPageName();
}
