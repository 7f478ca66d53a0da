package com.tuya.smart.personal.ui.fragment;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.cloud.CloudServer;
import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FragmentRefreshModel;
import unnamed.HomeTabActivity;
import unnamed.ScanMenuVisibleEvent;
import unnamed.Screens;
import unnamed.TestStores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The personal center tab of the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MistPersonCenterFragmentTest {
    private ViewGroup tab;
    private MistPersonCenterFragment page;

    private void start(String store) {
        TestStores.use(store);
        HomeTabActivity launcher = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // The personal tab is the bar's second child; its own second child is the red dot.
        tab = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.ll_tab_bar)).getChildAt(1);
        tab.performClick();
        ShadowLooper.idleMainLooper();
        // Fragment index 1 matches the tab at position 1.
        page = (MistPersonCenterFragment) launcher.getSupportFragmentManager().getFragments().get(1);
    }

    private boolean redDot() {
        return tab.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theTabRendersItsTemplateWithTitleAndAScanMenuShownOnlyByTheEvent() {
        start("{'messages':[{'id':1,'read':false}]}");
        String shown = Screens.texts(page.getView());
        // The template renders the title and the status height; the real height is added only on a
        // Samsung.
        assertTrue(shown.startsWith("Me\npersonal_center\nstatusHeight: "));
        assertFalse(shown.contains("realHeight"));
        assertTrue(redDot());
        // An unread message shows the dot and also stores the flag.
        assertTrue(PreferencesUtil.getBoolean("personal_tab_has_new", false));

        MenuItem scan = page.getToolBar().getMenu().getItem(0);
        // The scan item stays hidden until a ScanMenuVisibleEvent shows it.
        assertFalse(scan.isVisible());
        TuyaSdk.getEventBus().post(new ScanMenuVisibleEvent(true));
        assertTrue(scan.isVisible());
        TestStores.installPage("scan");
        page.getToolBar().getMenu().performIdentifierAction(scan.getItemId(), 0);
        // The scan action opens the scan page with source "4".
        assertEquals("4", TestStores.nextPage().getStringExtra("extra_source_from"));
    }

    @Test
    public void theRedDotShowsTheStoredFlagUntilTheCloudAnswers() {
        TestStores.use("{}");
        // While the unread-count call goes unanswered, the dot shows the stored flag.
        PreferencesUtil.set("personal_tab_has_new", true);
        start("{'messages':[{'id':1,'read':true}],'unanswered':['tuya.m.msg.unread.count']}");
        assertTrue(redDot());
        CloudServer.getInstance().list("unanswered").clear();
        // Once the call answers with no unread messages, both the dot and the stored flag clear.
        page.onResume();
        ShadowLooper.idleMainLooper();
        assertFalse(redDot());
        assertFalse(PreferencesUtil.getBoolean("personal_tab_has_new", true));
    }

    @Test
    public void onlyASamsungGetsTheRealHeightAndNewDataRendersAgain() {
        ShadowBuild.setBrand("samsung");
        start("{}");
        assertTrue(Screens.texts(page.getView()).contains("realHeight: "));
        ViewGroup content = (ViewGroup) page.getView().findViewById(com.tuya.smart.personal.ui.R.id.scroll_content);
        View before = content.getChildAt(0);
        TuyaSdk.getEventBus().post(new FragmentRefreshModel());
        assertEquals(1, content.getChildCount());
        // A refresh replaces the single content child rather than adding a second one.
        assertTrue(before != content.getChildAt(0));
    }
}
