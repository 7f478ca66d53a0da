/*
 * Wraps one schema JSONObject and the dp's current value, reading every property from the schema
 * on each call. It builds the dps JSON to send, a single {id: value} object, and the text the home
 * page shows.
 */
package com.tuya.smart.commonbiz.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A dp parsed from its schema entry (id, code, name, type, and range/names or
 * min/max/step/scale/showType) and its current value.
 */
public class DpParseBean implements IEnumDpParseBean, INumDpParseBean {
    private final JSONObject schema;
    private final Object value;

    public DpParseBean(JSONObject schema, Object value) {
        this.schema = schema;
        this.value = value;
    }

    @Override
    public String getDpId() {
        return schema.getString("id");
    }

    public String getCode() {
        return schema.getString("code");
    }

    @Override
    public String getType() {
        return schema.getString("type");
    }

    @Override
    public String getName() {
        return schema.getString("name");
    }

    @Override
    public Object getCurDpValue() {
        return value;
    }

    @Override
    public String getDps() {
        // For a bool dp the sent value is the negation of the current one, so null or false sends
        // true.
        return getDps("bool".equals(getType()) ? (Object) !Boolean.TRUE.equals(value) : value);
    }

    @Override
    public String getDps(Object newValue) {
        JSONObject dps = new JSONObject();
        dps.put(getDpId(), newValue);
        return dps.toJSONString();
    }

    @Override
    public String getDps(int newValue) {
        // The cast boxes to Integer so the Object overload runs instead of this one recursing.
        return getDps((Object) newValue);
    }

    @Override
    public List<String> getDisplayNameList() {
        JSONArray names = schema.getJSONArray("names");
        // Without names the raw range values serve as display names, so both lists line up by
        // index.
        return (names != null ? names : schema.getJSONArray("range")).toJavaList(String.class);
    }

    @Override
    public List<String> getRangList() {
        return schema.getJSONArray("range").toJavaList(String.class);
    }

    @Override
    public int getMax() {
        // getIntValue yields 0 for a missing key, here and in the three getters below.
        return schema.getIntValue("max");
    }

    @Override
    public int getMin() {
        return schema.getIntValue("min");
    }

    @Override
    public int getStep() {
        return schema.getIntValue("step");
    }

    @Override
    public int getScale() {
        return schema.getIntValue("scale");
    }

    @Override
    public String getShowType() {
        return schema.getString("showType");
    }

    /** The value as shown on the home page: the enum's name, or the number with its scale. */
    public String getShowValue() {
        if ("enum".equals(getType())) {
            int index = getRangList().indexOf(String.valueOf(value));
            return index >= 0 ? getDisplayNameList().get(index) : String.valueOf(value);
        }
        if ("value".equals(getType()) && getScale() > 0) {
            // The raw integer is divided by 10^scale: 235 with scale 1 shows 23.5, in the default
            // locale's number format; a non-Number value throws ClassCastException.
            return String.format("%." + getScale() + "f", ((Number) value).intValue() / Math.pow(10, getScale()));
        }
        return String.valueOf(value);
    }
}
