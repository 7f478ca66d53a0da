/*
 * Drives the home page end to end. Each test writes a home store as JSON, and start selects it,
 * resets home data, launches HomeTabActivity, then reaches the FamilyHomeListFragment and its
 * RecyclerView. Rows are read straight from the adapter. The controller helper lays the list out
 * so a row's view holder exists, then hands back the controller kept in its tag, through which
 * clicks, switches and dp shortcuts are fired. Results are checked in the SDK's device cache, in
 * the pages TestStores reports as opened, and in Robolectric's latest toast and dialog, so several
 * tests reset those before the step they check.
 */
package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.cloud.CloudServer;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.base.bean.MistHomeBean;
import com.tuya.smart.homepage.view.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.FamilyHomeListFragment;
import com.tuya.smart.homepage.view.classic.adapter.DeviceListFewStyleAdapter;
import com.tuya.smart.homepage.view.classic.controller.HomepageFewStyleController;
import com.tuya.smart.homepage.view.classic.controller.HomepageMultiStyleController;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.panel.PanelActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;
import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, through the launcher that hosts FamilyHomeListFragment and its presenter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp-mdpi")
public class FamilyHomeTest {
    /**
     * Bool dp with id 1 and code switch; LAMP, FAN and GROUP all reuse it as their power dp.
     */
    private static final String SWITCH = "{'id':'1','code':'switch','name':'Power','type':'bool'}";
    /**
     * Online device listed first by displayOrder, with one dp of each kind the shortcuts handle:
     * switch, enum, a value shown as percent over 10..1000, a second bool, and a value stepping by
     * 2 over 0..10. Its current values are on, white, 505, unlocked and 4.
     */
    private static final String LAMP = "{'devId':'lamp','name':'Lamp','online':true,'displayOrder':1,'schema':[" + SWITCH
            + ",{'id':'2','code':'mode','name':'Mode','type':'enum','range':['white','colour'],'names':['White','Colour']}"
            + ",{'id':'3','code':'bright','name':'Brightness','type':'value','min':10,'max':1000,'step':1,'showType':'percent'}"
            + ",{'id':'4','code':'lock','name':'Lock','type':'bool'}"
            + ",{'id':'5','code':'level','name':'Level','type':'value','min':0,'max':10,'step':2}],"
            + "'dps':{'1':true,'2':'white','3':505,'4':false,'5':4}}";
    /**
     * Second device with one value dp of scale 1, so the raw 235 reads as 23.5.
     */
    private static final String TEMP = "{'devId':'temp','name':'Temp','online':true,'displayOrder':2,'schema':["
            + "{'id':'1','code':'temp','name':'Temperature','type':'value','min':-200,'max':600,'step':1,'scale':1}],'dps':{'1':235}}";
    /**
     * Offline shared device with only the switch dp; it appears below the share tip.
     */
    private static final String FAN = "{'devId':'fan','name':'Fan','online':false,'share':true,'displayOrder':4,'schema':[" + SWITCH + "],'dps':{'1':false}}";
    /**
     * Two homes. In Flat (id 1) the user is admin and owner, and room Hall holds the lamp and
     * group 50; Cabin (id 2) has nothing in it. GROUPS and SHARED are filled in by home(), and
     * tests edit the text further with replace before starting.
     */
    private static final String HOME = "{'user':{'uid':'u1'},'homes':[{'homeId':1,'name':'Flat','admin':true,'owner':true,"
            + "'rooms':[{'roomId':7,'name':'Hall','deviceList':[{'devId':'lamp'}],'groupList':[{'id':50}]}],"
            + "'deviceList':[" + LAMP + "," + TEMP + "],'groupList':[GROUPS],'sharedDeviceList':[" + FAN + "],'sharedGroupList':[SHARED]},"
            + "{'homeId':2,'name':'Cabin'}],'notices':[]}";
    /**
     * Group 50 over the lamp, ordered third and switched on; tests derive empty, offline and
     * shared groups from it by text replacement.
     */
    private static final String GROUP = "{'id':50,'name':'Lights','devIds':['lamp'],'displayOrder':3,'schema':[" + SWITCH + "],'dps':{'1':true}}";

