package com.tuya.smart.crashcaught;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.TestStores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final File crashDir = new File(app.getFilesDir(), "crash");

    @Test
    public void anUncaughtCrashIsRecordedAndTheNextStartAsksForTheGrant() throws IOException {
        TestStores.use("{'user':{'uid':'u-1'}}");
        // The installed default handler writes a crash statistics line and one file under crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("boom"));

        String statistics = new String(Files.readAllBytes(new File(app.getFilesDir(), "tuya_stat").listFiles()[0].toPath()));
        assertTrue(statistics.contains("\"type\":\"crash\"") && statistics.contains("boom"));
        assertEquals(1, crashDir.listFiles().length);

        // Without the stored grant, the pipeline opens the grant screen instead of uploading.
        new CrashCaughtPipleLine().run();
        assertEquals(CrashReportGrantAct.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The "granted" flag in "crash_report" lets the next run upload the crash and delete its
        // file.
        app.getSharedPreferences("crash_report", Context.MODE_PRIVATE).edit().putBoolean("granted", true).apply();
        new CrashCaughtPipleLine().run();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(TestStores.lastUpload().getString("content").contains("boom"));
        assertEquals(0, crashDir.listFiles().length);
    }

    @Test
    public void confirmUploadsTheCrashesStoresTheGrantAndCloses() throws IOException {
        CloudServer cloud = TestStores.use("{}");
        crashDir.mkdirs();
        Files.write(new File(crashDir, "crash_1.txt").toPath(), "java.lang.RuntimeException: oops".getBytes());
        Activity activity = Robolectric.buildActivity(CrashReportGrantAct.class).setup().get();

        activity.findViewById(R.id.confirm).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The upload waits about 1.5 s: nothing is sent by 1400 ms, and it is sent by 1500 ms.
        ShadowLooper.idleMainLooper(1400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(cloud.list("uploads").isEmpty());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);

        JSONObject sent = TestStores.lastUpload();
        assertEquals("crash", sent.getString("type"));
        assertEquals("crash_1.txt", sent.getString("name"));
        assertFalse(loading.isShowing());
        // Once the upload is sent, the loading dialog closes, the grant is stored and the screen
        // finishes.
        assertTrue(activity.isFinishing());
        assertTrue(app.getSharedPreferences("crash_report", Context.MODE_PRIVATE).getBoolean("granted", false));
    }

    @Test
    public void backReportsCanceled() {
        Activity activity = Robolectric.buildActivity(CrashReportGrantAct.class).setup().get();
        activity.onBackPressed();
        // Leaving with back reports RESULT_CANCELED and still finishes the screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
