package com.tuya.smart.tuyaconfig;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.tuya.smart.cloud.CloudServer;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHostActivity;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;
import com.tuya.smart.tuyaconfig.base.tynetall.fragment.ConfigAllRightFragment;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;

import unnamed.HomeDataCleaner;
import unnamed.Screens;
import unnamed.TestStores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding devices, through the add-device screen ConfigAllDMSActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1000dp-mdpi")
public class DeviceConfigTest {
    /**
     * Fragment of the store JSON, not a full object; store() wraps it. Single quotes are accepted
     * by the fastjson parser. BROKEN marks where a test can insert a bad category; store() removes
     * any that is left. Entries with capability 16384 are hidden from the manual lists.
     */
    private static final String TYPES = "'configHistory':[{'name':'Plug','capability':1},{'name':'Old remote','capability':16384}],"
            + "'categories':[{'Lighting':[{'name':'Bulb','capability':1},{'name':'Zigbee bulb','capability':4096},"
            + "{'name':'433 remote','capability':16384}]},BROKEN"
            + "{'Gateways':[{'name':'Zigbee gateway','capability':4097}]}]";
    /**
     * One nearby device for each type 1 to 5. g1 has no name, and its tile is titled "Smart
     * gateway". The mesh has two sub-devices; s2 is flagged to fail, so adding the mesh reaches 1
     * of 2.
     */
    private static final String NEARBY = "'router':{'ssid':'Home','password':'secret'},'nearby':[{'id':'w1','type':1,'name':'Wi-Fi plug'},"
            + "{'id':'b1','type':2,'name':'Lock'},{'id':'g1','type':3,'capability':4097},{'id':'m1','type':4,'name':'Spot'},"
            + "{'id':'mesh','type':5,'name':'Mesh','devices':[{'id':'s1'},{'id':'s2','fail':true}]}]";
    /**
     * The Wi-Fi page's answer for w1. A devId in it is what turns the tile to Added.
     */
    private static final Intent WIFI_ADDED = new Intent().putExtra("config_id", "w1").putExtra("devId", "dev-w1");
    private final Application app = RuntimeEnvironment.getApplication();
    private ConfigAllDMSActivity dms;

    /**
     * One admin home, homeId 1, named Flat. The devices text goes raw into its deviceList array.
     * BROKEN is removed so the plain TYPES still parses.
     */
    private static String store(String devices, String more) {
        return "{'user':{'uid':'u1'},'homes':[{'homeId':1,'name':'Flat','admin':true,'deviceList':[" + devices + "]}],"
                + more.replace("BROKEN", "") + "}";
    }

