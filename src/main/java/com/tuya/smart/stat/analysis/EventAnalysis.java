/*
 * Turns app events into log records. recordEvent and recordPv stamp the current user id, with an
 * empty string when no one is logged in, and the server-synced time, wrap the bean in Data and
 * write it through FileCore. recordRawEvent writes a CustomEvent whose value is the map serialized
 * to a JSON string.
 */
package com.tuya.smart.stat.analysis;

import com.google.gson.Gson;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.stat.FileCore;
import com.tuya.smart.stat.bean.Data;
import com.tuya.smart.stat.bean.EventPv;
import com.tuya.smart.stat.bean.EventStat;

import java.util.Map;

import unnamed.CustomEvent;

public class EventAnalysis {

    /**
     * Used only to serialize the map in recordRawEvent.
     */
    private Gson serializer = new Gson();

    interface EventAnalysisFactory {
        EventAnalysis instance = new EventAnalysis();
    }

    public static EventAnalysis getInstance() {
        return EventAnalysisFactory.instance;
    }

    public void recordEvent(String key, Map<String, String> value) {
        // The uid falls back to an empty string rather than null when no user is logged in.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        EventStat eventStat = new EventStat(key, uid, TimeStampManager.instance().getCurrentTimeStamp(), value);
        Data data = new Data(eventStat);
        // Serialized to JSON and written by FileCore.writeData.
        FileCore.getInstance().writeData(data);
    }

    public void recordPv(String key, Map<String, String> value) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        // Same flow as recordEvent, but the record is an EventPv page-view bean.
        EventPv eventPv = new EventPv(key, uid, TimeStampManager.instance().getCurrentTimeStamp(), value);
        Data data = new Data(eventPv);
        FileCore.getInstance().writeData(data);
    }

    /**
     * Skips Data and the user id; the map becomes a JSON string, e.g. {"a":"1"}.
     */
    public void recordRawEvent(String key, Map<String, String> value) {
        CustomEvent customEvent = new CustomEvent();
        customEvent.setKey(key);
        customEvent.setTimestamp(TimeStampManager.instance().getCurrentTimeStamp());
        customEvent.setValue(serializer.toJson(value));
        FileCore.getInstance().writeCustomEvent(customEvent);
    }

}
