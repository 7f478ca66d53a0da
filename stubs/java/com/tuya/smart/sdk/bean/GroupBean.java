package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's group data (stubs/): a group controls its member devices together, with
 * their product's dp schema and the group's dp values.
 */
public class GroupBean {
    public long id;
    public String name;
    public String iconUrl;
    public boolean share;
    public int displayOrder;
    public long time;
    public List<String> devIds;
    public JSONArray schema;
    public Map<String, Object> dps;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isShare() {
        return share;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public long getTime() {
        return time;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public JSONArray getSchema() {
        return schema;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
