/*
 * Uploads logged files on a dedicated HandlerThread, and only while the device is on Wi-Fi. The
 * first scheduling call creates the thread and its Handler, and every call posts one
 * UploadFilesTask after the given delay. A later call cancels any task still pending, so only the
 * newest schedule runs. Both methods synchronize on the single shared instance.
 */
package com.tuya.smart.stat;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

import tuya.com.log.sdk.TuyaOutPointInterface;

import unnamed.AppContextHolder;
import unnamed.NetworkUtil;
import unnamed.StatUtil;
import unnamed.UploadFilesTask;

public class UploadCore {

    /**
     * Created together with handlerThread on the first Wi-Fi call and reused afterwards.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    public static UploadCore getInstance() {
        return UploadCore.UploadCoreFactory.instance;
    }

    public synchronized void scheduleUpload(boolean isWifiOnly, long interval) {
        // Returns without scheduling unless on Wi-Fi; isWifiOnly only affects which
        // files are listed.
        if (NetworkUtil.getNetworkType(AppContextHolder.getContext()) != ConnectivityManager.TYPE_WIFI) {
            return;
        }

        if (handlerThread == null) {
            handlerThread = new HandlerThread("UploadCore" + StatUtil.getNameSuffix());
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            // The file list is captured now, when scheduling, not when the task runs.
            ArrayList<String> filesList = TuyaOutPointInterface.getUploadFilesList(isWifiOnly);
            // The interval is in milliseconds.
            handler.postDelayed(new UploadFilesTask(filesList), interval);
        } else {
            //清理下所有未执行的任务，每次以最新的发起.
            handler.removeCallbacksAndMessages(null);
            // Removal cancels only queued tasks; one already running on the thread finishes.
            ArrayList<String> filesList = TuyaOutPointInterface.getUploadFilesList(isWifiOnly);
            handler.postDelayed(new UploadFilesTask(filesList), interval);
        }

    }

    public synchronized void scheduleDefaultUpload() {
        // Lists all files, not only Wi-Fi ones, and waits 2000 ms.
        scheduleUpload(false, 1000 * 2);
    }

    interface UploadCoreFactory {
        UploadCore instance = new UploadCore();
    }


}