    private final Context app = RuntimeEnvironment.getApplication();
    private HomeTabActivity activity;
    private FamilyHomeListFragment fragment;
    private RecyclerView list;

    /**
     * An empty argument leaves an empty JSON array, so home(GROUP, "") has no shared group.
     */
    private static String home(String groups, String shared) {
        return HOME.replace("GROUPS", groups).replace("SHARED", shared);
    }

    /**
     * The store is chosen and HomeDataCleaner run before the activity is built, so the launcher
     * loads this store. The looper is drained so the first load has filled the list, and get(0)
     * takes the first fragment as the home list.
     */
    private void start(String store, Intent intent) {
        TestStores.use(store);
        new HomeDataCleaner().clear();
        activity = Robolectric.buildActivity(HomeTabActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        fragment = (FamilyHomeListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        list = (RecyclerView) activity.findViewById(R.id.rv_home_list);
    }

    private void start(String store) {
        start(store, null);
    }

    /**
     * The adapter's own item list, which holds tip and empty rows as well as device and group
     * rows.
     */
    private List<IHomeUIItem> rows() {
        return ((DeviceListFewStyleAdapter) list.getAdapter()).getItems();
    }

    /**
     * First device or group row whose name matches, skipping other row kinds. It returns null when
     * none matches, which tests use to check that a row is gone.
     */
    private HomeItemUIBean item(String name) {
        for (IHomeUIItem row : rows()) {
            if (row instanceof HomeItemUIBean && name.equals(((HomeItemUIBean) row).getName())) {
                return (HomeItemUIBean) row;
            }
        }
        return null;
    }

    /**
     * Scrolls to the row and lays the list out at the configured 480x2000 so its view holder
     * exists, then returns the controller stored in the holder's view tag.
     */
    private HomepageFewStyleController controller(Object row) {
        list.scrollToPosition(rows().indexOf(row));
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return (HomepageFewStyleController) list.findViewHolderForAdapterPosition(rows().indexOf(row)).itemView.getTag();
    }

    /**
     * Reads the dps held in the SDK's data cache, where published dp values are checked.
     */
    private Map<String, Object> dps(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the first observer registered with FamilyServiceImpl, which these tests treat as the
     * home page's.
     */
    private OnFamilyChangeExObserver familyObserver() {
        return ((FamilyServiceImpl) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).observers.get(0);
    }

    /**
     * Reads a private field declared on the target's own class; getDeclaredField does not search
     * superclasses.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Presses the button, then drains the looper so whatever the click posts has run.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ownItemsComeFirstThenSharedOnesAndAnotherHomeIsLoadedUnlessItIsTheSame() {
        start(home(GROUP, ""));
        List<IHomeUIItem> rows = rows();
        assertEquals(Arrays.asList("Lamp", "Temp", "Lights"), Arrays.asList(((HomeItemUIBean) rows.get(0)).getName(),
                ((HomeItemUIBean) rows.get(1)).getName(), ((HomeItemUIBean) rows.get(2)).getName()));
        // Index 3 is the share tip, Fan is the shared row after it at 4, and index 5 is the
        // closing tip.
        assertTrue(rows.get(3) instanceof HomeUIShareTip && item("Fan").isShared() && rows.get(5) instanceof HomeUILastTip);
        assertEquals("Flat", text(R.id.tv_family_name));
        assertEquals("Hall", item("Lamp").getRoomBelong());

        // Shifting to the current home id 1 reloads nothing, so the adapter keeps the same list
        // instance.
        familyObserver().onFamilyShift(1, "Flat");
        assertTrue(rows == rows());
        // Cabin has no devices, so after the load the list holds an empty-state row and one more
        // row.
        familyObserver().onFamilyShift(2, "Cabin");
        ShadowLooper.idleMainLooper();
        assertTrue(rows().get(0) instanceof HomeUIEmpty && rows().size() == 2);
        assertEquals("Cabin", text(R.id.tv_family_name));
    }

    @Test
    public void loadErrorsToastUnless11100123AndTheErrorViewShowsOnlyWithoutItems() {
        // Code 11100123 on the home detail request shows no toast, while the error view shows
        // because nothing was loaded.
        start(home(GROUP, "").replace("'notices'", "'errors':{'tuya.m.home.detail':{'code':'11100123','msg':'Gone'}},'notices'"));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_load_error).getVisibility());

        // With the error cleared, a tap on the error view reloads the home successfully.
        CloudServer.getInstance().map("errors").clear();
        activity.findViewById(R.id.tv_load_error).performClick();
        ShadowLooper.idleMainLooper();
        // A second failure, code 500, toasts its message. The error view stays hidden because the
        // earlier load left items in the list.
        CloudServer.getInstance().map("errors").put("tuya.m.home.detail", JSONObject.parseObject("{'code':'500','msg':'Server busy'}"));
        fragment.onClick(activity.findViewById(R.id.btn_update));
        ShadowLooper.idleMainLooper();
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_load_error).getVisibility());
        assertTrue(item("Lamp") != null);
    }

    @Test
    public void aLoadWithoutAnswerTimesOutAfter15Seconds() {
        // The server never answers the home detail request, so the page must rely on its own
        // timeout.
        start(home(GROUP, "").replace("'notices'", "'unanswered':['tuya.m.home.detail'],'notices'"));
        // At 14.9 s the timeout has not fired; 200 ms later, past 15 s, it toasts and shows the
        // retry button.
        ShadowLooper.idleMainLooper(14900, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_update).getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_update).getVisibility());
    }

    @Test
    public void theNetworkTipFollowsTheNetworkAndOpensTheDiagnosis() {
        // No active network before the launch, so the page starts with the no-network tip.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(home(GROUP, ""));
        assertEquals(app.getString(com.tuyasmart.stencil.R.string.ty_no_net_info), text(R.id.tv_network_tip));
        TestStores.installPage("netdiagnosis_home");
        activity.findViewById(R.id.tv_network_tip).performClick();
        assertEquals("tuyasmart://netdiagnosis_home", TestStores.nextPage().getDataString());
        // The network event hides the tip on delivery, without draining the looper.
        TuyaSdk.getEventBus().post(new NetWorkStatusEventModel(true));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_network_tip).getVisibility());
    }

    @Test
    public void itemClicksOpenTheDevicesOrTheGroupsPanel() {
        start(home(GROUP, ""));
        // A device row opens PanelActivity for its devId.
        controller(item("Lamp")).deviceClicked(null, item("Lamp"));
        Intent panel = TestStores.nextPage();
        assertEquals(PanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("lamp", panel.getStringExtra("devId"));
        // A group row opens the panel with groupId 50, and with isAdmin true since the user is
        // admin of Flat.
        controller(item("Lights")).deviceClicked(null, item("Lights"));
        panel = TestStores.nextPage();
        assertEquals(50L, panel.getLongExtra("groupId", 0));
        assertTrue(panel.getBooleanExtra("isAdmin", false));
    }

    @Test
    public void theLaunchingIntentAndPanelEventsOpenPanels() {
        // A devId extra on the launching intent opens that device's panel at start, and the extra
        // is then removed from the intent.
        start(home(GROUP, ""), new Intent().putExtra("devId", "temp"));
        assertEquals("temp", TestStores.nextPage().getStringExtra("devId"));
        assertFalse(activity.getIntent().hasExtra("devId"));

        // The group jump is delayed: there is no page at 900 ms, and the group panel is open by
        // 1000 ms.
        TuyaSdk.getEventBus().post(new GroupDeviceJumpEventModel(50));
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(TestStores.nextPage());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(50L, TestStores.nextPage().getLongExtra("groupId", 0));

        // Runs AsyncTask work inline so the work started by the device panel event finishes before
        // the looper is drained.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        TuyaSdk.getEventBus().post(new DevControlPanelEventModel("fan"));
        ShadowLooper.idleMainLooper();
        assertEquals("fan", TestStores.nextPage().getStringExtra("devId"));
    }

    @Test
    public void anUnknownItemAsksForTheHomeDataOnEveryThirdMiss() {
        start(home(GROUP, ""));
        // An id found nowhere in the store; each click on it counts as a miss.
        HomeItemUIBean gone = new HomeItemUIBean();
        gone.setId("device-gone");
        String[] names = {"Lamp 1", "Lamp 2", "Lamp 3", "Lamp 4"};
        String[] shown = {"Lamp 1", "Lamp 1", "Lamp 1", "Lamp 4"};
        // Each round renames the first device on the server before the miss, so the shown name
        // tells whether that miss reloaded the home. The new name reaches the list on the first
        // and fourth misses only; Lamp 2 and Lamp 3 never appear.
        for (int miss = 0; miss < 4; miss++) {
            CloudServer.getInstance().list("homes").getJSONObject(0).getJSONArray("deviceList").getJSONObject(0).put("name", names[miss]);
            controller(rows().get(0)).deviceClicked(null, gone);
            ShadowLooper.idleMainLooper();
            assertEquals(shown[miss], ((HomeItemUIBean) rows().get(0)).getName());
        }
        // No miss opens a page.
        assertNull(TestStores.nextPage());
    }

    @Test
    public void theSwitchPublishesTheSwitchDpAndAnOfflineDeviceToasts() {
        start(home(GROUP, ""));
        // The lamp's switch dp goes from true to false, and the row's switch status then reads 2.
        controller(item("Lamp")).switchAction(null, item("Lamp"));
        ShadowLooper.idleMainLooper();
        assertEquals(false, dps("lamp").get("1"));
        assertEquals(2, item("Lamp").getSwitchStatus());
        // Fan is offline, so its switch only toasts.
        controller(item("Fan")).switchAction(null, item("Fan"));
        assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enumAndBoolDpsAreSentFromTheirShortcuts() {
        start(home(GROUP, ""));
        // Item 1 of the dp list is the enum mode dp, which opens a dialog listing its values.
        controller(item("Lamp")).onSubItemClick(null, item("Lamp").getDpList().get(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView values = (RecyclerView) dialog.findViewById(R.id.homepage_rv_enum_dps);
        // Lays the value list out so its rows exist as children.
        values.measure(0, 0);
        values.layout(0, 0, 400, 400);
        // The current value, White, draws its mark checked and Colour's draws unchecked, so they differ.
        assertNotEquals(mark(values, 0), mark(values, 1));
        // Picking the second row publishes its range value, colour, not its display name.
        values.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("colour", dps("lamp").get("2"));

        // Item 3 is the lock bool, which toggles straight away from false to true without a
        // dialog.
        controller(item("Lamp")).onSubItemClick(null, item("Lamp").getDpList().get(3));
        ShadowLooper.idleMainLooper();
        assertEquals(true, dps("lamp").get("4"));

        // A dp the device doesn't have, or a device that is gone, opens and sends nothing.
        ShadowAlertDialog.reset();
        // A copy of the lock dp with id 9, which the lamp's schema lacks; afterwards its parent id
        // is set to one no device has.
        HomeItemDeviceUiBean stray = item("Lamp").getDpList().get(3).getCopy();
        stray.setId("9");
        controller(item("Lamp")).onSubItemClick(null, stray);
        stray.setParentId("gone");
        controller(item("Lamp")).onSubItemClick(null, stray);
        // Neither click opened a dialog, and dp 4 keeps the true set above.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(true, dps("lamp").get("4"));
    }

    /**
     * Compares marks by the constant state of the check drawable's current frame, which differs
     * between checked and unchecked.
     */
    private static Drawable.ConstantState mark(RecyclerView values, int row) {
        return ((CheckedTextView) values.getChildAt(row)).getCheckMarkDrawable().getCurrent().getConstantState();
    }

    /**
     * Sends only an ACTION_UP at 0,0, since the stepper buttons act on release, then drains the
     * looper so the publish runs.
     */
    private static void touchUp(AlertDialog dialog, int id) {
        dialog.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(com.tuyasmart.stencil.R.id.tv_title)).getText().toString();
    }

    @Test
    public void valueShortcutsStepByPercentOrStepAndShowPercentScaleOrRawValues() {
        start(home(GROUP, ""));
        controller(item("Lamp")).onSubItemClick(null, item("Lamp").getDpList().get(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // 505 over 10..1000 is (505 - 10) / 990 = 50%.
        assertEquals("Brightness：50%", title(dialog));
        // One percent up: 10 + 0.51 × 990 = 514.9, sent as 514 and shown as 51%.
        touchUp(dialog, R.id.iv_add_small);
        assertEquals(514, dps("lamp").get("3"));
        assertEquals("Brightness：51%", title(dialog));

        controller(item("Temp")).onSubItemClick(null, item("Temp").getDpList().get(0));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Scale 1 divides the raw value by 10: 235 shows as 23.5, and one step down sends 234,
        // shown as 23.4.
        assertEquals("Temperature：23.5", title(dialog));
        touchUp(dialog, R.id.iv_sub_small);
        assertEquals(234, dps("temp").get("1"));
        assertEquals("Temperature：23.4", title(dialog));

        // Item 4 is the level dp, with no percent or scale. Three presses from 4 by step 2 give 6,
        // 8 and 10, and the title shows the raw 10.
        controller(item("Lamp")).onSubItemClick(null, item("Lamp").getDpList().get(4));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        touchUp(dialog, R.id.iv_add_small);
        touchUp(dialog, R.id.iv_add_small);
        touchUp(dialog, R.id.iv_add_small);
        assertEquals(10, dps("lamp").get("5"));
        assertEquals("Level：10", title(dialog));
    }

    @Test
    public void whileOffOnlyTheSwitchDpWorksAndWithoutASwitchAnOfflineItemBlocksAll() {
        // Turns the lamp's switch dp off and makes Temp offline.
        start(home(GROUP, "").replace("'1':true,'2'", "'1':false,'2'").replace("'online':true,'displayOrder':2", "'online':false,'displayOrder':2"));
        ShadowAlertDialog.reset();
        // With the lamp off, its enum dp toasts and opens no dialog, while its switch dp still
        // sends and turns it on.
        controller(item("Lamp")).onSubItemClick(null, item("Lamp").getDpList().get(1));
        assertEquals("Turn the device on first", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller(item("Lamp")).onSubItemClick(null, item("Lamp").getDpList().get(0));
        ShadowLooper.idleMainLooper();
        assertEquals(true, dps("lamp").get("1"));

        ShadowToast.reset();
        // Temp has no switch dp, so being offline blocks even its only dp, with the same toast.
        controller(item("Temp")).onSubItemClick(null, item("Temp").getDpList().get(0));
        assertEquals("Turn the device on first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdminDismissesAGroupWithoutDevicesAfterConfirming() {
        // Group 50 with no devices, in a home where the user is admin.
        start(home(GROUP.replace("['lamp']", "[]"), ""));
        controller(item("Lights")).switchAction(null, item("Lights"));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This group has no device", shadowOf(choice).getMessage().toString());
        // The first positive button leads to a confirmation. Its positive button dismisses the
        // group, which removes it from the SDK cache and from the list.
        click(choice, DialogInterface.BUTTON_POSITIVE);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Group dismissed", ShadowToast.getTextOfLatestToast());
        assertNull(TuyaHomeSdk.getDataInstance().getGroupBean(50));
        assertNull(item("Lights"));
    }

    @Test
    public void groupChecksFollowTheStatusTheSharingAndTheRole() {
        // Group 50 now holds only the offline fan; group 60, Shared lights, is empty and marked
        // shared.
        String offlineGroup = GROUP.replace("['lamp']", "['fan']");
        String sharedGroup = GROUP.replace("50", "60").replace("Lights", "Shared lights").replace("['lamp']", "[]").replace("'dps'", "'share':true,'dps'");
        start(home(offlineGroup, sharedGroup));
        TestStores.installPage("group");
        controller(item("Lights")).switchAction(null, item("Lights"));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No device of this group is online", shadowOf(choice).getMessage().toString());
        // The negative button opens the group page for group 50.
        click(choice, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(50L, TestStores.nextPage().getLongExtra("extra_group_id", 0));

        controller(item("Shared lights")).switchAction(null, item("Shared lights"));
        // For the shared group the dialog hides its negative button.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        // A non-admin gets a toast for the offline group instead of a dialog.
        start(home(offlineGroup, "").replace("'admin':true", "'admin':false"));
        controller(item("Lights")).switchAction(null, item("Lights"));
        assertEquals("No device of this group is online", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDpRowOpensAndClosesInFewAndMultiStyle() {
        start(home(GROUP, ""));
        // In few style each showUsefulFunc call flips whether the row shows all its dp shortcuts.
        controller(item("Lamp")).showUsefulFunc(null, item("Lamp"));
        ShadowLooper.idleMainLooper();
        assertTrue(item("Lamp").isShowAllSubItems());
        controller(item("Lamp")).showUsefulFunc(null, item("Lamp"));
        ShadowLooper.idleMainLooper();
        assertFalse(item("Lamp").isShowAllSubItems());

        // With a second group, Spots, the rows get HomepageMultiStyleController. Its
        // showUsefulFunc takes a map with the row bean and a MistHomeBean of the two devices.
        start(home(GROUP + "," + GROUP.replace("50", "51").replace("Lights", "Spots"), ""));
        for (String name : new String[]{"Lamp", "Temp"}) {
            Map<String, Object> payload = new HashMap<>();
            payload.put("homeItemBean", item(name));
            payload.put("mistHomeBean", new MistHomeBean(Arrays.asList(item("Lamp"), item("Temp"))));
            HomepageFewStyleController controller = controller(item(name));
            assertTrue(controller instanceof HomepageMultiStyleController);
            controller.showUsefulFunc(null, payload);
            ShadowLooper.idleMainLooper();
            // Without a presenter the toggle does nothing, as in the few style.
            new HomepageMultiStyleController(new MistItem("multi", null)).showUsefulFunc(null, payload);
        }
        // Each device was toggled once, Lamp first; afterwards only Temp shows all its dps.
        assertFalse(item("Lamp").isShowAllSubItems());
        assertTrue(item("Temp").isShowAllSubItems());
    }

    @Test
    public void familyRenamesRemovalsNoFamilyRoomAndDeviceChangesReachTheList() throws Exception {
        start(home(GROUP, ""));
        // A rename updates the title straight away.
        familyObserver().onFamilyNameChanged("Home sweet home");
        assertEquals("Home sweet home", text(R.id.tv_family_name));
        ShadowAlertDialog.reset();
        // A removal with true shows no dialog; with false it tells the user they were removed.
        familyObserver().onFamilyRemoved(1, "Flat", true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        familyObserver().onFamilyRemoved(1, "Flat", false);
        assertEquals("You were removed from the family Flat", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The server renames the lamp, then the homepage service's listener reports a room
        // relation change, which reloads the list with the new name.
        CloudServer.getInstance().list("homes").getJSONObject(0).getJSONArray("deviceList").getJSONObject(0).put("name", "Desk lamp");
        ((HomepageServiceListener) field(ServiceManager.getInstance().getService(AbsHomepageService.class.getName()), "listener")).onRoomRelationChanged();
        ShadowLooper.idleMainLooper();
        assertTrue(item("Desk lamp") != null);
        CloudServer.getInstance().list("homes").getJSONObject(0).getJSONArray("deviceList").getJSONObject(0).put("name", "Lamp");
        // The device list update event reloads too, bringing the old name back.
        TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
        ShadowLooper.idleMainLooper();
        assertTrue(item("Lamp") != null);

        TestStores.installPage("no_family");
        // The next home detail request goes unanswered, so the retry leaves a load pending with
        // its timeout.
        CloudServer.getInstance().list("unanswered").add("tuya.m.home.detail");
        fragment.onClick(activity.findViewById(R.id.btn_update));
        // onNoFamily opens the no_family page. Twenty seconds later no loading failed toast has
        // appeared, even though the pending load never got its answer.
        familyObserver().onNoFamily();
        assertEquals("tuyasmart://no_family", TestStores.nextPage().getDataString());
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertFalse("Loading failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void familyActionsOpenTheirPagesForAnAdminOnly() {
        start(home(GROUP, ""));
        for (String page : new String[]{"room_manage", "member_manage", "family_setting", "friend"}) {
            TestStores.installPage(page);
        }
        // For an admin, the room action opens room_manage and onAddDevice opens member_manage. The
        // family name opens family_setting, and share help opens the friend page.
        activity.findViewById(R.id.tv_room_manage).performClick();
        assertEquals("tuyasmart://room_manage", TestStores.nextPage().getDataString());
        controller(item("Lamp")).onAddDevice(null, null);
        assertEquals("tuyasmart://member_manage", TestStores.nextPage().getDataString());
        activity.findViewById(R.id.tv_family_name).performClick();
        assertEquals("tuyasmart://family_setting", TestStores.nextPage().getDataString());
        controller(item("Lamp")).onShareDeviceHelpClick(null, null);
        Intent share = TestStores.nextPage();
        // The share page gets receive share type 1000 and home id 1.
        assertEquals(1000, share.getIntExtra("receive share type", 0));
        assertEquals(1L, share.getLongExtra("homeId", 0));

        // For a non-admin the same actions show a no permission dialog or a contact the admin
        // message, and open no page.
        start(home(GROUP, "").replace("'admin':true", "'admin':false"));
        activity.findViewById(R.id.tv_room_manage).performClick();
        assertEquals("No permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        controller(item("Lamp")).onAddDevice(null, null);
        assertEquals("Contact the family admin", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(TestStores.nextPage());
    }

    @Test
    public void locationIsAskedUntilRefusedAndResult12340WithMinus2ExitsTheApp() {
        start(home(GROUP, ""));
        // The launch asked for coarse location; the request object is kept so a later check can
        // see whether another request was made.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // Denying request 222 toasts the BLE permission tip. A reload afterwards makes no new
        // request, as the unchanged last request shows.
        fragment.onRequestPermissionsResult(222, location, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.ty_ble_permission_tip), ShadowToast.getTextOfLatestToast());
        fragment.onClick(activity.findViewById(R.id.btn_update));
        ShadowLooper.idleMainLooper();
        assertTrue(asked == shadowOf(activity).getLastRequestedPermission());

        // Request 12340 finishes the activity only for result -2; result 0 leaves it running.
        fragment.onActivityResult(12340, 0, null);
        assertFalse(activity.isFinishing());
        fragment.onActivityResult(12340, -2, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNoticeOpensTheTipsPageWithItsTexts() {
        // A notice in the store opens UserTipsActivity at start, carrying notice id 9.
        start(home(GROUP, "").replace("'notices':[]", "'notices':[{'id':9,'title':'News','content':'Scenes are here','buttonText':'Got it'}]"));
        Intent tips = TestStores.nextPage();
        assertEquals(UserTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals(9L, tips.getLongExtra("notice id", 0));
        UserTipsActivity page = Robolectric.buildActivity(UserTipsActivity.class, tips).setup().get();
        // The page shows the title, content and button text in that order, and its button finishes
        // it.
        assertEquals("News\nScenes are here\nGot it\n", Screens.texts(page.findViewById(android.R.id.content)));
        page.findViewById(R.id.btn_notice).performClick();
        assertTrue(page.isFinishing());
    }
}
