/*
 * Personal-center tab fragment whose body is rendered from a Mist template named in its arguments.
 * onCreateView measures the screen, builds the Mist item, lays it out in dp and adds its view to
 * the scroll_content container, then sets up the toolbar, presenter and event bus. The presenter
 * reports back through the IFragmentRefreshView callbacks refreshMist and refreshTabRedDot, and
 * the event bus delivers ScanMenuVisibleEvent to onEvent. Everything set up in onCreateView is
 * released in onDestroyView, while the tab view reference lives until onDestroy.
 */
package com.tuya.smart.personal.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.personal.mist.view.IFragmentRefreshView;
import com.tuya.smart.personal.ui.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tab.widget.TuyaTabItemView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;

import unnamed.AppContextHolder;
import unnamed.PersonalCenterPresenter;
import unnamed.RouteManager;
import unnamed.ScanMenuVisibleEvent;
import unnamed.ScreenUtil;

public class MistPersonCenterFragment extends BaseFragment implements IFragmentRefreshView {
    /**
     * Built once per view in onCreateView and re-rendered by refreshMist; cleared in
     * onDestroyView.
     */
    private MistItem mMistitem;
    /**
     * Container that holds the rendered Mist view; its tag is always the current Mist item.
     */
    private FrameLayout mScrollView;
    private FrameLayout mContentView;
    private TemplateModel mHeadModel;
    /**
     * Set only by newInstance, so a fragment created any other way has none and tab red-dot
     * updates are skipped.
     */
    private TuyaTabItemView mTabItemView;
    private PersonalCenterPresenter presenter;
    /**
     * Activity context held weakly; each get() assumes the fragment is still attached.
     */
    private WeakReference<Context> mActivity;

