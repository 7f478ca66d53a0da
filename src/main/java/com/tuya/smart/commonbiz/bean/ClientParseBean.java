/*
 * Pairs each schema entry with the value stored under its id, keeping schema order, and remembers
 * the first matching switch dp while doing so; switch status then follows from the online flag and
 * that dp's value.
 */
package com.tuya.smart.commonbiz.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A device's or group's dps parsed from its schema and values. The switch dp is the first bool dp
 * whose code starts with "switch".
 */
public class ClientParseBean implements IClientParseBean {
    private final List<IDpParseBean> dpList = new ArrayList<>();
    private DpParseBean switchDp;
    private final boolean online;

    public ClientParseBean(JSONArray schema, Map<String, Object> values, boolean online) {
        this.online = online;
        // A null schema leaves no dps and no switch; a null values map gives every dp a null
        // value.
        for (int i = 0; schema != null && i < schema.size(); i++) {
            JSONObject entry = schema.getJSONObject(i);
            DpParseBean dp = new DpParseBean(entry, values == null ? null : values.get(entry.getString("id")));
            if (switchDp == null && "bool".equals(dp.getType()) && dp.getCode().startsWith("switch")) {
                switchDp = dp;
            }
            dpList.add(dp);
        }
    }

    @Override
    public List<IDpParseBean> getDpParseBeanList() {
        return dpList;
    }

    @Override
    public boolean hasSwitch() {
        return switchDp != null;
    }

    @Override
    public String getSwitchDpId() {
        // Throws NullPointerException when hasSwitch() is false.
        return switchDp.getDpId();
    }

    @Override
    public IDpParseBean getSwitchDpParseBean() {
        return switchDp;
    }

    @Override
    public int getSwitchStatus() {
        // Offline wins even when the switch value is on.
        if (!online) {
            return 2;
        }
        if (switchDp == null) {
            return 0;
        }
        // Only Boolean.TRUE counts as on; null or any other value reads as off.
        return Boolean.TRUE.equals(switchDp.getCurDpValue()) ? 1 : 2;
    }

    public boolean isOnline() {
        return online;
    }
}
