/*
 * Each test gives TestStores.use a store, calls the cache singleton and compares the callback's
 * recorded events as one string. RxJava's new-thread and io work runs on the test thread, and the
 * main looper is idled after init, so the callbacks have fired before the assertions run. tearDown
 * destroys the singleton, so every test starts with a fresh instance that holds no days or ranges
 * from the last one.
 */
package com.tuya.smart.camera.cache;

import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.TestStores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CameraCloudCacheManagerTest {

    // Ranges at 2024-03-02 10:00 and 2024-03-01 09:00 and 09:10 (GMT+8), in store order.
    private static final String RANGES = "'ranges':[{'startTime':1709344800,'endTime':1709345400},"
            + "{'startTime':1709254800,'endTime':1709255100},{'startTime':1709255400,'endTime':1709255700}]";

    /**
     * Each callback appends one line, so events.toString() shows the order and count of callbacks,
     * e.g. "[success 10003]".
     */
    private final List<String> events = new ArrayList<>();
    private final CameraCloudCacheManager.ICloudCacheManagerCallback callback = new CameraCloudCacheManager.ICloudCacheManagerCallback() {
        public void onSuccess(int servs) {
            events.add("success " + servs);
        }

        public void onError(int servs) {
            events.add("error " + servs);
        }

        // Writes each day as start-end seconds; the end is the next day's start minus one, e.g.
        // 1709222400-1709308799.
        public void getCloudDayList(List<CloudDayBean> days) {
            String starts = "days";
            for (CloudDayBean day : days) {
                starts += " " + day.getCurrentStartDayTime() + "-" + day.getCurrentDayEndTime();
            }
            events.add(starts);
        }

        public void getTimeRange(List<TimeRangeBean> ranges) {
            String starts = "ranges";
            for (TimeRangeBean range : ranges) {
                starts += " " + range.getStartTime();
            }
            events.add(starts);
        }

        public void getCloudSecret(String key) {
            events.add("secret " + key);
        }

        // Not recorded, so no expected string contains the served status.
        public void getCloudServiced(String servedStatus) {
        }

        public void getAuthorityGet(String authorityJson) {
            events.add("authority " + authorityJson);
        }
    };

    @Before
    public void runRxInPlace() {
        // Every scheduler asked for is replaced by trampoline, so Rx work runs in place instead of
        // on a pool.
        Function<Scheduler, Scheduler> inPlace = new Function<Scheduler, Scheduler>() {
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        };
        RxJavaPlugins.setNewThreadSchedulerHandler(inPlace);
        RxJavaPlugins.setIoSchedulerHandler(inPlace);
    }

    @After
    public void tearDown() {
        // Clears the singleton; the first test shows that getInstance then returns a new one.
        CameraCloudCacheManager.getInstance().onDestroy();
        // Removes the scheduler handlers so they do not carry over into other test classes.
        RxJavaPlugins.reset();
    }

    /**
     * Single-quoted JSON: camera cam1 with uuid u1, product p1, an authority token and the given
     * fields, plus errors keyed by API name.
     */
    private static void useStore(String camera, String errors) {
        TestStores.use("{'camera':{'cam1':{'uuid':'u1','productId':'p1','authority':{'token':'t-1'}," + camera + "}},"
                + "'errors':{" + errors + "}}");
    }

    /**
     * The device matches the store except for the uuid passed in, so a test can try an unknown
     * one.
     */
    private String init(String uuid) {
        DeviceBean device = new DeviceBean();
        device.devId = "cam1";
        device.uuid = uuid;
        device.productId = "p1";
        events.clear();
        CameraCloudCacheManager.getInstance().initCameraCloud(device, callback);
        // Runs what was posted to the main looper so those callbacks land in events before they
        // are read.
        ShadowLooper.idleMainLooper();
        return events.toString();
    }

    @Test
    public void theCacheTakesServedStatusDaysKeyAuthorityAndRangesFromTheCloud() {
        useStore("'servedStatus':'running','encryptKey':'k-1'," + RANGES, "");
        CameraCloudCacheManager manager = CameraCloudCacheManager.getInstance();
        assertEquals("[success 10003]", init("u1"));
        // The three ranges fall on two days, two on the first and one on the second, giving two
        // day beans.
        assertEquals(2, manager.getDayBeanList().size());
        // The list runs oldest first, and the last cloud day is a later one.
        assertTrue(manager.getDayBeanList().get(0).getCurrentStartDayTime() < manager.getLastCloudDay().getCurrentStartDayTime());
        assertEquals("k-1", manager.getEncryptKey());
        // The stored authority object comes back as double-quoted JSON text.
        assertEquals("{\"token\":\"t-1\"}", manager.getAuthorityJson());

        events.clear();
        // One call reports the days, then the key, then the authority, in that order.
        manager.queryCloudMediaCount("cam1", "+08:00", callback);
        // With 0 and 10 the first day yields both of its ranges, 1709254800 and 1709255400, but
        // not 1709344800 from the next day.
        manager.getTimeRange(manager.getDayBeanList().get(0), "cam1", 0, 10, callback);
        // Each day spans 86400 seconds: 1709308800 - 1709222400 = 86400, so the first day ends at
        // 1709308799.
        assertEquals("[days 1709222400-1709308799 1709308800-1709395199, secret k-1, authority {\"token\":\"t-1\"},"
                + " ranges 1709254800 1709255400]", events.toString());

        // onDestroy empties both lists and drops the singleton.
        manager.onDestroy();
        assertTrue(manager.getDayBeanList().isEmpty() && manager.getTimeRangeList().isEmpty());
        assertNotSame(manager, CameraCloudCacheManager.getInstance());
    }

    @Test
    public void initCameraCloudGivesOneCodePerCloudAnswer() {
        useStore("'servedStatus':'expire','encryptKey':'k-1'," + RANGES, "");
        // Expired but with key and ranges still succeeds, with 10004 instead of 10003.
        assertEquals("[success 10004]", init("u1"));
        useStore("'servedStatus':'running','encryptKey':'k-1','ranges':[]", "");
        // No ranges gives 10002 when running and 10005 when expired.
        assertEquals("[error 10002]", init("u1"));
        useStore("'servedStatus':'expire','encryptKey':'k-1','ranges':[]", "");
        assertEquals("[error 10005]", init("u1"));
        useStore("'servedStatus':'running'," + RANGES, "");
        // A missing key gives 10006.
        assertEquals("[error 10006]", init("u1"));
        useStore("'encryptKey':'k-1'," + RANGES, "");
        // A missing served status gives 10001.
        assertEquals("[error 10001]", init("u1"));
        useStore("'servedStatus':'running','encryptKey':'k-1'," + RANGES,
                "'tuya.m.ipc.storage.days':{'code':'100006','msg':'query failed'}");
        // A failed days query gives the same 10006 as a missing key.
        assertEquals("[error 10006]", init("u1"));
        // A uuid the store does not hold gives 10001, like a missing status.
        assertEquals("[error 10001]", init("u-unknown"));
    }

    @Test
    public void noDaysEndTheMediaChainInAnErrorAndADayWithoutRangesHandsBackNoneAndAFailedOneAnError() {
        useStore("'servedStatus':'running','encryptKey':'k-1','ranges':[]", "");
        CameraCloudCacheManager manager = CameraCloudCacheManager.getInstance();
        // Without any init, empty ranges end the query in error 10000 with no days event.
        manager.queryCloudMediaCount("cam1", "+08:00", callback);
        assertEquals("[error 10000]", events.toString());

        useStore("'servedStatus':'running','encryptKey':'k-1'," + RANGES, "");
        CloudDayBean march1 = new CloudDayBean();
        march1.setCurrentStartDayTime(1709222400);
        march1.setCurrentDayEndTime(1709308799);
        events.clear();
        // With 1 instead of 0, the first of that day's two ranges is skipped, leaving 1709255400.
        manager.getTimeRange(march1, "cam1", 1, 10, callback);
        // A bean with no times set matches no range, which gives an empty ranges event rather than
        // an error.
        manager.getTimeRange(new CloudDayBean(), "cam1", 0, 10, callback);
        assertEquals("[ranges 1709255400, ranges]", events.toString());

        // A failing ranges API turns the same call into error 10000, the code the empty media
        // chain gave.
        useStore("'servedStatus':'running','encryptKey':'k-1'," + RANGES, "'tuya.m.ipc.storage.ranges':{'code':'500','msg':'busy'}");
        events.clear();
        manager.getTimeRange(march1, "cam1", 1, 10, callback);
        assertEquals("[error 10000]", events.toString());
    }
}
