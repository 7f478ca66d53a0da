/*
 * Installs, once per process, a default uncaught exception handler that records each crash to
 * statistics and to a timestamped file, then passes it to the handler found before. Each init call
 * then checks the crash directory: kept files are uploaded if the grant is stored, otherwise the
 * grant screen opens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tuya.smart.crashcaught.CrashReportGrantAct;
import com.tuya.smart.stat.analysis.LogAnalysis;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Catches uncaught crashes: each is recorded as a statistics crash record and kept as a file for
 * upload. At start, waiting crashes are uploaded when the user has granted it; otherwise the
 * grant screen asks.
 */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private boolean installed;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // The flag makes repeated init calls chain the handler only once; the waiting-file check
        // below still runs each time.
        if (!installed) {
            installed = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    record(thread, e);
                    // Handing on to the earlier handler keeps the platform's crash behaviour after
                    // recording.
                    if (previous != null) {
                        previous.uncaughtException(thread, e);
                    }
                }
            });
        }
        File[] waiting = CrashUploader.crashDir().listFiles();
        // listFiles gives null when the directory does not exist yet.
        if (waiting == null || waiting.length == 0) {
            return;
        }
        if (new CrashPermissionHelper(context).isGranted()) {
            new CrashUploader().upload("");
        } else {
            // NEW_TASK lets a non-activity context start the screen.
            context.startActivity(new Intent(context, CrashReportGrantAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void record(Thread thread, Throwable e) {
        String stack = Log.getStackTraceString(e);
        Map<String, String> value = new HashMap<>();
        value.put("thread", thread.getName());
        value.put("stack", stack);
        LogAnalysis.getInstance().recordCrash(value);
        File dir = CrashUploader.crashDir();
        // The first crash may find no directory.
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt"))) {
            writer.write(stack);
        } catch (IOException io) {
            // Only logged, so the crash still reaches the earlier handler.
            Log.e("CrashReporter", "crash not kept", io);
        }
    }
}