    /**
     * The tab view is stored in a field, not in the arguments bundle, so a fragment re-created
     * from its arguments alone has a null tab view.
     */
    public static MistPersonCenterFragment newInstance(String filePath, boolean needScroll, TuyaTabItemView tabItemView) {
        MistPersonCenterFragment fragment = new MistPersonCenterFragment();
        fragment.mTabItemView = tabItemView;
        Bundle arguments = new Bundle();
        arguments.putString("arg_mist_template_name", filePath);
        arguments.putBoolean("arg_mist_need_scroll", needScroll);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() must be non-null here; the following get() calls and getWindowManager()
        // depend on it.
        mActivity = new WeakReference<Context>(getActivity());
        mContentView = (FrameLayout) inflater.inflate(R.layout.personal_fragment_mist_personal_center, container, false);
        initToolbar(mContentView);
        Env env = new Env();
        env.packageName = mActivity.get().getPackageName();
        String fileName = getArguments().getString("arg_mist_template_name");
        JSONObject data = new JSONObject();

        //增加 statusHeight 字段
        String brand = Build.BRAND;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Only Samsung devices get realHeight, and only on SDK 17+ where getRealMetrics exists;
        // elsewhere the template data has no realHeight key.
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("samsung")) {
            float realHeight = 0;
            float density = 0;
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(dm);

                realHeight = dm.heightPixels;
                density = dm.density;

                // Converted to dp, e.g. 2960 px at density 4.0 gives 740.
                realHeight = realHeight / density;


                data.put("realHeight", realHeight);
            }
        }

        // Status bar height in dp, e.g. 96 px at density 4.0 gives 24.
        float statusHeight = ScreenUtil.getStatusBarHeight(TuyaSdk.getApplication()) / getResources().getDisplayMetrics().density;
        data.put("statusHeight", statusHeight);
        //增加 statusHeight 传递
        mHeadModel = new TemplateModel(fileName, null, null);
        // The template is requested before createMistItem builds the item from the same model.
        MistCore.getInstance().downloadTemplate(mActivity.get(), env, Collections.singletonList(mHeadModel));
        mMistitem = MistCore.getInstance().createMistItem(mActivity.get(), mHeadModel, env, data);
        DisplayMetrics displayMetrics = AppContextHolder.getContext().getResources().getDisplayMetrics();

        //统一转为 dp 单位值
        float actionBarSize = 0;
        float statusBarHeight = 0;

        TypedValue tv = new TypedValue();
        // If the theme lacks actionBarSize the value stays 0 and the full height minus the status
        // bar is used.
        if (AppContextHolder.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // The resolved value is in pixels; the dp conversion happens in pageHeight below.
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, displayMetrics);
        }

        //status_bar_height
        int resId = AppContextHolder.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = AppContextHolder.getContext().getResources().getDimensionPixelSize(resId);
        } else {
            // Fallback assumes a 25 dp status bar, rounded up to whole pixels, e.g. density 2.75
            // gives 68.75 and so 69 px.
            statusBarHeight = (int) Math.ceil(displayMetrics.density * 25f);
        }

        final float pageWidth = displayMetrics.widthPixels / displayMetrics.density;
        // Page size in dp, e.g. 1080×1920 px at density 3.0 with a 168 px action bar and 72 px
        // status bar gives 360 × 560.
        final float pageHeight = (displayMetrics.heightPixels - actionBarSize - statusBarHeight) / displayMetrics.density;


        // Layout must be built with the page size before render is called.
        mMistitem.buildDisplayNode(pageWidth, pageHeight);

        View view = mMistitem.render(mActivity.get(), mContentView);

        mScrollView = (FrameLayout) mContentView.findViewById(R.id.scroll_content);
        mScrollView.setTag(mMistitem);
        mScrollView.addView(view);

        // Runs after the Mist view is attached so overrides can use the rendered root view.
        initMenu(mMistitem, view);

        presenter = new PersonalCenterPresenter(getActivity(), this);
        refreshTabRedDot(PreferencesUtil.getBoolean("personal_tab_has_new", false));
        // Registered last; the matching unregister happens in onDestroyView, and onEvent receives
        // ScanMenuVisibleEvent through it.
        TuyaSdk.getEventBus().register(this);
        return mContentView;
    }

    /**
     * Sets the title and installs the scan menu; overriding subclasses receive the rendered Mist
     * item and its root view.
     */
    protected void initMenu(MistItem mistItem, View mistRootView) {
        setTitle(getString(R.string.home_personal_center));
        setScanMenu();
    }

    protected void setScanMenu() {
        // Tapping the menu opens the "scan" route, tagged with source "4" in extra_source_from.
        setMenu(R.menu.config_toolbar_dev_type, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_source_from", "4");
                RouteManager.route(RouteManager.createUrl(getContext(), "scan").putExtras(bundle));
                return true;
            }
        });
        // The scan item starts hidden; only a ScanMenuVisibleEvent shows it.
        setScanMenuVisible(false);
    }

    public void setScanMenuVisible(boolean visible) {
        // Assumes the scan action is the first item of the menu installed by setScanMenu;
        // setVisible is called only when the state actually changes.
        MenuItem item = getToolBar().getMenu().getItem(0);
        if (item.isVisible() != visible) {
            item.setVisible(visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter for the red-dot state again on every resume.
        refreshRedDot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void refreshMist() {
        // Re-renders the existing item into fresh views and replaces the container's children;
        // requires onCreateView to have run.
        View view = mMistitem.render(mActivity.get(), mContentView);
        mScrollView.removeAllViews();
        mScrollView.setTag(mMistitem);
        mScrollView.addView(view);
    }

    @Override
    public void refreshTabRedDot(boolean hasNew) {
        // The initial value comes from the personal_tab_has_new preference, false when unset.
        if (mTabItemView != null) {
            mTabItemView.setRedPointViewVisible(hasNew);
        }
    }

    public void refreshRedDot() {
        // Null until onCreateView has created the presenter.
        if (presenter != null) {
            presenter.checkRedDot();
        }
    }

    public void onEvent(ScanMenuVisibleEvent event) {
        setScanMenuVisible(event.visible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the Mist item and presenter built for this view; a later onCreateView creates
        // new ones.
        if (mMistitem != null) {
            mMistitem.clear();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept until here, so a view rebuilt after the tab host detached the fragment still
        // updates the red dot.
        mTabItemView = null;
    }
    @Override
    protected String getPageName() {
        return "MistPersonCenterFragment";
    }
}
