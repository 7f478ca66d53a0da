/*
 * Records statistics by serializing each Data object to JSON with one shared Gson and passing the
 * text to TuyaOutPointInterface.write, while custom events go unchanged to CustomEventWriter. A
 * single instance is reached through getInstance, backed by a nested interface constant that the
 * JVM initializes once on first access. Device and app details for the log header are gathered by
 * buildHeader, cached by getHeader on first use, and serialized by getHeaderText.
 */
package com.tuya.smart.stat;

import android.os.Build;

import com.google.gson.Gson;

import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.stat.bean.Data;
import com.tuya.smart.stat.bean.FileHeader;

import tuya.com.log.sdk.TuyaOutPointInterface;

import unnamed.CustomEvent;
import unnamed.CustomEventWriter;
import unnamed.DeviceInfoUtil;
import unnamed.StatLogger;

public class FileCore {
    /**
     * Filled on the first getHeader call and never rebuilt, so it keeps the values read at that
     * moment for the life of the process.
     */
    private static FileHeader header;//日志需要的启动信息

    /**
     * Shared by all callers; Gson is thread-safe, and writeData and getHeaderText are not synchronized.
     */
    private static Gson serializer = new Gson();

    public static FileCore getInstance() {
        return FileCoreFactory.instance;
    }

    /**
     * The event is logged in debug output before being written.
     */
    public void writeData(Data data) {
        String text = serializer.toJson(data);
        StatLogger.debug("FileCore", "写入事件 ==> " + text);
        TuyaOutPointInterface.write(text);
    }

    public void writeCustomEvent(CustomEvent event) {
        CustomEventWriter.write(event);
    }


    /**
     * Holder whose constant is created when getInstance first reads it.
     */
    interface FileCoreFactory {
        FileCore instance = new FileCore();
    }

    /**
     * Builds a new header on every call without caching; getHeader is the caching path. It reads
     * the app context and app id from TuyaSmartNetWork, so those must be set first.
     */
    public static FileHeader buildHeader() {
        String devId = PhoneUtil.getDeviceID(TuyaSmartNetWork.mAppContext);
        String appId = TuyaSmartNetWork.mAppId;
        String model = Build.MODEL;
        String os = "Android";
        String osVersion = Build.VERSION.RELEASE;
        String lang = TuyaUtil.getLang(TuyaSmartNetWork.mAppContext);
        String channel = DeviceInfoUtil.getChannel(TuyaSmartNetWork.mAppContext);
        String screenWidth = String.valueOf(DeviceInfoUtil.getScreenWidth(TuyaSmartNetWork.mAppContext));
        // Already a String, unlike the width and density, which are converted with valueOf.
        String screenHeight = DeviceInfoUtil.getScreenHeight(TuyaSmartNetWork.getAppContext());
        String density = String.valueOf(DeviceInfoUtil.getDensity(TuyaSmartNetWork.getAppContext()));
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        // Sent as the header's timezoneOffset field.
        String timeZoneId = TyCommonUtil.getTimeZoneId();
        String ttid = TuyaSmartNetWork.getTtid();
        String sdkName = DeviceInfoUtil.getSdkName();
        return new FileHeader(devId, appId, model, os, osVersion, lang, channel, screenWidth, screenHeight
                , density, sdkVersion, timeZoneId, ttid, sdkName);
    }

    /**
     * Synchronized so concurrent first calls build the header only once.
     */
    public static synchronized FileHeader getHeader() {
        if (header == null) {
            header = buildHeader();
        }
        return header;
    }

    public static String getHeaderText() {
        // Serializes again on every call, although the header object itself is cached.
        String text = serializer.toJson(FileCore.getHeader());
        StatLogger.debug("FileCore", "获取头文件 ==> " + text);
        return text;
    }

}
