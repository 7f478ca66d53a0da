/*
 * Writes error and crash records, each stamped with the current user id, or an empty string when
 * no one is logged in, and the current timestamp, then wrapped in Data and written through
 * FileCore.writeData.
 */
package com.tuya.smart.stat.analysis;

import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.stat.FileCore;
import com.tuya.smart.stat.bean.Data;
import com.tuya.smart.stat.bean.LogCrash;
import com.tuya.smart.stat.bean.LogError;

import java.util.Map;

/**
 * A single instance is reached through getInstance, backed by a nested interface constant created
 * on first access.
 */
public class LogAnalysis {
    interface LogAnalysisFactory {
        LogAnalysis instance = new LogAnalysis();
    }

    public static LogAnalysis getInstance() {
        return LogAnalysis.LogAnalysisFactory.instance;
    }

    /**
     * The key names the error; the value map is stored with it in the LogError.
     */
    public void recordError(String key, Map<String, String> value) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        LogError logError = new LogError(key, uid, TimeStampManager.instance().getCurrentTimeStamp(), value);
        Data data = new Data(logError);
        FileCore.getInstance().writeData(data);
    }

    /**
     * Crash records carry no key, only the uid, the timestamp and the value map.
     */
    public void recordCrash(Map<String, String> value) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        LogCrash logCrash = new LogCrash(uid, TimeStampManager.instance().getCurrentTimeStamp(), value);
        Data data = new Data(logCrash);
        FileCore.getInstance().writeData(data);
    }

}
