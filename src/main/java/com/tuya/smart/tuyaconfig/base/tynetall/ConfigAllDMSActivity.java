/*
 * Hosts two switchable tabs for adding a device: the left shows ConfigAllLeftFragment and the
 * right shows FreeScanFragment, both in the config_all_dms_fl container. onCreate registers the
 * activity on the SDK event bus, which onDestroy undoes, builds the toolbar and tab labels, and
 * then shows the left tab. showFragment reuses a fragment found by its tag, creates it the first
 * time, hides the one shown before and recolours the two labels. A PageCloseEventModel event
 * finishes the activity, and activity results are passed to whichever fragment is current.
 */
package com.tuya.smart.tuyaconfig.base.tynetall;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanFragment;
import com.tuya.smart.tuyaconfig.base.tynetall.fragment.ConfigAllLeftFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import unnamed.RouteManager;

public class ConfigAllDMSActivity extends BaseActivity implements View.OnClickListener, PageCloseEvent {

    /**
     * The fragment now on screen. It is null only before the first showFragment call, and it is
     * used both to hide the old tab and to receive activity results.
     */
    private Fragment currentFragment;
    private TextView config_all_dms_left, config_all_dms_right;
    /**
     * Both values serve as switch cases and, turned into strings, as fragment-manager tags ("17"
     * and "18").
     */
    public static final int LEFT_TAG = 0x11;
    public static final int RIGHT_TAG = 0x12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_all_dms);
        TuyaSdk.getEventBus().register(this);
        initTitle();
        initView();
        showFragment(LEFT_TAG);
    }

    private void initView() {
        config_all_dms_left = (TextView) findViewById(R.id.config_all_dms_left);
        config_all_dms_right = (TextView) findViewById(R.id.config_all_dms_right);
        config_all_dms_left.setOnClickListener(this);
        config_all_dms_right.setOnClickListener(this);
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.home_add_device));
        setDisplayHomeAsUpEnabled();
        // Reads the theme's is_scan_support flag, which defaults to true when the theme does not
        // set it. The TypedArray is recycled right after the read.
        TypedArray ta = obtainStyledAttributes(new int[]{R.attr.is_scan_support});
        boolean scanAttr = ta.getBoolean(0, true);
        ta.recycle();
        if (scanAttr) {
            int menuRes = R.menu.config_toolbar_dev_type;
            // A white title bar gets the menu variant drawn for a white background.
            if (mTitleBarColor == Color.WHITE) {
                menuRes = R.menu.config_toolbar_dev_type_white;
            }
            setMenu(menuRes, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The menu item opens the "scan" route, with an "extra_source_from" value of
                    // "4" in the extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_source_from", "4");
                    RouteManager.route(RouteManager.createUrl(getApplicationContext(), "scan").putExtras(bundle));
                    return true;
                }
            });
        }
        View lineView = findViewById(R.id.v_title_down_line);
        lineView.setVisibility(View.GONE);

    }

    @Override
    protected String getPageName() {
        return null;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.config_all_dms_left) {
            showFragment(LEFT_TAG);
        } else if (id == R.id.config_all_dms_right) {
            showFragment(RIGHT_TAG);
        }
    }

    public void showFragment(int fragmentTag) {
        // Looking the tag up first lets an existing fragment, such as one the manager kept, be
        // reused instead of added twice. The tag made with + "" matches the String.valueOf tag
        // used in add.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag + "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            switch (fragmentTag) {
                case LEFT_TAG:
                    fragment = new ConfigAllLeftFragment();
                    break;
                case RIGHT_TAG:
                    fragment = new FreeScanFragment();
                    break;
            }
            transaction.add(R.id.config_all_dms_fl, fragment, String.valueOf(fragmentTag));
        }
        // On the first call currentFragment is null, so the new fragment is simply added and shown
        // by default. Clicking the tab already shown gives the same fragment and changes nothing.
        // Going from left to right hides the left fragment and shows the right one.
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
            currentFragment.setUserVisibleHint(false);
            transaction.show(fragment);
            fragment.setUserVisibleHint(true);
        }
        transaction.commit();
        currentFragment = fragment;
        // The active label gets the primary colour at full opacity, and the other is dimmed to 0.5
        // alpha in a dark colour.
        if (fragmentTag == LEFT_TAG) {
            config_all_dms_left.setTextColor(getResources().getColor(R.color.primary_button_bg_color));
            config_all_dms_right.setTextColor(getResources().getColor(R.color.config_22242C));
            config_all_dms_left.setAlpha(1f);
            config_all_dms_right.setAlpha(0.5f);
        } else {
            config_all_dms_right.setTextColor(getResources().getColor(R.color.primary_button_bg_color));
            config_all_dms_left.setTextColor(getResources().getColor(R.color.config_22242C));
            config_all_dms_right.setAlpha(1f);
            config_all_dms_left.setAlpha(0.5f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        finishActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible fragment receives the result; the hidden tab does not.
        currentFragment.onActivityResult(requestCode, resultCode, data);

    }
}
