package com.tuya.smart.stat;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.cloud.CloudServer;
import com.tuya.smart.stat.analysis.EventAnalysis;
import com.tuya.smart.stat.analysis.LogAnalysis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.TestStores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private List<JSONObject> logLines() throws IOException {
        List<JSONObject> lines = new ArrayList<>();
        File[] files = new File(app.getFilesDir(), "tuya_stat").listFiles();
        // listFiles gives null when the folder does not exist yet, which counts as no lines.
        for (File file : files == null ? new File[0] : files) {
            for (String line : Files.readAllLines(file.toPath())) {
                lines.add(JSON.parseObject(line));
            }
        }
        return lines;
    }

    @Test
    public void recordsCarryTheUidAndTheServerTime() throws IOException {
        // The 600000 ms server offset must be added, so timestamps are at least device time plus
        // ten minutes.
        TestStores.use("{'serverTimeOffset':600000,'user':{'uid':'u-42'}}");
        long deviceTime = System.currentTimeMillis();
        EventAnalysis.getInstance().recordEvent("tap_add", Collections.singletonMap("page", "home"));
        // Crash records carry the same uid as events.
        LogAnalysis.getInstance().recordCrash(Collections.singletonMap("stack", "boom"));

        List<JSONObject> lines = logLines();
        assertEquals("event", lines.get(0).getString("type"));
        JSONObject event = lines.get(0).getJSONObject("data");
        assertEquals("tap_add", event.getString("key"));
        assertEquals("u-42", event.getString("uid"));
        assertEquals("home", event.getJSONObject("value").getString("page"));
        assertTrue(event.getLongValue("timestamp") >= deviceTime + 600000);
        assertEquals("crash", lines.get(1).getString("type"));
        assertEquals("u-42", lines.get(1).getJSONObject("data").getString("uid"));
    }

    @Test
    public void signedOutRecordsHaveAnEmptyUidAndRawEventsKeepTheirValueAsText() throws IOException {
        TestStores.use("{}");
        EventAnalysis.getInstance().recordPv("home_page", Collections.<String, String>emptyMap());
        LogAnalysis.getInstance().recordError("load_failed", Collections.singletonMap("code", "500"));
        EventAnalysis.getInstance().recordRawEvent("raw_key", Collections.singletonMap("a", "1"));

        List<JSONObject> lines = logLines();
        assertEquals("pv", lines.get(0).getString("type"));
        // When signed out, the uid is an empty string, not absent.
        assertEquals("", lines.get(0).getJSONObject("data").getString("uid"));
        assertEquals("", lines.get(1).getJSONObject("data").getString("uid"));
        assertEquals("raw", lines.get(2).getString("type"));
        // A raw event stores its value as JSON text rather than as a nested object.
        assertEquals("{\"a\":\"1\"}", lines.get(2).getJSONObject("data").getString("value"));
    }

    @Test
    public void onWifiTheStartUploadsThePendingFilesAfterTheDelay() throws IOException {
        TestStores.use("{'user':{'uid':'u-42'}}");
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        EventAnalysis.getInstance().recordEvent("waiting", null);
        // With this schedule and the app start, nothing is sent by 1900 ms and one batch is sent
        // by 2000 ms.
        UploadCore.getInstance().scheduleUpload(true, 1000);
        ((Application) app).onCreate();
        CloudServer cloud = CloudServer.getInstance();

        ShadowLooper upload = uploadLooper();
        upload.idleFor(Duration.ofMillis(1900));
        assertTrue(cloud.list("uploads").isEmpty());
        upload.idleFor(Duration.ofMillis(100));
        assertEquals(1, cloud.list("uploads").size());
        JSONObject sent = TestStores.lastUpload();
        assertEquals("stat", sent.getString("type"));
        assertTrue(sent.getString("content").contains("\"key\":\"waiting\""));
        JSONObject header = JSON.parseObject(sent.getString("header"));
        // The header names the platform and uses the package name as appId.
        assertEquals("Android", header.getString("os"));
        assertEquals(app.getPackageName(), header.getString("appId"));
        // Sent files are removed from local storage.
        assertTrue(logLines().isEmpty());
    }

    @Test
    public void offWifiNothingIsScheduled() throws IOException {
        TestStores.use("{}");
        EventAnalysis.getInstance().recordEvent("mobile", null);
        ((Application) app).onCreate();
        CloudServer cloud = CloudServer.getInstance();
        ShadowLooper upload = uploadLooper();
        // Off Wi-Fi, the upload thread may not exist, so idling is skipped.
        if (upload != null) {
            upload.idleFor(Duration.ofSeconds(10));
        }
        assertTrue(cloud.list("uploads").isEmpty());
        // The unsent record stays on disk.
        assertEquals(1, logLines().size());
    }

    private static ShadowLooper uploadLooper() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The looper is found by its thread-name prefix, so renaming the upload thread breaks
            // these tests.
            if (looper.getThread().getName().startsWith("UploadCore")) {
                return shadowOf(looper);
            }
        }
        return null;
    }
}