    /**
     * The store is chosen before the cleaner runs and the activity is built, so the screen loads
     * from this store. The idle runs the work the screen posted while starting.
     */
    private void start(String store) {
        TestStores.use(store);
        new HomeDataCleaner().clear();
        dms = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** The phone's Bluetooth, GPS and location permission. */
    private void radios(boolean on) {
        // All three are switched together. Off also denies the permission, so the scan has none of
        // the three.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        shadowOf((LocationManager) app.getSystemService(Activity.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        if (on) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /** That many Bluetooth devices nearby, d0, d1, ... */
    private static String bleDevices(int count) {
        // Always starts with d0, so a count below 1 still gives one device. bleDevices(3) gives
        // d0, d1, d2, all of type 2 and without names.
        StringBuilder nearby = new StringBuilder("'nearby':[{'id':'d0','type':2}");
        for (int i = 1; i < count; i++) {
            nearby.append(",{'id':'d").append(i).append("','type':2}");
        }
        return nearby + "]";
    }

    private void scanTab(String store) {
        // The right-hand tab is the auto scan, where the tiles live.
        start(store);
        click(text(R.id.config_all_dms_right));
    }

    private View tile(String name) {
        // Matches tiles on their name text. Returns null when none matches, which the rescan loop
        // relies on.
        ViewGroup tiles = (ViewGroup) dms.findViewById(R.id.config_fl_free);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (((TextView) tiles.getChildAt(i).findViewById(R.id.config_scan_name)).getText().toString().equals(name)) {
                return tiles.getChildAt(i);
            }
        }
        return null;
    }

    /** The tile's texts: name, count, and "Added" or "Retry" when shown. */
    private String shown(String name) {
        // Throws if no tile has that name. A tile showing "Wi-Fi plug" over "Added" reads "Wi-Fi
        // plug,Added".
        return Screens.texts(tile(name)).trim().replace('\n', ',');
    }

    private void result(int requestCode, int resultCode, Intent data) {
        // Calls onActivityResult directly, with any code or data, without first starting a page.
        // The idle lets the tile updates land.
        dms.onActivityResult(requestCode, resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    /** The page started for a result, checking its request code. */
    private Intent page(int requestCode) {
        // Takes the started intent off the queue, so each page can be checked once. Throws if
        // nothing was started for a result.
        ShadowActivity.IntentForResult started = shadowOf(dms).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** The mesh page's answer: the sub-devices it added, of a mesh with two. */
    private static Intent meshPage(String added) {
        // The two empty entries in config_data give the "/ 2". added is a JSON array of sub-device
        // ids: "['s1']" shows "1 / 2" and "['x','y']" shows "2 / 2".
        return new Intent().putExtra("config_id", "mesh").putExtra("config_data", "{'devices':[{},{}]}").putExtra("success_data", added);
    }

    private static boolean inHome(String devId) {
        // A substring test on the first home's device list JSON, so one id inside a longer one
        // also matches.
        return CloudServer.getInstance().list("homes").getJSONObject(0).getJSONArray("deviceList").toString().contains(devId);
    }

    private TextView text(int id) {
        return (TextView) dms.findViewById(id);
    }

    private void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private String names(int recyclerId) {
        RecyclerView list = (RecyclerView) dms.findViewById(recyclerId);
        // The RecyclerView creates no rows until measured and laid out. 800 by 1000 px is the
        // whole screen, because at mdpi 1 dp is 1 px.
        list.measure(0, 0);
        list.layout(0, 0, 800, 1000);
        return Screens.texts(list).trim().replace('\n', ',');
    }

    private void row(int recyclerId, int position) {
        click(((RecyclerView) dms.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * performIdentifierAction returns true only when the scan menu item was handled. The scan page
     * gets source "4". The chosen tab is drawn at alpha 1 and the other at 0.5. receiveResult
     * sends the answer back through the activity under request 2049. A PageCloseEventModel posted
     * on the bus finishes the screen.
     */
    @Test
    public void theScreenShowsTwoTabsOpensTheScanPageForwardsResultsAndClosesOnPageClose() throws IOException {
        radios(true);
        start(store("", TYPES + "," + NEARBY));
        View screen = dms.getWindow().getDecorView();
        assertEquals("Add device", ((Toolbar) dms.findViewById(R.id.toolbar_top_view)).getTitle());
        assertEquals(View.GONE, dms.findViewById(R.id.v_title_down_line).getVisibility());
        Screens.save(screen, "config_manual");
        System.out.println("Manual list:\n" + Screens.texts(screen));

        TestStores.installPage("scan");
        assertTrue(((Toolbar) dms.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_scan, 0));
        Intent scan = TestStores.nextPage();
        assertEquals("tuyasmart://scan", scan.getDataString());
        assertEquals("4", scan.getStringExtra("extra_source_from"));

        click(text(R.id.config_all_dms_right));
        assertEquals(1f, text(R.id.config_all_dms_right).getAlpha(), 0);
        assertEquals(0.5f, text(R.id.config_all_dms_left).getAlpha(), 0);
        Screens.save(screen, "config_scan");
        System.out.println("Auto scan:\n" + Screens.texts(screen));
        click(tile("Wi-Fi plug"));
        shadowOf(dms).receiveResult(page(2049), Activity.RESULT_OK, WIFI_ADDED);
        assertEquals("Wi-Fi plug,Added", shown("Wi-Fi plug"));

        TuyaSdk.getEventBus().post(new PageCloseEventModel());
        assertTrue(dms.isFinishing());
    }

    @Test
    public void theStaticPageShowsItsTip() {
        start(store("", TYPES));
        // commitNow adds the fragment at once, so its tip can be read on the next line.
        dms.getSupportFragmentManager().beginTransaction().add(R.id.config_all_dms_fl, new ConfigAllRightFragment()).commitNow();
        assertTrue(Screens.texts(dms.findViewById(R.id.config_all_dms_fl)).contains("pairing mode"));
    }

    @Test
    public void theManualListShowsHistoryThenCategoriesWithout16384AndSkipsABrokenCategory() {
        // The inserted category has the capability 'many', which is not a number. The whole
        // category is left out, not just its entry. Row 1 of the left list is Lighting, whose 433
        // remote (16384) is hidden.
        start(store("", TYPES.replace("BROKEN", "{'Broken':[{'name':'X','capability':'many'}]},")));
        assertEquals("Recently added,Lighting,Gateways", names(R.id.config_all_dms_rv_left));
        assertEquals("Plug", names(R.id.config_all_dms_rv_right));
        row(R.id.config_all_dms_rv_left, 1);
        assertEquals("Bulb,Zigbee bulb,(Zigbee)", names(R.id.config_all_dms_rv_right));
    }

    /**
     * Request 911 carries the type's capability. Result code 0 leaves the screen open and 1014
     * finishes it. A 912 answer with 1012 copies extra_device_id into the screen's own intent.
     */
    @Test
    public void rightTapsStartTheTypesConfigurationAndItsResultsCloseTheScreen() {
        start(store("", TYPES));
        TestStores.installPage("device_config");
        row(R.id.config_all_dms_rv_right, 0);
        Intent config = page(911);
        assertEquals("tuyasmart://device_config", config.getDataString());
        assertEquals(1, config.getIntExtra("extra_capability", 0));
        result(911, 0, null);
        assertFalse(dms.isFinishing());
        result(911, 1014, null);
        assertTrue(dms.isFinishing());
        result(912, 1012, new Intent().putExtra("extra_device_id", "gw9"));
        assertEquals("gw9", dms.getIntent().getStringExtra("extra_device_id"));
    }

    /**
     * The Zigbee bulb has capability 4096. A home device with 4097 is offered as its gateway,
     * through request 911. A home without one first gets device_config for the Zigbee gateway
     * type, through request 912.
     */
    @Test
    public void aZigbeeSubDeviceUsesTheHomesGatewayOrConfiguresOneFirst() {
        start(store("{'devId':'gw1','name':'Hub','capability':4097}", TYPES));
        TestStores.installPage("gateway_sub_config");
        row(R.id.config_all_dms_rv_left, 1);
        row(R.id.config_all_dms_rv_right, 1);
        Intent select = page(911);
        assertEquals("tuyasmart://gateway_sub_config", select.getDataString());
        assertEquals("[gw1]", select.getStringArrayListExtra("extra_gateway_ids").toString());

        start(store("", TYPES));
        TestStores.installPage("device_config");
        row(R.id.config_all_dms_rv_left, 1);
        row(R.id.config_all_dms_rv_right, 1);
        assertEquals("Zigbee gateway", page(912).getStringExtra("extra_name"));
    }

    @Test
    public void nearbyDevicesBecomeTilesWhoseTapsRunTheirTypesFlow() {
        radios(true);
        scanTab(store("", NEARBY));
        assertEquals(View.GONE, text(R.id.config_blue_con).getVisibility());
        assertEquals(5, ((ViewGroup) dms.findViewById(R.id.config_fl_free)).getChildCount());
        assertEquals(View.GONE, dms.findViewById(R.id.config_scan_all_intent).getVisibility());

        click(tile("Lock"));
        assertEquals("Lock,Added", shown("Lock"));
        assertTrue(inHome("dev-b1"));
        click(dms.findViewById(R.id.config_scan_all_intent));
        assertEquals("Spot,Added", shown("Spot"));

        click(tile("Mesh"));
        assertEquals("1 / 2,Mesh,Retry", shown("Mesh"));
        TestStores.installPage("mesh_config");
        click(tile("Mesh"));
        assertEquals("mesh", page(2048).getStringExtra("config_id"));
    }

    @Test
    public void moreThanTenDevicesShowTheMoreRowInsteadOfTiles() {
        radios(true);
        scanTab(store("", bleDevices(11)));
        assertEquals(10, ((ViewGroup) dms.findViewById(R.id.config_fl_free)).getChildCount());
        TestStores.installPage("config_device_list");
        click(dms.findViewById(R.id.config_ll_more_device));
        assertEquals(11, JSON.parseArray(TestStores.nextPage().getStringExtra("config_data")).size());
    }

    /** At most nine tiles fit a 240 dp band, so the tenth device finds no free spot. */
    @Test
    @Config(qualifiers = "w240dp-h800dp-xhdpi")
    public void onANarrowScreenTenDevicesFillTheBandAndShowTheMoreRow() {
        radios(true);
        scanTab(store("", bleDevices(10)));
        int tiles = ((ViewGroup) dms.findViewById(R.id.config_fl_free)).getChildCount();
        assertTrue(tiles > 0 && tiles < 10);
        TestStores.installPage("config_device_list");
        click(dms.findViewById(R.id.config_ll_more_device));
        assertEquals(10, JSON.parseArray(TestStores.nextPage().getStringExtra("config_data")).size());
    }

    @Test
    public void theHintLeadsToPermissionBluetoothAndLocationAndTheScanWaitsForAllThree() {
        radios(false);
        scanTab(store("", NEARBY));
        assertEquals(View.VISIBLE, text(R.id.config_blue_con).getVisibility());
        assertEquals(0, ((ViewGroup) dms.findViewById(R.id.config_fl_free)).getChildCount());
        click(text(R.id.config_blue_con));
        click(popupRow(R.id.ty_config_location));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(dms).getLastRequestedPermission().requestedPermissions[0]);
        Fragment scan = dms.getSupportFragmentManager().findFragmentByTag("18");
        scan.onRequestPermissionsResult(222, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page(222).getAction());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        result(222, 0, null);
        click(text(R.id.config_blue_con));
        click(popupRow(R.id.ty_config_bluetooth));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, page(223).getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        result(223, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, text(R.id.config_blue_con).getVisibility());
        click(text(R.id.config_blue_con));
        assertEquals(View.GONE, popupRow(R.id.ty_config_bluetooth).getVisibility());
        click(popupRow(R.id.ty_config_location));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, page(221).getAction());
        shadowOf((LocationManager) app.getSystemService(Activity.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        result(221, 0, null);
        assertEquals(View.GONE, text(R.id.config_blue_con).getVisibility());
        assertEquals(5, ((ViewGroup) dms.findViewById(R.id.config_fl_free)).getChildCount());
    }

    private View popupRow(int id) {
        // The popup that the hint tap opened most recently.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Results with null data for 2046 and 2047 leave the tiles as they were. With data: 2046 needs
     * code 10011 and configStatus true. 2047 needs key_deviceId, and key_deviceName renames the
     * tile. 2049 needs RESULT_OK and a devId. Anything less shows Retry. With null data, 2048,
     * 2049 and 224 each rescan and pick up a newly listed device.
     */
    @Test
    public void resultsWithDataUpdateTheTilesAndRescansFollow2048And2049Or224() {
        radios(true);
        scanTab(store("", NEARBY));
        String tiles = Screens.texts(dms.findViewById(R.id.config_fl_free));
        for (int code : new int[]{2046, 2047}) {
            result(code, Activity.RESULT_OK, null);
        }
        assertEquals(tiles, Screens.texts(dms.findViewById(R.id.config_fl_free)));
        result(2046, 10011, new Intent().putExtra("configId", "g1").putExtra("configStatus", true));
        assertEquals("Smart gateway,Added", shown("Smart gateway"));
        result(2047, Activity.RESULT_OK, new Intent().putExtra("key_uuid", "b1").putExtra("key_deviceId", "d").putExtra("key_deviceName", "Front door"));
        assertEquals("Front door,Added", shown("Front door"));
        result(2047, Activity.RESULT_OK, new Intent().putExtra("key_uuid", "m1"));
        assertEquals("Spot,Retry", shown("Spot"));
        result(2048, Activity.RESULT_OK, meshPage("['s1']"));
        assertEquals("1 / 2,Mesh,Retry", shown("Mesh"));
        result(2049, Activity.RESULT_OK, new Intent().putExtra("config_id", "w1"));
        assertEquals("Wi-Fi plug,Retry", shown("Wi-Fi plug"));
        result(2049, Activity.RESULT_OK, WIFI_ADDED);
        assertEquals("Wi-Fi plug,Added", shown("Wi-Fi plug"));
        result(2049, Activity.RESULT_CANCELED, WIFI_ADDED);
        assertEquals("Wi-Fi plug,Retry", shown("Wi-Fi plug"));

        for (int code : new int[]{2048, 2049, 224}) {
            CloudServer.getInstance().list("nearby").add(JSON.parseObject("{'id':'n" + code + "','type':2,'name':'New " + code + "'}"));
            result(code, Activity.RESULT_OK, null);
            assertTrue(tile("New " + code) != null);
        }
    }

    /**
     * Once Wi-Fi and mesh are both Added, the Wi-Fi tile starts nothing. The mesh tile adds the
     * sub-devices missing from its list itself: x and y were reported, so s1 joins the home. s2
     * fails again, which brings the tile back to 1 / 2 and Retry.
     */
    @Test
    public void atStatus4099OnlyAMeshTileAddsItsMissingSubDevices() {
        radios(true);
        scanTab(store("", NEARBY));
        result(2049, Activity.RESULT_OK, WIFI_ADDED);
        result(2048, Activity.RESULT_OK, meshPage("['x','y']"));
        assertEquals("2 / 2,Mesh,Added", shown("Mesh"));
        click(tile("Wi-Fi plug"));
        assertNull(shadowOf(dms).getNextStartedActivityForResult());
        click(tile("Mesh"));
        assertTrue(inHome("dev-s1"));
        assertEquals("1 / 2,Mesh,Retry", shown("Mesh"));
    }

    @Test
    public void theGatewayBindScreenAddsTheGatewayAndAnswers10011() {
        radios(true);
        scanTab(store("", NEARBY));
        click(tile("Smart gateway"));
        Intent bind = page(2046);
        ConfigHostActivity host = Robolectric.buildActivity(ConfigHostActivity.class, bind).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());
        assertEquals(10011, shadowOf(host).getResultCode());
        Intent answer = shadowOf(host).getResultIntent();
        assertEquals("g1", answer.getStringExtra("configId"));
        assertTrue(answer.getBooleanExtra("configStatus", false));
        assertTrue(inHome("dev-g1"));
        shadowOf(dms).receiveResult(bind, 10011, answer);
        ShadowLooper.idleMainLooper();
        assertEquals("Smart gateway,Added", shown("Smart gateway"));
    }

    @Test
    public void theWifiScreenShowsTheNetworkWithItsPasswordAndHandsBothToTheDevice() throws IOException {
        radios(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf((WifiManager) app.getSystemService(Activity.WIFI_SERVICE)).setConnectionInfo(wifi);
        app.getSharedPreferences("config_wifi", 0).edit().putString("Home", "guess").commit();
        scanTab(store("", NEARBY));
        click(tile("Wi-Fi plug"));
        Intent choose = page(2049);
        ConfigHostActivity host = Robolectric.buildActivity(ConfigHostActivity.class, choose).setup().get();
        TextView ssid = (TextView) host.findViewById(R.id.et_wifi_name);
        EditText password = (EditText) host.findViewById(R.id.et_wifi_pwd);
        ImageView icon = (ImageView) host.findViewById(R.id.iv_password);
        assertEquals("Home", ssid.getText().toString());
        assertFalse(ssid.isEnabled());
        assertEquals(View.VISIBLE, host.findViewById(R.id.ec_wifi_switch).getVisibility());
        assertEquals("guess", password.getText().toString());
        assertEquals(R.drawable.config_ty_password_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Screens.save(host.getWindow().getDecorView(), "config_wifi");

        click(host.findViewById(R.id.tv_confirm));
        assertEquals("wrong Wi-Fi name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        password.setText("");
        assertEquals(R.drawable.config_ty_password_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // 59 copies of 'a'.
        password.setText(new String(new char[59]).replace('\0', 'a'));
        password.append("a");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.config_password_too_long), ShadowToast.getTextOfLatestToast());

        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "android";
        settings.activityInfo.name = "WifiSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), settings);
        click(host.findViewById(R.id.ec_wifi_switch));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());

        password.setText("secret");
        click(host.findViewById(R.id.tv_confirm));
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("dev-w1", shadowOf(host).getResultIntent().getStringExtra("devId"));
        assertEquals("secret", app.getSharedPreferences("config_wifi", 0).getString("Home", null));

        ConfigHostActivity again = Robolectric.buildActivity(ConfigHostActivity.class, choose).setup().get();
        click(again.findViewById(R.id.tv_cancel));
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
